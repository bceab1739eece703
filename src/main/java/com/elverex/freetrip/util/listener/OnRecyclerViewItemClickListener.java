/*
 * Click and long-click callbacks, each given the view and an item position.
 */
package com.elverex.freetrip.util.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int pos);
    void onItemLongClick(View view, int pos);
}
