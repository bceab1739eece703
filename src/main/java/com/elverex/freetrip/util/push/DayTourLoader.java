/*
 * Fetches full day-tour records for the day-tour items of a push message and hands them back
 * through OnDayTourLoadListener. load collects the item ids, posts them with the day-tour type to
 * the shared item endpoint, and registers this object as the task's finish listener. The HTTP task
 * then calls onHttpRequestSuccess or onHttpRequestFailed, and each of these reports to the
 * listener once.
 */
package com.elverex.freetrip.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.push.MainItem;

import java.util.List;

/**
 * 
 *         <p>
 *         用来出来网络请求一日游数据 并且将一日游的数据通过监听器返回到界面
 *         </p>
 */
public class DayTourLoader implements OnTaskFinishListener {

	private Context mContext;
	private OnDayTourLoadListener mListener;
	/**
	 * Request flag passed to the task and handed back in the callbacks; this loader does not check
	 * it when the response arrives.
	 */
	private static final Integer FLAG_GET_DAY_TOUR = 621809;

	/**
	 * @param context
	 * @param listener
	 *            成员变量赋值
	 */
	public DayTourLoader(Context context, OnDayTourLoadListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * 发起网络请求一日游的实际方法
	 */
	public void load(List<MainItem> dayTourItems) {
		// A null or empty list sends no request and makes no callback, so the listener hears
		// nothing in that case.
		if (dayTourItems == null || dayTourItems.size() == 0) {
			return;
		}
		// 从items中获取jsonItemIds
		List<Long> itemIds = MessageContentUtils.getIds(dayTourItems);
		// 获取一个HttpDataTask 并且 将参数传递到服务器端
		HttpDataTask httpDayTour = new HttpDataTask(HttpConnection.HttpMethod.POST,
				"/item/items/type", mContext, FLAG_GET_DAY_TOUR);
		httpDayTour.addParam("jsonItemIds", JsonUtils.bean2json(itemIds));
		httpDayTour.addParam("type", MainItem.ITEM_TYPE_DAYTOUR);
		httpDayTour.setOnTaskFinishListener(this);
		httpDayTour.execute();
	}

	/**
	 * 网络请求后的回调方法
	 * 
	 * @param i
	 *            http状态码
	 * @param code
	 *            业务状态码
	 * @param item
	 *            返回的实体
	 * @param flag
	 *            请求的标记用来区分
	 */
	@Override
	public void onHttpRequestSuccess(int i, int code, Object item, Object flag) {
		// Concatenation turns the response object into a string; an empty response reports null to
		// the listener rather than an empty array.
		String itemJson = item + "";
		if (!TextUtils.isEmpty(itemJson)) { // 服务器端返回的非空字符串
			// 开始解析json 并且封装成具体的实体对象
			DayTour[] daytours = JsonUtils.json2bean(itemJson,
					DayTour[].class);
			mListener.onLoadDayTour(daytours);
		} else {
			mListener.onLoadDayTour(null);
		}
	}

	/**
	 * 网络请求失败后的回调
	 */
	@Override
	public void onHttpRequestFailed(int i, int code, Object item, Object flag) {
		// 失败
		mListener.onLoadDayTour(null);
	}

	public interface OnDayTourLoadListener {
		public void onLoadDayTour(DayTour[] daytours);
	}

}
