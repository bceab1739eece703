/*
 * Loads one Typeface from the app's fonts/black.TTF asset on first request and caches it for all
 * callers; calling init reloads it.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
	private static Typeface mTypeFace = null;

	private FontUtils() {
	}

	public static void init(Context context) {
		mTypeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/black.TTF");
	}

	public static Typeface getTypeface(Context ctx){
		if(mTypeFace == null)
			init(ctx);
		return mTypeFace;
	}
	
}
