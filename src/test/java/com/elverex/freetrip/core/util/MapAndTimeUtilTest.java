/*
 * Checks the map and time helpers against known places and clocks. MapUtil converts a mainland
 * WGS-84 position to the 2001 system and back, and leaves positions abroad as they are. RegionUtil
 * tells mainland cities from neighbouring ones, and MapUtil rejects null, zero and impossible
 * positions. SphericalDistanceUtil must match a known distance, and TimeUtil must handle time-zone
 * offsets and day crossings. All times are milliseconds built from HOUR.
 */
package com.elverex.freetrip.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.up.freetrip.domain.metadata.Position;

import org.junit.Test;

public class MapAndTimeUtilTest {

	private static final long HOUR = 3600000L;

	private static Position position(double lat, double lng, int coordinateSystem) {
		Position pos = new Position();
		pos.setLatitude(lat);
		pos.setLongitude(lng);
		pos.setCoordinateSystem(coordinateSystem);
		return pos;
	}

	@Test
	public void mapCoordinatesAreGcj02InsideMainlandOnly() {
		Position beijing = position(39.9042, 116.4074, 2000);
		Position onMap = MapUtil.autoConvert(beijing);
		assertEquals(2001, onMap.getCoordinateSystem());
		// The shift between the two systems must be a few hundred metres in Beijing, here between
		// 300 and 800 m.
		double shift = SphericalDistanceUtil.getCoarseDistance(beijing, onMap);
		assertTrue("shift " + shift, shift > 300 && shift < 800);

		Position back = MapUtil.convertToWGS84(onMap);
		assertEquals(2000, back.getCoordinateSystem());
		// Converting back must land within half a metre of the start, so the two conversions
		// nearly undo each other.
		assertTrue(SphericalDistanceUtil.getCoarseDistance(beijing, back) < 0.5);

		// 国外没有偏移：定位 SDK 标成 2001 的曼谷坐标原样换成 WGS-84
		Position bangkok = MapUtil.convertToWGS84(position(13.7563, 100.5018, 2001));
		assertEquals(13.7563, bangkok.getLatitude(), 0);
		assertEquals(100.5018, bangkok.getLongitude(), 0);
		Position tokyo = position(35.6762, 139.6503, 2000);
		// Outside the mainland, autoConvert must return the very same object, not a converted
		// copy.
		assertSame(tokyo, MapUtil.autoConvert(tokyo));
	}

	@Test
	public void regionTellsMainlandFromNeighbours() {
		assertTrue(RegionUtil.isInsideChinaByWGS84(39.9042, 116.4074));   // 北京
		assertTrue(RegionUtil.isInsideChinaByWGS84(23.1291, 113.2644));   // 广州
		assertTrue(RegionUtil.isInsideChinaByWGS84(43.8256, 87.6168));    // 乌鲁木齐
		assertTrue(RegionUtil.isInsideChinaByWGS84(45.8038, 126.5350));   // 哈尔滨
		assertFalse(RegionUtil.isInsideChinaByWGS84(13.7563, 100.5018));  // 曼谷
		assertFalse(RegionUtil.isInsideChinaByWGS84(37.5665, 126.9780));  // 首尔
		assertFalse(RegionUtil.isInsideChinaByWGS84(25.0330, 121.5654));  // 台北
		assertFalse(RegionUtil.isInsideChinaByWGS84(21.0278, 105.8342));  // 河内
		assertFalse(RegionUtil.isInsideChinaByWGS84(47.8864, 106.9057));  // 乌兰巴托
	}

	@Test
	public void positionsOffTheGlobeOrAtZeroAreNotAvailable() {
		assertTrue(MapUtil.isAvailablePosition(position(-33.8688, 151.2093, 2000)));
		assertFalse(MapUtil.isAvailablePosition(null));
		assertFalse(MapUtil.isAvailablePosition(position(0, 0, 2000)));
		// Double.MAX_VALUE is far outside the latitude and longitude ranges, so it is refused just
		// as (0, 0) is.
		assertFalse(MapUtil.isAvailablePosition(position(Double.MAX_VALUE, Double.MAX_VALUE, 2000)));
	}

	@Test
	public void sphericalDistanceBeijingShanghai() {
		double d = SphericalDistanceUtil.getCoarseDistance(position(39.9042, 116.4074, 2000),
				position(31.2304, 121.4737, 2000));
		// Beijing to Shanghai is about 1067 km, and the coarse formula must come within 5 km of
		// that.
		assertEquals(1067000, d, 5000);
	}

	@Test
	public void flightTimesAcrossTimeZones() {
		// 北京 10:00(+8) 起飞、东京 15:00(+9) 到达，飞了 4 小时
		assertEquals(4 * HOUR, TimeUtil.getDeltaTime(10 * HOUR, 8 * HOUR, 15 * HOUR, 9 * HOUR));
		// 北京 23:00 起飞飞 3 小时，东京已是次日 03:00；18:00 起飞则当日 22:00 到
		assertEquals(1, TimeUtil.getAcrossDaysInEndTimeZone(23 * HOUR, 8 * HOUR, 9 * HOUR, 3 * HOUR));
		assertEquals(0, TimeUtil.getAcrossDaysInEndTimeZone(18 * HOUR, 8 * HOUR, 9 * HOUR, 3 * HOUR));
		// 北京 01:00 起飞 1 小时到伦敦(0)，当地还是前一天 18:00
		assertEquals(-1, TimeUtil.getAcrossDaysInEndTimeZone(1 * HOUR, 8 * HOUR, 0, 1 * HOUR));
		// 行程中的钟点不按 24 取模
		assertEquals(25, TimeUtil.getHour(25 * HOUR + 59 * 60000L));
	}

	@Test
	public void localDateAndGreenwichTimeRoundTrip() {
		long utc = 1700000000000L; // 2023-11-14 22:13:20 UTC，北京已是 15 日 06:13:20
		long local = TimeUtil.getLocalTime(utc, 8 * HOUR);
		assertEquals("2023-11-15", TimeUtil.formatDate(utc, "yyyy-MM-dd", 8 * HOUR));
		// local minus its own date's start leaves the time of day, 6 h 13 min 20 s. Converting
		// local back with the same +8 h offset must give the original UTC value.
		assertEquals(6 * HOUR + 13 * 60000L + 20000L, local - TimeUtil.getDateMillis(local));
		assertEquals(utc, TimeUtil.getGreenwichTime(local, 8 * HOUR));
	}
}
