package com.elverex.freetrip.view.wheel;

/**
 * Wheel changed listener interface. The onChanged() method is called whenever
 * current wheel positions is changed: 
 * - newValue and oldValue represent new and old positions 
 * - oldValue = -1 means the first layout
 */
public interface OnWheelChangedListener {

	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(AbstractWheelView wheel, int oldValue, int newValue);
}
