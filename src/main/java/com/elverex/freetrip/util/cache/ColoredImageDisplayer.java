/*
 * Shows an image after passing it through BitmapUtils.getColoredBitmap with ARGB values fixed at
 * construction, instead of setting it directly.
 */
package com.elverex.freetrip.util.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elverex.freetrip.util.BitmapUtils;

public class ColoredImageDisplayer extends ImageDisplayer {

	private int mAlpha = 255;

	private int mRed = 0;

	private int mGreen = 0;

	private int mBlue = 0;

	public ColoredImageDisplayer(int alpha, int red, int green, int blue) {
		this.mAlpha = alpha;

		this.mRed = red;

		this.mGreen = green;

		this.mBlue = blue;
	}

	@Override
	public void display(Bitmap bmp, ImageView iv) {
		Bitmap coloredBitmap = BitmapUtils.getColoredBitmap(bmp, mRed, mGreen,
				mBlue, mAlpha);

		iv.setImageBitmap(coloredBitmap);
	}

}
