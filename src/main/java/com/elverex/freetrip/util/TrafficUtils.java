/*
 * Estimates travel between spots, formats traffic for display, and fits inter-city transport into
 * a multi-day journey. The estimate picks walking or driving speed from the distance between two
 * spot positions, then divides that distance by a per-millisecond speed to get a duration. Journey
 * handling makes two passes over the same route structure. getTrafficRouteParam lists the
 * city-to-city legs that no TrafficRouteStation covers yet, and addTrafficRouteToJourney later
 * inserts the station spots of covered legs into the routes' ScheduledSpot lists.
 * mergeTrafficRouteAndSpot builds those stations from loaded routes, and selectStationIsHave links
 * the passes by matching a directed pair of city ids.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.object.TrafficRouteStation;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.param.traffic.TrafficRouteParam;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

public class TrafficUtils {
   	/**
   	 * The getTrafficType overloads return these three values: COMMON for a null traffic route,
   	 * SPENCEL for a non-null one, and OTHER for a null scheduled spot.
   	 */
   	public static final int TRAFFIC_TYPE_COMMON = 1;     //如果还没有加载traffic
   	public static final int TRAFFIC_TYPE_SPENCEL = 2;    //spencial route handle
   	public static final int TRAFFIC_TYPE_OTHER = 3;	 	 //其他情况，引导用户去加载

    /**
     * Distances below this get walking speed. Any distance at or above it gets driving speed,
     * whether it is below or above the bus threshold.
     */
    public final static int DISTANCE_THRESHOLD_WALKING = 1500; //若 < 1.5km，可以走过去
   	public final static int DISTANCE_THRESHOLD_BUS = 30*1000; //若 < 30km，驾车
   	public final static long PROPORTION_TIME_WALK_TO_DRIVING = 8; //若 <1.5km，可以走过去，则驾车时间=步行时间/8
   	public final static float PROPORTION_TIME_DRIVING_TO_WALK = 0.125f;
   	public final static double DISTANCE_COEFF = 1.4; //实际距离的系数
   	/**
   	 * Speeds are distance per millisecond, so a distance divided by a speed gives milliseconds.
   	 * For example, 500 / 60000 is about 0.00833 per ms.
   	 */
   	public final static double SPEED_DRIVING = 500.0 / DateUtils.MINUTE_IN_MILLIS; //500m/min
   	public final static double SPEED_WALKING = 50.0 / DateUtils.MINUTE_IN_MILLIS; //50m/min
   	public final static double SPEED_BUS = 500.0 / DateUtils.MINUTE_IN_MILLIS; //500m/min

    private final static double MS_PER_HOUR = 60 * 60 * 1000;	
    
    /**
     * Builds an estimated Traffic for two non-null spots. Example: a distance of 1000 is under
     * 1500, so it gets walking speed and 1000 / (50/60000) = 1,200,000 ms, which is 20 minutes. A
     * distance of 10,000 gets driving speed and also comes to 1,200,000 ms.
     */
    public static Traffic createTraffic(Spot preSpot, Spot nextSpot){
        float dist = UPLocationUtils.getPointsDistance(preSpot.getPosition(), nextSpot.getPosition());
        double duration = 0;
		int transportation = Traffic.TRAFFIC_MODE_DRIVING;
        double speed = SPEED_DRIVING;
        if (dist < DISTANCE_THRESHOLD_WALKING) {
            speed = SPEED_WALKING;
			transportation = Traffic.TRAFFIC_MODE_WALKING;
        } else if ( dist < DISTANCE_THRESHOLD_BUS){
            speed = SPEED_DRIVING; //500米每分钟
			transportation = Traffic.TRAFFIC_MODE_DRIVING;
        }
        Traffic traffic = new Traffic();
        // Id -1, the TRAFFIC_MOCK exist flag and zero fee mark this as a local estimate rather
        // than traffic loaded with a real id.
        traffic.setTrafficId(-1);
        traffic.setOriginSpotId(preSpot.getPoiId());
        traffic.setDestSpotId(nextSpot.getPoiId());
        traffic.setDistance(dist);
        // The duration is truncated to whole milliseconds by the long cast below.
        duration = traffic.getDistance() / speed;
        traffic.setDuration((long)duration);
        traffic.setFee(0);
        traffic.setTransportation(transportation);
        
        traffic.setExist(Traffic.TRAFFIC_MOCK);
        traffic.setType(Traffic.TRAFFIC_TYPE_COMMON); 
        return traffic;      
    }
    
    /**
     * Uses the same speed choice as createTraffic but returns only the duration in ms. Returns 0
     * when either spot is null.
     */
    public static long getDuration(Spot preSpot, Spot nextSpot){
        long duration = 0;
        if (preSpot == null || nextSpot == null)
            return 0;
        
        float dist = UPLocationUtils.getPointsDistance(preSpot.getPosition(), nextSpot.getPosition());
        double speed = SPEED_DRIVING;
        if (dist < DISTANCE_THRESHOLD_WALKING) {
            speed = SPEED_WALKING;
        } else if ( dist < DISTANCE_THRESHOLD_BUS){
            speed = SPEED_DRIVING; //500米每分钟
        }
        duration = (long)(dist / speed);
        return duration;
    }
    
    /**
     * Returns 0 when either spot is null, so callers cannot tell a missing spot from two spots at
     * the same position.
     */
    public static float getDistance(Spot preSpot, Spot nextSpot){
	    float dist = 0;
        if(preSpot == null || nextSpot == null)
        	return 0;
        
        dist = UPLocationUtils.getPointsDistance(preSpot.getPosition(), nextSpot.getPosition());
        return dist;
    }
    
    /**
     * Fills a small traffic label from the trip's Traffic and, when an icon view is given, sets a
     * mode icon. Fee and duration are truncated to int before formatting.
     */
    public static void setTrafficInfo(TrafficTrip trafficTrip, TextView smallTrafficDistance, ImageView smallTrafficIcon, Context context){
        Traffic traffic = trafficTrip.getTraffic();
        int fee = (int)traffic.getFee();
        int time = (int)traffic.getDuration();
        int mode = traffic.getTransportation();
        float distance = traffic.getDistance();
        long cityId = TrafficUtils.getTrafficCityId(trafficTrip);
        String strTraffic = TrafficUtils.getTrafficString(distance, mode, fee, time, cityId, context);
        smallTrafficDistance.setText(strTraffic);
        if (smallTrafficIcon != null){
 	        // Unknown modes fall back to the taxi icon, the same one used for driving.
 	        switch (mode) {
			case Traffic.TRAFFIC_MODE_DRIVING:
				smallTrafficIcon.setImageResource(R.drawable.ic_maptaxi);
				break;
			case Traffic.TRAFFIC_MODE_WALKING:
				smallTrafficIcon.setImageResource(R.drawable.ic_mappeople);
				break;
			case Traffic.TRAFFIC_MODE_TRANSIT:
				smallTrafficIcon.setImageResource(R.drawable.ic_mapbus);
				break;
			default:
				smallTrafficIcon.setImageResource(R.drawable.ic_maptaxi);
				break;
			}
        } 
    } 
    
    /**
     * Prefers the departure city, falls back to the arrival city, and returns 0 when both are
     * null. The id selects the currency name in getFeeString.
     */
    public static long getTrafficCityId(TrafficTrip trafficTrip){
    	long cityId = 0;
    	City depCity = trafficTrip.getDepCity();
        if (depCity != null){
    		cityId = depCity.getCityId();
    	} else {
            City arrCity = trafficTrip.getArrCity();
    		if (arrCity != null){
    			cityId = arrCity.getCityId();
    		}
    	}
    	return cityId;
    }
    
    /**
     * Joins the parts in a fixed order: distance plus two spaces, mode, time (which has its own
     * leading space), then two spaces and the fee. Parts that return empty strings add nothing of
     * their own.
     */
    public static String getTrafficString(float distance, int mode,
			 float fee, long time, long cityId, Context context){
		String strTraffic = "";
		String strDistance = StringUtils.getDistanceString(distance);
		if (strDistance != null){
			strTraffic += strDistance + "  ";			
		}
		String strMode = getModeString(mode, context);
		if (strMode != null){
			strTraffic += strMode;
		}		
		String strTime = getTimeString(time);
		if (strTime != null){
			strTraffic += strTime;
		}
		String strFee = getFeeString(fee, cityId);
		// Walking legs never show a fee, even when a fee is set.
		if (strFee != null && mode != Traffic.TRAFFIC_MODE_WALKING){
			strTraffic += "  " + strFee;
			
		}
		return strTraffic;
	}
	
	public static String getModeString(int mode, Context context) {
		int resId = -1;
		switch (mode) {
		case Traffic.TRAFFIC_MODE_DRIVING:
			resId = R.string.traffic_driving;
			break;
		case Traffic.TRAFFIC_MODE_WALKING:
			resId = R.string.traffic_walk;
			break;
		case Traffic.TRAFFIC_MODE_TRANSIT:
			resId = R.string.traffic_bus;
			break;
		default:
			break;
		}
		// -1 marks an unknown mode, which yields an empty string rather than a resource lookup.
		return (resId == -1) ? "" : context.getResources().getString(resId);
	}
    
    public static String getFeeString(float fee, long cityId) {
    	// The fee is truncated, so 35.8 becomes "35" followed by the rate name and a space. Zero
    	// or negative fees produce an empty string.
    	int iFee = (int)fee;
    	if(iFee <= 0){
    		return "";
    	}
    	return iFee + RateUtils.getRateNameByCityId(cityId) + " ";
	}
    
    public static String getTimeString(long time){
    	// A zero duration produces an empty string. Any other value, including a negative one, is
    	// formatted with a leading space.
    	if (time== 0){
    		return "";
    	}
    	return " " + TimesUtils.getStringOfTime(time);
    }
    
    /**
     * 获得天级别的交通方式
     * @param route
     * @return
     */
    public static int getTrafficType(TrafficRoute route) {
    	int type = 0;
    	if (route == null) {
    		type =  TRAFFIC_TYPE_COMMON;
    	} else {
    		type = TRAFFIC_TYPE_SPENCEL;
    	}
    	return type;
	}
    
    public static int getTrafficType(ScheduledSpot scheduledSpot){
    	// A null scheduled spot is reported as OTHER before its traffic route is ever read.
    	return (scheduledSpot == null) ? TRAFFIC_TYPE_OTHER : getTrafficType(scheduledSpot.getTrafficRoute());
    }
    
    /**
     * 获得需要加载的TrafficRouteParam
     * @param journey
     * @param trStations
     * @return
     */
    public static List<TrafficRouteParam> getTrafficRouteParam(Journey journey, List<TrafficRouteStation> trStations) {
    	// Returns null, not an empty list, when there is no journey or no routes. The caller must
    	// tell this apart from "nothing to load".
    	if (journey == null) {
    		return null;
    	}
    	
    	City departureCity = journey.getDepartureCity();
    	City returnArriveCity = journey.getReturnArriveCity();
    	long departureDateTime = journey.getDepartureDateTime();
    	// The result of TimeUtil.getClockMillis for the current time is added to the journey's
    	// departure value. Each leg then adds its own day offset to this base.
    	departureDateTime += TimeUtil.getClockMillis(System.currentTimeMillis());
    	
    	List<Route> routes = journey.getRoutes();
    	if (routes == null || routes.size() <= 0){
    		return null;
    	}
    	List<TrafficRouteParam> retTrafficParams = new ArrayList<TrafficRouteParam> (); 
    	// Legs are appended in travel order: the departure leg, then for each day its crossing
    	// from the previous day followed by its in-day crossings, then the return leg.
    	getTrafficDepTrafficParam(trStations, departureCity, departureDateTime, routes, retTrafficParams);
    	for (int i = 0; i < routes.size(); i++){
    		Route route = routes.get(i);
    		if (route == null){
    			continue;
    		}
    		// The first day has no previous day, so it only gets in-day crossings. A null previous
    		// route is passed on and rejected inside the helper.
    		if ((i - 1) >= 0){
    			Route routeLast = routes.get(i - 1);
    			getTrafficAcrossDayTrafficParam(trStations,
    					departureDateTime, retTrafficParams, i, routeLast, route);
    		}
			getTrafficSameDayTrafficParam(trStations,
					departureDateTime, retTrafficParams, i, route);
    	}   
    	getTrafficReturnTrafficParam(trStations, returnArriveCity, departureDateTime, routes,
				retTrafficParams);
    	return retTrafficParams;
	}
	
	
	/**
	 * For each adjacent pair of spots in one day whose cities differ and that no station covers
	 * yet, adds a leg. The leg leaves at the earlier spot's end time.
	 */
	private static void getTrafficSameDayTrafficParam(List<TrafficRouteStation> trStations,
			long departureDateTime, List<TrafficRouteParam> retTrafficParams,
			int i, Route route) {
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if (scheduledSpots == null || scheduledSpots.size() <= 0) {
			return;
		}
		
		// The loop stops at size - 1 so that k + 1 always exists. A list with one spot yields no
		// pairs.
		for (int k = 0; k < scheduledSpots.size() - 1; k++){
			ScheduledSpot scheduledSpot = scheduledSpots.get(k);
			ScheduledSpot scheduledSpotNext = scheduledSpots.get(k + 1);
			if (scheduledSpot != null &&  scheduledSpotNext != null &&
					scheduledSpot.getSpot() != null && scheduledSpotNext.getSpot() != null) {
				
				Spot spot = scheduledSpot.getSpot();
				Spot spotNext = scheduledSpotNext.getSpot();
				if (spotNext.getCity() == null || spot.getCity() == null){
					continue;
				}
				
				City depCity = spot.getCity(); 
				City arrCity = spotNext.getCity();  
				if (depCity.getCityId() != arrCity.getCityId()){
					TrafficRouteStation trafficStation = selectStationIsHave(depCity.getCityId(), arrCity.getCityId(),
							trStations);
					if (trafficStation == null) {
						//Param that need to be loaded 
						TrafficRouteParam trafficRouteParam = new TrafficRouteParam();
						trafficRouteParam.setDepCityId(depCity.getCityId());
						trafficRouteParam.setArrCityId(arrCity.getCityId());
						// Day index i gets an offset of i + 1 days: day 0 adds 86,400,000 ms,
						// while the departure leg adds no offset.
						long data = (i + 1)* 24 * 60 * 60 * 1000L;
						trafficRouteParam.setDepDate(departureDateTime + data);
						trafficRouteParam.setDepTime(scheduledSpot.getEndTime());
						retTrafficParams.add(trafficRouteParam);
					}
				}
			}
		}
	}
	
	
	/**
	 * Handles the night between two days: departure city from the previous day's last spot,
	 * arrival city from this day's first spot. A day with no spots falls back to the route's own
	 * city.
	 */
	private static void getTrafficAcrossDayTrafficParam(
			List<TrafficRouteStation> trStations, long departureDateTime,
			List<TrafficRouteParam> retTrafficParams, int i, Route routeLast,
			Route route) {
		if (routeLast == null){
			return;
		}
		City depCity = null;
		City arrCity = null;
		// 9 * 3600 * 1000 = 32,400,000 ms, used as the leaving time when the previous day has no
		// spots.
		long startTime = 9*60*60*1000;
		List<ScheduledSpot> scheduledSpotsLast = routeLast.getScheduledSpots();
		if (scheduledSpotsLast == null || scheduledSpotsLast.size() <= 0) {
			depCity = routeLast.getCity();	
		} else {
			ScheduledSpot scheduledSpotLast = scheduledSpotsLast.get(scheduledSpotsLast.size() - 1);
			// If the last entry or its spot is null, depCity stays null and no leg is produced.
			if (scheduledSpotLast != null && scheduledSpotLast.getSpot() != null) {
				Spot spotLast = scheduledSpotLast.getSpot();
				depCity = spotLast.getCity();
				startTime = scheduledSpotLast.getEndTime();
			}
		}
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if (scheduledSpots == null || scheduledSpots.size() <= 0) {
			arrCity = route.getCity();
		} else {
			ScheduledSpot scheduledSpot = scheduledSpots.get(0);
			if (scheduledSpot != null && scheduledSpot.getSpot() != null) {
				Spot spot = scheduledSpot.getSpot();	
				arrCity = spot.getCity();
			}
		}
		if (depCity != null && arrCity != null && depCity.getCityId() != arrCity.getCityId()){
			TrafficRouteStation trafficStation = selectStationIsHave(depCity.getCityId(), arrCity.getCityId(),
					trStations);
			if (trafficStation == null) {
				//Param that need to be loaded 
				TrafficRouteParam trafficRouteParam = new TrafficRouteParam();
				trafficRouteParam.setDepCityId(depCity.getCityId());
				trafficRouteParam.setArrCityId(arrCity.getCityId());
				long data = (i + 1)* 24 * 60 * 60 * 1000L;
				trafficRouteParam.setDepDate(departureDateTime + data);
				trafficRouteParam.setDepTime(startTime);
				retTrafficParams.add(trafficRouteParam);
			}
		}
	}
	
	/**
	 * Builds the leg from the last day's final city to the journey's return city. Nothing is
	 * produced if the last route is null, even when earlier routes exist.
	 */
	private static void getTrafficReturnTrafficParam(List<TrafficRouteStation> trStations,
			City returnArriveCity, long departureDateTime,
			List<Route> routes, List<TrafficRouteParam> retTrafficParams) {
		Route routeLast = routes.get(routes.size() - 1);
		if (routeLast == null || returnArriveCity == null){
			return;
		}
		List<ScheduledSpot> scheduledSpotsLast = routeLast.getScheduledSpots();
		City depCity = null;
		long startTime = 9*60*60*1000;
		if (scheduledSpotsLast == null || scheduledSpotsLast.size() <= 0) {
			depCity = routeLast.getCity();	
		} else {
			ScheduledSpot scheduledSpot = scheduledSpotsLast.get(scheduledSpotsLast.size() - 1);
			if (scheduledSpot != null && scheduledSpot.getSpot() != null) {
				Spot spot = scheduledSpot.getSpot();
				depCity = spot.getCity();
				startTime = scheduledSpot.getEndTime();
			}
		}
		if (depCity != null && returnArriveCity.getCityId() != depCity.getCityId()) {
			TrafficRouteStation trafficStation = selectStationIsHave(depCity.getCityId(), returnArriveCity.getCityId(),
					trStations);
			if (trafficStation == null) {
				//Param that need to be loaded 
				TrafficRouteParam trafficRouteParam = new TrafficRouteParam();
				trafficRouteParam.setDepCityId(depCity.getCityId());
				trafficRouteParam.setArrCityId(returnArriveCity.getCityId());
				// Like the same-day and across-day params, the return leg is dated with
				// the day offset of the last route.
				long data = routes.size() * 24 * 60 * 60 * 1000L;
				trafficRouteParam.setDepDate(departureDateTime + data);
				trafficRouteParam.setDepTime(startTime);
				retTrafficParams.add(trafficRouteParam);
			}
		}
	}
	
	
	/**
	 * Builds the leg from the journey's departure city to the first day's first city. It has no
	 * day offset and leaves at the first spot's start time, or at 9:00 when the day has no spots.
	 */
	private static void getTrafficDepTrafficParam(List<TrafficRouteStation> trStations, City departureCity,
			long departureDateTime, List<Route> routes, List<TrafficRouteParam> retTrafficParams) {
		Route routeFirst = routes.get(0);
		if (routeFirst == null || departureCity == null){
			return;
		}
		List<ScheduledSpot> scheduledSpotsFirst = routeFirst.getScheduledSpots();
		City arrCity = null;
		long startTime = 9*60*60*1000;
		if (scheduledSpotsFirst == null || scheduledSpotsFirst.size() <= 0) {
			arrCity = routeFirst.getCity();	
		} else {
			ScheduledSpot scheduledSpot = scheduledSpotsFirst.get(0);
			if (scheduledSpot != null && scheduledSpot.getSpot() != null) {
				Spot spot = scheduledSpot.getSpot();
				arrCity = spot.getCity();
				startTime = scheduledSpot.getStartTime();
			}
		}
		if (arrCity != null && departureCity.getCityId() != arrCity.getCityId()) {
			TrafficRouteStation trafficStation = selectStationIsHave(departureCity.getCityId(), arrCity.getCityId(),
					trStations);
			if (trafficStation == null) {
				//Param that need to be loaded 
				TrafficRouteParam trafficRouteParam = new TrafficRouteParam();
				trafficRouteParam.setDepCityId(departureCity.getCityId());
				trafficRouteParam.setArrCityId(arrCity.getCityId());
				trafficRouteParam.setDepDate(departureDateTime);
				trafficRouteParam.setDepTime(startTime);
				retTrafficParams.add(trafficRouteParam);
			}
		}
	}

	/**
	 * Linear search for the first station whose direction matches exactly. A station from city 1
	 * to city 2 does not match a request for 2 to 1. Entries in the list are read without a null
	 * check.
	 */
	public static TrafficRouteStation selectStationIsHave(long depCityId,
			long arrCityId, List<TrafficRouteStation> trStations) {
		if (trStations != null && trStations.size() > 0) {
			for (int i = 0; i < trStations.size(); i++) {
				TrafficRouteStation station = trStations.get(i);
				if (depCityId == station.getDepCityId() && arrCityId == station.getArrCityId()) {
					return station;
				}
			}
		} else {
			return null;
		}
		return null;
	}
	
	/**
	 * 根据trStation和journey添加TrafficRouteToJourney
	 * @param trStations
	 * @param journey
	 */
	public static void addTrafficRouteToJourney(List<TrafficRouteStation> trStations, Journey journey) {
		// Mirrors getTrafficRouteParam but changes the journey in place, inserting each matched
		// station's departure and arrival spots into the routes' ScheduledSpot lists.
		if (journey == null){
			return;
		}
	
		City departureCity = journey.getDepartureCity();
    	City returnArriveCity = journey.getReturnArriveCity();
    	
		List<Route> routes = journey.getRoutes();
		
		if (routes == null || routes.size() <= 0) {
			return;
		}
		
		for (int i = 0; i < routes.size(); i++) {
			Route route = routes.get(i);
			if (route == null){
				continue;
			}
			// In-day insertion runs before the crossing from the previous day. In-day insertion
			// only adds spots after index 0, so the first spot that the crossing reads is still
			// the day's original first spot.
			addTrafficInSameDay(trStations, route);
			if (i - 1 >= 0) {
				Route routeLast = routes.get(i - 1);
				addTrafficAcrossDay(trStations, routeLast, route);
			}
		}
		// The departure and return legs run after the loop. In-day insertions never add after the
		// last element, so the endpoints these legs read are still the original ones.
		addTrafficDepartureTraffic(trStations, departureCity, routes.get(0));
		addTrafficReturnTraffic(trStations, returnArriveCity, routes.get(routes.size() - 1));
	}
	
	
	/**
	 * Applies the in-day and previous-day insertions for a single route. The route must be
	 * non-null because in-day insertion reads its spot list directly, and preRoute is only used
	 * when index > 0.
	 */
	public static void addRouteStation(List<TrafficRouteStation> trStations, Route preRoute, Route route, int index){
		addTrafficInSameDay(trStations, route);
		if (index - 1 >= 0) {
			addTrafficAcrossDay(trStations, preRoute, route);
		}
	}
	
	/**
	 * 添加归程
	 * @param trStations
	 * @param returnArriveCity
	 * @param routeLast
	 */
	public static void addTrafficReturnTraffic(List<TrafficRouteStation> trStations,
			City returnArriveCity, Route routeLast) {
		if (routeLast == null || returnArriveCity == null){
			return;
		}
		List<ScheduledSpot> scheduledSpotsLast = routeLast.getScheduledSpots();
		// A null spot list skips the return leg entirely, unlike the parameter pass, which falls
		// back to the route's city.
		if (scheduledSpotsLast != null) {
			City depCity = null;
			if (scheduledSpotsLast.size() <= 0) {
				depCity = routeLast.getCity();	
			} else {
				ScheduledSpot scheduledSpot = scheduledSpotsLast.get(scheduledSpotsLast.size() - 1);
				if (scheduledSpot != null && scheduledSpot.getSpot() != null) {
					Spot spot = scheduledSpot.getSpot();
					depCity = spot.getCity();
				}
			}
			
			if (depCity != null && returnArriveCity.getCityId() != depCity.getCityId()){
				TrafficRouteStation trafficStation = selectStationIsHave(depCity.getCityId(), returnArriveCity.getCityId(),
						trStations);
				if (trafficStation != null) { 
					List<ScheduledSpot> scheduledSpots = routeLast.getScheduledSpots();
					// The station's two spots are appended after the day's last spot, departure
					// first.
					scheduledSpots.add(trafficStation.getDepScheduledSpot());
					scheduledSpots.add(trafficStation.getArrScheduledSpot());
				}
			}
		}
	}

	/**
	 * 添加往程
	 * @param trStations
	 * @param departureCity
	 * @param routeFirst
	 */
	public static void addTrafficDepartureTraffic(List<TrafficRouteStation> trStations,
			City departureCity, Route routeFirst) {
		if (routeFirst == null || departureCity == null){
			return;
		}
		List<ScheduledSpot> scheduledSpotsFirst = routeFirst.getScheduledSpots();
		// Inserting at 0 and then 1 puts the departure station spot first and the arrival station
		// spot before the day's original first spot.
		if (scheduledSpotsFirst != null) {
			City arrCity = null;
			if (scheduledSpotsFirst.size() <= 0) {
				arrCity = routeFirst.getCity();	
			} else {
				ScheduledSpot scheduledSpot = scheduledSpotsFirst.get(0);
				if (scheduledSpot != null && scheduledSpot.getSpot() != null) {
					Spot spot = scheduledSpot.getSpot();
					arrCity = spot.getCity();
				}
			}
			if (arrCity != null && departureCity.getCityId() != arrCity.getCityId()) {
				TrafficRouteStation trafficStation = selectStationIsHave(departureCity.getCityId(), arrCity.getCityId(),
						trStations);
				if (trafficStation != null) { 
					scheduledSpotsFirst.add(0, trafficStation.getDepScheduledSpot());
					scheduledSpotsFirst.add(1, trafficStation.getArrScheduledSpot());		
				}
			}
		}
	}

	/**
	 * 添加跨天
	 * @param trStations
	 * @param routeLast
	 * @param route
	 */
	private static void addTrafficAcrossDay(
			List<TrafficRouteStation> trStations, Route routeLast, Route route) {
		if (routeLast == null){
			return;
		}
		City depCity = null;
		City arrCity = null;
		List<ScheduledSpot> scheduledSpotsLast = routeLast.getScheduledSpots();
		if (scheduledSpotsLast == null || scheduledSpotsLast.size() <= 0) {
			depCity = routeLast.getCity();	
		} else {
			ScheduledSpot scheduledSpotLast = scheduledSpotsLast.get(scheduledSpotsLast.size() - 1);
			if (scheduledSpotLast != null && scheduledSpotLast.getSpot() != null){
				Spot spotLast = scheduledSpotLast.getSpot();
				depCity = spotLast.getCity();
			}
		}
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if (scheduledSpots == null || scheduledSpots.size() <= 0) {
			arrCity = route.getCity();
		} else {
			ScheduledSpot scheduledSpot = scheduledSpots.get(0);
			if (scheduledSpot != null && scheduledSpot.getSpot() != null) {
				Spot spot = scheduledSpot.getSpot();	
				arrCity = spot.getCity();
			}
		}
		if (depCity == null || arrCity == null){
			return;
		}
		if (depCity.getCityId() != arrCity.getCityId()) {
			TrafficRouteStation trafficStation = selectStationIsHave(depCity.getCityId(), arrCity.getCityId(),
					trStations);
			// A day with a null spot list gets no crossing spots, even though its route city was
			// used to find the arrival city.
			if (trafficStation != null && scheduledSpots != null) { 
				scheduledSpots.add(0, trafficStation.getDepScheduledSpot());
				scheduledSpots.add(1, trafficStation.getArrScheduledSpot());
			}
		}
	}

	/**
	 * 添加天内火车跨城的情况
	 * @param trStations
	 * @param route
	 */
	private static void addTrafficInSameDay(List<TrafficRouteStation> trStations,
			Route route) {
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if (scheduledSpots != null && scheduledSpots.size() > 0) {
			// The loop bound is read again on each pass, so it grows as spots are inserted.
			for (int k = 0; k < scheduledSpots.size() - 1; k++){
				ScheduledSpot scheduledSpot = scheduledSpots.get(k);
				ScheduledSpot scheduledSpotNext = scheduledSpots.get(k + 1);
				if (scheduledSpot != null &&  scheduledSpotNext != null &&
						scheduledSpot.getSpot() != null && scheduledSpotNext.getSpot() != null) {
					
					Spot spot = scheduledSpot.getSpot();
					Spot spotNext = scheduledSpotNext.getSpot();
					
					if (spotNext.getCity() == null || spot.getCity() == null){
						continue;
					}
					
					City depCity = spot.getCity(); 
					City arrCity = spotNext.getCity();  
					//如果跨城
					if (depCity.getCityId() != arrCity.getCityId()){
						TrafficRouteStation trafficStation = selectStationIsHave(depCity.getCityId(), arrCity.getCityId(),
								trStations);
						if (trafficStation != null) { 
							// Example: for the pair A, B at k, the list becomes A, dep, arr, B and
							// k lands on arr. The loop's k++ then moves to B, so neither inserted
							// spot is paired again.
							scheduledSpots.add(++k,trafficStation.getDepScheduledSpot());
							scheduledSpots.add(++k,trafficStation.getArrScheduledSpot());	
						}
					}
				}
			}
		}
	}
	
	/**
	 * 合并 trafficRoutes 和 spots -> journeyTrafficRouteStation{ArrcityId,
	 * DepcityId, DepScheduleSpot, ArrScheduleSpot}
	 * @param trafficRoutes
	 * @param spots
	 * @param journeyTrafficRouteStation
	 */
	public static void mergeTrafficRouteAndSpot(
			TrafficRoute[] trafficRoutes, Spot[] spots,
			List<TrafficRouteStation> journeyTrafficRouteStation) {
		if (trafficRoutes == null){
			return;
		}
		for (TrafficRoute tr : trafficRoutes) {
			if (tr ==  null){
				continue;
			}
			List<TrafficTrip> trips = tr.getTrips();
			if (trips == null || trips.size() <= 0) {
				continue;
			}
			TrafficRouteStation trafficRouteStation = new TrafficRouteStation();
			long depStationId = trips.get(0).getDepStationId();
			long arrStationId = trips.get(trips.size() - 1).getArrStationId();
			// If several spots share a station id, the last one wins. A spot that matches both ids
			// is taken only as the departure spot. spots and each matching spot's city must be
			// non-null.
			for (Spot s : spots) {
				if (s.getPoiId() == depStationId) {
					trafficRouteStation.setDepCityId(s.getCity().getCityId());
					ScheduledSpot scheduledSpot = new ScheduledSpot();
					scheduledSpot.setEndTime(trips.get(0).getDepTime());
					// The departure spot ends at the departure time and starts earlier by the
					// proposal time. For example, a departure of 36,000,000 with a proposal time
					// of 1,800,000 gives a start of 34,200,000.
					scheduledSpot.setStartTime((trips.get(0).getDepTime() 
								- SpotUtils.getProposalTime(s)));
					scheduledSpot.setSpot(s);
					// Only the departure spot carries the TrafficRoute, so getTrafficType reports
					// SPENCEL for it and COMMON for the arrival spot.
					scheduledSpot.setTrafficRoute(tr);
					trafficRouteStation.setDepScheduledSpot(scheduledSpot);
				} else if (s.getPoiId() == arrStationId) {
					trafficRouteStation.setArrCityId(s.getCity().getCityId());
					ScheduledSpot scheduledSpot = new ScheduledSpot();
					scheduledSpot.setSpot(s);
					scheduledSpot.setStartTime((trips.get(trips.size() - 1).getArrTime()));
					// The arrival spot starts at the last trip's arrival time and extends by the
					// station's proposal time.
					scheduledSpot.setEndTime((trips.get(trips.size() - 1).getArrTime() 
							+ SpotUtils.getProposalTime(s)));
					trafficRouteStation.setArrScheduledSpot(scheduledSpot);
				}
			}
			// A station is kept only when both endpoints were found among the spots, so the
			// insertion methods never receive a half-filled station.
			if (trafficRouteStation.getDepScheduledSpot() == null
					|| trafficRouteStation.getArrScheduledSpot() == null) {
				continue;
			} 
			journeyTrafficRouteStation.add(trafficRouteStation);
		}
	}
}
