package com.elverex.freetrip.view.observableview;

import android.view.ViewGroup;

/**
 * Interface between the parent and child views.
 * Child views such as {@link ObservableScrollView} and {@link ObservableListView}
 * implement methods of this interface and the parent Activity calls it.
 * <p/>
*/
public interface Scrollable {
	/**
	 * Called to change the scrollY of Views by its parent Activity.
	 * {@param scrollY} is pixels scrolled amount vertically.
	 */
	void scrollVerticallyTo(int scrollY);

	/**
	 * Called to obtain the current scrollY from this View by its parent Activity.
	 */
	int getCurrentScrollY();

	/**
	 * Registers a callback to be invoked when this View is scrolled.
	 *
	 * @param callbacks Implementation of {@link ObservableScrollViewCallbacks}.
	 */
	void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

	/**
	 * Sets a callback to be invoked when this View is scrolled.
	 *
	 * @param callbacks Implementation of {@link ObservableScrollViewCallbacks}.
	 */
	@Deprecated
	void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

	/**
	 * Removes scroll listener from this View, if it was registered before.
	 *
	 * @param cb Implementation of {@link ObservableScrollViewCallbacks}.
	 */
	void removeScrollViewCallbacks(ObservableScrollViewCallbacks cb);

	/**
	 * Clears all scroll listeners registered to this View.
	 */
	void clearScrollViewCallbacks();

	/**
	 * Sets the touch event interception layout.
	 *
	 * @param viewGroup  ViewGroup that can detect touch events.
	 */
	void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
