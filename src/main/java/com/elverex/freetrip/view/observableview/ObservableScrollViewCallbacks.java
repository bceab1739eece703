package com.elverex.freetrip.view.observableview;

/**
 * Callback interface to notify a parent Activity of scrolling events in a {@link android.widget.ScrollView}
 * <p/>
 * Simply create a new Activity or Fragment, implement this interface and pass yourself to either
 * {@link ObservableScrollView#setScrollViewCallbacks(ObservableScrollViewCallbacks)} or
 * {@link ObservableListView#setScrollViewCallbacks(ObservableScrollViewCallbacks)}, so the ScrollView
 * can notify you of the scrolling events.
 * <p/>
*/
public interface ObservableScrollViewCallbacks {
	/**
	 * Called when the ScrollView has been scrolled.
	 * {@param scrollY} is pixels scrolled amount vertically. This value does not contain a
	 * toolbar's height.
	 * {@param firstScroll} is set to {@code true} if it is the first time onScrollChanged
	 * has been called after calling {@link ObservableScrollView#setScrollViewCallbacks} or
	 * {@link ObservableListView#setScrollViewCallbacks}, in other words,
	 * when it is called from inside {@link android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)},
	 * its {@link android.widget.AbsListView.OnScrollListener#SCROLL_STATE_TOUCH_SCROLL} is the first time that
	 * {@link #onScrollChanged} is called.
	 * {@param dragging} is set to {@code true} when calling this method by the user touch event.
	 */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * Called when the ScrollView has initiated a down motion event.
	 */
	void onDownMotionEvent();

	/**
	 * Called when the ScrollView has initiated an up or cancel motion event.
	 * Note that this method can also be called from the inside of
	 * {@link android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)}
	 * to detect when the idle state starts, but not {@link #onDownMotionEvent}.
	 * {@param scrollState} is one of the following three values:
	 * {@link ScrollState#UP},
	 * {@link ScrollState#DOWN}, and
	 * {@link ScrollState#STOP}.
	 */
	void onUpOrCancelMotionEvent(ScrollState scrollState);
}
