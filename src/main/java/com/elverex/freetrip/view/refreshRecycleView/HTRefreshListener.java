/*
 * Callback interface with one no-argument method, onRefresh, for implementers to handle.
 */
package com.elverex.freetrip.view.refreshRecycleView;

public interface HTRefreshListener {

    public void onRefresh();
}
