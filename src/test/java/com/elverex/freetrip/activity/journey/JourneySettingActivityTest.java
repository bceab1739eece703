/*
 * Drives the journey settings screens under Robolectric, against the backend that WithBackend
 * provides. The signed-in account comes from signIn. Each test opens a settings screen, either
 * through open or from a proposal's keep button. A picker is started by taking the settings
 * screen's next start-for-result from its shadow with nextForResult and building the popup from
 * that intent. The popup's result is handed back with result, which requires the popup to be
 * finishing. Results are then read from the local journey store through DBUserJourneyUtils and,
 * for the rename, from the server through HttpDataTaskSync.
 */
package com.elverex.freetrip.activity.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.PopuActivity;
import com.elverex.freetrip.activity.PopuCityActivity;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTaskSync;
import com.elverex.freetrip.object.CalendarData;
import com.elverex.freetrip.util.CalendarUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Journey settings: a new date and cities rebuild the traffic between cities; a rename; a kept proposal's cities and preferences. */
@RunWith(RobolectricTestRunner.class)
public class JourneySettingActivityTest extends WithBackend {

	@Test
	public void newDateAndCitiesRebuildTheTraffic() throws Exception {
		// The account must be stored first, because the test ends by waiting for the journey to be
		// uploaded.
		signIn();
		// storeDemoJourney returns the uuid that open and the final database reads use to find the
		// same journey.
		final String uuid = AppTestSupport.storeDemoJourney();
		JourneySettingActivity setting = open(uuid);
		assertTrue(AppTestSupport.visibleTexts(setting.getWindow().getDecorView()).containsAll(Arrays.asList("北京", "曼谷-清迈6日经典游")));

		// a year later, on the 10th
		setting.findViewById(R.id.journeySettingDepDateRelative).performClick();
		// nextForResult fails unless the click really started a picker for result with request
		// code 274.
		PopuActivity date = Robolectric.buildActivity(PopuActivity.class, nextForResult(setting, 274)).setup().get();
		AbstractWheelView year = (AbstractWheelView) date.findViewById(R.id.activity_popup_wheelYear);
		// The year wheel is moved one item on. The short run lets the picker settle before the day
		// wheel is set.
		year.setCurrentItem(year.getCurrentItem() + 1);
		AppTestSupport.run(date, 300);
		((AbstractWheelView) date.findViewById(R.id.activity_popup_wheelDay)).setCurrentItem(9);
		// The picker only finishes, and so only has a result, once its confirm button is tapped.
		AppTestSupport.tap(date.findViewById(R.id.actPopuSure));
		result(setting, date, 274);
		// Wheel items are zero-based, so day item 9 is the 10th, which the screen shows as a date
		// ending in "-10".
		String day = ((TextView) setting.findViewById(R.id.journeySettingDepDate)).getText().toString().trim();
		assertTrue(day, day.endsWith("-10"));

		// from Shanghai, back to Guangzhou
		pickCity(setting, R.id.journeySettingDepCityRelative, 275, 1);
		// The city wheel's item 1 gives Shanghai and item 2 gives Guangzhou. Departure and return
		// use their own request codes, 275 and 4136.
		pickCity(setting, R.id.journeySettingReturnCityRelative, 4136, 2);
		assertEquals("上海", ((TextView) setting.findViewById(R.id.journeySettingDepCity)).getText().toString());
		assertEquals("广州", ((TextView) setting.findViewById(R.id.journeySettingReturnCity)).getText().toString());

		// Confirming saves the settings and finishes the screen. The saved journey is only read
		// back after waitFinished.
		setting.findViewById(R.id.journeySettingBtnSure).performClick();
		waitFinished(setting);
		Journey saved = DBUserJourneyUtils.getInstance().getJourneyByUUID(uuid);
		CalendarData dep = CalendarUtils.getTodayFormat(saved.getDepartureDateTime());
		// The saved departure date is rebuilt in the screen's form. Integer.parseInt drops leading
		// zeros, so a month "03" becomes 3 and the string matches the one shown on the screen.
		assertEquals(day, Integer.parseInt(dep.getYear()) + "-" + Integer.parseInt(dep.getMonth()) + "-" + Integer.parseInt(dep.getDay()));
		List<Route> routes = saved.getRoutes();
		List<ScheduledSpot> first = routes.get(0).getScheduledSpots();
		List<ScheduledSpot> last = routes.get(routes.size() - 1).getScheduledSpots();
		// The first day starts with the new departure airport, followed by the landing airport in
		// Bangkok.
		assertEquals("上海浦东国际机场", first.get(0).getSpot().getTitle());
		assertEquals("曼谷素万那普国际机场", first.get(1).getSpot().getTitle());
		TrafficRoute out = first.get(0).getTrafficRoute();
		assertEquals(2, out.getTrips().get(0).getDepCity().getCityId());
		// the day goes on from the landing
		assertEquals(out.getArriveTime(), first.get(1).getStartTime());
		// The first place after landing must come later than the landing itself.
		assertTrue(first.get(2).getStartTime() > first.get(1).getStartTime());
		// The last day ends with Chiang Mai airport, then the new return city's airport.
		assertEquals("清迈国际机场", last.get(last.size() - 2).getSpot().getTitle());
		assertEquals("广州白云国际机场", last.get(last.size() - 1).getSpot().getTitle());
		// The old departure airport must be gone from every route.
		for (Route r : routes) {
			for (ScheduledSpot ss : r.getScheduledSpots()) {
				assertTrue(!"北京首都国际机场".equals(ss.getSpot().getTitle()));
			}
		}
		// and the signed-in user's journey goes up to the server
		AppTestSupport.waitUntil(null, new Callable<Boolean>() {
			public Boolean call() {
				// A positive journey id is taken as the sign that the upload has finished.
				return DBUserJourneyUtils.getInstance().getJourneyByUUID(uuid).getJourneyId() > 0;
			}
		});
	}

	@Test
	public void renameIsKeptOnlyWhenTheServerAnswers200() throws Exception {
		signIn();
		// a journey of the user's own, made from the sample
		Journey own = DBUserJourneyUtils.getInstance().getJourneyByUUID(AppTestSupport.storeDemoJourney());
		// Clearing the demo flag and giving a new uuid stores a second journey that counts as the
		// user's own.
		own.setIsDemo(Journey.NO_DEMO);
		own.setUuId(UUID.randomUUID().toString());
		DBUserJourneyUtils.getInstance().saveUserJourney(own);
		final String uuid = own.getUuId();
		// the start-up sync uploads the local journey
		JourneyUtils.scanningUserJourney();
		// The server's journey id can only be read once the sync has set it locally.
		AppTestSupport.waitUntil(null, new Callable<Boolean>() {
			public Boolean call() {
				return DBUserJourneyUtils.getInstance().getJourneyByUUID(uuid).getJourneyId() > 0;
			}
		});
		long journeyId = DBUserJourneyUtils.getInstance().getJourneyByUUID(uuid).getJourneyId();
		JourneySettingActivity setting = open(uuid);

		// The rename helper only hands a result back to the settings screen when the rename screen
		// finished.
		JourneyRenameActivity rename = rename(setting, "清迈慢生活");
		assertEquals("清迈慢生活", ((TextView) setting.findViewById(R.id.journeySettingJourneyName)).getText().toString());
		assertEquals("清迈慢生活", DBUserJourneyUtils.getInstance().getJourneyByUUID(uuid).getJourneyName());
		// The new name must also be on the server, fetched by the journey id kept before the
		// rename.
		assertEquals("清迈慢生活", server(journeyId).getJourneyName());

		// once the server no longer holds the journey, the name stays as it was
		HttpDataTaskSync remove = new HttpDataTaskSync(HttpConnection.HttpMethod.GET, "/journey/journeys/remove",
				RuntimeEnvironment.getApplication(), 0);
		// The ids go as a JSON array, for example "[42]" for one journey.
		remove.addParam("journeyIds", "[" + journeyId + "]");
		assertEquals(200, remove.execute().getHttpCode());
		// With the journey gone from the server, the save fails. The rename screen stays open and
		// no result reaches the settings.
		rename = rename(setting, "不会保存");
		// The failed submit is reported by a toast.
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertTrue(!rename.isFinishing());
		assertEquals("清迈慢生活", DBUserJourneyUtils.getInstance().getJourneyByUUID(uuid).getJourneyName());
	}

	@Test
	public void keptProposalGetsItsTrafficFromTheChosenCityAndPreferences() throws Exception {
		signIn();
		Intent proposal = new Intent();
		// Journey 9004 is opened as a recommendation rather than as a user journey.
		proposal.putExtra(JourneyAllActivity.KEY_JOURNEY_ID, 9004L);
		proposal.putExtra(JourneyAllActivity.KEY_IN_TYPE, JourneyAllActivity.TYPE_RECOMMEND);
		final JourneyAllActivity detail = AppTestSupport.openJourney(proposal);
		// the first place of the first day (after the two airports) and the last place before the flight home
		long firstPlaceStart = detail.mTripManager.getJourney().getRoutes().get(0).getScheduledSpots().get(2).getStartTime();
		// Keeping the proposal opens its settings screen instead of saving at once.
		detail.findViewById(R.id.btnCollectionJourneyLinear).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(JourneyAllSettingActivity.class.getName(), next.getComponent().getClassName());
		final JourneyAllSettingActivity setting = Robolectric.buildActivity(JourneyAllSettingActivity.class, next).setup().get();
		assertEquals("北京", ((TextView) setting.findViewById(R.id.journeyAllSettingDepCity)).getText().toString());

		// back to Shanghai, from Guangzhou (the picker opens on the city it changes), cheap hotels, cheapest direct flights
		AppTestSupport.tap(setting.findViewById(R.id.journeyAllSettingReturnCityLayout));
		// Request code 4136 is the return-city picker. Its item 1 gives Shanghai, as the later
		// assertion shows.
		PopuCityActivity city = Robolectric.buildActivity(PopuCityActivity.class, nextForResult(setting, 4136)).setup().get();
		((AbstractWheelView) city.findViewById(R.id.activity_popup_wheelMonth)).setCurrentItem(1);
		AppTestSupport.tap(city.findViewById(R.id.actPopuSure));
		result(setting, city, 4136);
		AppTestSupport.tap(setting.findViewById(R.id.journeyAllSettingDepCityLayout));
		city = Robolectric.buildActivity(PopuCityActivity.class, nextForResult(setting, 275)).setup().get();
		AbstractWheelView cities = (AbstractWheelView) city.findViewById(R.id.activity_popup_wheelMonth);
		// The departure picker opens on item 0, which is the current departure city. Item 2 is
		// then Guangzhou.
		assertEquals(0, cities.getCurrentItem());
		cities.setCurrentItem(2);
		AppTestSupport.tap(city.findViewById(R.id.actPopuSure));
		result(setting, city, 275);
		assertEquals("广州", ((TextView) setting.findViewById(R.id.journeyAllSettingDepCity)).getText().toString());
		assertEquals("上海", ((TextView) setting.findViewById(R.id.journeyAllSettingReturnCity)).getText().toString());
		// The cheap hotel option, cheapest flights and direct-only flights are all chosen before
		// confirming.
		AppTestSupport.tap(setting.findViewById(R.id.choiceHotelAirRadioHotelPrice));
		AppTestSupport.tap(setting.findViewById(R.id.choiceHotelAirRadioAirPrice));
		AppTestSupport.tap(setting.findViewById(R.id.choiceHotelAirIsDirect));
		AppTestSupport.tap(setting.findViewById(R.id.journeyAllSettingSureLayout));
		// Keeping builds the journey asynchronously, so the test waits until the next screen has
		// actually been started.
		AppTestSupport.waitUntil(setting, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(setting).peekNextStartedActivity() != null;
			}
		});
		next = shadowOf(setting).getNextStartedActivity();
		assertEquals(JourneyAllActivity.class.getName(), next.getComponent().getClassName());
		// The kept journey opens as a made journey, and its data is read from JourneyAllActivity's
		// static mJourney.
		assertEquals(JourneyAllActivity.TYPE_MAKE, next.getIntExtra(JourneyAllActivity.KEY_IN_TYPE, -1));
		Journey kept = JourneyAllActivity.mJourney;
		assertEquals("广州", kept.getDepartureCity().getCityName());
		// The cheap-hotel choice is stored as hotel preference 0.
		assertEquals(0, kept.getHotelPreference().getPreference());
		ScheduledSpot airport = kept.getRoutes().get(0).getScheduledSpots().get(0);
		assertEquals("广州白云国际机场", airport.getSpot().getTitle());
		// A direct flight is a traffic route with exactly one trip.
		assertEquals(1, airport.getTrafficRoute().getTrips().size());
		List<ScheduledSpot> lastDay = kept.getRoutes().get(kept.getRoutes().size() - 1).getScheduledSpots();
		assertEquals("上海浦东国际机场", lastDay.get(lastDay.size() - 1).getSpot().getTitle());
		// the flights fit the places: landing an hour before the first place, leaving an hour after the last and the ride to the airport
		assertTrue(airport.getTrafficRoute().getArriveTime() <= firstPlaceStart - 3600000L);
		ScheduledSpot flightHome = lastDay.get(lastDay.size() - 2);
		ScheduledSpot lastPlace = lastDay.get(lastDay.size() - 3);
		// The flight home must leave no earlier than the last place's end, plus the ride to the
		// airport from TrafficUtils.getDuration, plus one hour.
		assertTrue(flightHome.getTrafficRoute().getDepartureTime()
				>= lastPlace.getEndTime() + TrafficUtils.getDuration(lastPlace.getSpot(), flightHome.getSpot()) + 3600000L);
		// and every place of every day, the train between Tokyo and Osaka included, starts before midnight
		for (Route r : kept.getRoutes()) {
			for (ScheduledSpot ss : r.getScheduledSpots()) {
				// 24 * 3600000 is 86,400,000 ms, one day. This check relies on start times being
				// milliseconds from the start of their day.
				assertTrue(ss.getSpot().getTitle(), ss.getStartTime() < 24 * 3600000L);
			}
		}

		// back from the kept journey: the home screen, which the manifest keeps single in its task
		JourneyAllActivity made = Robolectric.buildActivity(JourneyAllActivity.class, next).setup().get();
		// Back from the made journey starts the home screen rather than returning to the settings.
		made.findViewById(R.id.journeyAllActivityBack).performClick();
		Intent home = shadowOf(made).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The launch mode is read from the package manager, which is how the manifest entry is
		// checked.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
				RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
	}

	/** Types the name on the rename screen opened from the settings and saves it; its result goes back to the settings. */
	@Test
	public void datePickerKeepsTheWheelsThatAreNotMoved() throws Exception {
		// The rename helper is not used here. This test only opens the date picker from the
		// settings screen and confirms it.
		signIn();
		JourneySettingActivity setting = open(AppTestSupport.storeDemoJourney());
		String before = ((TextView) setting.findViewById(R.id.journeySettingDepDate)).getText().toString().trim();

		// confirmed at once, the picker gives back the date it was opened on
		setting.findViewById(R.id.journeySettingDepDateRelative).performClick();
		// The picker is confirmed without moving any wheel, so the date shown must be unchanged.
		PopuActivity date = Robolectric.buildActivity(PopuActivity.class, nextForResult(setting, 274)).setup().get();
		AppTestSupport.tap(date.findViewById(R.id.actPopuSure));
		result(setting, date, 274);
		assertEquals(before, ((TextView) setting.findViewById(R.id.journeySettingDepDate)).getText().toString().trim());

		// a month later, then a year later: the month and the day stay as chosen
		setting.findViewById(R.id.journeySettingDepDateRelative).performClick();
		date = Robolectric.buildActivity(PopuActivity.class, nextForResult(setting, 274)).setup().get();
		AbstractWheelView month = (AbstractWheelView) date.findViewById(R.id.activity_popup_wheelMonth);
		// Month items are zero-based, and the value is the month after the current one. For
		// example, item 4 (May) gives (4 + 1) % 12 + 1 = 6, and item 11 (December) gives 12 % 12 +
		// 1 = 1.
		int chosenMonth = (month.getCurrentItem() + 1) % 12 + 1;
		month.setCurrentItem(chosenMonth - 1);
		AbstractWheelView year = (AbstractWheelView) date.findViewById(R.id.activity_popup_wheelYear);
		// Only the year and the month are moved; the day wheel is left alone.
		year.setCurrentItem(year.getCurrentItem() + 1);
		AppTestSupport.tap(date.findViewById(R.id.actPopuSure));
		result(setting, date, 274);
		String[] picked = ((TextView) setting.findViewById(R.id.journeySettingDepDate)).getText().toString().trim().split("-");
		String[] old = before.split("-");
		assertEquals(Integer.parseInt(old[0]) + 1, Integer.parseInt(picked[0]));
		assertEquals(chosenMonth, Integer.parseInt(picked[1]));
		// Both days are capped at 28, because a shorter month may cut the day. For example, 31 and
		// 30 both become 28 and compare equal.
		assertEquals(Math.min(Integer.parseInt(old[2]), 28), Math.min(Integer.parseInt(picked[2]), 28));
	}

	/**
	 * Request code 1234 is the one nextForResult expects when the name row starts the rename
	 * screen.
	 */
	private static JourneyRenameActivity rename(JourneySettingActivity setting, String name) throws Exception {
		setting.findViewById(R.id.journeySettingJourneyNameLinear).performClick();
		final JourneyRenameActivity rename = Robolectric.buildActivity(JourneyRenameActivity.class, nextForResult(setting, 1234))
				.setup().get();
		((EditText) rename.findViewById(R.id.activityReNameEditText)).setText(name);
		rename.findViewById(R.id.activityReNameSave).performClick();
		// Saving ends one of two ways: the screen finishes, or it shows a toast. The wait stops at
		// whichever comes first.
		AppTestSupport.waitUntil(rename, new Callable<Boolean>() {
			public Boolean call() {
				return rename.isFinishing() || ShadowToast.getLatestToast() != null;
			}
		});
		// A result is only handed back on success. On failure the screen stays open, and the
		// caller checks that.
		if (rename.isFinishing()) {
			result(setting, rename, 1234);
		}
		return rename;
	}

	/**
	 * row is the settings row to tap, requestCode is what the picker must be started with, and
	 * index is the zero-based item chosen on the city wheel.
	 */
	private static void pickCity(JourneySettingActivity setting, int row, int requestCode, int index) {
		setting.findViewById(row).performClick();
		PopuCityActivity city = Robolectric.buildActivity(PopuCityActivity.class, nextForResult(setting, requestCode)).setup().get();
		((AbstractWheelView) city.findViewById(R.id.activity_popup_wheelMonth)).setCurrentItem(index);
		AppTestSupport.tap(city.findViewById(R.id.actPopuSure));
		result(setting, city, requestCode);
	}

	/**
	 * Each call takes one start off the queue, so calls must follow the clicks in the same order
	 * the screen started its pickers.
	 */
	private static Intent nextForResult(Activity from, int requestCode) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull(next);
		assertEquals(requestCode, next.requestCode);
		// the same start, in the list of all starts
		shadowOf(from).getNextStartedActivity();
		return next.intent;
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void result(Activity to, Activity from, int requestCode) {
		// Only a finishing popup has a final result code and result intent.
		assertTrue(from.isFinishing());
		// The popup's own intent is passed back so Robolectric can find the request code it was
		// started with. The popup must therefore have been built from the intent nextForResult
		// returned.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void waitFinished(final Activity activity) throws Exception {
		// The screen finishes after its save work completes, so the test polls until then.
		AppTestSupport.waitUntil(activity, new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** The journey settings as My journeys opens them. */
	private static JourneySettingActivity open(String uuid) {
		// The stored journey supplies its server id, which may still be unset before upload.
		Journey journey = DBUserJourneyUtils.getInstance().getJourneyByUUID(uuid);
		Intent intent = new Intent();
		intent.putExtra(JourneySettingActivity.KEY_JOURNEY_ID, journey.getJourneyId());
		intent.putExtra(JourneySettingActivity.KEY_JOURNEY_UUID, uuid);
		// The in-type marks the screen as opened for a user journey. The other settings screen is
		// opened for proposals instead.
		intent.putExtra(JourneySettingActivity.KEY_IN_TYPE, JourneySettingActivity.KEY_IN_USER_JOURNEY);
		return Robolectric.buildActivity(JourneySettingActivity.class, intent).setup().get();
	}

	private static Journey server(long journeyId) throws Exception {
		// A GET for the journey held for the account, by its server id. The response is read into
		// a Journey with JsonUtils.
		HttpDataTaskSync get = new HttpDataTaskSync(HttpConnection.HttpMethod.GET, "/journey/journey/account",
				RuntimeEnvironment.getApplication(), 0);
		get.addParam("journeyId", journeyId);
		return JsonUtils.json2bean(get.execute().getMessage(), Journey.class);
	}

	private static void signIn() {
		// The account is only written to the login preferences; no sign-in request is made.
		Account account = new Account();
		account.setAccountId(77);
		account.setAlias("小明");
		SPUtilsLoginStatus.setUserInfo(account);
	}
}
