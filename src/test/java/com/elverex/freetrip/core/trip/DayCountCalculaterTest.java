/*
 * Checks that DayCountCalculater.calculateDayCount splits a number of days over CityTour entries
 * and writes each share into dayCount. With 3 days and day-tour counts 3, 0 and 0, each city must
 * get one day rather than the first city taking more.
 */
package com.elverex.freetrip.core.trip;

import static org.junit.Assert.assertEquals;

import com.up.freetrip.domain.metadata.City;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DayCountCalculaterTest {

	private static CityTour cityTour(long id, int dayTourCount) {
		City city = new City();
		city.setCityId(id);
		city.setDayTourCount(dayTourCount);
		CityTour cityTour = new CityTour();
		cityTour.city = city;
		return cityTour;
	}

	@Test
	public void citiesWithFewestDayToursAreServedFirstSoEachGetsADay() {
		// 权重 4、1、1 分 3 天：先分给权重小的城市，每座城市都能分到 1 天
		List<CityTour> tours = new ArrayList<CityTour>();
		tours.add(cityTour(1, 3));
		tours.add(cityTour(2, 0));
		tours.add(cityTour(3, 0));
		new DayCountCalculater().calculateDayCount(3, tours);
		assertEquals(1, tours.get(0).dayCount);
		assertEquals(1, tours.get(1).dayCount);
		assertEquals(1, tours.get(2).dayCount);
	}
}
