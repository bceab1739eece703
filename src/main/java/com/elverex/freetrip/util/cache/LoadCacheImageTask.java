/*
 * Loads one image on its own thread through CachedImageLoader.getImage and reports back through a
 * Handler. A static registry maps each URL to its latest task so cancelTask can detach that task's
 * listener. The listener is read when the message is handled, so clearing it beforehand suppresses
 * the callback.
 */
package com.elverex.freetrip.util.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elverex.freetrip.util.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LoadCacheImageTask extends Thread {

	private static final String TAG = LoadCacheImageTask.class.getName();

	private String mFolder;

	private String mUrl;

	private CachedImageLoader.ImageOption mOption;

	private OnLoadCachedImageListener mOnLoadCachedImageListener;

	private Bitmap mBmp;

	private static final int GET_IMAGE_SUCCESS_MSG = 100;

	private static final int GET_IMAGE_FAILED_MSG = 101;

	private static Map<String, LoadCacheImageTask> mTasks = Collections.synchronizedMap(new HashMap<String, LoadCacheImageTask>());

	/**
	 * The no-argument Handler binds to the Looper of the thread running the task's constructor, so
	 * that thread needs one, as the main thread has.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case (GET_IMAGE_SUCCESS_MSG): {
				if (mOnLoadCachedImageListener != null) {
					mOnLoadCachedImageListener.onLoadCachedImageSuccess(mBmp,
							mUrl);
				}

				break;
			}
			case GET_IMAGE_FAILED_MSG: {
				if (mOnLoadCachedImageListener != null) {
					mOnLoadCachedImageListener.onLoadCachedImageFailed(mUrl);
				}

				break;
			}
			}
		}
	};

	public static void cancelTask(String url) {

		LoadCacheImageTask task = mTasks.get(url);

		if (task != null) {
			task.setOnLoadCachedImageListener(null);

			mTasks.remove(url);

			LogUtils.Debug(TAG, "load canceled: " + url);

		}
	}

	public LoadCacheImageTask(String folder, String url,
			CachedImageLoader.ImageOption opt) {
		this.mFolder = folder;

		this.mUrl = url;

		this.mOption = opt;

		// A second task for the same URL overwrites this entry, so cancelTask reaches only the
		// newest one.
		mTasks.put(mUrl, this);
	}

	public void setOnLoadCachedImageListener(
			OnLoadCachedImageListener onLoadCachedImageListener) {
		this.mOnLoadCachedImageListener = onLoadCachedImageListener;
	}

	public void execute() {
		this.start();
	}

	@Override
	public void run() {
		super.run();

		if (TextUtils.isEmpty(mFolder) || TextUtils.isEmpty(mUrl)) {
			Message msg = mHandler.obtainMessage(GET_IMAGE_FAILED_MSG);

			mHandler.sendMessage(msg);

			return;
		}

		mBmp = CachedImageLoader.getInstance().getImage(mFolder, mUrl, mOption);

		if (mBmp != null) {
			// mBmp is set before the message is sent, so the handler reads the finished bitmap.
			Message msg = mHandler.obtainMessage(GET_IMAGE_SUCCESS_MSG);

			mHandler.sendMessage(msg);

		} else {

			Message msg = mHandler.obtainMessage(GET_IMAGE_FAILED_MSG);

			mHandler.sendMessage(msg);
		}

		// Locking the synchronized map makes the check and the remove one step, so a newer task
		// registered for this URL meanwhile stays in the registry.
		synchronized (mTasks) {
			if (mTasks.get(mUrl) == this) {
				mTasks.remove(mUrl);
			}
		}
	}

	public interface OnLoadCachedImageListener {
		public void onLoadCachedImageSuccess(Bitmap bmp, String url);

		public void onLoadCachedImageFailed(String url);
	}
}
