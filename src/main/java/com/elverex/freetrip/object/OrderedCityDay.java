/*
 * Pairs a city with an int count of play days. It is a plain holder with no checks, so the count
 * stays 0 and the city null until set.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

public class OrderedCityDay extends FreeTrip{
    private City city;
    private int playDayCount;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public int getPlayDayCount() {
        return playDayCount;
    }

    public void setPlayDayCount(int playDayCount) {
        this.playDayCount = playDayCount;
    }
}
