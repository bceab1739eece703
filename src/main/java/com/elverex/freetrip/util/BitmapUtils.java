/*
 * Decodes image files with a chosen pixel config, either at full size or downsampled by a power of
 * two. It also recolours a bitmap's opaque shape with one colour and maps a category code to a
 * placeholder drawable.
 */
package com.elverex.freetrip.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.metadata.Category;

/**
 * 图片解码与着色工具
 */
public class BitmapUtils {

	public static Bitmap decodeBitmap(String path, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按需要的宽高取 2 的幂次采样后解码，解出的图不小于 reqWidth x reqHeight
	 */
	public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: no pixels are allocated, and only outWidth and outHeight are filled.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles while the next halving still meets both sizes; 4000x3000 for 1000x700 goes to 2,
		// then 4, and stops there because 4000/8 = 500 < 1000.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 保留原图的透明区域，其余像素全部涂成给定颜色
	 */
	public static Bitmap getColoredBitmap(Bitmap src, int red, int green, int blue, int alpha) {
		Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// With the colour as source and the pixel as destination, SRC_IN gives colour alpha times
		// pixel alpha, so fully transparent pixels stay transparent.
		paint.setColorFilter(new PorterDuffColorFilter(Color.argb(alpha, red, green, blue), PorterDuff.Mode.SRC_IN));
		new Canvas(dst).drawBitmap(src, 0, 0, paint);
		return dst;
	}

	/**
	 * 景点类别对应的占位图
	 */
	public static int getBitmapRes(int categoryType) {
		switch (categoryType) {
		case Category.TYPE_HOTEL:
			return R.drawable.ic_image_text_hotel;
		case Category.TYPE_RESTAURANT:
			return R.drawable.ic_image_text_eat;
		case Category.TYPE_SHOPPING:
			return R.drawable.ic_image_text_shopping;
		case Category.TYPE_ENTERTAINMENT:
			return R.drawable.ic_image_text_entertainment;
		// Any other code, including unknown ones, gets the scenic-spot image.
		default:
			return R.drawable.ic_image_text_scenicspot;
		}
	}
}
