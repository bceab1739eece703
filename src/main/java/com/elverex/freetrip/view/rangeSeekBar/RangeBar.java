package com.elverex.freetrip.view.rangeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar of ticks, one per label of setTextInfos, with two thumbs that pick a range of ticks. Each
 * change of the picked tick indices goes to the OnRangeBarChangeListener; a released thumb snaps
 * to its nearest tick.
 */
public class RangeBar extends View {

	private static final int BAR_COLOR = 0xFFDDDDDD;
	private static final int CONNECTING_COLOR = 0xFFF8942C;
	private static final float TICK_HEIGHT_DP = 16;

	private final float mDensity;
	private final float mThumbRadius;
	private final float mTextSize;
	private final float mTextPadding;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String[] mTextInfos;
	private int mTickCount = 5;
	private int mLeftIndex = 0;
	private int mRightIndex = mTickCount - 1;

	private Bar mBar;
	private Thumb mLeftThumb;
	private Thumb mRightThumb;
	private OnRangeBarChangeListener mListener;

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mThumbRadius = 10 * mDensity;
		mTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
		mTextPadding = 10 * mDensity;
		mLinePaint.setColor(CONNECTING_COLOR);
		mLinePaint.setStrokeWidth(2 * mDensity);
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		mListener = listener;
	}

	/**
	 * One label per tick; the number of labels sets the number of ticks.
	 */
	public void setTextInfos(String[] textInfos) {
		mTextInfos = textInfos;
		mTickCount = textInfos.length;
		if (mBar != null) {
			mBar.setTickCount(mTickCount);
		}
		mLeftIndex = Math.min(mLeftIndex, mTickCount - 1);
		mRightIndex = mTickCount - 1;
		moveThumbsToIndices();
	}

	public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
		mLeftIndex = leftThumbIndex;
		mRightIndex = rightThumbIndex;
		moveThumbsToIndices();
		if (mListener != null) {
			mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 拇指、刻度下方的文字和上下边距
		int height = (int) (mThumbRadius * 3 + 2 * mTextPadding + mTextSize) + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 两端各留出一个拇指宽度，文字不被裁掉
		float margin = mThumbRadius * 2;
		float left = getPaddingLeft() + margin;
		float length = w - getPaddingRight() - margin - left;
		float y = getPaddingTop() + mThumbRadius * 1.5f;
		mBar = new Bar(getContext(), left, y, length, mTickCount, TICK_HEIGHT_DP, mDensity,
				BAR_COLOR, BAR_COLOR);
		mLeftThumb = new Thumb(left, y, mThumbRadius, CONNECTING_COLOR);
		mRightThumb = new Thumb(left + length, y, mThumbRadius, CONNECTING_COLOR);
		moveThumbsToIndices();
	}

	private void moveThumbsToIndices() {
		if (mBar != null) {
			float tickDistance = (mBar.getRightX() - mBar.getLeftX()) / (mTickCount - 1);
			mLeftThumb.setX(mBar.getLeftX() + mLeftIndex * tickDistance);
			mRightThumb.setX(mBar.getLeftX() + mRightIndex * tickDistance);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBar == null) {
			return;
		}
		mBar.draw(canvas, mLeftIndex, mRightIndex, CONNECTING_COLOR, mTextInfos, mTextSize,
				mTextPadding, mDensity);
		float y = getPaddingTop() + mThumbRadius * 1.5f;
		canvas.drawLine(mLeftThumb.getX(), y, mRightThumb.getX(), y, mLinePaint);
		mLeftThumb.draw(canvas);
		mRightThumb.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBar == null) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			boolean onLeft = mLeftThumb.isInTargetZone(x, event.getY());
			boolean onRight = mRightThumb.isInTargetZone(x, event.getY());
			if (onLeft && onRight) {
				// 两个拇指重叠：在右端取左拇指，在左端取右拇指，其余按手指所在的一侧
				onLeft = mRightThumb.getX() >= mBar.getRightX()
						|| (mLeftThumb.getX() > mBar.getLeftX() && x < mLeftThumb.getX());
				onRight = !onLeft;
			}
			if (!onLeft && !onRight) {
				return false;
			}
			(onLeft ? mLeftThumb : mRightThumb).setPressed(true);
			getParent().requestDisallowInterceptTouchEvent(true);
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mLeftThumb.isPressed()) {
				mLeftThumb.setX(Math.max(mBar.getLeftX(), Math.min(mRightThumb.getX(), x)));
			} else if (mRightThumb.isPressed()) {
				mRightThumb.setX(Math.max(mLeftThumb.getX(), Math.min(mBar.getRightX(), x)));
			}
			updateIndices();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Thumb thumb = mLeftThumb.isPressed() ? mLeftThumb : mRightThumb;
			thumb.setX(mBar.getNearestTickCoordinate(thumb));
			thumb.setPressed(false);
			updateIndices();
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void updateIndices() {
		int left = mBar.getNearestTickIndex(mLeftThumb);
		int right = mBar.getNearestTickIndex(mRightThumb);
		if (left != mLeftIndex || right != mRightIndex) {
			mLeftIndex = left;
			mRightIndex = right;
			if (mListener != null) {
				mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
			}
		}
	}

	public interface OnRangeBarChangeListener {
		void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
	}
}
