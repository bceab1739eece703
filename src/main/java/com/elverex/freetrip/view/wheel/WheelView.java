package com.elverex.freetrip.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.elverex.freetrip.view.wheel.scroller.AbstractWheelScroller;
import com.elverex.freetrip.view.wheel.scroller.WheelScroller;

/**
 * Vertical wheel: the current item sits in the middle with the others above and below it, and
 * dragging up or down turns the wheel. A tap on an item tells the clicking listeners.
 */
public class WheelView extends AbstractWheelView {

	/** Colours of the fade drawn at both ends when shadows are shown. */
	private static final int[] SHADOW_COLORS = { 0xEEFFFFFF, 0x00FFFFFF };

	/** Item views of the shown rows, drawn but never attached to the window. */
	private LinearLayout mItemsLayout;
	private boolean mItemsDirty = true;
	private int mBuiltFirst;
	private int mBuiltCurrent;
	private GradientDrawable mTopShadow;
	private GradientDrawable mBottomShadow;
	private int mTouchSlop;
	private float mDownY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected AbstractWheelScroller createScroller(AbstractWheelScroller.ScrollingListener listener) {
		return new WheelScroller(getContext(), listener);
	}

	@Override
	protected int getItemSize() {
		return mVisibleItems <= 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / mVisibleItems;
	}

	@Override
	protected void onItemsChanged() {
		mItemsDirty = true;
		super.onItemsChanged();
	}

	/**
	 * Without a fixed height the wheel is as tall as its visible items at their own height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (mode != MeasureSpec.EXACTLY) {
			int itemHeight = 0;
			if (getItemsCount() > 0) {
				View item = mViewAdapter.getItem(0, null, mItemsLayout);
				item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = item.getMeasuredHeight();
			}
			int wanted = itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
			height = mode == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (mWheelBackground != null) {
			mWheelBackground.setBounds(0, 0, width, height);
			mWheelBackground.draw(canvas);
		}
		int itemSize = getItemSize();
		int middleTop = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - itemSize) / 2;
		if (itemSize > 0 && getItemsCount() > 0) {
			// One spare item on each side fills the gap while the wheel turns.
			int half = mVisibleItems / 2 + 1;
			buildItems(mCurrentItem - half, 2 * half + 1, width - getPaddingLeft() - getPaddingRight(), itemSize);
			canvas.save();
			canvas.translate(getPaddingLeft(), middleTop - half * itemSize + mScrollingOffset);
			mItemsLayout.draw(canvas);
			canvas.restore();
		}
		if (mWheelCenter != null) {
			mWheelCenter.setBounds(0, middleTop, width, middleTop + itemSize);
			mWheelCenter.draw(canvas);
		}
		if (mShowShadow) {
			if (mTopShadow == null) {
				mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
				mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
			}
			mTopShadow.setBounds(0, 0, width, middleTop);
			mTopShadow.draw(canvas);
			mBottomShadow.setBounds(0, middleTop + itemSize, width, height);
			mBottomShadow.draw(canvas);
		}
	}

	/**
	 * Fills the items layout with count item views starting at index first. It is rebuilt only
	 * when the items, the current item or the size changed, so a scroll within one item reuses
	 * the views.
	 */
	private void buildItems(int first, int count, int width, int itemSize) {
		if (!mItemsDirty && first == mBuiltFirst && mCurrentItem == mBuiltCurrent
				&& width == mItemsLayout.getWidth() && count * itemSize == mItemsLayout.getHeight()) {
			return;
		}
		mItemsDirty = false;
		mBuiltFirst = first;
		mBuiltCurrent = mCurrentItem;
		mItemsLayout.removeAllViews();
		int itemsCount = getItemsCount();
		for (int i = 0; i < count; i++) {
			int index = first + i;
			if (mIsCyclic) {
				index = (index % itemsCount + itemsCount) % itemsCount;
			}
			View view;
			if (index >= 0 && index < itemsCount) {
				view = mViewAdapter.getItem(index, null, mItemsLayout);
				mViewAdapter.updateItem(view, index == mCurrentItem);
			} else {
				view = mViewAdapter.getEmptyItem(null, mItemsLayout);
			}
			mItemsLayout.addView(view, new LinearLayout.LayoutParams(width, itemSize));
		}
		mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(count * itemSize, MeasureSpec.EXACTLY));
		mItemsLayout.layout(0, 0, width, count * itemSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		mScroller.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once moved, the wheel keeps the gesture from a scrolling parent.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			int itemSize = getItemSize();
			if (itemSize > 0 && Math.abs(event.getY() - mDownY) < mTouchSlop) {
				// A tap: the item under the finger, counted from the middle one.
				float fromMiddle = event.getY() - getPaddingTop()
						- (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mScrollingOffset;
				int item = mCurrentItem + Math.round(fromMiddle / itemSize);
				int count = getItemsCount();
				if (mIsCyclic) {
					item = (item % count + count) % count;
				}
				if (item >= 0 && item < count) {
					notifyClicked(item);
				}
			}
			break;
		}
		return true;
	}
}
