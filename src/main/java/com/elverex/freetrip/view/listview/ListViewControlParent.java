/*
 * A ListView that registers itself as its own scroll listener and stores the first visible
 * position and the item counts from each scroll callback. On touch release after an upward swipe,
 * it calls the OnScrollToBottom listener if the adapter is empty or those stored values show the
 * last row in view.
 */
package com.elverex.freetrip.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewControlParent extends ListView implements AbsListView.OnScrollListener {

	// 滚动至底部监听
	private OnScrollToBottom mListener;
	// 滚动至底部标志
	private boolean isScrollToBottom;
	// 记录当前页面中的第一个可见item及item总数和可见item总数
	private int mTotalItemCount;
	private int mVisibleTiemCount;
	private int mFirstVisibleItem;
	// 记录按下时的位置
	private int mLastPoint;
	private boolean isLessThanCount;
	private final static String TAG = "ListViewWithScroll";

	public ListViewControlParent(Context context) {
		super(context);
		initListView();
	}

	public ListViewControlParent(Context context, AttributeSet attr) {
		super(context, attr);
		initListView();
	}

	public ListViewControlParent(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initListView();
	}

	// 初始化控件并监听滚动状态
	private void initListView() {
		setOnScrollListener(this);
	}

	@Override
	// 滚动监听事件
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when every item fits on screen, for example 5 visible of 5. The next scroll-state
		// change overwrites it.
		isLessThanCount = (visibleItemCount == totalItemCount) ? true : false;
		mTotalItemCount = totalItemCount;
		mVisibleTiemCount = visibleItemCount;
		mFirstVisibleItem = firstVisibleItem;

	}

	@Override
	// 滚动状态改变监听
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 若已显示到最后一行或全部可见，则置位标志
		if (mTotalItemCount == mVisibleTiemCount + mFirstVisibleItem
				|| mVisibleTiemCount == mTotalItemCount) {
			// The last row is showing. For example, first=15, visible=5, total=20 gives 15+5 ==
			// 20.
			isLessThanCount = true;
		} else {
			isLessThanCount = false;
		}
	}

	@Override
	// 触摸事件监听
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen Y is used, so scrolling the list during the gesture does not shift the
			// reference point.
			mLastPoint = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			int upY = (int) event.getRawY();
				// An up position no lower than the down position is an upward swipe. For example,
				// down at 800 and up at 500.
				if (mLastPoint >= upY) {
					if (mListener != null) {
						boolean isEpty = (getAdapter().getCount() == 0) ? true
								: false;
						if (isScrollToBottom || isEpty || isLessThanCount) {
							mListener.onScroll();
						}
					}
				}
			break;
		}
		
		// The touch is always passed to ListView, so normal scrolling and clicks still work.
		return super.onTouchEvent(event);
	}

	public interface OnScrollToBottom {
		// 滚动到底部的监听事件
		void onScroll();
	}

	// 设置滚动的监听
		public void setOnSrcollToBottomListener(OnScrollToBottom listener) {
			mListener = listener;
	}

}
