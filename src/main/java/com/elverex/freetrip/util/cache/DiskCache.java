/*
 * Keeps a registry of DiskCacheAware stores keyed by folder name and resolves the app's cache
 * directories. put, get and isCacheExist only delegate to the store registered for a folder, and
 * an unregistered folder gives false or null. Path helpers use the external cache directory when
 * external storage is mounted and the internal one otherwise, then append the folder name. Size
 * and clearing work on that directory tree directly, not through the registered stores.
 */
package com.elverex.freetrip.util.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.elverex.freetrip.util.cache.cacheaware.DiskCacheAware;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DiskCache {
	/**
	 * HTTP cache folder name
	 */
	public final static String HTTP_CACHE_DIR = "http";

	/**
	 * Country cache folder name
	 */
	public static final String COUNTRY_CACHE_DIR = "country";

	/**
	 * City cache folder name
	 */
	public static final String CITY_CACHE_DIR = "city";

	/**
	 * Theme cache folder name
	 */
	public static final String THEME_CACHE_DIR = "theme";

	private static DiskCache mInstance = null;

	/**
	 * One store per folder; calling setDiskCache again with the same key replaces the earlier
	 * store.
	 */
	private Map<String, DiskCacheAware> mDiskCaches = null;

	private DiskCache() {
		mDiskCaches = new HashMap<String, DiskCacheAware>();
	}

	public static DiskCache getInstance() {
		if (mInstance == null) {
			mInstance = new DiskCache();
		}

		return mInstance;
	}

	/**
	 * 
	 * @param context
	 *            contextual
	 * @param folder
	 *            directory
	 * @param key
	 *            unique identifier
	 * @return cache path
	 */
	public String getDiskCachePath(Context context, String folder, String key) {
		String path = null;

		File diskCacheDir = getDiskCacheDir(context, folder);

		if (diskCacheDir != null) {
			// File naming inside the directory is left to DiskCacheAware; null comes back when no
			// cache directory can be resolved.
			path = DiskCacheAware.getCacheFilePath(diskCacheDir, key);
		}

		return path;
	}

	/**
	 * 
	 * @param context
	 *            contextual
	 * @param folder
	 *            directory
	 * @return cache path
	 */
	public String getDiskCachePath(Context context, String folder) {
		String cachePath = getCachePath(context);

		if (cachePath != null) {
			// E.g. a cache path of /x/cache and folder city give /x/cache/city; nothing is created
			// on disk.
			return cachePath + File.separator + folder;
		}

		return null;
	}

	/**
	 * 
	 * @param ctx
	 *            contextual
	 * @return download path
	 */
	public String getDiskDownloadPath(Context ctx) {
		String path = null;

		// If external storage is mounted, the app's external cache directory is used. Otherwise the
		// app's internal cache directory is used.
		boolean externalStorageAvailable = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());

		if (externalStorageAvailable) {
			File temp = getExternalCacheDir(ctx);

			// Context.getExternalCacheDir can return null, in which case the path stays null.
			if (temp != null) {
				path = temp.getAbsolutePath();
			}
		} else {
			File temp = ctx.getCacheDir();

			if (temp != null) {
				path = temp.getAbsolutePath();
			}
		}

		return path;
	}

	/**
	 * 
	 * @param context
	 *            contextual
	 * @param folder
	 *            cache folder
	 * @return cache directory
	 */
	public File getDiskCacheDir(Context context, String folder) {
		File diskCacheDir = null;

		String cachePath = getCachePath(context);

		if (cachePath != null) {
			diskCacheDir = new File(cachePath + File.separator + folder);
		}

		return diskCacheDir;
	}

	/**
	 * Same storage choice as getDiskDownloadPath, but returns File.getPath rather than the
	 * absolute path.
	 */
	private String getCachePath(Context context) {
		String cachePath = null;

		boolean exterNalStorageAvailable = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());

		if (exterNalStorageAvailable) {
			File temp = getExternalCacheDir(context);

			if (temp != null) {
				cachePath = temp.getPath();
			}
		} else {
			File temp = context.getCacheDir();

			if (temp != null) {
				cachePath = temp.getPath();
			}
		}

		return cachePath;
	}

	/**
	 * Must be called for a folder before put or get on it can succeed.
	 */
	public void setDiskCache(DiskCacheAware diskCache, String key) {
		mDiskCaches.put(key, diskCache);
	}

	public DiskCacheAware getDiskCache(String key) {
		return mDiskCaches.get(key);
	}

	/**
	 * 
	 * @param context
	 * @param folder
	 * @return size unit:M
	 */
	public double getDiskCacheSize(Context context, String folder) {
		double size = 0d;

		String diskCachePath = getDiskCachePath(context, folder);

		if (TextUtils.isEmpty(diskCachePath)) {
			return size;
		}

		size = getDirSize(new File(diskCachePath));

		return size;
	}

	private double getDirSize(File f) {
		double dirSize = 0d;

		if (f.exists()) {
			if (f.isDirectory()) {
				File[] files = f.listFiles();

				for (File file : files) {
					// Recurses into subdirectories, adding each file's share.
					dirSize += getDirSize(file);
				}
			} else {
				// Each file is converted to megabytes on its own and the results are summed, so
				// 524,288 bytes adds 0.5.
				dirSize = f.length() / 1024d / 1024d;
			}
		}

		return dirSize;
	}

	public void clearCache(Context context, String folder) {
		String diskPath = getDiskCachePath(context, folder);
		if (diskPath == null) {
			return;
		}
		File file = new File(diskPath);
		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				// Only direct entries are deleted; File.delete does not recurse, so a subdirectory
				// goes only if it is already empty.
				f.delete();
			}
		}
	}

	public boolean isCacheExist(String folder, String key) {
		boolean exist = false;

		DiskCacheAware diskCache = getDiskCache(folder);

		if (diskCache != null) {
			exist = diskCache.containKey(key);
		}

		return exist;
	}

	public boolean put(InputStream in, String folder, String key) {
		boolean putSuccess = false;

		DiskCacheAware diskCache = getDiskCache(folder);

		if (diskCache != null) {
			// The stream is handed on as is and is not closed in this method.
			putSuccess = diskCache.put(in, key);
		}

		return putSuccess;

	}

	public boolean put(Bitmap bmp, String folder, String key) {
		boolean putSuccess = false;

		DiskCacheAware diskCache = getDiskCache(folder);

		if (diskCache != null) {
			putSuccess = diskCache.put(bmp, key);
		}

		return putSuccess;
	}

	public File get(String folder, String key) {
		File file = null;

		DiskCacheAware diskCache = getDiskCache(folder);

		if (diskCache != null) {
			file = diskCache.get(key);
		}

		return file;
	}

	private boolean hasExternalCacheDir() {
		// FROYO is API level 8, where Context.getExternalCacheDir first appeared.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	@SuppressLint("NewApi")
	private boolean isExternalStorageRemovable() {
		return false;
	}

	@SuppressLint("NewApi")
	private File getExternalCacheDir(Context context) {
		File appCacheDir = null;

		if (hasExternalCacheDir()) {
			appCacheDir = context.getExternalCacheDir();
		} else {
			// On older platforms the conventional external path is built by hand:
			// /Android/data/<package>/cache/ under the external storage root.
			String cacheDir = "/Android/data/" + context.getPackageName()
					+ "/cache/";

			appCacheDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + cacheDir);
		}

		return appCacheDir;
	}
}
