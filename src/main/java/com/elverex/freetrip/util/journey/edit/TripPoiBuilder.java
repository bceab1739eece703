/*
 * Looks up the spots for the end stations of a set of traffic routes. For each non-null route with
 * trips, it takes the departure station of the first trip and the arrival station of the last one.
 * It collects the ids in a HashSet, so a station shared by two routes is asked for once, and
 * fetches them all in one GET. The listener gets onPoiBuildStart, then onPoiBuildFinish with the
 * fetched spots and the routes; null routes give (null, null), and no ids or a failed request give
 * (null, routes).
 */
package com.elverex.freetrip.util.journey.edit;

import android.content.Context;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.HashSet;
import java.util.List;

/**
 * 处理主要站点生成，如机场，汽车站等。完成后回调。
 *
 */
public class TripPoiBuilder implements OnTaskFinishListener {

	/**
	 * Request tag echoed back as userData, used to match the response to this request.
	 */
	private final static Integer FLAG_SPOTS_LIST_All = 806;
	private Context mContext;

	private OnPoiBuilderListener mListener;

	public TripPoiBuilder(Context context) {
		this.mContext = context;
	}

	/**
	 * Kept from mergeTrafficStation so that the HTTP callbacks can hand the same routes back.
	 */
	private TrafficRoute[] trafficRoutes;

	public void mergeTrafficStation(TrafficRoute[] routes, OnPoiBuilderListener l) {
		mListener = l;
		if (mListener != null) {
			mListener.onPoiBuildStart();
		}
		trafficRoutes = routes;
		sendRequestSpotAll();
	}

	private void sendRequestSpotAll() {
		HashSet<Long> spotIds = new HashSet<>();
		// 添加交通站点的起始站点id
		if (trafficRoutes == null) {
			if (mListener != null) {
				mListener.onPoiBuildFinish(null, null);
			}
			return;
		}
		for (TrafficRoute trafficRoute : trafficRoutes) {
			if (trafficRoute != null) {
                // 得到交通方式
				List<TrafficTrip> trafficTrips = trafficRoute.getTrips();
				if (trafficTrips != null && trafficTrips.size() > 0) {
					long depStationId = trafficTrips.get(0).getDepStationId();
					long arrStationId = trafficTrips.get(
							trafficTrips.size() - 1).getArrStationId();
					spotIds.add(arrStationId);
					spotIds.add(depStationId);
				}
			}
		}
		if (spotIds.size() <= 0) {
			if (mListener != null) {
				mListener.onPoiBuildFinish(null, trafficRoutes);
			}
		} else {
			HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
					"/spot/spots/thin/ids", mContext,
					FLAG_SPOTS_LIST_All);
			task.setOnTaskFinishListener(this);
			// All ids go as a single JSON-encoded parameter.
			task.addParam("spotIds", JsonUtils.bean2json(spotIds));
			task.execute();
		}
	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int subCode, Object data,
			Object userData) {
		// userData must be the Integer tag; responses with other tags produce no callback.
		if (FLAG_SPOTS_LIST_All == (int) userData) {
			String strResult = data.toString();
			Spot[] spots = JsonUtils.json2bean(strResult, Spot[].class);
			if (mListener != null) {
				mListener.onPoiBuildFinish(spots, trafficRoutes);
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int subCode, Object data,
			Object userData) {
		mListener.onPoiBuildFinish(null, trafficRoutes);
	}

	public interface OnPoiBuilderListener {
		public void onPoiBuildStart();

		public void onPoiBuildFinish(Spot[] spotArray,
				TrafficRoute[] trafficRoutes);
	}
}
