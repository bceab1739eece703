/*
 * Extends TrafficTrip with a flight number, a flight count and a list of Flight legs. It also
 * declares two String trip-type constants and two int constants for callers.
 */
package com.up.freetrip.domain.traffic.flight;

import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

public class FlightTrip extends TrafficTrip {
    public static final String ONE_WAY = "oneWay";
    public static final String ROUND_WAY = "roundWay";
    public static final int NO_LIMIT = 0;
    public static final int DIRECT = 1;
    private String fno;

    /**
     * Stored on its own and not derived from the list of flights, so it can differ from
     * flights.size().
     */
    private int flightCount;

    public String getFno() {
        return fno;
    }

    public void setFno(String fno) {
        this.fno = fno;
    }


    public int getFlightCount() {
        return flightCount;
    }

    public void setFlightCount(int flightCount) {
        this.flightCount = flightCount;
    }

    /**
     * Kept as the list reference passed in; null until set.
     */
    private List<Flight> flights;

    public List<Flight> getFlights() {
        return flights;
    }

    public void setFlights(List<Flight> flights) {
        this.flights = flights;
    }
}
