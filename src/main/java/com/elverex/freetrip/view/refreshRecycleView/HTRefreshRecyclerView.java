package com.elverex.freetrip.view.refreshRecycleView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.elverex.freetrip.view.refreshRecycleView.utils.Utils;
import com.elverex.freetrip.view.refreshRecycleView.viewimpl.HTDefaultVerticalRefreshViewHolder;

/**
 * RecyclerView with a pull-down refresh header above it and a load-more footer below it, both
 * from HTDefaultVerticalRefreshViewHolder. Pulling the list down from its top past the header's
 * height and letting go calls the refresh listener; scrolling down to the last item calls the
 * load-more listener. Either runs until setRefreshCompleted. Without a refresh listener the list
 * cannot be pulled.
 */
public class HTRefreshRecyclerView extends LinearLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING_MORE = 4;

    /** The header moves half as far as the finger. */
    private static final float FRICTION = 2.0f;

    private RecyclerView mRecyclerView;
    private HTDefaultVerticalRefreshViewHolder mViewHolder;
    private View mLoadMoreView;
    private int mRefreshHeight;
    private int mTouchSlop;
    private HTRefreshListener mRefreshListener;
    private HTLoadMoreListener mLoadMoreListener;
    private int mState = STATE_IDLE;
    private boolean mHasMore = true;
    private float mDownY;
    private ObjectAnimator mScrollAnimator;

    public HTRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mViewHolder = new HTDefaultVerticalRefreshViewHolder(context);
        View refreshView = mViewHolder.onInitRefreshView();
        mViewHolder.setDefaultRefreshViewArrow(0);
        mLoadMoreView = mViewHolder.onInitLoadMoreView();
        mLoadMoreView.setVisibility(GONE);
        mRecyclerView = new RecyclerView(context);
        addView(refreshView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mLoadMoreView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The header sits just above the top edge until the list is pulled down.
        mRefreshHeight = Utils.getItemViewSize(OrientationHelper.VERTICAL, refreshView);
        setPadding(0, -mRefreshHeight, 0, 0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mState == STATE_IDLE && mHasMore && mLoadMoreListener != null
                        && Utils.getLastVisibleItemPosition(recyclerView.getLayoutManager(), false)
                        == recyclerView.getAdapter().getItemCount() - 1) {
                    setState(STATE_LOADING_MORE);
                    mLoadMoreView.setVisibility(VISIBLE);
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * null turns pulling to refresh off.
     */
    public void setOnRefreshListener(HTRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(HTLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshStateChangerListener(HTRefreshStateListener listener) {
        mViewHolder.setRefreshStateListener(listener);
    }

    /**
     * Ends a refresh or a load. With hasMore false the footer stays, showing that nothing more
     * follows, and no further load starts.
     */
    public void setRefreshCompleted(boolean hasMore) {
        if (mState == STATE_REFRESHING) {
            mViewHolder.onRefreshComplete();
            animateScroll(0);
        }
        mHasMore = hasMore;
        mViewHolder.onLoadMoreComplete(hasMore);
        mLoadMoreView.setVisibility(hasMore ? GONE : VISIBLE);
        setState(STATE_IDLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mState == STATE_IDLE && mRefreshListener != null
                && ev.getY() - mDownY > mTouchSlop && !mRecyclerView.canScrollVertically(-1)) {
            mDownY = ev.getY();
            if (mScrollAnimator != null) {
                mScrollAnimator.cancel();
            }
            setState(STATE_PULLING);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != STATE_PULLING && mState != STATE_RELEASE_TO_REFRESH) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int distance = (int) Math.max(0, (ev.getY() - mDownY) / FRICTION);
                mViewHolder.onRefreshPositionChange(distance / (float) mRefreshHeight,
                        -getScrollY() / (float) mRefreshHeight);
                scrollTo(0, -distance);
                setState(distance >= mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_RELEASE_TO_REFRESH && mRefreshListener != null) {
                    setState(STATE_REFRESHING);
                    animateScroll(-mRefreshHeight);
                    mRefreshListener.onRefresh();
                } else {
                    setState(STATE_IDLE);
                    animateScroll(0);
                }
                break;
        }
        return true;
    }

    private void setState(int state) {
        if (state == mState) {
            return;
        }
        int previous = mState;
        mState = state;
        switch (state) {
            case STATE_PULLING:
                mViewHolder.onRefreshStart(previous == STATE_IDLE);
                break;
            case STATE_RELEASE_TO_REFRESH:
                mViewHolder.onReleaseToRefresh();
                break;
            case STATE_REFRESHING:
                mViewHolder.onRefreshing();
                break;
            case STATE_LOADING_MORE:
                mViewHolder.onLoadMoreStart(previous == STATE_IDLE);
                break;
            default:
                mViewHolder.onReset();
                break;
        }
    }

    private void animateScroll(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ObjectAnimator.ofInt(this, "scrollY", y).setDuration(200);
        mScrollAnimator.start();
    }
}
