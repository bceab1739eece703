/*
 * Saves the food search's distance, price range and sort choices as integer indexes in the private
 * preferences file "pois_food_filter". getInstance() creates the single instance and opens the
 * file on first call. Setters commit synchronously, and getters return a fixed default when a key
 * is absent.
 */
package com.elverex.freetrip.util.sp.addpoifilter;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverex.freetrip.FreeTripApp;

/**
 * 美食引擎筛选
 * 
 */
public class SPUtilsRestaurantFilter {

    private static SPUtilsRestaurantFilter mInstance = null;
    /**
     * Null until the first getInstance() call, so the setters and getters must be reached through
     * an instance obtained there.
     */
    private static SharedPreferences sp = null;

    private static final String KEY_FILTER_DISTANCE = "filterDisatence"; // 距离集合 key
    private static final String KEY_FILTER_MIN_PRICE = "filterPriceMin"; // 最小价格 key
    private static final String KEY_FILTER_MAX_PRICE = "filterPriceMax"; // 最大价格 key
    private static final String KEY_FILTER_POINT = "filterPoint"; // 点评集合 key
    private static final String KEY_SORT_TYPE = "sortTypeHotel"; // 排序方式 key

    public static SPUtilsRestaurantFilter getInstance() {
        if (mInstance == null) {
            mInstance = new SPUtilsRestaurantFilter();
        }
        if (sp == null) {
            sp = FreeTripApp.getInstance().getSharedPreferences("pois_food_filter", Context.MODE_PRIVATE);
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
        // Returns -1 when no distance index is stored.
        return sp.getInt(KEY_FILTER_DISTANCE, -1);
    }

    /**
     * 最小价格索引
     */
    public void setFilterPriceMin(int priceMin) {
        sp.edit().putInt(KEY_FILTER_MIN_PRICE, priceMin).commit();
    }

    /**
     * 获取价格索引
     */
    public int getFilterPriceMin() {
        // The minimum price index defaults to 0.
        return sp.getInt(KEY_FILTER_MIN_PRICE, 0);
    }

    /**
     * 最大价格索引
     */
    public void setFilterPriceMax(int priceMax) {
        sp.edit().putInt(KEY_FILTER_MAX_PRICE, priceMax).commit();
    }

    /**
     * 获取价格索引
     */
    public int getFilterPriceMaxIndex() {
        // The maximum price index defaults to -1 when unset.
        return sp.getInt(KEY_FILTER_MAX_PRICE, -1);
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
        // The sort index defaults to 1.
        return sp.getInt(KEY_SORT_TYPE, 1);
    }
}
