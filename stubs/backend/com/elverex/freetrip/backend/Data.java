package com.elverex.freetrip.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.up.freetrip.domain.activity.Activity;
import com.up.freetrip.domain.delivery.Version;
import com.up.freetrip.domain.guide.TravelGuide;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.item.TeamNode;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.metadata.BusinessHours;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Country;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.push.PushMessage;
import com.up.freetrip.domain.res.Resource;
import com.up.freetrip.domain.weather.ForecastVerbose;
import com.up.freetrip.domain.weather.Weather;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the app's backend (which can't be had here): its data set, read from the file that
 * the system property backend.data names, else data.json (class path, else stubs/backend/), with
 * the references between objects joined up and the helpers the handlers share (paging, distances,
 * thin copies, opening hours).
 */
class Data {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final long HOUR = 3600000L;
	static final long DAY = 24 * HOUR;
	static final Type LONG_LIST = new TypeToken<List<Long>>() {
	}.getType();
	/** 没有距离限制的半径（米），即地球周长 */
	static final double NO_RADIUS = 40075240;

	String resourceDomain;
	String flightLink;
	String hotelLink;
	String shareLink;
	final List<Country> countries = new ArrayList<Country>();
	/** 海外城市在前，国内出发城市在后 */
	final List<City> cities = new ArrayList<City>();
	final Map<Long, City> cityById = new HashMap<Long, City>();
	/** 城市所属国家，国内城市为 0 */
	final Map<Long, Long> countryOfCity = new HashMap<Long, Long>();
	/** 国家（国内为 0）的航空公司：代码、名称 */
	final Map<Long, String[]> airline = new HashMap<Long, String[]>();
	final Map<Long, List<Weather>> temperatures = new HashMap<Long, List<Weather>>();
	final Map<Long, List<ForecastVerbose>> forecasts = new HashMap<Long, List<ForecastVerbose>>();
	final List<Spot> spots = new ArrayList<Spot>();
	final Map<Long, Spot> spotById = new HashMap<Long, Spot>();
	final List<Theme> themes = new ArrayList<Theme>();
	final Map<Long, Theme> themeById = new HashMap<Long, Theme>();
	final List<Item<Ticket>> tickets = new ArrayList<Item<Ticket>>();
	final List<Item<PickupService>> pickups = new ArrayList<Item<PickupService>>();
	final List<Item<Necessary>> necessaries = new ArrayList<Item<Necessary>>();
	final List<DayTour> dayTours = new ArrayList<DayTour>();
	final List<Line> lines = new ArrayList<Line>();
	final List<JsonObject> journeys = new ArrayList<JsonObject>();
	final List<TravelGuide> guides = new ArrayList<TravelGuide>();
	final List<PushMessage> pushes = new ArrayList<PushMessage>();
	final List<Activity> activities = new ArrayList<Activity>();
	final List<Version> versions = new ArrayList<Version>();

	/** 没有自身编号的条目（门票、接送、出行必备）带上数据里的编号、景点和国家 */
	static class Item<T> {
		long id;
		T value;
		List<Long> spotIds = new ArrayList<Long>();
		long countryId;
	}

	static Data load() throws IOException {
		String file = System.getProperty("backend.data");
		InputStream in = file == null ? Data.class.getResourceAsStream("/data.json") : null;
		if (in == null) {
			in = new FileInputStream(new File(file == null ? "stubs/backend/data.json" : file));
		}
		JsonObject root;
		try {
			root = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
		} finally {
			in.close();
		}
		Data d = new Data();
		d.read(root);
		return d;
	}

	private void read(JsonObject root) {
		resourceDomain = root.get("resourceDomain").getAsString();
		JsonObject links = root.getAsJsonObject("links");
		flightLink = links.get("flight").getAsString();
		hotelLink = links.get("hotel").getAsString();
		shareLink = links.get("share").getAsString();
		for (JsonElement e : root.getAsJsonArray("themes")) {
			Theme t = GSON.fromJson(e, Theme.class);
			themes.add(t);
			themeById.put(t.getThemeId(), t);
		}
		for (JsonElement e : root.getAsJsonArray("countries")) {
			JsonObject o = e.getAsJsonObject();
			Country c = GSON.fromJson(o, Country.class);
			countries.add(c);
			readCities(o, c.getCountryId());
		}
		readCities(root.getAsJsonObject("domestic"), 0);
		for (Theme t : themes) {
			t.setCountry(thinCountry(t.getCountry().getCountryId()));
		}
		for (Spot s : spots) {
			List<Theme> list = new ArrayList<Theme>();
			if (s.getThemes() != null) {
				for (Theme t : s.getThemes()) {
					list.add(thinTheme(themeById.get(t.getThemeId())));
				}
			}
			s.setThemes(list);
			s.setThemeCount(list.size());
		}
		for (JsonElement e : root.getAsJsonArray("tickets")) {
			Item<Ticket> item = item(e, Ticket.class);
			tickets.add(item);
			for (long id : item.spotIds) {
				Spot s = spotById.get(id);
				s.setTicketCount(s.getTicketCount() + 1);
			}
		}
		for (JsonElement e : root.getAsJsonArray("pickups")) {
			Item<PickupService> item = item(e, PickupService.class);
			item.value.setStation(thinSpot(spotById.get(item.value.getStation().getPoiId())));
			item.spotIds.add(item.value.getStation().getPoiId());
			pickups.add(item);
		}
		for (JsonElement e : root.getAsJsonArray("necessaries")) {
			necessaries.add(item(e, Necessary.class));
		}
		for (JsonElement e : root.getAsJsonArray("dayTours")) {
			DayTour t = GSON.fromJson(e, DayTour.class);
			t.setSpots(thinSpots(t.getSpots()));
			dayTours.add(t);
		}
		for (JsonElement e : root.getAsJsonArray("lines")) {
			Line line = GSON.fromJson(e, Line.class);
			line.setCountry(thinCountry(line.getCountry().getCountryId()));
			for (Resource r : line.getResources()) {
				fill(r);
			}
			for (Team team : line.getTeams()) {
				team.setDepCity(thinCity(team.getDepCity().getCityId()));
				team.setDepartureDate(daysFromToday(team.getDepartureDate()));
				for (TeamNode node : team.getNodes()) {
					node.setCity(thinCity(node.getCity().getCityId()));
					node.setHotels(thinSpots(node.getHotels()));
				}
			}
			lines.add(line);
		}
		for (JsonElement e : root.getAsJsonArray("journeys")) {
			journeys.add(e.getAsJsonObject());
		}
		for (JsonElement e : root.getAsJsonArray("guides")) {
			TravelGuide g = GSON.fromJson(e, TravelGuide.class);
			g.setCountry(thinCountry(g.getCountry().getCountryId()));
			guides.add(g);
		}
		for (JsonElement e : root.getAsJsonArray("pushes")) {
			PushMessage p = GSON.fromJson(e, PushMessage.class);
			p.setCreateTime(daysFromToday(p.getCreateTime()));
			if (p.getContent() != null && p.getContent().getMainItems() != null) {
				for (MainItem m : p.getContent().getMainItems()) {
					if (m.getCity() != null) {
						m.setCity(thinCity(m.getCity().getCityId()));
					}
					if (m.getStartTime() >= 0) {
						m.setStartTime(daysFromToday(m.getStartTime()));
					}
				}
			}
			pushes.add(p);
		}
		for (JsonElement e : root.getAsJsonArray("activities")) {
			activities.add(GSON.fromJson(e, Activity.class));
		}
		for (JsonElement e : root.getAsJsonArray("versions")) {
			versions.add(GSON.fromJson(e, Version.class));
		}
	}

	private void readCities(JsonObject o, long countryId) {
		JsonObject air = o.getAsJsonObject("airline");
		airline.put(countryId, new String[] { air.get("code").getAsString(), air.get("name").getAsString() });
		for (JsonElement ce : o.getAsJsonArray("cities")) {
			JsonObject co = ce.getAsJsonObject();
			City city = GSON.fromJson(co, City.class);
			cities.add(city);
			cityById.put(city.getCityId(), city);
			countryOfCity.put(city.getCityId(), countryId);
			if (co.has("weather")) {
				List<Weather> temps = new ArrayList<Weather>();
				List<ForecastVerbose> icons = new ArrayList<ForecastVerbose>();
				for (JsonElement we : co.getAsJsonArray("weather")) {
					temps.add(GSON.fromJson(we, Weather.class));
					icons.add(GSON.fromJson(we, ForecastVerbose.class));
				}
				temperatures.put(city.getCityId(), temps);
				forecasts.put(city.getCityId(), icons);
			}
			for (JsonElement se : co.getAsJsonArray("spots")) {
				Spot s = GSON.fromJson(se, Spot.class);
				s.setCity(thinCity(city.getCityId()));
				s.setCategory(category(s.getCategory().getType()));
				if (s.getResources() != null) {
					for (Resource r : s.getResources()) {
						fill(r);
					}
				}
				spots.add(s);
				spotById.put(s.getPoiId(), s);
			}
		}
	}

	private <T> Item<T> item(JsonElement e, Class<T> type) {
		JsonObject o = e.getAsJsonObject();
		Item<T> item = new Item<T>();
		item.value = GSON.fromJson(o, type);
		item.id = o.get("itemId").getAsLong();
		if (o.has("spotIds")) {
			item.spotIds = GSON.fromJson(o.get("spotIds"), LONG_LIST);
		}
		if (o.has("countryId")) {
			item.countryId = o.get("countryId").getAsLong();
		}
		return item;
	}

	/** 图片资源：数据里只写 url，高清地址同 url */
	private static void fill(Resource r) {
		r.setType(1001);
		r.setHdUrl(r.getUrl());
		r.setXhdUrl(r.getUrl());
	}

	/** 数据里的小数值（小于一百万）是相对今天零点的天数，负数为过去 */
	static long daysFromToday(long value) {
		if (Math.abs(value) >= 1000000) {
			return value;
		}
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() + value * DAY;
	}

	static Category category(int type) {
		Category c = new Category();
		c.setType(type);
		switch (type) {
		case Category.TYPE_HOTEL: c.setCategoryId(Category.ID_HOTEL); c.setName("酒店"); break;
		case Category.TYPE_AIRPORT: c.setCategoryId(Category.ID_AIRPORT); c.setName("机场"); break;
		case Category.TYPE_RESTAURANT: c.setCategoryId(Category.ID_RESTAURANT); c.setName("餐厅"); break;
		case Category.TYPE_BUS_STATION: c.setCategoryId(Category.ID_BUS_STATION); c.setName("汽车站"); break;
		case Category.TYPE_TRAIN_STATION: c.setCategoryId(Category.ID_TRAIN_STATION); c.setName("火车站"); break;
		case Category.TYPE_SHOPPING: c.setCategoryId(Category.ID_SHOPPING); c.setName("购物"); break;
		case Category.TYPE_ENTERTAINMENT: c.setCategoryId(Category.ID_ENTERTAINMENT); c.setName("娱乐"); break;
		default: c.setCategoryId(Category.ID_SCENE); c.setName("景点"); break;
		}
		return c;
	}

	// ----- 查找与精简副本 -----

	City city(long id) {
		City c = cityById.get(id);
		if (c == null) {
			throw new BackendServer.NotFound("没有城市 " + id);
		}
		return c;
	}

	Spot spot(long id) {
		Spot s = spotById.get(id);
		if (s == null) {
			throw new BackendServer.NotFound("没有地点 " + id);
		}
		return s;
	}

	Country country(long id) {
		for (Country c : countries) {
			if (c.getCountryId() == id) {
				return c;
			}
		}
		return null;
	}

	/** 城市所在国家的汇率（1 元人民币合多少当地货币）；国内城市为 1 */
	float rate(long cityId) {
		long country = countryOfCity.get(cityId);
		return country == 0 ? 1 : country(country).getRate();
	}

	/** 嵌在其它对象里的城市：不带景点和主题 */
	City thinCity(long id) {
		City full = city(id);
		City c = new City();
		c.setCityId(full.getCityId());
		c.setCityName(full.getCityName());
		c.setEnglishName(full.getEnglishName());
		c.setLocalName(full.getLocalName());
		c.setPosition(full.getPosition());
		c.setTimeZone(full.getTimeZone());
		c.setCoverUrl(full.getCoverUrl());
		c.setIsPort(full.getIsPort());
		return c;
	}

	Country thinCountry(long id) {
		Country full = country(id);
		Country c = new Country();
		c.setCountryId(id);
		c.setCountryName(full.getCountryName());
		c.setEnglishName(full.getEnglishName());
		c.setCurrency(full.getCurrency());
		c.setSymbol(full.getSymbol());
		c.setRate(full.getRate());
		c.setCoverUrl(full.getCoverUrl());
		return c;
	}

	static Theme thinTheme(Theme full) {
		Theme t = new Theme();
		t.setThemeId(full.getThemeId());
		t.setThemeName(full.getThemeName());
		t.setType(full.getType());
		return t;
	}

	/** 列表、行程里的地点：不带评论和图片 */
	Spot thinSpot(Spot full) {
		Spot s = copy(full, Spot.class);
		s.setComments(null);
		s.setResources(null);
		return s;
	}

	List<Spot> thinSpots(List<Spot> refs) {
		List<Spot> list = new ArrayList<Spot>();
		for (Spot ref : refs) {
			list.add(thinSpot(spot(ref.getPoiId())));
		}
		return list;
	}

	static <T> T copy(Object o, Class<T> type) {
		return GSON.fromJson(GSON.toJson(o), type);
	}

	List<Spot> spotsOfCity(long cityId) {
		List<Spot> list = new ArrayList<Spot>();
		for (Spot s : spots) {
			if (s.getCity().getCityId() == cityId) {
				list.add(s);
			}
		}
		return list;
	}

	List<City> citiesOfCountry(long countryId) {
		List<City> list = new ArrayList<City>();
		for (City c : cities) {
			if (countryOfCity.get(c.getCityId()) == countryId) {
				list.add(c);
			}
		}
		return list;
	}

	/** 城市里某类地点中的第一个，如机场、火车站；没有时为 null */
	Spot station(long cityId, int type) {
		for (Spot s : spotsOfCity(cityId)) {
			if (s.getCategory().getType() == type) {
				return s;
			}
		}
		return null;
	}

	/** 离坐标最近的城市（国内城市也算）及其距离不超过 maxMeters；没有时为 null */
	City nearestCity(double lat, double lng, double maxMeters) {
		City best = null;
		double bestDist = maxMeters;
		for (City c : cities) {
			double dist = meters(lat, lng, c.getPosition());
			if (dist <= bestDist) {
				best = c;
				bestDist = dist;
			}
		}
		return best;
	}

	// ----- 共用的计算 -----

	/** 两点间的大圆距离（米） */
	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double r1 = Math.toRadians(lat1);
		double r2 = Math.toRadians(lat2);
		double dLat = r2 - r1;
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static double meters(double lat, double lng, Position p) {
		return meters(lat, lng, p.getLatitude(), p.getLongitude());
	}

	static double meters(Position a, Position b) {
		return meters(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
	}

	/** 按 start、count 取一页；start、count 为 -1 时不限 */
	static <T> List<T> page(List<T> list, int start, int count) {
		int from = Math.max(0, Math.min(start, list.size()));
		int to = count < 0 ? list.size() : Math.min(list.size(), from + count);
		return new ArrayList<T>(list.subList(from, to));
	}

	/** 建议停留时间：数据里没有时按类别取（机场 2.5 小时、汽车站半小时，其它 1 小时） */
	static long stay(Spot s) {
		if (s.getProposalTime() > 0) {
			return s.getProposalTime();
		}
		int type = s.getCategory().getType();
		return type == Category.TYPE_AIRPORT ? 9000000L : type == Category.TYPE_BUS_STATION ? 1800000L : HOUR;
	}

	static long openTime(Spot s) {
		BusinessHours b = s.getBusinessHours();
		return b == null ? 0 : b.getOpenTime();
	}

	/** 关门时间不晚于开门时间时算到次日 */
	static long closeTime(Spot s) {
		BusinessHours b = s.getBusinessHours();
		if (b == null || b.getCloseTime() <= 0) {
			return DAY;
		}
		return b.getCloseTime() <= b.getOpenTime() ? b.getCloseTime() + DAY : b.getCloseTime();
	}

	static boolean isStation(Spot s) {
		int type = s.getCategory().getType();
		return type == Category.TYPE_AIRPORT || type == Category.TYPE_BUS_STATION || type == Category.TYPE_TRAIN_STATION
				|| type == Category.TYPE_WHARF || type == Category.TYPE_SUBWAY_STATION;
	}

	/** 游玩类地点：景点、购物、娱乐 */
	static boolean isSight(Spot s) {
		int type = s.getCategory().getType();
		return type == Category.TYPE_SCENE || type == Category.TYPE_SHOPPING || type == Category.TYPE_ENTERTAINMENT;
	}

	static boolean hasTheme(Spot s, long themeId) {
		for (Theme t : s.getThemes()) {
			if (t.getThemeId() == themeId) {
				return true;
			}
		}
		return false;
	}

	static <T> List<T> orEmpty(List<T> list) {
		return list == null ? Collections.<T>emptyList() : list;
	}
}
