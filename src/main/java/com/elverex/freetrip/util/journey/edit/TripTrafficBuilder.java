/*
 * Fetches traffic routes between the journey's stations. build asks TrafficUtils for request
 * params built from the journey and the station list, and reports onTrafficStart. It then either
 * POSTs the params as JSON, adding the flight preference when one was given, or finishes at once.
 * The parsed TrafficRoute array is stored in trafficRoutes and passed to onTrafficFinish. An empty
 * body, a failure or an empty param list pass the field as it stands, which is null until a
 * response has been parsed on this instance.
 */
package com.elverex.freetrip.util.journey.edit;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.TrafficRouteStation;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.preferences.FlightPreference;
import com.up.freetrip.domain.param.traffic.TrafficRouteParam;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.List;

/**
 * 1、在主要要站点已经确定的前提下，准备交通方式的请求参数 2、请求交通站点数据，得到可行的交通站点后，回调给发起类。
 *
 */
public class TripTrafficBuilder implements OnTaskFinishListener {
	private final static Integer FLAG_TRAFFICROUTE_PARAM = 805;
	private Context mContext;

	private OnTrafficBuildListener mListener;
	private FlightPreference mFlightPreference;

	public TripTrafficBuilder(Context context) {
		// With no flight preference, the request carries only the route params.
		this(context, null);
	}

	public TripTrafficBuilder(Context context, FlightPreference flightPreference) {
		this.mContext = context;
		this.mFlightPreference = flightPreference;
	}

	public void build(Journey journey,
			List<TrafficRouteStation> journeyTrafficRouteStation,
			OnTrafficBuildListener l) {
		// 准备数据
		List<TrafficRouteParam> trafficRouteParam = TrafficUtils
				.getTrafficRouteParam(journey, journeyTrafficRouteStation);
		// The listener is set before the request so that the HTTP callbacks can reach it.
		mListener = l;
		mListener.onTrafficStart();
		if (trafficRouteParam != null && trafficRouteParam.size() > 0) {
			sendRequestGetTrafficRoute(trafficRouteParam);
		} else {
			if (mListener != null) {
				mListener.onTrafficFinish(trafficRoutes);
			}
		}
	}

	private void sendRequestGetTrafficRoute(
			List<TrafficRouteParam> trafficRouteParam) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,
				"/trafficroute/trs/cities/date/time",
				mContext, FLAG_TRAFFICROUTE_PARAM);
		task.addParam("jsonTrafficRouteParams",
				JsonUtils.bean2json(trafficRouteParam));
		if(mFlightPreference != null){
			task.addParam("jsonFlightPreference",
					JsonUtils.bean2json(mFlightPreference));
		}

		task.setOnTaskFinishListener(this);
		task.execute();
	}

	/**
	 * Holds the last parsed response on this instance; every finish path reports this field.
	 */
	private TrafficRoute[] trafficRoutes;

	@Override
	public void onHttpRequestSuccess(int httpCode, int subCode, Object data,
			Object userData) {
		String strMsg = data.toString();
		if (!TextUtils.isEmpty(strMsg)) {
			// A non-empty body with another tag gets no callback.
			if (FLAG_TRAFFICROUTE_PARAM == (int) userData) {
				trafficRoutes = JsonUtils.json2bean(strMsg,
						TrafficRoute[].class);
				mListener.onTrafficFinish(trafficRoutes);
			}
		} else {
			mListener.onTrafficFinish(trafficRoutes);
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int subCode, Object data,
			Object userData) {
		mListener.onTrafficFinish(trafficRoutes);
	}

	public interface OnTrafficBuildListener {
		public void onTrafficStart();

		public void onTrafficFinish(TrafficRoute[] trafficList);
	}

}
