/*
 * Returns a local file for a URL, taking it from the disk cache by folder and key or else
 * downloading it over HTTP into that cache and reading the stored file back. URL and I/O errors
 * are logged and give null. Any opened connection is disconnected in the finally block.
 */
package com.elverex.freetrip.util.cache;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CacheFetch {
	private final static String TAG = CacheFetch.class.getSimpleName();

	public static File getFile(Context context, String key, String url) {
		return getFile(context, DiskCache.HTTP_CACHE_DIR, key, url);
	}

	public static File getFile(Context context, String folder, String key,
			String url) {
		HttpURLConnection conn = null;

		File file = null;

		try {

			// An empty folder falls back to the HTTP folder, so it reaches the same store as the
			// three-argument overload.
			if (TextUtils.isEmpty(folder)) {
				folder = DiskCache.HTTP_CACHE_DIR;
			}

			DiskCache diskCache = DiskCache.getInstance();

			file = diskCache.get(folder, key);

			if (file != null) {

				LogUtils.Debug(TAG, "getFile - found in disk cache - " + key);

				return file;
			}

			LogUtils.Debug(TAG, "getFile - downloading - " + url);

			CacheUtils.disableConnectionReuseIfNecessary();

			URL url2 = new URL(url);

			conn = (HttpURLConnection) url2.openConnection();

			// If no store is registered for the folder, nothing is stored and the second get
			// returns null, so the method returns null.
			diskCache.put(conn.getInputStream(), folder, key);

			file = diskCache.get(folder, key);
		} catch (MalformedURLException e) {

			LogUtils.Error(TAG, e.getMessage(), e);

			return null;
		} catch (IOException e) {

			LogUtils.Error(TAG, e.getMessage(), e);

			return null;

		} finally {

			if (conn != null)
				conn.disconnect();
		}

		return file;
	}

}
