/*
 * Fetches the full content of a push message and reports it through OnFinishRequestMessageContent.
 * sendRequestMessageContent posts the push id and target type to the push message endpoint with
 * this object as the finish listener. The response is parsed as a PushMessage and its content is
 * passed on. A null message, an empty response, a null parse result, missing content or a failed
 * request all end in onFailedMessageContent.
 */
package com.elverex.freetrip.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.push.MessageContent;
import com.up.freetrip.domain.push.PushMessage;

public class MessageContentLoader implements OnTaskFinishListener {

	// 日志标记
	private static final String TAG = MessageContentLoader.class.getName();
	private static final Integer FLAG_GET_MESSAGE_CONTENT = 4098;

	private OnFinishRequestMessageContent mListener;

	public MessageContentLoader(OnFinishRequestMessageContent listener) {
		this.mListener = listener;
	}

	/**
	 * 
	 * 发起网络请求
	 * 
	 * @param cxt
	 * @param pushMessage
	 */
	public void sendRequestMessageContent(Context cxt, PushMessage pushMessage) {
		// A null message fails at once, without any network call.
		if (pushMessage == null) {
			mListener.onFailedMessageContent();
			return;
		}
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/push/msg", cxt,
				FLAG_GET_MESSAGE_CONTENT);
		task.addParam("pushId", pushMessage.getPushId());
		task.addParam("pushTargetType", pushMessage.getPushTargetType());
		task.setOnTaskFinishListener(this);
		task.execute();
	}

	/**
	 * 
	 * 网络请求成功的回调 返回json格式同请求消息的json格式，区别在于消息的推送目标里target为空
	 */
	@Override
	public void onHttpRequestSuccess(int respCode, int stateCode, Object item,
			Object flag) {
		// The success path needs a parsed message and a non-null content; each missing piece falls
		// through to onFailedMessageContent.
		String json = (String) item;
		if (!TextUtils.isEmpty(json)) {
			PushMessage pm = JsonUtils.json2bean(json, PushMessage.class);
			if(pm != null){
				MessageContent messageContent = pm.getContent();
				if (messageContent != null) {
					mListener.onSuccessMessageContent(messageContent);
				} else {
					mListener.onFailedMessageContent();
				}
			} else {
				mListener.onFailedMessageContent();
			}
		} else {
			mListener.onFailedMessageContent();
		}
	}

	/**
	 * 网络请求失败的回调
	 */
	@Override
	public void onHttpRequestFailed(int respCode, int stateCode, Object item,
			Object flag) {
		mListener.onFailedMessageContent();
	}

	/**
	 * 
	 * 请求MessageContent后的回调 如果成功会返回通过json初始化的MessageContent否则返回null交给用户处理
	 */
	public interface OnFinishRequestMessageContent {
		public void onSuccessMessageContent(MessageContent messageContent);

		public void onFailedMessageContent();
	}
}
