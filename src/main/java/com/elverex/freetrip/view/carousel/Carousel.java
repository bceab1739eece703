package com.elverex.freetrip.view.carousel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;

/**
 * Shows the adapter's items on a ring seen from the side: the front item in the middle at full
 * size, the others smaller and further back to its left and right. A sideways drag turns the
 * ring, which then settles on the nearest item and reports it as selected. A tap reports a click;
 * with scrolling on item click enabled, a tap on a side item turns it to the front instead.
 */
public class Carousel extends CarouselAdapter<Adapter> {

	/** Items on the back of the ring shrink down to this scale. */
	private static final float MIN_SCALE = 0.5f;

	/** Position on the ring, in items, that faces the front. */
	private float mRotation;
	private int mSelected = -1;
	private int[] mDrawOrder = new int[0];
	private boolean mEnableScrollOnItemClick = true;
	private ValueAnimator mAnimator;
	private int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		mRotation = 0;
		mSelected = -1;
		placeChildren();
		requestLayout();
		select(0);
	}

	public void setEnableScrollOnItemClick(boolean enable) {
		mEnableScrollOnItemClick = enable;
	}

	/**
	 * Turns the ring the shorter way until item position is at the front.
	 */
	public void scrollToChildByPosition(int position) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		float distance = position - mRotation;
		distance -= count * Math.round(distance / count);
		animateTo(mRotation + distance);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (getWidth() - child.getMeasuredWidth()) / 2;
			int top = (getHeight() - child.getMeasuredHeight()) / 2;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		placeChildren();
	}

	/**
	 * Moves each item to its place on the ring for the current rotation.
	 */
	private void placeChildren() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			double angle = 2 * Math.PI * (i - mRotation) / count;
			float depth = (float) (1 + Math.cos(angle)) / 2;
			float scale = MIN_SCALE + (1 - MIN_SCALE) * depth;
			child.setTranslationX((float) Math.sin(angle) * (getWidth() - child.getWidth() * MIN_SCALE) / 2);
			child.setScaleX(scale);
			child.setScaleY(scale);
		}
		mDrawOrder = new int[count];
		for (int i = 0; i < count; i++) {
			int j = i;
			for (; j > 0 && getChildAt(mDrawOrder[j - 1]).getScaleX() > getChildAt(i).getScaleX(); j--) {
				mDrawOrder[j] = mDrawOrder[j - 1];
			}
			mDrawOrder[j] = i;
		}
		invalidate();
	}

	/**
	 * Items further back are drawn first.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return i < mDrawOrder.length ? mDrawOrder[i] : i;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mLastX = mDownX;
			mDragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int count = getChildCount();
		if (count == 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mDownX = ev.getX();
			mLastX = mDownX;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Dragging across the whole width turns the ring by half its items.
				mRotation -= (ev.getX() - mLastX) / getWidth() * count / 2;
				placeChildren();
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				animateTo(Math.round(mRotation));
			} else {
				View tapped = childAt(ev.getX(), ev.getY());
				if (tapped != null) {
					onTap(indexOfChild(tapped));
				}
			}
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			animateTo(Math.round(mRotation));
			mDragging = false;
			break;
		}
		return true;
	}

	private void onTap(int position) {
		if (mEnableScrollOnItemClick && position != mSelected) {
			scrollToChildByPosition(position);
		} else if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(this, getChildAt(position), position, mAdapter.getItemId(position));
		}
	}

	/**
	 * The front-most item under the point, or null.
	 */
	private View childAt(float x, float y) {
		for (int i = mDrawOrder.length - 1; i >= 0; i--) {
			View child = getChildAt(mDrawOrder[i]);
			float halfWidth = child.getWidth() * child.getScaleX() / 2;
			float halfHeight = child.getHeight() * child.getScaleY() / 2;
			float centerX = child.getLeft() + child.getWidth() / 2f + child.getTranslationX();
			float centerY = child.getTop() + child.getHeight() / 2f;
			if (Math.abs(x - centerX) <= halfWidth && Math.abs(y - centerY) <= halfHeight) {
				return child;
			}
		}
		return null;
	}

	private void animateTo(float rotation) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mRotation, rotation);
		mAnimator.setDuration(300);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mRotation = (Float) animation.getAnimatedValue();
				placeChildren();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				int count = getChildCount();
				if (count > 0) {
					select((Math.round(mRotation) % count + count) % count);
				}
			}
		});
		mAnimator.start();
	}

	/**
	 * Reports the front item when it changed, or that there is none.
	 */
	private void select(int position) {
		if (mOnItemSelectedListener == null) {
			mSelected = position;
			return;
		}
		if (getChildCount() == 0) {
			mSelected = -1;
			mOnItemSelectedListener.onNothingSelected(this);
		} else if (position != mSelected) {
			mSelected = position;
			mOnItemSelectedListener.onItemSelected(this, getChildAt(position), position, mAdapter.getItemId(position));
		}
	}
}
