/*
 * Exercises the ActiveAndroid models, with the database initialized before each test and disposed
 * after it. The tests cover four things. First, a user journey is saved, looked up, given a new
 * summary and deleted. Second, a country is saved twice under one id. Third, a delete is rolled
 * back by ending a transaction that was never marked successful. Fourth, DBSpot.shrinkTable cuts
 * the spots down to the newest ones by create time.
 */
package com.elverex.freetrip.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.elverex.freetrip.db.model.DBCountry;
import com.elverex.freetrip.db.model.DBSpot;
import com.elverex.freetrip.db.model.DBUserJourney;
import com.elverex.freetrip.db.query.Select;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Country;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	@Before
	public void setUp() {
		ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
	}

	@After
	public void tearDown() {
		ActiveAndroid.dispose();
	}

	@Test
	public void userJourneyIsSavedFoundUpdatedAndDeleted() {
		Journey journey = new Journey();
		journey.setUuId("uu-1");
		journey.setJourneyId(7);
		journey.setJourneyName("东京五日游");
		City city = new City();
		city.setCityName("北京");
		new DBUserJourney(journey, 1000L, new ArrayList<Theme>(), city).save();

		assertEquals(Arrays.asList("uu-1"), DBUserJourney.getAllUuid());
		assertEquals("东京五日游", DBUserJourney.getJourneyByUUID("uu-1").getJourneyName());
		DBUserJourney summary = DBUserJourney.getAllDBSummary().get(0);
		// The summary list comes back without the json column, which is left null, while the
		// departure time given to the constructor is kept.
		assertNull(summary.json);
		assertEquals(1000L, summary.depatureTime);

		DBUserJourney.updateSummaryByUUID("uu-1", "{\"journeyName\":\"it's\"}");
		assertEquals("{\"journeyName\":\"it's\"}", DBUserJourney.getDBUserJourneyByUUID("uu-1").journeySummary);

		DBUserJourney.deleteByUUID("uu-1");
		assertNull(DBUserJourney.getJourneyByUUID("uu-1"));
		// Once no journey is left, getAllUuid returns null rather than an empty list.
		assertNull(DBUserJourney.getAllUuid());
	}

	@Test
	public void saveUpdatesTheRowOfTheSamePrimaryKeyAndRollsBackWithoutSuccess() {
		// The table already holds countries before the test, so sizes are compared with this
		// count.
		int bundled = DBCountry.getAllDBCountry().size();
		Country country = new Country();
		country.setCountryId(86);
		country.setCountryName("中国");
		country.setHot(1);
		new DBCountry(country).save();
		country.setCountryName("中华");
		new DBCountry(country).save();

		// Saving the same id twice adds one row only, and the second name replaces the first.
		assertEquals(bundled + 1, DBCountry.getAllDBCountry().size());
		assertEquals(86, DBCountry.getCountryIdByName("中华"));
		assertEquals(-1, DBCountry.getCountryIdByName("中国"));
		// A name containing quotes is matched as a plain value and finds no row.
		assertEquals(-1, DBCountry.getCountryIdByName("x' or '1'='1"));

		// endTransaction without setTransactionSuccessful rolls the delete back, so the row is
		// still found afterwards.
		ActiveAndroid.beginTransaction();
		try {
			DBCountry.deleteById(86);
		} finally {
			ActiveAndroid.endTransaction();
		}
		assertEquals(86, DBCountry.getCountryIdByName("中华"));
	}

	@Test
	public void shrinkTableKeepsTheNewestRows() {
		for (int i = 1; i <= 102; i++) {
			Spot spot = new Spot();
			spot.setPoiId(i);
			DBSpot dbSpot = new DBSpot(spot);
			dbSpot.createTime = i;
			dbSpot.save();
		}
		// Create times run from 1 to 102, so cutting to 100 rows removes the two oldest: the row
		// with id 2 is gone and id 3 remains.
		DBSpot.shrinkTable();

		assertEquals(100, new Select().from(DBSpot.class).execute().size());
		assertNull(Model.load(DBSpot.class, 2));
		assertNotNull(Model.load(DBSpot.class, 3));
	}
}
