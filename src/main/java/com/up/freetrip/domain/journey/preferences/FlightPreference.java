/*
 * Holds a traveller's flight choices as two settable int codes: a general preference and a
 * direct-only flag. The flag starts at 0, which is not the direct-only value 1.
 */
package com.up.freetrip.domain.journey.preferences;

import com.up.freetrip.domain.FreeTrip;

/**
 * 航班偏好
 */
public class FlightPreference extends FreeTrip {

    private int preference;
    private int isDirect; // 1表示只要直飞

    public int getPreference() {
        return preference;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }

    public int getIsDirect() {
        return isDirect;
    }

    public void setIsDirect(int isDirect) {
        this.isDirect = isDirect;
    }
}
