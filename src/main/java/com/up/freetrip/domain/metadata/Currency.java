/*
 * Holds one denomination of a currency: its float face value and an image reference, both
 * read-only here.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 货币的一种面额
 */
public class Currency extends FreeTrip {

	private float denomination; // 面值
	private String image; // 图片

	public float getDenomination() {
		return denomination;
	}

	public String getImage() {
		return image;
	}
}
