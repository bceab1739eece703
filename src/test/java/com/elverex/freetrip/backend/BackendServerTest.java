package com.elverex.freetrip.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpConnection.HttpMethod;
import com.elverex.freetrip.http.UPResponse;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.Constants;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend replacement's rules, asked through the app's own HttpConnection at the app's own host
 * name (the test JVM resolves it to this machine with stubs/backend/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {
	private static final String SERVICE = "http://app.travel-service.example/FreeTripSvc/service";

	@BeforeClass
	public static void startServer() throws IOException {
		BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		BackendServer.stop();
	}

	private static UPResponse send(String path, HttpMethod method, String... nameValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < nameValues.length; i += 2) {
			params.put(nameValues[i], nameValues[i + 1]);
		}
		Context context = RuntimeEnvironment.getApplication();
		return new HttpConnection(SERVICE + path, params, method, context).sendRequest();
	}

	private static Spot[] hotels(String start, String maxPrice) {
		UPResponse r = send("/spot/spots/thin/location/category", HttpMethod.GET, "categoryType", "2001",
				"cityId", "1101", "start", start, "count", "2", "sortType", "3", "minPrice", "-1", "maxPrice", maxPrice,
				"latitude", "13.7563", "longitude", "100.5018", "coordinateSystem", "2000", "radius", "-1");
		assertEquals(200, r.getHttpCode());
		return JsonUtils.json2bean(r.getMessage(), Spot[].class);
	}

	@Test
	public void spotListIsFilteredSortedByPriceAndPaged() {
		Spot[] first = hotels("0", "-1");
		Spot[] second = hotels("2", "-1");
		assertEquals(2, first.length);
		assertEquals(1, second.length);
		assertEquals("考山路背包客旅馆", first[0].getTitle());
		assertTrue(first[0].getConsumption() <= first[1].getConsumption());
		assertTrue(first[1].getConsumption() <= second[0].getConsumption());
		for (Spot s : new Spot[] { first[0], first[1], second[0] }) {
			assertEquals(2001, s.getCategory().getType());
			assertEquals(1101, s.getCity().getCityId());
		}
		// the 3500 hotel drops out under a 1500 ceiling
		assertEquals(0, hotels("2", "1500").length);
	}

	@Test
	public void storedJourneyComesBackWithIdsAndDeltasFollowVersions() {
		UPResponse made = send("/journey/journeys/minor/customize", HttpMethod.POST, "start", "0", "count", "1",
				"depDateTime", "1800000000000", "jsonCityIds", "[1401,1402]", "jsonDayCounts", "[2,2]",
				"jsonThemeIds", "[42]", "jsonStars", "null", "hotelPriority", "0", "direct", "0",
				"hasInternationalTraffic", "0", "trafficPriority", "3", "hasHotel", "0", "depCityId", "1", "returnCityId", "1");
		Journey journey = JsonUtils.json2bean(made.getMessage(), Journey[].class)[0];
		assertEquals(4, journey.getRoutes().size());
		// a new user journey: no server id yet
		journey.setJourneyId(-1);
		journey.setUuId("test-uuid");
		journey.setModify(Journey.MODIFY_ADD);

		UPResponse posted = send("/journey/journey", HttpMethod.POST, "jsonJourney", JsonUtils.bean2json(journey));
		Journey stored = JsonUtils.json2bean(posted.getMessage(), Journey.class);
		assertTrue(stored.getJourneyId() > 0);
		assertEquals(1, stored.getVersion());
		Route day = stored.getRoutes().get(0);
		assertTrue(day.getRouteId() > 0);
		for (ScheduledSpot ss : day.getScheduledSpots()) {
			assertTrue(ss.getScheduledSpotId() > 0);
		}

		UPResponse loaded = send("/journey/journey/account", HttpMethod.GET, "journeyId", "" + stored.getJourneyId());
		Journey again = JsonUtils.json2bean(loaded.getMessage(), Journey.class);
		assertEquals(day.getRouteId(), again.getRoutes().get(0).getRouteId());
		assertEquals(day.getScheduledSpots().get(1).getScheduledSpotId(),
				again.getRoutes().get(0).getScheduledSpots().get(1).getScheduledSpotId());

		// a delta on the stored version moves it on; the same delta again is stale
		Journey delta = new Journey();
		delta.setJourneyId(stored.getJourneyId());
		delta.setModify(Journey.MODIFY_UPDATE);
		delta.setVersion(1);
		UPResponse applied = send("/journey/journey", HttpMethod.POST, "jsonJourney", JsonUtils.bean2json(delta));
		assertEquals(2, JsonUtils.json2bean(applied.getMessage(), Journey.class).getVersion());
		UPResponse stale = send("/journey/journey", HttpMethod.POST, "jsonJourney", JsonUtils.bean2json(delta));
		assertEquals(Constants.STATUS_CODE_OBJECT_UPDATED, stale.getCode());

		send("/journey/journeys/remove", HttpMethod.GET, "journeyIds", "[" + stored.getJourneyId() + "]");
		UPResponse gone = send("/journey/journey", HttpMethod.POST, "jsonJourney", JsonUtils.bean2json(delta));
		assertEquals(Constants.STATUS_CODE_OBJECT_DELETED, gone.getCode());
	}
}
