/*
 * One helper that copies an array into a new ArrayList.
 */
package com.elverex.freetrip.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数组工具
 */
public class ArrayUtils {

	/**
	 * 数组转为可修改的 List，null 得到空 List
	 */
	public static <T> List<T> getArrayList(T[] array) {
		List<T> list = new ArrayList<T>();
		if (array != null) {
			// Arrays.asList returns a fixed-size view, so its elements are copied into a growable
			// list.
			list.addAll(Arrays.asList(array));
		}
		return list;
	}
}
