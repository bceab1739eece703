package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's page statistics (not available here): page starts and ends are only
 * logged when debug is on.
 */
public class StatService {

	private static final String TAG = "StatService";
	private static boolean debugOn;

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setDebugOn(boolean on) {
		debugOn = on;
	}

	public static void onPageStart(Context context, String page) {
		if (debugOn) Log.d(TAG, "page start: " + page);
	}

	public static void onPageEnd(Context context, String page) {
		if (debugOn) Log.d(TAG, "page end: " + page);
	}
}
