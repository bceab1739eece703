/*
 * Requests booking links from the server, either for a flight or for a hotel stay, and returns the
 * resulting URL through onFinishUrlListener together with the request flag. Each send method
 * checks its inputs, sends a statistics report, then issues a GET whose flag comes back in the
 * callbacks, so a single listener can tell flight links from hotel links. A non-empty response
 * string counts as success; an empty string or a failed request calls onUrlFailed.
 */
package com.elverex.freetrip.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.StatisticUtils;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.statistics.Statistics;

public class TrafficHotelLinkUrlLoader implements OnTaskFinishListener {

	/**
	 * Flags identify which link a callback belongs to. The hotel method takes its flag from the
	 * caller, so either hotel flag can be passed to it.
	 */
	public static final Integer FLAG_PLAN_TICKET_URL = 131;
	public static final Integer FLAG_HOTEL_BOOKING_URL = 2064; // 推送过来的酒店预订
	public static final Integer FLAG_RECOMMEND_HOTEL_BOOKING_URL = 2065; // 推荐酒店预订
	private TrafficHotelLinkUrlLoader.onFinishUrlListener mListener;

	public TrafficHotelLinkUrlLoader(onFinishUrlListener listener) {
		this.mListener = listener;
	}

	/**
	 * 
	 * 只用来跳转去购票页面的 1 换乘面板的查看航班和 2 选择航班界面上的立即预订和 3 票务面板的立即预订
	 * 
	 * 
	 * @param context
	 *            请求需要的上下文
	 * @param depCity
	 *            出发城市 非空
	 * @param arrCity
	 *            到达城市 非空
	 * @param flightCode
	 *            ：航班号 非空
	 * @param startDate
	 *            出发日期
	 */
	public void sendRequestTrafficLink(Context context, City depCity,
			City arrCity, String flightCode, long startDate) {
		// Missing cities or a missing flight code fail at once with the flight flag, before any
		// report or request is sent.
		if (depCity == null || arrCity == null
				|| TextUtils.isEmpty(flightCode)) {
			mListener.onUrlFailed(FLAG_PLAN_TICKET_URL);
			return;
		}
		// 上报买机票事件
		StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_FLIHGT,
				context);

		HttpDataTask dataTask = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/order/link/flightTrip/qunar/book", context, FLAG_PLAN_TICKET_URL);
		dataTask.setOnTaskFinishListener(this);
		dataTask.addParam("depCity", depCity.getCityName());
		dataTask.addParam("arrCity", arrCity.getCityName());
		dataTask.addParam("depDate",
				TimeUtil.formatDate(startDate, "yyyy-MM-dd"));
		dataTask.addParam("flightType", "oneWay");
		dataTask.addParam("fno", flightCode);
		dataTask.execute();
	}

	/**
	 * 
	 * 只用来跳转去预订酒店面板的
	 * 
	 * 
	 * @param context
	 *            请求需要的上下文
	 * @param poiId
	 *            酒店id
	 * @param startTime
	 *            入住时间
	 * @param nights
	 *            入住天数
	 * @param requestCode
	 *            请求的标记
	 */
	public void sendRequestHotelLink(Context context, long poiId,
			long startTime, int nights, Integer requestCode) {
		// Only a negative id fails early; zero passes and is requested.
		if (poiId < 0) {
			mListener.onUrlFailed(requestCode);
			return;
		}
		// 上报查看酒店事件
		StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_HOTEL,
				context);
		
		HttpDataTask dataTask = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/order/link/hotel/booking/book", context, requestCode);
		dataTask.setOnTaskFinishListener(this);
		dataTask.addParam("spotId", poiId);
		dataTask.addParam("checkinDate", startTime);
		// Checkout is check-in plus whole days in milliseconds: 2 nights add 2 * 24 * 3600000 =
		// 172800000 ms. The long literal makes the final multiplication long.
		long outData = startTime + nights * 24 * 3600000L;
		dataTask.addParam("checkoutDate", outData);
		dataTask.execute();
	}

	/**
	 * 
	 * 网络请求成功后的回调
	 */
	@Override
	public void onHttpRequestSuccess(int respCode, int stateCode, Object item,
			Object flag) {
		// The response is cast to a String and logged before the emptiness check decides between
		// success and failure.
		String jointUrl = (String) item;
        LogUtils.Debug("joinUrl", jointUrl);
		if (!TextUtils.isEmpty(jointUrl)) {
			mListener.onUrlSuccess(jointUrl, (Integer) flag);
		} else {
			mListener.onUrlFailed((Integer) flag);
		}
	}

	/**
	 * 
	 * 网络请求失败后的回调
	 */
	@Override
	public void onHttpRequestFailed(int respCode, int stateCode, Object item,
			Object flag) {
		mListener.onUrlFailed((Integer) flag);
	}

	public interface onFinishUrlListener {
		public void onUrlSuccess(String joinUrl, Integer flag);

		public void onUrlFailed(Integer flag);
	}
}
