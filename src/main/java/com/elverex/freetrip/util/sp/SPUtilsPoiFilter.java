/*
 * Persists POI list filter and sort choices in the "pois_filter" preferences file: a rating index,
 * a star list, minimum and maximum price indexes, a distance index and three sort types. All
 * access goes through the instance returned by getInstence(). Every method takes a Context so the
 * preferences can be opened on first use and reused afterwards. Each save commits one key
 * synchronously, and each getter supplies its own default when the key is absent.
 */
package com.elverex.freetrip.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elverex.freetrip.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SPUtilsPoiFilter {

    private SharedPreferences sp;
    /**
     * Created when the class loads; the constructor is private, so this is the only instance.
     */
    private static SPUtilsPoiFilter instance = new SPUtilsPoiFilter();

    private SPUtilsPoiFilter() {
    }

    public static SPUtilsPoiFilter getInstence() {
        return instance;
    }

    private static final String KEY_SORT_TYPE = "sortType";
    private static final String KEY_SORT_TYPE_HOTEL = "sortTypeHotel";
    private static final String KEY_SORT_TYPE_FOOD = "sortTypeFood";

    private static final String KEY_FILTER_POINT = "filterPoint";
    private static final String KEY_FILTER_STAR = "filterStar";
    private static final String KEY_FILTER_MIN_PRICE = "filterPriceMin";
    private static final String KEY_FILTER_MAX_PRICE = "filterPriceMax";

    private static final String KEY_FILTER_DISTANCE = "filterDisatence";

    public SharedPreferences getSharedPreferences(Context ctx) {
        // The file is opened once, from the first Context passed in, and cached; Contexts passed
        // on later calls are not used.
        if (sp == null) {
            sp = ctx.getSharedPreferences("pois_filter", Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 保存点评的过滤
     *
     * @param index
     */
    public void saveFilterPoint(Context ctx, int index) {
        getSharedPreferences(ctx).edit().putInt(KEY_FILTER_POINT, index).commit();
    }

    /**
     * 获取点评过滤内容
     *
     * @return
     */
    public int getFilterPointIndex(Context ctx) {
        // With nothing saved the rating index is 4, unlike the other filter indexes here, which
        // default to 0 or -1.
        return getSharedPreferences(ctx).getInt(KEY_FILTER_POINT, 4);
    }

    /**
     * 保存星级的过滤
     *
     * @param values
     */
    public void saveFilterStar(Context ctx, List<Integer> values) {
        // The whole list is stored as one JSON string through JsonUtils and parsed back by
        // getFilterStar.
        String val = JsonUtils.bean2json(values);
        getSharedPreferences(ctx).edit().putString(KEY_FILTER_STAR, val).commit();

    }

    /**
     * 获取星级的过滤
     *
     * @return
     */
    public List<Integer> getFilterStar(Context ctx) {
        String val = getSharedPreferences(ctx).getString(KEY_FILTER_STAR, "");
        // The parsed list is returned only if the stored string is non-empty, parses to a
        // non-empty array and converts to a non-empty list. Every other case, including a
        // never-saved key or a saved empty list, falls through to the fallback.
        if (!TextUtils.isEmpty(val)) {
            Integer[] obj = JsonUtils.json2bean(val, Integer[].class);
            if (obj != null && obj.length > 0) {
                List<Integer> list = JsonUtils.arr2List(obj);
                if (list != null && list.size() > 0) {
                    return list;
                }
            }
        }
        // The fallback is the one-element list [-1], so callers always receive at least one entry.
        List<Integer> temp = new ArrayList<>(1);
        temp.add(-1);
        return temp;
    }

    /**
     * 保存最低价格的过滤
     *
     * @param index
     */
    public void saveFilterPriceMin(Context ctx, int index) {
        getSharedPreferences(ctx).edit().putInt(KEY_FILTER_MIN_PRICE, index).commit();
    }

    /**
     * 获取最低价格的过滤
     *
     * @return
     */
    public int getFilterPriceMinIndex(Context ctx) {
        // Minimum defaults to 0 while getFilterPriceMaxIndex defaults to -1, so an untouched price
        // filter reads as min 0 and max -1.
        return getSharedPreferences(ctx).getInt(KEY_FILTER_MIN_PRICE, 0);
    }

    /**
     * 保存最高价格的过滤
     *
     * @param index
     */
    public void saveFilterPriceMax(Context ctx, int index) {
        getSharedPreferences(ctx).edit().putInt(KEY_FILTER_MAX_PRICE, index).commit();
    }

    /**
     * 获取最高价格的过滤
     *
     * @return
     */
    public int getFilterPriceMaxIndex(Context ctx) {
        return getSharedPreferences(ctx).getInt(KEY_FILTER_MAX_PRICE, -1);
    }

    /**
     * 保存距离的过滤
     *
     * @param index
     */
    public void saveFilterDistance(Context ctx, int index) {
        getSharedPreferences(ctx).edit().putInt(KEY_FILTER_DISTANCE, index).commit();
    }

    /**
     * 获取距离的过滤
     *
     * @return
     */
    public int getFilterDistanceIndex(Context ctx) {
        return getSharedPreferences(ctx).getInt(KEY_FILTER_DISTANCE, -1);
    }

    /**
     * 保存排序的类型
     *
     * @param type
     */
    public void saveSortType(Context ctx, int type) {
        getSharedPreferences(ctx).edit().putInt(KEY_SORT_TYPE, type).commit();
    }

    /**
     * 获取排序的类型
     *
     * @return
     */
    public int getSortType(Context ctx) {
        // The general, hotel and food sort types are three separate keys, each defaulting to 0, so
        // changing one list's sort leaves the others as saved.
        return getSharedPreferences(ctx).getInt(KEY_SORT_TYPE, 0);
    }

    /**
     * 保存酒店排序的类型
     *
     * @param type
     */
    public void saveSortTypeHotel(Context ctx, int type) {
        getSharedPreferences(ctx).edit().putInt(KEY_SORT_TYPE_HOTEL, type).commit();
    }

    /**
     * 获取酒店排序的类型
     *
     * @return
     */
    public int getSortTypeHotel(Context ctx) {
        return getSharedPreferences(ctx).getInt(KEY_SORT_TYPE_HOTEL, 0);
    }

    /**
     * 保存美食排序的类型
     *
     * @param type
     */
    public void saveSortTypeFood(Context ctx, int type) {
        getSharedPreferences(ctx).edit().putInt(KEY_SORT_TYPE_FOOD, type).commit();
    }

    /**
     * 获取美食排序的类型
     *
     * @return
     */
    public int getSortTypeFood(Context ctx) {
        return getSharedPreferences(ctx).getInt(KEY_SORT_TYPE_FOOD, 0);
    }

}
