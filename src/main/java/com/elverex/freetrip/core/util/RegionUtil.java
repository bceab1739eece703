/*
 * Tests whether a WGS-84 point lies in the union of the CHINA_REGIONS rectangles and in none of
 * the EXCLUDE_REGIONS rectangles. All edges are inclusive, so a point on an edge counts as inside.
 */
package com.elverex.freetrip.core.util;

/**
 * 区域判断
 */
public class RegionUtil {

	/**
	 * 中国大陆范围，由若干矩形拼成：{北纬上限, 西经度, 北纬下限, 东经度}
	 */
	private static final double[][] CHINA_REGIONS = {
		{ 49.220400, 79.446200, 42.889900, 96.330000 },
		{ 54.141500, 109.687200, 39.374200, 135.000200 },
		{ 42.889900, 73.124600, 29.529700, 124.143255 },
		{ 29.529700, 82.968400, 26.718600, 97.035200 },
		{ 29.529700, 97.025300, 20.414096, 124.367395 },
		{ 20.414096, 107.975793, 17.871542, 111.744104 },
	};

	/**
	 * 落在上面矩形中、但不属于中国大陆的范围（台湾、越南北部、蒙古与俄罗斯边境）
	 */
	private static final double[][] EXCLUDE_REGIONS = {
		{ 25.398623, 119.921265, 21.785006, 122.497559 },
		{ 22.284000, 101.865200, 20.098800, 106.665000 },
		{ 21.542200, 106.452500, 20.487800, 108.051000 },
		{ 55.817500, 109.032300, 50.325700, 119.127000 },
		{ 55.817500, 127.456800, 49.557400, 137.022700 },
		{ 44.892200, 131.266200, 42.569200, 137.022700 },
	};

	public static boolean isInsideChinaByWGS84(double latitude, double longitude) {
		return isInside(CHINA_REGIONS, latitude, longitude)
				&& !isInside(EXCLUDE_REGIONS, latitude, longitude);
	}

	private static boolean isInside(double[][] regions, double latitude, double longitude) {
		for (double[] r : regions) {
			// Each row is read as north, west, south, east: latitude 30, longitude 110 lies in the
			// third inclusion row and no exclusion row, giving true; latitude 23.5, longitude 121
			// lies in the fifth inclusion row but also the first exclusion row, giving false.
			if (latitude <= r[0] && longitude >= r[1] && latitude >= r[2] && longitude <= r[3]) {
				return true;
			}
		}
		return false;
	}
}
