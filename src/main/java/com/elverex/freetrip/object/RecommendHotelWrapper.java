/*
 * Bundles the inputs for one city's hotel recommendation: the city, the candidate city entries
 * with their days, a departure time, a day count and a list of spots.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 一座城市的酒店推荐条件
 */
public class RecommendHotelWrapper extends FreeTrip {

    private City city;
    /**
     * Both lists are kept by reference, so later changes the caller makes to them show through
     * this object.
     */
    private List<CityWrapper> cityWrappers;
    private long depTime;
    private int dayCount;
    private List<Spot> spots;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public List<CityWrapper> getCityWrappers() {
        return cityWrappers;
    }

    public void setCityWrappers(List<CityWrapper> cityWrappers) {
        this.cityWrappers = cityWrappers;
    }

    public long getDepTime() {
        return depTime;
    }

    public void setDepTime(long depTime) {
        this.depTime = depTime;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public List<Spot> getSpots() {
        return spots;
    }

    public void setSpots(List<Spot> spots) {
        this.spots = spots;
    }
}
