/*
 * Supplies the default vertical pull-to-refresh header and load-more footer. It inflates both
 * layouts and keeps references to their label, animated arrow and status rows. It turns each
 * refresh-phase callback into new label text and, when mStateListener is set, a numeric state:
 * pull-down 0, release 1, refreshing 2, and complete or reset 3. Methods that touch the cached
 * views assume the matching onInit…View call has already run, because those fields stay null until
 * then.
 */
package com.elverex.freetrip.view.refreshRecycleView.viewimpl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.gif.GifView;
import com.elverex.freetrip.view.refreshRecycleView.HTRefreshStateListener;
import com.elverex.freetrip.view.refreshRecycleView.base.HTBaseViewHolder;

public class HTDefaultVerticalRefreshViewHolder extends HTBaseViewHolder {


    private GifView mIvRefreshArrow;
    private TextView mTvRefreshStatus;
    private View mVLoadMore;
    private View mVNoMore;

    public HTDefaultVerticalRefreshViewHolder(Context context) {
        super(context);
        initAnimation();
    }

    @Override
    public void setRefreshStateLable(String state) {
        mTvRefreshStatus.setText(state);
    }

    private void initAnimation() {
    }

    @Override
    public View onInitRefreshView() {
        View v = View.inflate(mContext, R.layout.view_vertical_refresh_default, null);
        mTvRefreshStatus = (TextView) v.findViewById(R.id.tv_refresh_status);
        mIvRefreshArrow = (GifView) v.findViewById(R.id.iv_refresh_arrow);
        return v;
    }

    @Override
    public View onInitLoadMoreView() {
        View v = View.inflate(mContext, R.layout.view_vertical_load_more_default, null);
        // The footer has two rows, and onLoadMoreComplete shows exactly one of them.
        mVLoadMore = v.findViewById(R.id.liner_loading);
        mVNoMore =  v.findViewById(R.id.tv_no_more);
        return v;
    }

    @Override
    public void onLoadMoreStart(boolean isPreStateIdle) {
        // do nothing now
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        // When hasMore is true the loading row stays visible for the next page; when it is false
        // the no-more row replaces it.
        if (hasMore) {
            mVLoadMore.setVisibility(View.VISIBLE);
            mVNoMore.setVisibility(View.GONE);
        } else {
            mVLoadMore.setVisibility(View.GONE);
            mVNoMore.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onReset() {
        // Both header views are shown again so the next pull starts with a visible label and
        // arrow.
        mTvRefreshStatus.setVisibility(View.VISIBLE);
        mIvRefreshArrow.setVisibility(View.VISIBLE);

        if (mStateListener != null) {
            mStateListener.onStateChanged(HTRefreshStateListener.state_done);
        }

    }

    @Override
    public void onRefreshStart(boolean isPreStatusIdle) {
        // Acts only when the previous status was not idle; it then resets the label to the pull
        // prompt and reports state 0.
        if (!isPreStatusIdle) {

            mTvRefreshStatus.setVisibility(View.VISIBLE);
            mIvRefreshArrow.setVisibility(View.VISIBLE);

            mTvRefreshStatus.setText(R.string.pull_to_refresh);
            if (mStateListener != null) {
                mStateListener.onStateChanged(HTRefreshStateListener.state_pull_down_refresh);
            }
        }
    }

    @Override
    public void onReleaseToRefresh() {
        mTvRefreshStatus.setText(R.string.release_to_refresh);
        if (mStateListener != null) {
            mStateListener.onStateChanged(HTRefreshStateListener.state_release_up_refresh);
        }

    }

    @Override
    public void onRefreshing() {
        mTvRefreshStatus.setText(R.string.refresh);
        if (mStateListener != null) {
            mStateListener.onStateChanged(HTRefreshStateListener.state_refreshing);
        }
    }

    @Override
    public void onRefreshComplete() {
        if (mStateListener != null) {
            mStateListener.onStateChanged(HTRefreshStateListener.state_done);
        }

    }

    @Override
    public void onRefreshPositionChange(float curPostionPercent, float prePositionPercent) {
    }

    public void setDefaultRefreshViewArrow(int defaultRefreshView) {
        // Does nothing until onInitRefreshView has created the GifView.
        if (mIvRefreshArrow != null) {
            switch (defaultRefreshView) {
                case 0:
                    mIvRefreshArrow.setMovieResource(R.drawable.refresh_head_loading);
                    break;
                default:
                    mIvRefreshArrow.setMovieResource(R.drawable.refresh_head_loading);
                    break;
            }
        }
    }
}
