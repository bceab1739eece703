/*
 * Abstract list adapter whose getValidate(from, to) lets a dragging list refuse a move between two
 * positions.
 */
package com.elverex.freetrip.view.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * 拖拽Item排序有效校验
 * 可以校验是否可以拖拽到这个位置，drag to replace 功能需要用到该参数
 */
public abstract class DragSortAdapter extends BaseAdapter {

    public static int position_validate = 1;
    public static int position_invalidate = -1;

    abstract public int getValidate(int fromInt, int toInt);
}
