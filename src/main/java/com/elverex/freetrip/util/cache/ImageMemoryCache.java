/*
 * Holds decoded bitmaps keyed by string, each behind a SoftReference so the garbage collector can
 * reclaim them under memory pressure. A reclaimed entry reads as null and callers load it again.
 */
package com.elverex.freetrip.util.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ImageMemoryCache {
	private static ImageMemoryCache mInstance = null;

	/**
	 * image soft references
	 */
	private Map<String, SoftReference<Bitmap>> mImageCache = new HashMap<String, SoftReference<Bitmap>>();

	public static ImageMemoryCache getInstance() {
		if (mInstance == null) {
			mInstance = new ImageMemoryCache();
		}

		return mInstance;
	}

	private ImageMemoryCache() {
	}

	public void putBitmap(String key, Bitmap bmp) {
		// An empty key throws here, while getBitmap and removeBitmap just return null or false for
		// it.
		if (TextUtils.isEmpty(key)) {
			throw new IllegalArgumentException(
					"The key for memory cache is null!");
		}

		SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bmp);

		mImageCache.put(key, softBitmap);
	}

	public Bitmap getBitmap(String key) {
		Bitmap bmp = null;

		if (TextUtils.isEmpty(key)) {
			return bmp;
		}

		SoftReference<Bitmap> temp = mImageCache.get(key);

		if (temp != null) {
			bmp = temp.get();
		}

		return bmp;
	}

	public boolean removeBitmap(String key) {
		boolean removeSuc = false;

		if(TextUtils.isEmpty(key)){
			return removeSuc;
		}
		
		// True only means a mapping existed, even if its bitmap was already reclaimed.
		SoftReference<Bitmap> softBitmap = mImageCache.remove(key);
		
		if(softBitmap != null){
			removeSuc = true;
		}
		
		return removeSuc;
	}
}
