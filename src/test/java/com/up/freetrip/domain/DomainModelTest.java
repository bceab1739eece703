package com.up.freetrip.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.PushMessage;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DomainModelTest {

	private static final String JOURNEY_JSON = "{\"journeyId\":7,\"themes\":[{\"themeId\":3,\"themeName\":\"海岛\",\"type\":1002}],"
			+ "\"routes\":[{\"routeId\":11,\"scheduledSpots\":[{\"scheduledSpotId\":21,\"sequenceNumber\":0,\"startTime\":32400000,"
			+ "\"spot\":{\"poiId\":31,\"position\":{\"latitude\":13.75,\"longitude\":100.5,\"coordinateSystem\":2000},"
			+ "\"category\":{\"type\":2001},\"city\":{\"cityId\":41},\"businessHours\":{\"openTime\":3600000,\"closeTime\":7200000}},"
			+ "\"traffic\":{\"trafficId\":51,\"type\":1,\"trips\":[{\"code\":\"TG615\"}]},"
			+ "\"trafficRoute\":{\"trafficId\":52,\"fee\":20}}]}]}";

	/** A journey as the server sends it reaches the nested spots, positions and traffic the edit and map screens read. */
	@Test
	public void journeyJsonFillsNestedDomain() {
		Journey journey = new Gson().fromJson(JOURNEY_JSON, Journey.class);
		assertEquals(1002, journey.getThemes().get(0).getType());
		ScheduledSpot sspot = journey.getRoutes().get(0).getScheduledSpots().get(0);
		assertEquals(21, sspot.getScheduledSpotId());
		assertEquals(32400000L, sspot.getStartTime());
		Spot spot = sspot.getSpot();
		assertEquals(13.75, spot.getPosition().getLatitude(), 0);
		assertEquals(2000, spot.getPosition().getCoordinateSystem());
		assertEquals(2001, spot.getCategory().getType());
		assertEquals(41, spot.getCity().getCityId());
		assertEquals(7200000L, spot.getBusinessHours().getCloseTime());
		assertEquals("TG615", sspot.getTraffic().getTrips().get(0).getCode());
		assertEquals(20f, sspot.getTrafficRoute().getFee(), 0);
	}

	/** Journeys and push messages travel between screens as Serializable extras, nested objects included. */
	@Test
	public void domainSurvivesSerialization() throws Exception {
		Journey journey = new Gson().fromJson(JOURNEY_JSON, Journey.class);
		Journey copy = (Journey) roundTrip(journey);
		Spot spot = copy.getRoutes().get(0).getScheduledSpots().get(0).getSpot();
		assertEquals(100.5, spot.getPosition().getLongitude(), 0);
		assertEquals(51, copy.getRoutes().get(0).getScheduledSpots().get(0).getTraffic().getTrafficId());

		PushMessage message = new Gson().fromJson("{\"pushId\":5,\"pushTargetType\":2004,\"content\":{\"journeyId\":7,"
				+ "\"mainItems\":[{\"itemId\":9,\"itemType\":2110}]}}", PushMessage.class);
		PushMessage msgCopy = (PushMessage) roundTrip(message);
		assertEquals(2004, msgCopy.getPushTargetType());
		assertEquals(2110, msgCopy.getContent().getMainItems().get(0).getItemType());
	}

	/** Spots and cities are matched by id alone when lists of them are searched and edited. */
	@Test
	public void spotsAndCitiesMatchById() {
		Spot a = new Spot();
		a.setPoiId(31);
		Spot b = new Spot();
		b.setPoiId(31);
		b.setTitle("另一个标题");
		Spot c = new Spot();
		c.setPoiId(32);
		List<Spot> spots = new ArrayList<Spot>();
		spots.add(a);
		spots.add(c);
		assertTrue(spots.contains(b));
		assertFalse(a.equals(c));
		assertFalse(a.equals(null));
		spots.remove(b);
		assertEquals(1, spots.size());
		assertEquals(32, spots.get(0).getPoiId());

		City x = new City();
		x.setCityId(41);
		City y = new City();
		y.setCityId(41);
		City z = new City();
		z.setCityId(42);
		assertEquals(x, y);
		assertEquals(x.hashCode(), y.hashCode());
		assertFalse(x.equals(z));
	}

	private static Object roundTrip(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
