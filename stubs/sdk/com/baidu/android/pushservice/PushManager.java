package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Baidu's push client (the push service is not available here). Binding gives the
 * device a channel id of its own, kept across starts, and reports bind, unbind and tag results
 * to the app's PushMessageReceiver by broadcast, as the service would. Messages reach the
 * receiver when a test or the start sends it the MESSAGE broadcast.
 */
public class PushManager {

	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	private static final String PREFS = "baidu_push";

	private static String apiKey;
	private static boolean working;
	private static final Set<String> tags = new LinkedHashSet<String>();

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
		working = true;
		bind(context);
	}

	public static void stopWork(Context context) {
		if (!working) return;
		working = false;
		context.sendBroadcast(result(context, "unbind", 0));
	}

	public static void resumeWork(Context context) {
		if (apiKey == null || working) return;
		working = true;
		bind(context);
	}

	public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		prefs(context).edit().putString("no_disturb", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
	}

	public static void disableLbs(Context context) {
		prefs(context).edit().putBoolean("lbs", false).apply();
	}

	public static void setTags(Context context, List<String> newTags) {
		tags.addAll(newTags);
		context.sendBroadcast(result(context, "set_tags", working ? 0 : 1)
				.putStringArrayListExtra("success_tags", new ArrayList<String>(newTags)));
	}

	public static void delTags(Context context, List<String> oldTags) {
		tags.removeAll(oldTags);
		context.sendBroadcast(result(context, "del_tags", working ? 0 : 1)
				.putStringArrayListExtra("success_tags", new ArrayList<String>(oldTags)));
	}

	private static void bind(Context context) {
		SharedPreferences sp = prefs(context);
		String channelId = sp.getString("channel_id", null);
		if (channelId == null) {
			channelId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("channel_id", channelId).apply();
		}
		context.sendBroadcast(result(context, "bind", 0)
				.putExtra("app_id", apiKey)
				.putExtra("user_id", Long.toString(Math.abs((apiKey + channelId).hashCode())))
				.putExtra("channel_id", channelId));
	}

	private static Intent result(Context context, String method, int errorCode) {
		return new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("method", method).putExtra("error_code", errorCode)
				.putExtra("request_id", UUID.randomUUID().toString());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
