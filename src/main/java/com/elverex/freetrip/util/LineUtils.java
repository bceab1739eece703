/*
 * Static helpers over a line's teams, nodes, hotels and traffic trips: they pick the checked or
 * cheapest team, build deduplicated summaries (departure cities, dates, day/night labels,
 * destinations, hotels, trips), and test whether a hotel or trip is among those a line supplies.
 * Traffic trips are deduplicated by code through containsFlight. The recommendation check chooses
 * its candidate list by group position: the first group uses line trips departing inside China,
 * the last uses those departing outside, and any other uses the checked team's node at that
 * position. Null input mostly yields null rather than an empty collection.
 */
package com.elverex.freetrip.util;

import android.text.TextUtils;

import com.elverex.freetrip.core.util.RegionUtil;
import com.elverex.freetrip.object.OrderedCityDay;
import com.elverex.freetrip.object.StaticsLine;
import com.elverex.freetrip.object.StaticsLineTrafficTripHotels;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.item.TeamNode;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LineUtils {
	/**
	 * 返回已被选中的团
	 * @param line
	 * @return
	 */
	public static Team getSelectTeamFromLine(Line line){
		// Null when the line is null or has no teams; otherwise the first checked team, or null if
		// none is checked.
		Team res = null;
		if(null != line && null != line.getTeams() && line.getTeams().size() > 0){
			List<Team> teams = line.getTeams();
			res = getSelectTeamFromLine(teams);
		}
		return res;
	}

	/** 返回已被选中的团 */
	public static Team getSelectTeamFromLine(List<Team> teams) {
		Team team = null;
		for (Team t : teams) {
			// isChecked == 1 marks the selected team; the loop stops at the first match, so with
			// several checked teams the earliest one wins.
			if (t.getIsChecked() == 1) {
				team = t;
				break;
			}
		}
		return team;
	}

	/** 寻找全部团线路中，价格最小团的相应位置
	 *  @return 返回添加项的位置 */
	public static int getTeamListLowestPrice(List<Team> allTeamList) {
		int index = 0;
		// Zero or one team gives index 0, which callers use as the insertion position at the head.
		if (allTeamList == null || allTeamList.size() <= 0 || allTeamList.size() == 1) {
			// 如果已选列表为空，返回0，即在头部添加
			return index;
		}

		Team lowestPriceTeam = allTeamList.get(0);
		// Scans from index 1 against the running minimum; the strict > keeps the earlier team on
		// ties, so prices [300, 200, 200] give 1. Null entries are skipped.
		for (int i = 1; i < allTeamList.size(); i++) {
			Team team = allTeamList.get(i);
			if(team != null){
				if (lowestPriceTeam.getPrice() > team.getPrice()) {
					lowestPriceTeam = team;
					index = i;
				}
			}
		}

		return index;
	}
	
	/**
	 * 按顺序用/将出发城市字符串连接
	 * @param allTeamList
	 * @param maxLength：设置所返回字符串的最大长度
	 * @return
	 */
	public static String depCityNameString(List<Team> allTeamList, int maxLength){
		String res = "";
		if(null == allTeamList){
			return res;
		}
		
		List<City> mDepCities = new ArrayList<City>();
		StringBuilder sb = new StringBuilder();
		// Keeps first-seen order and drops repeated departure cities using List.contains, i.e.
		// City.equals; a city with an empty name is still remembered but adds nothing to the text.
		// Teams from cities [A, B, A] give "A/B".
		for(Team t : allTeamList){
			City depCity = t.getDepCity();
			if(!mDepCities.contains(depCity)){
				if(null != depCity) {
					String depCityName = depCity.getCityName();
					if (!TextUtils.isEmpty(depCityName)) {
						sb.append(depCityName).append("/");
					}
					mDepCities.add(depCity);
				}
			}
		}
		
		res = sb.toString();
		if(res.length() > 0){
			// Removes the trailing "/" left by the last append.
			res = res.substring(0, res.length() - 1);
		}
		
		//如果后面的字符串太长，截断
		if(res.length() > maxLength){
			res = StringUtils.cutLongString(res, maxLength);
		}
		
		return res;
	}

	/** 酒店是否推荐在机票接口返回的酒店中， */
	public static boolean isHotelInPlaneHotel(Spot selectHotel, List<Spot> hotels) {
		boolean isInPlaneHotel = false;
		if (selectHotel == null || hotels == null || hotels.size() < 1) {
			isInPlaneHotel = false;
		} else {
			for (Spot hotel : hotels) {
				// Matches by poi id, so a different Spot instance for the same poi counts as
				// present.
				if (hotel != null && hotel.getPoiId() == selectHotel.getPoiId()) {
					isInPlaneHotel = true;
					break;
				}
			}
		}

		return isInPlaneHotel;
	}

	/** 替代酒店中，除当前所选酒店以外的所有酒店 */
	public static List<Spot> getMoreHotelToReplace(Spot selectHotel, List<Spot> planeHotels) {
		List<Spot> moreHotelToReplace = null;
		// Returns null, not an empty list, when either input is missing or the list is empty; a
		// non-null result can still be empty if every hotel shares the selected poi id.
		if (selectHotel == null || planeHotels == null || planeHotels.size() < 1) {
			moreHotelToReplace = null;
		} else {
			moreHotelToReplace = new ArrayList<Spot>();
			for (Spot hotel : planeHotels) {
				if (hotel != null && hotel.getPoiId() != selectHotel.getPoiId()) {
					moreHotelToReplace.add(hotel);
				}
			}
		}

		return moreHotelToReplace;
	}

	/** 按数组中相邻的城市来组合集合， */
	public static List<OrderedCityDay> getOrderedCityPlayDay(List<TeamNode> nodes) {
		List<OrderedCityDay> orderedcityDay = null;
		if (nodes == null) {
			return orderedcityDay;
		} else {
			orderedcityDay = new ArrayList<OrderedCityDay>();

			// Groups consecutive nodes by city id: cities A, A, B, A give [A:2, B:1, A:1]. Null
			// nodes or cities are skipped without closing a group, so A, null, A gives [A:2].
			for (int i = 0; i < nodes.size(); i++) {
				TeamNode tNode = nodes.get(i);
				if(tNode != null){
					City cityTmp = tNode.getCity();
					if(cityTmp != null){
						if (orderedcityDay.size() == 0) {
							OrderedCityDay ocd = new OrderedCityDay();
							ocd.setCity(cityTmp);
							ocd.setPlayDayCount(1);
							orderedcityDay.add(ocd);
						} else {
							long id = cityTmp.getCityId();
							// Only the last group is compared, so a city that comes back after
							// another city starts a new group instead of adding to its earlier
							// one.
							OrderedCityDay ocdTmp = orderedcityDay.get(orderedcityDay.size() - 1);
							if (ocdTmp.getCity().getCityId() == id) {
								ocdTmp.setPlayDayCount(ocdTmp.getPlayDayCount() + 1);
							} else {
								OrderedCityDay ocd = new OrderedCityDay();
								ocd.setCity(cityTmp);
								ocd.setPlayDayCount(1);
								orderedcityDay.add(ocd);
							}
						}
					}
				}
			}
		}

		return orderedcityDay;
	}

	/** 取出第一天的交通（国内到国外的航班） */
	public static List<TrafficTrip> getTrafficTripsStart(List<TrafficTrip> trafficTrips) {
		List<TrafficTrip> ttseList = null;
		if (trafficTrips == null || trafficTrips.size() <= 0) {
			ttseList = null;
		} else {
			ttseList = new ArrayList<TrafficTrip>();
			// Keeps trips whose departure city is inside China as decided by RegionUtil from the
			// city's WGS84 position, dropping later trips whose code is already kept; trips with
			// no departure city are ignored.
			for (int k = 0; k < trafficTrips.size(); k++) {
				TrafficTrip trafficTrip = trafficTrips.get(k);
				City city = trafficTrip.getDepCity();
				if (city != null) {
					Position position = city.getPosition();
					boolean isInn = RegionUtil.isInsideChinaByWGS84(position.getLatitude(), position.getLongitude());
					// China
					if (isInn && !containsFlight(trafficTrip, ttseList)) {
						ttseList.add(trafficTrip);
					}

				}
			}
		}

		return ttseList;
	}

	/** 取出最后一天的交通（国外到国内到航班） */
	public static List<TrafficTrip> getTrafficTripsStartEnd(List<TrafficTrip> trafficTrips) {
		List<TrafficTrip> ttseList = null;
		if (trafficTrips == null || trafficTrips.size() <= 0) {
			ttseList = null;
		} else {
			ttseList = new ArrayList<TrafficTrip>();
			for (int k = 0; k < trafficTrips.size(); k++) {
				TrafficTrip trafficTrip = trafficTrips.get(k);
				City city = trafficTrip.getDepCity();
				if (city != null) {
					Position position = city.getPosition();
					boolean isInn = RegionUtil.isInsideChinaByWGS84(position.getLatitude(), position.getLongitude());
					// Same scan as getTrafficTripsStart with the test inverted: the departure city
					// must be outside China.
					if (!isInn && !containsFlight(trafficTrip, ttseList)) {
						ttseList.add(trafficTrip);
					}

				}
			}
		}
		return ttseList;
	}

	/** 移除过期的团 */
	public static Line removeExpirationTimeTeam(Line line) {
		Line line0 = null;
		if (line == null) {
			return line0;
		} else {
			List<Team> teams = line.getTeams();
			if (teams != null && teams.size() > 0) {
				// Drops every team whose departure date (epoch millis) is before the current time,
				// removing through the iterator so the loop survives the removal. A null or empty
				// team list returns null instead of the line.
				for (Iterator<Team> iterator = teams.iterator(); iterator.hasNext();) {
					Team team = iterator.next();
					long date = team.getDepartureDate();
					if (System.currentTimeMillis() > date) {
						iterator.remove();
					}
				}
			} else {
				return line0;
			}
		}

		return line;
	}

	/** 按去重的原则，返回城市、酒店、时间、天夜、城市信息 */
	public static StaticsLine getStaticsLineInfo(Line line) {
		if (line != null) {

			List<Team> teams = line.getTeams();

			if (teams == null) {
				return null;
			}

			List<City> mDepCities = new ArrayList<City>();
			List<Long> mDepData = new ArrayList<Long>();
			List<String> mDayNight = new ArrayList<String>();
			List<Spot> mHotels = new ArrayList<Spot>();
			List<City> mDestCities = new ArrayList<City>();

			for (Team t : teams) {
				if(t != null){
					// Each attribute is collected in first-seen order without duplicates, using
					// List.contains and thus the element types' equals.
					long t_depDate = t.getDepartureDate();
					if (!mDepData.contains(t_depDate)) {
						mDepData.add(t_depDate);
					}

					City t_depCity = t.getDepCity();
					if (!mDepCities.contains(t_depCity)) {
						mDepCities.add(t_depCity);
					}

					int t_dayCount = t.getDayCount();
					int t_nightCount = t.getNightCount();
					String dayNight = "";

					// Builds labels such as "5天4晚"; a zero day count gives just "4晚", and both
					// counts zero give an empty label that is not collected.
					if (t_dayCount > 0) {
						dayNight += t_dayCount + "天";
					}
					if (t_nightCount > 0) {
						dayNight += t_nightCount + "晚";
					}
					if (!mDayNight.contains(dayNight)) {
						if (!TextUtils.isEmpty(dayNight)) {
							mDayNight.add(dayNight);
						}
					}

					List<TeamNode> nodes = t.getNodes();
					if (nodes == null || nodes.size() <= 0) {
						// A team without nodes still contributes its date, departure city and
						// label; only its destinations and hotels are skipped.
						continue;
					}

					for (TeamNode tn : nodes) {
						if(tn != null){
							City c = tn.getCity();
							if (c != null) {
								if (!mDestCities.contains(c)) {
									mDestCities.add(c);
								}

							}

							List<Spot> hotels = tn.getHotels();
							if (hotels == null || hotels.size() <= 0) {
								// Skips only this node's hotels; its city was already recorded
								// above.
								continue;
							}

							for (Spot s : hotels) {
								if (!mHotels.contains(s)) {
									mHotels.add(s);
								}
							}

						}
					}
				}
			}

			StaticsLine sl = new StaticsLine();
			sl.setmDayNight(mDayNight);
			sl.setmDepCities(mDepCities);
			sl.setmDepData(mDepData);
			sl.setmDestCities(mDestCities);
			sl.setmHotels(mHotels);

			return sl;
		}

		return null;
	}

	/** 计算交通信息和酒店信息 */
	public static StaticsLineTrafficTripHotels getLineTrafficTripHotelsInfo(Line line) {
		if (line != null) {
			List<Team> teams = line.getTeams();

			if (teams == null) {
				return null;
			}

			List<Spot> mHotels = new ArrayList<Spot>();
			List<TrafficTrip> mTrafficTrip = new ArrayList<TrafficTrip>();
			for (Team t : teams) {
				if(t != null){
					List<TeamNode> nodes = t.getNodes();
					if (nodes == null || nodes.size() <= 0) {
						continue;
					}

					// Hotels are deduplicated with equals, traffic trips by code via
					// containsFlight.
					for (TeamNode tn : nodes) {
						if(tn != null){
							List<Spot> hotels = tn.getHotels();
							if (hotels != null && hotels.size() > 0) {
								for (Spot s : hotels) {
									if (s != null && !mHotels.contains(s)) {
										mHotels.add(s);
									}
								}
							}

							List<TrafficTrip> traffics = tn.getTraffics();
							if (traffics != null && traffics.size() > 0) {
								for (TrafficTrip tTrip : traffics) {
									if (tTrip != null) {
										if (!containsFlight(tTrip, mTrafficTrip)) {
											mTrafficTrip.add(tTrip);
										}
									}
								}
							}
						}
					}
				}
			}

			// Line-level trips are merged after node trips, so when both carry the same code the
			// node's trip is the one kept.
			List<TrafficTrip> trafficTrips = line.getTrafficTrips();
			if (trafficTrips != null && trafficTrips.size() > 0) {
				for (TrafficTrip tt : trafficTrips) {
					if (tt != null) {
						if (!containsFlight(tt, mTrafficTrip)) {
							mTrafficTrip.add(tt);
						}

					}
				}
			}

			StaticsLineTrafficTripHotels trafficTripHotels = new StaticsLineTrafficTripHotels();

			trafficTripHotels.setSpots(mHotels);
			trafficTripHotels.setTrafficTrip(mTrafficTrip);

			return trafficTripHotels;
		}

		return null;
	}

	/** 判断集合中是否存在指定的航班号 */
	private static boolean containsFlight(TrafficTrip tTrip, List<TrafficTrip> trafficTrip) {
		boolean contains = false;
		if (trafficTrip == null || trafficTrip.size() <= 0) {
			contains = false;
		} else {
			// Match is by exact code; a list entry with a null code never matches, and a null code
			// on tTrip matches nothing.
			for (TrafficTrip trip : trafficTrip) {
				String code = trip.getCode();
				if (code != null && code.equals(tTrip.getCode())) {
					contains = true;
					break;
				}
			}
		}

		return contains;
	}

	/**
	 * 返回团中去重后的行程城市
	 * @param tm
	 * @return
	 */
	public static List<City> getTeamCities(Team tm) {
		List<City> cities = null;
		if (null != tm) {
			List<TeamNode> teamNode = tm.getNodes();
			if (null != teamNode) {
				cities = new ArrayList<City>();
				for (TeamNode tn : teamNode) {
					if(tn != null){
						City city = tn.getCity();
						if (null != city) {
							// Deduplicated with City.equals in node order; null comes back only
							// when the team or its node list is null, an empty list when no node
							// has a city.
							if (!cities.contains(city)) {
								cities.add(city);
							}
						}
					}
					
				}
			}
		}

		return cities;
	}

	/** 返回团中去重后的行程城市id，团或节点为空时返回null */
	public static Set<Long> getTeamCityIds(Team tm) {
		List<City> cities = getTeamCities(tm);
		if (cities == null) {
			return null;
		}
		// LinkedHashSet keeps the city order of getTeamCities and also collapses distinct City
		// objects that share an id.
		Set<Long> cityIds = new LinkedHashSet<Long>();
		for (City city : cities) {
			cityIds.add(city.getCityId());
		}
		return cityIds;
	}

	/** 返回已选团中指定位置节点的交通 */
	public static List<TrafficTrip> getTrafficTripByGroup(int row, Line line) {

		List<TrafficTrip> tripList = null;

		if (null == line) {
			return null;
		}

		Team tm = getSelectTeamFromLine(line);

		if (null != tm) {
			List<TeamNode> nodes = tm.getNodes();
			if (null == nodes) {
				return null;
			}

			int count = nodes.size();
			// An out-of-range row, a line without a checked team or a null node yields null;
			// otherwise the node's own traffic list is returned.
			if (row >= 0 && row < count) {
				TeamNode tn = nodes.get(row);
				if(tn != null){
					tripList = tn.getTraffics();
				}
			}
		}

		return tripList;
	}

	static boolean isTrafficTripInPlaneHotels(TrafficTrip trafficTrip, List<TrafficTrip> trips) {
		boolean result = false;
		if (trafficTrip == null || trips == null || trips.size() <= 0) {
			return result;
		}

		String origin = trafficTrip.getCode();
		for (TrafficTrip trip : trips) {
			String code = trip.getCode();
			// Case-insensitive code comparison; an empty or null code on either side never
			// matches.
			if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(code) && origin.equalsIgnoreCase(code)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/** 交通是否推荐为机票返回的 */
	public static boolean isTrafficTripInPlaneHotels(TrafficTrip trip, Line line, int parrentIndex, int groupCount) {
		if (line == null) {
			return false;
		}

		// Position 0 is tested first, so with groupCount 1 the start list is used; the last
		// position uses trips departing outside China, and any other position uses the checked
		// team's node at that index.
		if (parrentIndex == 0) {
			List<TrafficTrip> lineTrips = line.getTrafficTrips();
			List<TrafficTrip> startTrips = getTrafficTripsStart(lineTrips);
			return isTrafficTripInPlaneHotels(trip, startTrips);

		} else if (parrentIndex == groupCount - 1) {
			List<TrafficTrip> lineTrips = line.getTrafficTrips();
			List<TrafficTrip> endTrips = getTrafficTripsStartEnd(lineTrips);

			return isTrafficTripInPlaneHotels(trip, endTrips);
		} else {
			
			List<TrafficTrip> groupTrips = getTrafficTripByGroup(parrentIndex, line);
			return isTrafficTripInPlaneHotels(trip, groupTrips);
		}
	}

	/** 获取匹配的交通 */
	public static List<TrafficTrip> getSutableTrip(TrafficTrip trip, List<TrafficTrip> trips) {
		if (trip == null || trips == null || trips.size() < 1) {
			return null;
		}

		City depCity = trip.getDepCity();
		City arrCity = trip.getArrCity();
		String code = trip.getCode();

		if (depCity == null || arrCity == null) {
			return null;
		}

		List<TrafficTrip> datas = new ArrayList<TrafficTrip>();
		for (TrafficTrip t : trips) {
			if(t != null){
				City oDepCity = t.getDepCity();
				City oArrCity = t.getArrCity();
				String oCode = t.getCode();

				if (oDepCity == null || oArrCity == null) {
					continue;
				}

				// Alternatives are trips with the same departure and arrival city ids but a
				// different code; TextUtils.equals treats two null codes as equal, so such a pair
				// is excluded. Returns null for missing input or cities, otherwise a possibly
				// empty list.
				if (oDepCity.getCityId() == depCity.getCityId() && oArrCity.getCityId() == arrCity.getCityId()) {
					if (!TextUtils.equals(code, oCode)) {
						datas.add(t);
					}
				}
			}
		}

		return datas;
	}
	
}
