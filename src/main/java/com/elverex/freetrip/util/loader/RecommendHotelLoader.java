/*
 * Fetches up to three recommended hotels per city of a journey and keeps the results in static
 * maps keyed by city id. init clears those maps, reads the journey's routes and hotel preference,
 * collects the cities, computes the centre of each city's play spots, then sends one POST per city
 * if any route qualifies. Each request carries the city id as its flag, and the HTTP callbacks use
 * it to store the hotel list or record a failure status. They then notify the single registered
 * listener. Later readers get cached hotels, statuses and centre positions through the getters.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.core.trip.CenterPositionComputer;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.journey.preferences.HotelPreference;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommendHotelLoader implements OnTaskFinishListener {
	
	/*******************************************************************
	 * Variable
	 ******************************************************************/
	private static Map<Long, List<Spot>> 				mRecommendHotelCache  = new HashMap<Long, List<Spot>>(); // 酒店缓存
	/**
	 * True once a hotel list is cached and false after a failure; an absent key means no answer
	 * has been recorded since the last clear.
	 */
	private static Map<Long, Boolean> 					mRecommendHotelStatus = new HashMap<Long, Boolean>();
	private static RecommendHotelLoader 				mInstance = null; 		 // 单例模式
	private Context 									mContext;
	private HotelPreference 							mHotelPreference;
	private List<Route>									mRoutes;
	private Set<City>									mCities;
	/**
	 * Filled by getCityHotelCenterPosition, one entry per city id in mCities.
	 */
	private Map<Long, Position> 						mCityCenterPosition;	// 城市游玩点的中心
	
	/*******************************************************************
	 * Interface
	 ******************************************************************/
	private OnFinishRequestHotelListener 				mListener;			 // 获取酒店回调监听器

	/*******************************************************************
	 * Logic
	 ******************************************************************/
	public interface OnFinishRequestHotelListener {
		// 请求成功回调
		public void onHttpHotelSuccess(long cityId, List<Spot> spotList);
		public void onHttpHotelFailed(long cityId);
	}

	/**
	 * Created lazily on first call; the same object is returned afterwards, and each init replaces
	 * its journey fields.
	 */
	public static RecommendHotelLoader getInstance() {
		if (mInstance == null) {
			mInstance = new RecommendHotelLoader();
		}
		return mInstance;
	}
	
	/**
	 * Order matters: getJourneyCityList must fill mCities before the centre computation and
	 * sendRequest iterate it. Clearing first drops the hotels of the previous journey.
	 */
	public void init(Context mContext, Journey journey){
		clearRecommendHotelMap();
		clearRecommendHotelStatus();
		this.mContext 			= mContext.getApplicationContext();
		mHotelPreference 		= journey.getHotelPreference(); 
		mRoutes 				= journey.getRoutes();
		getJourneyCityList();
		getCityHotelCenterPosition();
		sendRequest();
	}
	
	public void sendRequest(){
		// The check is journey-wide: if any one route qualifies, a request goes out for every
		// city, not just that route's city.
		if (judgeIsRecommendHotel()) {
			for (City city : mCities) {
				sendRequestRecommendHotel(city);
			}
		}
	}
	/**
	 * 发送酒店请求
	 * @param city
	 */
	private void sendRequestRecommendHotel(City city) {
		// The city id passed as the task flag comes back in both callbacks, which cast it to Long
		// to know which city answered.
		HttpDataTask httpTask = new HttpDataTask(HttpConnection.HttpMethod.POST, "/spot/spots/minor/hotel/proposal", mContext, Long.valueOf(city.getCityId()));
		httpTask.setOnTaskFinishListener(this);
		// Only play-type spots of this city, gathered from all routes.
		httpTask.addParam("jsonSpots", JsonUtils.bean2json(getPlaySpotsList(city)));
		// The preference is optional and the parameter is omitted when the journey has none.
		if (mHotelPreference != null) {
			httpTask.addParam("jsonHotelPreference", JsonUtils.bean2json(mHotelPreference));
		}
		httpTask.addParam("jsonCity", JsonUtils.bean2json(city));
		httpTask.addParam("start", 0);
		httpTask.addParam("count", 3);
		httpTask.execute();
	}
	/**
	 * 判断是否发送酒店请求(所有路线中)
	 * 
	 * @return
	 */
	private boolean judgeIsRecommendHotel() {
		// Stops at the first qualifying route; an empty route list gives false.
		for (int i = 0; i < mRoutes.size(); i++) {
			boolean isRecommend = judgeIsRecommendHotel(i);
			if (isRecommend) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 判断是否发送酒店请求
	 * 
	 * @param groupPosition
	 * @return
	 */
	private boolean judgeIsRecommendHotel(int groupPosition) {
		// True only when the route has scheduled spots and its last one is not a hotel. Then, if
		// that last spot is traffic, a following route must exist and
		// judgeSSpotIsEndTrafficAndAcross must be false. Otherwise the route must be the final
		// one, or the next route must not start with air time. A final route ending in traffic
		// falls through to false.
		Route route = mRoutes.get(groupPosition);
		if (route != null) {
			List<ScheduledSpot> sSpotList = route.getScheduledSpots();
			if (sSpotList != null && sSpotList.size() > 0) {
				// A day that already ends at a hotel needs no recommendation.
				boolean isHotelType = RouteUtils.lastPOIIsHotelType(route);
				if (!isHotelType) {
					boolean isTrafficType = RouteUtils
							.judgeLastPOIIsTrafficType(route);
					if (isTrafficType) {
						if (groupPosition + 1 < mRoutes
								.size()) {
							boolean isSteadfastTrafficForUS = RouteUtils
									.judgeSSpotIsEndTrafficAndAcross(route);
							if (isSteadfastTrafficForUS) {
								return false;
							} else {
								return true;
							}
						}
					} else {
						if (groupPosition + 1 < mRoutes
								.size()) {
							// 获取下一组行程点
							Route routeNext = mRoutes.get(groupPosition + 1);
							boolean isStartAirTime = RouteUtils
									.judgeSSpotIsStartAirTime(routeNext);
							if (isStartAirTime) {
								return false;
							} else {
								return true;
							}
						} else {
							// Example: a one-route journey whose last spot is a sight reaches here
							// and returns true.
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * 获取该城市的游玩景点List
	 * @param mCity
	 * @return
	 */
	private List<Spot> getPlaySpotsList(City mCity){
		// Never returns null; a null city or one with no matching play spots yields an empty list.
		List<Spot> spotList = new ArrayList<Spot>();
		for (Route route : mRoutes) {
			if (route != null) {
				List<ScheduledSpot> sSpotList = route.getScheduledSpots();
				if (sSpotList != null && sSpotList.size() > 0) {
					for (ScheduledSpot sSpot : sSpotList) {
						if (sSpot != null) {
							Spot spot = sSpot.getSpot();
							if (spot != null) {
								boolean isPlayType = RouteUtils.categoryIsPlayType(spot.getCategory());
								if (isPlayType) {
									City city = spot.getCity();
									// Matched by city id rather than object identity, so separate
									// City instances for the same city still match.
									if (city != null && mCity != null && mCity.getCityId() == city.getCityId()) {
										spotList.add(spot);
									}
								}
							}
						}
					}
				}
			}
		}
		return spotList;
	}
	/**
	 * 获得旅程中所有城市
	 */
	public void getJourneyCityList() {
		// Rebuilt on every call; routes for which getCity returns null add nothing.
		mCities = new HashSet<City>();
		if (mRoutes != null && mRoutes.size() > 0) {
			for (int i = 0; i < mRoutes.size(); i++) {
				Route route 	= mRoutes.get(i);
				City city  		= getCity(route);
				if (city != null) {
					mCities.add(city);
				}
			}
		}
	}
	/**
	 * 获取各城市游玩景点的中心点
	 */
	public void getCityHotelCenterPosition() {
		// Must run after getJourneyCityList, since it iterates mCities.
		mCityCenterPosition  = new HashMap<Long, Position>(mCities.size());
		for (City city  : mCities) {
			// 遍历出该城市所有游玩的景点
			List<Spot> tempSpotList = getPlaySpotsList(city);
			List<Position> positions = new ArrayList<Position>(tempSpotList.size());
			for (int i = 0; i < tempSpotList.size(); i++) {
				Spot spot = tempSpotList.get(i);
				// Positions are passed to the computer exactly as getPosition returns them.
				positions.add(spot.getPosition());
			}
			CenterPositionComputer computer = new CenterPositionComputer();
			Position point = computer.getCenter(positions);
			// Stores whatever getCenter returns for that city.
			mCityCenterPosition.put(city.getCityId(), point);
		}
	}
	
	/**
	 * Null when centres were never computed or the city is not part of the journey.
	 */
	public Position getCityCenterPosition(long cityId){
		if(mCityCenterPosition != null && mCityCenterPosition.containsKey(cityId)){
			return mCityCenterPosition.get(cityId);
		}
		return null;
	}
	/**
	 * 从一组行程按顺序取出城市
	 * 
	 * @param groupRoute
	 * @return
	 */
	public City getCity(Route groupRoute) {
		if (groupRoute == null) {
			return null;
		}
		// The route's own city wins; otherwise the first play-type spot that has a city is used.
		if (groupRoute.getCity() != null) {
			return groupRoute.getCity();
		}
		List<ScheduledSpot> sSpotList = groupRoute.getScheduledSpots();
		if (sSpotList != null && sSpotList.size() > 0) {
			for (ScheduledSpot sSpot : sSpotList) {
				if (sSpot != null) {
					Spot spot = sSpot.getSpot();
					if (spot != null) {
						boolean isPlayType = RouteUtils
								.categoryIsPlayType(spot.getCategory());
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
		return null;
	}
	
	/*********************************************************************
	 * Http Callback
	 ********************************************************************/
	@Override
	public void onHttpRequestSuccess(int connectionId, int protocolId,
			Object jsonText, Object flag) {
		String result = (String) jsonText;
		if (!TextUtils.isEmpty(result)) {
			// An empty array, an empty body and a transport failure all end in the same failure
			// path.
			Spot[] hotelArray = JsonUtils.json2bean(result, Spot[].class);
			if (hotelArray != null && hotelArray.length > 0) {
				// 获得酒店List
				List<Spot> hotelList = new ArrayList<Spot>();
				for (Spot spot : hotelArray) {
					hotelList.add(spot);
				}
				// 设置到缓存
				setRecommendHotelToMap((Long) flag, hotelList);
				// 返回到适配器中
				if (mListener != null) {
					mListener.onHttpHotelSuccess((Long) flag, hotelList);
				}
			} else {
				onRequestHotelFailed((Long) flag);
			}
		} else {
			onRequestHotelFailed((Long) flag);
		}

	}

	@Override
	public void onHttpRequestFailed(int connectionId, int protocolId,
			Object jsonText, Object flag) {
		onRequestHotelFailed((Long) flag);

	}
	
	public void onRequestHotelFailed(long cityId) {
		if (mListener != null) {
			// The listener runs before the status is set to false, so a status read inside the
			// callback still sees the previous value.
			mListener.onHttpHotelFailed(cityId);
		}
		setRecommendHotelStatus(cityId, false);
	}
	/**
	 * 清除所有缓存酒店
	 */
	public void clearRecommendHotelMap(){
		if(mRecommendHotelCache != null){
			mRecommendHotelCache.clear();
		}
	}
	/**
	 * 清除所有缓存状态
	 */
	public void clearRecommendHotelStatus(){
		if(mRecommendHotelStatus != null){
			mRecommendHotelStatus.clear();
		}
	}
	/**
	 * 移除缓存酒店
	 * @param cityId
	 */
	public void removeRecommendHotelMap(long cityId){
		// The status is removed only when a hotel list was cached; a failure status for an
		// uncached city stays.
		if(mRecommendHotelCache != null && mRecommendHotelCache.containsKey(cityId)){
			mRecommendHotelCache.remove(cityId);
			removeRecommendHotelStatus(cityId);
		}
	}
	/**
	 * 移除缓存状态
	 * @param cityId
	 */
	public void removeRecommendHotelStatus(long cityId){
		if(mRecommendHotelStatus != null && mRecommendHotelStatus.containsKey(cityId)){
			mRecommendHotelStatus.remove(cityId);
		}
	}
	/**
	 * 获取缓存酒店
	 * @param cityId
	 * @return
	 */
	public List<Spot> getRecommendHotelToMap(long cityId){
		if(mRecommendHotelCache != null && mRecommendHotelCache.containsKey(cityId)){
			return mRecommendHotelCache.get(cityId);
		}
		return null;
	}
	/**
	 * 获取缓存状态  (默认没有状态,就会都是可以请求状态)
	 * @param cityId
	 * @return
	 */
	public boolean getRecommendHotelStatus(long cityId){
		if(mRecommendHotelStatus != null && mRecommendHotelStatus.containsKey(cityId)){
			return mRecommendHotelStatus.get(cityId);
		}
		// Reached only when the key is absent, so this yields true: a city with no recorded status
		// counts as requestable.
		return !mRecommendHotelStatus.containsKey(cityId);
	}
	/**
	 * 设置缓存酒店
	 * @param cityId
	 * @param spot
	 */
	public void setRecommendHotelToMap(long cityId, List<Spot> spot){
		if(spot != null){
			// A null list is ignored and leaves the status as it was; any non-null list, even an
			// empty one, is stored and marked true.
			mRecommendHotelCache.put(cityId, spot);
			setRecommendHotelStatus(cityId, true);
		}
	}
	/**
	 * 设置缓存状态 
	 * @param cityId
	 * @param status
	 */
	public void setRecommendHotelStatus(long cityId, boolean status){
		if(mRecommendHotelStatus != null){
			mRecommendHotelStatus.put(cityId, status);
		}
	}
	
	/**
	 *  设置获取酒店监听器
	 * @param mListener
	 */
	public void setOnFinishRequestHotelListener(OnFinishRequestHotelListener mListener) {
		// Only one listener is held; setting another redirects all later callbacks.
		this.mListener = mListener;
	}
	
}
