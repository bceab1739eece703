/*
 * Callback interface with two no-argument notifications: one to refresh, one to scroll.
 */
package com.elverex.freetrip.view.refreshRecycleView;

public interface HTRecyclerViewDragListener {

    public void onDragViewToRefresh();

    public void onDragViewToScroll();
}
