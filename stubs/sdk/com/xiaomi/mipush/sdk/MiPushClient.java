package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for Xiaomi's push client (the push service is not available here). Registration gives
 * the device a registration id of its own, kept across starts; every command is reported to the
 * app's PushMessageReceiver by broadcast, as the service would. A command before registration
 * fails with result code 1.
 */
public class MiPushClient {

	public static final String COMMAND_REGISTER = "register";
	public static final String COMMAND_SET_ALIAS = "set-alias";
	public static final String COMMAND_UNSET_ALIAS = "unset-alias";
	public static final String COMMAND_SET_ACCOUNT = "set-account";
	public static final String COMMAND_UNSET_ACCOUNT = "unset-account";
	public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
	public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
	public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

	private static final String PREFS = "mipush";
	private static String regId;
	private static boolean paused;

	public static void registerPush(Context context, String appId, String appKey) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		regId = sp.getString("reg_id", null);
		if (regId == null) {
			regId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("reg_id", regId).apply();
		}
		report(context, COMMAND_REGISTER, regId);
	}

	/**
	 * Xiaomi's client unregisters the device from its service; this only drops the in-memory id.
	 * Nothing is broadcast, and a later registerPush reports the stored id again.
	 */
	public static void unregisterPush(Context context) {
		regId = null;
	}

	/**
	 * Xiaomi's pausePush stops message delivery; here it only makes later commands report result
	 * code 1.
	 */
	public static void pausePush(Context context, String category) {
		paused = true;
	}

	public static void resumePush(Context context, String category) {
		paused = false;
	}

	public static void setAlias(Context context, String alias, String category) {
		report(context, COMMAND_SET_ALIAS, alias);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		report(context, COMMAND_UNSET_ALIAS, alias);
	}

	public static void setUserAccount(Context context, String account, String category) {
		report(context, COMMAND_SET_ACCOUNT, account);
	}

	public static void unsetUserAccount(Context context, String account, String category) {
		report(context, COMMAND_UNSET_ACCOUNT, account);
	}

	public static void subscribe(Context context, String topic, String category) {
		report(context, COMMAND_SUBSCRIBE_TOPIC, topic);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		report(context, COMMAND_UNSUBSCRIBE_TOPIC, topic);
	}

	public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
		report(context, COMMAND_SET_ACCEPT_TIME, String.format(Locale.US, "%02d:%02d", startHour, startMin),
				String.format(Locale.US, "%02d:%02d", endHour, endMin));
	}

	private static void report(Context context, String command, String... args) {
		boolean ok = regId != null && !paused;
		List<String> arguments = new ArrayList<String>(Arrays.asList(args));
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
				.putExtra("command", new MiPushCommandMessage(command, arguments, ok ? 0 : 1, ok ? null : "not registered")));
	}
}
