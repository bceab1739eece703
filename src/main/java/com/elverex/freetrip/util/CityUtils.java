/*
 * Static helpers that read city information from city lists and from a journey's per-day routes.
 * getCitiesListId rebuilds each list entry in place as a new City that carries only the id and the
 * name. getCitiesCityId finds the first usable city id in a list. The two getCityWrapperList
 * overloads walk the journey's routes and use RouteUtils to pick the routes whose city matches an
 * id, wrapping each match together with its route index.
 */
package com.elverex.freetrip.util;

import com.elverex.freetrip.object.CityWrapper;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class CityUtils {
	/**
	 * Mutates and returns the caller's own list: every element is replaced by a fresh City that
	 * has only cityId and cityName copied over. A null list returns null.
	 */
	public static List<City> getCitiesListId(List<City> cities) {
		if (cities != null && cities.size() >= 0) {
			for (int i = 0; i < cities.size(); i++) {
				City city = new City();
				city.setCityId(cities.get(i).getCityId());
				city.setCityName(cities.get(i).getCityName());
				cities.set(i,city);
			}
		} else {
			cities = null;
		}
		return cities;
	}
	
	
	/**
	 * Returns the id of the first non-null city whose id is not -1, skipping null entries.
	 * Example: ids [-1, 7, 9] give 7. A null list, an empty list or a list with no such city gives
	 * -1.
	 */
	public static long getCitiesCityId(List<City> cities){
		long cityId = -1;
		if(cities!=null){
			City city = null;
			for (int i = 0; i < cities.size(); i++) {
				city = cities.get(i);
				if(city!=null){
					long tempId = city.getCityId();
					if(tempId!=-1){
						cityId = tempId;
						break;
					}
				}
			} 
		}
		return cityId;
	}
	
	/**
	 * A null city gives null rather than an empty list.
	 */
	public static List<CityWrapper> getCityWrapperList(Journey journey, City city){
		return city == null? null: getCityWrapperList(journey, city.getCityId());
	}
	
	/**
	 * The route index i is stored as the wrapper's day, so a match on the third route records day
	 * 2. Null routes and routes with no scheduled spots are skipped.
	 */
	public static List<CityWrapper> getCityWrapperList(Journey journey,long cityId){
		List<CityWrapper> cityWrappers = new ArrayList<CityWrapper>();
		List<Route> routes = journey.getRoutes();
		for (int i = 0; i < routes.size(); i++) {
			Route route = routes.get(i);
			if( route == null ){
				continue;
			}
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
			if(scheduledSpots == null || scheduledSpots.size()<=0 ){
				continue;
			}
			
			// Routes without a spot that judgeBigTrafficHas detects are matched on their own city
			// and added directly. Routes with such a spot go through the checks below.
			boolean hasStation = RouteUtils.judgeBigTrafficHas(scheduledSpots);
			
			if(!hasStation){
				City cityRoute = RouteUtils.getRouteCity(route);
				if(cityRoute == null || cityId != cityRoute.getCityId()){
					continue;
				}
				
				CityWrapper cityWrapper = new CityWrapper();
				
				cityWrapper.setCity(cityRoute);
				
				cityWrapper.setCityInDay(i);
				
				cityWrapper.setIsChecked(true);
				
				cityWrappers.add(cityWrapper);
				
				continue;
			}
			
			// A route with such a spot is ignored when it is the last route. Otherwise it is
			// matched on its city only when judgeSSpotIsEndTrafficAndAcross returns false.
			if((i + 1) >= routes.size()){
				continue;
			}
				
				
				
			boolean isEndTrafficAndAcross = RouteUtils.judgeSSpotIsEndTrafficAndAcross(route);
						
			if(!isEndTrafficAndAcross){
				City cityRoute = RouteUtils.getRouteCity(route);
				if(cityRoute == null || cityId != cityRoute.getCityId()){
					continue;
				}
							
				CityWrapper cityWrapper = new CityWrapper();
							
				cityWrapper.setCity(cityRoute);
							
				cityWrapper.setCityInDay(i);
							
				cityWrapper.setIsChecked(true);
							
				cityWrappers.add(cityWrapper);
			}
		}	
		return cityWrappers;
	}
	
}
