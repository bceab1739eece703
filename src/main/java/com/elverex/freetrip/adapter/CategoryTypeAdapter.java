/*
 * Supplies a fixed five-item category filter list whose rows are check boxes, and only the row at
 * the selected position is checked. getPositionSelect maps a Category type to a row index, and
 * getCategoryType maps an index back. Callers use these to convert between the domain constant and
 * the list position around calls to setIsSelectPosition.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.metadata.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 过滤数据
 */
public class CategoryTypeAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<String> mDataStr;

    /**
     * Defaults to 0, so the first row is checked until a position is set.
     */
    private int mIsSelectPosition;

    public CategoryTypeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // The order matters, because indices 0 to 4 must match the switches in getPositionSelect
        // and getCategoryType.
        mDataStr = new ArrayList<>();
        mDataStr.add("景点");
        mDataStr.add("美食");
        mDataStr.add("购物");
        mDataStr.add("娱乐");
        mDataStr.add("酒店");
    }

    public void setIsSelectPosition(int selectPosition) {
        mIsSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataStr == null ? 0 : mDataStr.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataStr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_nearby_poi_type, null);
            vh = new TypeViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (TypeViewHolder) convertView.getTag();
        }

        final String s = mDataStr.get(position);
        vh.checkBox.setText(s);

        // Checked state is set on every bind so recycled rows do not keep a stale check.
        if (mIsSelectPosition == position) {
            vh.checkBox.setChecked(true);
        } else {
            vh.checkBox.setChecked(false);
        }


        return convertView;
    }

    public class TypeViewHolder {

        public CheckBox checkBox;

        public TypeViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.trafficFilterRightCb);
        }
    }

    /**
     * 获得选中的那一项
     */
    public int getPositionSelect(int category) {
        // Any type not listed, TYPE_SCENE included, maps to 0, the first row.
        int isPosition = 0;
        switch (category) {
            case Category.TYPE_RESTAURANT:
                isPosition = 1;
                break;
            case Category.TYPE_SHOPPING:
                isPosition = 2;
                break;
            case Category.TYPE_ENTERTAINMENT:
                isPosition = 3;
                break;
            case Category.TYPE_HOTEL:
                isPosition = 4;
                break;
        }

        return isPosition;
    }

    public int getCategoryType(int position) {
        // Unknown positions fall back to TYPE_SCENE. For example, 4 gives TYPE_HOTEL, while 7 or
        // -1 give TYPE_SCENE.
        int category = Category.TYPE_SCENE;
        switch (position) {
            case 1:
                category = Category.TYPE_RESTAURANT;
                break;
            case 2:
                category = Category.TYPE_SHOPPING;
                break;
            case 3:
                category = Category.TYPE_ENTERTAINMENT;
                break;
            case 4:
                category = Category.TYPE_HOTEL;
                break;
        }

        return category;
    }
}
