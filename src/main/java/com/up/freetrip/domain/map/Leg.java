/*
 * Describes a route between two points as a polyline of coordinates plus step-by-step navigation
 * instructions, all settable.
 */
package com.up.freetrip.domain.map;

import com.up.freetrip.domain.FreeTrip;

import java.util.List;

/**
 * 两点间的路线
 */
public class Leg extends FreeTrip {

    /**
     * The only coordinate-system code for the route: Coordinate carries none, so every point of
     * the polyline is read in this one system.
     */
    private int coordinateSystem;
    private List<Coordinate> polyline; // 路线的折线
    private List<Maneuver> maneuvers; // 导航步骤

    public int getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(int coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    public List<Coordinate> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<Coordinate> polyline) {
        this.polyline = polyline;
    }

    public List<Maneuver> getManeuvers() {
        return maneuvers;
    }

    public void setManeuvers(List<Maneuver> maneuvers) {
        this.maneuvers = maneuvers;
    }
}
