/*
 * Holds a location as a settable latitude, longitude, coordinate-system code and address text.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 位置
 */
public class Position extends FreeTrip {

	private double latitude;
	private double longitude;
	/**
	 * As an int it starts at 0, which is neither of the listed codes, so reading it before
	 * setCoordinateSystem tells a caller nothing about the system.
	 */
	private int coordinateSystem; // 坐标系代码 2000、2001
	private String address;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getCoordinateSystem() {
		return coordinateSystem;
	}

	public void setCoordinateSystem(int coordinateSystem) {
		this.coordinateSystem = coordinateSystem;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
