/*
 * Holds a phone's orientation as two settable floats, yaw and pitch; nothing here limits their
 * range.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 手机朝向
 */
public class Direction extends FreeTrip {

	private float yaw; // 方位角
	private float pitch; // 俯仰角

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}
}
