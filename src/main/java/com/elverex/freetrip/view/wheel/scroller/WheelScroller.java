/*
 * Vertical form of the wheel scroller: scripted scrolls animate y from 0 by the given distance,
 * flings run along y with x held at 0, and the listener is passed only the y delta of each
 * animation step or touch move.
 */
package com.elverex.freetrip.view.wheel.scroller;

import android.content.Context;

public class WheelScroller extends AbstractWheelScroller {

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param listener
	 *            the scrolling listener
	 */
	public WheelScroller(Context context, ScrollingListener listener) {
		super(context, listener);
	}

	@Override
	protected void scrollBy(int distance, int duration) {
		scroller.startScroll(0, 0, 0, distance, duration);
	}

	@Override
	protected void scrollOnFling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY) {
		scroller.fling(0, startY, 0, velocityY, 0, 0, minY, maxY);
	}

	@Override
	protected void notifyScroll(int deltaX, int deltaY) {
		// The x delta is dropped, so horizontal finger movement does not scroll this wheel.
		notifyScroll(deltaY);
	}
}
