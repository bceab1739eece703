package com.elverex.freetrip.backend;

import com.google.gson.reflect.TypeToken;
import com.up.freetrip.domain.journey.preferences.FlightPreference;
import com.up.freetrip.domain.map.Coordinate;
import com.up.freetrip.domain.map.Leg;
import com.up.freetrip.domain.map.Maneuver;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.param.traffic.TrafficRouteParam;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Replacement of the app's backend (which can't be had here): traffic computed from positions.
 * Legs between spots: road distance = 1.4 x straight line, a speed for the transportation, a fee
 * from the city's taxi and bus prices. Routes between cities: flights between airports and trains
 * between stations at fixed daily departure times, direct or with one stop at a hub airport, and a
 * train to a city with an airport followed by a flight.
 */
class Traffics {
	static final int DRIVE = 1000;
	static final int WALK = 1001;
	static final int TRANSIT = 1002;
	static final int FLIGHT = 1010;
	static final int TRAIN = 1011;
	/** 每天的航班、火车出发时刻（小时） */
	private static final double[] FLIGHT_SLOTS = { 8, 12.5, 17, 21.5 };
	private static final double[] TRAIN_SLOTS = { 7.5, 10, 14, 18 };
	private static final long MINUTES_5 = 300000L;

	private final Data d;

	Traffics(Data data) {
		d = data;
	}

	// ----- 地点之间 -----

	/** jsonSpots 中相邻两点各一段；transportation 未给时近处步行、远处驾车 */
	List<Traffic> legs(BackendServer.Req q) {
		Spot[] spots = q.json("jsonSpots", Spot[].class);
		int mode = q.num("transportation", 0);
		List<Traffic> list = new ArrayList<Traffic>();
		for (int i = 0; i + 1 < spots.length; i++) {
			list.add(leg(spots[i], spots[i + 1], mode));
		}
		return list;
	}

	Traffic leg(Spot from, Spot to, int mode) {
		float dist = (float) (Data.meters(from.getPosition(), to.getPosition()) * 1.4);
		if (mode != WALK && mode != TRANSIT && mode != DRIVE) {
			mode = dist < 1500 ? WALK : DRIVE;
		}
		// 速度（米/分钟）：步行 50、公共交通 250、驾车 500
		double speed = mode == WALK ? 50 : mode == TRANSIT ? 250 : 500;
		City city = from.getCity() != null ? d.cityById.get(from.getCity().getCityId()) : null;
		float fee = 0;
		if (city != null && mode == TRANSIT) {
			fee = city.getBusFee();
		} else if (city != null && mode == DRIVE) {
			fee = city.getTaxiStartFee() + Math.max(0, dist / 1000 - city.getTaxiStartDistance()) * city.getTaxiFeePerKM();
		}
		Traffic t = new Traffic();
		t.setTrafficId((from.getPoiId() * 1000000L + to.getPoiId()) * 10 + mode - DRIVE);
		t.setOriginSpotId(from.getPoiId());
		t.setDestSpotId(to.getPoiId());
		t.setDistance(dist);
		t.setDuration((long) (dist / speed * 60000));
		t.setFee(Math.round(fee));
		t.setTransportation(mode);
		t.setExist(Traffic.TRAFFIC_EXIST);
		t.setType(Traffic.TRAFFIC_TYPE_COMMON);
		t.setDirectionRoute(Data.GSON.toJson(directions(from, to, mode, dist)));
		return t;
	}

	/** 行程里相邻两点间的交通（与 leg 同样的值） */
	TrafficRoute spotRoute(Spot from, Spot to) {
		return Data.copy(leg(from, to, 0), TrafficRoute.class);
	}

	/** 地图上的路线：两点间的折线和文字说明 */
	private static Leg directions(Spot from, Spot to, int mode, float dist) {
		Leg leg = new Leg();
		leg.setCoordinateSystem(2000);
		List<Coordinate> line = new ArrayList<Coordinate>();
		for (int i = 0; i <= 4; i++) {
			Coordinate c = new Coordinate();
			c.setLatitude(from.getPosition().getLatitude() + (to.getPosition().getLatitude() - from.getPosition().getLatitude()) * i / 4);
			c.setLongitude(from.getPosition().getLongitude() + (to.getPosition().getLongitude() - from.getPosition().getLongitude()) * i / 4);
			line.add(c);
		}
		leg.setPolyline(line);
		double bearing = Math.toDegrees(Math.atan2(to.getPosition().getLongitude() - from.getPosition().getLongitude(),
				to.getPosition().getLatitude() - from.getPosition().getLatitude()));
		String[] names = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
		String dir = names[(int) Math.round((bearing + 360) % 360 / 45) % 8];
		String how = mode == WALK ? "步行" : mode == TRANSIT ? "乘坐公共交通" : "驾车";
		String len = dist < 1000 ? Math.round(dist) + "米" : String.format("%.1f公里", dist / 1000);
		List<Maneuver> steps = new ArrayList<Maneuver>();
		steps.add(maneuver("从" + from.getTitle() + "出发，向" + dir + how + len));
		steps.add(maneuver("到达" + to.getTitle()));
		leg.setManeuvers(steps);
		return leg;
	}

	private static Maneuver maneuver(String text) {
		Maneuver m = new Maneuver();
		m.setInstruction(text);
		return m;
	}

	// ----- 城市之间 -----

	/**
	 * 大交通：每组参数一条，按航班偏好从可选交通中挑。参数的时刻因段而异（应用按行程算出）：去程（国内到国外）
	 * 是目的地第一天第一个地点的开始，要在它之前一小时到达；回程（国外到国内）是最后一个地点的结束，加上从它到
	 * 机场的车程，之后一小时出发（参数不说最后一个是哪个地点，车程取城市里离机场最远的地点的）；其余是两天之间的一段，时刻是前一天最后一个地点的结束，这一段在新的一天 9 点（与组成行程时一样）后出发，
	 * 14 点前到达，下午还排得下当天的地点。
	 */
	List<TrafficRoute> routesForParams(BackendServer.Req q) {
		List<TrafficRouteParam> params = q.json("jsonTrafficRouteParams", new TypeToken<List<TrafficRouteParam>>() {
		}.getType());
		FlightPreference pref = q.json("jsonFlightPreference", FlightPreference.class);
		List<TrafficRoute> list = new ArrayList<TrafficRoute>();
		for (TrafficRouteParam p : params) {
			List<TrafficRoute> options = options(p.getDepCityId(), p.getArrCityId());
			boolean fromHome = d.countryOfCity.get(p.getDepCityId()) == 0;
			boolean toHome = d.countryOfCity.get(p.getArrCityId()) == 0;
			if (fromHome && !toHome) {
				list.add(choose(options, 0, p.getDepTime() - Data.HOUR, pref));
			} else if (toHome && !fromHome) {
				list.add(choose(options, p.getDepTime() + longestRide(p.getDepCityId()) + Data.HOUR, Long.MAX_VALUE, pref));
			} else {
				list.add(choose(options, 9 * Data.HOUR, 14 * Data.HOUR, pref));
			}
		}
		return list;
	}

	/** 城市里的地点到机场的车程中最长的，按应用的估法：直线距离，1.5 公里内步行 50 米/分钟，其余驾车 500 米/分钟 */
	private long longestRide(long cityId) {
		Spot airport = d.station(cityId, Category.TYPE_AIRPORT);
		long longest = 0;
		for (Spot s : d.spotsOfCity(cityId)) {
			double m = airport == null ? 0 : Data.meters(s.getPosition(), airport.getPosition());
			longest = Math.max(longest, (long) (m / (m < 1500 ? 50 : 500) * 60000));
		}
		return longest;
	}

	/** 两城市间全部可选交通，按出发时刻排序 */
	List<TrafficRoute> routesBetween(BackendServer.Req q) {
		return Data.page(options(q.lng("depCityId"), q.lng("arrCityId")), q.start(), q.count());
	}

	TrafficRoute choose(List<TrafficRoute> options, long after, FlightPreference pref) {
		return choose(options, after, Long.MAX_VALUE, pref);
	}

	/**
	 * 在 after（出发地当地时刻）之后出发、arriveBy（到达地当地时刻，次日加一天）之前到达的交通中挑一条：偏好
	 * 0 最便宜、1 舒适（直达且不早于 9 点）、2 最快、其它最早出发；isDirect 为 1 时只要直达。没有可选交通时为 null。
	 */
	TrafficRoute choose(List<TrafficRoute> options, long after, long arriveBy, FlightPreference pref) {
		final int preference = pref == null ? 3 : pref.getPreference();
		boolean direct = pref != null && pref.getIsDirect() == 1 || preference == 1;
		if (preference == 1) {
			after = Math.max(after, 9 * Data.HOUR);
		}
		List<TrafficRoute> list = new ArrayList<TrafficRoute>();
		for (TrafficRoute r : options) {
			if (r.getDepartureTime() >= after && arrival(r) <= arriveBy && (!direct || r.getTrips().size() == 1)) {
				list.add(r);
			}
		}
		if (list.isEmpty()) {
			// 当天赶不上时取最早的一班；限到达时刻的取最早到的一班
			for (TrafficRoute r : options) {
				if (!direct || r.getTrips().size() == 1) {
					list.add(r);
				}
			}
			if (arriveBy < Long.MAX_VALUE && !list.isEmpty()) {
				TrafficRoute first = list.get(0);
				for (TrafficRoute r : list) {
					first = arrival(r) < arrival(first) ? r : first;
				}
				return first;
			}
		}
		if (list.isEmpty()) {
			return null;
		}
		Collections.sort(list, new Comparator<TrafficRoute>() {
			@Override
			public int compare(TrafficRoute a, TrafficRoute b) {
				switch (preference) {
				case 0: return Float.compare(a.getFee(), b.getFee());
				case 2: return Long.compare(a.getDuration(), b.getDuration());
				default: return Long.compare(a.getDepartureTime(), b.getDepartureTime());
				}
			}
		});
		return list.get(0);
	}

	/** 到达时刻（到达地当地时刻，跨天的加上天数） */
	private static long arrival(TrafficRoute r) {
		return r.getArriveTime() + r.getAcrossDays() * Data.DAY;
	}

	/** 直达航班、经枢纽转机的航班和火车，按出发时刻排序 */
	List<TrafficRoute> options(long depCityId, long arrCityId) {
		List<TrafficRoute> list = new ArrayList<TrafficRoute>();
		City dep = d.city(depCityId);
		City arr = d.city(arrCityId);
		double dist = Data.meters(dep.getPosition(), arr.getPosition());
		Spot depAir = d.station(depCityId, Category.TYPE_AIRPORT);
		Spot arrAir = d.station(arrCityId, Category.TYPE_AIRPORT);
		if (depAir != null && arrAir != null && dist > 100000) {
			for (double slot : FLIGHT_SLOTS) {
				list.add(route(trip(FLIGHT, depAir, arrAir, (long) (slot * Data.HOUR), 0)));
			}
			City hub = hub(dep, arr, dist);
			if (hub != null) {
				Spot hubAir = d.station(hub.getCityId(), Category.TYPE_AIRPORT);
				TrafficTrip first = trip(FLIGHT, depAir, hubAir, 7 * Data.HOUR, 0);
				// 转机留两小时
				long next = first.getArrTime() + 2 * Data.HOUR;
				next = (next + MINUTES_5 - 1) / MINUTES_5 * MINUTES_5;
				List<TrafficTrip> trips = new ArrayList<TrafficTrip>();
				trips.add(first);
				trips.add(trip(FLIGHT, hubAir, arrAir, next % Data.DAY, 1));
				list.add(route(trips));
			}
		}
		Spot depRail = d.station(depCityId, Category.TYPE_TRAIN_STATION);
		Spot arrRail = d.station(arrCityId, Category.TYPE_TRAIN_STATION);
		if (depRail != null && arrRail != null && dist < 1000000) {
			for (double slot : TRAIN_SLOTS) {
				list.add(route(trip(TRAIN, depRail, arrRail, (long) (slot * Data.HOUR), 0)));
			}
		}
		TrafficRoute railAir = railAir(dep, arr, depRail, arrAir, dist);
		if (railAir != null) {
			list.add(railAir);
		}
		Collections.sort(list, new Comparator<TrafficRoute>() {
			@Override
			public int compare(TrafficRoute a, TrafficRoute b) {
				return Long.compare(a.getDepartureTime(), b.getDepartureTime());
			}
		});
		return list;
	}

	/** 转机城市：有机场、绕路不超过三成的城市中总路程最短的 */
	private City hub(City dep, City arr, double direct) {
		City best = null;
		double bestDist = direct * 1.3;
		for (City c : d.cities) {
			if (c.getCityId() == dep.getCityId() || c.getCityId() == arr.getCityId()
					|| d.station(c.getCityId(), Category.TYPE_AIRPORT) == null) {
				continue;
			}
			double via = Data.meters(dep.getPosition(), c.getPosition()) + Data.meters(c.getPosition(), arr.getPosition());
			if (via < bestDist && Data.meters(dep.getPosition(), c.getPosition()) > 100000
					&& Data.meters(c.getPosition(), arr.getPosition()) > 100000) {
				best = c;
				bestDist = via;
			}
		}
		return best;
	}

	/**
	 * 先乘早班火车到有机场的城市，再从那里的机场飞往目的地（两站之间自行换乘）：火车不超过 1000 公里、
	 * 总路程不超过直达的 1.5 倍的城市中总路程最短的；没有时为 null
	 */
	private TrafficRoute railAir(City dep, City arr, Spot depRail, Spot arrAir, double direct) {
		if (depRail == null || arrAir == null) {
			return null;
		}
		City best = null;
		double bestDist = direct * 1.5;
		for (City c : d.cities) {
			double rail = Data.meters(dep.getPosition(), c.getPosition());
			double via = rail + Data.meters(c.getPosition(), arr.getPosition());
			if (c.getCityId() != dep.getCityId() && c.getCityId() != arr.getCityId()
					&& d.station(c.getCityId(), Category.TYPE_TRAIN_STATION) != null
					&& d.station(c.getCityId(), Category.TYPE_AIRPORT) != null && rail < 1000000 && via < bestDist
					&& Data.meters(c.getPosition(), arr.getPosition()) > 100000) {
				best = c;
				bestDist = via;
			}
		}
		if (best == null) {
			return null;
		}
		TrafficTrip first = trip(TRAIN, depRail, d.station(best.getCityId(), Category.TYPE_TRAIN_STATION), (long) (TRAIN_SLOTS[0] * Data.HOUR), 0);
		// 换乘到机场留三小时
		long next = first.getArrTime() + 3 * Data.HOUR;
		next = (next + MINUTES_5 - 1) / MINUTES_5 * MINUTES_5;
		List<TrafficTrip> trips = new ArrayList<TrafficTrip>();
		trips.add(first);
		trips.add(trip(FLIGHT, d.station(best.getCityId(), Category.TYPE_AIRPORT), arrAir, next % Data.DAY, 1));
		return route(trips);
	}

	/**
	 * 一段航班或火车。depTime 是出发地当地时刻，到达时刻按两地时区换成到达地当地时刻，跨天记在
	 * acrossDays。航班 40 分钟加 750 公里/小时，火车按 1.2 倍线路长度、150 公里/小时。
	 */
	TrafficTrip trip(int mode, Spot from, Spot to, long depTime, int seq) {
		City depCity = d.city(from.getCity().getCityId());
		City arrCity = d.city(to.getCity().getCityId());
		double km = Data.meters(from.getPosition(), to.getPosition()) / 1000;
		if (mode == TRAIN) {
			km *= 1.2;
		}
		long duration = mode == FLIGHT ? (long) ((40 + km / 750 * 60) * 60000) : (long) (km / 150 * Data.HOUR);
		duration = (duration + MINUTES_5 - 1) / MINUTES_5 * MINUTES_5;
		long depTz = depCity.getTimeZone() / 1000;
		long arrTz = arrCity.getTimeZone() / 1000;
		long arrLocal = depTime + duration + (arrTz - depTz) * 1000;
		int hour = (int) (depTime / Data.HOUR);
		// 早班贵、晚班便宜；机票以人民币计，火车票以出发地的货币计
		float price = (float) (mode == FLIGHT ? 400 + km * 0.5 : (30 + km * 0.35) * d.rate(depCity.getCityId()))
				* (hour < 10 ? 1.1f : hour < 16 ? 1f : 0.85f);
		long country = d.countryOfCity.get(depCity.getCityId());
		String operatorCode = mode == FLIGHT ? d.airline.get(country)[0] : "RW";
		String operator = mode == FLIGHT ? d.airline.get(country)[1]
				: (country == 0 ? "中国" : d.country(country).getCountryName()) + "铁路";
		String code = operatorCode + (100 + (from.getPoiId() + to.getPoiId() + depTime / MINUTES_5) % 900);

		TrafficTrip t = new TrafficTrip();
		t.setTripId(((from.getPoiId() * 1000000L + to.getPoiId()) * 2 + (mode == TRAIN ? 1 : 0)) * 1000 + depTime / MINUTES_5);
		t.setSeq(seq);
		t.setDepStationId(from.getPoiId());
		t.setArrStationId(to.getPoiId());
		t.setDepStation(from.getTitle());
		t.setArrStation(to.getTitle());
		t.setDepCode(from.getCode());
		t.setArrCode(to.getCode());
		t.setDepCity(d.thinCity(depCity.getCityId()));
		t.setArrCity(d.thinCity(arrCity.getCityId()));
		t.setDepTimezone(depTz);
		t.setArrTimezone(arrTz);
		t.setDepTime(depTime);
		t.setArrTime(Math.floorMod(arrLocal, Data.DAY));
		t.setAcrossDays((int) Math.floorDiv(arrLocal, Data.DAY));
		t.setDuration(duration);
		t.setCode(code);
		t.setTransportation(mode);
		t.setPrice(Math.round(price));
		t.setTripDist((float) (km * 1000));
		t.setProvider(operator);
		t.setOperator(operator);
		t.setOperatorCode(operatorCode);
		t.setGrade(mode == FLIGHT ? "经济舱" : "二等座");
		t.setExist(0);

		TrafficTripNode n = new TrafficTripNode();
		n.setNodeId(t.getTripId());
		n.setSeq(0);
		n.setDepStationId(t.getDepStationId());
		n.setArrStationId(t.getArrStationId());
		n.setDepStation(t.getDepStation());
		n.setArrStation(t.getArrStation());
		n.setDepCode(t.getDepCode());
		n.setArrCode(t.getArrCode());
		n.setDepCity(t.getDepCity());
		n.setArrCity(t.getArrCity());
		n.setDepTimezone(depTz);
		n.setArrTimezone(arrTz);
		n.setDepTime(t.getDepTime());
		n.setArrTime(t.getArrTime());
		n.setAcrossDays(t.getAcrossDays());
		n.setDuration(duration);
		n.setCode(code);
		n.setTransportation(mode);
		n.setPrice(t.getPrice());
		n.setTripDist(t.getTripDist());
		n.setProvider(operator);
		n.setOperator(operator);
		n.setOperatorCode(operatorCode);
		n.setGrade(t.getGrade());
		n.setModel(mode == FLIGHT ? "A320" : "动车组");
		n.setWeekDays(127);
		n.setExist(0);
		List<TrafficTripNode> nodes = new ArrayList<TrafficTripNode>();
		nodes.add(n);
		t.setNodes(nodes);
		t.setNodeCount(1);
		return t;
	}

	/** 由编号还原一段交通（编号由 trip 按两站、方式、出发时刻编成） */
	TrafficTrip tripById(long tripId) {
		long depTime = tripId % 1000 * MINUTES_5;
		long rest = tripId / 1000;
		int mode = rest % 2 == 1 ? TRAIN : FLIGHT;
		long pair = rest / 2;
		return trip(mode, d.spot(pair / 1000000L), d.spot(pair % 1000000L), depTime, 0);
	}

	TrafficRoute route(TrafficTrip trip) {
		List<TrafficTrip> trips = new ArrayList<TrafficTrip>();
		trips.add(trip);
		return route(trips);
	}

	/** 由一段或多段交通组成一条大交通；总时长从第一段出发算到最后一段到达，费用折成人民币 */
	TrafficRoute route(List<TrafficTrip> trips) {
		TrafficTrip first = trips.get(0);
		TrafficTrip last = trips.get(trips.size() - 1);
		long elapsed = 0;
		float fee = 0;
		float dist = 0;
		int days = 0;
		long clock = first.getDepTime() - first.getDepTimezone() * 1000;
		for (TrafficTrip t : trips) {
			long dep = t.getDepTime() - t.getDepTimezone() * 1000;
			while (dep < clock) {
				dep += Data.DAY;
			}
			elapsed += dep - clock + t.getDuration();
			clock = dep + t.getDuration();
			fee += t.getTransportation() == FLIGHT ? t.getPrice() : t.getPrice() / d.rate(t.getDepCity().getCityId());
			dist += t.getTripDist();
		}
		days = (int) Math.floorDiv(first.getDepTime() + elapsed + (last.getArrTimezone() - first.getDepTimezone()) * 1000, Data.DAY);
		TrafficRoute r = new TrafficRoute();
		r.setTrafficId(first.getTripId() * 10 + trips.size());
		r.setCode(first.getCode());
		r.setType(Traffic.TRAFFIC_TYPE_SPECIAL);
		r.setTransportation(first.getTransportation());
		r.setOriginSpotId(first.getDepStationId());
		r.setDestSpotId(last.getArrStationId());
		r.setDepartureTime(first.getDepTime());
		r.setArriveTime(last.getArrTime());
		r.setDuration(elapsed);
		r.setFee(fee);
		r.setDistance(dist);
		r.setAcrossDays(days);
		r.setExist(Traffic.TRAFFIC_EXIST);
		r.setTrips(trips);
		return r;
	}
}
