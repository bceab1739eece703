/*
 * Adds a load-more footer to the observable list. The footer is inflated, measured and collapsed
 * by a negative top padding equal to its own height. The view listens to its own scrolling and
 * notes whether the last row is visible. When scrolling goes idle or flings at the bottom and no
 * load is running, it reveals the footer, jumps to the end and calls onRefresh once.
 * hideFooterView() or dismissOnRefresh() collapses the footer and allows the next load.
 */
package com.elverex.freetrip.view.observableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.elverex.freetrip.R;

/**
 * @Description 简单的下拉刷新组件
 */
public class ObservablePTRListView extends ObservableListView implements
		AbsListView.OnScrollListener {

	protected Context mContext;
	private boolean mIsScrollToBottom;
	/**
	 * Prevents a second onRefresh until the footer is hidden again.
	 */
	private boolean mIsLoadingMore = false;

	// FooterView
	private View mFooterView;
	private int mFooterViewHeight;

	private OnListViewRefresh mListener;

	public ObservablePTRListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setOnScrollListener(this);
		initFooterView();
	}

	public ObservablePTRListView(Context context) {
		this(context, null);
	}

	public ObservablePTRListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @Description 初始化底部刷新View
	 */
	private void initFooterView() {
		mFooterView = LayoutInflater.from(mContext).inflate(
				R.layout.listview_footer_view, null);
		// A zero measure spec means unspecified, so the footer reports its natural height.
		mFooterView.measure(0, 0);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		// Top padding of minus its height collapses the footer so it takes no visible space.
		mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
		addFooterView(mFooterView);
	}

	/**
	 * @Description 隐藏底部刷新View
	 */
	public void hideFooterView() {
		mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
		mIsLoadingMore = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				|| scrollState == SCROLL_STATE_FLING) {
			if (mIsScrollToBottom && !mIsLoadingMore) {
				mIsLoadingMore = true;
				mFooterView.setPadding(0, 0, 0, 0);
				// Jumps past the last row so the revealed footer scrolls into view.
				setSelection(getCount());
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so the footer row counts as the bottom.
		if (view.getLastVisiblePosition() == totalItemCount - 1) {
			mIsScrollToBottom = true;
		} else {
			mIsScrollToBottom = false;
		}
	}

	public void setOnListViewRefresh(OnListViewRefresh listener) {
		mListener = listener;
	}

	public interface OnListViewRefresh {
		void onRefresh();
	}

	/**
	 * Call when loading finishes, so the footer collapses and the next bottom scroll can fire
	 * again.
	 */
	public void dismissOnRefresh() {
		hideFooterView();
	}

}
