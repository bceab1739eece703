package com.elverex.freetrip.view.observableview;

/**
 * Scroll state held by the parent Activity.
 * This is passed to the callback method {@link ObservableScrollViewCallbacks#onUpOrCancelMotionEvent}.
 * <p/>
*/
public enum ScrollState {
	/**
	 * Reordering these changes ordinal() and values() positions.
	 */
	STOP, UP, DOWN
}
