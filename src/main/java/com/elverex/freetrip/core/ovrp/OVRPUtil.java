/*
 * Reorders the intermediate stops of a trip, either cities or scheduled spots, between fixed start
 * and end points using a greedy OVRP solver over spherical distances. Each public method turns its
 * inputs into RoutePoint objects with converted positions, stay durations and open/close windows
 * in milliseconds. It then calls the solver's init, then solve, and maps the returned index order
 * back onto the caller's list. If either step reports failure, the original order is returned
 * unchanged.
 */
package com.elverex.freetrip.core.ovrp;

import com.elverex.freetrip.core.ovrp.distanceManager.DistanceManager;
import com.elverex.freetrip.core.ovrp.distanceManager.SphereDistanceManager;
import com.elverex.freetrip.core.ovrp.greedy.GreedyOVRP;
import com.elverex.freetrip.core.util.MapUtil;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.BusinessHours;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class OVRPUtil {
	
	/**
	 * Cities carry no time windows, so init gets no speed or start time. The result always has as
	 * many entries as wayCitys.
	 */
	public List<City> optimizeCitys(City startCity, City endCity, List<City> wayCitys) {
		int               nCityCount  = wayCitys.size();
		List<City>   listOptCitys = new ArrayList<City>(nCityCount);
		
		// A new distance manager and solver are created on every call.
		DistanceManager distMgr = new SphereDistanceManager();
		
		// 贪心法求解OVRP
		OVRP ovrp = new GreedyOVRP(distMgr);
		
		RoutePoint ptStart = getRoutePoint(startCity);
		RoutePoint ptEnd   = getRoutePoint(endCity);
		// This is null when any way city lacks a position, and it is still passed to init.
		List<RoutePoint>   arrWayPoints = getRoutePointsFromCitys(wayCitys);
		
		// 成功初始化OVRP
		if( ovrp.init(ptStart, ptEnd, arrWayPoints) ){
			if( ovrp.solve()) {
				// Element i is the index in wayCitys of the i-th city to visit. For example,
				// {2,0,1} yields wayCitys[2], wayCitys[0], wayCitys[1].
				int[] arrWayPointIds = ovrp.getOptWayPointIndex();
				for(int i = 0; i < nCityCount; ++i) {
					City optCity = wayCitys.get(arrWayPointIds[i]);
					listOptCitys.add(optCity);
				}
			}
			else {// 求解OVRP失败, 采用原始路线
				listOptCitys.addAll(wayCitys);
			}
		}
		else {// 初始化OVRP失败
			listOptCitys.addAll(wayCitys);
		}
		
		return listOptCitys;
	}
	
	/**
	 * This follows the same flow as optimizeCitys, but stops carry stay durations and time
	 * windows, and init also receives fSpeed and startTime.
	 */
	public List<ScheduledSpot> optimizeSpots(ScheduledSpot startSpot, ScheduledSpot endSpot, List<ScheduledSpot> waySpots, float fSpeed, long startTime) {
		int                  nSpotCount    = waySpots.size();
		List<ScheduledSpot> listOptSpots = new ArrayList<ScheduledSpot>(nSpotCount);
		
		DistanceManager distMgr = new SphereDistanceManager();
		
		// 贪心法求解OVRP
		OVRP ovrp = new GreedyOVRP(distMgr);
		
		RoutePoint ptStart = getRoutePoint(startSpot);
		RoutePoint ptEnd   = getRoutePoint(endSpot);
		List<RoutePoint>   arrWayPoints = getRoutePointsFromScheduledSpots(waySpots);
		
		// 成功初始化OVRP
		if( ovrp.init(ptStart, ptEnd, arrWayPoints, fSpeed, startTime )){
			if( ovrp.solve() ) {
				int[] arrWayPointIds = ovrp.getOptWayPointIndex();
				for(int i = 0; i < nSpotCount; ++i){
					ScheduledSpot optSpot = waySpots.get(arrWayPointIds[i]);
				    listOptSpots.add(optSpot);
				}
			}
			else {// 求解OVRP失败, 采用原始路线
				listOptSpots.addAll(waySpots);
			}
		}
		else {// 初始化OVRP失败
			listOptSpots.addAll(waySpots);
		}
		
		return listOptSpots;
	}
	
	/**
	 * Free positions serve as the endpoints here. Each becomes a point with no stay and a window
	 * covering 0 to 86400000 ms.
	 */
	public List<ScheduledSpot> optimizeSpots(
			Position startPos, Position endPos, List<ScheduledSpot> waySpots, final float fSpeed, long startTime) {

		int                  nSpotCount    = waySpots.size();
		List<ScheduledSpot> listOptSpots = new ArrayList<ScheduledSpot>(nSpotCount);
		
		DistanceManager distMgr = new SphereDistanceManager();
		
		// 贪心法求解OVRP
		OVRP ovrp = new GreedyOVRP(distMgr);
		
		RoutePoint ptStart = getRoutePoint(startPos);
		RoutePoint ptEnd   = getRoutePoint(endPos);
		List<RoutePoint>   arrWayPoints = getRoutePointsFromScheduledSpots(waySpots);
		
		// 成功初始化OVRP
		if( ovrp.init(ptStart, ptEnd, arrWayPoints, fSpeed, startTime )){
			if( ovrp.solve() ) {
				int[] arrWayPointIds = ovrp.getOptWayPointIndex();
				for(int i = 0; i < nSpotCount; ++i){
					ScheduledSpot optSpot = waySpots.get(arrWayPointIds[i]);
				    listOptSpots.add(optSpot);
				}
			}
			else {// 求解OVRP失败, 采用原始路线
				listOptSpots.addAll(waySpots);
			}
		}
		else {// 初始化OVRP失败
			listOptSpots.addAll(waySpots);
		}
		
		return listOptSpots;
	}
	
	/**
	 * Only the position is set, so visitTime, openTime and closeTime keep RoutePoint's default of
	 * 0. Returns null when the city has no position.
	 */
	private RoutePoint getRoutePoint(City city) {
		RoutePoint ptRoute = null;
		Position position = city.getPosition();
		if(position != null){
			ptRoute = new RoutePoint();
			ptRoute.positon = MapUtil.convertToWGS84(position);
			// 无时间窗口
		}
		return ptRoute;
	}
	
	private RoutePoint getRoutePoint(Position position) {
		RoutePoint ptRoute = null;
		if(position != null){
			ptRoute = new RoutePoint();
			ptRoute.positon = MapUtil.convertToWGS84(position);
			// 无时间窗口
			ptRoute.visitTime = 0;
			
			ptRoute.openTime  = 0;
			// 86400000 ms is 24 hours, so the endpoint is open all day.
			ptRoute.closeTime = 86400000L;
		}
		return ptRoute;
	}
	
	/**
	 * Returns null if the spot or its position is missing.
	 */
	private RoutePoint getRoutePoint(ScheduledSpot sspot) {
		RoutePoint ptRoute = null;
		
		Spot spot = sspot.getSpot();
		if(spot != null){
			Position position = spot.getPosition();
			if(position != null){
				ptRoute = new RoutePoint();
				ptRoute.positon = MapUtil.convertToWGS84(position);
				ptRoute.visitTime = getProposalTime(spot);
				
				// 获得营业时间
				BusinessHours businessHours      = getBusinessHour(spot);
				long                proposalStartTime = spot.getProposalStartTime();
				long                proposalEndTime   = spot.getProposalEndTime();
				
				// A positive proposed start or end overrides the matching business hour; zero or
				// negative means unset.
				if(proposalStartTime > 0) {
					ptRoute.openTime  = proposalStartTime;
				}
				else {
					ptRoute.openTime  = businessHours.getOpenTime();
				}
				
				// Mixing proposals with business hours can still invert the window. For example, a
				// proposed start of 72000000 (20:00) with a business close of 64800000 (18:00)
				// pushes the close to 151200000.
				if(proposalEndTime > 0) {
					ptRoute.closeTime = proposalEndTime;
				}
				else {
					ptRoute.closeTime = businessHours.getCloseTime();
				}
				
				// 关门时间不晚于开门时间时, 视为跨天, 关门时间推后一天
				if(ptRoute.openTime >= ptRoute.closeTime)
					ptRoute.closeTime += 86400000L;
			}
		}

		return ptRoute;
	}
	
	/**
	 * Returns the stay in ms: the spot's own proposal time when positive, otherwise a default by
	 * category. A missing category counts as a scenic spot.
	 */
	private long getProposalTime(Spot spot) {
		if(spot == null)
			return 0;
		
		// 首先获得计划时间
		long proposalTime = spot.getProposalTime();
		if( proposalTime <= 0 ){
			// 如果不存在计划时间, 从兴趣点类型判断出游览时间
			int nSpotType = Category.TYPE_SCENE;
			Category category = spot.getCategory();
			if(category != null) {
				nSpotType = category.getType();
			}
			
			switch(nSpotType) {
			case Category.TYPE_SCENE:
				// 3600000 ms is one hour, the default for most types.
				proposalTime = 3600000L;
				break;
				
			case Category.TYPE_HOTEL:
				proposalTime = 3600000L;
				break;
				
			case Category.TYPE_AIRPORT:
				// Airports get 9000000 ms, two and a half hours.
				proposalTime = 9000000L;
				break;
				
			case Category.TYPE_RESTAURANT:
				proposalTime = 3600000L;
				break;
				
			case Category.TYPE_BUS_STATION:
				// Bus stations get 1800000 ms, half an hour.
				proposalTime = 1800000L;
				break;
				
			case Category.TYPE_TRAIN_STATION:
				proposalTime = 3600000L;
				break;
				
			case Category.TYPE_SHOPPING:
				proposalTime = 3600000L;
				break;
				
			case Category.TYPE_ENTERTAINMENT:
				proposalTime = 3600000L;
				break;
				
			case Category.TYPE_WHARF:
				proposalTime = 3600000L;
				break;
				
			default:
				proposalTime = 3600000L;
				break;
			}
		}
		
		return proposalTime;
	}
	
	/**
	 * Builds a new BusinessHours. Missing or non-positive values fall back to 0 and 86400000, and
	 * a close not after the open gets a day added. For example, an open of 79200000 (22:00) with a
	 * close of 7200000 (02:00) gives a close of 93600000.
	 */
	private BusinessHours getBusinessHour(Spot spot) {
		long openTime  = 0;
		long closeTime = 86400000L;

		// 获得营业时间
		BusinessHours businessHours = spot.getBusinessHours();
		if(businessHours != null) {
			long tempOpenTime  = businessHours.getOpenTime();
			long tempCloseTime = businessHours.getCloseTime();
			
			if(tempOpenTime > 0)
				openTime  = tempOpenTime;
			if(tempCloseTime > 0)
				closeTime = tempCloseTime;
			
			// 关门时间不晚于开门时间时, 视为跨天, 关门时间推后一天
			if(openTime >= closeTime)
				closeTime += 86400000L;
		}
		else {
			businessHours = new BusinessHours();
		}
		
		BusinessHours normalizedHours = new BusinessHours();
		normalizedHours.setOpenTime(openTime);
		normalizedHours.setCloseTime(closeTime);
		return normalizedHours;
	}
	
	/**
	 * The conversion is all or nothing: one spot that cannot be converted makes the whole result
	 * null rather than a partial list.
	 */
	private List<RoutePoint> getRoutePointsFromScheduledSpots(List<ScheduledSpot> sspots) {
		List<RoutePoint> ptRoutes = new ArrayList<RoutePoint>(sspots.size());
		for( ScheduledSpot sspot : sspots) {
			RoutePoint ptRoute = getRoutePoint(sspot);
			// 如果有一个非法的兴趣点, 就认为都是非法的
			if( ptRoute == null ) {
				ptRoutes = null;
				break;
			}
			else {
				ptRoutes.add(ptRoute);
			}
		}
		return ptRoutes;
	}
	
	/**
	 * Cities use the same all-or-nothing conversion.
	 */
	private List<RoutePoint> getRoutePointsFromCitys(List<City> citys) {
		List<RoutePoint> ptRoutes = new ArrayList<RoutePoint>(citys.size());
		for(City city : citys) {
			RoutePoint ptRoute = getRoutePoint(city);
			// 如果有一个非法的城市, 就认为都是非法的
			if( ptRoute == null ) {
				ptRoutes = null;
				break;
			}
			else {
				ptRoutes.add(ptRoute);
			}
		}
		return ptRoutes;
	}
}
