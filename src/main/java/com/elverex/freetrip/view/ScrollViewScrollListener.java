/*
 * Forwards each scroll change, after ScrollView's own handling, to an optional ScrollViewListener
 * and passes itself along, so one listener can serve several scroll views and tell them apart.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class ScrollViewScrollListener extends ScrollView {

	/**
	 * Null means scroll changes are handled only by ScrollView itself.
	 */
	private ScrollViewListener mListener;

	public ScrollViewScrollListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The base call runs first, so ScrollView's own handling of the change is done before the
		// listener is told.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mListener != null) {
			mListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {
		void onScrollChanged(ScrollViewScrollListener scrollView, int x, int y,
				int oldx, int oldy);
	}
}
