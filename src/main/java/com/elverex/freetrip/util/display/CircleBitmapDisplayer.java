/*
 * Shows a loaded image as a circle. toRoundBitmap draws the centre square of the source through a
 * shader into a new ARGB bitmap, painting only an anti-aliased circle, so the corners stay
 * transparent.
 */
package com.elverex.freetrip.util.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆形头像：取图片中心的正方形，裁成内切圆显示
 */
public class CircleBitmapDisplayer extends UPBitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(toRoundBitmap(bitmap));
	}

	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// CLAMP only affects pixels outside the source, which the circle never reaches once it is
		// centred.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 把原图中心移到输出图中心
		Matrix matrix = new Matrix();
		// For a 200×100 bitmap, size is 100 and the shift is (-50, 0), so the shader samples the
		// middle 100×100 square.
		matrix.setTranslate((size - width) / 2f, (size - height) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
