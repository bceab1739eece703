/*
 * Runs the home screen's third tab in Robolectric with a fixed position and with the backend that
 * BackendServer starts and stops. openTabInBangkok sets the position property, builds
 * MainActivity, opens the tab and waits for the weather and the must-see places.
 * saveJourneyOfToday fetches journey 9003, moves its departure to yesterday, gives it a new uuid
 * and stores it. The helpers are public and static, so other tests can reuse them. startAfresh
 * runs before each test to pause the shared location singleton, and the position property is
 * cleared after each test. Screens started by taps are built by hand from their intents.
 */
package com.elverex.freetrip.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.ChoiceOverseasDestinationActivity;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.journey.JourneyEditExActivityForLineHelp;
import com.elverex.freetrip.activity.poidetails.PoiDetailActivityForLineHelp;
import com.elverex.freetrip.backend.BackendServer;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.ScheduledSpot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;

/** The third tab (help on the way): the located city, its weather, today's part of a journey there. */
@RunWith(RobolectricTestRunner.class)
public class LineHelpFragmentTest extends WithBackend {

	/** 在曼谷大皇宫旁 */
	public static final String BANGKOK = "13.7465,100.493,曼谷,泰国";


	@Before
	public void freshStart() {
		startAfresh();
	}

	/** The location singleton outlives a test: no screen of an earlier test holds the location any more. */
	public static void startAfresh() {
		UPLocationUtils.getInstance().pause();
	}

	@After
	public void clearPosition() {
		// The test without a position relies on the property being unset, so it is removed after
		// every test.
		System.clearProperty("amap.location");
	}

	/** A saved journey 曼谷-普吉岛7日游 (9003) that set out yesterday, so today is its second day. */
	public static String saveJourneyOfToday() throws IOException {
		// The journey is read over HTTP from the service, so this needs the backend running.
		InputStream in = new URL("http://app.travel-service.example/FreeTripSvc/service/journey/journey/minor?journeyId=9003")
				.openStream();
		// The \A delimiter makes next() return the whole stream as one token.
		Journey journey = JsonUtils.json2bean(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), Journey.class);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Only the departure moves: one day before now makes today the journey's second day, which
		// the tab shows as Day2.
		journey.setDepartureDateTime(yesterday.getTimeInMillis());
		// A fresh uuid on each call keeps every saved copy apart from those of earlier calls.
		journey.setUuId(UUID.randomUUID().toString());
		DBUserJourneyUtils.getInstance().saveUserJourney(journey);
		return journey.getUuId();
	}

	/** Starts the app's home screen at BANGKOK and opens the third tab once it shows a city. */
	public static MainActivity openTabInBangkok() throws Exception {
		// The property is set before MainActivity is built.
		System.setProperty("amap.location", BANGKOK);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbOnlineHelp).performClick();
		final View tab = main.findViewById(R.id.linehelpFragment);
		// The tab counts as ready once the temperature shows and the must-see list has at least
		// one laid-out child; later taps use that first child.
		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				return tab.findViewById(R.id.otw_Temperature).getVisibility() == View.VISIBLE
						&& ((RecyclerView) tab.findViewById(R.id.otw_nasseryPlace)).getChildCount() > 0;
			}
		});
		return main;
	}

	@Test
	public void tabShowsCityWeatherAndTodaysDay() throws Exception {
		saveJourneyOfToday();
		MainActivity main = openTabInBangkok();
		final View tab = main.findViewById(R.id.linehelpFragment);
		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) tab.findViewById(R.id.otw_Journey_Day)).getText().length() > 0;
			}
		});
		// The day label is the last thing waited for; the extra 500 ms run lets the other sections
		// settle before the texts are collected once.
		AppTestSupport.run(main, 500);
		List<String> texts = AppTestSupport.visibleTexts(tab);
		assertEquals("曼谷", ((TextView) tab.findViewById(R.id.otw_LineHelpCityName)).getText().toString());
		assertEquals("33", ((TextView) tab.findViewById(R.id.otw_Temperature)).getText().toString());
		assertTrue(texts.contains("今天") && texts.contains("明天"));
		assertEquals("曼谷-普吉岛7日游", ((TextView) tab.findViewById(R.id.otw_JourneyName)).getText().toString());
		assertEquals("Day2(今日)", ((TextView) tab.findViewById(R.id.otw_Journey_Day)).getText().toString());
		// 当天的地点、城市的主题、出行必备和接送机
		assertTrue(texts.toString(), texts.contains("大皇宫") && texts.contains("寺庙朝圣")
				&& texts.contains("保险") && texts.contains("素万那普机场接机 专车"));
	}

	@Test
	public void placeAddedToTodaysJourney() throws Exception {
		String uuid = saveJourneyOfToday();
		MainActivity main = openTabInBangkok();
		// 必去地点的第一个主题：打开它的第一个地点
		RecyclerView places = (RecyclerView) main.findViewById(R.id.linehelpFragment).findViewById(R.id.otw_nasseryPlace);
		places.getChildAt(0).performClick();
		// The tap leads to a request before the detail screen starts, so the main screen runs
		// first and the started intent is read afterwards.
		AppTestSupport.run(main, 1500);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PoiDetailActivityForLineHelp.class.getName(), next.getComponent().getClassName());
		PoiDetailActivityForLineHelp poi = Robolectric.buildActivity(PoiDetailActivityForLineHelp.class, next).setup().get();
		AppTestSupport.run(poi, 1000);
		assertTrue(AppTestSupport.visibleTexts(poi.getWindow().getDecorView()).contains("大皇宫"));

		poi.findViewById(R.id.poiDetailBtnAdopt).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView journeys = (ListView) popup.getContentView().findViewById(R.id.hotelPopuListView);
		// Other saved journeys may be listed as well, so the row is found by uuid; the loop has no
		// bound and relies on the journey being in the list.
		int row = 0;
		while (!uuid.equals(((Journey) journeys.getAdapter().getItem(row)).getUuId())) {
			row++;
		}
		journeys.performItemClick(null, row, row);
		Dialog added = ShadowDialog.getLatestDialog();
		assertTrue(AppTestSupport.visibleTexts(added.getWindow().getDecorView()).contains("地点已添加到行程中曼谷游玩的最后一天"));

		// 曼谷的最后一天（第 3 天）：加在当天最后一个可游玩的地点之后、酒店之前
		List<ScheduledSpot> day3 = DBUserJourneyUtils.getInstance().getJourneyByUUID(uuid).getRoutes().get(2).getScheduledSpots();
		// The added place must be second to last on route index 2, with a spot of category type
		// 2001 still after it.
		assertEquals("大皇宫", day3.get(day3.size() - 2).getSpot().getTitle());
		assertEquals(2001, day3.get(day3.size() - 1).getSpot().getCategory().getType());

		// The dialog's right button leads on to the journey editor.
		added.findViewById(R.id.button_Right).performClick();
		assertEquals(JourneyEditExActivityForLineHelp.class.getName(),
				shadowOf(poi).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedThemeRequestLeavesTheThemesTappable() throws Exception {
		MainActivity main = openTabInBangkok();
		// Robolectric's TabHost leaves every tab's content shown, the last one on top; a phone shows the current one only
		for (int other : new int[] { R.id.makeJourneyFragment, R.id.hotSaleFragment, R.id.meJourneyFragment }) {
			main.findViewById(other).setVisibility(View.GONE);
		}
		RecyclerView places = (RecyclerView) main.findViewById(R.id.linehelpFragment).findViewById(R.id.otw_nasseryPlace);
		// Stopping the backend makes the theme request fail; the finally block restarts it, so the
		// retry below and later tests have the backend again.
		BackendServer.stop();
		try {
			AppTestSupport.tap(places.getChildAt(0));
			AppTestSupport.run(main, 1500);
			// A failed request must start no screen.
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			BackendServer.start();
		}
		// 再点一次：这次打开主题的第一个地点
		AppTestSupport.tap(places.getChildAt(0));
		AppTestSupport.run(main, 1500);
		assertEquals(PoiDetailActivityForLineHelp.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noPositionYetThenPickADestination() throws Exception {
		// No position property is set here, so the tab must end up showing its position error.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbOnlineHelp).performClick();
		final View tab = main.findViewById(R.id.linehelpFragment);
		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				return tab.findViewById(R.id.fragmentLineHelpPositionErrorText).getVisibility() == View.VISIBLE;
			}
		});
		// The journey part of the tab stays hidden while there is no position.
		assertEquals(View.GONE, tab.findViewById(R.id.otw_db_RelativeLayout).getVisibility());
		// the hint shows, and nothing of a journey
		List<String> texts = AppTestSupport.visibleTexts(tab);
		assertTrue(texts.toString(), texts.contains("暂时无法获取你的位置") && !texts.contains("更换行程") && !texts.contains("前一天"));

		tab.findViewById(R.id.otw_CurrentCity).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		final FragmentActivity picker = (FragmentActivity) Robolectric
				.buildActivity(ChoiceOverseasDestinationActivity.class, pick).setup().get();
		AppTestSupport.waitUntil(picker, new Callable<Boolean>() {
			public Boolean call() {
				return AppTestSupport.visibleTexts(picker.getWindow().getDecorView()).contains("曼谷");
			}
		});
		// the countries beside the cities
		assertTrue(AppTestSupport.visibleTexts(picker.findViewById(R.id.actChoiceOverSeaListView)).contains("泰国"));
		GridView cities = (GridView) picker.findViewById(R.id.gv_HotCitys);
		int cell = 0;
		// Only laid-out cells are searched, by their visible text; the loop relies on Bangkok
		// being among them.
		while (!AppTestSupport.visibleTexts(cities.getChildAt(cell)).contains("曼谷")) {
			cell++;
		}
		// The click goes to the cell's image, which picks the city and finishes the picker.
		cities.getChildAt(cell).findViewById(R.id.choiceCityItemImage).performClick();
		assertTrue(picker.isFinishing());
		// The picker's result is handed to MainActivity with the same intent that started the
		// picker, since Robolectric does not deliver it by itself.
		shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				return tab.findViewById(R.id.otw_Temperature).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("曼谷", ((TextView) tab.findViewById(R.id.otw_LineHelpCityName)).getText().toString());
		// 不在所选城市，实景模式只给提示
		tab.findViewById(R.id.otw_ARModel).performClick();
		assertTrue(AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("当前城市暂不支持实景模式"));
	}
}
