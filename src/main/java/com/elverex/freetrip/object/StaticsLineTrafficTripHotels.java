/*
 * Pairs the traffic trips of a line with a list of spots; both lists are kept by reference and
 * stay null until set, so readers check before iterating.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

/**
 * 线路的大交通与酒店
 */
public class StaticsLineTrafficTripHotels extends FreeTrip {

    private List<TrafficTrip> trafficTrip;
    private List<Spot> spots;

    public List<TrafficTrip> getTrafficTrip() {
        return trafficTrip;
    }

    public void setTrafficTrip(List<TrafficTrip> trafficTrip) {
        this.trafficTrip = trafficTrip;
    }

    public List<Spot> getSpots() {
        return spots;
    }

    public void setSpots(List<Spot> spots) {
        this.spots = spots;
    }
}
