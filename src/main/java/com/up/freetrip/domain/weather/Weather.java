/*
 * Holds current weather as a single read-only float temperature.
 */
package com.up.freetrip.domain.weather;

import com.up.freetrip.domain.FreeTrip;

/**
 * 天气
 */
public class Weather extends FreeTrip {

    private float tmp; // 温度

    public float getTmp() {
        return tmp;
    }
}
