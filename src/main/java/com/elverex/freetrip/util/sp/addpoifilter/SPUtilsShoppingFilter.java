/*
 * Saves the shopping search's distance and sort indexes in the private preferences file
 * "pois_shopping_filter". getInstance() creates the single instance and opens the file on first
 * use. Setters commit synchronously, so a getter called right after sees the new value.
 */
package com.elverex.freetrip.util.sp.addpoifilter;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverex.freetrip.FreeTripApp;

/**
 * 购物引擎筛选
 * 
 */
public class SPUtilsShoppingFilter {

    private static SPUtilsShoppingFilter mInstance = null;
    /**
     * Null until the first getInstance() call opens the file.
     */
    private static SharedPreferences sp = null;

    private static final String KEY_FILTER_DISTANCE = "filterDisatence"; // 距离集合 key
    private static final String KEY_SORT_TYPE = "sortTypeHotel"; // 排序方式 key

    public static SPUtilsShoppingFilter getInstance() {
        if (mInstance == null) {
            mInstance = new SPUtilsShoppingFilter();
        }
        if (sp == null) {
            sp = FreeTripApp.getInstance().getSharedPreferences("pois_shopping_filter", Context.MODE_PRIVATE);
        }
        return mInstance;
    }

    /**
     * 设置距离索引
     */
    public void setFilterDistance(int distance) {
        sp.edit().putInt(KEY_FILTER_DISTANCE, distance).commit();
    }

    /**
     * 获取距离索引
     */
    public int getFilterDistance() {
        // Returns -1 when no distance index has been saved.
        return sp.getInt(KEY_FILTER_DISTANCE, -1);
    }

    /**
     * 设置排序索引
     */
    public void setSortType(int sortType) {
        sp.edit().putInt(KEY_SORT_TYPE, sortType).commit();
    }

    /**
     * 获取排序索引
     */
    public int getSortType() {
        // Returns sort index 1 when nothing has been stored.
        return sp.getInt(KEY_SORT_TYPE, 1);
    }
}
