/*
 * A swipe-menu list that asks a listener for more data once the user stops scrolling at the end of
 * the list. onScroll records the visible window and onScrollStateChanged checks it when scrolling
 * goes idle. A request is made only while no footer is attached and no load is pending. The footer
 * added during construction blocks the first request until setOnLoadMoreComplete removes it.
 */
package com.elverex.freetrip.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.elverex.freetrip.R;

public class SwipeAndLoadMoreListView extends SwipeMenuListView implements
		AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;
	private boolean isLoadMore;
	private LayoutInflater mInflater;
	private View mFootView;
	private OnLoadMoreListener mListener;

	public SwipeAndLoadMoreListView(Context context) {
		super(context);
		init(context);

	}

	public SwipeAndLoadMoreListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SwipeAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		setOnScrollListener(this);
		mInflater = LayoutInflater.from(context);
		mFootView = mInflater.inflate(R.layout.listview_footer_view, null);
		this.addFooterView(mFootView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: first visible 10 plus 5 visible equals a total of 15, so the list is at its end
		// and a load can start.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mTotalItemCount == (mVisibleItemCount + mFirstVisibleItem)
				&& !isLoadMore) {

			if (mListener != null) {
				// The footer's presence doubles as a busy marker, since setOnLoadMoreComplete
				// removes it and this branch re-adds it.
				if (getFooterViewsCount() <= 0) {
					addFooterView(mFootView);
					setSelection(mTotalItemCount); // 选中最后一项数据，免得用户手动去翻
					isLoadMore = true;
					mListener.onLoadMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		mTotalItemCount = totalItemCount;
	}

	/**
	 * The caller must invoke this after each load so the next scroll to the end can trigger
	 * another request.
	 */
	public void setOnLoadMoreComplete() {
		isLoadMore = false;
		this.removeFooterView(mFootView);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

}
