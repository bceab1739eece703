/*
 * Checks how OVRPUtil orders cities and scheduled spots between a fixed start and end, using small
 * helpers that build Position, City and ScheduledSpot values. The city test expects the order with
 * the shortest path. The second test expects a spot tagged 2001 to be converted before distances
 * are measured. The third expects the given list back unchanged when one spot has no position.
 */
package com.elverex.freetrip.core.ovrp;

import static org.junit.Assert.assertEquals;

import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class OVRPUtilTest {

	private static Position position(double lat, double lng, int coordinateSystem) {
		Position pos = new Position();
		pos.setLatitude(lat);
		pos.setLongitude(lng);
		pos.setCoordinateSystem(coordinateSystem);
		return pos;
	}

	private static City city(long id, double lat, double lng) {
		City city = new City();
		city.setCityId(id);
		city.setPosition(position(lat, lng, 2000));
		return city;
	}

	private static ScheduledSpot spot(long id, Position pos) {
		Spot spot = new Spot();
		spot.setPoiId(id);
		spot.setPosition(pos);
		ScheduledSpot sspot = new ScheduledSpot();
		sspot.setSpot(spot);
		return sspot;
	}

	@Test
	public void citiesBetweenFixedEndsComeOutInShortestOrder() {
		// 起点与终点之间的城市不在一条线上：最短的走法是先北上 2、1，再南下 4、3
		City start = city(0, 30.0, 120.0);
		City end = city(9, 30.0, 121.0);
		City c1 = city(1, 30.6, 120.4);
		City c2 = city(2, 30.3, 120.1);
		City c3 = city(3, 29.7, 120.9);
		City c4 = city(4, 29.4, 120.6);
		// The input order differs from the expected one, so a result that simply kept the input
		// would fail.
		List<City> opt = new OVRPUtil().optimizeCitys(start, end, Arrays.asList(c4, c1, c3, c2));
		assertEquals(Arrays.asList(c2, c1, c4, c3), opt);
	}

	@Test
	public void spotsTaggedGcj02AreMeasuredInWgs84() {
		// b 是 WGS-84 (39.90, 116.399) 的 GCJ-02 坐标，换算后在 a 以西；不换算则会排到 far 之后
		Position start = position(39.90, 116.30, 2000);
		Position end = position(39.90, 116.50, 2000);
		ScheduledSpot a = spot(1, position(39.90, 116.400, 2000));
		ScheduledSpot far = spot(2, position(39.90, 116.403, 2000));
		ScheduledSpot b = spot(3, position(39.901403, 116.405243, 2001));
		// b's raw longitude, 116.405243, lies beyond far's 116.403, so b can come first only if it
		// is measured at about 116.399 after conversion.
		List<ScheduledSpot> opt = new OVRPUtil().optimizeSpots(start, end, Arrays.asList(far, a, b),
				0.008333334F, 32400000L);
		assertEquals(Arrays.asList(b, a, far), opt);
	}

	@Test
	public void aSpotWithoutPositionKeepsTheGivenOrder() {
		Position start = position(39.90, 116.30, 2000);
		ScheduledSpot a = spot(1, position(39.90, 116.40, 2000));
		ScheduledSpot b = spot(2, position(39.90, 116.31, 2000));
		ScheduledSpot none = spot(3, null);
		List<ScheduledSpot> given = Arrays.asList(a, none, b);
		// Start and end are the same point, and b lies nearer the start than a. Returning the
		// given order, with a before b, therefore shows the spots were not sorted.
		assertEquals(given, new OVRPUtil().optimizeSpots(start, start, given, 0.008333334F, 32400000L));
	}
}
