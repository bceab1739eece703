/*
 * A ListView that listens to its own scroll events and, when a finger lifts no lower than it went
 * down, tells an OnScrollToBottom listener if the last item is visible, every item fits on screen,
 * or the adapter is empty. onScroll and onScrollStateChanged record the first visible position and
 * the item counts, and onTouchEvent reads them at ACTION_UP.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/*
 * 有滚动作用的ListView
 */
public class ListViewControlParent extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "ListViewWithScroll";
	// 第一个可见的item
	private int mFirstVisibleItem;
	private int mLastPoint;
	private OnScrollToBottom mListener;
	private boolean isScrollToBottom;
	// 当前AdapterView的个数
	private int mTotalItemCount;
	private int mVisibleTiemCount;
	// 当前AdapterView 是否小等于 滚动可以显示的个数
	private boolean isLessThanCount;  

	public ListViewControlParent(Context context) {
		super(context);
		initListView();
	}

	public ListViewControlParent(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListView();
	}

	public ListViewControlParent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListView();
	}

	private void initListView() { 
		// A list holds one scroll listener, so an outside setOnScrollListener call replaces this
		// one and the recorded counts stop updating.
		setOnScrollListener(this);
	}

	/**
	 * 滚动时调用
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// True when every item fits on screen at once.
		if (visibleItemCount == totalItemCount) {
			isLessThanCount = true;
		} else {
			isLessThanCount = false;
		}
		this.mTotalItemCount = totalItemCount;
		this.mVisibleTiemCount = visibleItemCount;
		this.mFirstVisibleItem = firstVisibleItem;
	}

	/**
	 * 滚动的状态改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Also true when the last item is visible: 20 items with 8 shown from position 12 gives 12
		// + 8 = 20.
		if (mTotalItemCount == (mVisibleTiemCount + mFirstVisibleItem)
				|| (mVisibleTiemCount == mTotalItemCount)) {
			isLessThanCount = true;
		} else {
			isLessThanCount = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen Y is used, so list scrolling during the gesture does not shift the
			// reference point.
			mLastPoint = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			int upY = (int) ev.getRawY();

			// 向下滑动时不处理
			if (mLastPoint < upY) {
				return super.onTouchEvent(ev);
			}

			if (mListener != null ) {
				//getCount= 0 表明 不是item 个数滚动事件
				boolean isGetCountZero = getAdapter().getCount() == 0;
				if (isScrollToBottom || isGetCountZero || isLessThanCount) {
					
					mListener.onScroll();
				} 
			}

			break;
		default:
			break;
		}
		// The event always goes on to ListView, so normal scrolling and selection keep working.
		return super.onTouchEvent(ev);
	}
	

	/**
	 * 设置监听器
	 * 
	 * @param l
	 *            监听器
	 */
	public void setOnSrcollToBottomListener(OnScrollToBottom l) {
		mListener = l;
	}

	/**
	 * 监听接口
	 * 
	 */
	public interface OnScrollToBottom {
		/**
		 * 滚动到底部时调用
		 */
		public void onScroll();
	}
}
