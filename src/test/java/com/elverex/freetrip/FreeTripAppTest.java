/*
 * Checks that starting the app against the backend replacement syncs data in the background. The
 * backend is started once for the class with a fixed position. The test then seeds the app's
 * statistics store with one event, launches the launcher and home screens, and polls until the
 * statistics, themes, rates, a theme image and the position's address have all arrived. Country
 * data and the rate name are checked only after that wait.
 */
package com.elverex.freetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elverex.freetrip.activity.InitialActivity;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.backend.BackendServer;
import com.elverex.freetrip.db.model.DBCountry;
import com.elverex.freetrip.db.model.DBRate;
import com.elverex.freetrip.db.model.DBTheme;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.cache.DiskCache;
import com.elverex.freetrip.util.db.DBStatisticUtils;
import com.up.freetrip.domain.statistics.Statistics;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** The background sync that the start sets off fills the database and the caches from the server. */
@RunWith(RobolectricTestRunner.class)
public class FreeTripAppTest {

	@BeforeClass
	public static void startBackend() throws IOException {
		// This gives the position the app reports, a point in Bangkok, and the wait later reads
		// its city back as 曼谷; the property is set before the backend starts.
		System.setProperty("amap.location", "13.7563,100.5018,曼谷,泰国");
		BackendServer.start();
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
		// System properties last for the whole JVM, so clearing this keeps the position from
		// reaching test classes that run later.
		System.clearProperty("amap.location");
	}

	@Test
	public void startSyncsStatisticsCountriesThemesRatesAndAddress() throws Exception {
		// the statistics store the app holds (one per process)
		Field store = StatisticUtils.class.getDeclaredField("dbInstance");
		store.setAccessible(true);
		// get(null) reads a static field; setAccessible is needed because the field is not public.
		final DBStatisticUtils statistics = (DBStatisticUtils) store.get(null);
		// Emptying the store first makes the count exact: with one seeded event, a store holding
		// only a FN_LAUNCH entry shows that the seeded entry was removed.
		statistics.clear();
		statistics.save(Statistics.FN_VIEW_LINE);
		// screens of earlier tests may have left the location running without a position
		UPLocationUtils.getInstance().pause();

		// Only the start-up of this activity matters, so its controller is not kept.
		Robolectric.buildActivity(InitialActivity.class).setup();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// All the conditions must hold at once, so a sync that fills only some of the stores keeps
		// the wait going.
		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				List<Statistics> stored = statistics.getAll();
				// the stored event went up, and this launch waits for the next one
				return stored.size() == 1 && stored.get(0).getFnId() == Statistics.FN_LAUNCH
						&& DBTheme.getThemes(1004).size() > 0 && DBRate.getRate(1101) != null
						&& DiskCache.getInstance().isCacheExist("theme", "theme_41_over.png")
						&& UPLocationUtils.getInstance().getAddress(0) != null
						&& "曼谷".equals(UPLocationUtils.getInstance().getAddress(0).getCity());
			}
		});
		// These checks are not polled; they rely on the country sync having finished by the time
		// the waited-for data had.
		assertTrue(DBCountry.getUpdateTime() > 0);
		assertEquals("微笑之国，寺庙、海岛与街头美食", DBCountry.getAllCountry().get(0).getDescription());
		assertTrue(DiskCache.getInstance().isCacheExist("country", "country_1001.png"));
		// Rate 1101 was required to be non-null in the wait, so it can be read here.
		assertEquals("泰铢", DBRate.getRate(1101).getRateName());
	}
}
