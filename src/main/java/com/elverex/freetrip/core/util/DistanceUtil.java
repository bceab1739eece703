/*
 * Euclidean distance on raw latitude and longitude degrees, e.g. (0, 0) to (3, 4) gives 5;
 * getSquareDistance skips the square root, which is enough for comparing distances.
 */
package com.elverex.freetrip.core.util;

import com.up.freetrip.domain.metadata.Position;

/**
 * 把经纬度当作平面坐标（单位：度）计算距离
 */
public class DistanceUtil {

	public static double getDistance(Position pos1, Position pos2) {
		return Math.sqrt(getSquareDistance(pos1, pos2));
	}

	public static double getSquareDistance(Position pos1, Position pos2) {
		double dLat = pos1.getLatitude() - pos2.getLatitude();
		double dLng = pos1.getLongitude() - pos2.getLongitude();
		return dLat * dLat + dLng * dLng;
	}
}
