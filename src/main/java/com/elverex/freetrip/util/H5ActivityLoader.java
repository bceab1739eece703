/*
 * Fetches the latest H5 activity from the server and hands it to a caller-supplied listener. load
 * stores the listener and starts a GET task tagged FLAG_GET_H5_URL that reports back here, where
 * the JSON body becomes an Activity for the listener. Failed requests and empty or unparseable
 * bodies produce no callback.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.up.freetrip.domain.activity.Activity;

/**
 * 1. 获取最新H5活动链接 <br>
 * 2. 结果通过监听接口，参数为活动对象<br>
 */
public class H5ActivityLoader implements OnTaskFinishListener {

	// 最新H5活动链接
	private static final Integer FLAG_GET_H5_URL = 1;

	public interface OnUrlLoadFinishListener {
		void onFinish(com.up.freetrip.domain.activity.Activity activity);
	}

	private OnUrlLoadFinishListener mListener;

	public H5ActivityLoader() {

	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		// The flag is the one given to the task in load, so only that request's response is
		// parsed.
		if (FLAG_GET_H5_URL == (Integer) flag) {
			String msg = (String) message;
			if (!TextUtils.isEmpty(msg)) {
				com.up.freetrip.domain.activity.Activity  h5Act = (Activity) JsonUtils.json2bean(msg,
						Activity.class);
				if (h5Act != null) {
					mListener.onFinish(h5Act);
				}
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
	}

	/**
	 * Each call replaces the stored listener, and a null listener starts no request at all.
	 */
	public void load(Context context, OnUrlLoadFinishListener l) {
		this.mListener = l;
		if (mListener != null) {
			HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
					this, "/activity/activity/link/latest", context,
					FLAG_GET_H5_URL);
			task.execute();
		}
	}

}
