/*
 * Holds a weather forecast as a settable list of per-day entries; the getter returns that list
 * itself, not a copy.
 */
package com.up.freetrip.domain.weather;

import com.up.freetrip.domain.FreeTrip;

import java.util.List;

/**
 * 天气预报
 */
public class Forecast extends FreeTrip {

    private List<ForecastVerbose> verboses;

    public List<ForecastVerbose> getVerboses() {
        return verboses;
    }

    public void setVerboses(List<ForecastVerbose> verboses) {
        this.verboses = verboses;
    }
}
