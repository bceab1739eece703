/*
 * Reports a click as repeated when it comes within 1000 ms of the last accepted click.
 */
package com.elverex.freetrip.util;

public class FastDoubleClick {
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
