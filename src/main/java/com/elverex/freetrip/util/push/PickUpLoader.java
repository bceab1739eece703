/*
 * Fetches pickup service records for pickup items and returns them through OnPicUpLoadListener.
 * load posts the item ids with the pickup type to the shared item endpoint and registers this
 * object for the callbacks. The success callback reports null when the returned flag does not
 * match, so the listener is called for every response that reaches this object.
 */
package com.elverex.freetrip.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.push.MainItem;

import java.util.List;

public class PickUpLoader implements OnTaskFinishListener {
	private static final Integer FLAG_GET_PIC_UP  = 21141;
	private Context mContext;
	private final OnPicUpLoadListener mListener;

	public PickUpLoader(Context context,
                        OnPicUpLoadListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * 发起网络请求接机的实际方法
	 */
	public void load(List<MainItem> picItems) {
		// Nothing is requested and no callback fires for a null or empty list.
		if (picItems == null || picItems.size() == 0) {
			return;
		}
		// 从items中获取jsonItemIds
		List<Long> itemIds = MessageContentUtils.getIds(picItems);
		// 获取一个HttpDataTask 并且 将参数传递到服务器端
		HttpDataTask httpPicUp = new HttpDataTask(HttpConnection.HttpMethod.POST,
				"/item/items/type", mContext, FLAG_GET_PIC_UP);
		httpPicUp.addParam("jsonItemIds", JsonUtils.bean2json(itemIds));
		httpPicUp.addParam("type", MainItem.ITEM_TYPE_PICKUP);
		httpPicUp.setOnTaskFinishListener(this);
		httpPicUp.execute();
	}

	@Override
	public void onHttpRequestSuccess(int i, int code, Object item, Object flag) {
		String picJson = item + "";
		// An empty response reports null.
		if (!TextUtils.isEmpty(picJson)) { // 服务器端返回的非空字符串
			if ((Integer) flag == FLAG_GET_PIC_UP) {
				// 开始解析json 并且封装成具体的实体对象
				PickupService[] pickupServices = JsonUtils.json2bean(picJson,
						PickupService[].class);
				mListener.onLoadPickupSuccess(pickupServices);
			} else {
				mListener.onLoadPickupSuccess(null);
			}
		} else {
			mListener.onLoadPickupSuccess(null);
		}
	}

	@Override
	public void onHttpRequestFailed(int i, int code, Object item, Object flag) {
		// Failure reports null through the success-named callback, so null is the listener's only
		// failure signal.
		mListener.onLoadPickupSuccess(null);
	}

	public interface OnPicUpLoadListener {
		public void onLoadPickupSuccess(PickupService[] pickupServices);
	}
}
