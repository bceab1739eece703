/*
 * Shows each loaded image after passing it through BitmapUtils.getColoredBitmap with fixed color
 * components. Unlike the base displayer, it never records the view in UPMemoryCache.
 */
package com.elverex.freetrip.util.display;

import android.graphics.Bitmap;

import com.elverex.freetrip.util.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class GrayBitmapDisplayer extends UPBitmapDisplayer{

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		Bitmap grayBitmap = BitmapUtils.getColoredBitmap(bitmap, 211, 211, 211, 255);
		imageAware.setImageBitmap(grayBitmap);
	}

}
