/*
 * Paints a full-screen landscape card inside a portrait view: a background drawable plus up to
 * four centred lines of text, drawn after rotating the canvas a quarter turn. Each setter stores
 * its value and invalidates, and onDraw rereads every field, so the setters can be called in any
 * order.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elverex.freetrip.util.DensityUtils;

public class RotateableView extends View {
	private int mBackGroundWidth ;
	private int mBackGroundHeight ;
	private Drawable mBackGroudDrawable;
	private int mBackGroudDrawableId;

	private String mTitle = "";
	private String mLocalTitle = "";
	private String mAddress = "";
	private String mEngTitle = "";
	/**
	 * Screen size as [width, height], read once at construction and used as the measured size.
	 */
	private int[] widthAndHeight;

	private Paint mPaint = new Paint();

	public RotateableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setARGB(255, 255, 0, 0);
		// Red, anti-aliased 80 px text shared by all four lines.
		mPaint.setTextSize(80);
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		widthAndHeight = DensityUtils.getScreenWidthAndHeight(context);
	}

	public void setTitle(String title) {
		this.mTitle = title;
		draw();
	}

	public void setLocalTitle(String title) {
		this.mLocalTitle = title;
		draw();
	}

	public void setEngTitle(String title) {
		this.mEngTitle = title;
		draw();
	}

	public void setAddress(String address) {
		this.mAddress = address;
		draw();
	}
	private void draw(){
		invalidate();
	}


	/**
	 * Keeps the drawable for onDraw to paint on the rotated canvas; the View's own background is
	 * left unchanged.
	 */
	public void setBackgroundDrawable(int resId) {
		mBackGroudDrawableId = resId;
		mBackGroudDrawable = getContext().getResources().getDrawable(mBackGroudDrawableId);
		invalidate();
	}

	/**
	 * Ignores the parent's measure specs and always takes the full screen size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mBackGroundWidth = widthAndHeight[0];
		mBackGroundHeight = widthAndHeight[1];
        setMeasuredDimension(mBackGroundWidth,mBackGroundHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rotate the canvas a quarter turn so content is drawn in landscape
		canvas.rotate(90, 0, 0);
		// After the 90° turn the drawing x axis points down and y points left, so shifting by the
		// view width brings the origin back into view; the drawing space then runs 0..height along
		// x and 0..width along y.
		canvas.translate(0, -mBackGroundWidth);
		if (mBackGroudDrawable != null) {
			mBackGroudDrawable.setBounds(0, 0, mBackGroundHeight, mBackGroundWidth);
			mBackGroudDrawable.draw(canvas);
		}
		if (!TextUtils.isEmpty(mTitle)) {
			float measureText = mPaint.measureText(mTitle);
			// Centres across the landscape width, e.g. a 1920 high screen and 400 wide text give x
			// = 960 - 200 = 760.
			float centerX = mBackGroundHeight/2-measureText/2;
			canvas.drawText(mTitle, centerX, mBackGroundWidth/2-200, mPaint);
		}
		if (!TextUtils.isEmpty(mLocalTitle)) {
			float measureText = mPaint.measureText(mLocalTitle);
			float centerX = mBackGroundHeight/2-measureText/2;
			canvas.drawText(mLocalTitle, centerX, mBackGroundWidth/2-100, mPaint);
		}
		if (!TextUtils.isEmpty(mEngTitle)) {
			float measureText = mPaint.measureText(mEngTitle);
			float centerX = mBackGroundHeight/2-measureText/2;
			canvas.drawText(mEngTitle, centerX, mBackGroundWidth/2+200, mPaint);
		}
		if (!TextUtils.isEmpty(mAddress)) {
			float measureText = mPaint.measureText(mAddress);
			float centerX = mBackGroundHeight/2-measureText/2;
			canvas.drawText(mAddress, centerX, mBackGroundWidth/2+300, mPaint);

		}
	}
}
