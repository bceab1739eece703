/*
 * Fetches hotel records for a push message's hotel items and returns them as Spot arrays through
 * OnHotelLoadListener. load posts the item ids with the hotel type to the shared item endpoint and
 * registers this object for the task's callbacks. Those callbacks parse the response, or report
 * null on an empty response or a failed request.
 */
package com.elverex.freetrip.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.MainItem;

import java.util.List;

/**
 * 
 *         <p>
 *         用来出来网络请求Hotel数据 并且将Hotel的数据通过监听器返回到界面
 *         </p>
 */
public class HotelLoader implements OnTaskFinishListener {

	private static final Integer FLAG_GET_HOTEL = 6721;
	private final OnHotelLoadListener mListener;
	private Context mContext;

	/**
	 * @param context
	 * @param hotelLoadListener
	 *            成员变量赋值
	 */
	public HotelLoader(Context context, OnHotelLoadListener hotelLoadListener) {
		mContext = context;
		mListener = hotelLoadListener;
	}

	/**
	 * 发起网络请求Hotel的实际方法
	 */
	public void load(List<MainItem> hotelItems) {
		// No request is sent and no callback fires for a null or empty list.
		if (hotelItems == null || hotelItems.size() == 0) {
			return;
		}
		// 从items中获取jsonItemIds
		List<Long> itemIds = MessageContentUtils.getIds(hotelItems);
		// 获取一个HttpDataTask 并且 将参数传递到服务器端
		HttpDataTask httpHotel = new HttpDataTask(HttpConnection.HttpMethod.POST,
				"/item/items/type", mContext, FLAG_GET_HOTEL);
		httpHotel.addParam("jsonItemIds", JsonUtils.bean2json(itemIds));
		httpHotel.addParam("type", MainItem.ITEM_TYPE_HOTEL);
		httpHotel.setOnTaskFinishListener(this);
		httpHotel.execute();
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
		String hotelJson = item + "";
		if (!TextUtils.isEmpty(hotelJson)) { // 服务器端返回的非空字符串
			// 开始解析json 并且封装成具体的实体对象
			if ((Integer) flag == FLAG_GET_HOTEL) {
				Spot[] hotels = JsonUtils
						.json2bean(hotelJson, Spot[].class);
				mListener.onLoadHotelSuccess(hotels);
			}
		} else {
			mListener.onLoadHotelSuccess(null);
		}
	}

	/**
	 * 网络请求失败后的回调
	 */
	@Override
	public void onHttpRequestFailed(int i, int code, Object item, Object flag) {
		// A failed request reports null through the success-named callback, so the listener must
		// treat null as failure.
		mListener.onLoadHotelSuccess(null);
	}

	public interface OnHotelLoadListener {
		public void onLoadHotelSuccess(Spot[] hotels);
	}

}
