/*
 * Horizontal form of the wheel scroller: scripted scrolls and flings move only along x, with y
 * held at 0, and only the x delta of each step or touch move reaches the scrolling listener.
 */
package com.elverex.freetrip.view.wheel.scroller;

import android.content.Context;

public class HorizontalWheelScroller extends AbstractWheelScroller {
	public HorizontalWheelScroller(Context context, ScrollingListener listener) {
		super(context, listener);
	}

	@Override
	protected void scrollBy(int distance, int duration) {
		scroller.startScroll(0, 0, distance, 0, duration);
	}

	@Override
	protected void scrollOnFling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY) {
		scroller.fling(startX, 0, velocityX, 0, minX, maxX, 0, 0);
	}

	@Override
	protected void notifyScroll(int deltaX, int deltaY) {
		notifyScroll(deltaX);
	}
}
