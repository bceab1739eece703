/*
 * Base displayer that sets the bitmap on the view. On devices below Honeycomb it also registers
 * ImageView targets in UPMemoryCache, so the cache can later evict and recycle their bitmaps.
 */
package com.elverex.freetrip.util.display;

import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class UPBitmapDisplayer implements BitmapDisplayer{

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && imageAware.getWrappedView() instanceof ImageView){
			UPMemoryCache.getInstance().put((ImageView)imageAware.getWrappedView(), bitmap);
		}
	}

}
