/*
 * Keeps an in-memory index from key to file path in an access-ordered LinkedHashMap, so iteration
 * begins with the least recently used entry. The index and the running item and byte counts are
 * seeded from the directory at construction, updated by put, get and containKey, and trimmed by
 * flushCache after each successful write. After construction, index changes run while holding the
 * synchronized map's lock.
 */
package com.elverex.freetrip.util.cache.cacheaware;

import android.graphics.Bitmap;

import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruDiskCache extends DiskCacheAware {
	private static final String TAG = LruDiskCache.class.getName();
	private static final int INITIAL_CAPACITY = 32;
	private static final float LOAD_FACTOR = 0.75f;
	private static final int MAX_REMOVALS = 4;

	private int cacheSize = 0;
	private int cacheByteSize = 0;
	/**
	 * Limits checked by flushCache are 1024 files and 10 MB (10485760 bytes), the byte limit being
	 * replaceable through the second constructor.
	 */
	private final int maxCacheItemSize = 1024;
	private long maxCacheByteSize = 1024 * 1024 * 10; // 10MB default

	/**
	 * The third argument true orders iteration by access, so get and put move a key to the end and
	 * the first entry is the eldest.
	 */
	private final Map<String, String> mLinkedHashMap = Collections
			.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY,
					LOAD_FACTOR, true));

	public LruDiskCache(String cacheDir) {
		super(cacheDir);
		calculateCacheSize();
	}

	public LruDiskCache(String cacheDir, long maxByteSize) {
		super(cacheDir);
		maxCacheByteSize = maxByteSize;
		calculateCacheSize();
	}

	private void calculateCacheSize() {
		cacheByteSize = 0;
		File[] files = getCacheFiles();
		if (files != null) {
			for (File file : files) {
				String path = file.getAbsolutePath();
				String key = FileUtils.getFileName(path);
				// Files found at startup are indexed under their file name, in listing order
				// rather than by access time.
				mLinkedHashMap.put(key, path);
				cacheSize = mLinkedHashMap.size();
				cacheByteSize += file.length();
			}
		}
	}

	public boolean isAvailable() {
		return mCacheDir.isDirectory()
				&& mCacheDir.canWrite()
				&& getUsableSpace(mCacheDir) > maxCacheByteSize - cacheByteSize;
	}

	public boolean put(InputStream in, String key) {
		boolean success = true;
		synchronized (mLinkedHashMap) {
			// An already indexed key is not rewritten and the call returns true; only an
			// IOException makes the result false.
			if (mLinkedHashMap.get(key) == null) {
				try {
					String existingFile = getCacheFilePath(key);
					if (writeInputStreamToFile(in, existingFile)) {
						put(key, existingFile);
						flushCache();
					}
				} catch (IOException e) {
					LogUtils.Error(TAG, "Error in put: " + e.getMessage(), e);
					success = false;
				}
			}
		}
		return success;
	}

	public boolean put(Bitmap bmp, String key) {
		boolean success = true;
		synchronized (mLinkedHashMap) {
			if (mLinkedHashMap.get(key) == null) {
				try {
					String existingFile = getCacheFilePath(key);
					if (writeBitmapToFile(bmp, existingFile)) {
						put(key, existingFile);
						flushCache();
					}
				} catch (IOException e) {
					LogUtils.Error(TAG, "Error in put: " + e.getMessage(), e);
					success = false;
				}
			}
		}
		return success;
	}

	private void put(String key, String file) {
		// Drops any entry stored under the file's name, such as one seeded at startup, so the same
		// file is not counted under two keys.
		if (mLinkedHashMap.remove(FileUtils.getFileName(file)) != null) {
			cacheByteSize -= new File(file).length();
		}
		mLinkedHashMap.put(key, file);
		cacheSize = mLinkedHashMap.size();
		cacheByteSize += new File(file).length();
	}

	private void flushCache() {
		Map.Entry<String, String> eldestEntry;
		int count = 0;
		long eldestFileSize;
		// Removes at most four eldest entries per call, deleting their files, so a single put can
		// leave the cache over its limits until later puts.
		while (count < MAX_REMOVALS
				&& (cacheSize > maxCacheItemSize || cacheByteSize > maxCacheByteSize)) {
			eldestEntry = mLinkedHashMap.entrySet().iterator().next();
			File eldestFile = new File(eldestEntry.getValue());
			eldestFileSize = eldestFile.length();
			mLinkedHashMap.remove(eldestEntry.getKey());
			eldestFile.delete();

			cacheSize = mLinkedHashMap.size();
			cacheByteSize -= eldestFileSize;

			count++;
			LogUtils.Debug(TAG, "flushCache - Removed cache file, "
					+ eldestFile + ", " + eldestFileSize);
		}
	}

	public File get(String key) {
		synchronized (mLinkedHashMap) {
			final String existingFile = mLinkedHashMap.get(key);
			File file = null;
			if (existingFile != null) {
				file = new File(existingFile);
				if (file.exists()) {
					LogUtils.Debug(TAG, "Disk cache hit");
					return file;
				} else {
					// The file is gone from disk, so the entry is dropped and the byte total
					// recomputed from the remaining files.
					mLinkedHashMap.remove(key);
					cacheSize = mLinkedHashMap.size();
					recalculateByteSize();
				}
			} else {
				// An unindexed file already at the key's path is adopted into the index.
				String cacheFilePath = getCacheFilePath(key);
				file = new File(cacheFilePath);
				if (file.exists()) {
					put(key, cacheFilePath);
					LogUtils.Debug(TAG, "Disk cache hit (existing file)");
					return file;
				}
			}
			return null;
		}
	}

	private void recalculateByteSize() {
		long total = 0;
		for (String path : mLinkedHashMap.values()) {
			total += new File(path).length();
		}
		cacheByteSize = (int) total;
	}

	public boolean containKey(String key) {
		synchronized (mLinkedHashMap) {
			boolean found = mLinkedHashMap.containsKey(key);
			if (!found) {
				String cacheFilePath = getCacheFilePath(key);
				File file = new File(cacheFilePath);
				if (file.exists()) {
					put(key, cacheFilePath);
					found = true;
				}
			}
			return found;
		}
	}

	@Override
	public void clear() {
		File[] files = getCacheFiles();
		if (files != null) {
			long now = System.currentTimeMillis();

			synchronized (mLinkedHashMap) {
			for (File file : files) {
				// Only files modified more than three days ago (259200000 ms) are removed; newer
				// files and their entries stay.
				if (now - file.lastModified() > 3 * 24 * 60 * 60 * 1000l) {// files older than three days
					long size = file.length();
					String path = file.getAbsolutePath();
					String key = FileUtils.getFileName(path);
					mLinkedHashMap.remove(key);
					file.delete();
					cacheSize = mLinkedHashMap.size();
					cacheByteSize -= size;
				}
			}
			}
		}
	}

}
