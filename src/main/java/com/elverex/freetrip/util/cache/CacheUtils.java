/*
 * Turns off HTTP keep-alive through the http.keepAlive system property, but only below API level
 * 8; on newer devices it does nothing.
 */
package com.elverex.freetrip.util.cache;

import android.os.Build;

/**
 * 缓存下载用的网络设置
 */
public class CacheUtils {

	/**
	 * Android 2.2 之前的 HttpURLConnection 复用连接有缺陷，在这些版本上关闭 keep-alive
	 */
	public static void disableConnectionReuseIfNecessary() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}
}
