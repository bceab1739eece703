/*
 * Draws the track of a range seek bar as a line with evenly spaced circular ticks and optional
 * labels. It also maps a thumb's x position to the nearest tick. Spacing is the bar length divided
 * by tickCount minus one, and setTickCount respaces the ticks while keeping both ends fixed.
 */
package com.elverex.freetrip.view.rangeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

class Bar {
	
	private final float mLeftX;
	private final float mRightX;
	private final float mY;
	
	private final float mTickStartY;
	private final float mTickEndY;
	
	private int mNumSegments;
	private float mTickDistance;
	
	private int mBarColor;
	
	private final Paint mPaint;
	
	Bar(Context ctx, float x, float y, float length, int tickCount, float tickHeightDP,float BarWeight, int BarColor, int barNomalColor) {
		mLeftX = x;
		mRightX = x + length;
		mY = y;
		mBarColor = BarColor;
		mNumSegments = tickCount - 1;
		// For example, a length of 400 with 5 ticks gives 4 segments of 100. A tickCount of 1
		// gives zero segments and an infinite spacing.
		mTickDistance = length / (float) mNumSegments;
		float tickHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickHeightDP, ctx.getResources().getDisplayMetrics());
		mTickStartY = mY - tickHeight / 2;
		mTickEndY = mY + tickHeight / 2;
		mPaint = new Paint();
		mPaint.setColor(BarColor);
		mPaint.setStrokeWidth(2*BarWeight);
		mPaint.setAntiAlias(true);
	}
	
	/**
	 * Builds a fresh line paint in the base color with lineWeight as stroke, then draws the ticks
	 * over the line.
	 */
	void draw(Canvas canvas, int leftIndex, int rightIndex, int connectingLineColor,String[] textInfo,float barTextSize,float barTextPadding,float lineWeight) {
		Paint linePaint = new Paint();
		linePaint.setColor(mBarColor);
		linePaint.setStrokeWidth(lineWeight);
		mPaint.setAntiAlias(true);
		canvas.drawLine(mLeftX, mY, mRightX, mY, linePaint);
	    drawTicks(canvas, leftIndex, rightIndex, connectingLineColor,textInfo,barTextSize,barTextPadding);
	}
	
	float getLeftX() {
		return mLeftX;
	}
	
	float getRightX() {
		return mRightX;
	}
	
	float getNearestTickCoordinate(Thumb thumb) {
		final int nearestTickIndex = getNearestTickIndex(thumb);		
		final float nearestTickCoordinate = mLeftX + (nearestTickIndex * mTickDistance);
		return nearestTickCoordinate;
	}
	
	int getNearestTickIndex(Thumb thumb) {
		// Adding half a spacing before truncating rounds to the nearest tick: with the left edge
		// at 0 and spacing 100, x 149 gives 1 and x 150 gives 2.
		final int nearestTickIndex = (int)((thumb.getX() - mLeftX + (mTickDistance / 2)) / mTickDistance);
		return nearestTickIndex;
	}
	
	void setTickCount(int tickCount) {
		final float barLength = mRightX - mLeftX;
		mNumSegments = tickCount - 1;
		mTickDistance = barLength / (float)mNumSegments;
	}
	
	private void drawTicks(Canvas canvas, int leftIndex,  int rightIndex, int connectingLineColor, String[] textInfo,float barTextSize,float barTextPadding) {
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(barTextSize);
		for (int i = 0; i < mNumSegments+1; i++) {
			float x = i * mTickDistance + mLeftX;
			
			// Ticks in the inclusive range leftIndex to rightIndex take the connecting color for
			// both the circle and the label.
			if(i >= leftIndex && i <= rightIndex) {
				mPaint.setColor(connectingLineColor);
				textPaint.setColor(connectingLineColor);
			}else{
				mPaint.setColor(mBarColor);
				textPaint.setColor(mBarColor);
			}
			float deltaY = ((mTickStartY + mTickEndY) / 2);
			// Both points share x, so the radius is a quarter of the tick height, truncated: a 22
			// px tick gives 5.
			canvas.drawCircle(x, deltaY, getRadios(x, mTickStartY, x, mTickEndY), mPaint);
			
            // Labels are drawn only when there is exactly one string per tick.
            if (textInfo != null && textInfo.length == mNumSegments+1) {
            	if (i != 0) {
            		// Every label after the first shifts left by the padding, and all labels sit
            		// two paddings below the tick centre.
            		x -= barTextPadding;
				}
            	canvas.drawText(textInfo[i], x, deltaY + 2 * barTextPadding, textPaint);
			}
		}
		// Resets mPaint to the base color, since the loop may have left it in the connecting
		// color.
		mPaint.setColor(mBarColor);
	}
	
	private int getRadios(float x1, float y1, float x2, float y2) {
		double delX = Math.abs(x1 - x2);
		double delY = Math.abs(y1 - y2);
		return (int)(Math.sqrt(delX * delX + delY * delY)) / 4;
	}

	@SuppressWarnings("unused")
	private static int px2dip(Context context, float pxValue) {
		if ( context == null){
			return 0;
		}
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	private static int dip2px(Context context, float dipValue) {
		if ( context == null){
			return 0;
		}
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
