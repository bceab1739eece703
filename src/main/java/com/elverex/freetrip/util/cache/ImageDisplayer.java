/*
 * Default display step: sets the bitmap on the view as is; subclasses override display to alter it
 * first.
 */
package com.elverex.freetrip.util.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageDisplayer {
	public void display(Bitmap bmp, ImageView iv) {
		iv.setImageBitmap(bmp);
	}
}
