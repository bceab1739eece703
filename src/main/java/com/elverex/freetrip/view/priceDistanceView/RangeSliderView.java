/*
 * Draws five dots on a track with a larger knob on the selected one, and paints the track and the
 * dots up to it in the selected colour. mIndex is the only selection state: setInitialIndex sets
 * it silently, while touches map the finger's x to a slot and notify the listener. The height
 * follows from the dot radius alone.
 */
package com.elverex.freetrip.view.priceDistanceView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider over five equal slots, one per checkbox of DistanceRangeSliderView. Touching or dragging
 * moves it to the slot under the finger and reports each new index, and the index where the
 * finger lifts, to the OnSlideListener.
 */
public class RangeSliderView extends View {

	private static final int SLOT_COUNT = 5;
	private static final int COLOR_NORMAL = 0xFFDDDDDD;
	private static final int COLOR_SELECTED = 0xFFF8942C;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mIndex;
	private OnSlideListener mListener;

	public RangeSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp in pixels is the knob radius; dots use half of it, the track line a third, and the
		// measured height three times it.
		mRadius = 8 * getResources().getDisplayMetrics().density;
		mPaint.setStrokeWidth(mRadius / 3);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mListener = listener;
	}

	/**
	 * Moves the slider without telling the listener.
	 */
	public void setInitialIndex(int index) {
		// Not clamped here; onDraw clamps it only for drawing.
		mIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mRadius * 3) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Each slot is centred in an equal share of the width.
	 */
	private float getSlotX(int index) {
		float slotWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SLOT_COUNT;
		// Example: 500px of content width gives 100px slots, so slot 2 sits at paddingLeft + 250.
		return getPaddingLeft() + slotWidth * (index + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// An out-of-range index set from outside is drawn at the nearest end slot.
		int selected = Math.max(0, Math.min(SLOT_COUNT - 1, mIndex));
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float startX = getSlotX(0);
		float selectedX = getSlotX(selected);

		mPaint.setColor(COLOR_NORMAL);
		canvas.drawLine(startX, y, getSlotX(SLOT_COUNT - 1), y, mPaint);
		mPaint.setColor(COLOR_SELECTED);
		canvas.drawLine(startX, y, selectedX, y, mPaint);
		for (int i = 0; i < SLOT_COUNT; i++) {
			mPaint.setColor(i <= selected ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawCircle(getSlotX(i), y, mRadius / 2, mPaint);
		}
		mPaint.setColor(COLOR_SELECTED);
		canvas.drawCircle(selectedX, y, mRadius, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		// ACTION_DOWN falls through, so a plain tap also selects the slot under it.
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float slotWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SLOT_COUNT;
			// Example: with 100px slots, x = 370 past the left padding gives slot 3; a touch left
			// of the padding clamps to 0, and one past the end clamps to 4.
			int index = (int) ((event.getX() - getPaddingLeft()) / slotWidth);
			index = Math.max(0, Math.min(SLOT_COUNT - 1, index));
			boolean changed = index != mIndex;
			mIndex = index;
			invalidate();
			// 每次换位都回调，抬起时也回调一次，点在当前位置也算一次选择
			if ((changed || event.getAction() == MotionEvent.ACTION_UP) && mListener != null) {
				mListener.onSlide(index);
			}
			return true;
		default:
			// Other actions, such as ACTION_CANCEL, leave the index where the last move put it.
			return super.onTouchEvent(event);
		}
	}

	public interface OnSlideListener {
		void onSlide(int index);
	}
}
