/*
 * Base for disk caches that map string keys to files inside one directory. The constructor creates
 * the directory, and getCacheFilePath turns a key into a file path there. Subclasses store data
 * through writeInputStreamToFile or writeBitmapToFile, which share the buffer size and the
 * compression settings from setCompressParams. getCacheFiles lists entries by file-name prefix,
 * and getUsableSpace reports free bytes for space checks.
 */
package com.elverex.freetrip.util.cache.cacheaware;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.StatFs;

import com.elverex.freetrip.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class DiskCacheAware {

	private static final String TAG = DiskCacheAware.class.getName();
	private static final String CACHE_FILENAME_PREFIX = "";
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	protected File mCacheDir;
	/**
	 * Defaults used by writeBitmapToFile are JPEG at quality 100 until setCompressParams changes
	 * them.
	 */
	private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
	private int mCompressQuality = 100;

	public DiskCacheAware(String cacheDir) {
		mCacheDir = new File(cacheDir);
		if (!mCacheDir.exists()) {
			// The result of mkdirs is not checked here; both subclasses' isAvailable test again
			// that the path is a directory.
			mCacheDir.mkdirs();
		}
	}

	private final FilenameFilter cacheFileFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			return filename.startsWith(CACHE_FILENAME_PREFIX);
		}
	};

	public abstract boolean isAvailable();

	public abstract boolean put(InputStream in, String key);

	public abstract boolean put(Bitmap bmp, String key);

	public abstract File get(String key);

	public abstract boolean containKey(String key);

	public abstract void clear();

	/**
	 * Strips every '*' from the key, then URL-encodes it as UTF-8 so it forms a single file name
	 * under the directory's absolute path; for example key "a b/c*" becomes "a+b%2Fc". Returns
	 * null if encoding throws.
	 */
	public static String getCacheFilePath(File cacheDir, String key) {
		String filePath = null;
		try {
			String keyFileName = URLEncoder.encode(key.replace("*", ""),
					"UTF-8");
			filePath = cacheDir.getAbsolutePath() + File.separator
					+ keyFileName;
		} catch (UnsupportedEncodingException e) {
			LogUtils.Error(TAG, "createFilePath - " + e.getMessage(), e);
		}
		return filePath;
	}

	public String getCacheFilePath(String key) {
		return getCacheFilePath(mCacheDir, key);
	}

	protected File[] getCacheFiles() {
		return mCacheDir.listFiles(cacheFileFilter);
	}

	/**
	 * Sets compression parameters for converting bitmap to file.
	 * 
	 * @param compressFormat
	 *            format value of {@link Bitmap.CompressFormat}.
	 * @param quality
	 *            compression quality
	 */
	public void setCompressParams(Bitmap.CompressFormat compressFormat, int quality) {
		mCompressFormat = compressFormat;
		mCompressQuality = quality;
	}

	private boolean copyStream(InputStream is, OutputStream os) {
		boolean success = false;
		try {
			byte[] buffer = new byte[1024];
			int count = 0;
			// Copies 1 KB at a time until read returns -1; any exception is logged and reported as
			// false instead of thrown.
			while ((count = is.read(buffer, 0, buffer.length)) != -1) {
				os.write(buffer, 0, count);
			}
			success = true;
		} catch (Exception e) {
			LogUtils.Error(TAG, e.getMessage(), e);
		}
		return success;
	}

	protected boolean writeInputStreamToFile(InputStream inputStream,
			String filePath) throws IOException {
		boolean success = false;
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(inputStream, IO_BUFFER_SIZE);
			out = new BufferedOutputStream(new FileOutputStream(filePath),
					IO_BUFFER_SIZE);

			success = copyStream(in, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogUtils.Error(TAG, e.getMessage(), e);
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
		// A failed copy can leave a partial file, removed here; out stays null only when the file
		// could not be opened.
		if (!success && out != null) {
			new File(filePath).delete();
		}
		return success;
	}

	protected boolean writeBitmapToFile(Bitmap bitmap, String filePath)
			throws IOException {
		OutputStream out = null;
		boolean success = false;
		try {
			out = new BufferedOutputStream(new FileOutputStream(filePath),
					IO_BUFFER_SIZE);
			success = bitmap.compress(mCompressFormat, mCompressQuality, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogUtils.Error(TAG, e.getMessage(), e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
		if (!success && out != null) {
			new File(filePath).delete();
		}
		return success;
	}

	@SuppressLint("NewApi")
	protected long getUsableSpace(File path) {
		StatFs stats = new StatFs(path.getPath());
		// Free bytes are block size times available blocks, computed as long.
		return stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
	}
}
