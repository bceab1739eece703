/*
 * Holds a traveller's hotel choice as one settable int code, which starts at 0 until set.
 */
package com.up.freetrip.domain.journey.preferences;

import com.up.freetrip.domain.FreeTrip;

/**
 * 酒店偏好
 */
public class HotelPreference extends FreeTrip {

    private int preference;

    public int getPreference() {
        return preference;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }
}
