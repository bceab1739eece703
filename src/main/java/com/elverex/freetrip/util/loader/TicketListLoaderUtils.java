/*
 * Requests the ticket list for one spot and reports it through OnTicketListListener.
 * sendRequestTicketList starts a GET task flagged TICKET_LIST with this object as finish listener;
 * on success the JSON array becomes a list for the listener. An empty body, another flag,
 * unparseable JSON or an HTTP failure all go through failed instead. The listener may be null or
 * replaced at any time, and results with no listener are dropped.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.Ticket;

import java.util.List;

/**
 * <pre>
 * 获取景点门票列表
 * 通过监听接口回调
 * </pre>
 * 
 */
public class TicketListLoaderUtils implements OnTaskFinishListener {

	private Context mContext;

	public static final Integer TICKET_LIST = 1128;

	public interface OnTicketListListener {
		void onTicketListSuccess(List<Ticket> tickets);

		void onTicketListFailed();
	}

	private OnTicketListListener mListener;

	public TicketListLoaderUtils(Context context, OnTicketListListener l) {
		this.mContext = context;
		this.mListener = l;
	}

	public void sendRequestTicketList(long poiId) {
		// Sends start 0 and count -1 to the server.
		sendRequestTicketList(poiId, 0, -1);
	}

	public void sendRequestTicketList(long poiId, int index, int count) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/ticket/tickets/spot", mContext, TICKET_LIST);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", poiId);
		task.addParam("start", index);
		task.addParam("count", count);
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		String msg = (String) message;
		if (!TextUtils.isEmpty(msg)) {
			// Checked only after the body proved non-empty, so an empty body fails regardless of
			// flag.
			if (TICKET_LIST == (Integer) flag) {
				Ticket[] tickets = JsonUtils.json2bean(msg,
						Ticket[].class);
				if (tickets != null) {
					List<Ticket> ticketList = ArrayUtil.getArrayList(tickets);
					if (mListener != null) {
						mListener.onTicketListSuccess(ticketList);
					}
				} else {
					failed();
				}
			} else {
				failed();
			}
		} else {
			failed();
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		failed();
	}

	/**
	 * Public, so callers can also raise the failure callback directly.
	 */
	public void failed() {
		if (mListener != null) {
			mListener.onTicketListFailed();
		}
	}

	public void setOnTicketListListener(OnTicketListListener l) {
		this.mListener = l;
	}
}
