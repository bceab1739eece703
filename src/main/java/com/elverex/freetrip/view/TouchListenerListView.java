/*
 * A ListView that holds a touch-scroll listener and keeps a cache of row heights keyed by adapter
 * position, refreshed for the rows currently on screen.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.ListView;

/**
 * ListView手指上下滚动监听事件
 */
public class TouchListenerListView extends ListView {
	private float mDownY, mMoveY;
	private OnTouchScrollListener mListener;
	/**
	 * Entries are keyed by adapter position, not child index; entries for rows that scroll off
	 * screen stay in the array.
	 */
	private SparseIntArray mChildrenHeights;

	public interface OnTouchScrollListener {
		abstract void onTouchScroll(float downY, float moveY);
	}

	public TouchListenerListView(Context context) {
		super(context);
		init();
	}

	public TouchListenerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TouchListenerListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mChildrenHeights = new SparseIntArray();
	}

	public void setOnTouchScrollListener(OnTouchScrollListener l) {
		mListener = l;
	}

	/**
	 * Walks the visible rows in step: i is the adapter position and j the matching child index,
	 * because child 0 is the first visible row. A height is stored when the position is new or its
	 * row changed size. For example, with visible positions 5 to 7, keys 5, 6 and 7 are filled
	 * from children 0, 1 and 2.
	 */
	private void onScrollChanged() {
		if (getChildCount() > 0) {
			int firstVisiblePosition = getFirstVisiblePosition();
			int i = getFirstVisiblePosition(), j = 0;
			while (i <= getLastVisiblePosition()) {
				if (mChildrenHeights.indexOfKey(i) < 0
						|| getChildAt(j).getHeight() != mChildrenHeights.get(i)) {
					mChildrenHeights.put(i, getChildAt(j).getHeight());
				}
				i++;
				j++;
			}

			getChildAt(0);
		}
	}

}
