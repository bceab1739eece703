/*
 * Groups pick-up, day-tour and ticket entries under one day number, a date value and a city.
 */
package com.elverex.freetrip.object.ticket;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

/**
 * 行程预订中某一天、某座城市的接送、一日游与门票
 */
public class PickUpDayTourTickerWrapper extends FreeTrip {

    /**
     * day is an int counter and date is a long time value; they are set independently, and nothing
     * here keeps them consistent.
     */
    private int day;
    private long date;
    private City city;
    private List<PickUpDayTourTicker> pickUpDayTourTickers;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public List<PickUpDayTourTicker> getPickUpDayTourTickers() {
        return pickUpDayTourTickers;
    }

    public void setPickUpDayTourTickers(List<PickUpDayTourTicker> pickUpDayTourTickers) {
        this.pickUpDayTourTickers = pickUpDayTourTickers;
    }
}
