/*
 * Maps ImageViews to the bitmaps shown in them and keeps their estimated byte total under a limit.
 * After put adds or replaces an entry, the least recently accessed views are evicted: each is
 * reset to a loading drawable, and its bitmap is recycled unless another view still uses it.
 * getInstance creates the one shared instance on its first call.
 */
package com.elverex.freetrip.util.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UPMemoryCache {

	private static final String tag = UPMemoryCache.class.getName();

	private static UPMemoryCache mInstance = null;

	/** 设置缓存的最小极限 **/
	private final static long MIN_MEMORY_LIMIT = 5 * 1024 * 1024; // 5MB

	/**
	 * Access order is on, so get and put move a view to the end, and iteration starts at the least
	 * recently used view, which checkSize evicts first.
	 */
	private Map<ImageView, Bitmap> cache = Collections
			.synchronizedMap(new LinkedHashMap<ImageView, Bitmap>(10, 1.5f, true));

	/** 当前缓存分配的内存空间 **/
	private long size = 0;

	/** 缓存上限 **/
	private long limit = 1000000;

	private UPMemoryCache() {
		// The limit is an eighth of the maximum heap, with MIN_MEMORY_LIMIT as the floor: a 64MB
		// heap gives 8MB, and a 32MB heap gives 5MB.
		setLimit(Runtime.getRuntime().maxMemory() / 8);
	}

	public static UPMemoryCache getInstance() {
		if (mInstance == null) {
			mInstance = new UPMemoryCache();
		}
		return mInstance;
	}

	public void setLimit(long new_limit) {
		if (new_limit > MIN_MEMORY_LIMIT) {
			limit = new_limit;
		} else {
			limit = MIN_MEMORY_LIMIT;
		}
		LogUtils.Info(tag, "MemoryCache will use up to " + limit / 1024 / 1024 + "MB");
	}

	public Bitmap get(ImageView imageView) {
		Bitmap bitmap = null;
		try {
			if (!cache.containsKey(imageView))
				return null;
			bitmap = cache.get(imageView);
		} catch (NullPointerException nullException) {
			LogUtils.Error(tag, nullException.getMessage(), nullException);
		}
		return bitmap;
	}

	public void put(ImageView imageView, Bitmap bitmap) {
		try {
			// When a view's bitmap is replaced, the old bitmap's bytes are subtracted first so
			// they are not counted twice.
			if (cache.containsKey(imageView))
				size -= getSizeInBytes(cache.get(imageView));
			cache.put(imageView, bitmap);
			size += getSizeInBytes(bitmap);
			checkSize();
		} catch (Throwable th) {
			LogUtils.Error(tag, th.getMessage(), th);
		}
	}

	private void checkSize() {
		LogUtils.Info(tag, "cache size=" + size + " length=" + cache.size());
		if (size > limit) {
			Iterator<Map.Entry<ImageView, Bitmap>> iter = cache.entrySet().iterator();
			// Keys are collected during iteration and removed afterwards, so the entry-set
			// iterator is not invalidated.
			List<ImageView> list = new ArrayList<ImageView>();
			while (iter.hasNext()) {
				Map.Entry<ImageView, Bitmap> entry = iter.next();
				size -= getSizeInBytes(entry.getValue());
				list.add(entry.getKey());
				if (size <= limit)
					break;
			}
			for (ImageView view : list) {
				Bitmap bm = cache.get(view);
				cache.remove(view);
				view.setImageResource(R.drawable.ic_loading);
				// Recycling only when no remaining view maps to the bitmap keeps views that share
				// one bitmap usable.
				if(bm != null && !bm.isRecycled() && !cache.containsValue(bm)){
					bm.recycle();
				}
			}
			LogUtils.Info(tag, "Clean cache. New size " + cache.size());
		}
	}

	/**
	 * Unlike eviction, removal leaves the view's image unchanged and does not recycle the bitmap.
	 */
	public void remove(ImageView iamgeView) {
		if (cache.containsKey(iamgeView)) {
			size -= getSizeInBytes(cache.get(iamgeView));
			cache.remove(iamgeView);
		}
	}

	public void clear() {
		try {
			cache.clear();
			size = 0;
		} catch (NullPointerException nullException) {
			LogUtils.Error(tag, nullException.getMessage(), nullException);
		}
	}

	private long getSizeInBytes(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// Bytes per row times rows: a 100x100 ARGB_8888 bitmap gives 400 x 100 = 40000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
