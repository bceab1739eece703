/*
 * Checks that QuickSort.quickSort reorders a list together with its parallel key array between
 * inclusive bounds, ascending when the flag is true and descending when it is false. With fees
 * 300, 900, 300, 100, 500, d must come first and e, b last; the tied a and c are left unchecked.
 */
package com.elverex.freetrip.core.sort;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickSortTest {

	@Test
	public void routesFollowTheirKeysUpOrDown() {
		// 与 TrafficSort 一样：keys[i] 是第 i 条路线的价格或时间
		List<String> routes = new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e"));
		float[] fees = { 300, 900, 300, 100, 500 };
		QuickSort.quickSort(routes, fees, 0, routes.size() - 1, true);
		assertEquals("d", routes.get(0));
		assertEquals(Arrays.asList("e", "b"), routes.subList(3, 5));
		assertEquals(100f, fees[0], 0);

		List<String> byTime = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));
		long[] times = { 7, 2, 9, 2 };
		QuickSort.quickSort(byTime, times, 0, byTime.size() - 1, false);
		assertEquals(Arrays.asList("c", "a"), byTime.subList(0, 2));
		// times[3] being 2 shows that the keys are sorted in place along with the rows.
		assertEquals(2, times[3]);
	}
}
