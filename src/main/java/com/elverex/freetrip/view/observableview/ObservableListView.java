package com.elverex.freetrip.view.observableview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that tells an {@link ObservableScrollViewCallbacks} how far its content has scrolled,
 * in pixels from the top, and when a touch starts and ends. Rows scrolled out of sight count with
 * the height they last had on screen.
 */
public class ObservableListView extends ListView {

	private ObservableScrollViewCallbacks mCallbacks;
	private SparseIntArray mRowHeights = new SparseIntArray();
	private int mScrollY;
	private int mDownScrollY;
	private boolean mFirstScroll;
	private boolean mDragging;

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	/**
	 * The list calls this whenever its rows move.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			mRowHeights.put(first + i, getChildAt(i).getHeight());
		}
		int scrollY = -getChildAt(0).getTop();
		for (int i = 0; i < first; i++) {
			scrollY += mRowHeights.get(i, getChildAt(0).getHeight());
		}
		mScrollY = scrollY;
		mCallbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
		mFirstScroll = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mCallbacks != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mFirstScroll = true;
				mDragging = true;
				mDownScrollY = mScrollY;
				mCallbacks.onDownMotionEvent();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				mCallbacks.onUpOrCancelMotionEvent(mScrollY > mDownScrollY ? ScrollState.UP
						: mScrollY < mDownScrollY ? ScrollState.DOWN : ScrollState.STOP);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
