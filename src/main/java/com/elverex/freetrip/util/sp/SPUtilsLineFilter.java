/*
 * Persists the line-list filter choices in the "line_filter" preferences file: departure city,
 * destination, price sort, departure month and a start/end date range. Each save method commits
 * one key synchronously. The matching getter returns -1 when that key was never saved, so callers
 * can tell an unset filter from a chosen one. Instances are created per Context with no caching,
 * and all of them share the same file.
 */
package com.elverex.freetrip.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtilsLineFilter {
    private SharedPreferences sp;
    private static final String KEY_DEP_CITY_ID = "depCityId";
    private static final String KEY_DESTINATION__ID = "destinationId";
    private static final String KEY_PRICE_SORT = "priceSortType";
    private static final String KEY_DEP_MONTH = "depMonth";
    private static final String KEY_DEP_START_TIME = "depStartTime";
    private static final String KEY_DEP_END_TIME = "depEndTime";

    /**
     * Opening the same file name from any Context of the app gives the same stored data, so a new
     * instance sees values saved through another one.
     */
    public SPUtilsLineFilter(Context ctx) {
        sp = ctx.getSharedPreferences("line_filter", Context.MODE_PRIVATE);
    }

    /**
     * 保存出发地城市id
     *
     * @param cityId
     */
    public void saveDepCity(long cityId) {
        sp.edit().putLong(KEY_DEP_CITY_ID, cityId).commit();
    }

    /**
     * 获取出发地城市id
     *
     * @return
     */
    public long getDepCityId() {
        return sp.getLong(KEY_DEP_CITY_ID, -1);
    }

    /**
     * 保存目的地国家id
     *
     * @param countryId
     */
    public void saveDestinationId(long countryId) {
        sp.edit().putLong(KEY_DESTINATION__ID, countryId).commit();
    }

    public long getDestinationId() {
        return sp.getLong(KEY_DESTINATION__ID, -1);
    }


    /**
     * 保存价格排序类型
     *
     * @param type
     */
    public void savePriceSortType(int type) {
        sp.edit().putInt(KEY_PRICE_SORT, type).commit();
    }

    /**
     * 获取价格排序类型
     *
     * @return
     */
    public int getPriceSortType() {
        return sp.getInt(KEY_PRICE_SORT, -1);
    }

    /**
     * 保存出发月份类型
     *
     * @param month
     */
    public void saveDepMonth(int month) {
        sp.edit().putInt(KEY_DEP_MONTH, month).commit();
    }

    public int getDepMonth() {
        return sp.getInt(KEY_DEP_MONTH, -1);
    }

    /**
     * 保存出发时间范围内的开始日期
     *
     * @param start
     */
    public void saveDepStarDate(long start) {
        sp.edit().putLong(KEY_DEP_START_TIME, start).commit();
    }

    public long getDepStartDate() {
        // Start and end are separate keys, and saving one never changes the other, so a range can
        // have one side saved while the other still reads -1.
        return sp.getLong(KEY_DEP_START_TIME, -1);
    }

    /**
     * 保存出发时间范围内的结束日期
     *
     * @param end
     */
    public void saveDepEndDate(long end) {
        sp.edit().putLong(KEY_DEP_END_TIME, end).commit();
    }

    public long getDepEndDate() {
        return sp.getLong(KEY_DEP_END_TIME, -1);
    }

}
