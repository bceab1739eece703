package com.elverex.freetrip.backend;

import com.google.gson.reflect.TypeToken;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.journey.preferences.HotelPreference;
import com.up.freetrip.domain.metadata.Address;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Country;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Rate;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.param.poi.SpotCityParam;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.res.Resource;
import com.up.freetrip.domain.sns.Comment;
import com.up.freetrip.domain.weather.Forecast;
import com.up.freetrip.domain.weather.ForecastVerbose;
import com.up.freetrip.domain.weather.Weather;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the app's backend (which can't be had here): countries, cities, themes, spots,
 * comments, reverse geocoding and weather, each list filtered, sorted and paged from the data set
 * by the request.
 */
class Places {
	/** 逆地理编码、所在城市、天气认作同一城市的最大距离（米） */
	private static final double CITY_RADIUS = 150000;

	private final Data d;

	Places(Data data) {
		d = data;
	}

	// ----- 国家、城市 -----

	/** 给了 jsonCountryIds 时只回这些国家，否则全部 */
	List<Country> countries(BackendServer.Req q) {
		List<Long> ids = q.json("jsonCountryIds", Data.LONG_LIST);
		List<Country> list = new ArrayList<Country>();
		for (Country c : d.countries) {
			if (ids == null || ids.contains(c.getCountryId())) {
				list.add(c);
			}
		}
		return list;
	}

	Map<Long, Integer> cityCounts(BackendServer.Req q) {
		Map<Long, Integer> map = new LinkedHashMap<Long, Integer>();
		for (long id : Data.orEmpty(q.<List<Long>>json("jsonCountryIds", Data.LONG_LIST))) {
			map.put(id, d.citiesOfCountry(id).size());
		}
		return map;
	}

	/** 汇率按城市给（rateId 即城市编号），取城市所在国家的货币；国内城市为人民币 */
	List<Rate> rates() {
		List<Rate> list = new ArrayList<Rate>();
		for (City c : d.cities) {
			Country country = d.country(d.countryOfCity.get(c.getCityId()));
			Rate r = new Rate();
			r.setRateId(c.getCityId());
			r.setRateName(country == null ? "人民币" : country.getCurrency());
			r.setSymbol(country == null ? "¥" : country.getSymbol());
			r.setVal(d.rate(c.getCityId()));
			list.add(r);
		}
		return list;
	}

	Address address(BackendServer.Req q) {
		City city = d.nearestCity(q.dbl("latitude"), q.dbl("longitude"), CITY_RADIUS);
		if (city == null) {
			return null;
		}
		Country country = d.country(d.countryOfCity.get(city.getCityId()));
		Address a = new Address();
		a.setCity(city.getCityName());
		a.setCountry(country == null ? "中国" : country.getCountryName());
		return a;
	}

	/** 一个国家的城市，按排名；带热门景点、主题和一日游数 */
	List<City> cities(BackendServer.Req q) {
		List<City> list = new ArrayList<City>();
		for (City c : d.citiesOfCountry(q.lng("countryId"))) {
			list.add(fullCity(c));
		}
		Collections.sort(list, new Comparator<City>() {
			@Override
			public int compare(City a, City b) {
				return Integer.compare(a.getRank(), b.getRank());
			}
		});
		return Data.page(list, q.start(), q.count());
	}

	City cityAt(BackendServer.Req q) {
		City city = d.nearestCity(q.dbl("latitude"), q.dbl("longitude"), CITY_RADIUS);
		return city == null ? null : fullCity(city);
	}

	private City fullCity(City c) {
		City city = Data.copy(c, City.class);
		List<Spot> famous = new ArrayList<Spot>();
		for (Spot s : d.spotsOfCity(c.getCityId())) {
			if (s.getIsFamous() == 1) {
				famous.add(d.thinSpot(s));
			}
		}
		city.setFamousSpots(famous);
		city.setThemes(themesOf(Collections.singletonList(c.getCityId()), -1));
		int tours = 0;
		for (DayTour t : d.dayTours) {
			if (t.getSpots().get(0).getCity().getCityId() == c.getCityId()) {
				tours++;
			}
		}
		city.setDayTourCount(tours);
		return city;
	}

	// ----- 主题 -----

	List<Theme> countryThemes(BackendServer.Req q) {
		long countryId = q.lng("countryId");
		int type = q.num("type", -1);
		List<Theme> list = new ArrayList<Theme>();
		for (Theme t : d.themes) {
			if (t.getCountry().getCountryId() == countryId && (type == -1 || t.getType() == type)) {
				list.add(t);
			}
		}
		return Data.page(list, q.start(), q.count());
	}

	List<Theme> cityThemes(BackendServer.Req q) {
		return Data.page(themesOf(Collections.singletonList(q.lng("cityId")), q.num("type", -1)), q.start(), q.count());
	}

	List<Theme> citiesThemes(BackendServer.Req q) {
		return Data.page(themesOf(q.<List<Long>>json("jsonCityIds", Data.LONG_LIST), q.num("type", -1)), q.start(), q.count());
	}

	/** 每个请求的城市一行 */
	List<List<Theme>> citiesThemeGroups(BackendServer.Req q) {
		List<List<Theme>> rows = new ArrayList<List<Theme>>();
		for (long id : Data.orEmpty(q.<List<Long>>json("jsonCityIds", Data.LONG_LIST))) {
			rows.add(Data.page(themesOf(Collections.singletonList(id), q.num("type", -1)), q.start(), q.count()));
		}
		return rows;
	}

	/** 这些城市的地点所带的主题（type 为 -1 时不限类型），地点多的在前 */
	List<Theme> themesOf(List<Long> cityIds, int type) {
		final Map<Long, Integer> counts = new HashMap<Long, Integer>();
		for (long cityId : Data.orEmpty(cityIds)) {
			for (Spot s : d.spotsOfCity(cityId)) {
				for (Theme t : s.getThemes()) {
					Integer n = counts.get(t.getThemeId());
					counts.put(t.getThemeId(), n == null ? 1 : n + 1);
				}
			}
		}
		List<Theme> list = new ArrayList<Theme>();
		for (Theme t : d.themes) {
			if (counts.containsKey(t.getThemeId()) && (type == -1 || t.getType() == type)) {
				list.add(t);
			}
		}
		Collections.sort(list, new Comparator<Theme>() {
			@Override
			public int compare(Theme a, Theme b) {
				return counts.get(b.getThemeId()) - counts.get(a.getThemeId());
			}
		});
		return list;
	}

	// ----- 地点 -----

	Spot spot(BackendServer.Req q) {
		return d.spot(q.lng("spotId"));
	}

	List<Resource> resources(BackendServer.Req q) {
		List<Resource> list = d.spot(q.lng("spotId")).getResources();
		return list == null ? new ArrayList<Resource>() : list;
	}

	String shareSpot(BackendServer.Req q) {
		return d.shareLink + "/spot/" + d.spot(q.lng("spotId")).getPoiId();
	}

	List<Spot> spotsByIds(BackendServer.Req q) {
		List<Spot> list = new ArrayList<Spot>();
		for (long id : Data.orEmpty(q.<List<Long>>json("spotIds", Data.LONG_LIST))) {
			if (d.spotById.containsKey(id)) {
				list.add(d.thinSpot(d.spotById.get(id)));
			}
		}
		return list;
	}

	/**
	 * 附近某类地点：按城市、排除的地点、价格（人民币）、星级（-1 为不限）、评分、半径筛选，sortType 0 距离、1 评论数、
	 * 2 评分、3 价格从低到高、4 价格从高到低
	 */
	List<Spot> nearby(BackendServer.Req q) {
		int type = q.num("categoryType", -1);
		long cityId = q.lng("cityId", -1);
		List<Long> exclude = new ArrayList<Long>(Data.orEmpty(q.<List<Long>>json("excludeSpotIds", Data.LONG_LIST)));
		exclude.add(q.lng("excludeSpotId", -1));
		double minPrice = q.dbl("minPrice");
		double maxPrice = q.dbl("maxPrice");
		List<Float> stars = q.json("jsonStars", new TypeToken<List<Float>>() {
		}.getType());
		double point = q.dbl("point");
		List<Spot> list = new ArrayList<Spot>();
		for (Spot s : within(q.dbl("latitude"), q.dbl("longitude"), q.dbl("radius"))) {
			if ((type == -1 || s.getCategory().getType() == type)
					&& (cityId <= 0 || s.getCity().getCityId() == cityId)
					&& !exclude.contains(s.getPoiId())
					&& (!(minPrice > 0) || s.getConsumption() / d.rate(s.getCity().getCityId()) >= minPrice)
					&& (!(maxPrice >= 0) || s.getConsumption() / d.rate(s.getCity().getCityId()) <= maxPrice)
					&& (stars == null || stars.isEmpty() || stars.contains(-1f) || stars.contains((float) Math.round(s.getStar())))
					&& (!(point > 0) || s.getPoint() >= point)) {
				list.add(s);
			}
		}
		sort(list, q.num("sortType", 0), q.dbl("latitude"), q.dbl("longitude"));
		return thin(Data.page(list, q.start(), q.count()));
	}

	/** 地图上的地点：半径内某类（-1 为全部），由近到远 */
	List<Spot> around(BackendServer.Req q) {
		int type = q.num("categoryType", -1);
		List<Spot> list = new ArrayList<Spot>();
		for (Spot s : within(q.dbl("latitude"), q.dbl("longitude"), q.dbl("radius"))) {
			if (type == -1 || s.getCategory().getType() == type) {
				list.add(s);
			}
		}
		sort(list, 0, q.dbl("latitude"), q.dbl("longitude"));
		return thin(Data.page(list, q.start(), q.count()));
	}

	/** 附近各类地点（雷达、附近地图），默认 5 公里内 */
	List<Spot> aroundAll(BackendServer.Req q) {
		double radius = q.dbl("radius");
		List<Spot> list = within(q.dbl("latitude"), q.dbl("longitude"), Double.isNaN(radius) ? 5000 : radius);
		sort(list, 0, q.dbl("latitude"), q.dbl("longitude"));
		return thin(Data.page(list, q.start(), q.count()));
	}

	/**
	 * 推荐餐厅：targetTime 时营业、在 radius 内；给了下一地点时按顺路绕行的距离，sortType 0 按距离、
	 * 1 按评分
	 */
	List<Spot> restaurants(BackendServer.Req q) {
		final double lat = q.dbl("latitude");
		final double lng = q.dbl("longitude");
		final double nextLat = q.dbl("nextLatitude");
		final double nextLng = q.dbl("nextLongitude");
		long time = q.lng("targetTime", -1);
		List<Spot> list = new ArrayList<Spot>();
		for (Spot s : within(lat, lng, q.dbl("radius"))) {
			if (s.getCategory().getType() == Category.TYPE_RESTAURANT
					&& (time < 0 || time % Data.DAY >= Data.openTime(s) && time % Data.DAY < Data.closeTime(s))) {
				list.add(s);
			}
		}
		if (q.num("sortType", 0) == 1) {
			sort(list, 2, lat, lng);
		} else {
			Collections.sort(list, new Comparator<Spot>() {
				@Override
				public int compare(Spot a, Spot b) {
					return Double.compare(detour(a), detour(b));
				}

				private double detour(Spot s) {
					double dist = Data.meters(lat, lng, s.getPosition());
					return Double.isNaN(nextLat) ? dist : dist + Data.meters(nextLat, nextLng, s.getPosition());
				}
			});
		}
		return thin(Data.page(list, q.start(), q.count()));
	}

	/** 一天的地点附近推荐的酒店 */
	List<Spot> proposalHotels(BackendServer.Req q) {
		City city = q.json("jsonCity", City.class);
		Spot[] spots = q.json("jsonSpots", Spot[].class);
		HotelPreference pref = q.json("jsonHotelPreference", HotelPreference.class);
		List<Spot> around = spots == null ? new ArrayList<Spot>() : java.util.Arrays.asList(spots);
		return thin(Data.page(hotels(city.getCityId(), around, pref == null ? 3 : pref.getPreference(), null), q.start(), q.count()));
	}

	/** 行程每天（seq）一家酒店 */
	Map<Integer, Spot> routeHotels(BackendServer.Req q) {
		List<SpotCityParam> params = q.json("jsonSpotCityParams", new TypeToken<List<SpotCityParam>>() {
		}.getType());
		Map<Integer, Spot> map = new LinkedHashMap<Integer, Spot>();
		for (SpotCityParam p : params) {
			List<Spot> list = hotels(p.getCity().getCityId(), p.getSpots() == null ? new ArrayList<Spot>() : p.getSpots(), 3, null);
			if (!list.isEmpty()) {
				map.put(p.getSeq(), d.thinSpot(list.get(0)));
			}
		}
		return map;
	}

	/**
	 * 城市的酒店按偏好排序：0 价格低、1 离这些地点近、2 评分高、3 三者名次之和；stars 不空时只要这些
	 * 星级（0 为无星级），筛空时不筛
	 */
	List<Spot> hotels(long cityId, List<Spot> around, int preference, List<Float> stars) {
		List<Spot> all = new ArrayList<Spot>();
		List<Spot> starred = new ArrayList<Spot>();
		for (Spot s : d.spotsOfCity(cityId)) {
			if (s.getCategory().getType() == Category.TYPE_HOTEL) {
				all.add(s);
				if (stars != null && stars.contains((float) Math.round(s.getStar()))) {
					starred.add(s);
				}
			}
		}
		List<Spot> list = starred.isEmpty() ? all : starred;
		double lat = 0;
		double lng = 0;
		for (Spot s : around) {
			lat += s.getPosition().getLatitude() / around.size();
			lng += s.getPosition().getLongitude() / around.size();
		}
		if (around.isEmpty()) {
			Position p = d.city(cityId).getPosition();
			lat = p.getLatitude();
			lng = p.getLongitude();
		}
		if (preference >= 0 && preference <= 2) {
			sort(list, preference == 0 ? 3 : preference == 1 ? 0 : 2, lat, lng);
			return list;
		}
		final Map<Spot, Integer> ranks = new HashMap<Spot, Integer>();
		for (int order : new int[] { 3, 0, 2 }) {
			sort(list, order, lat, lng);
			for (int i = 0; i < list.size(); i++) {
				Integer r = ranks.get(list.get(i));
				ranks.put(list.get(i), (r == null ? 0 : r) + i);
			}
		}
		Collections.sort(list, new Comparator<Spot>() {
			@Override
			public int compare(Spot a, Spot b) {
				return ranks.get(a) - ranks.get(b);
			}
		});
		return list;
	}

	/** 带某主题的地点；给了城市只要该城市的，给了位置按距离，否则按排名 */
	List<Spot> themeSpots(BackendServer.Req q) {
		long themeId = q.lng("themeId");
		long cityId = q.lng("cityId", -1);
		List<Spot> list = new ArrayList<Spot>();
		for (Spot s : d.spots) {
			if (Data.hasTheme(s, themeId) && (cityId <= 0 || s.getCity().getCityId() == cityId)) {
				list.add(s);
			}
		}
		double lat = q.dbl("latitude");
		sort(list, Double.isNaN(lat) ? 2 : 0, lat, q.dbl("longitude"));
		return thin(Data.page(list, q.start(), q.count()));
	}

	List<Comment> comments(BackendServer.Req q) {
		List<Comment> list = d.spot(q.lng("spotId")).getComments();
		return Data.page(list == null ? new ArrayList<Comment>() : list, q.start(), q.count());
	}

	// ----- 天气 -----

	Weather weather(BackendServer.Req q) {
		List<Weather> days = d.temperatures.get(weatherCity(q).getCityId());
		return days == null ? null : days.get(0);
	}

	Forecast forecast(BackendServer.Req q) {
		List<ForecastVerbose> days = d.forecasts.get(weatherCity(q).getCityId());
		if (days == null) {
			return null;
		}
		Forecast f = new Forecast();
		f.setVerboses(Data.page(days, 0, q.num("dayCount", -1)));
		return f;
	}

	private City weatherCity(BackendServer.Req q) {
		City city = d.nearestCity(q.dbl("latitude"), q.dbl("longitude"), CITY_RADIUS);
		if (city == null) {
			throw new BackendServer.NotFound("附近没有城市");
		}
		return city;
	}

	// ----- 共用 -----

	/** 半径内的地点；没有坐标、半径为空、-1 或地球周长时不限 */
	private List<Spot> within(double lat, double lng, double radius) {
		List<Spot> list = new ArrayList<Spot>();
		boolean limit = !Double.isNaN(lat) && !Double.isNaN(radius) && radius > 0 && radius < Data.NO_RADIUS;
		for (Spot s : d.spots) {
			if (!limit || Data.meters(lat, lng, s.getPosition()) <= radius) {
				list.add(s);
			}
		}
		return list;
	}

	/** 0 距离（没有坐标时按排名）、1 评论数、2 评分、3 价格从低到高、4 价格从高到低 */
	static void sort(List<Spot> list, final int sortType, final double lat, final double lng) {
		Collections.sort(list, new Comparator<Spot>() {
			@Override
			public int compare(Spot a, Spot b) {
				switch (sortType) {
				case 1: return comments(b) - comments(a);
				case 2: return Float.compare(b.getPoint(), a.getPoint());
				case 3: return Float.compare(a.getConsumption(), b.getConsumption());
				case 4: return Float.compare(b.getConsumption(), a.getConsumption());
				default:
					if (Double.isNaN(lat)) {
						return Integer.compare(a.getRank(), b.getRank());
					}
					return Double.compare(Data.meters(lat, lng, a.getPosition()), Data.meters(lat, lng, b.getPosition()));
				}
			}

			private int comments(Spot s) {
				return s.getComments() == null ? 0 : s.getComments().size();
			}
		});
	}

	private List<Spot> thin(List<Spot> list) {
		List<Spot> out = new ArrayList<Spot>();
		for (Spot s : list) {
			out.add(d.thinSpot(s));
		}
		return out;
	}
}
