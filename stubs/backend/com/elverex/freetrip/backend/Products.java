package com.elverex.freetrip.backend;

import com.google.gson.reflect.TypeToken;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.activity.Activity;
import com.up.freetrip.domain.delivery.Version;
import com.up.freetrip.domain.guide.TravelGuide;
import com.up.freetrip.domain.helper.CustomizeHelper;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.item.TeamNode;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.PushMessage;
import com.up.freetrip.domain.statistics.Statistics;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement of the app's backend (which can't be had here): products (flight+hotel lines,
 * tickets, pickups, day tours, pre-trip goods, push items), booking links, banners, the travel
 * guide, the app version, push messages with their read state, device registration, statistics
 * and custom-trip requests.
 */
class Products {
	private final Data d;
	private final Traffics mTraffics;
	private final Map<Long, Account> mDevices = new HashMap<Long, Account>();
	private final List<CustomizeHelper> mHelpers = new ArrayList<CustomizeHelper>();
	private final Set<Long> mRead = new HashSet<Long>();
	private final Set<Long> mDeletedMessages = new HashSet<Long>();
	private final Set<Long> mStoredMessages = new HashSet<Long>();
	private int mStatistics;

	Products(Data data, Traffics traffics) {
		d = data;
		mTraffics = traffics;
	}

	// ----- 启动时 -----

	/** 该应用的最新版本 */
	Version version(BackendServer.Req q) {
		long appId = q.lng("appId", 1000);
		Version latest = null;
		for (Version v : d.versions) {
			if (v.getAppId() == appId && (latest == null || v.getVersionCode() > latest.getVersionCode())) {
				latest = v;
			}
		}
		return latest;
	}

	/** 收下一批统计，回收到的条数 */
	synchronized Integer statistics(BackendServer.Req q) {
		Statistics[] list = q.json("statisticsData", Statistics[].class);
		mStatistics += list == null ? 0 : list.length;
		return list == null ? 0 : list.length;
	}

	synchronized Account registerDevice(BackendServer.Req q, boolean register) {
		Account account = q.json("jsonAccount", Account.class);
		if (register) {
			mDevices.put(account.getAccountId(), account);
		} else {
			mDevices.remove(account.getAccountId());
		}
		return account;
	}

	Activity latestActivity() {
		return d.activities.isEmpty() ? null : d.activities.get(d.activities.size() - 1);
	}

	List<Activity> activities(BackendServer.Req q) {
		return Data.page(d.activities, q.start(), q.count());
	}

	/** 城市所在国家的旅行指南 */
	List<TravelGuide> guides(BackendServer.Req q) {
		long country = d.countryOfCity.get(d.city(q.lng("cityId")).getCityId());
		List<TravelGuide> list = new ArrayList<TravelGuide>();
		for (TravelGuide g : d.guides) {
			if (g.getCountry().getCountryId() == country) {
				list.add(g);
			}
		}
		return Data.page(list, q.start(), q.count());
	}

	synchronized CustomizeHelper customizeHelper(BackendServer.Req q) {
		CustomizeHelper h = q.json("jsonCustomizeHelper", CustomizeHelper.class);
		h.setHelpId(mHelpers.size() + 1);
		h.setCreateTime(System.currentTimeMillis());
		mHelpers.add(h);
		return h;
	}

	// ----- 推送的条目 -----

	/**
	 * 按类型取条目：2050 航班、2051 酒店、2052 一日游、2053 门票、2054 接送、2000~2003 出行必备、
	 * 2110 主题
	 */
	List<?> items(BackendServer.Req q) {
		List<Long> ids = Data.orEmpty(q.<List<Long>>json("jsonItemIds", Data.LONG_LIST));
		int type = q.num("type", -1);
		List<Object> list = new ArrayList<Object>();
		for (long id : ids) {
			switch (type) {
			case 2050: list.add(mTraffics.tripById(id)); break;
			case 2051: list.add(d.spot(id)); break;
			case 2052:
				for (DayTour t : d.dayTours) {
					if (t.getItemId() == id) {
						list.add(t);
					}
				}
				break;
			case 2053: addItems(list, d.tickets, id); break;
			case 2054: addItems(list, d.pickups, id); break;
			case 2000: case 2001: case 2002: case 2003: addItems(list, d.necessaries, id); break;
			case 2110:
				if (d.themeById.containsKey(id)) {
					list.add(d.themeById.get(id));
				}
				break;
			default: throw new IllegalArgumentException("type " + type);
			}
		}
		return list;
	}

	private static <T> void addItems(List<Object> list, List<Data.Item<T>> items, long id) {
		for (Data.Item<T> item : items) {
			if (item.id == id) {
				list.add(item.value);
			}
		}
	}

	// ----- 机票加酒店线路 -----

	/**
	 * 线路筛选：cityId 出发城市、countryId 目的国家、startDateTime~endDateTime 出发日期（不大于 0 时
	 * 不限），只留符合的团期；sortType 0 最低价、1 折扣、2 酒店评分
	 */
	List<Line> lines(BackendServer.Req q) {
		long depCityId = q.lng("cityId", -1);
		long countryId = q.lng("countryId", -1);
		long from = q.lng("startDateTime", -1);
		long to = q.lng("endDateTime", -1);
		final int sortType = q.num("sortType", 0);
		List<Line> list = new ArrayList<Line>();
		for (Line line : d.lines) {
			if (countryId > 0 && line.getCountry().getCountryId() != countryId) {
				continue;
			}
			List<Team> teams = new ArrayList<Team>();
			for (Team t : line.getTeams()) {
				if ((depCityId <= 0 || t.getDepCity().getCityId() == depCityId)
						&& (from <= 0 || t.getDepartureDate() >= from) && (to <= 0 || t.getDepartureDate() <= to)) {
					teams.add(t);
				}
			}
			if (!teams.isEmpty()) {
				list.add(withTraffic(line, teams));
			}
		}
		Collections.sort(list, new Comparator<Line>() {
			@Override
			public int compare(Line a, Line b) {
				switch (sortType) {
				case 1: return Float.compare(discount(a), discount(b));
				case 2: return Float.compare(rating(b), rating(a));
				default: return Float.compare(lowest(a).getPrice(), lowest(b).getPrice());
				}
			}
		});
		return Data.page(list, q.start(), q.count());
	}

	Line line(BackendServer.Req q) {
		long itemId = q.lng("itemId");
		for (Line line : d.lines) {
			if (line.getItemId() == itemId) {
				return withTraffic(line, line.getTeams());
			}
		}
		return null;
	}

	/** 与行程城市重合多的线路在前，其次价格低 */
	List<Line> journeyLines(BackendServer.Req q) {
		Journey j = q.json("jsonJourney", Journey.class);
		final Set<Long> cityIds = new HashSet<Long>();
		for (City c : Data.orEmpty(j.getCities())) {
			cityIds.add(c.getCityId());
		}
		for (Route r : Data.orEmpty(j.getRoutes())) {
			if (r.getCity() != null) {
				cityIds.add(r.getCity().getCityId());
			}
		}
		List<Line> list = new ArrayList<Line>();
		for (Line line : d.lines) {
			if (overlap(line, cityIds) > 0) {
				list.add(withTraffic(line, line.getTeams()));
			}
		}
		Collections.sort(list, new Comparator<Line>() {
			@Override
			public int compare(Line a, Line b) {
				int o = overlap(b, cityIds) - overlap(a, cityIds);
				return o != 0 ? o : Float.compare(lowest(a).getPrice(), lowest(b).getPrice());
			}
		});
		return Data.page(list, q.start(), q.count());
	}

	private static int overlap(Line line, Set<Long> cityIds) {
		int n = 0;
		for (TeamNode node : line.getTeams().get(0).getNodes()) {
			n += cityIds.contains(node.getCity().getCityId()) ? 1 : 0;
		}
		return n;
	}

	private static Team lowest(Line line) {
		Team best = line.getTeams().get(0);
		for (Team t : line.getTeams()) {
			if (t.getPrice() < best.getPrice()) {
				best = t;
			}
		}
		return best;
	}

	private static float discount(Line line) {
		Team t = lowest(line);
		return t.getOriginalPrice() > 0 ? t.getPrice() / t.getOriginalPrice() : 1;
	}

	private float rating(Line line) {
		float sum = 0;
		List<TeamNode> nodes = line.getTeams().get(0).getNodes();
		for (TeamNode node : nodes) {
			sum += d.spot(node.getHotels().get(0).getPoiId()).getPoint();
		}
		return sum / nodes.size();
	}

	/**
	 * 线路副本：只带给定的团期，每个城市节点配上到达的交通，线路配上从各出发城市去程、回程的交通
	 */
	private Line withTraffic(Line line, List<Team> teams) {
		Line copy = Data.copy(line, Line.class);
		List<Team> copies = new ArrayList<Team>();
		for (Team t : teams) {
			copies.add(Data.copy(t, Team.class));
		}
		copy.setTeams(copies);
		List<TrafficTrip> trips = new ArrayList<TrafficTrip>();
		Set<Long> depCities = new HashSet<Long>();
		for (Team team : copy.getTeams()) {
			long prev = team.getDepCity().getCityId();
			for (TeamNode node : team.getNodes()) {
				TrafficRoute r = mTraffics.choose(mTraffics.options(prev, node.getCity().getCityId()), 8 * Data.HOUR, null);
				node.setTraffics(r == null ? new ArrayList<TrafficTrip>() : r.getTrips());
				prev = node.getCity().getCityId();
			}
			if (depCities.add(team.getDepCity().getCityId())) {
				List<TeamNode> nodes = team.getNodes();
				TrafficRoute out = mTraffics.choose(mTraffics.options(team.getDepCity().getCityId(),
						nodes.get(0).getCity().getCityId()), 8 * Data.HOUR, null);
				TrafficRoute back = mTraffics.choose(mTraffics.options(nodes.get(nodes.size() - 1).getCity().getCityId(),
						team.getDepCity().getCityId()), 16 * Data.HOUR, null);
				for (TrafficRoute r : new TrafficRoute[] { out, back }) {
					if (r != null) {
						trips.addAll(r.getTrips());
					}
				}
			}
		}
		copy.setTrafficTrips(trips);
		return copy;
	}

	// ----- 门票、接送、一日游、出行必备 -----

	Map<Long, List<Ticket>> ticketsOfSpots(BackendServer.Req q) {
		Map<Long, List<Ticket>> map = new LinkedHashMap<Long, List<Ticket>>();
		for (long spotId : Data.orEmpty(q.<List<Long>>json("spotIds", Data.LONG_LIST))) {
			List<Ticket> list = ofSpot(d.tickets, spotId);
			if (!list.isEmpty()) {
				map.put(spotId, list);
			}
		}
		return map;
	}

	List<Ticket> tickets(BackendServer.Req q) {
		return Data.page(ofSpot(d.tickets, q.lng("spotId")), q.start(), q.count());
	}

	Map<Long, List<PickupService>> pickupsOfSpots(BackendServer.Req q) {
		Map<Long, List<PickupService>> map = new LinkedHashMap<Long, List<PickupService>>();
		for (long spotId : Data.orEmpty(q.<List<Long>>json("spotIds", Data.LONG_LIST))) {
			List<PickupService> list = ofSpot(d.pickups, spotId);
			if (!list.isEmpty()) {
				map.put(spotId, list);
			}
		}
		return map;
	}

	List<PickupService> pickupsOfSpot(BackendServer.Req q) {
		return Data.page(ofSpot(d.pickups, q.lng("spotId")), q.start(), q.count());
	}

	/** 城市里的机场、车站的接送 */
	List<PickupService> pickupsOfCity(BackendServer.Req q) {
		long cityId = q.lng("cityId");
		List<PickupService> list = new ArrayList<PickupService>();
		for (Data.Item<PickupService> item : d.pickups) {
			if (item.value.getStation().getCity().getCityId() == cityId) {
				list.add(item.value);
			}
		}
		return Data.page(list, q.start(), q.count());
	}

	private static <T> List<T> ofSpot(List<Data.Item<T>> items, long spotId) {
		List<T> list = new ArrayList<T>();
		for (Data.Item<T> item : items) {
			if (item.spotIds.contains(spotId)) {
				list.add(item.value);
			}
		}
		return list;
	}

	List<DayTour> dayTours(BackendServer.Req q) {
		return Data.page(toursOf(Collections.singletonList(q.lng("spotId"))), q.start(), q.count());
	}

	/** 每组地点一行：含其中任一地点的一日游 */
	List<List<DayTour>> dayTourRows(BackendServer.Req q) {
		List<List<Long>> groups = q.json("spotIdsArray", new TypeToken<List<List<Long>>>() {
		}.getType());
		List<List<DayTour>> rows = new ArrayList<List<DayTour>>();
		for (List<Long> ids : Data.orEmpty(groups)) {
			rows.add(Data.page(toursOf(Data.orEmpty(ids)), q.start(), q.count()));
		}
		return rows;
	}

	private List<DayTour> toursOf(List<Long> spotIds) {
		List<DayTour> list = new ArrayList<DayTour>();
		for (DayTour t : d.dayTours) {
			for (Spot s : t.getSpots()) {
				if (spotIds.contains(s.getPoiId()) && !list.contains(t)) {
					list.add(t);
				}
			}
		}
		return list;
	}

	/** 这些城市所在国家的出行必备，category 为 -1 时不限类别 */
	List<Necessary> necessaries(BackendServer.Req q) {
		Set<Long> countries = new HashSet<Long>();
		for (long cityId : Data.orEmpty(q.<List<Long>>json("cityIds", Data.LONG_LIST))) {
			countries.add(d.countryOfCity.get(d.city(cityId).getCityId()));
		}
		int category = q.num("category", -1);
		List<Necessary> list = new ArrayList<Necessary>();
		for (Data.Item<Necessary> item : d.necessaries) {
			if (countries.contains(item.countryId) && (category == -1 || item.value.getCategory() == category)) {
				list.add(item.value);
			}
		}
		return list;
	}

	// ----- 预订链接 -----

	String flightLink(BackendServer.Req q) throws UnsupportedEncodingException {
		return d.flightLink + "?from=" + URLEncoder.encode(q.str("depCity"), "UTF-8")
				+ "&to=" + URLEncoder.encode(q.str("arrCity"), "UTF-8") + "&date=" + URLEncoder.encode(q.str("depDate"), "UTF-8")
				+ "&type=" + URLEncoder.encode(q.str("flightType"), "UTF-8") + "&flight=" + URLEncoder.encode(q.str("fno"), "UTF-8");
	}

	/** 入住、离店日期没给时为今天、明天 */
	String hotelLink(BackendServer.Req q) throws UnsupportedEncodingException {
		Spot hotel = d.spot(q.lng("spotId"));
		long in = q.lng("checkinDate", System.currentTimeMillis());
		long out = q.lng("checkoutDate", in + Data.DAY);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return d.hotelLink + "?hotel=" + URLEncoder.encode(hotel.getEnglishTitle(), "UTF-8")
				+ "&checkin=" + f.format(new Date(in)) + "&checkout=" + f.format(new Date(out));
	}

	// ----- 推送消息 -----

	/** 消息中心：发给本账号的消息和存下的广播，未删除，新的在前 */
	synchronized List<PushMessage> messages(BackendServer.Req q) {
		List<PushMessage> list = new ArrayList<PushMessage>();
		for (PushMessage p : d.pushes) {
			if (visible(p)) {
				list.add(withState(p));
			}
		}
		Collections.sort(list, new Comparator<PushMessage>() {
			@Override
			public int compare(PushMessage a, PushMessage b) {
				return Long.compare(b.getCreateTime(), a.getCreateTime());
			}
		});
		return Data.page(list, q.start(), q.count());
	}

	/** 打开一条消息取它的内容，此后算已读 */
	synchronized PushMessage message(BackendServer.Req q) {
		PushMessage p = push(q.lng("pushId"));
		mRead.add(p.getPushId());
		return withState(p);
	}

	synchronized Integer unread() {
		int n = 0;
		for (PushMessage p : d.pushes) {
			if (visible(p) && !mRead.contains(p.getPushId())) {
				n++;
			}
		}
		return n;
	}

	/** state：0 收到未读、1 已读、2 删除 */
	synchronized PushMessage messageState(BackendServer.Req q) {
		PushMessage p = push(q.lng("pushId"));
		int state = q.num("state", 1);
		if (state == 0) {
			mRead.remove(p.getPushId());
		} else if (state == 1) {
			mRead.add(p.getPushId());
		} else {
			mDeletedMessages.add(p.getPushId());
		}
		return withState(p);
	}

	synchronized PushMessage storeMessage(BackendServer.Req q) {
		PushMessage p = push(q.lng("pushId"));
		mStoredMessages.add(p.getPushId());
		mDeletedMessages.remove(p.getPushId());
		return withState(p);
	}

	private PushMessage push(long pushId) {
		for (PushMessage p : d.pushes) {
			if (p.getPushId() == pushId) {
				return p;
			}
		}
		throw new BackendServer.NotFound("没有消息 " + pushId);
	}

	/** 广播消息（pushTargetType 2000）存下后才进消息中心 */
	private boolean visible(PushMessage p) {
		return !mDeletedMessages.contains(p.getPushId()) && (p.getPushTargetType() != 2000 || mStoredMessages.contains(p.getPushId()));
	}

	private PushMessage withState(PushMessage p) {
		PushMessage copy = Data.copy(p, PushMessage.class);
		copy.setHasRead(mRead.contains(p.getPushId()) ? 1 : 0);
		return copy;
	}
}
