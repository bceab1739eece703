/*
 * Shares a trip's days among its cities in proportion to each city's day-tour count plus one. It
 * visits cities in the order InsertSort returns, and each city's share is taken from what earlier
 * cities left. It then moves single days toward a day-tour city that is first or last in the
 * original list and was left with too few days.
 */
package com.elverex.freetrip.core.trip;

import com.elverex.freetrip.core.sort.InsertSort;

import java.util.LinkedList;
import java.util.List;

public class DayCountCalculater {
	
	public void calculateDayCount(int totalDayCount, List<CityTour> cityTours) {
		int[] dayTourCounts = getDayTourCounts(cityTours);
		LinkedList<CityTour> sortCityTours = InsertSort.insertSort(
				cityTours, dayTourCounts, true);
		int restDayCount = totalDayCount;
		int restDayTourCount = getSumDayTourCount(cityTours);
		for (CityTour cityTour : sortCityTours) {
			// For 7 days and weights 1, 2 and 4 in visit order: 7*1/7 = 1 gives 1, then 6*2/6 = 2
			// gives 2, then 4*4/4 = 4 gives 4.
			int dayTourCount = cityTour.city.getDayTourCount() + 1;
			float dayCount = restDayCount * dayTourCount * 1.0f / restDayTourCount;
			// Each share is at least one day and is capped by the days left, so once the days run
			// out every later city gets 0.
			cityTour.dayCount = getDayCount(dayCount, restDayCount);
			restDayCount -= cityTour.dayCount;
			restDayTourCount -= dayTourCount;
		}
		// The rebalance needs another city to take from and more days than cities; it uses list
		// order, not sorted order.
		if (cityTours.size() >= 2 && cityTours.size() < totalDayCount) {
			CityTour headCityTour = cityTours.get(0);
			verifyDayCount(headCityTour, cityTours);
			CityTour tailCityTour = cityTours.get(cityTours.size() - 1);
			verifyDayCount(tailCityTour, cityTours);
		}
	}
	
	private int[] getDayTourCounts(List<CityTour> cityTours) {
		int count = cityTours.size();
		int[] dayTourCounts = new int[count];
		for (int i = 0; i < count; i++) {
			CityTour cityTour = cityTours.get(i);
			dayTourCounts[i] = cityTour.city.getDayTourCount() + 1;
		}
		return dayTourCounts;
	}
	
	private int getSumDayTourCount(List<CityTour> cityTours) {
		int sumDayTourCount = 0;
		for (CityTour cityTour : cityTours) {
			sumDayTourCount += cityTour.city.getDayTourCount() + 1;
		}
		if (sumDayTourCount == 0) {
			sumDayTourCount = 1;
		}
		return sumDayTourCount;
	}
	
	private int getDayCount(float dayCount, int restDayCount) {
		int count;
		if (dayCount < 1.0f) {
			count = 1;
		} else {
			count = Math.round(dayCount);
		}
		if (count > restDayCount) {
			count = restDayCount;
		}
		return count;
	}
	
	private void verifyDayCount(CityTour cityTour, List<CityTour> cityTours) {
		if (cityTour.city.getIsDaytourCity() != 0) {
			if (cityTour.dayCount <= 1) {
				CityTour maxCityTour = findCityTourWithMaxDays(cityTours, cityTour);
				if (maxCityTour != null && maxCityTour.dayCount >= 2) {
					// A day is not taken from a city whose day-tour flag is exactly 1 while it has
					// under 3 days.
					if (!(maxCityTour.city.getIsDaytourCity() == 1 &&
							maxCityTour.dayCount < 3)) {
						cityTour.dayCount++;
						maxCityTour.dayCount--;
					}
				}
			}
		}
	}
	
	private CityTour findCityTourWithMaxDays(List<CityTour> cityTours, CityTour excludeCityTour) {
		CityTour maxCityTour = null;
		for (CityTour cityTour : cityTours) {
			// The comparison uses city id, so every tour of the same city is skipped; on equal day
			// counts the first tour found wins.
			if (cityTour.city.getCityId() != excludeCityTour.city.getCityId()) {
				if (maxCityTour == null || maxCityTour.dayCount < cityTour.dayCount) {
					maxCityTour = cityTour;
				}
			}
		}
		return maxCityTour;
	}
	
}
