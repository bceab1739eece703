/*
 * Tests RouteOptimizer and RouteUtils on hand-built cities, spots and days: the order of entry and
 * exit cities, optimizing one day around a hotel spot, inserting added spots into a day's wrapper
 * rows and saving them back to a Route, and recomputing start times. The static helpers fix some
 * defaults: every city sits at latitude 30 in coordinate system 2000, and every spot has a
 * proposal time of one hour, which the time assertions rely on.
 */
package com.elverex.freetrip.util.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elverex.freetrip.object.RouteWrapper;
import com.elverex.freetrip.object.ScheduledSpotWrapper;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteOptimizerTest {

	private static final long HOUR = 3600000L;

	private static Position position(double lat, double lng, int coordinateSystem) {
		Position pos = new Position();
		pos.setLatitude(lat);
		pos.setLongitude(lng);
		pos.setCoordinateSystem(coordinateSystem);
		return pos;
	}

	/**
	 * isPort and flightCount are the fields the entry and exit ordering reads; longitude alone
	 * tells the cities apart.
	 */
	private static City city(long id, double lng, int isPort, int flightCount) {
		City city = new City();
		city.setCityId(id);
		city.setIsPort(isPort);
		city.setFlightCount(flightCount);
		city.setPosition(position(30.0, lng, 2000));
		return city;
	}

	private static Spot spot(long id, City city, int type, Position pos) {
		Spot spot = new Spot();
		spot.setPoiId(id);
		spot.setCity(city);
		spot.setPosition(pos);
		spot.setProposalTime(HOUR);
		Category category = new Category();
		category.setType(type);
		spot.setCategory(category);
		return spot;
	}

	private static ScheduledSpot scheduled(Spot spot, long startTime) {
		ScheduledSpot sspot = new ScheduledSpot();
		sspot.setSpot(spot);
		sspot.setStartTime(startTime);
		return sspot;
	}

	private static List<Long> poiIds(List<ScheduledSpot> sspots) {
		List<Long> ids = new ArrayList<Long>();
		for (ScheduledSpot sspot : sspots) {
			ids.add(sspot.getSpot().getPoiId());
		}
		return ids;
	}

	@Test
	public void entryAndExitAreBusiestPortsAndTheRestTakeTheShortestWay() {
		City other = city(1, 120.6, 0, 1);
		City port3 = city(2, 121.0, 1, 3);
		City m1 = city(3, 120.2, 0, 0);
		City port9 = city(4, 120.0, 1, 9);
		City m2 = city(5, 120.8, 0, 0);
		City m3 = city(6, 120.4, 0, 0);
		List<City> sorted = new RouteOptimizer().sortEntryAndExitCitys(
				new ArrayList<City>(Arrays.asList(other, port3, m1, port9, m2, m3)));
		// The ports are port9 with 9 flights and port3 with 3. port9, at longitude 120.0, comes
		// first and port3, at 121.0, comes last. The others lie between them at the same latitude
		// and follow in rising longitude: m1 120.2, m3 120.4, other 120.6, m2 120.8.
		assertEquals(Arrays.asList(port9, m1, m3, other, m2, port3), sorted);
	}

	@Test
	public void optimisingADayLoopsFromTheHotelAndPutsLunchBack() {
		City city = city(1, 116.40, 0, 0);
		Spot hotel = spot(100, city, 2001, position(39.90, 116.40, 2000));
		// 四个景点围成酒店东边的一个矩形，最短的环路是 1、2、3、4 或反过来
		List<Spot> spots = Arrays.asList(spot(1, city, 2000, position(39.905, 116.41, 2000)),
				spot(2, city, 2000, position(39.905, 116.42, 2000)),
				spot(3, city, 2000, position(39.895, 116.42, 2000)),
				spot(4, city, 2000, position(39.895, 116.41, 2000)));
		Spot lunch = spot(9, city, 2003, position(39.90, 116.425, 2000));
		Route day = new Route();
		day.setScheduledSpots(new ArrayList<ScheduledSpot>(Arrays.asList(scheduled(spots.get(2), 0),
				scheduled(spots.get(0), 0), scheduled(lunch, 0), scheduled(spots.get(3), 0),
				scheduled(spots.get(1), 0))));

		// result[0] is the reordered Route, and result[1] is a list that must come back empty for
		// this day.
		Object[] result = new RouteOptimizer().optimizeRoutes(day, hotel, Arrays.asList(city));
		List<Long> ids = poiIds(((Route) result[0]).getScheduledSpots());
		assertTrue(((List<?>) result[1]).isEmpty());
		// The lunch spot, id 9, is removed so that only the four sights' order is compared; where
		// lunch ends up is not checked.
		assertTrue(ids.remove(Long.valueOf(9)));
		List<Long> reversed = new ArrayList<Long>(ids);
		Collections.reverse(reversed);
		List<Long> outward = Arrays.asList(1L, 2L, 3L, 4L);
		// Both directions around the rectangle are accepted, since the loop from the hotel is
		// equally long either way.
		assertTrue(ids.toString(), ids.equals(outward) || reversed.equals(outward));
	}

	@Test
	public void addedSpotsJoinTheirCityAndSaveInRowOrder() {
		City a = city(1, 120.0, 0, 0);
		City b = city(2, 121.0, 0, 0);
		City c = city(3, 122.0, 0, 0);
		Route day = new Route();
		day.setScheduledSpots(new ArrayList<ScheduledSpot>(Arrays.asList(
				scheduled(spot(11, a, 2000, a.getPosition()), 0),
				scheduled(spot(21, b, 2000, b.getPosition()), 0),
				scheduled(spot(12, a, 2000, a.getPosition()), 0))));
		RouteWrapper wrapper = RouteUtils.routesListToRouteWrapperList(Arrays.asList(day), -1, null).get(0);
		// 行：天、城市 a、11、12、城市 b、21、添加按钮
		assertEquals(7, wrapper.getSeqenceSpotHolder().size());

		RouteUtils.insertPoisToSequenceSpotList2(Arrays.asList(spot(13, a, 2000, a.getPosition()),
				spot(31, c, 2000, c.getPosition())), wrapper);
		List<ScheduledSpotWrapper> rows = wrapper.getSeqenceSpotHolder();
		// Rows after the insert: day 0, city a 1, 11 at 2, 12 at 3, the new 13 at 4, city b 5, 21
		// at 6, city c 7, 31 at 8, then the last row. So 13 joins the end of a's group, and c is
		// added as a new city row.
		assertEquals(13, rows.get(4).getScheduledSpot().getSpot().getPoiId());
		assertTrue(rows.get(4).isNewAdd());
		assertEquals(c, rows.get(7).getCity());
		assertEquals(3, rows.get(rows.size() - 1).getType());
		assertEquals(Arrays.asList(a, b, c), wrapper.getCities());

		Route saved = RouteUtils.routeWrapperToRoute(Arrays.asList(wrapper)).get(0);
		// Saving groups the spots by city order a, b, c, numbers them 0 to 4, and gives the route
		// its first city, a.
		assertEquals(Arrays.asList(11L, 12L, 13L, 21L, 31L), poiIds(saved.getScheduledSpots()));
		for (int i = 0; i < 5; i++) {
			assertEquals(i, saved.getScheduledSpots().get(i).getSequenceNumber());
		}
		assertEquals(a, saved.getCity());
	}

	@Test
	public void aDayRunningPastMidnightRestartsAtNineAndGcjTwinsNeedNoTravel() {
		City city = city(1, 116.40, 0, 0);
		Spot a = spot(1, city, 2000, position(39.90, 116.40, 2000));
		// a 所在地的 GCJ-02 坐标，换算后与 a 重合
		Spot twin = spot(2, city, 2000, position(39.901404, 116.406243, 2001));
		Spot far = spot(3, city, 2000, position(39.90, 116.43, 2000));
		Route day = new Route();
		day.setScheduledSpots(new ArrayList<ScheduledSpot>(Arrays.asList(scheduled(a, 21 * HOUR),
				scheduled(twin, 0), scheduled(far, 0))));
		// Trace: a starts at 9h and ends at 10h; twin coincides with a after conversion, so it
		// starts at 10h and ends at 11h; far follows after the drive.
		RouteUtils.updateRouteTime(day);

		List<ScheduledSpot> timed = day.getScheduledSpots();
		assertEquals(9 * HOUR, timed.get(0).getStartTime());
		assertEquals(10 * HOUR, timed.get(0).getEndTime());
		assertEquals(10 * HOUR, timed.get(1).getStartTime(), 60000);
		// 约 2.6 公里，按 500 米/分钟驾车约 5 分钟
		assertEquals(11 * HOUR + 5 * 60000, timed.get(2).getStartTime(), 60000);
	}
}
