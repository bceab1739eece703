package com.elverex.freetrip.view.wheel;

/**
 * Wheel selected listener interface.
 * <p>
 * The onItemSelected() method is called whenever a wheel item is selected
 */
public interface OnWheelSelectedListener {

    /**
     * Callback method to be invoked when current item is selected (not scrolling)
     *
     * @param wheel     the wheel view
     * @param itemIndex the index of selected item
     */
    void onItemSelected(AbstractWheelView wheel, int itemIndex);
}
