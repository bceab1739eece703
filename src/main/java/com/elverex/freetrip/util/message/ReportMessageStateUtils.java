/*
 * Posts message state changes to /push/update/read with pushId and state, and stores a broadcast
 * message under the user through /push/msg/store with pushId. Every request reports back through
 * the single optional OnStateChangeListener: true on success and false on failure. The listener
 * read is the one set when the reply arrives, so set it before starting requests.
 */
package com.elverex.freetrip.util.message;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;

/**
 * 向服务器报告推送消息的状态（收到、已读、删除），以及把广播消息存到登录用户名下
 */
public class ReportMessageStateUtils implements OnTaskFinishListener {
	/** 已收到，未读 */
	public static final int STATE_RECEIVED = 0;
	/** 已读 */
	public static final int STATE_READ = 1;
	/** 删除 */
	public static final int STATE_DELETE = 2;

	/**
	 * Null means results are ignored.
	 */
	private OnStateChangeListener mListener;

	public interface OnStateChangeListener {
		void onStateChange(boolean success);
	}

	public void setListener(OnStateChangeListener listener) {
		mListener = listener;
	}

	/**
	 * received 为 true 报告消息已送达（未读），false 报告已读
	 */
	public void changeState(boolean received, long pushId) {
		// Only received or read can be sent this way; deleting needs the int overload with
		// STATE_DELETE.
		changeState(received ? STATE_RECEIVED : STATE_READ, pushId);
	}

	public void changeState(int state, long pushId) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, this,
				"/push/update/read", FreeTripApp.getInstance());
		task.addParam("pushId", pushId);
		// state is expected to be one of the STATE_ constants, 0 to 2.
		task.addParam("state", state);
		task.execute();
	}

	/**
	 * 广播消息（发给所有人）存入当前登录用户的消息列表
	 */
	public void bindBroadcast2User(long pushId) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, this,
				"/push/msg/store", FreeTripApp.getInstance());
		// Only pushId is sent, so this request carries no state.
		task.addParam("pushId", pushId);
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int status, int code, Object msg, Object flag) {
		if (mListener != null) {
			mListener.onStateChange(true);
		}
	}

	@Override
	public void onHttpRequestFailed(int status, int code, Object msg, Object flag) {
		if (mListener != null) {
			mListener.onStateChange(false);
		}
	}
}
