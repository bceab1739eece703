/*
 * Holds one city's share of a trip: its day tours, hotel, arrival and departure routes, centre and
 * a day count that DayCountCalculater fills in.
 */
package com.elverex.freetrip.core.trip;

import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.List;

public class CityTour {
	public City city;
	public int dayCount;
	public List<Journey> dayTours;
	public Spot hotel;
	public TrafficRoute depTrafficRoute;
	public TrafficRoute arrTrafficRoute;
	public Position center;
	
	public CityTour() {
		dayCount = 0;
	}
}
