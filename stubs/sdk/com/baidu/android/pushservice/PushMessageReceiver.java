/*
 * Dispatches on the action and the "method" extra only. Baidu's SDK calls onListTags and
 * onNotificationArrived and passes the tags that failed; this stub never calls those two and
 * always passes an empty failTags list.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's push receiver base (the push service is not available here): turns the
 * broadcasts of the PushManager stand-in (action RECEIVE, extra "method") and the MESSAGE and
 * notification.CLICK broadcasts (extras "message", "title", "description", "custom_content")
 * into the callbacks.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String custom = intent.getStringExtra("custom_content");
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message"), custom);
		} else if (ACTION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
		} else if (PushManager.ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra("method");
			int code = intent.getIntExtra("error_code", 0);
			String requestId = intent.getStringExtra("request_id");
			List<String> tags = intent.getStringArrayListExtra("success_tags");
			if ("bind".equals(method)) {
				onBind(context, code, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
						intent.getStringExtra("channel_id"), requestId);
			} else if ("unbind".equals(method)) {
				onUnbind(context, code, requestId);
			} else if ("set_tags".equals(method)) {
				onSetTags(context, code, tags, new ArrayList<String>(), requestId);
			} else if ("del_tags".equals(method)) {
				onDelTags(context, code, tags, new ArrayList<String>(), requestId);
			}
		}
	}
}
