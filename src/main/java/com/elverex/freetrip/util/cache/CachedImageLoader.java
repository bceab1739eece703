/*
 * Loads bitmaps for URLs through a memory cache, then the disk cache and network, and shows them
 * in ImageView objects. The synchronous path looks up the soft-reference memory cache by the file
 * name taken from the URL. On a miss it fetches the file through CacheFetch, decodes it and puts
 * the result in memory. displayImage sets a placeholder, sizes the decode to the view and starts a
 * LoadCacheImageTask. Its wrapping listener applies the display option's displayer on success or
 * its failure resource on failure, then passes the result on to any caller listener.
 */
package com.elverex.freetrip.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.object.Size;
import com.elverex.freetrip.util.BitmapUtils;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.cache.LoadCacheImageTask.OnLoadCachedImageListener;

import java.io.File;

public class CachedImageLoader {
	// 视图尚未测量出尺寸（宽或高不大于0）时使用的默认解码尺寸
	private final static int MAX_IMAGE_WIDTH = 1024;
	private final static int MAX_IMAGE_HEIGHT = 1024;

	// 单例实例
	private static CachedImageLoader mInstance = null;

	// 默认的显示选项
	private DisplayOption mDefaultDispOption = new DisplayOption();

	/**
	 * 获得单例
	 */
	public static CachedImageLoader getInstance() {
		if (mInstance == null) {
			mInstance = new CachedImageLoader();
		}

		return mInstance;
	}

	private CachedImageLoader() {
	}

	/**
	 * 同步获取图片
	 * 
	 * @param folder
	 *            子folder
	 * @param url
	 *            图片Url
	 * @return 图片
	 */
	public Bitmap getImage(String folder, String url, ImageOption imgOpt) {
		return getCachedImage(folder, url, imgOpt);
	}

	/**
	 * 异步获取图片
	 * 
	 * @param url
	 *            图片Url
	 */
	public void getImage(String folder, String url,
			OnLoadCachedImageListener iclis, ImageOption iopt) {

		LoadCacheImageTask task = new LoadCacheImageTask(folder, url, iopt);

		task.setOnLoadCachedImageListener(iclis);

		task.execute();
	}

	/**
	 * 同步获取存储的图片
	 * 
	 * @return 图片
	 */
	private Bitmap getCachedImage(String folder, String url, ImageOption imgOpt) {
		String fileName = null;

		Bitmap bmp = null;

		// Either argument being empty returns null without touching any cache, which the async
		// task reports as a failure.
		if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(url)) {
			return bmp;
		}

		Context context = FreeTripApp.getInstance();

		// This name is both the memory key and the disk key, so two URLs yielding the same name
		// share one cached image.
		fileName = FileUtils.getFileName(url);

		bmp = ImageMemoryCache.getInstance().getBitmap(fileName);

		if (bmp == null) {
			File file = CacheFetch.getFile(context, folder, fileName, url);

			if (file != null) {
				String filePath = file.getAbsolutePath();

				bmp = decodeImage(filePath, imgOpt);

				// A failed decode stores a soft reference to null; getBitmap then returns null for
				// it, and the next call decodes the file again.
				ImageMemoryCache.getInstance().putBitmap(fileName, bmp);

			}
		}

		return bmp;
	}

	/**
	 * 解析存储图片
	 */
	private Bitmap decodeImage(String filePath, ImageOption opt) {
		Bitmap bmp = null;

		if (opt == null) {

			bmp = BitmapFactory.decodeFile(filePath);

		} else {

			// A -1 on either side decodes without a target size. displayImage always fills both
			// from the view, so only direct getImage callers take this branch.
			if (opt.reqWidth == -1 || opt.reqHeight == -1) {

				bmp = BitmapUtils.decodeBitmap(filePath, opt.bmpConfig);

			} else {
				bmp = BitmapUtils.decodeBitmap(filePath, opt.reqWidth,
						opt.reqHeight, opt.bmpConfig);
			}
		}

		return bmp;
	}

	/**
	 * 显示图片
	 */
	public void displayImage(String folder, String url, ImageView iv) {
		displayImage(folder, url, iv, null, mDefaultDispOption);
	}

	public void displayImage(String folder, String url, ImageView iv,
			DisplayOption dispOpt) {
		displayImage(folder, url, iv, null, dispOpt);
	}

	public void displayImage(String folder, String url, ImageView iv,
			OnLoadCachedImageListener iclis, DisplayOption dispOpt) {

		if (dispOpt == null) {
			dispOpt = mDefaultDispOption;
		}

		// The default -1 leaves the view's current image in place while loading.
		if (dispOpt.onLoadResId != -1) {

			iv.setImageResource(dispOpt.onLoadResId);
		}

		// An unmeasured side falls back to 1024, e.g. a view measured 0 by 300 before layout
		// decodes for 1024 by 300.
		Size imgSize = getImageSize(iv);

		ImageOption imgOpt = new ImageOption();

		imgOpt.reqWidth = imgSize.width;
		imgOpt.reqHeight = imgSize.height;

		OnDisplayImageListener dispImgLis = new OnDisplayImageListener(iv,
				iclis, dispOpt);

		// The task's Handler is created while the task is constructed here, so the listener runs
		// on the thread calling displayImage.
		getImage(folder, url, dispImgLis, imgOpt);
	}

	/**
	 * 获取视图尺寸
	 */
	private Size getImageSize(ImageView v) {
		Size size = null;

		int width = v.getWidth();

		if (width <= 0) {

			width = MAX_IMAGE_WIDTH;
		}

		int height = v.getHeight();

		if (height <= 0) {
			height = MAX_IMAGE_HEIGHT;
		}

		size = new Size(width, height);

		return size;
	}

	/**
	 * 取消图片读取任务
	 */
	public void cancel(String url) {
		// Only detaches the newest task for this URL and drops it from the registry. A load
		// already running still finishes and caches its image, but no callback reaches the view.
		LoadCacheImageTask.cancelTask(url);
	}

	/**
	 * 图片选项
	 * 
	 */
	public static class ImageOption {
		public ImageOption() {
		}

		/**
		 * 外部文件解码色彩形式
		 */
		public Bitmap.Config bmpConfig = Bitmap.Config.RGB_565;

		/**
		 * 解析设定的图片宽度
		 */
		public int reqWidth = -1;

		/**
		 * 解析设定的图片高度
		 */
		public int reqHeight = -1;

	}

	/**
	 * 显示设置
	 * 
	 */
	public static class DisplayOption {
		public DisplayOption() {
		}

		public int onLoadResId = -1;

		/**
		 * Like onLoadResId, -1 means the view is left unchanged on failure.
		 */
		public int failedLoadResId = -1;

		/**
		 * Plain setImageBitmap by default; a ColoredImageDisplayer can be put here to tint images.
		 */
		public ImageDisplayer displayer = new ImageDisplayer();
	}

	/**
	 * 设置图片的监听器
	 * 
	 */
	private class OnDisplayImageListener implements
			OnLoadCachedImageListener {
		public OnDisplayImageListener(ImageView iv,
				OnLoadCachedImageListener iclis, DisplayOption dispOpt) {
			this.mView = iv;

			this.mDispOpt = dispOpt;

			this.mListener = iclis;
		}

		@Override
		public void onLoadCachedImageSuccess(Bitmap bmp, String url) {
			// The view is updated before the caller's listener runs, so that listener sees the
			// image already shown.
			mDispOpt.displayer.display(bmp, mView);

			if (mListener != null) {
				mListener.onLoadCachedImageSuccess(bmp, url);
			}
		}

		@Override
		public void onLoadCachedImageFailed(String url) {
			if (mDispOpt.failedLoadResId != -1) {
				mView.setImageResource(mDispOpt.failedLoadResId);
			}

			if (mListener != null) {
				mListener.onLoadCachedImageFailed(url);
			}
		}

		private ImageView mView;
		private DisplayOption mDispOpt;
		private OnLoadCachedImageListener mListener;
	}
}
