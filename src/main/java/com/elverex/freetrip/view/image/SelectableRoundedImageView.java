/*
 * Clips the canvas to a rounded rectangle over the whole view before the image draws, cutting the
 * picture's corners with a fixed radius.
 */
package com.elverex.freetrip.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn with rounded corners.
 */
public class SelectableRoundedImageView extends ImageView {

	private static final float CORNER_RADIUS_DP = 4;

	private final float mRadius;
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 4dp to pixels: at density 3 the radius is 12.
		mRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip is rebuilt on every draw from the current size, so it follows a resize.
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
