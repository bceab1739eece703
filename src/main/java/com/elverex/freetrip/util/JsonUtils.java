/*
 * Converts between JSON text and objects through one shared Gson instance; any conversion error is
 * logged through LogUtils and turned into a null result instead of being thrown. The copy method
 * chains bean2json and json2bean for each element, so a copy only carries what Gson serializes for
 * the element's runtime class.
 */
package com.elverex.freetrip.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON与对象互转（Gson，字段名即JSON键名）
 */
public class JsonUtils {
	private static final String TAG = JsonUtils.class.getName();

	private static final Gson GSON = new Gson();

	/**
	 * JSON转对象，解析失败返回null
	 */
	public static <T> T json2bean(String json, Class<T> type) {
		return json2bean(json, (Type) type);
	}

	/**
	 * JSON转对象（可为TypeToken得到的泛型类型），解析失败返回null
	 */
	public static <T> T json2bean(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (Exception e) {
			LogUtils.Error(TAG, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 对象转JSON，失败返回null
	 */
	public static String bean2json(Object bean) {
		try {
			return GSON.toJson(bean);
		} catch (Exception e) {
			LogUtils.Error(TAG, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 数组转为可修改的列表，数组为null时返回null
	 */
	public static <T> List<T> arr2List(T[] arr) {
		// Wrapping Arrays.asList in an ArrayList gives a list that can grow or shrink, since
		// Arrays.asList alone stays fixed-size and tied to the array.
		return arr == null ? null : new ArrayList<T>(Arrays.asList(arr));
	}

	/**
	 * 经JSON深拷贝列表中的每个对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> copy(List<T> list) {
		if (list == null) {
			return null;
		}
		List<T> copy = new ArrayList<T>(list.size());
		for (T item : list) {
			// Uses the element's runtime class rather than T, so subclasses keep their type. A
			// failed round trip stores null in that slot rather than skipping it, so the copy
			// keeps the original size and order.
			copy.add(item == null ? null : (T) json2bean(bean2json(item), item.getClass()));
		}
		return copy;
	}
}
