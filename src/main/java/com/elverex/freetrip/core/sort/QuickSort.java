/*
 * Sorts a list in place by a parallel key array, partitioning around the middle key and recursing
 * on both sides; every swap is made in the keys and the list together, so keys[i] keeps matching
 * list.get(i). low and high are inclusive, so a whole list is sorted with 0 and size - 1, and the
 * keys end up sorted too.
 */
package com.elverex.freetrip.core.sort;

import java.util.List;

/**
 * 按键值数组对列表做快速排序，keys[i] 是 list.get(i) 的键值，两者一起交换
 */
public class QuickSort {

	public static <T> void quickSort(List<T> list, long[] keys, int low, int high, boolean isAsc) {
		if (low >= high) {
			return;
		}
		// The unsigned shift halves the index sum correctly even when it passes Integer.MAX_VALUE.
		long pivot = keys[(low + high) >>> 1];
		int i = low, j = high;
		while (i <= j) {
			while (isAsc ? keys[i] < pivot : keys[i] > pivot) i++;
			while (isAsc ? keys[j] > pivot : keys[j] < pivot) j--;
			if (i <= j) {
				long key = keys[i];
				keys[i] = keys[j];
				keys[j] = key;
				swap(list, i++, j--);
			}
		}
		quickSort(list, keys, low, j, isAsc);
		quickSort(list, keys, i, high, isAsc);
	}

	public static <T> void quickSort(List<T> list, float[] keys, int low, int high, boolean isAsc) {
		if (low >= high) {
			return;
		}
		float pivot = keys[(low + high) >>> 1];
		int i = low, j = high;
		while (i <= j) {
			while (isAsc ? keys[i] < pivot : keys[i] > pivot) i++;
			while (isAsc ? keys[j] > pivot : keys[j] < pivot) j--;
			if (i <= j) {
				float key = keys[i];
				keys[i] = keys[j];
				keys[j] = key;
				swap(list, i++, j--);
			}
		}
		quickSort(list, keys, low, j, isAsc);
		quickSort(list, keys, i, high, isAsc);
	}

	private static <T> void swap(List<T> list, int i, int j) {
		T item = list.get(i);
		list.set(i, list.get(j));
		list.set(j, item);
	}
}
