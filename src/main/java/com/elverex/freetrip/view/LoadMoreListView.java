/*
 * Adds a tap-to-load footer to a ListView. When scrolling stops with the last row on screen, the
 * footer is appended and scrolled into view, and tapping it asks the registered listener for more
 * data. The caller must call setOnLoadMoreComplete when loading ends, which clears the busy flag,
 * removes the footer and resets its text.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener,
		View.OnClickListener {

	/**
	 * Cached by onScroll so that onScrollStateChanged, which gets no positions, can tell whether
	 * the list is at its end.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;

	private boolean isLoadMore;

	private View mFootView;
	private TextView txtTips;
	private OnLoadMoreListener mListener;

	private LayoutInflater mInflater;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreListView(Context context) {
		this(context, null);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnScrollListener(this);
		mInflater = LayoutInflater.from(context);
		mFootView = mInflater.inflate(R.layout.view_loadmore_listview, null);
		mFootView.findViewById(R.id.loadMoreListView_foot_more).setOnClickListener(this);
		txtTips = (TextView) mFootView.findViewById(R.id.txt_loadMore_list);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This is the bottom test: for example, 20 rows with the first visible at 12 and 8 visible
		// gives 12 + 8 = 20. The footer is added only when no load is running, a listener exists
		// and no footer at all is attached, so repeated idle scrolls do not add it twice.
		if (scrollState == SCROLL_STATE_IDLE && mTotalItemCount == (mVisibleItemCount + mFirstVisibleItem)) {
			if (!isLoadMore) {
				if (mListener != null) {
					if (getFooterViewsCount() <= 0) {
						this.addFooterView(mFootView);
						// 滚动到底部，显示footview
						setSelection(mTotalItemCount);
					}
				}

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.mFirstVisibleItem = firstVisibleItem;
		this.mVisibleItemCount = visibleItemCount;
		this.mTotalItemCount = totalItemCount;
	}

	public void setOnLoadMoreComplete() {
		isLoadMore = false;
		this.removeFooterView(mFootView);
		txtTips.setText("点击加载更多");
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.mListener = listener;
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.loadMoreListView_foot_more) {
			isLoadMore = true;
			if (mListener != null) {
				txtTips.setText("正在加载中...");
				mListener.onLoadMore();
			}
		}
	}

}
