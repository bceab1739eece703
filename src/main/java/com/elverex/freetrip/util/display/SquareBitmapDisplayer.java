/*
 * Center-crops each loaded image to a square whose side is its shorter dimension and shows that
 * new bitmap. Unlike the base displayer, it never records the view in UPMemoryCache.
 */
package com.elverex.freetrip.util.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class SquareBitmapDisplayer extends UPBitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		Bitmap squareBitmap = toSquareBitmap(bitmap);
		imageAware.setImageBitmap(squareBitmap);

	}

	private Bitmap toSquareBitmap(Bitmap srcBitmap) {  
	    int width = srcBitmap.getWidth();  
	    int heigth = srcBitmap.getHeight();  
	    int size = width > heigth ? heigth : width;  
	    int left,top,right,bottom;
	    Rect rect; 
	    // Portrait images lose equal bands at top and bottom: 300x500 gives top (500-300)/2 = 100
	    // and source rect (0,100,300,400). Square and landscape images take the else branch and
	    // are cropped at left and right.
	    if(width < heigth){
	    	left = 0;  
		    top = (heigth - width) / 2;   
		    right = width;  
		    bottom = top + width;  
		    size = width;
	    }else{
	    	top = 0;  
		    left = (width - heigth) / 2;   
		    bottom = heigth;  
		    right = left + heigth;  
		    size = heigth;
	    }
	    rect = new Rect(left,top,right,bottom); 
	    // The destination starts at the origin, so the cropped region fills the whole size-by-size
	    // ARGB_8888 bitmap.
	    Rect rectF = new Rect(0,0,size,size);
	    //创建一个size*size的矩形的位图  
	    Bitmap dstBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);  
	    //在位图中画图  
	    Canvas canvas = new Canvas(dstBitmap);  
	    Paint paint = new Paint();  
	    paint.setAntiAlias(true);  
	    //通过Rect来确定要显示的原图的位置，通过RectF来确定原图将要显示在画布的什么位置上  
	    canvas.drawBitmap(srcBitmap, rect, rectF, paint);  
	    return dstBitmap;  
	}  

}
