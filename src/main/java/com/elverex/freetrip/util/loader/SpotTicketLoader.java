/*
 * Sends a set of spot ids and returns the tickets of each spot as a map from id to ticket list.
 * onSpotTickerStart fires before the POST. The success callback parses the body into that map, and
 * a null result, an empty body or a flag mismatch is reported as onSpotTickerFailed.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.Ticket;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpotTicketLoader implements OnTaskFinishListener {
	
	private OnRequestSpotTickerListener mListener;
	
	private Context mContext;
	
	private static final Integer SPOT_TICKET_LIST = 0x1121;
	
	public interface OnRequestSpotTickerListener {
		
		public void onSpotTickerStart();
		
		public void onSpotTickerSuccess(Map<Long, List<Ticket>> tickerList);
		
		public void onSpotTickerFailed();
	}

	public SpotTicketLoader(Context mContext, OnRequestSpotTickerListener mListener) {
		this.mContext  = mContext;
		this.mListener = mListener;
	}
	
	public void getSpotTicketList(Set<Long> spotTicketPoiId) {
		if (mListener != null) {
			mListener.onSpotTickerStart();
		}
		HttpDataTask httpTask = new HttpDataTask(HttpConnection.HttpMethod.POST, 
				"/ticket/tickets/spots", mContext, SPOT_TICKET_LIST);
		httpTask.setOnTaskFinishListener(this);
		// The whole id set is serialised to JSON and sent as one parameter.
		httpTask.addParam("spotIds", JsonUtils.bean2json(spotTicketPoiId));
		httpTask.execute();
	}
	
	@Override
	public void onHttpRequestSuccess(int connectionId, int protocolId, Object dataSource, Object flag) {
		String result = (String) dataSource;
		if (SPOT_TICKET_LIST == (Integer) flag && !TextUtils.isEmpty(result)) {
			// TypeToken keeps the generic Map<Long, List<Ticket>> type, which a plain class
			// literal would lose to erasure.
			Type typeToken = new TypeToken<Map<Long, List<Ticket>>>(){}.getType();
			Map<Long, List<Ticket>> tickerMap = (Map<Long, List<Ticket>>) JsonUtils.json2bean(result, typeToken);
			// Only a null map counts as failure; an empty map is still passed to
			// onSpotTickerSuccess.
			if (tickerMap != null && mListener != null) {
				mListener.onSpotTickerSuccess(tickerMap);
			} else if (mListener != null) {
				mListener.onSpotTickerFailed();
			}
		} else if (mListener != null) {
			mListener.onSpotTickerFailed();
		}
	}

	@Override
	public void onHttpRequestFailed(int connectionId, int protocolId, Object dataSource, Object flag) {
		// A failure carrying another flag is ignored without a callback.
		if (SPOT_TICKET_LIST == (Integer) flag) {
			if (mListener != null) {
				mListener.onSpotTickerFailed();
			}
		}
		
	}

	
}
