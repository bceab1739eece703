/*
 * Posts a whole journey as JSON to the line endpoint and reports the outcome through the listener.
 * onLineStart fires before the task is sent. onLineSuccess receives the parsed lines. onLineFailed
 * covers an empty body, an empty or unparsed array, and a transport failure. With a null listener
 * the request still runs but nothing is reported.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.journey.Journey;

import java.util.List;

public class RecommendLineLoader implements OnTaskFinishListener {
	
	
	private OnRequestLineListener mListener;
	
	private Context mContext;
	
	/**
	 * A fixed flag passed to the task; neither callback here inspects it.
	 */
	private static final Integer FLAG_RECOMMEND_LINE = 0x1120;

	
	
	public static interface OnRequestLineListener {
		
		public void onLineStart();
		
		public void onLineSuccess(List<Line> lineList);
		
		public void onLineFailed();
	}

	public RecommendLineLoader(Context context, OnRequestLineListener listener) {
		this.mContext  = context;
		this.mListener = listener;
	}
	
	
	public void sendRecommendLine(Journey journey) {
		if (mListener != null) {
			mListener.onLineStart();
		}
		HttpDataTask httpTask = new HttpDataTask(HttpConnection.HttpMethod.POST,
				"/line/lines/journey", mContext, FLAG_RECOMMEND_LINE);
		httpTask.setOnTaskFinishListener(this);
		httpTask.addParam("jsonJourney", JsonUtils.bean2json(journey));
		httpTask.addParam("start", 0);
		// start 0 and count -1 are sent to the server as they stand.
		httpTask.addParam("count", -1);
		httpTask.execute();
	}
	
	@Override
	public void onHttpRequestSuccess(int connectionId, int protocolId, Object dataSource, Object flag) {
		String result = (String) dataSource;
		if (!TextUtils.isEmpty(result)) {
			Line[] lineArray = JsonUtils.json2bean(result, Line[].class);
			// Zero parsed lines are reported as a failure, not as an empty success.
			if (lineArray != null && lineArray.length > 0) {
				
				List<Line> lineList = JsonUtils.arr2List(lineArray);
				if (mListener != null) {
					mListener.onLineSuccess(lineList);
				}
			} else {
				if (mListener != null) {
					mListener.onLineFailed();
				}
			}
			
		} else {
			if (mListener != null) {
				mListener.onLineFailed();
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int connectionId, int protocolId, Object dataSource, Object flag) {
		
		if (mListener != null) {
			mListener.onLineFailed();
		}
	}

	
}
