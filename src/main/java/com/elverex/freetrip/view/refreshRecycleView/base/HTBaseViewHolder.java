package com.elverex.freetrip.view.refreshRecycleView.base;

import android.content.Context;
import android.view.View;

import com.elverex.freetrip.view.refreshRecycleView.HTRefreshStateListener;

/**
 * Supplies the refresh header and the load-more footer of an HTRefreshRecyclerView. The list
 * tells it each change of state, so it can update their labels and pass the state on to the
 * state listener.
 */
public abstract class HTBaseViewHolder {

    protected Context mContext;
    protected HTRefreshStateListener mStateListener;

    public HTBaseViewHolder(Context context) {
        mContext = context;
    }

    public void setRefreshStateListener(HTRefreshStateListener listener) {
        mStateListener = listener;
    }

    public abstract View onInitRefreshView();

    public abstract View onInitLoadMoreView();

    public abstract void setRefreshStateLable(String state);

    /**
     * The header is being pulled, less than its height. isPreStatusIdle tells whether the pull
     * has just started rather than come back from release-to-refresh.
     */
    public abstract void onRefreshStart(boolean isPreStatusIdle);

    /**
     * The header is pulled past its height; letting go now refreshes.
     */
    public abstract void onReleaseToRefresh();

    public abstract void onRefreshing();

    public abstract void onRefreshComplete();

    /**
     * The header is hidden again and the list is at rest.
     */
    public abstract void onReset();

    /**
     * The shown part of the header, as fractions of its height, now and before.
     */
    public abstract void onRefreshPositionChange(float curPostionPercent, float prePositionPercent);

    public abstract void onLoadMoreStart(boolean isPreStateIdle);

    /**
     * Loading more has ended; hasMore tells whether further items may follow.
     */
    public abstract void onLoadMoreComplete(boolean hasMore);
}
