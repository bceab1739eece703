/*
 * Helpers over journeys kept in the local database: finding saved journeys that visit a city,
 * queuing local additions and changes for upload, and building a delta journey between a synced
 * copy and an edited one. calDeltaJourney compares routes by list position. For routes whose id is
 * unchanged, getScheduleSpotState compares their scheduled spots the same way. Both set modify
 * flags directly on the given Route and ScheduledSpot objects and collect those same objects into
 * the result.
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.object.JourneyWrapper;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.util.synchronize.JourneyQueue;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 提供针对行程的一些方法
 */
public class JourneyUtils{
	
	/**
	 * 获取行程摘要集合
	 * @param spot 对应城市
	 * @return
	 */
	public static List<Journey> getTargetsJourney(Spot spot){
		// Returns null for a null spot, a spot without a city or a null summary list, and an empty
		// list when nothing matches.
		if(spot ==null){
			return null;
		}else{
			City targetCity = spot.getCity();
			if(targetCity == null){
				return null;
			}
			// Summaries are requested with (0, 500). A journey is kept when List.contains finds
			// the city, so City equality decides the match, and getCities must be non-null.
			List<Journey> journeys = DBUserJourneyUtils.getInstance().getJourneySummary(0, 500);
			if(journeys == null){
				return null;
			}
			List<Journey> resultJourneys  = new ArrayList<Journey>();
			
			for(int i = 0;i < journeys.size();i++){
				Journey tempJourney = journeys.get(i);
				List<City> cities = tempJourney.getCities();
				if (cities.contains(targetCity)) {
					resultJourneys.add(tempJourney);
				}
			}
			return resultJourneys;
		}
	}
	
	/**
	 * 通过城市获取第一个满足条件的行程
	 * @param targetCity
	 * @return
	 */
	public static Journey getTargetsJourney(City targetCity){
		Journey returnJourney = null;
		if(targetCity != null){
			// Unlike the Spot overload, this requests summaries with (0, 20) and stops at the
			// first match in list order; null means no city or no match.
			List<Journey> journeys = DBUserJourneyUtils.getInstance().getJourneySummary(0, 20);
			if(journeys == null){
				return returnJourney;
			}
			
			for(int i = 0;i < journeys.size();i++){
				Journey tempJourney = journeys.get(i);
				List<City> cities = tempJourney.getCities();
				if (cities.contains(targetCity)) {
					returnJourney = tempJourney;
					break;
				}
			}
		}
		return returnJourney;
	}
	
	public static boolean isHaveRoutes(Journey journey){
		if(journey!=null){
			List<Route> routes = journey.getRoutes();
			if(routes!=null && routes.size() >0){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	
	public static void scanningUserJourney(){
		// Only a signed-in user's journeys are synced: new ones (no server id) go up whole, changed
		// ones as a delta against their synced copy.
		if(SPUtilsLoginStatus.isLogin()){
			uploadJourney(DBUserJourneyUtils.getInstance().getUploadJourney(), JourneyWrapper.OPERAT_TYPE_ADD);
			uploadJourney(DBUserJourneyUtils.getInstance().getDeltaUploadJourney(), JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA);
		}
    }
	
	/**
	 * 上传本地与网络不同或者需要新增的的行程
	 * @param journeys 需要上传的行程集合
	 * @param requestMethodType 上传方式 PUT POST
	 */
	private static synchronized void uploadJourney(List<Journey> journeys,int requestMethodType){
		// Null or empty lists are ignored. Null entries are skipped and the rest are queued in
		// list order under one operation type, with the class lock keeping concurrent calls from
		// interleaving.
		if(journeys == null || journeys.size()<=0){
			return;
		}
		for(Journey j : journeys){
			if(j!=null){
				JourneyWrapper jw = new JourneyWrapper(requestMethodType, j);
				JourneyQueue.getInstance().add(jw);
			}
		}
	}
	
	/**
	 * 比较差异数据，构建新的行程对象
	 * @param originJourney 行程1
	 * @param finalJourney 行程2
	 * @return 合并后的行程
	 */
	public static Journey calDeltaJourney(Journey originJourney,Journey finalJourney){
		LogUtils.Debug("niceTime", System.currentTimeMillis()+"");
		Journey deltaJourney = null;
		// Both journeys must be non-null, otherwise null is returned. Header fields are copied
		// from finalJourney and the delta is marked MODIFY_UPDATE.
		if(finalJourney!=null && originJourney!=null){
			deltaJourney = new Journey();
			deltaJourney.setJourneyId(finalJourney.getJourneyId());
			deltaJourney.setCreateTime(finalJourney.getCreateTime());
			deltaJourney.setModify(Journey.MODIFY_UPDATE);
			
			deltaJourney.setBudget(finalJourney.getBudget());
			deltaJourney.setVersion(finalJourney.getVersion());
			deltaJourney.setDayCount(finalJourney.getDayCount());
			deltaJourney.setNightCount(finalJourney.getNightCount());
			deltaJourney.setCities(finalJourney.getCities());
			deltaJourney.setModifyTime(finalJourney.getModifyTime());
			deltaJourney.setDepartureDateTime(finalJourney.getDepartureDateTime());
			deltaJourney.setDepartureCity(finalJourney.getDepartureCity());
			deltaJourney.setReturnArriveCity(finalJourney.getReturnArriveCity());
			
			List<Route> newRoutes = new ArrayList<Route>();
			List<Route> finalRoutes = finalJourney.getRoutes();
			List<Route> originRoutes = originJourney.getRoutes();
			// If either route list is null, null is returned too. Example: origin route ids [5,
			// 6], final [5, -1, -1]. At index 0, route 5 is added only if its spots changed. At
			// index 1, route 6 is added as DELETE and the new route as ADD. The loop stops at
			// index 2, and the tail loop adds the last final route as ADD.
			if(finalRoutes!=null&&originRoutes!=null){
				int finals = finalRoutes.size();
				int orgins = originRoutes.size();
				for(int i =0;i<finals;i++){
					Route finalRoute = finalRoutes.get(i);
					// Positions past the end of the origin list have no counterpart and are
					// handled by the tail loop below.
					if(finals > orgins && i ==orgins){
						break;
					}
					Route originRoute = originRoutes.get(i);
					long finalRouteId = finalRoute.getRouteId();
					long originRouteId = originRoute.getRouteId();
					// A positive id is a server route; the same id at the same index means only
					// its spots need comparing.
					if(finalRouteId > 0){
						if(finalRouteId == originRouteId){
							/**route没有改变*,只需要比较scheduleSpot的 */
							List<ScheduledSpot> scheduledSpots = getScheduleSpotState(originRoute,finalRoute);
							if(scheduledSpots.size()>0){
								finalRoute.setModify(Route.MODIFY_UPDATE);
								finalRoute.setScheduledSpots(scheduledSpots);
								newRoutes.add(finalRoute);
							}
						}else{
							//route换了,有可能原来就有route,也可能是route手动分割的
							if(originRouteId>0){
								//将原来的route设置为删除
								originRoute.setModify(Route.MODIFY_DELETE);
								newRoutes.add(originRoute);
							}
							//route新增
							finalRoute.setModify(Route.MODIFY_ADD);
							newRoutes.add(finalRoute);
						}
					}else{
						//route新插入的finalRouteId=-1
						if(originRouteId>0){
							originRoute.setModify(Route.MODIFY_DELETE);
							newRoutes.add(originRoute);
						}
						//route新增
						finalRoute.setModify(Route.MODIFY_ADD);
						newRoutes.add(finalRoute);
					}
				}
				
				//list1比list2长
				if(finals > orgins){
					for(int i=orgins;i<finals;i++){
						Route tempRoute = finalRoutes.get(i);
						// Extra final routes are always sent as new, with the id reset to -1 even
						// if they had one.
						tempRoute.setRouteId(-1L);
						tempRoute.setModify(Route.MODIFY_ADD);
						newRoutes.add(tempRoute);
					}
				}
				
				//list1比list2短
				if(finals < orgins){
					for(int i=finals;i<orgins;i++){
						Route tempRoute = originRoutes.get(i);
						// Extra origin routes are marked DELETE whatever their id.
						tempRoute.setModify(Route.MODIFY_DELETE);
						newRoutes.add(tempRoute);
					}
				}
				deltaJourney.setRoutes(newRoutes);
				LogUtils.Debug("niceTime", System.currentTimeMillis()+"");
				return deltaJourney;
			}
			return null;
		}
		return deltaJourney;
	}
	
	/**
	 * Both routes must have non-null scheduled-spot lists. The result mixes final spots marked ADD
	 * or UPDATE with origin spots marked DELETE, and is empty when nothing changed. Flags use the
	 * Route.MODIFY_* constants.
	 */
	private static List<ScheduledSpot> getScheduleSpotState(Route originRoute,Route finalRoute){
		List<ScheduledSpot> finalScheduledSpots = finalRoute.getScheduledSpots();
		List<ScheduledSpot> originScheduledSpots = originRoute.getScheduledSpots();
		int finals = finalScheduledSpots.size();
		int orgins = originScheduledSpots.size();
		List<ScheduledSpot> changedSpots = new ArrayList<ScheduledSpot>();
		
		for(int i =0;i<finals;i++){
			if(i < orgins){
				ScheduledSpot finalScheduleSpot = finalScheduledSpots.get(i);
				ScheduledSpot originScheduleSpot = originScheduledSpots.get(i);
				Spot originSpot = originScheduleSpot.getSpot();
				Spot finalSpot = finalScheduleSpot.getSpot();
				long finalId = finalScheduleSpot.getScheduledSpotId();
				long originId = originScheduleSpot.getScheduledSpotId();
				
				if(finalId > 0){
					// With the same id at the same index, the spot counts as changed only when
					// both spots exist and their poi ids differ. For example, id 10 moving from
					// poi 7 to poi 9 yields two entries: final ADD and origin DELETE.
					if(originId == finalId){
						if(originSpot!=null 
								&& finalSpot!=null 
								&& originSpot.getPoiId()!=finalSpot.getPoiId()){
							finalScheduleSpot.setModify(Route.MODIFY_ADD);
							changedSpots.add(finalScheduleSpot);
							
							originScheduleSpot.setModify(Route.MODIFY_DELETE);
							changedSpots.add(originScheduleSpot);
						}
					}else{
						//set origin is delete,insert the final
						if(originId>0){
							originScheduleSpot.setModify(Route.MODIFY_DELETE);
							changedSpots.add(originScheduleSpot);
						}
						finalScheduleSpot.setModify(Route.MODIFY_ADD);
						changedSpots.add(finalScheduleSpot);
					}
				}else{
					//set origin is delete,insert the final
					if(originId>0){
						originScheduleSpot.setModify(Route.MODIFY_DELETE);
						changedSpots.add(originScheduleSpot);
					}
					finalScheduleSpot.setModify(Route.MODIFY_ADD);
					changedSpots.add(finalScheduleSpot);
				}
			}
		}
		
		//list1比list2长
		if(finals > orgins){
			for(int i=orgins;i<finals;i++){
				ScheduledSpot tempSchedule = finalScheduledSpots.get(i);
				long id = tempSchedule.getScheduledSpotId();
				// Extra final spots that carry a server id are marked UPDATE; the others are
				// marked ADD.
				if(id > 0){
					tempSchedule.setModify(Route.MODIFY_UPDATE);
				}else{
					tempSchedule.setModify(Route.MODIFY_ADD);
				}
				changedSpots.add(tempSchedule);
			}
		}
		
		//list1比list2短
		if(finals < orgins){
			for(int i=finals;i<orgins;i++){
				ScheduledSpot tempSpot = originScheduledSpots.get(i);
				long id = tempSpot.getScheduledSpotId();
				// Extra origin spots are always returned, but only those with a positive id get
				// DELETE; the rest keep their current flag.
				if(id>0){
					tempSpot.setModify(Route.MODIFY_DELETE);
				}
				changedSpots.add(tempSpot);
			}
		}
		
		return changedSpots;
	}
}
