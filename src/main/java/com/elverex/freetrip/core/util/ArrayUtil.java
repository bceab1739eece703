/*
 * Copy helpers: copyArray fills an existing array, and the list helpers return new ArrayLists.
 */
package com.elverex.freetrip.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtil {

	/**
	 * 把 src 复制到 dst 中，复制两者中较短的长度
	 */
	public static void copyArray(int[] src, int[] dst) {
		System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
	}

	public static void copyArray(float[] src, float[] dst) {
		System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
	}

	public static void copyArray(double[] src, double[] dst) {
		System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
	}

	/**
	 * 数组转为可修改的列表
	 */
	public static <T> List<T> getArrayList(T[] array) {
		// Arrays.asList alone is fixed-size, so it is wrapped in an ArrayList that can grow and
		// shrink.
		return new ArrayList<T>(Arrays.asList(array));
	}

	/**
	 * 从 start 起取 count 个元素，组成新的列表
	 */
	public static <T> List<T> getSubArray(List<T> list, int start, int count) {
		// subList is a view, so copying it detaches the result; start + count past the size throws
		// IndexOutOfBoundsException, e.g. start 3, count 2 on four elements.
		return new ArrayList<T>(list.subList(start, start + count));
	}
}
