package com.elverex.freetrip.view.refreshRecycleView;

public interface HTRefreshStateListener {
    // Pull down to refresh
    int state_pull_down_refresh = 0;
    // release to refresh
    int state_release_up_refresh = 1;
    // refreshing
    int state_refreshing = 2;
    // refresh done
    int state_done = 3;

    /**
     * status is one of the four constants above, 0 through 3.
     */
    public void onStateChanged(int status);
}
