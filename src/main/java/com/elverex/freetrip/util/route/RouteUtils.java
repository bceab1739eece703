/*
 * Static helpers that read and reshape a trip: a Journey holds days (Route), and each day holds
 * ordered stops (ScheduledSpot) that wrap a Spot with a Category and City. One group of methods
 * decides which city a day belongs to and merges runs of same-city days into map labels. Another
 * keeps sequence numbers, costs and times consistent after sorting, inserting or removing stops. A
 * third converts a Route to and from RouteWrapper, a flat list of typed entries, and back again.
 * The rest are category tests and warnings about business hours and traffic timing. Most methods
 * change the Route, Journey or list they receive in place rather than returning copies.
 */
package com.elverex.freetrip.util.route;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.object.CityToMapLine;
import com.elverex.freetrip.object.RouteHolder;
import com.elverex.freetrip.object.RouteWrapper;
import com.elverex.freetrip.object.ScheduledSpotWrapper;
import com.elverex.freetrip.object.TrafficRouteStation;
import com.elverex.freetrip.object.WarnPoiHolder;
import com.elverex.freetrip.util.MathUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.BusinessHours;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Rate;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no state beyond the three type constants, and every method is static, so results depend
 * only on the arguments passed in.
 */
public class RouteUtils {

	/**
	 * Selector values for the type argument of arrivedCity; any other value skips every per-type
	 * branch and yields only the route's own city or null.
	 */
	public static final int BEGIN_CITY = 100;
	public static final int END_CITY = 101;
	public static final int MIDDLE_CITY = 102;
	
	/**
	 * The first and last days answer from the journey's departure and return cities, and after
	 * that the route's own city wins for every type. Only when the route has no city are the stops
	 * consulted: the first stop for BEGIN_CITY, the last for END_CITY, or the first city change
	 * after a traffic stop for MIDDLE_CITY. The journey must be non-null whenever the first-day or
	 * last-day test is reached.
	 */
	public static City arrivedCity(Route route, int type,Journey journey) {
		City cityNext = null;
		List<ScheduledSpot> scheduleList = route.getScheduledSpots();
		// A day without stops yields null before the first-day and last-day checks run, so even
		// the journey's own cities are not returned then.
		if (scheduleList == null || scheduleList.size() == 0) {
			return cityNext;
		}
		
		// A first day whose journey has no departure city falls through to the route and stop
		// lookup below.
		if(type == BEGIN_CITY && route.getSequenceNumber() == 0) {
		    if (journey.getDepartureCity() != null){
		        cityNext = journey.getDepartureCity();
		        return cityNext;
		    }
		    
		} else if (type == END_CITY && route.getSequenceNumber() == journey.getRoutes().size() - 1){
		    cityNext = journey.getReturnArriveCity();
		    return cityNext;
		}
		
		if (route.getCity() != null) {
			cityNext = route.getCity();
		} else {
			if (type == BEGIN_CITY) {
				if (scheduleList.get(0) != null && scheduleList.get(0).getSpot() != null
						&& scheduleList.get(0).getSpot().getCity() != null) {
					cityNext = scheduleList.get(0).getSpot().getCity();
					return cityNext;
				}
			} else if(type == END_CITY) {
				if (scheduleList.get(scheduleList.size() - 1) != null
						&& scheduleList.get(scheduleList.size() - 1).getSpot() != null
						&& scheduleList.get(scheduleList.size() - 1).getSpot().getCity() != null) {
					cityNext = scheduleList.get(scheduleList.size() - 1).getSpot().getCity();
					return cityNext;
				}
			} else if(type == MIDDLE_CITY) {
				// The loop stops one short of the end so that i + 1 is always a valid index. For
				// example, if stop i is one that TrafficUtils classifies as TRAFFIC_TYPE_SPENCEL
				// in city 5 and stop i+1 is in city 8, city 8 is returned. If both are in city 5,
				// the scan goes on.
				for (int i = 0; i < scheduleList.size() - 1; i++) {// 大型交通后城市发生变化时返回下一个城市
					ScheduledSpot scheduledSpot = scheduleList.get(i);
					if (scheduledSpot == null || TrafficUtils.getTrafficType(scheduledSpot) != TrafficUtils.TRAFFIC_TYPE_SPENCEL) {
						continue;
					}
					ScheduledSpot scheduledSpotNext = scheduleList.get(i + 1);
					if (scheduledSpotNext == null || scheduledSpotNext.getSpot() == null) {
						continue;
					}
					City city = scheduledSpot.getSpot().getCity();
					cityNext = scheduledSpotNext.getSpot().getCity();
					if (city == null || cityNext == null) {
						continue;
					}
					if (city.getCityId() != cityNext.getCityId()) {
						return cityNext;
					}
				}
			}
			// This line is reached when no branch returned a city. cityNext may still hold the
			// last city compared in the MIDDLE_CITY scan, so it is cleared to keep that value from
			// leaking out.
			cityNext = null;
		}
		return cityNext;
	}
	/**
	 * @param startCiry
	 *            出发城市
	 * @param middleCity
	 *            过度城市
	 * @param endCity
	 *            归来城市
	 * @return 出发城市，过度城市，归来城市,且为空或相同时不加入
	 */
	public static List<City> getGroupCityName(City startCiry, City middleCity, City endCity) {
		// Cities are compared by id, and each one is added only if it is non-null and differs from
		// every earlier non-null argument. For example, start 3, middle 3 and end 7 give [start,
		// end]; start 3, middle 5 and end 3 give [start, middle]; all null gives an empty list.
		List<City> nameList = new ArrayList<City>();

		if (startCiry != null) {
			nameList.add(startCiry);
		}

		if (middleCity != null) {
			if (startCiry != null) {
				if (startCiry.getCityId() != middleCity.getCityId()) {
					nameList.add(middleCity);
				}
			} else {
				nameList.add(middleCity);
			}		}

		if (endCity != null) {
			if (startCiry != null) {
				if (middleCity != null) {
					if (startCiry.getCityId() != endCity.getCityId() &&
							middleCity.getCityId() != endCity.getCityId()) {
						nameList.add(endCity);
					}
				} else {
					if (startCiry.getCityId() != endCity.getCityId()) {
						nameList.add(endCity);
					}
				}
			} else {
				if (middleCity != null) {
					if (middleCity.getCityId() != endCity.getCityId()) {
						nameList.add(endCity);
					}
				} else {
					nameList.add(endCity);
				}
			}
		}

		return nameList;
	}


	/**
	 * @param index  当前索引
	 * @return 出发城市（第一天），前一天的城市（与当前不同时），当前城市，归来城市（最后一天）
	 */
	public static List<City> getGroupCityNameToRoute(int index, Journey journey) {
		// Works on the route at the given index, which must be in range and non-null. First and
		// last day are decided by the route's sequence number rather than by the index. For
		// example, on a first day in Paris departing from London the result is [London, Paris]. On
		// a middle day in Lyon after a day in Paris it is [Paris, Lyon]. On the last day the
		// return-arrive city is appended.
		List<City> namesList = new ArrayList<City>();
		City cityBefore = null;//上一个索引的城市获取
		City cityNow = null;//当前索引的城市
		if(journey != null) {
			List<Route> routes = journey.getRoutes();
			if (routes != null && routes.size() > 0) {
				Route route = routes.get(index);
                if(route.getSequenceNumber() == 0) {
                    if (journey.getDepartureCity() != null){
                        namesList.add(journey.getDepartureCity());
                    }
                    
                }
	    		 
	    		cityNow = route.getCity();
                if (index > 0) {
                    Route routeBefore = routes.get(index - 1);
                    if (routeBefore != null) {
                        cityBefore = routeBefore.getCity();
                    }
                }
                // The previous day's city is shown only when both days have a city and the ids
                // differ, which marks a travel day.
                if (cityNow != null && cityBefore !=  null) {
                    if (cityNow.getCityId() != cityBefore.getCityId()) {
                        namesList.add(cityBefore);
                    }
                }
                if(cityNow != null) {
                    namesList.add(cityNow);
                }
                
	    		if(route.getSequenceNumber() == journey.getRoutes().size() -1) {
	    			 if(journey.getReturnArriveCity() != null) {
	    				 namesList.add(journey.getReturnArriveCity());
    			     }
	    			
	    		}
			}
		}
		return namesList;
	}
	
	/**
	 * Falls back to the stops only when the route has no city. It scans them from the end and
	 * returns the city of the last stop that has one, or null if none does.
	 */
	public static City getRouteCity(Route groupRoute) {
		if(groupRoute == null) {
			return null;
		} else {
			if (groupRoute.getCity() != null) {
				return groupRoute.getCity();
			} else {
				List<ScheduledSpot> scheduledSpots = groupRoute.getScheduledSpots();
				if (scheduledSpots != null && scheduledSpots.size() > 0) {
					// 以最后一个有城市的poi的城市为父亲城市
					for (int i = scheduledSpots.size() - 1; i >= 0; i--) {
						ScheduledSpot scheduledSpot = scheduledSpots.get(i);
						if (scheduledSpot == null) {
							continue;
						}
						Spot spot = scheduledSpot.getSpot();
						if (spot != null && spot.getCity() != null) {
							return spot.getCity();
						}						
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Unlike getRouteCity, the fallback scans the stops forward and considers only play categories
	 * as defined by categoryIsPlayType, so hotels and stations never decide the city.
	 */
	public static City getRouteCityPlay(Route groupRoute) {
        if (groupRoute == null) {
            return null;
        } else {
            if (groupRoute.getCity() != null) {
                return groupRoute.getCity();
            } else {
                List<ScheduledSpot> scheduledSpots = groupRoute.getScheduledSpots();
                if (scheduledSpots != null && scheduledSpots.size() > 0) {
                    // 取第一个游玩类poi的城市为父亲城市
                    for (ScheduledSpot ss : scheduledSpots) {
                        if (ss == null) {
                            continue;
                        }
                        Spot spot = ss.getSpot();
                        if (spot != null) {
                            boolean isPlayType = categoryIsPlayType(spot.getCategory());
                            if (isPlayType) {
                                City city = spot.getCity();
                                if (city != null) {
                                    return city;
                                }
                            }
                        }                       
                    }
                }
            }
        }
        return null;
    }
	
	/**
	 * 按索引对各天及其poi进行排序，并更新花费
	 * @param journey
	 */
	public static void sortRouteSequence(Journey journey) {
		// Sorts the days by sequence number, then sorts each day's stops and recomputes its cost.
		// updateTotalCost divides the stored total each time it runs, so calling this method twice
		// on the same journey divides the costs twice.
		if(journey == null || journey.getRoutes() == null || journey.getRoutes().size() <= 0) {
			return;
		}
		Collections.sort(journey.getRoutes(), new Comparator<Route>() {
			
			@Override
			public int compare(Route arg0, Route arg1) {
				int sn0 = arg0.getSequenceNumber();
				int sn1 = arg1.getSequenceNumber();
				// The three-way comparison avoids subtraction, so extreme sequence values cannot
				// overflow. Collections.sort is stable, so days with equal numbers keep their
				// current relative order.
				return sn0 == sn1 ? 0 : (sn0 < sn1 ? -1 : 1);
			}
			
		});
		List<Route> routes = journey.getRoutes();
		for (int i = 0; i < routes.size(); i++) {
			Route route = routes.get(i);
			sortSpotSequence(route);
			updateTotalCost(route);
		}
	}
	
	//排序
	public static void sortSpotSequence(Route route) {
		// Stops with equal sequence numbers keep their current relative order because
		// Collections.sort is stable. The comparator reads every element, so the list must contain
		// no null entries.
		if(route == null || route.getScheduledSpots() == null || route.getScheduledSpots().size() <= 0) {
			return;
		}
		Collections.sort(route.getScheduledSpots(), new Comparator<ScheduledSpot>() {
			
			@Override
			public int compare(ScheduledSpot arg0, ScheduledSpot arg1) {
				int sn0 = arg0.getSequenceNumber();
				int sn1 = arg1.getSequenceNumber();
				return sn0 == sn1 ? 0 : (sn0 < sn1 ? -1 : 1);
			}
			
		});
	}
	
	/**
	 * Renumbers the stops 0..n-1 in their current list order, which turns list position into the
	 * stored order. The route and every entry must be non-null.
	 */
	public static void updateSpotSequence(Route route) {
		List<ScheduledSpot> sspotList = route.getScheduledSpots();
		if(sspotList == null || sspotList.size() == 0) {
			return;
		}
		
		ScheduledSpot curSpot = null;
		for (int i = 0; i < sspotList.size(); i++) {
			curSpot = sspotList.get(i);
			curSpot.setSequenceNumber(i);
		}
	}
	
	/**
	 * The three updateRouteTime overloads only forward to RouteUpdateTimeUtils, where the actual
	 * time computation lives.
	 */
	public static void updateRouteTime(List<Route>routes) {
	    RouteUpdateTimeUtils.updateRouteTime(routes);
	}
	
	public static void updateRouteTime(Journey journey) {
	    RouteUpdateTimeUtils.updateRouteTime(journey);
	}
	
	public static void updateRouteTime(Route route) {
	    RouteUpdateTimeUtils.updateRouteTime(route);
	}

	/**
	 * 根据汇率更新各个天的花费
	 * @param route
	 */
	public static void updateTotalCost(Route route) {
		// Divides the stored total by the first positive rate found among the rate-relevant stops.
		// getRateVal returns 0 when there is none, and a value within 0.001 of zero becomes 1 so
		// the division cannot blow up. For example, a total of 700 with a rate of 7 becomes 100.
		if(route == null || route.getScheduledSpots() == null || route.getScheduledSpots().size() == 0) {
			return;
		}
		float total = route.getTotalCost();
		float rate = getRateVal(route);
		if(MathUtils.isZero(rate, 0.001)) {
			rate = 1f;
		}
		route.setTotalCost(total / rate);
	}
	
	// 增加新的poi，天会拥有id，新的poi没有id
    public static void addSpot(Route route,int child, Spot spot) {
        // Inserts the new stop directly after the stop whose sequence number is child. For
        // example, with sequences 0, 1, 2 and child 1, the old stop 2 becomes 3 and the new stop
        // takes 2. An empty or missing stop list returns without adding anything, so this cannot
        // create a day's first stop.
        if (route != null) {
            if (route.getScheduledSpots() == null || route.getScheduledSpots().size() == 0) {
                return;
            }
            List<ScheduledSpot> spots = route.getScheduledSpots();
            
            for (ScheduledSpot scheduledSpot : spots) {
                int sequence = scheduledSpot.getSequenceNumber();
                if (sequence >= child + 1) {
                    scheduledSpot.setSequenceNumber(sequence + 1);
                }
            }
            ScheduledSpot scheSpot = new ScheduledSpot();
            // The id -1L is the same value createRoute gives a new day.
            scheSpot.setSequenceNumber(child + 1);
            scheSpot.setScheduledSpotId(-1L);
            scheSpot.setSpot(spot);
            spots.add(scheSpot);
            route.setScheduledSpots(spots);
            // The new stop was appended to the end of the list, so sorting moves it into the gap
            // opened by the shift above.
            sortSpotSequence(route);
        }
    }

	// 得到城市在那些天
	public static List<CityToMapLine> getDatasToMap(Journey journey) {
		// Chains getRouteHolderToList and getCityDatasToMap; the journey must be non-null.
		List<RouteHolder> routeHolder = getRouteHolderToList(journey);
		return getCityDatasToMap(routeHolder);
	}

	public static List<CityToMapLine> getCityDatasToMap(List<RouteHolder> holderoutes) {
		// Produces one entry per holder that has a city, in holder order. The holder list must be
		// non-null.
		List<CityToMapLine> cityToMap = new ArrayList<CityToMapLine>();
		for (int i = 0; i < holderoutes.size(); i++) {
			RouteHolder rHolder = holderoutes.get(i);
			City city = rHolder.getCity();
			if (city == null) {
				continue;
			}
			CityToMapLine citymap = new CityToMapLine();
			citymap.setCity(city);
			// Labels longer than 5 characters drop the "D" before the end day. "D1-D3"
			// stays as is; "D2-D10" becomes "D2-10".
			String strMap = "D" + rHolder.getFromDay() + "-D" + rHolder.getToDay();
			int length = strMap.length();
			
			if (length > 5) {
				String pre = "D" + rHolder.getFromDay() + "-";
				String end = String.valueOf(rHolder.getToDay());
				citymap.setDayToDay(pre + end);
			} else {
				citymap.setDayToDay(strMap);
			}

			cityToMap.add(citymap);
		}
		return cityToMap;
	}

	//按父亲城市合并连续的天
	public static List<RouteHolder> getRouteHolderToList(Journey journey) {
		// Merges consecutive days that share a city id, as found by getRouteCity, into one holder.
		// Null days and days without a city are skipped without ending the current run. fromDay is
		// the 1-based list position, not the stored sequence number.
		List<RouteHolder> lists = new ArrayList<RouteHolder>();
	 	List<Route> routes = journey.getRoutes();
		if (routes != null && routes.size() > 0) {
			for (int i = 0; i < routes.size(); i++) {
				Route route = routes.get(i);
				if (route == null) {
					continue;
				} else {
					City city = getRouteCity(route);
					if (city == null) {
						continue;
					}
					int size = lists.size();
					if (size == 0 || (lists.get(size - 1).getCity().getCityId() != city.getCityId())) {
						RouteHolder routeHolder = new RouteHolder();
						routeHolder.setCity(city);
						routeHolder.setFromDay(i + 1);
						routeHolder.setDayCountNumber(1);
						lists.add(routeHolder);
					} else {
						RouteHolder routeHolder = lists.get(size - 1);
						routeHolder.setDayCountNumber(routeHolder.getDayCountNumber() + 1);
					}
				}
			}
			// toDay is fromDay plus the day count, and only the last holder first loses one day
			// when it spans more than one. For example, cities A, A, B, B, B give holders A from 1
			// with count 2 and B from 3 with count 3. Then A gets toDay 3, and B's count drops to
			// 2 so its toDay is 5. A final single-day holder keeps count 1, so its toDay is
			// fromDay + 1.
			for (int i = 0; i < lists.size(); i++) {
				RouteHolder routeHolder = lists.get(i);
				if (lists.size() - 1 == i && routeHolder.getDayCountNumber() > 1) {
					routeHolder.setDayCountNumber(routeHolder.getDayCountNumber() - 1);
				}
				routeHolder.setToDay(routeHolder.getFromDay() + routeHolder.getDayCountNumber());

			}
		}
		return lists;
	}

	/**
	 * Compares only the first and last stops. The result is true when the last stop starts later
	 * than 86400000 or earlier than the first stop. An empty day gives false, and the route must
	 * be non-null.
	 */
	public static boolean isRouteOvertime(Route route) {
		boolean result = false;
		List<ScheduledSpot> sspots = route.getScheduledSpots();
		if (sspots != null && sspots.size() > 0) {
			ScheduledSpot firstSpot = sspots.get(0);
			ScheduledSpot lastSpot = sspots.get(sspots.size() - 1);
			long checkTime = lastSpot.getStartTime();
			if (checkTime > 86400000L || checkTime < firstSpot.getStartTime()) {
				result = true;
			} 
		}
		return result;
	}

	
	/**
	 * Bounds-checked access that returns null for a null route, a missing list, an index out of
	 * range or a null entry.
	 */
	public static Spot getSpot(Route route, int index) {
		if (route == null) {
			return null;
		}
		List<ScheduledSpot> sspots = route.getScheduledSpots();
		if (sspots == null || index < 0 || index >= sspots.size()) {
			return null;
		}
		ScheduledSpot preSspot = sspots.get(index);
		if (preSspot != null) {
			return preSspot.getSpot();
		}
		return null;
	}

	// 是否是在机场后的对接酒店
	public static boolean isHotelAfterAirport(Route route, int index) {
		// Index 0 has no predecessor and gives false. The previous stop matches any of the five
		// station categories in isCategoryTypeSpencal, not only airports.
		boolean result = false;
		if (index <= 0) {
			return result;
		}
		Spot spot = getSpot(route, index);
		Spot preSpot = getSpot(route, index - 1);
		if (spot == null || preSpot == null) {
			return false;
		}
		Category category = spot.getCategory();
		Category preCategory = preSpot.getCategory();
		if (category == null || preCategory == null) {
			return false;
		}

		if (category.getType() == Category.TYPE_HOTEL 
				&& isCategoryTypeSpencal(preCategory.getType())) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 将各poi替换为只带有poiId的新对象
	 * @param routes
	 * @return
	 */
	public static List<Route> getRouteSpotpoiId(List<Route> routes) {
		// Replaces each stop's Spot with a new Spot carrying only the poiId. The ScheduledSpot
		// objects are changed in place, and the same list is returned. The old Spot objects
		// themselves are left untouched.
		List<Route> routesClear = null;
		if(routes == null || routes.size() < 0) {
			return routesClear;
		}
		for (int i = 0; i < routes.size(); i++) {
			List<ScheduledSpot> scheduledSpots = routes.get(i).getScheduledSpots();
			if(scheduledSpots == null) {
				continue;
			}
			for (int j = 0; j < scheduledSpots.size(); j++) {
				ScheduledSpot sSpot = scheduledSpots.get(j);
				if(sSpot == null) {
					continue;
				}
				Spot spot = sSpot.getSpot();
				if(spot == null) {
					continue;
				}
				Spot spotNew = new Spot();
				spotNew.setPoiId(spot.getPoiId());
				sSpot.setSpot(spotNew);
			}
		}
		return routes;
	}
	
	//获取汇率
	/**
	 * 取第一个酒店或餐饮类poi所在城市的汇率
	 * @param journey
	 * @return
	 */
	public static Rate getRateFromJourney(Journey journey) {
		// Scans the days and their stops in order and stops at the first stop whose category is
		// TYPE_HOTEL or TYPE_SCENE and whose city is known. It returns RateUtils.getRate for that
		// city, or null if no stop qualifies. A matching stop without a city is skipped, and
		// scanning continues. The journey and its route list must be non-null.
		Rate rate = null;
		List<Route> routes = journey.getRoutes();
		boolean isBreak = false;
		for (int i = 0; i < routes.size() && !isBreak; i++) {
			Route route = routes.get(i);
			if(route == null) {
				continue;
			}
			
			List<ScheduledSpot> sSpots = route.getScheduledSpots();
			if(sSpots == null || sSpots.size() < 1) {
				continue;
			}
			for (int k = 0; k < sSpots.size(); k++) {
				ScheduledSpot sspot = sSpots.get(k);
				if(sspot == null) {
					continue;
				}
				Spot spot = sspot.getSpot();
				if(spot == null) {
					continue;
				}
				Category category = spot.getCategory();
				if(category == null) {
					continue;
				}
				if(category.getType() == Category.TYPE_HOTEL || category.getType() == Category.TYPE_SCENE) {
					City city = spot.getCity();
					if(city != null) {
						rate = RateUtils.getRate(city.getCityId()); 
						// The flag ends the outer loop and the break ends the inner loop, so only
						// the first match counts.
						isBreak = true;
						break;
					}
				}
			}
		}
		return rate;
	}

	/**
	 * 在多个汇率中，选第一个不为0.0的汇率
	 * @param route
	 * @return
	 */
	public static float getRateVal(Route route) {
		// Returns the first positive SpotUtils rate among stops that isSpotForRate accepts, in
		// stop order. It returns 0 when none qualifies, which updateTotalCost then treats as 1.
		if(route == null) {
			return 0f;
		}
		List<ScheduledSpot> sspots = route.getScheduledSpots();
		if(sspots == null) {
			return 0f;
		}
		for (ScheduledSpot sspot : sspots) {
			if(sspot == null) {
				continue;
			}
			Spot spot = sspot.getSpot();
			if(isSpotForRate(spot)) {
				float rateVal = SpotUtils.getRateVal(spot);
				if(rateVal > 0f) {
					return rateVal;
				}
			}
		}
		return 0f;
	}
	
	/**
	 * Accepts the five visitable categories and rejects hotels' absence of a category and every
	 * station type; stations are never used for the rate.
	 */
	private static boolean isSpotForRate(Spot spot) {
		if(spot == null) {
			return false;
		}
		Category category = spot.getCategory();
		if(category == null) {
			return false;
		}
		
		if(category.getType() == Category.TYPE_ENTERTAINMENT 
				|| category.getType() == Category.TYPE_HOTEL
				|| category.getType() == Category.TYPE_RESTAURANT
				|| category.getType() == Category.TYPE_SCENE
				|| category.getType() == Category.TYPE_SHOPPING) {
			return true;
		}
		return false;
	}
	
	/***
	 * 判断分类是否为特殊的交通站点类
	 * @param type
	 * @return
	 */
	public static boolean isCategoryTypeSpencal(int type) {
		// Covers five station categories, including subway. judgeLastPOIIsTrafficType uses the
		// same set minus subway.
		if(type == Category.TYPE_AIRPORT || type == Category.TYPE_BUS_STATION
				|| type == Category.TYPE_TRAIN_STATION || type == Category.TYPE_WHARF
				|| type == Category.TYPE_SUBWAY_STATION) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Play types are entertainment, restaurant, scene and shopping; hotels, stations and a null
	 * category give false.
	 */
	public static boolean categoryIsPlayType(Category category) {
	    boolean result = false;
        if (category != null) {
            int type = category.getType();
            if (type == Category.TYPE_ENTERTAINMENT || type == Category.TYPE_RESTAURANT
                    || type == Category.TYPE_SCENE || type == Category.TYPE_SHOPPING) {
                result = true;
            }
        }
        return result;
    }
	
	// 去除scheduledspot中交通站点
	public static void removeTrafficStation(Route route) {
		// Removal goes through the iterator so the list can shrink during the walk without a
		// ConcurrentModificationException. Each non-null Spot must have a non-null Category,
		// because its type is read directly.
		if (route == null) {
			return;
		}
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if (scheduledSpots == null || scheduledSpots.size() <= 0) {
			return;
		}
		Iterator<ScheduledSpot> iterator = scheduledSpots.iterator();
		while (iterator.hasNext()) {
			ScheduledSpot scheduledSpot = iterator.next();
			if (scheduledSpot == null) {
				continue;
			}
			Spot spot = scheduledSpot.getSpot();
			if (spot == null) {
				continue;
			}
			if (RouteUtils.isCategoryTypeSpencal(spot.getCategory().getType())) {
				iterator.remove();
			}
		}
	}
	
	// 去除各天中的交通站点
	public static List<Route> removeRouteTrafficStation(List<Route> routes) {
		// Mutates each day in place and returns the same list, or null for a null input.
		if (routes == null) {
			return null;
		}
		for (Route route : routes) {
			removeTrafficStation(route);
		}
		return routes;
	}
	
	/*
	* 城市RouteWrapper的列表
	*/
	public static List<RouteWrapper> routesListToRouteWrapperList(List<Route> routes,int newGroupIndex ,List<Integer>newChildListIndex) {
		// The list position i becomes each wrapper's dayGroup. newGroupIndex picks the one day
		// whose stops, at the positions listed in newChildListIndex, are flagged as newly added.
		List<RouteWrapper> routeWrapper = null;
		if (routes == null) {
			return routeWrapper;
		}
		routeWrapper = new ArrayList<RouteWrapper>();
		for (int i = 0; i < routes.size(); i++) {
			Route route = routes.get(i);
			routeWrapper.add(route2RouteWapper(route, i,newGroupIndex,newChildListIndex));
		}
		return routeWrapper;
	}
	
	/**
	 * route转化为routewapper
	 * @param route
	 * @return
	 */
	public static RouteWrapper route2RouteWapper(Route route, int i,int newGroupIndex ,List<Integer> newChildListIndex) {
		// Builds a flat list for one day. A type 2 entry for the day comes first. Then, for each
		// distinct stop city in first-seen order, a type 0 entry carries the city and type 1
		// entries carry that city's stops. A type 3 entry closes the list. For example, stops s0
		// in A, s1 in B and s2 in A become [2, 0:A, 1:s0, 1:s2, 0:B, 1:s1, 3], so stops are
		// regrouped by city.
		RouteWrapper routeWrapper = new RouteWrapper();
		List<ScheduledSpotWrapper> scheduledSpotWrappers = new ArrayList<ScheduledSpotWrapper>();
		
		ScheduledSpotWrapper seqenceSpotDay = new ScheduledSpotWrapper();
		seqenceSpotDay.setType(2);
		seqenceSpotDay.setDayGroup(i);
		scheduledSpotWrappers.add(seqenceSpotDay);

		List<City> cities = new ArrayList<City>();

		if (route != null)
		{
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();

			if (scheduledSpots != null && scheduledSpots.size() > 0)
			{
					for (ScheduledSpot ss : scheduledSpots) {
						if (ss == null) continue;
						Spot spot = ss.getSpot();
						if (spot == null) continue;
						City city = spot.getCity();
						if (city == null) continue;
						// Distinct cities are kept by List.contains, which uses City.equals, while
						// the grouping loop below matches stops by city id.
						if (!cities.contains(city)) {
							cities.add(city);
						}
					}

					int index = 0;

					for (City city : cities)
					{
						ScheduledSpotWrapper seqenceSpotHolder = new ScheduledSpotWrapper();
						seqenceSpotHolder.setDayGroup(i);
						seqenceSpotHolder.setCity(city);
						seqenceSpotHolder.setType(0);
						scheduledSpotWrappers.add(seqenceSpotHolder);
						for ( int j=0; j<scheduledSpots.size(); j++) {
							ScheduledSpot ss = scheduledSpots.get(j);
							if (ss == null) continue;
							Spot spot = ss.getSpot();
							if (spot == null) continue;
							City c = spot.getCity();
							if (c == null) continue;
							if (c.getCityId() != city.getCityId()) continue;
							ScheduledSpotWrapper sSHolder = new ScheduledSpotWrapper();
							sSHolder.setScheduledSpot(ss);
							sSHolder.setDayGroup(i);
							sSHolder.setCity(c);
							// index counts stops across the whole day rather than within each city
							// group; updateSpotListNumber recomputes it the same way.
							sSHolder.setIndex(index ++);
							sSHolder.setType(1);
							if (newGroupIndex == i && newChildListIndex != null && newChildListIndex.size()>0) {
	                            for (Integer temp : newChildListIndex) {
	                                // j is the stop's position in the route's own scheduled list,
	                                // not its position in the wrapper list.
	                                if (temp == j) {
	                                    sSHolder.setIsNewAdd(true);
	                                }
	                            }
							}
							
							scheduledSpotWrappers.add(sSHolder);
						}
					}
			}
			else
			{
					// A day with no stops still gets a city entry, using the route's city, so the
					// day can receive insertions under that city.
					ScheduledSpotWrapper seqenceSpotHolder = new ScheduledSpotWrapper();
					seqenceSpotHolder.setDayGroup(i);
					seqenceSpotHolder.setCity(route.getCity());
					seqenceSpotHolder.setType(0);
					scheduledSpotWrappers.add(seqenceSpotHolder);
			}
		}
		
		
		ScheduledSpotWrapper seqenceSpotBtn = new ScheduledSpotWrapper();
		seqenceSpotBtn.setType(3);
		scheduledSpotWrappers.add(seqenceSpotBtn);

		if(route != null) {
	  		  routeWrapper.setRouteId(route.getRouteId());
	  		  routeWrapper.setSequenceNumber(route.getSequenceNumber());
	          routeWrapper.setModify(route.getModify());
	  		  routeWrapper.setTotalCost(route.getTotalCost());
	  		  routeWrapper.setTotalTime(route.getTotalTime());
	  		  if(route.getOverView() != null) {
	  			  routeWrapper.setOverView(route.getOverView());
	  		  }
	  		  if(route.getWord() != null) {
	  			  routeWrapper.setWord(route.getWord());
	  		  }
	  		  if(route.getCity() != null) {
	  			  routeWrapper.setCity(route.getCity());
	  		  } else {
	  			  // When the route has no city of its own, the wrapper takes the first city found
	  			  // among the stops.
	  			  if(cities.size() > 0) {
	  				  routeWrapper.setCity(cities.get(0));
	  			  }
	  		  }
	  	}
		
		//没有从poi中得到城市时，就返回route对应的city
		if(cities.size() == 0 && route != null && route.getCity() != null) {
			cities.add(route.getCity());
		}
		
		routeWrapper.setCities(cities);
		routeWrapper.setSeqenceSpotHolder(scheduledSpotWrappers);
		return routeWrapper;
	}

	/*
	* 只更新显示的顺序
	*/
	public static void updateSpotListNumber(RouteWrapper likeRoute) {

		// Numbers only the type 1 entries 0..n-1 in list order and leaves header and closing
		// entries untouched. The wrapper and its entry list must be non-null.
		List<ScheduledSpotWrapper> seqenceSpotHolder = likeRoute.getSeqenceSpotHolder();
		int index = 0;
		for (int i = 0; i<seqenceSpotHolder.size(); i++)
		{
			ScheduledSpotWrapper scheduledSpotWrapper = seqenceSpotHolder.get(i);
			if (scheduledSpotWrapper.getType() != 1) continue;
			scheduledSpotWrapper.setIndex(index ++);
		}
	}

	/*
	* 在原位置插入poi
	*/
	public static boolean insertPoisToSequenceSpotList2(List<Spot> selectSpots, RouteWrapper wrapper) {

		// For each spot whose city id is already in the wrapper's cities, the new stop goes right
		// after the last type 1 or type 0 entry of that city, or right after the city header if
		// the group has no stops. Otherwise a new city header and the stop go just before the
		// final entry, and the city is appended. Every spot needs a city. New entries get neither
		// index nor dayGroup; updateSpotListNumber and updateSequence set those.
		if (selectSpots == null || selectSpots.size() == 0) return false;

		List<City> cities = wrapper.getCities();
		
		List<ScheduledSpotWrapper> seqenceSpotHolder = wrapper.getSeqenceSpotHolder();
		
		for (Spot spot: selectSpots) {
			
			boolean isCityInList = false;
			
			City selectCity = spot.getCity();
			
			long cityId = selectCity.getCityId();
			
			// i advances only on a mismatch, so the loop is a plain linear search by city id.
			for (int i=0; i<cities.size(); ) {
				
				City city = cities.get(i);
				
				if (city.getCityId() == cityId) {
					
					isCityInList = true;
					
					break;
					
				} else {
					
					i++;
					
				}
			}
			
			if (isCityInList) {
				
				int insertIndex = -1;
				
				for (int i=seqenceSpotHolder.size() - 1; i>=0; i--) {
					
					ScheduledSpotWrapper scheduledSpotWrapper = seqenceSpotHolder.get(i);
					
					int type = scheduledSpotWrapper.getType();
					
					if(type == 1 || type == 0) {
						long wraCityId = scheduledSpotWrapper.getCity().getCityId();
						if (cityId == wraCityId) {
							insertIndex = i + 1;
							break;
						}
					}
				}
				
				insertData(spot, seqenceSpotHolder, insertIndex);
				
			} else {
				
				// The final entry is the closing type 3 entry that route2RouteWapper and
				// createRoute always append, so new city groups land just before it.
				int insertIndex = seqenceSpotHolder.size() - 1;
				
				ScheduledSpotWrapper seqenceSpotDay = new ScheduledSpotWrapper();
				seqenceSpotDay.setType(0);
				seqenceSpotDay.setCity(selectCity);
				
				seqenceSpotHolder.add(insertIndex, seqenceSpotDay);
				
				insertData(spot, seqenceSpotHolder, insertIndex + 1);
				
				// Adding the city here means a later spot in the same city, within the same call,
				// finds it and joins this new group.
				cities.add(selectCity);
				
				wrapper.setCities(cities);
				
			}
		}

		return true;
	}

	/**
	 * Creates a fresh ScheduledSpot with no id, sequence number or time, and flags it as newly
	 * added. routeWrapper2Route assigns its sequence number later.
	 */
	private static void insertData(Spot spot, List<ScheduledSpotWrapper> seqenceSpotHolder, int insertIndex) {
		ScheduledSpotWrapper ssHolder = new ScheduledSpotWrapper();
		ssHolder.setType(1);
		ScheduledSpot scheduledSpot = new ScheduledSpot();
		scheduledSpot.setSpot(spot);
		ssHolder.setScheduledSpot(scheduledSpot);
		ssHolder.setCity(spot.getCity());
		ssHolder.setIsNewAdd(true);
		seqenceSpotHolder.add(insertIndex, ssHolder);
 	}
 	
	
	/*
	* 创建routeWrapper
	*/
	public static RouteWrapper createRoute(City city, int number) {
		// Builds a new day with id -1L and one city. It has the same three-entry shape
		// route2RouteWapper gives a stopless day: type 2, type 0 with the city, and type 3.
		RouteWrapper route = new RouteWrapper();
		route.setRouteId(-1L);

		List<ScheduledSpotWrapper> ssHolder = new ArrayList<ScheduledSpotWrapper>();
		route.setCity(city);
		route.setSequenceNumber(number);
		List<City> cities = new ArrayList<City>();
		cities.add(city);
		route.setCities(cities);
		
		ScheduledSpotWrapper seqenceSpotDay = new ScheduledSpotWrapper();
		seqenceSpotDay.setType(2);
		seqenceSpotDay.setDayGroup(number);
		ssHolder.add(seqenceSpotDay);

		ScheduledSpotWrapper seqenceSpotCity = new ScheduledSpotWrapper();
		seqenceSpotCity.setType(0);
		seqenceSpotCity.setDayGroup(number);
		seqenceSpotCity.setCity(city);
		ssHolder.add(seqenceSpotCity);
		
		ScheduledSpotWrapper seqenceSpotBtn = new ScheduledSpotWrapper();
		seqenceSpotBtn.setType(3);
		ssHolder.add(seqenceSpotBtn);

		route.setSeqenceSpotHolder(ssHolder);

		return route;
	}


	/*
	* 修改了顺序之后，重新设置
	*/
	public static void updateSequence(List<RouteWrapper> sequeues)
	{
		// After the days are reordered, each day's list position becomes its sequence number and
		// the dayGroup of all its entries, including the closing entry.
		if (sequeues == null || sequeues.size() == 0) return;
		for (int i=0; i<sequeues.size(); i++)
		{
			RouteWrapper holderList = sequeues.get(i);
			holderList.setSequenceNumber(i);
			List<ScheduledSpotWrapper> seqenceSpotHolder = holderList.getSeqenceSpotHolder();
			for (ScheduledSpotWrapper ssh : seqenceSpotHolder)
			{
				ssh.setDayGroup(i);
			}
		}
	}

	/**
	 * Returns the position after the last type 1 entry with the same city id, or -1 if there is
	 * none. Unlike insertPoisToSequenceSpotList2, city headers are ignored, so a city group that
	 * has no stops yet gives -1.
	 */
	public static int getInsertIndex(List<ScheduledSpotWrapper> targetHolders, ScheduledSpotWrapper currScheduleSpot) {

		if (targetHolders == null || targetHolders.size() == 0 || currScheduleSpot == null) return -1;
		int insertIndex = -1;

		City currCity = currScheduleSpot.getCity();
		
		if (currCity == null) return insertIndex;

		for (int i = targetHolders.size() - 1; i >=0; i--)
		{
			ScheduledSpotWrapper scheduledSpotWrapper = targetHolders.get(i);

			City city = scheduledSpotWrapper.getCity();

			if (city == null) continue;
			if (scheduledSpotWrapper.getType() != 1) continue;

			if (city.getCityId() == currCity.getCityId())
			{
				insertIndex = i + 1;
				break;
			}
		}
		return insertIndex;
	}

	/*
	* 将wrapper转化为对象Route
	*/
	public static Route scheduledSpotWrapperToSpotList(List<ScheduledSpotWrapper> seqenceSpotHolder) {
		// Collects only type 1 entries that carry a ScheduledSpot, in list order, into a new
		// Route. No sequence numbers, times or other route fields are set.
		List<ScheduledSpot> sSpots = new ArrayList<ScheduledSpot>();
		for (int i = 0; i < seqenceSpotHolder.size(); i++) {
			ScheduledSpotWrapper scheduledSpotWrapper = seqenceSpotHolder
					.get(i);
			if (scheduledSpotWrapper == null) {
				continue;
			}
			if (scheduledSpotWrapper.getType() == 1) {
				ScheduledSpot scheduledSpot = scheduledSpotWrapper
						.getScheduledSpot();
				if (scheduledSpot != null) {
					sSpots.add(scheduledSpot);
				}
			}
		}
		Route route = new Route();
		route.setScheduledSpots(sSpots);
		return route;
	}
	
	
	/**
	 * 转化为请求的行程
	 * @param routeWrapperList 
	 * @return
	 */
	public static List<Route> routeWrapperToRoute(List<RouteWrapper> routeWrapperList) {
		// The wrapper's list position becomes the route's sequence number, and a null input gives
		// null.
		List<Route> routes = null;
		if(routeWrapperList == null) {
			return routes;
		}
		routes = new ArrayList<Route>();
		for (int i = 0; i < routeWrapperList.size(); i++) {
			RouteWrapper routeWrapper = routeWrapperList.get(i);
			Route route = RouteUtils.routeWrapper2Route(routeWrapper, i);
			routes.add(route);
		}
		return routes;
	}
	
	/**
	 * 将RouteWrapper转换成route
	 * @param rw
	 * @param index
	 * @return
	 */
	public static Route routeWrapper2Route(RouteWrapper rw, int index) {
		// Boxed cost and time fields are copied only when non-null, so a new Route keeps its
		// defaults otherwise. The city falls back to the first wrapper city when the wrapper has
		// none.
		Route route = new Route();
		route.setRouteId(rw.getRouteId());
		route.setModify(rw.getModify());
		if (rw.getOverView() != null) {
			route.setOverView(rw.getOverView());
		}
		if (rw.getWord() != null) {
			route.setWord(rw.getWord());
		}
		if (rw.getTotalCost() != null) {
			route.setTotalCost(rw.getTotalCost());
		}
		if (rw.getTotalTime() != null) {
			route.setTotalTime(rw.getTotalTime());
		}
		
		if(rw.getCity() != null) {
			route.setCity(rw.getCity());
		} else {
			List<City> cities = rw.getCities();
			if(cities != null && cities.size() > 0) {
				route.setCity(cities.get(0));
			}
		}
		
		
		List<ScheduledSpot> scheduledSpots = new ArrayList<ScheduledSpot>();
		List<ScheduledSpotWrapper> scheduedSpotHolders = rw.getSeqenceSpotHolder();
		if (scheduedSpotHolders != null) {
			int num = 0;
			for (int j = 0; j < scheduedSpotHolders.size(); j++) {
				ScheduledSpotWrapper scheduledSpotWrapper = scheduedSpotHolders.get(j);
				if (scheduledSpotWrapper != null) {
					if (1 == scheduledSpotWrapper.getType()) {
						ScheduledSpot scheduledSpot = scheduledSpotWrapper.getScheduledSpot();
						// num counts the non-stop entries seen so far, so j - num numbers the
						// stops consecutively from 0. For example, [2, 0, s, s, 0, s, 3] gives the
						// stops 0, 1 and 2. Each type 1 entry must carry a ScheduledSpot, which is
						// changed in place.
						scheduledSpot.setSequenceNumber(j - num);
						// Every stop's start time is overwritten with the same constant, so
						// earlier times are discarded until updateRouteTime recomputes them.
						scheduledSpot.setStartTime(32400000L);
						scheduledSpots.add(scheduledSpot);
					} else {
						num++;
					}
				}
			}
		}
		route.setSequenceNumber(index);
		route.setScheduledSpots(scheduledSpots);
		return route;
	}
	
	
	/**
	 * 过滤没有数据的天
	 * @param routes
	 * @return
	 */
	private static List<Route> filterRoutes(List<Route> routes) {
		// Drops days with no stops, then numbers the remaining days consecutively and recomputes
		// their times. For example, days with 3, 0 and 2 stops become two days numbered 0 and 1.
		List<Route> newRoutes = null;
		if(routes == null) {
			return newRoutes;
		}
		newRoutes = new ArrayList<Route>();
		//滤除空天
		for (int i = 0, seqNumber = 0;i < routes.size();i++) {
			Route route = routes.get(i);
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
			if(scheduledSpots != null && scheduledSpots.size() > 0) {
				route.setSequenceNumber(seqNumber);
				updateRouteTime(route);
				newRoutes.add(route);
				seqNumber++;
			}
		}
		return newRoutes;
	}
	
	/***
	 * 保存原来行程各站点信息
	 * @param journey
	 * @return
	 */
	public static List<TrafficRouteStation> saveOriginalJourneyTrafficRouteStation(Journey journey) {
		// Records each adjacent pair of station stops where the first one carries a TrafficRoute,
		// along with both city ids. Pairs can overlap: three consecutive stations, each with a
		// route, give two records. Each day's stop list must be non-null, and station spots need a
		// category and a city.
		List<TrafficRouteStation> trafficRouteStations = null;
		List<Route> routes = journey.getRoutes();
		if(routes == null) {
			return trafficRouteStations;
		}
		trafficRouteStations = new ArrayList<TrafficRouteStation>();
		for (Route route : routes) {
			if(route == null) {
				continue;
			}
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
			for (int k = 0; k < scheduledSpots.size() - 1; k++) {
				ScheduledSpot scheduledSpot = scheduledSpots.get(k);
				ScheduledSpot scheduledSpotNext = scheduledSpots.get(k + 1);
				if(scheduledSpot == null || scheduledSpotNext == null) {
					continue;
				}
				Spot spot = scheduledSpot.getSpot();
				Spot spotNext = scheduledSpotNext.getSpot();
				if(spot == null || spotNext == null) {
					continue;
				}
				
				if(isCategoryTypeSpencal(spot.getCategory().getType()) 
						&& isCategoryTypeSpencal(spotNext.getCategory().getType()) && scheduledSpot.getTrafficRoute() != null) {
					TrafficRouteStation trafficRouteStation = new TrafficRouteStation();
					trafficRouteStation.setDepScheduledSpot(scheduledSpot);
					trafficRouteStation.setArrScheduledSpot(scheduledSpotNext);
					trafficRouteStation.setDepCityId(spot.getCity().getCityId());
					trafficRouteStation.setArrCityId(spotNext.getCity().getCityId());
					trafficRouteStations.add(trafficRouteStation);
				}
			}
		}
		return trafficRouteStations;
	}
	
	/**
	 * 更新天数和索引
	 * @param journey
	 */
	public static void updateSeqenceNumber(Journey journey) {
		// The day count is the number of routes and the night count is one less. Each day and its
		// stops are then renumbered by position, so stored order matches list order.
		List<Route> routes  = journey.getRoutes();
		int size = routes.size();
		journey.setDayCount(size);
		journey.setNightCount(size - 1);
		
		for (int i = 0; i < size; i++) {
			Route route = routes.get(i);
			route.setSequenceNumber(i);
			updateSpotSequence(route);
		}
	}
	
	/**
	 * 保存每天的酒店
	 * @param journey
	 * @return
	 */
	public static Map<Integer, ScheduledSpot> saveOriginalJourneyHotels(Journey journey) {
		// The key is the day's list position, and the value is that day's last stop when it is a
		// hotel. Days that do not end in a hotel have no key. The stored objects are the journey's
		// own ScheduledSpots.
		Map<Integer, ScheduledSpot> hotelMap = new HashMap<Integer, ScheduledSpot>();
		List<Route> routes = journey.getRoutes();
		if(routes == null) {
			return hotelMap;
		}
		for (int i = 0; i < routes.size(); i++) {
			Route route = routes.get(i);
			if(route == null) {
				continue;
			}
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
			if(scheduledSpots == null || scheduledSpots.size() <= 0) {
				continue;
			}
			//判断最后一个poi是否是酒店
			ScheduledSpot scheduledSpot = scheduledSpots.get(scheduledSpots.size() - 1);
			if(scheduledSpot == null) {
				continue;
			}
			Spot spot = scheduledSpot.getSpot();
			if(spot == null) {
				continue;
			}
			Category category = spot.getCategory();
			if(category != null && category.getType() == Category.TYPE_HOTEL) {
				hotelMap.put(i, scheduledSpot);
			}
		}
		return hotelMap;
	}
	
	/**
	 * 判断最后一个poi是否是特定类型
	 * @param route
	 * @return
	 */
	public static boolean judgeLastPOIIsTrafficType(Route route) {
		// Checks airport, bus, train and wharf only; a day ending at a subway station gives false
		// here even though isCategoryTypeSpencal counts it.
		boolean result = false;
		if(route == null) {
			return result;
		}
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if(scheduledSpots == null || scheduledSpots.size() <= 0) {
			return result;
		}
		ScheduledSpot scheduledSpot = scheduledSpots.get(scheduledSpots.size() - 1);
		if(scheduledSpot == null) {
			return result;
		}
		Spot spot = scheduledSpot.getSpot();
		if(spot == null) {
			return result;
		}
		Category category = spot.getCategory();
		if(category == null) {
			return result;
		}
		int type = category.getType();
		if(type == Category.TYPE_AIRPORT || type == Category.TYPE_BUS_STATION
				||  type == Category.TYPE_TRAIN_STATION  || type == Category.TYPE_WHARF) {
			result = true;
		}
		return result;
	}
	
	/***
	 * 最后一个poi是否是酒店
	 * @param route
	 * @return
	 */
	public static boolean lastPOIIsHotelType(Route route) {
	    // A null route gives false; otherwise the check delegates to the list overload.
	    if (route == null) {
            return false;
        } else {
            return lastPOIIsHotelType(route.getScheduledSpots());
        }
	    
	}
	
	/**
	 * True only when the last entry's Spot has the hotel category; a null or empty list and any
	 * null link give false.
	 */
	public static boolean lastPOIIsHotelType(List<ScheduledSpot> scheduledSpots) {
		boolean result = false;

		if(scheduledSpots == null || scheduledSpots.size() <= 0) {
			return result;
		}
		ScheduledSpot scheduledSpot = scheduledSpots.get(scheduledSpots.size() - 1);
		if(scheduledSpot == null) {
			return result;
		}
		Spot spot = scheduledSpot.getSpot();
		if(spot == null) {
			return result;
		}
		Category category = spot.getCategory();
		if(category == null) {
			return result;
		}
		int type = category.getType();
		if(type == Category.TYPE_HOTEL) {
			result = true;
		}
		return result;
	}
	
	
	/**
	 * 判断下一个行程的对接交通的开始时间
	 * @param nextRoute
	 * @return
	 */
	public static boolean judgeSSpotIsStartAirTime(Route nextRoute) {
		// Applies only when the next day opens with two station stops, and reads the TrafficRoute
		// of its first stop. It returns true when the arrival hour from TimesUtils.getHour is
		// below 4. It also returns true when either the computed or the stored across-days value
		// is above 0. The trip list must be non-empty.
		boolean result = false;
		if(nextRoute == null) {
			return result;
		}
		boolean hasStart = judgeBigTrafficHasStart(nextRoute);
		if(hasStart) {
			List<ScheduledSpot> scheduledSpotsNext = nextRoute.getScheduledSpots();
			ScheduledSpot scheduledSpotNext = scheduledSpotsNext.get(0);
			TrafficRoute trafficRoute = scheduledSpotNext.getTrafficRoute();
			if(trafficRoute != null) {
				long arriveTime = trafficRoute.getArriveTime();
				int hour = TimesUtils.getHour(arriveTime);
				if(hour < 4) {
					result = true;
					return result;
				}
			}
			
			if(trafficRoute != null) {
				int routeAcrossDays = trafficRoute.getAcrossDays();
				long duration = trafficRoute.getDuration();
				List<TrafficTrip> trips = trafficRoute.getTrips();
				int size = trips.size();
				TrafficTrip depTrip = trips.get(0);
				TrafficTrip arrTrip = trips.get(size - 1);
				// The day crossing is measured in the arrival time zone, from the first trip's
				// departure time and zone, the last trip's arrival zone and the total duration.
				// Both zone values are multiplied by 1000 before the call.
				int acrossDays = TimeUtil.getAcrossDaysInEndTimeZone(
						depTrip.getDepTime(), 
						depTrip.getDepTimezone() * 1000L, 
						arrTrip.getArrTimezone() * 1000L, 
						duration);
				if(acrossDays > 0 || routeAcrossDays > 0) {
					result = true;
					return result;
				}
			}
		}
		return result;
	}
	
	/***
	 * 判断最后一个大型交通如机场是否跨天
	 * @param route
	 * @return
	 */
	public static boolean judgeSSpotIsEndTrafficAndAcross(Route route) {
		// Applies when the day ends with two station stops and reads the second-to-last stop's
		// TrafficRoute. Unlike judgeSSpotIsStartAirTime, only the computed crossing counts; the
		// stored across-days value and the arrival hour are not used. The stop list must be
		// non-null.
		boolean result = false;
		if(route == null) {
			return result;
		}
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		boolean hasEnd = judgeBigTrafficHas(scheduledSpots);
		if(hasEnd) {
			ScheduledSpot scheduledSpot = scheduledSpots.get(scheduledSpots.size() - 2);
			TrafficRoute trafficRoute = scheduledSpot.getTrafficRoute();
			if(trafficRoute != null) {
				long duration = trafficRoute.getDuration();
				List<TrafficTrip> trips = trafficRoute.getTrips();
				int size = trips.size();
				TrafficTrip depTrip = trips.get(0);
				TrafficTrip arrTrip = trips.get(size - 1);
				int acrossDays = TimeUtil.getAcrossDaysInEndTimeZone(
						depTrip.getDepTime(), 
						depTrip.getDepTimezone() * 1000L, 
						arrTrip.getArrTimezone() * 1000L, 
						duration);
				if(acrossDays > 0) {
					result = true;
					return result;
				}
			}
		}
		return result;
	}
	
	/**
	 * 将行程中的酒店去掉，使数据变得单纯
	 * @param journey
	 */
	public static void removeJourneyHotel(Journey journey) {
		if(journey == null) {
			return;
		}
		List<Route> routes = journey.getRoutes();
		if(routes == null) {
			return;
		}
		for (Route route : routes) {
			if(route == null) {
				continue;
			}
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
			if(scheduledSpots == null || scheduledSpots.size() < 0) {
				return;
			}
			// Removal goes through the iterator so the list can shrink safely during the walk.
			Iterator<ScheduledSpot> iterator = scheduledSpots.iterator();
			while(iterator.hasNext()) {
				ScheduledSpot scheduledSpot = iterator.next();
				if(scheduledSpot == null) {
					continue;
				}
				Spot spot = scheduledSpot.getSpot();
				if(spot == null) {
					continue;
				}
				Category category = spot.getCategory();
				if(category != null && category.getType() == Category.TYPE_HOTEL) {
					iterator.remove();
				}
			}
		}
	}
	
	/**
	 * 将行程中的大型交通去掉，使数据变得单纯
	 * @param journey
	 */
	public static void removeJourneyBigTraffic(Journey journey) {
		if(journey == null) {
			return;
		}
		List<Route> routes = journey.getRoutes();
		if(routes == null) {
			return;
		}
		for (Route route : routes) {
			if(route == null) {
				continue;
			}
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
			if(scheduledSpots == null || scheduledSpots.size() < 0) {
				return;
			}
			// Removes all five station categories defined by isCategoryTypeSpencal, and uses the
			// iterator for the same reason as removeJourneyHotel.
			Iterator<ScheduledSpot> iterator = scheduledSpots.iterator();
			while(iterator.hasNext()) {
				ScheduledSpot scheduledSpot = iterator.next();
				if(scheduledSpot == null) {
					continue;
				}
				Spot spot = scheduledSpot.getSpot();
				if(spot == null) {
					continue;
				}
				Category category = spot.getCategory();
				if(category != null && isCategoryTypeSpencal(category.getType())) {
					iterator.remove();
				}
			}
		}
	}
	
	/***
	 * POI设置 统计提示内容
	 * @return
	 */
	public static List<WarnPoiHolder> statisticWarnPOIList(Journey journey,SparseBooleanArray groupEditArray) {
		// Builds a warning holder for each day whose edit flag is true; days missing from the
		// array default to true. It returns null for a null journey or route list. A day is
		// included only when it has closing-time warnings, or, for days with more than two stops,
		// a traffic-timing warning. groupEditArray must be non-null.
		List<WarnPoiHolder> holdersList = null;
		if(journey == null) {
			return holdersList;
		}
		List<Route> routes = journey.getRoutes();
		if(routes == null) {
			return holdersList;
		}
		holdersList = new ArrayList<WarnPoiHolder>();
		for (int i = 0; i < routes.size(); i++) {
			Route route = routes.get(i);
			if(route == null) {
				continue;
			}
			boolean isEdit = groupEditArray.get(i, true);
			if(isEdit) {
				List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
				if(scheduledSpots == null || scheduledSpots.size() <= 0) {
					continue;
				}
				WarnPoiHolder holder = new WarnPoiHolder();
				holder.setDay("Day" + (i + 1));
				List<Spot> spots = new ArrayList<Spot>();
				for (int k = 0; k < scheduledSpots.size(); k++) {
					ScheduledSpot scheduledSpot = scheduledSpots.get(k);
					if(scheduledSpot == null) {
						continue;
					}
					Spot spot = scheduledSpot.getSpot();
					if(spot == null) {
						continue;
					}
					// Hotels and stations have no opening hours to break, so only visitable stops
					// are checked.
					if(isSpencel(spot)) {
						continue;
					}
					
					BusinessHours businessHours = spot.getBusinessHours();
					if(businessHours == null) {
						continue;
					}
					long endTime = scheduledSpot.getEndTime();
					long closeTime = businessHours.getCloseTime();
					// A close time of 0 is treated as unknown and never warns. The opening time is
					// not checked here.
					if(endTime > closeTime && closeTime > 0) {
						spots.add(spot);
						holder.setTimeText(FreeTripApp.getInstance().getString(R.string.open_close_time));
					}
				}
				holder.setBusinessTime(spots);
				// With two or fewer stops, the ending station pair would leave no earlier stop to
				// compare against, so only the closing-time warnings apply.
				if(scheduledSpots.size() > 2) {
				    if(judgeBigTrafficHas(scheduledSpots)) {
				        // The second-to-last stop is the departing station. Any earlier stop that
				        // starts or ends after it departs triggers the message. For example, with
				        // 5 stops, stop 2 ending after stop 3's start sets it.
				        ScheduledSpot sSpot = scheduledSpots.get(scheduledSpots.size() - 2);
				        long trafficStartTime = sSpot.getStartTime();
				        for (int j = scheduledSpots.size() - 3; j >= 0; j--) {
				            ScheduledSpot scheduledSpot = scheduledSpots.get(j);
				            if(scheduledSpot != null) {
				                long endTime = scheduledSpot.getEndTime();
				                long startTime = scheduledSpot.getStartTime();
				                if(endTime > trafficStartTime || startTime > trafficStartTime) {
				                    holder.setPoiMore(FreeTripApp.getInstance().getString(R.string.poi_more_traffic_time));
				                    break;
				                }
				            }
				        }
				    }
				    if((holder.getBusinessTime() != null && holder.getBusinessTime().size() > 0) || (!TextUtils.isEmpty(holder.getPoiMore()))) {
				            holdersList.add(holder);
				        }
				} else {
				    if((holder.getBusinessTime() != null && holder.getBusinessTime().size() > 0)) {
				        holdersList.add(holder);
				    }
				}
			}
		}
		return holdersList;
	}
	
	/**
	 * 是否是需要特殊处理的categroy，如大型交通，酒店
	 * @param spot
	 * @return
	 */
	private static boolean isSpencel(Spot spot) {
		// Matches the hotel category plus the same five station categories as
		// isCategoryTypeSpencal.
		boolean result = false;
		if(spot == null) {
			return result;
		}
		Category category = spot.getCategory();
		if(category == null) {
			return result;
		}
		int type = category.getType();
		if(type == Category.TYPE_HOTEL) {
			result = true;
		} else if(type == Category.TYPE_TRAIN_STATION) {
			result = true;
		} else if(type == Category.TYPE_BUS_STATION) {
			result = true;
		} else if(type == Category.TYPE_WHARF) {
			result = true;
		} else if(type == Category.TYPE_AIRPORT) {
			result = true;
		} else if(type == Category.TYPE_SUBWAY_STATION) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 判断一个集合，它的最后两个元素是否是交通型poi
	 * @param scheduledSpots
	 * @return
	 */
	public static boolean judgeBigTrafficHas(List<ScheduledSpot> scheduledSpots) {
		// The list and its last two entries must be non-null. The result is true only when both of
		// the last two stops are station categories.
		boolean result = false;
		if(scheduledSpots.size() <2) {
			return result;
		}
		Spot spotLast = scheduledSpots.get(scheduledSpots.size() - 1).getSpot();
		Spot spotLastTop = scheduledSpots.get(scheduledSpots.size() - 2).getSpot();
		if(spotLast == null || spotLastTop == null) {
			return result;
		}
		if(spotLast.getCategory() == null || spotLastTop.getCategory() == null) {
			return result;
		}
		if(isCategoryTypeSpencal(spotLast.getCategory().getType()) 
				&& isCategoryTypeSpencal(spotLastTop.getCategory().getType())) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 判断一天的前两个元素是否是交通型poi
	 * @param route
	 * @return
	 */
	public static boolean judgeBigTrafficHasStart(Route route) {
		// Mirrors judgeBigTrafficHas for the first two stops. The route's stop list and those two
		// entries must be non-null.
		boolean result = false;
		if(route == null) {
			return result;
		}
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if(scheduledSpots.size() <2) {
			return result;
		}
		Spot spotFirst = scheduledSpots.get(0).getSpot();
		Spot spotOne = scheduledSpots.get(1).getSpot();
		if(spotFirst == null || spotOne == null) {
			return result;
		}
		if(spotFirst.getCategory() == null || spotOne.getCategory() == null) {
			return result;
		}
		if(isCategoryTypeSpencal(spotFirst.getCategory().getType()) 
				&& isCategoryTypeSpencal(spotOne.getCategory().getType())) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 是否有poi点的开始时间不在营业时间内
	 * @param route
	 * @return
	 */
	public static boolean isOverTime(Route route) {
		// Stops at the first stop whose start time falls outside its opening hours. A null route
		// or an empty day gives false.
		boolean result = false;
		if(route == null) {
			return result;
		}
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if(scheduledSpots == null || scheduledSpots.size() == 0) {
			return result;
		}
		for (ScheduledSpot scheduledSpot : scheduledSpots) {
			if(isScheduleSpotOverTime(scheduledSpot)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * A start time of 0 or less is treated as unscheduled. Open and close both 0 mean no hours are
	 * known. The bounds are inclusive: with open 100 and close 200, a start of 200 passes and 250
	 * fails. With open 100 and close 0, any start above 100 fails because it exceeds the close
	 * time.
	 */
	public static boolean isScheduleSpotOverTime(ScheduledSpot scheduledSpot) {
		boolean result = false;
		
		if(scheduledSpot == null) {
			return result;
		}
		long startTime = scheduledSpot.getStartTime();
		if(startTime <= 0) {
			return result;
		}
		
		Spot spot = scheduledSpot.getSpot();
		if(spot == null) {
			return result;
		}
		BusinessHours businessHours = spot.getBusinessHours();
		if(businessHours == null) {
			return result;
		}
		long openTime = businessHours.getOpenTime();
		long closeTime = businessHours.getCloseTime();
		if(openTime == 0 && closeTime == 0) {
			return result;
		}
		
		if(openTime > startTime || closeTime < startTime) {
			result = true;
		}
		
		return result;
	}
}
