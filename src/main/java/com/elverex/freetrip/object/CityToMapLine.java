/*
 * Value holder that pairs a City with a dayToDay text, using plain getters and setters.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

public class CityToMapLine extends FreeTrip {
    private City city;
    private String dayToDay;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getDayToDay() {
        return dayToDay;
    }

    public void setDayToDay(String dayToDay) {
        this.dayToDay = dayToDay;
    }
}
