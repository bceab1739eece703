package com.elverex.freetrip.backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.up.freetrip.domain.Constants;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.item.TeamNode;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.journey.preferences.FlightPreference;
import com.up.freetrip.domain.journey.preferences.HotelPreference;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement of the app's backend (which can't be had here): journeys. Proposals, demos and
 * customized journeys are composed from the data (cities and days, spots of the requested themes
 * spread over the days, a hotel each night, traffic between spots and between cities). User
 * journeys posted to /journey/journey are kept in memory with server ids and versions; a delta
 * (journey modify 2) is applied route by route and spot by spot (modify 1 add, 2 update, 3 delete).
 */
class Journeys {
	/** 每天最多安排的游玩地点 */
	private static final int SIGHTS_PER_DAY = 4;

	private final Data d;
	private final Traffics mTraffics;
	private final Places mPlaces;
	private final Map<Long, Journey> mStored = new LinkedHashMap<Long, Journey>();
	private final Set<Long> mDeleted = new HashSet<Long>();
	private final Map<String, Long> mShared = new HashMap<String, Long>();
	/** 上传行程的令牌（按行程编号），令牌所属的帐号（设备登记时得知） */
	private final Map<Long, String> mOwners = new HashMap<Long, String>();
	private final Map<String, Long> mAccounts = new HashMap<String, Long>();
	private long mNextJourneyId = 100001;
	private long mNextId = 1000001;

	Journeys(Data data, Traffics traffics, Places places) {
		d = data;
		mTraffics = traffics;
		mPlaces = places;
	}

	/** 组成一个行程所需的条件 */
	static class Plan {
		List<Long> cityIds = new ArrayList<Long>();
		List<Integer> dayCounts = new ArrayList<Integer>();
		List<Long> themeIds = new ArrayList<Long>();
		long depDateTime;
		long depCityId = -1;
		long returnCityId = -1;
		int hotelPriority = 3;
		List<Float> stars;
		FlightPreference flight;
		/** 指定的酒店（线路产品），按城市 */
		Map<Long, Spot> hotels = new HashMap<Long, Spot>();
	}

	// ----- 系统行程 -----

	List<Journey> demos() {
		List<Journey> list = new ArrayList<Journey>();
		for (JsonObject spec : d.journeys) {
			if (spec.has("isDemo") && spec.get("isDemo").getAsInt() == 1) {
				list.add(proposal(spec));
			}
		}
		return list;
	}

	/** 一个国家的推荐行程（不带每天的安排） */
	List<Journey> proposals(BackendServer.Req q) {
		long countryId = q.lng("countryId");
		List<Journey> list = new ArrayList<Journey>();
		for (JsonObject spec : d.journeys) {
			long firstCity = spec.getAsJsonArray("cityIds").get(0).getAsLong();
			if (d.countryOfCity.get(firstCity) == countryId) {
				Journey j = proposal(spec);
				j.setRoutes(null);
				list.add(j);
			}
		}
		return Data.page(list, q.start(), q.count());
	}

	Journey systemJourney(BackendServer.Req q) {
		long id = q.lng("journeyId");
		for (JsonObject spec : d.journeys) {
			if (spec.get("journeyId").getAsLong() == id) {
				return proposal(spec);
			}
		}
		synchronized (this) {
			return mStored.get(id);
		}
	}

	/** 数据里的推荐行程：从今天起 30 天后出发 */
	private Journey proposal(JsonObject spec) {
		Plan p = new Plan();
		p.cityIds = Data.GSON.fromJson(spec.get("cityIds"), Data.LONG_LIST);
		p.dayCounts = Data.GSON.fromJson(spec.get("dayCounts"), new TypeToken<List<Integer>>() {
		}.getType());
		p.themeIds = Data.GSON.fromJson(spec.get("themeIds"), Data.LONG_LIST);
		p.depCityId = spec.get("depCityId").getAsLong();
		p.depDateTime = Data.daysFromToday(30);
		Journey j = compose(p);
		j.setJourneyId(spec.get("journeyId").getAsLong());
		j.setJourneyName(spec.get("journeyName").getAsString());
		j.setProposalReason(spec.get("proposalReason").getAsString());
		j.setProposal(Journey.PROPOSAL);
		j.setSource(Journey.SOURCE_CLASSIC);
		j.setIsDemo(spec.has("isDemo") ? spec.get("isDemo").getAsInt() : Journey.NO_DEMO);
		return j;
	}

	// ----- 定制 -----

	/** 按城市、天数、主题、酒店和航班偏好定制 */
	List<Journey> customize(BackendServer.Req q) {
		Plan p = new Plan();
		p.cityIds = q.json("jsonCityIds", Data.LONG_LIST);
		p.dayCounts = q.json("jsonDayCounts", new TypeToken<List<Integer>>() {
		}.getType());
		if (p.cityIds == null || p.cityIds.isEmpty()) {
			throw new IllegalArgumentException("jsonCityIds 为空");
		}
		p.themeIds = new ArrayList<Long>(Data.orEmpty(q.<List<Long>>json("jsonThemeIds", Data.LONG_LIST)));
		p.depDateTime = q.lng("depDateTime", Data.daysFromToday(1));
		// hasInternationalTraffic 为 1 时不要往返的国际交通
		if (q.num("hasInternationalTraffic", 0) != 1) {
			p.depCityId = q.lng("depCityId", -1);
			p.returnCityId = q.lng("returnCityId", -1);
		}
		p.hotelPriority = q.num("hotelPriority", 3);
		p.stars = q.json("jsonStars", new TypeToken<List<Float>>() {
		}.getType());
		p.flight = new FlightPreference();
		p.flight.setPreference(q.num("trafficPriority", 3));
		p.flight.setIsDirect(q.num("direct", 0));
		List<Journey> list = new ArrayList<Journey>();
		list.add(compose(p));
		return Data.page(list, q.start(), q.count());
	}

	/** 按线路产品的团期定制：城市、酒店和出发日期来自团期，团期天数平分到各城市 */
	List<Journey> customizeLine(BackendServer.Req q) {
		long itemId = q.lng("itemId");
		long teamId = q.lng("teamId", -1);
		for (Line line : d.lines) {
			if (line.getItemId() != itemId) {
				continue;
			}
			for (Team team : line.getTeams()) {
				if (teamId > 0 && team.getTeamId() != teamId) {
					continue;
				}
				Plan p = new Plan();
				int nodes = team.getNodes().size();
				for (int i = 0; i < nodes; i++) {
					TeamNode node = team.getNodes().get(i);
					p.cityIds.add(node.getCity().getCityId());
					p.dayCounts.add(team.getDayCount() / nodes + (i < team.getDayCount() % nodes ? 1 : 0));
					p.hotels.put(node.getCity().getCityId(), node.getHotels().get(0));
				}
				p.themeIds = new ArrayList<Long>(Data.orEmpty(q.<List<Long>>json("jsonThemeIds", Data.LONG_LIST)));
				p.depCityId = team.getDepCity().getCityId();
				p.depDateTime = team.getDepartureDate();
				Journey j = compose(p);
				j.setSource(Journey.SOURCE_ITEM);
				j.setJourneyName(line.getTitle());
				j.setProductPrice(team.getPrice());
				j.setProductUrl(line.getLink());
				j.setProviderName(line.getProvider().getProviderName());
				j.setProviderLogoUrl(line.getProvider().getLogo());
				Line thin = Data.copy(line, Line.class);
				List<Team> teams = new ArrayList<Team>();
				teams.add(team);
				thin.setTeams(teams);
				j.setLine(thin);
				List<Journey> list = new ArrayList<Journey>();
				list.add(j);
				return Data.page(list, q.start(), q.count());
			}
		}
		throw new BackendServer.NotFound("没有线路 " + itemId + " 的团期 " + teamId);
	}

	/**
	 * 组成行程。每天 9 点开始，按主题匹配多少、是否著名、评分挑选城市里的景点、购物和娱乐，每次从
	 * 排在前面、当天还来得及的三个中取最早能到（路程加等开门）的；到新城市的第一天先安排大交通（起止两站），除最后一天外
	 * 以酒店结束，最后一天以回程大交通结束。
	 */
	Journey compose(Plan p) {
		int total = 0;
		for (int i = 0; i < p.cityIds.size(); i++) {
			total += dayCount(p, i);
		}
		City home = p.depCityId > 0 ? d.city(p.depCityId) : null;
		City back = p.returnCityId > 0 ? d.city(p.returnCityId) : home;
		City prev = home;
		Set<Long> used = new HashSet<Long>();
		List<Route> routes = new ArrayList<Route>();
		List<City> cities = new ArrayList<City>();
		String depCode = null;
		String returnCode = null;
		float budget = 0;
		int dayIndex = 0;
		for (int ci = 0; ci < p.cityIds.size(); ci++) {
			City city = d.city(p.cityIds.get(ci));
			cities.add(d.thinCity(city.getCityId()));
			List<Spot> candidates = ranked(city.getCityId(), p.themeIds);
			Spot hotel = p.hotels.get(city.getCityId());
			if (hotel == null) {
				List<Spot> hotels = mPlaces.hotels(city.getCityId(),
						candidates.subList(0, Math.min(candidates.size(), SIGHTS_PER_DAY * 2)), p.hotelPriority, p.stars);
				hotel = hotels.isEmpty() ? null : hotels.get(0);
			}
			for (int k = 0; k < dayCount(p, ci); k++, dayIndex++) {
				boolean lastDay = dayIndex == total - 1;
				List<ScheduledSpot> list = new ArrayList<ScheduledSpot>();
				long clock = 9 * Data.HOUR;
				Spot at = null;
				if (k == 0 && prev != null && prev.getCityId() != city.getCityId()) {
					TrafficRoute tr = mTraffics.choose(mTraffics.options(prev.getCityId(), city.getCityId()),
							(dayIndex == 0 ? 8 : 9) * Data.HOUR, p.flight);
					if (tr != null) {
						at = addStations(list, tr);
						clock = list.get(list.size() - 1).getEndTime();
						budget += tr.getFee();
						if (dayIndex == 0) {
							depCode = tr.getCode();
						}
					}
				}
				long limit = 19 * Data.HOUR;
				TrafficRoute ret = null;
				if (lastDay && back != null && back.getCityId() != city.getCityId()) {
					ret = mTraffics.choose(mTraffics.options(city.getCityId(), back.getCityId()), 16 * Data.HOUR, p.flight);
					if (ret != null) {
						Spot station = d.spot(ret.getTrips().get(0).getDepStationId());
						limit = ret.getDepartureTime() - Data.stay(station) - Data.HOUR;
					}
				}
				for (int n = 0; n < SIGHTS_PER_DAY; n++) {
					Spot next = null;
					long nextStart = Long.MAX_VALUE;
					int fits = 0;
					for (Spot s : candidates) {
						if (used.contains(s.getPoiId()) || fits == 3) {
							continue;
						}
						long start = Math.max(clock + (at == null ? 0 : mTraffics.leg(at, s, 0).getDuration()), Data.openTime(s));
						if (start + Data.stay(s) > Math.min(limit, Data.closeTime(s))) {
							continue;
						}
						fits++;
						if (start < nextStart) {
							next = s;
							nextStart = start;
						}
					}
					if (next == null) {
						break;
					}
					used.add(next.getPoiId());
					list.add(scheduled(next, nextStart, nextStart + Data.stay(next)));
					clock = nextStart + Data.stay(next);
					at = next;
				}
				if (!lastDay && hotel != null) {
					long start = clock + (at == null ? 0 : mTraffics.leg(at, hotel, 0).getDuration());
					list.add(scheduled(hotel, start, start + Data.stay(hotel)));
					budget += hotel.getConsumption() / d.rate(city.getCityId());
				}
				if (ret != null) {
					addStations(list, ret);
					budget += ret.getFee();
					returnCode = ret.getCode();
				}
				Route r = new Route();
				r.setCity(d.thinCity(city.getCityId()));
				r.setSequenceNumber(dayIndex);
				r.setDateTime(p.depDateTime + dayIndex * Data.DAY);
				float cost = 0;
				for (int i = 0; i < list.size(); i++) {
					ScheduledSpot ss = list.get(i);
					ss.setSequenceNumber(i);
					if (ss.getSpot().getConsumption() > 0 && !Data.isStation(ss.getSpot())) {
						cost += ss.getSpot().getConsumption();
					}
					if (i + 1 < list.size() && ss.getTrafficRoute() == null) {
						ss.setTraffic(mTraffics.spotRoute(ss.getSpot(), list.get(i + 1).getSpot()));
						ss.setNextSpotId(list.get(i + 1).getSpot().getPoiId());
						cost += ss.getTraffic().getFee();
					}
				}
				r.setScheduledSpots(list);
				r.setTotalCost(cost);
				r.setTotalTime(list.isEmpty() ? 0 : list.get(list.size() - 1).getEndTime() - list.get(0).getStartTime());
				routes.add(r);
				budget += cost / d.rate(city.getCityId());
			}
			prev = city;
		}
		List<Theme> themes = new ArrayList<Theme>();
		for (long id : p.themeIds) {
			if (d.themeById.containsKey(id)) {
				themes.add(Data.thinTheme(d.themeById.get(id)));
			}
		}
		long now = System.currentTimeMillis();
		StringBuilder name = new StringBuilder();
		int sights = 0;
		for (City c : cities) {
			name.append(name.length() > 0 ? "-" : "").append(c.getCityName());
		}
		for (Route r : routes) {
			for (ScheduledSpot ss : r.getScheduledSpots()) {
				sights += Data.isSight(ss.getSpot()) ? 1 : 0;
			}
		}
		Journey j = new Journey();
		j.setJourneyName(name + "" + total + "日游");
		j.setCoverUrl(d.city(p.cityIds.get(0)).getCoverUrl());
		j.setCity(cities.get(0));
		j.setOverview("共" + total + "天，游览" + sights + "个地点");
		j.setDayCount(total);
		j.setNightCount(Math.max(0, total - 1));
		j.setThemes(themes);
		j.setThemeCount(themes.size());
		j.setBudget(Math.round(budget));
		if (home != null) {
			j.setDepartureCity(d.thinCity(home.getCityId()));
		}
		if (back != null) {
			j.setReturnArriveCity(d.thinCity(back.getCityId()));
		}
		j.setDepartureArriveCity(cities.get(0));
		j.setReturnCity(cities.get(cities.size() - 1));
		j.setDepartureTrafficCode(depCode);
		j.setReturnTrafficCode(returnCode);
		j.setDepartureDateTime(p.depDateTime);
		j.setDepartureTime(p.depDateTime);
		j.setReturnDateTime(p.depDateTime + (total - 1) * Data.DAY);
		j.setCreateTime(now);
		j.setModifyTime(now);
		j.setRoutes(routes);
		j.setCities(cities);
		j.setSource(Journey.SOURCE_CUSTOM);
		j.setStatus(Journey.STATUS_PASS);
		j.setAvailable(Journey.AVAILABLE);
		j.setOwner(Journey.OWNER_SYS);
		j.setIsDemo(Journey.NO_DEMO);
		HotelPreference hp = new HotelPreference();
		hp.setPreference(p.hotelPriority);
		j.setHotelPreference(hp);
		j.setFlightPreference(p.flight);
		return j;
	}

	private static int dayCount(Plan p, int i) {
		return i < p.dayCounts.size() && p.dayCounts.get(i) > 0 ? p.dayCounts.get(i) : 1;
	}

	/** 城市里可游玩的地点：匹配的主题多的在前，其次著名、评分高 */
	private List<Spot> ranked(long cityId, final List<Long> themeIds) {
		List<Spot> list = new ArrayList<Spot>();
		for (Spot s : d.spotsOfCity(cityId)) {
			if (Data.isSight(s)) {
				list.add(s);
			}
		}
		Collections.sort(list, new Comparator<Spot>() {
			@Override
			public int compare(Spot a, Spot b) {
				if (matches(a) != matches(b)) {
					return matches(b) - matches(a);
				}
				if (a.getIsFamous() != b.getIsFamous()) {
					return b.getIsFamous() - a.getIsFamous();
				}
				return Float.compare(b.getPoint(), a.getPoint());
			}

			private int matches(Spot s) {
				int n = 0;
				for (long id : themeIds) {
					n += Data.hasTheme(s, id) ? 1 : 0;
				}
				return n;
			}
		});
		return list;
	}

	/** 大交通的起止两站：出发站带 trafficRoute，到站时间取最后一段的到达时刻；返回到达的站 */
	private Spot addStations(List<ScheduledSpot> list, TrafficRoute tr) {
		List<TrafficTrip> trips = tr.getTrips();
		Spot dep = d.spot(trips.get(0).getDepStationId());
		Spot arr = d.spot(trips.get(trips.size() - 1).getArrStationId());
		long depTime = trips.get(0).getDepTime();
		long arrTime = trips.get(trips.size() - 1).getArrTime();
		ScheduledSpot from = scheduled(dep, depTime - Data.stay(dep), depTime);
		from.setTrafficRoute(tr);
		from.setNextSpotId(arr.getPoiId());
		list.add(from);
		list.add(scheduled(arr, arrTime, arrTime + Data.stay(arr)));
		return arr;
	}

	private ScheduledSpot scheduled(Spot spot, long start, long end) {
		ScheduledSpot ss = new ScheduledSpot();
		ss.setSpot(d.thinSpot(spot));
		ss.setStartTime(start);
		ss.setEndTime(end);
		return ss;
	}

	// ----- 用户行程 -----

	/**
	 * 上传行程。新行程（journeyId 不大于 0，或同 uuId 的已存行程）整体保存，配上服务器编号、版本，回
	 * 整个行程（用户的行程，不再是范例）；modify 为 2 的增量先比版本：比服务器旧时回 60001 和服务器的行程，已删除的回 60000，
	 * 否则逐项应用，回带上新编号和新版本的增量。
	 */
	synchronized Journey upload(BackendServer.Req q) {
		Journey in = q.json("jsonJourney", Journey.class);
		long id = in.getJourneyId();
		if (id > 0 && mDeleted.contains(id)) {
			q.statusCode = Constants.STATUS_CODE_OBJECT_DELETED;
			return in;
		}
		Journey old = id > 0 ? mStored.get(id) : null;
		if (old == null && in.getUuId() != null) {
			for (Journey j : mStored.values()) {
				if (in.getUuId().equals(j.getUuId())) {
					old = j;
				}
			}
		}
		if (in.getModify() == Journey.MODIFY_UPDATE) {
			if (old == null) {
				throw new BackendServer.NotFound("没有行程 " + id);
			}
			if (in.getVersion() < old.getVersion()) {
				q.statusCode = Constants.STATUS_CODE_OBJECT_UPDATED;
				return old;
			}
			applyDelta(old, in);
			old.setVersion(old.getVersion() + 1);
			in.setVersion(old.getVersion());
			return in;
		}
		Journey j = Data.copy(in, Journey.class);
		j.setJourneyId(old != null ? old.getJourneyId() : mNextJourneyId++);
		j.setVersion(old != null ? old.getVersion() + 1 : 1);
		j.setModify(Journey.MODIFY_NULL);
		j.setOwner(Journey.OWNER_USER);
		j.setIsDemo(Journey.NO_DEMO);
		if (j.getRoutes() != null) {
			for (Route r : j.getRoutes()) {
				assignIds(r, false);
			}
		}
		mStored.put(j.getJourneyId(), j);
		mOwners.put(j.getJourneyId(), q.token);
		return j;
	}

	/** 设备登记：请求的令牌属于登记的帐号 */
	synchronized void bind(BackendServer.Req q) {
		mAccounts.put(q.token, q.<Account>json("jsonAccount", Account.class).getAccountId());
	}

	/** 请求令牌的帐号的行程概要（不带每天的安排）：同一令牌或同一帐号的令牌上传的 */
	synchronized List<Journey> accountJourneys(BackendServer.Req q) {
		Long account = mAccounts.get(q.token);
		List<Journey> list = new ArrayList<Journey>();
		for (Journey j : mStored.values()) {
			String owner = mOwners.get(j.getJourneyId());
			if (q.token.equals(owner) || account != null && account.equals(mAccounts.get(owner))) {
				Journey summary = Data.copy(j, Journey.class);
				summary.setRoutes(null);
				list.add(summary);
			}
		}
		return list;
	}

	private void applyDelta(Journey old, Journey delta) {
		List<Route> routes = old.getRoutes() == null ? new ArrayList<Route>() : old.getRoutes();
		for (Route r : Data.orEmpty(delta.getRoutes())) {
			Route target = route(routes, r.getRouteId());
			if (r.getModify() == Route.MODIFY_DELETE) {
				routes.remove(target);
			} else if (r.getModify() == Route.MODIFY_ADD || target == null) {
				assignIds(r, true);
				Route copy = Data.copy(r, Route.class);
				copy.setModify(Route.MODIFY_NULL);
				routes.add(copy);
			} else if (r.getModify() == Route.MODIFY_UPDATE) {
				List<ScheduledSpot> spots = target.getScheduledSpots();
				for (ScheduledSpot ss : Data.orEmpty(r.getScheduledSpots())) {
					ScheduledSpot same = null;
					for (ScheduledSpot s : spots) {
						if (s.getScheduledSpotId() == ss.getScheduledSpotId()) {
							same = s;
						}
					}
					spots.remove(same);
					if (ss.getModify() != Route.MODIFY_DELETE) {
						if (ss.getModify() == Route.MODIFY_ADD || same == null) {
							ss.setScheduledSpotId(mNextId++);
						}
						ScheduledSpot copy = Data.copy(ss, ScheduledSpot.class);
						copy.setModify(0);
						spots.add(copy);
					}
				}
				Collections.sort(spots, new Comparator<ScheduledSpot>() {
					@Override
					public int compare(ScheduledSpot a, ScheduledSpot b) {
						return a.getSequenceNumber() - b.getSequenceNumber();
					}
				});
				target.setSequenceNumber(r.getSequenceNumber());
				target.setDateTime(r.getDateTime());
				target.setCity(r.getCity());
			}
		}
		Collections.sort(routes, new Comparator<Route>() {
			@Override
			public int compare(Route a, Route b) {
				return a.getSequenceNumber() - b.getSequenceNumber();
			}
		});
		old.setRoutes(routes);
		old.setBudget(delta.getBudget());
		old.setDayCount(delta.getDayCount());
		old.setNightCount(delta.getNightCount());
		if (delta.getCities() != null) {
			old.setCities(delta.getCities());
		}
		old.setModifyTime(delta.getModifyTime());
		old.setDepartureDateTime(delta.getDepartureDateTime());
		old.setDepartureCity(delta.getDepartureCity());
		old.setReturnArriveCity(delta.getReturnArriveCity());
	}

	private static Route route(List<Route> routes, long routeId) {
		for (Route r : routes) {
			if (r.getRouteId() == routeId) {
				return r;
			}
		}
		return null;
	}

	/** 配服务器编号：fresh 为 true 时全部换新，否则只给没有编号的；修改标记清零 */
	private void assignIds(Route r, boolean fresh) {
		if (fresh || r.getRouteId() <= 0) {
			r.setRouteId(mNextId++);
		}
		if (r.getScheduledSpots() != null) {
			for (ScheduledSpot ss : r.getScheduledSpots()) {
				if (fresh || ss.getScheduledSpotId() <= 0) {
					ss.setScheduledSpotId(mNextId++);
				}
				if (!fresh) {
					ss.setModify(0);
				}
			}
		}
		if (!fresh) {
			r.setModify(Route.MODIFY_NULL);
		}
	}

	/** 用户行程；已删除的回 404 和 60000，不是用户行程时找推荐行程 */
	Journey userJourney(BackendServer.Req q) {
		long id = q.lng("journeyId");
		synchronized (this) {
			if (mDeleted.contains(id)) {
				q.statusCode = Constants.STATUS_CODE_OBJECT_DELETED;
				throw new BackendServer.NotFound("行程已删除");
			}
			if (mStored.containsKey(id)) {
				return mStored.get(id);
			}
		}
		return systemJourney(q);
	}

	/** 删除行程，回删掉的编号；都已删过时回 60000 */
	synchronized List<Long> remove(BackendServer.Req q) {
		List<Long> ids = Data.orEmpty(q.<List<Long>>json("journeyIds", Data.LONG_LIST));
		List<Long> removed = new ArrayList<Long>();
		for (long id : ids) {
			if (!mDeleted.contains(id)) {
				mStored.remove(id);
				mDeleted.add(id);
				removed.add(id);
			}
		}
		if (removed.isEmpty()) {
			q.statusCode = Constants.STATUS_CODE_OBJECT_DELETED;
			return ids;
		}
		return removed;
	}

	synchronized Journey rename(BackendServer.Req q) {
		Journey j = mStored.get(q.lng("journeyId"));
		if (j != null) {
			j.setJourneyName(q.str("journeyName"));
		}
		return j;
	}

	/** 分享行程：同一 uuId 得到同一个地址 */
	synchronized String share(BackendServer.Req q) {
		Journey j = q.json("jsonJourney", Journey.class);
		String key = j.getUuId() != null ? j.getUuId() : String.valueOf(j.getJourneyId());
		Long shareId = mShared.get(key);
		if (shareId == null) {
			shareId = (long) mShared.size() + 1;
			mShared.put(key, shareId);
		}
		return d.shareLink + "/journey/" + shareId;
	}
}
