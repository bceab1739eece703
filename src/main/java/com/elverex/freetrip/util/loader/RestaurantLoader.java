/*
 * Requests up to three restaurant suggestions near one stop of a route and reports them for a
 * given group and child position. loadRequest stores the request's context in fields, then builds
 * a GET whose radius, sort type and earliest target time depend on whether the wrapper marks lunch
 * or dinner. The callbacks read those same fields back. On success they cache the spots in
 * RecommendRestaurantUtils, put them into the wrapper and notify the listener. On failure they
 * remove the cached slot and report the meal type with its positions.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.SpotWrapper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.RecommendRestaurantUtils;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class RestaurantLoader implements OnTaskFinishListener {
	
	/*******************************************************************
	 * Constants
	 ******************************************************************/
	private final static String TAG 					= RestaurantLoader.class.getName();
	/**
	 * 1 selects the lunch parameters; any other value takes the dinner branch.
	 */
	protected int lunchOrDinner;
	private static final Integer FLAG_RECOMMEND_RESTAURANT= 0x1001;

	/*******************************************************************
	 * Variable
	 ******************************************************************/
	private Context 									mContext;
	private int groupPosition;
	private int childPosition;
	/**
	 * These request fields are set by each loadRequest and read by the callbacks, so a new
	 * loadRequest replaces what a pending callback will report.
	 */
	private SpotWrapper mSpotWrapper;
	private Spot mSpot;
	private Spot mSpotNext;
	private Position mPosition;
	
	private ScheduledSpot mScheduleSpot;

	
	private OnFinishRestaurantListener 					mListener;

	/*******************************************************************
	 * Interface
	 ******************************************************************/
	public interface OnFinishRestaurantListener {
		public void onHttpRestaurantSuccess(SpotWrapper spotWrapper, int code ,int groupPosition, int childPosition);
		public void onHttpRestaurantFailed(int lunchOrDinner ,int groupPosition, int childPosition);
	}

	
	
	public RestaurantLoader(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * spotWrapper must be non-null, because its meal type is read at once; mPosition is used only
	 * when spot is null.
	 */
	public void loadRequest(OnFinishRestaurantListener mListener, Spot spot, Spot nextSpot, SpotWrapper spotWrapper, int groupPosition, int childPosition, ScheduledSpot scheduleSpot, Position mPosition) {
		this.mListener 				= mListener;
		this.mSpot 					= spot;
		this.mSpotNext				= nextSpot;
		this.mPosition 				= mPosition;
		this.mSpotWrapper    		= spotWrapper;
		this.lunchOrDinner			= mSpotWrapper.getLunchOrDinner();
		this.groupPosition 			= groupPosition;
		this.childPosition 			= childPosition;
		this.mScheduleSpot          = scheduleSpot;
		sendRequestRecommendRestaurant();
	}
	
	/**
	 * No fallback position, so the request is sent only if spot has a position.
	 */
	public void loadRequest(OnFinishRestaurantListener listener, Spot spot, Spot nextSpot, SpotWrapper spotWrapper, int groupPosition, int childPosition,ScheduledSpot scheduleSpot) {
		this.loadRequest(listener, spot, nextSpot, spotWrapper, groupPosition, childPosition, scheduleSpot, null);
	}
	
	/**
	 * There is no current spot here, so position is the only source of the search origin.
	 */
	public void loadRequest(OnFinishRestaurantListener listener, Spot nextSpot, SpotWrapper spotWrapper, int groupPosition, int childPosition,ScheduledSpot scheduleSpot, Position position) {
		this.loadRequest(listener, null, nextSpot, spotWrapper, groupPosition, childPosition, scheduleSpot, position);
	}
	
	
	
	/**
	 * 发送请求
	 */
	
	private void sendRequestRecommendRestaurant() {
		if (mSpotWrapper != null) {
			Position position = null;
			// The current spot's position takes precedence over the explicit one.
			if (mSpot == null) {
				position = mPosition;
			} else {
				position = mSpot.getPosition();
			}
			// Without any position no request is sent and neither callback fires.
			if (position != null) {
				Position positionNext = null;
				if (mSpotNext != null) {
					positionNext = mSpotNext.getPosition();
				}
				HttpDataTask httpTask = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/minor/location/restaurant", mContext, FLAG_RECOMMEND_RESTAURANT);
				httpTask.setOnTaskFinishListener(this);
				httpTask.addParam("latitude", position.getLatitude());
				httpTask.addParam("longitude", position.getLongitude());
				httpTask.addParam("coordinateSystem", position.getCoordinateSystem());
				httpTask.addParam("start", 0);
				httpTask.addParam("count", 3);
				// Coordinates of the next stop are added only when a next spot with a position
				// exists.
				if (positionNext != null) {
					httpTask.addParam("nextLatitude",positionNext.getLatitude());
					httpTask.addParam("nextLongitude",positionNext.getLongitude());
					httpTask.addParam("nextCoordinateSystem",positionNext.getCoordinateSystem());
				}
				int mealType = mSpotWrapper.getLunchOrDinner();
				// 1 为午餐
				if (mealType == 1) {
					// Lunch searches a 3000 radius with sort type 0.
					httpTask.addParam("radius", 3000);
					httpTask.addParam("sortType", 0);
					if (mScheduleSpot != null) {
						long time = mScheduleSpot.getEndTime();
						// Example: an end time earlier than TIME_TWELVE is raised to TIME_TWELVE,
						// and a later one is kept. Without a scheduled spot no targetTime is sent.
						if (time < RecommendRestaurantUtils.TIME_TWELVE) {
							time = RecommendRestaurantUtils.TIME_TWELVE;
						}
						httpTask.addParam("targetTime", time);
					}
				} else {
					// Dinner searches a 10000 radius with sort type 1 and raises the time to at
					// least TIME_EIGHTEEN.
					httpTask.addParam("radius", 10000);
					httpTask.addParam("sortType", 1);
					if (mScheduleSpot != null) {
						long time = mScheduleSpot.getEndTime();
						if (time < RecommendRestaurantUtils.TIME_EIGHTEEN) {
							time = RecommendRestaurantUtils.TIME_EIGHTEEN;
						}
						httpTask.addParam("targetTime", time);
					}
				}
				httpTask.execute();
			}
		}
	}
	
	
	
	

	/*********************************************************************
	 * Http Callback
	 ********************************************************************/
	@Override
	public void onHttpRequestSuccess(int connectionId, int protocolId, Object jsonText, Object flag) {
		String result = (String) jsonText;
		if (!TextUtils.isEmpty(result)) {
			LogUtils.Debug(TAG, "restaurant success code = "+protocolId+", group = "+groupPosition+", child = "+childPosition);
			Integer markFlag = (Integer) flag;
			// A response with any other flag produces no callback at all.
			if (markFlag == FLAG_RECOMMEND_RESTAURANT) {
				Spot[] spotArray = JsonUtils.json2bean(result, Spot[].class);
				if (spotArray != null && spotArray.length > 0) {
					List<Spot> spotList = new ArrayList<Spot>(spotArray.length);
					for (Spot spot : spotArray) {
						// Null entries are dropped; if every entry is null the request is treated
						// as failed.
						if (spot != null) {
							spotList.add(spot);
						}
					}
					if (spotList.size() > 0) {
						// The result is cached even with no listener, but the wrapper's spots are
						// set only when a listener exists.
						RecommendRestaurantUtils.getInstance().putSpotWrapper(spotList, mSpotWrapper.getLunchOrDinner(), groupPosition, childPosition, protocolId);
						if (mListener != null) {
							mSpotWrapper.setSpots(spotList);
							mListener.onHttpRestaurantSuccess(mSpotWrapper, protocolId, groupPosition, childPosition);
						}
					} else {
						getRecommendRestaurantFail();
					}
				} else {
					getRecommendRestaurantFail();
				}
			}
		} else {
			getRecommendRestaurantFail();
		}
	}

	@Override
	public void onHttpRequestFailed(int connectionId, int protocolId, Object jsonText, Object flag) {
		getRecommendRestaurantFail();
	}


	/**
	 * 请求失败
	 */
	private void getRecommendRestaurantFail() {
		LogUtils.Debug(TAG, "restaurant failed code = "+lunchOrDinner+", group = "+groupPosition+", child = "+childPosition);
		// The slot for this group and child is removed from RecommendRestaurantUtils before the
		// listener hears of the failure.
		RecommendRestaurantUtils.getInstance().removeSpotWrapper(groupPosition, childPosition);
		if (mListener != null) {
			mListener.onHttpRestaurantFailed(lunchOrDinner, groupPosition, childPosition);
		}
	}
	
}
