/*
 * Saves the hotel search's filter and sort state in the private preferences file
 * "pois_hotel_filter". Distance, minimum price, maximum price, review score and sort are stored as
 * integer indexes, while the star-level selection is stored as a JSON string. getInstance()
 * creates the single instance and opens the file on first call. Every setter commits
 * synchronously, and every getter supplies its own default when its key is absent.
 */
package com.elverex.freetrip.util.sp.addpoifilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店引擎筛选
 * 
 */
public class SPUtilsHotelFilter {

    private static SPUtilsHotelFilter mInstance = null;
    /**
     * Null until getInstance() opens the file; every method below reads or writes through it.
     */
    private static SharedPreferences sp = null;

    private static final String KEY_FILTER_DISTANCE = "filterDisatence"; // 距离集合 key
    private static final String KEY_FILTER_MIN_PRICE = "filterPriceMin"; // 最小价格 key
    private static final String KEY_FILTER_MAX_PRICE = "filterPriceMax"; // 最大价格 key
    private static final String KEY_FILTER_STAR = "filterStar"; // 星级集合 key
    private static final String KEY_FILTER_POINT = "filterPoint"; // 点评集合 key
    private static final String KEY_SORT_TYPE = "sortTypeHotel"; // 排序方式 key

    public static SPUtilsHotelFilter getInstance() {
        if (mInstance == null) {
            mInstance = new SPUtilsHotelFilter();
        }
        if (sp == null) {
            sp = FreeTripApp.getInstance().getSharedPreferences("pois_hotel_filter", Context.MODE_PRIVATE);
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
     * 设置点评索引
     */
    public void setFilterPoint(int point) {
        sp.edit().putInt(KEY_FILTER_POINT, point).commit();
    }

    /**
     * 获取点评索引
     */
    public int getFilterPoint() {
        // An unset review index reads as 4.
        return sp.getInt(KEY_FILTER_POINT, 4);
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
        // An unset minimum price index reads as 0, while the maximum below reads as -1.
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
        return sp.getInt(KEY_FILTER_MAX_PRICE, -1);
    }

    /**
     * 设置星级索引
     */
    public void setFilterStar(List<Integer> levelList) {
        // JsonUtils turns the list into a JSON string, which getFilterStar() later parses back as
        // an Integer array.
        String levelStr = JsonUtils.bean2json(levelList);
        sp.edit().putString(KEY_FILTER_STAR, levelStr).commit();
    }

    /**
     * 获取星级
     */
    public List<Integer> getFilterStar() {
        String levelStr = sp.getString(KEY_FILTER_STAR, "");
        // An empty string means nothing was stored, so the method goes straight to the default.
        if (!TextUtils.isEmpty(levelStr)) {
            // If any stage fails, the code falls through to the default: a null or empty array, or
            // a null or empty list.
            Integer[] levelInteger = JsonUtils.json2bean(levelStr, Integer[].class);
            if (levelInteger != null && levelInteger.length > 0) {
                List<Integer> lists = JsonUtils.arr2List(levelInteger);
                if (lists != null && lists.size() > 0) {
                    return lists;
                }
            }
        }

        // The default is a new single-element list holding -1, so a fresh install returns [-1].
        List<Integer> defaultFilterStar = new ArrayList<Integer>(1);
        defaultFilterStar.add(-1);
        return defaultFilterStar;
    }

    /**
     * 设置排序索引
     */
    public void setSortTypeHotel(int sortType) {
        sp.edit().putInt(KEY_SORT_TYPE, sortType).commit();
    }

    /**
     * 获取排序索引
     */
    public int getSortTypeHotel() {
        // Hotel sort defaults to index 2, while the other filter stores in this package default to
        // 1.
        return sp.getInt(KEY_SORT_TYPE, 2);
    }
}
