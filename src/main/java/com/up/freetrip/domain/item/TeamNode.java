/*
 * Holds one city stop of a departure group: the city, the hotels stayed at and the traffic that
 * reaches it, each replaceable through a setter.
 */
package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

/**
 * 团期中的一个城市
 */
public class TeamNode extends FreeTrip {

    private City city;
    private List<Spot> hotels; // 入住酒店
    private List<TrafficTrip> traffics; // 到达该城市的交通

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public List<Spot> getHotels() {
        return hotels;
    }

    public void setHotels(List<Spot> hotels) {
        this.hotels = hotels;
    }

    /**
     * Returns the list held in the field itself, so edits by a caller change this node.
     */
    public List<TrafficTrip> getTraffics() {
        return traffics;
    }

    public void setTraffics(List<TrafficTrip> traffics) {
        this.traffics = traffics;
    }
}
