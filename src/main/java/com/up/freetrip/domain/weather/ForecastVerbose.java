/*
 * Holds one day's forecast, of which only an icon reference is kept.
 */
package com.up.freetrip.domain.weather;

import com.up.freetrip.domain.FreeTrip;

/**
 * 一天的预报
 */
public class ForecastVerbose extends FreeTrip {

    private String icon;

    public String getIcon() {
        return icon;
    }
}
