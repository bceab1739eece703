/*
 * Wraps a City with the day it falls on and a checked flag for selection in a list.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

/**
 * 酒店推荐中的一个城市，cityInDay 为所在天
 */
public class CityWrapper extends FreeTrip {

    private City city;
    /**
     * Day of the trip this city belongs to; 0 until setCityInDay is called.
     */
    private int cityInDay;
    private boolean checked;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public int getCityInDay() {
        return cityInDay;
    }

    public void setCityInDay(int cityInDay) {
        this.cityInDay = cityInDay;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
}
