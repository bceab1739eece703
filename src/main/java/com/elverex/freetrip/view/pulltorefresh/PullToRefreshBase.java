package com.elverex.freetrip.view.pulltorefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a scrolling view and lets the user pull it up past its end to load more. The footer
 * below the view shows how far to pull; released past its height, it shows the loading state
 * and the refresh listener is called, until onRefreshComplete hides it again. The screens only
 * page forward, so pulling down past the start does nothing.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** Pulling does nothing. */
		DISABLED,
		/** Pulling up past the end loads more; the default. */
		PULL_FROM_END
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The footer moves half as far as the finger. */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private View mFooter;
	private ProgressBar mFooterProgress;
	private TextView mFooterLabel;
	private int mFooterHeight;
	private Mode mMode = Mode.PULL_FROM_END;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mInitialX;
	private float mInitialY;
	private int mTouchSlop;
	private ObjectAnimator mScrollAnimator;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(GONE);
		footer.addView(mFooterProgress);
		mFooterLabel = new TextView(context);
		mFooterLabel.setTextColor(Color.GRAY);
		mFooterLabel.setPadding(padding, 0, 0, 0);
		footer.addView(mFooterLabel);
		mFooter = footer;
		addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		showPullLabel(false);
		// The footer sits just below the bottom edge until the view is pulled up.
		mFooter.measure(0, 0);
		mFooterHeight = mFooter.getMeasuredHeight();
		setPadding(0, 0, 0, -mFooterHeight);
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * Whether the view shows its end, so a pull up can start.
	 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * Ends the loading state and hides the footer.
	 */
	public void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			mFooterProgress.setVisibility(GONE);
			showPullLabel(false);
			smoothScrollTo(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float up = mInitialY - ev.getY();
			if (!mBeingDragged && up > mTouchSlop && up > Math.abs(ev.getX() - mInitialX) && isReadyForPull()) {
				mBeingDragged = true;
				mInitialY = ev.getY();
				if (mScrollAnimator != null) {
					mScrollAnimator.cancel();
				}
			}
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mBeingDragged) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int scroll = (int) Math.max(0, (mInitialY - ev.getY()) / FRICTION);
			scrollTo(0, scroll);
			showPullLabel(scroll >= mFooterHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			if (ev.getAction() == MotionEvent.ACTION_UP && getScrollY() >= mFooterHeight) {
				startRefreshing();
			} else {
				smoothScrollTo(0);
			}
			break;
		}
		return true;
	}

	private void startRefreshing() {
		mRefreshing = true;
		mFooterProgress.setVisibility(VISIBLE);
		mFooterLabel.setText("正在加载...");
		smoothScrollTo(mFooterHeight);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}

	private void showPullLabel(boolean release) {
		mFooterLabel.setText(release ? "松开加载更多" : "上拉加载更多");
	}

	private void smoothScrollTo(int y) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		mScrollAnimator = ObjectAnimator.ofInt(this, "scrollY", y).setDuration(200);
		mScrollAnimator.start();
	}
}
