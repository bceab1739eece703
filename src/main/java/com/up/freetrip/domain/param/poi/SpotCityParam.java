/*
 * Carries a query by city: a sequence number, the city and a list of spots, all settable.
 */
package com.up.freetrip.domain.param.poi;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 按城市查询景点的参数
 */
public class SpotCityParam extends FreeTrip {

    private int seq;
    private City city;
    private List<Spot> spots;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public List<Spot> getSpots() {
        return spots;
    }

    /**
     * Keeps the given list itself, so later edits to it show through getSpots.
     */
    public void setSpots(List<Spot> spots) {
        this.spots = spots;
    }
}
