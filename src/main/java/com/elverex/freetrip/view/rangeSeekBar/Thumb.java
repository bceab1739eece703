package com.elverex.freetrip.view.rangeSeekBar;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One of the two round handles of RangeBar, at a fixed height on the bar.
 */
class Thumb {

	private final float mY;
	private final float mRadius;
	private final Paint mPaint;
	private float mX;
	private boolean mPressed;

	Thumb(float x, float y, float radius, int color) {
		mX = x;
		mY = y;
		mRadius = radius;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
	}

	float getX() {
		return mX;
	}

	void setX(float x) {
		mX = x;
	}

	boolean isPressed() {
		return mPressed;
	}

	void setPressed(boolean pressed) {
		mPressed = pressed;
	}

	/**
	 * The touch area reaches twice the radius around the centre.
	 */
	boolean isInTargetZone(float x, float y) {
		return Math.abs(x - mX) <= mRadius * 2 && Math.abs(y - mY) <= mRadius * 2;
	}

	void draw(Canvas canvas) {
		// 按下时放大显示
		canvas.drawCircle(mX, mY, mPressed ? mRadius * 1.2f : mRadius, mPaint);
	}
}
