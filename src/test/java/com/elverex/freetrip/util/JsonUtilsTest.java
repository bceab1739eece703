/*
 * Checks JsonUtils conversions built on Gson: a Journey to JSON and back, a map with Long keys
 * read through a TypeToken, null for input that is not JSON, a copy that shares neither list nor
 * elements with its source, and a SparseBooleanArray round trip. The Robolectric runner is needed
 * because SparseBooleanArray is an Android class.
 */
package com.elverex.freetrip.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseBooleanArray;

import com.google.gson.reflect.TypeToken;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	@Test
	public void journeyGoesToJsonAndBack() {
		Journey journey = new Journey();
		journey.setUuId("uu-1");
		journey.setJourneyId(7);
		journey.setJourneyName("东京五日游");

		String json = JsonUtils.bean2json(journey);
		// The JSON is passed as the assertion message so that a failure prints it.
		assertTrue(json, json.contains("\"uuId\":\"uu-1\""));
		Journey back = JsonUtils.json2bean(json, Journey.class);
		assertEquals(7, back.getJourneyId());
		assertEquals("东京五日游", back.getJourneyName());
	}

	@Test
	public void readsTypedMapsAndGivesNullForWhatDoesNotParse() {
		// JSON object keys are always strings; "86" comes back as the Long 86 because the
		// TypeToken asks for Map<Long, List<Ticket>>.
		Map<Long, List<Ticket>> tickets = JsonUtils.json2bean("{\"86\":[{\"itemId\":5,\"title\":\"门票\",\"price\":80.5}]}",
				new TypeToken<Map<Long, List<Ticket>>>() {
				}.getType());
		assertEquals("门票", tickets.get(86L).get(0).getTitle());

		// Unparseable input gives null rather than an exception, and arr2List passes that null
		// through.
		assertNull(JsonUtils.json2bean("<html>502</html>", Spot[].class));
		assertNull(JsonUtils.arr2List(JsonUtils.json2bean("{", Spot[].class)));
	}

	@Test
	public void copyIsDeep() {
		TrafficRoute route = new TrafficRoute();
		route.setCode("CA123");
		List<TrafficRoute> origin = JsonUtils.arr2List(new TrafficRoute[] { route });

		// The copy's element is renamed and then removed, yet the source list keeps its one route
		// with its old code.
		List<TrafficRoute> copy = JsonUtils.copy(origin);
		copy.get(0).setCode("MU5101");
		copy.remove(0);

		assertEquals(1, origin.size());
		assertEquals("CA123", origin.get(0).getCode());
	}

	@Test
	public void journeyRecordStateGoesToJsonAndBack() {
		SparseBooleanArray state = new SparseBooleanArray();
		state.put(3, true);
		SparseBooleanArray back = JsonUtils.json2bean(JsonUtils.bean2json(state), SparseBooleanArray.class);
		assertTrue(back.get(3));
	}
}
