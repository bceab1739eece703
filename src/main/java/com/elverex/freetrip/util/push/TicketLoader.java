/*
 * Fetches ticket records for ticket items and returns them through OnTicketLoadListener. load
 * posts the item ids with the ticket type to the shared item endpoint and registers this object
 * for the task callbacks. The success callback parses the response into a Ticket array without
 * checking the flag, and an empty response or a failed request reports null.
 */
package com.elverex.freetrip.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.push.MainItem;

import java.util.List;

public class TicketLoader implements OnTaskFinishListener {

	private static final Integer FLAG_GET_TICKET = 621814;
	private Context mContext;
	private OnTicketLoadListener mListener;

	public TicketLoader(Context context, OnTicketLoadListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * 发起网络请求门票的实际方法
	 */
	public void load(List<MainItem> ticketItems) {
		// Returns before any request for a null or empty list, so no callback follows.
		if (ticketItems == null || ticketItems.size() == 0) {
			return;
		}
		// 从items中获取jsonItemIds
		List<Long> itemIds = MessageContentUtils.getIds(ticketItems);
		// 获取一个HttpDataTask 并且 将参数传递到服务器端
		HttpDataTask httpTicket = new HttpDataTask(HttpConnection.HttpMethod.POST,
				"/item/items/type", mContext, FLAG_GET_TICKET);
		httpTicket.addParam("jsonItemIds", JsonUtils.bean2json(itemIds));
		httpTicket.addParam("type", MainItem.ITEM_TYPE_TICKET);
		httpTicket.setOnTaskFinishListener(this);
		httpTicket.execute();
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
		String ticketJson = item + "";
		if (!TextUtils.isEmpty(ticketJson)) { // 服务器端返回的非空字符串

			// 开始解析json 并且封装成具体的实体对象
			Ticket[] tickets = JsonUtils.json2bean(ticketJson,
					Ticket[].class);
			mListener.onLoadTicket(tickets);
		} else {
			mListener.onLoadTicket(null);
		}
	}

	/**
	 * 网络请求失败后的回调
	 */
	@Override
	public void onHttpRequestFailed(int i, int code, Object item, Object flag) {
		// A failed request also reports null, so the listener cannot tell an empty response from a
		// failure.
		mListener.onLoadTicket(null);
	}

	public interface OnTicketLoadListener {
		public void onLoadTicket(Ticket[] tickets);
	}
}
