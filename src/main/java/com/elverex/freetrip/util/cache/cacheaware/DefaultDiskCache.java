/*
 * Stores cache entries as one file per key under the cache directory with no index, so each put,
 * lookup, existence check and clear goes straight to the file system through the path helpers and
 * writers of DiskCacheAware.
 */
package com.elverex.freetrip.util.cache.cacheaware;

import android.graphics.Bitmap;

import com.elverex.freetrip.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DefaultDiskCache extends DiskCacheAware {

	public DefaultDiskCache(String cacheDir) {
		super(cacheDir);
	}

	@Override
	public boolean isAvailable() {
		// Usable only while the directory exists and is writable; free space is not checked.
		return mCacheDir.isDirectory() && mCacheDir.canWrite();
	}

	@Override
	public boolean put(InputStream in, String key) {
		String filePath = getCacheFilePath(key);
		try {
			return writeInputStreamToFile(in, filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean put(Bitmap bmp, String key) {
		String filePath = getCacheFilePath(key);
		try {
			return writeBitmapToFile(bmp, filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public File get(String key) {
		String filePath = getCacheFilePath(key);
		File file = new File(filePath);
		// A missing file yields null rather than a File for an absent path.
		if (!file.exists()) {
			file = null;
		}
		return file;
	}

	@Override
	public boolean containKey(String key) {
		String filePath = getCacheFilePath(key);
		return FileUtils.isFileExist(filePath);
	}

	@Override
	public void clear() {
		File[] files = getCacheFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

}
