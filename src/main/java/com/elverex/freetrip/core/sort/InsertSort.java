/*
 * Builds the sorted list one element at a time, shifting larger keys right in a parallel key
 * array.
 */
package com.elverex.freetrip.core.sort;

import java.util.LinkedList;
import java.util.List;

/**
 * 按键值数组做插入排序，keys[i] 是 list.get(i) 的键值
 */
public class InsertSort {

	/**
	 * 返回排好序的新链表，原列表和键值数组不变；键值相等的保持原来的先后
	 */
	public static <T> LinkedList<T> insertSort(List<T> list, int[] keys, boolean isAsc) {
		LinkedList<T> sorted = new LinkedList<T>();
		int[] sortedKeys = new int[keys.length];
		for (int i = 0; i < list.size(); i++) {
			int j = i;
			// The strict comparison stops at equal keys, which keeps them in input order: keys [3,
			// 1, 3] on [a, b, c] ascending give [b, a, c].
			while (j > 0 && (isAsc ? sortedKeys[j - 1] > keys[i] : sortedKeys[j - 1] < keys[i])) {
				sortedKeys[j] = sortedKeys[j - 1];
				j--;
			}
			sortedKeys[j] = keys[i];
			sorted.add(j, list.get(i));
		}
		return sorted;
	}
}
