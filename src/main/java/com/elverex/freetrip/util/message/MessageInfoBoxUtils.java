/*
 * Gets the unread message count with a POST to /push/amount/unread and hands it to the listener
 * passed to getUnReadCount. The reply message is trimmed and parsed as an integer. A non-numeric
 * reply is only logged and, like a failed request, produces no callback.
 */
package com.elverex.freetrip.util.message;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.LogUtils;

/**
 * 消息盒子：向服务器查询登录用户的未读消息数
 */
public class MessageInfoBoxUtils implements OnTaskFinishListener {
	private final static String TAG = MessageInfoBoxUtils.class.getName();

	private OnInfoBoxUnReadCountLoadFinish mListener;

	public interface OnInfoBoxUnReadCountLoadFinish {
		void onLoadFinish(int number);
	}

	/**
	 * 结果通过 onLoadFinish 返回；请求失败时不回调
	 */
	public void getUnReadCount(OnInfoBoxUnReadCountLoadFinish listener) {
		// The listener is kept in a field, so a second call before the first reply arrives sends
		// both results to the newer listener.
		mListener = listener;
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, this,
				"/push/amount/unread", FreeTripApp.getInstance());
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int status, int code, Object msg, Object flag) {
		try {
			// String.valueOf turns a null msg into "null", which fails to parse and ends in the
			// log.
			int count = Integer.parseInt(String.valueOf(msg).trim());
			if (mListener != null) {
				mListener.onLoadFinish(count);
			}
		} catch (NumberFormatException e) {
			LogUtils.Error(TAG, "bad unread count: " + msg);
		}
	}

	@Override
	public void onHttpRequestFailed(int status, int code, Object msg, Object flag) {
	}
}
