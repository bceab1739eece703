/*
 * Keeps the POI list's filter and sort choices in one private preferences file and reads them back
 * with fixed defaults. A single eagerly built instance caches the SharedPreferences obtained from
 * the first Context passed in, and every save and get goes through getSharedPreferences. Each save
 * writes one key with commit, which writes synchronously. The star filter is stored as a JSON
 * array string, and every other value is a plain int.
 */
package com.elverex.freetrip.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elverex.freetrip.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享首选项集合
 */
public class SharePreferenceUtils {

	private SharedPreferences sp;

	private static SharePreferenceUtils instance = new SharePreferenceUtils();

	private SharePreferenceUtils() {

	}

	public static SharePreferenceUtils getInstence() {
		return instance;
	}

	/**
	 * Later calls return the cached instance and ignore their Context, so ctx matters only on the
	 * first call.
	 */
	public SharedPreferences getSharedPreferences(Context ctx) {
		if (sp == null) {
			sp = ctx.getSharedPreferences("pois_filter", Context.MODE_PRIVATE);
		}
		return sp;
	}

	private static final String KEY_FILTER_POINT = "filterPoint";
	private static final String KEY_FILTER_STAR = "filterStar";
	private static final String KEY_FILTER_MIN_PRICE = "filterPriceMin";
	private static final String KEY_FILTER_MAX_PRICE = "filterPriceMax";
	private static final String KEY_FILTER_DISTANCE = "filterDisatence";
	private static final String KEY_SORT_TYPE = "sortType";
	private static final String KEY_SORT_TYPE_HOTEL = "sortTypeHotel";
	private static final String KEY_SORT_TYPE_FOOD = "sortTypeFood";

	public void saveFilterPoint(Context ctx, int index) {
		// commit blocks until the value is written; its boolean result is not checked.
		getSharedPreferences(ctx).edit().putInt(KEY_FILTER_POINT, index)
				.commit();
	}

	public int getFilterPointIndex(Context ctx) {
		return getSharedPreferences(ctx).getInt(KEY_FILTER_POINT, 4);
	}

	public void saveFilterStar(Context ctx, List<Integer> values) {
		String val = JsonUtils.bean2json(values);
		getSharedPreferences(ctx).edit().putString(KEY_FILTER_STAR, val)
				.commit();
	}

	public List<Integer> getFilterStar(Context ctx) {
		String val = getSharedPreferences(ctx).getString(KEY_FILTER_STAR, "");

		if (!TextUtils.isEmpty(val)) {
			Integer[] obj = JsonUtils.json2bean(val, Integer[].class);
			if (obj != null && obj.length > 0) {
				List<Integer> list = JsonUtils.arr2List(obj);
				if (list != null && list.size() > 0) {
					return list;
				}
			}
		}
		// When nothing is stored, or decoding yields a null or empty array or list, a new
		// one-element list holding -1 is returned, so callers never get null or an empty list.
		List<Integer> temp = new ArrayList<Integer>(1);
		temp.add(-1);
		return temp;

	}

	public void saveFilterPriceMin(Context ctx, int index) {
		getSharedPreferences(ctx).edit().putInt(KEY_FILTER_MIN_PRICE, index)
				.commit();
	}

	public int getFilterPriceMinIndex(Context ctx) {
		return getSharedPreferences(ctx).getInt(KEY_FILTER_MIN_PRICE, 0);
	}

	public void saveFilterPriceMax(Context ctx, int index) {
		getSharedPreferences(ctx).edit().putInt(KEY_FILTER_MAX_PRICE, index)
				.commit();

	}

	public int getFilterPriceMaxIndex(Context ctx) {
		// Returns -1 until a value is saved, as getFilterDistanceIndex does.
		return getSharedPreferences(ctx).getInt(KEY_FILTER_MAX_PRICE, -1);

	}

	public void saveFilterDistance(Context ctx, int index) {
		getSharedPreferences(ctx).edit().putInt(KEY_FILTER_DISTANCE, index)
				.commit();

	}

	public int getFilterDistanceIndex(Context ctx) {
		return getSharedPreferences(ctx).getInt(KEY_FILTER_DISTANCE, -1);

	}

	public void saveSortType(Context ctx, int type) {
		getSharedPreferences(ctx).edit().putInt(KEY_SORT_TYPE, type).commit();
	}

	public int getSortType(Context ctx) {
		return getSharedPreferences(ctx).getInt(KEY_SORT_TYPE, 0);
	}

	public void saveSortTypeHotel(Context ctx, int type) {
		getSharedPreferences(ctx).edit().putInt(KEY_SORT_TYPE_HOTEL, type)
				.commit();
	}

	public int getSortTypeHotel(Context ctx) {
		return getSharedPreferences(ctx).getInt(KEY_SORT_TYPE_HOTEL, 0);
	}

	public void saveSortTypeFood(Context ctx, int type) {
		getSharedPreferences(ctx).edit().putInt(KEY_SORT_TYPE_FOOD, type)
				.commit();
	}

	public int getSortTypeFood(Context ctx) {
		return getSharedPreferences(ctx).getInt(KEY_SORT_TYPE_FOOD, 0);
	}

}
