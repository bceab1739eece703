/*
 * Converts positions between the two coordinate systems named in the class comment, and checks and
 * bounds them. convertToWGS84 undoes the GCJ-02 shift by iterating the forward formula
 * wgs84ToGcj02, and autoConvert always goes through WGS-84 first, then shifts to GCJ-02 only
 * inside the mainland region from RegionUtil. The forward formula scales two polynomial-plus-sine
 * offsets by the ellipsoid's curvature at the point's latitude. Converted results are new objects
 * built by newPosition.
 */
package com.elverex.freetrip.core.util;

import com.up.freetrip.domain.metadata.Position;

import java.util.List;

/**
 * 坐标系换算。Position 的 coordinateSystem：2000 为 WGS-84（GPS、服务器数据），
 * 2001 为 GCJ-02（国内定位 SDK 与国内地图使用的加偏坐标）。GCJ-02 只在中国大陆范围内有偏移。
 */
public class MapUtil {

	private static final int COORDINATE_WGS84 = 2000;
	private static final int COORDINATE_GCJ02 = 2001;

	// GCJ-02 所用的克拉索夫斯基椭球
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/**
	 * 非空、经纬度在合法范围内且不是 (0, 0)
	 */
	public static boolean isAvailablePosition(Position position) {
		if (position == null) {
			return false;
		}
		double lat = position.getLatitude();
		double lng = position.getLongitude();
		// Rejects (0, 0) as well as out-of-range values: latitude 91 or longitude -181 fail, while
		// (0, 0.0001) passes.
		return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0);
	}

	/**
	 * 转为 WGS-84。已是 WGS-84 时返回原对象，否则返回新对象；null 返回 null
	 */
	public static Position convertToWGS84(Position position) {
		// Any coordinate system other than 2001 comes back unchanged as the same object.
		if (position == null || position.getCoordinateSystem() != COORDINATE_GCJ02) {
			return position;
		}
		double lat = position.getLatitude();
		double lng = position.getLongitude();
		// Outside the region GCJ-02 values carry no shift, so only the coordinate system tag
		// changes.
		if (RegionUtil.isInsideChinaByWGS84(lat, lng)) {
			// 迭代求逆：用当前估计值正算 GCJ-02，把误差减掉
			double wgsLat = lat;
			double wgsLng = lng;
			// Five passes is a fixed count with no tolerance test; the guess starts at the GCJ-02
			// values themselves.
			for (int i = 0; i < 5; i++) {
				double[] gcj = wgs84ToGcj02(wgsLat, wgsLng);
				wgsLat -= gcj[0] - lat;
				wgsLng -= gcj[1] - lng;
			}
			lat = wgsLat;
			lng = wgsLng;
		}
		return newPosition(position, lat, lng, COORDINATE_WGS84);
	}

	/**
	 * 转为地图显示用的坐标：中国大陆内为 GCJ-02，其余为 WGS-84
	 */
	public static Position autoConvert(Position position) {
		Position wgs = convertToWGS84(position);
		if (wgs == null || !RegionUtil.isInsideChinaByWGS84(wgs.getLatitude(), wgs.getLongitude())) {
			return wgs;
		}
		// Reaching here means the point lies inside the region, so a GCJ-02 input already suits
		// the map and the same object is returned.
		if (position.getCoordinateSystem() == COORDINATE_GCJ02) {
			return position;
		}
		double[] gcj = wgs84ToGcj02(wgs.getLatitude(), wgs.getLongitude());
		return newPosition(position, gcj[0], gcj[1], COORDINATE_GCJ02);
	}

	/**
	 * 求一组位置的经纬度范围，最小值写入 minPos，最大值写入 maxPos
	 */
	public static void getBounds(List<Position> positions, Position minPos, Position maxPos) {
		// With an empty list the loop never runs, so minPos gets Double.MAX_VALUE and maxPos
		// -Double.MAX_VALUE, an inverted box callers must watch for.
		double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE;
		double maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (Position position : positions) {
			minLat = Math.min(minLat, position.getLatitude());
			minLng = Math.min(minLng, position.getLongitude());
			maxLat = Math.max(maxLat, position.getLatitude());
			maxLng = Math.max(maxLng, position.getLongitude());
		}
		minPos.setLatitude(minLat);
		minPos.setLongitude(minLng);
		maxPos.setLatitude(maxLat);
		maxPos.setLongitude(maxLng);
	}

	private static Position newPosition(Position src, double lat, double lng, int coordinateSystem) {
		Position pos = new Position();
		pos.setLatitude(lat);
		pos.setLongitude(lng);
		pos.setCoordinateSystem(coordinateSystem);
		// Only latitude, longitude, coordinate system and address are set on the new object.
		pos.setAddress(src.getAddress());
		return pos;
	}

	private static double[] wgs84ToGcj02(double lat, double lng) {
		double dLat = transformLat(lng - 105.0, lat - 35.0);
		double dLng = transformLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// The raw offsets become degrees through the meridian radius and the parallel radius at
		// this latitude, both built from A and EE.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lat + dLat, lng + dLng };
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
