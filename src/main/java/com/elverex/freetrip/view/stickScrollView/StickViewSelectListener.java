/*
 * Callback from StickScrollView giving the item index both rows snap to after a drag.
 */
package com.elverex.freetrip.view.stickScrollView;

public interface StickViewSelectListener
{
    public void onPageSelect(int position);
}
