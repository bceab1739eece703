/*
 * Holds one latitude and longitude pair as settable doubles. It carries no coordinate-system code,
 * so that comes from the holder, such as a Leg.
 */
package com.up.freetrip.domain.map;

import com.up.freetrip.domain.FreeTrip;

/**
 * 坐标点
 */
public class Coordinate extends FreeTrip {

    private double latitude;
    private double longitude;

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
}
