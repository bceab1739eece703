/*
 * Great-circle distance in meters by the haversine formula; one degree of longitude along the
 * equator comes out at about 111195 m.
 */
package com.elverex.freetrip.core.util;

import com.up.freetrip.domain.metadata.Position;

/**
 * 球面距离（单位：米），地球按半径 6371 公里的正球体计算
 */
public class SphericalDistanceUtil {

	public static final double EARTH_RADIUS = 6371000.0;

	/**
	 * 半正矢公式求两点间的大圆距离
	 */
	public static double getCoarseDistance(Position pos1, Position pos2) {
		double lat1 = Math.toRadians(pos1.getLatitude());
		double lat2 = Math.toRadians(pos2.getLatitude());
		double sinLat = Math.sin((lat2 - lat1) / 2);
		double sinLng = Math.sin(Math.toRadians(pos2.getLongitude() - pos1.getLongitude()) / 2);
		double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
		// The clamp keeps rounding from pushing sqrt(h) above 1, where asin would return NaN.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}
}
