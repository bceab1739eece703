package com.elverex.freetrip.view.wheel;

/**
 * Wheel scrolled listener interface. The onScrollingStarted() method is called
 * when scrolling started
 * 
 * The onScrollingFinished() method is called when scrolling ends 
 */
public interface OnWheelScrollListener {

	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingStarted(AbstractWheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingFinished(AbstractWheelView wheel);
}
