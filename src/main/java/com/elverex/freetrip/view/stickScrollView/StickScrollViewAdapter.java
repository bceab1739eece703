/*
 * Adapter base for StickScrollView: each position supplies one top-row view and one bottom-row
 * view, and the subclass's getCount sets how many pairs exist.
 */
package com.elverex.freetrip.view.stickScrollView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class StickScrollViewAdapter extends BaseAdapter
{
    public abstract View getTopView(int position, View convertView, ViewGroup parent);

    public abstract View getBottomView(int position, View convertView, ViewGroup parent);

    /**
     * StickScrollView builds items through getTopView and getBottomView, so this returns null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }
}
