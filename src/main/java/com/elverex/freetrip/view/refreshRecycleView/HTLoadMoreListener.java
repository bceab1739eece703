/*
 * Callback interface with one no-argument method, onLoadMore, for implementers to handle.
 */
package com.elverex.freetrip.view.refreshRecycleView;

public interface HTLoadMoreListener {

    public void onLoadMore();
}
