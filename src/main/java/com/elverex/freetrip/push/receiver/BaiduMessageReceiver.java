/*
 * Receives Baidu push SDK callbacks and forwards the useful ones to the PushMessageManager
 * singleton. A successful bind reports the channel id and user id as a registration result, and a
 * successful unbind reports unregistration. Pass-through messages are parsed from JSON, and only
 * their custom content is handed on. Tag callbacks have empty bodies, and notification arrival and
 * click are only logged.
 */
package com.elverex.freetrip.push.receiver;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.elverex.freetrip.push.PushMessageManager;
import com.elverex.freetrip.push.receiver.baidumessage.BaiduPushMessage;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.up.freetrip.domain.push.PushMessage;

import java.util.List;

public class BaiduMessageReceiver extends PushMessageReceiver {

	private final static String TAG = BaiduMessageReceiver.class.getName();
	
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		
		LogUtils.Info(TAG, "onBind: userId = " + userId + ", channelId = " + channelId);
		if (errorCode == 0) {
			// 绑定成功, 注册成功
			LogUtils.Debug(TAG, "register success, deviceId = " + channelId + ", appId = " + userId);
			// channelId goes in the first argument and userId in the second, although the log line
			// above labels them deviceId and appId.
			PushMessageManager.getInstance().onReceiveRegisterResult(channelId, userId);
		} else {
			// 绑定失败
			LogUtils.Warn(TAG, "register failed.code = " + errorCode);
		}
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

		LogUtils.Info(TAG, "onUnbind");
		// A non-zero errorCode only logs, so the manager hears nothing about a failed unbind.
		if (errorCode == 0) {
			// 解绑定成功
			LogUtils.Debug(TAG, "unregister success.");
			PushMessageManager.getInstance().onReceiveUnregisterResult();
		} else {
			// 解绑定失败
			LogUtils.Debug(TAG, "unregister failed.");
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {

		LogUtils.Info(TAG, "Receive pass through message: message = " + message + ", custom string = " + customContentString);
		// The whole message string is parsed, not customContentString. When the parse yields null
		// or there is no custom_content, nothing is forwarded and only the log line above records
		// the message.
		BaiduPushMessage baiduMessage = JsonUtils.json2bean(message, BaiduPushMessage.class);
		if (baiduMessage != null) {
			PushMessage custom_content = baiduMessage.getCustom_content();
			if (custom_content != null) {
				PushMessageManager.getInstance().onReceivePassThroughMessage(custom_content);
			}
		}
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {

		LogUtils.Info(TAG, "Notification arrived: title = " + title + ", description = " + description + ", custom string = " + customContentString);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {

		LogUtils.Info(TAG, "Notification clicked: title = " + title + ", description = " + description + ", custom string = "
						+ customContentString);
	}

	private PushMessage getMessage(String title, String description, String customContentString) {

		// Only customContentString is parsed; title and description are not read.
		PushMessage msg = JsonUtils.json2bean(customContentString, PushMessage.class);
		
		return msg;
	}

}
