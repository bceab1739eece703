/*
 * Adds a hotel stop to the end of each day of a journey. addHotelsToRoute appends the given hotels
 * directly and finishes at once. addTrafficRouteAndFinish first merges traffic stations into the
 * journey. For each day it then keeps the first hotel supplied, reuses a neighbouring day's hotel
 * whose city matches the day's end city, or queues a request that lists the day's spots in that
 * city. sendRequestWithParems posts the queue, and the response, a failure or an empty queue all
 * reach handleHotels. handleHotels merges the results into mHotelsWaitInsert, appends the hotels
 * to the days and reports finish, with mJourney and mListener carrying state from the call to the
 * HTTP callback.
 */
package com.elverex.freetrip.util.journey.edit;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.RouteWrapper;
import com.elverex.freetrip.object.TrafficRouteStation;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.param.poi.SpotCityParam;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 在数据和首个交通站点已经确定的前提下，请求酒店站点
 *
 */
public class TripHoltelBuilder implements OnTaskFinishListener {

	/**
	 * Tag given to HttpDataTask and compared with userData in onHttpRequestSuccess, so that
	 * callback only handles the hotel request.
	 */
	private static final Integer FLAG_GET_HOTELS = 807;

	private final Context mContext;

	// 存放待插入的酒店站点
	private Map<Integer, Spot> mHotelsWaitInsert = new HashMap<>();

	// 加载后路线
	private Journey mJourney;

	/**
	 * Replaced on every call to either public method; the HTTP callbacks report to whichever
	 * listener was set last.
	 */
	private OnHotelBuildListener mListener;

	public TripHoltelBuilder(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 添加酒店到existRoute，并回调添加完成的结果
	 *
	 * @param existRoute
	 *            待添加的Route
	 * @param hotelScheduleSpotList
	 *            要添加的酒店站点
	 * @param l
	 *            回调
	 */
	public void addHotelsToRoute(Journey existRoute,
			Map<Integer, ScheduledSpot> hotelScheduleSpotList,
			OnHotelBuildListener l) {
		// Works synchronously on existRoute only: mJourney is untouched, onHotelBuildStart is not
		// called, and finish is reported right after the loop.
		mListener = l;
		List<Route> routeListRes = existRoute.getRoutes();
		Set<Entry<Integer, ScheduledSpot>> entrySet = hotelScheduleSpotList
				.entrySet();
		for (Entry<Integer, ScheduledSpot> entryItem : entrySet) {
			int hotelIndex = entryItem.getKey();
			// Keys at or past the number of days are skipped, and a day whose last POI RouteUtils
			// classifies as traffic gets no hotel.
			if (hotelIndex < routeListRes.size()) {
				Route oldRouteItem = routeListRes.get(hotelIndex);
				if (!RouteUtils.judgeLastPOIIsTrafficType(oldRouteItem)) {
					ScheduledSpot hotel = entryItem.getValue();
					List<ScheduledSpot> oldScheduledSpotList = oldRouteItem
							.getScheduledSpots();
					// The hotel is appended to the day's own list, so existRoute is changed in
					// place.
					oldScheduledSpotList.add(hotel);
				}
			}
		}
		// 没有发请求，直接返回结束
		mListener.onHotelBuildFinish();
	}

	/**
	 * 请求酒店站点的同时，添加交通站点
	 *
	 * @param journeyTrafficRouteStation
	 *            交通站点Object
	 * @param journey
	 *            路线
	 * @param sequenceSpotList
	 *            景点序列PoI
	 * @param journeyHotels
	 *            参数参数对象
	 * @param l
	 *            回调
	 */
	public void addTrafficRouteAndFinish(
			List<TrafficRouteStation> journeyTrafficRouteStation,
			Journey journey, List<RouteWrapper> sequenceSpotList,
			List<SpotCityParam> journeyHotels, OnHotelBuildListener l) {
		// Stores the journey so that handleHotels can insert into it after the asynchronous
		// request returns.
		mListener = l;
		mJourney = journey;
		// 完成景点站点和交通站点的合并
		TrafficUtils.addTrafficRouteToJourney(journeyTrafficRouteStation,
				journey);
		// Routes are read after the traffic merge, so the counts reflect the merged journey; for
		// example, 4 routes give dayCount 4 and nightCount 3.
		final List<Route> routeListRes = journey.getRoutes();
		final int ROUTES_SIZE = routeListRes.size();
		journey.setDayCount(ROUTES_SIZE);
		journey.setNightCount(ROUTES_SIZE - 1);

		List<SpotCityParam> finalParams = new ArrayList<>();

		// Index of the last day that was not dropped by the overnight-flight check; it stays -1
		// until such a day is seen.
		int preRouteIndex = -1;
		final int SIZE_SPOTCITY_PARAM = journeyHotels.size();
		// The same index reads journeyHotels and the routes, so journeyHotels must not be longer
		// than the route list. Every day also needs at least one scheduled spot.
		for (int routeIndex = 0; routeIndex < SIZE_SPOTCITY_PARAM; routeIndex++) {
			SpotCityParam spotCityParam = journeyHotels.get(routeIndex);
			List<Spot> hotels = spotCityParam.getSpots();
			// The first supplied hotel becomes the day's default, keyed by the param's seq rather
			// than by routeIndex.
			if (hotels != null && hotels.size() > 0) {
				mHotelsWaitInsert.put(spotCityParam.getSeq(), hotels.get(0));
			}

			Route route = routeListRes.get(routeIndex);
			List<ScheduledSpot> spotsOfTheDay = route.getScheduledSpots();
			// The city of the day's last spot decides which city the night is spent in.
			ScheduledSpot ssSpot = spotsOfTheDay
					.get(spotsOfTheDay.size() - 1);
			City cityEnd = ssSpot.getSpot().getCity();
			long cityEndId = cityEnd.getCityId();

			boolean cond02 = false;
			// A day is dropped when the next day opens with two airport spots whose first traffic
			// route crosses into a later day and arrives after hour 4, as read by
			// TimesUtils.getHour.
			if (routeIndex + 1 < routeListRes.size()) {
				Route routeNext = routeListRes.get(routeIndex + 1);
				List<ScheduledSpot> spotsOfTheDayNext = routeNext
						.getScheduledSpots();
				if (spotsOfTheDayNext != null
						&& spotsOfTheDayNext.size() >= 2) {
					ScheduledSpot ssSpotPre = spotsOfTheDayNext.get(0);
					ScheduledSpot ssSpotNext = spotsOfTheDayNext.get(1);
					if (ssSpotPre.getSpot().getCategory().getType() == Category.TYPE_AIRPORT
							&& ssSpotNext.getSpot().getCategory().getType() == Category.TYPE_AIRPORT) {
						TrafficRoute tr = ssSpotPre.getTrafficRoute();
						int acrossDay = tr.getAcrossDays();
						if (acrossDay > 0) {
							int arriveHour = TimesUtils.getHour(tr
									.getArriveTime());
							if (arriveHour > 4) {
								cond02 = true;
							}
						}
					}
				}
			}
			// A dropped day gets no hotel: any entry stored under routeIndex is removed, and
			// nothing is requested for it.
			if (cond02) {
				// preRouteIndex is not advanced on this branch, so a dropped day is never used as the
				// previous day for reuse.
				Spot hotel = mHotelsWaitInsert.get(routeIndex);
				if (hotel != null) {
					mHotelsWaitInsert.remove(routeIndex);
				}
			} else {
				// 标志位是否重性
				boolean repeatHotel = false;
				if (hotels != null && hotels.size() != 0) {
					City city = spotCityParam.getCity();
					// When the supplied hotels are for a city other than the one the day ends in,
					// a neighbour's hotel or a request overrides the default; when the cities
					// match, the default stored above stands.
					if (city.getCityId() != cityEndId) {
						// 重用经过相同城市的前一天的酒店
						if (preRouteIndex != -1) {
							// For example, day 1 ends in city A while its param names city B; if
							// day 0's param names A and has hotels, day 0's first hotel is stored
							// for day 1.
							SpotCityParam spotCityParamPre = journeyHotels
									.get(preRouteIndex);
							if (spotCityParamPre.getCity().getCityId() == cityEndId) {
								List<Spot> hotelsPre = spotCityParamPre
										.getSpots();
								if (hotelsPre != null && hotelsPre.size() > 0) {
									mHotelsWaitInsert.put(routeIndex,
											hotelsPre.get(0));
									// 重用了之前一天的酒店
									repeatHotel = true;
								}

							}
						}
						// 重用之后一天的酒店
						if (!repeatHotel) {
							// Only tried when the previous day gave nothing; the next param is
							// bounded by the size of journeyHotels, not by the route count.
							if (routeIndex + 1 < SIZE_SPOTCITY_PARAM) {
								SpotCityParam spotCityParamNext = journeyHotels
										.get(routeIndex + 1);
								if (spotCityParamNext.getCity().getCityId() == cityEndId) {
									List<Spot> hotelsNext = spotCityParamNext
											.getSpots();
									if (hotelsNext != null
											&& hotelsNext.size() > 0) {
										mHotelsWaitInsert.put(routeIndex,
												hotelsNext.get(0));
										// 重用了之后一天的酒店
										repeatHotel = true;
									}
								}
							}
						}
						// 新的城市，添加到请求列表
						if (!repeatHotel) {
							// 无法重用前一天或者后一天的数据，请求网络获取
							List<Spot> spotsOfCity = new ArrayList<>();
							// Walks the day backwards, so the request lists the day's spots in the
							// end city from last to first; null entries and null spots are
							// skipped.
							for (int pp = spotsOfTheDay.size() - 1; pp >= 0; pp--) {
								ScheduledSpot ssSpotTemp = spotsOfTheDay
										.get(pp);
								if (ssSpotTemp != null) {
									Spot poi = ssSpotTemp.getSpot();
									if (poi != null) {
										City cityTemp = poi.getCity();
										if (cityTemp.getCityId() == cityEndId) {
											spotsOfCity.add(poi);
										}
									}
								}
							}
							SpotCityParam spotCityParamNew = new SpotCityParam();
							spotCityParamNew.setCity(cityEnd);
							// seq carries routeIndex, so the keys of the response map line up with
							// day indexes in handleHotels.
							spotCityParamNew.setSeq(routeIndex);
							spotCityParamNew.setSpots(spotsOfCity);
							finalParams.add(spotCityParamNew);
						}
					}
				} else {
					// 重用经过相同城市的前一天的酒店
					if (preRouteIndex != -1) {
						SpotCityParam spotCityParamPre = journeyHotels
								.get(preRouteIndex);
						if (spotCityParamPre.getCity().getCityId() == cityEndId) {
							List<Spot> hotelsPre = spotCityParamPre.getSpots();
							if (hotelsPre != null && hotelsPre.size() > 0) {
								mHotelsWaitInsert.put(routeIndex,
										hotelsPre.get(0));
								// 重用了之前一天的酒店
								repeatHotel = true;
							}

						}
					}
					// 重用之后一天的酒店
					if (!repeatHotel) {
						if (routeIndex + 1 < SIZE_SPOTCITY_PARAM) {
							SpotCityParam spotCityParamNext = journeyHotels
									.get(routeIndex + 1);
							if (spotCityParamNext.getCity().getCityId() == cityEndId) {
								List<Spot> hotelsNext = spotCityParamNext
										.getSpots();
								if (hotelsNext != null && hotelsNext.size() > 0) {
									mHotelsWaitInsert.put(routeIndex,
											hotelsNext.get(0));
									// 重用了之后一天的酒店
									repeatHotel = true;
								}
							}
						}
					}
					// 新的城市，添加到请求列表
					if (!repeatHotel) {
						// 无法重用前一天或者后一天的数据，请求网络获取
						List<Spot> spotsOfCity = new ArrayList<>();
						for (int pp = spotsOfTheDay.size() - 1; pp >= 0; pp--) {
							ScheduledSpot ssSpotTemp = spotsOfTheDay.get(pp);
							if (ssSpotTemp != null) {
								Spot poi = ssSpotTemp.getSpot();
								if (poi != null) {
									City cityTemp = poi.getCity();
									if (cityTemp.getCityId() == cityEndId) {
										spotsOfCity.add(poi);
									}
								}
							}
						}
						SpotCityParam spotCityParamNew = new SpotCityParam();
						spotCityParamNew.setCity(cityEnd);
						spotCityParamNew.setSeq(routeIndex);
						spotCityParamNew.setSpots(spotsOfCity);
						finalParams.add(spotCityParamNew);
					}
				}
				preRouteIndex = routeIndex;
			}
		}
		// Called even when finalParams is empty; in that case the build finishes synchronously.
		sendRequestWithParems(finalParams);
	}

	/**
	 * 发送网络请求获取酒店
	 *
	 * @param finalParams
	 *            参数
	 */
	private void sendRequestWithParems(List<SpotCityParam> finalParams) {
		// Start is reported before the branch, so it fires even when no request goes out.
		mListener.onHotelBuildStart();
		// 之后一天数据无重用数据，发送网络请求
		if (finalParams.size() > 0) {
			HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,
					"/spot/spots/minor/spots", mContext,
					FLAG_GET_HOTELS);
			task.setOnTaskFinishListener(this);
			// All params go in one JSON form field; the response is parsed below as a map from seq
			// to Spot.
			task.addParam("jsonSpotCityParams",
					JsonUtils.bean2json(finalParams));
			task.execute();
		} else {
			handleHotels(null);
		}
	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int subCode, Object data,
			Object userData) {
		String strMsg = String.valueOf(data);
		// userData is cast to int, so it must be the Integer flag given to the task; responses for
		// other flags are ignored.
		if (FLAG_GET_HOTELS == (int) userData) {
			Type type = new TypeToken<Map<Integer, Spot>>() {
			}.getType();
			Map<Integer, Spot> hotels = (Map<Integer, Spot>) JsonUtils
					.json2bean(strMsg, type);

			// A null parse result falls back to the reused and default hotels already queued.
			if (hotels != null) {
				handleHotels(hotels);
			} else {
				handleHotels(null);
			}
		}
	}

	/**
	 * 处理酒店数据
	 *
	 * @param newHotels
	 *            新酒店对象
	 */
	private void handleHotels(Map<Integer, Spot> newHotels) {
		if (newHotels != null) {
			// Fetched hotels overwrite queued ones with the same day key, so a fetched hotel wins
			// over a default.
			mHotelsWaitInsert.putAll(newHotels);
		}
		if (mHotelsWaitInsert == null || mHotelsWaitInsert.size() == 0) {
			updateRouteAndBuildFinish();
		} else {
			List<Route> routes = mJourney.getRoutes();
			Set<Entry<Integer, Spot>> hotelEntries = mHotelsWaitInsert
					.entrySet();
			for (Entry<Integer, Spot> entryItem : hotelEntries) {
				Integer hotelRouteIndex = entryItem.getKey();
				Spot hotel = entryItem.getValue();
				// Each key is used as a day index into the routes of mJourney.
				Route route = routes.get(hotelRouteIndex);
				List<ScheduledSpot> ssSpotList = route.getScheduledSpots();
				ScheduledSpot lastSpot = ssSpotList.get(ssSpotList.size() - 1);
				Spot poi = lastSpot.getSpot();
				Category category = poi.getCategory();
				int type = category.getType();
				// 当天以交通站点结束时不插入酒店
				boolean endsWithTraffic = false;
				// A day that ends at an airport, bus, train or subway station or a wharf keeps
				// that stop last, and no hotel is appended to it.
				if (type == Category.TYPE_AIRPORT
						|| type == Category.TYPE_BUS_STATION
						|| type == Category.TYPE_TRAIN_STATION
						|| type == Category.TYPE_SUBWAY_STATION
						|| type == Category.TYPE_WHARF) {
					endsWithTraffic = true;
				}
				if (hotelRouteIndex >= 0 && hotelRouteIndex < routes.size()
						&& hotel != null && !endsWithTraffic) {
					ScheduledSpot hotelSSpot = new ScheduledSpot();
					hotelSSpot.setSpot(hotel);
					ssSpotList.add(hotelSSpot);
				}
				route.setScheduledSpots(ssSpotList);
				routes.set(hotelRouteIndex, route);
			}
			mJourney.setRoutes(routes);
			updateRouteAndBuildFinish();
		}
	}

	/**
	 * Shared finishing step: runs the RouteUtils sequence and time updates on mJourney before
	 * reporting finish, so it needs mJourney set by addTrafficRouteAndFinish.
	 */
	private void updateRouteAndBuildFinish() {
		RouteUtils.updateSeqenceNumber(mJourney);
		RouteUtils.updateRouteTime(mJourney.getRoutes());
		mListener.onHotelBuildFinish();
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int subCode, Object data,
	                                Object userData) {
		// A failed request still finishes the build, using the reused and default hotels.
		handleHotels(null);
	}

	/**
	 * onHotelBuildStart comes only from the request path; addHotelsToRoute reports finish alone.
	 */
	public interface OnHotelBuildListener {
		void onHotelBuildStart();

		void onHotelBuildFinish();
	}
}
