/*
 * Drives the journey editor under Robolectric. Each test opens a journey's detail screen, gets the
 * editor intent from its edit button, and works the editor's day and spot lists with clicks and
 * synthetic touch events. It then saves and checks the journey handed back to the detail, stored
 * on the device or fetched from the server. The helpers share one order: build starts a screen and
 * closes its guide, pickDay shows a day, and titles and scheduled read that day's spot rows. Tests
 * also pass journeys through the static fields JourneyAllActivity.mJourney and
 * JourneyEditExActivity.journeyStr, and one sets a location system property that the after-hook
 * clears.
 */
package com.elverex.freetrip.activity.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.NewAddDayChoiceCityActivity;
import com.elverex.freetrip.activity.pois.AddLocationPoisActivity;
import com.elverex.freetrip.fragment.AddLocationPoisFragment;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTaskSync;
import com.elverex.freetrip.object.ScheduledSpotWrapper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Editing a journey from its detail: spots deleted, moved and added, a day added, a day's order optimised, the change saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class JourneyEditTest extends WithBackend {

	/**
	 * Runs after every test, so a position set for the place picker does not leak into the next
	 * test.
	 */
	@After
	public void noPosition() {
		System.clearProperty("amap.location");
	}

	/**
	 * Day index 1 is the second row of the day list. Deleting, reordering and moving a spot to
	 * another day must each retime the day, and the saved journey must keep the parts the editor
	 * does not list.
	 */
	@Test
	public void spotDeletedAndMovedRetimeTheDay() throws Exception {
		JourneyAllActivity detail = AppTestSupport.openJourney(personal(9001));
		ShadowActivity.IntentForResult asked = editor(detail);
		JourneyEditExActivity edit = build(JourneyEditExActivity.class, asked.intent);
		pickDay(edit, 1);
		assertEquals(Arrays.asList("大皇宫", "卧佛寺", "暹罗百丽宫", "郑王庙"), titles(edit));
		// Recorded before the delete so the retimed start can be shown to move earlier.
		long siamBefore = spot(edit, "暹罗百丽宫").getStartTime();

		swipeAndDelete(edit, "卧佛寺");
		assertEquals(Arrays.asList("大皇宫", "暹罗百丽宫", "郑王庙"), titles(edit));
		// the next spot now follows the one before the deleted spot
		assertEquals(followTime(edit, "大皇宫", "暹罗百丽宫"), spot(edit, "暹罗百丽宫").getStartTime());
		assertTrue(spot(edit, "暹罗百丽宫").getStartTime() < siamBefore);

		drag(edit, "大皇宫", "郑王庙");
		assertEquals(Arrays.asList("暹罗百丽宫", "郑王庙", "大皇宫"), titles(edit));
		assertEquals(followTime(edit, "郑王庙", "大皇宫"), spot(edit, "大皇宫").getStartTime());
		// The optimise button is expected to be visible after a manual reorder. The optimise test
		// expects it gone once optimisation is accepted.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.optimizeJourneyBtn).getVisibility());
		// dragged out of the list onto another day of the same city
		dragToDay(edit, "郑王庙", 2);
		assertEquals(Arrays.asList("暹罗百丽宫", "大皇宫"), titles(edit));
		pickDay(edit, 2);
		assertEquals(Arrays.asList("乍都乍周末市场", "河滨夜市", "郑王庙"), titles(edit));

		save(edit);
		// Robolectric does not deliver a result between activities by itself, so the editor's
		// result code and intent are passed to the detail by hand.
		shadowOf(detail).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertTrue(detail.mIsEdit);
		Journey journey = detail.mTripManager.getJourney();
		// The editor's list showed three spots, but the saved route also ends with a hotel.
		assertEquals(Arrays.asList("暹罗百丽宫", "大皇宫", "曼谷暹罗诺富特酒店"), titles(journey.getRoutes().get(1)));
		assertEquals("郑王庙", titles(journey.getRoutes().get(2)).get(2));
		// the flights and the other days' hotels are back in place
		assertEquals("北京首都国际机场", titles(journey.getRoutes().get(0)).get(0));
		assertEquals("清迈古城精品酒店", last(titles(journey.getRoutes().get(4))));
	}

	/**
	 * Drops a spot on another day in the same way as dragToDay, except that the events go to the
	 * window's decor view in window coordinates.
	 */
	@Test
	public void spotDraggedThroughTheWindowLandsOnTheDay() throws Exception {
		JourneyEditExActivity edit = build(JourneyEditExActivity.class, editor(AppTestSupport.openJourney(personal(9001))).intent);
		pickDay(edit, 1);
		// as on the phone, the touches come from the window, where the list starts below the title
		dragHandle(edit, "郑王庙", ((ListView) edit.findViewById(R.id.journeyEditExGroupListView)).getChildAt(2), 10, 250, true);
		assertEquals(Arrays.asList("大皇宫", "卧佛寺", "暹罗百丽宫"), titles(edit));
		pickDay(edit, 2);
		assertEquals(Arrays.asList("乍都乍周末市场", "河滨夜市", "郑王庙"), titles(edit));
	}

	/**
	 * Adds a seventh day through the city picker, then fills it through the place picker and
	 * saves.
	 */
	@Test
	public void dayAndSpotAddedFromTheLists() throws Exception {
		// the place picker lists places around the phone: it is in Chiang Mai's old town
		System.setProperty("amap.location", "18.7877,98.9931,清迈,泰国");
		JourneyAllActivity detail = AppTestSupport.openJourney(personal(9001));
		ShadowActivity.IntentForResult asked = editor(detail);
		JourneyEditExActivity edit = build(JourneyEditExActivity.class, asked.intent);

		// The editor's buttons are tapped through click, which respects their one-tap-a-second
		// guard.
		click(edit, edit.findViewById(R.id.journeyEditExEditAddDay));
		ShadowActivity.IntentForResult dayAsked = shadowOf(edit).getNextStartedActivityForResult();
		NewAddDayChoiceCityActivity cities = build(NewAddDayChoiceCityActivity.class, dayAsked.intent);
		// Here the activity is a city picker, so this resolves to the overload whose int is a view
		// id.
		ListView cityList = loaded(cities, R.id.newAddDayChoiceCity);
		row(cityList, "清迈").findViewById(R.id.itemAddDayCityChecked).performClick();
		cities.findViewById(R.id.addDayCityBtn).performClick();
		shadowOf(edit).receiveResult(dayAsked.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		ListView days = (ListView) edit.findViewById(R.id.journeyEditExGroupListView);
		// One more day row than the six the journey opened with.
		assertEquals(7, days.getAdapter().getCount());

		// Index 6 is the row of the day just added, which starts with no spots.
		pickDay(edit, 6);
		assertTrue(titles(edit).isEmpty());
		// On an empty day, the first row of the spot list carries the add-place button.
		spots(edit).getChildAt(0).findViewById(R.id.sortListViewDayAddPois).performClick();
		ShadowActivity.IntentForResult addAsked = shadowOf(edit).getNextStartedActivityForResult();
		AddLocationPoisActivity add = build(AddLocationPoisActivity.class, addAsked.intent);
		// Here the activity is an AddLocationPoisActivity, so this resolves to the other overload,
		// whose int is matched against each page fragment's category argument rather than used as
		// a view id.
		loaded(add, 2000);
		// the day's city has no sight left that the journey lacks: shopping then
		add.findViewById(R.id.addLocationCategoryBtn).performClick();
		// The category menu opens as a popup window, so it is read from the application's latest
		// popup rather than from the activity.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.addPoisTypeShoppingRelative).performClick();
		ListView places = loaded(add, 2006);
		View place = row(places, "清迈夜市");
		place.findViewById(R.id.checkBoxItem).performClick();
		// The confirm button's label carries the count of checked places, one here.
		assertEquals("确认添加 (1)", ((TextView) add.findViewById(R.id.addLocationPoisBtn)).getText().toString());
		add.findViewById(R.id.addLocationPoisBtn).performClick();
		shadowOf(edit).receiveResult(addAsked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(Arrays.asList("清迈夜市"), titles(edit));
		// offered the journey's cities, Bangkok first: Chiang Mai picked, the next category lists its places
		AddLocationPoisActivity both = build(AddLocationPoisActivity.class, new Intent().putExtra(AddLocationPoisActivity.KEY_CITY_LIST,
				(Serializable) detail.mTripManager.getJourney().getCities()));
		loaded(both, 2000);
		both.findViewById(R.id.addLocationCityBtn).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.addPoisPopuSelectCity)).getChildAt(1).performClick();
		both.findViewById(R.id.addLocationCategoryBtn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.addPoisTypeShoppingRelative).performClick();
		// row throws an AssertionError when the text is not on screen, so this call is itself the
		// check.
		row(loaded(both, 2006), "清迈夜市");

		save(edit);
		// The editor's result is not handed to the detail in this test, so the saved journey is
		// read from the static field.
		Journey journey = JourneyAllActivity.mJourney;
		assertEquals(7, journey.getRoutes().size());
		List<String> lastDay = titles(journey.getRoutes().get(6));
		// the new last day holds the spot and then the flight home
		assertEquals("清迈夜市", lastDay.get(0));
		assertEquals("北京首都国际机场", last(lastDay));
		// The day that was last before keeps only its sight; the flight home now ends the new day.
		assertEquals(Arrays.asList("清迈大象营"), titles(journey.getRoutes().get(5)));
	}

	/**
	 * Reorders a day by hand, then lets the optimiser reorder it and checks that the straight-line
	 * length of the day went down.
	 */
	@Test
	public void dayOrderOptimisedOnThePhone() throws Exception {
		JourneyAllActivity detail = AppTestSupport.openJourney(personal(9001));
		JourneyEditExActivity edit = build(JourneyEditExActivity.class, editor(detail).intent);
		pickDay(edit, 1);
		drag(edit, "大皇宫", "郑王庙");
		List<String> dragged = titles(edit);
		float draggedDistance = distance(edit);

		click(edit, edit.findViewById(R.id.optimizeJourneyBtn));
		// Waits 2500 milliseconds for the optimisation and its dialog.
		AppTestSupport.run(edit, 2500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> texts = AppTestSupport.visibleTexts(dialog.getWindow().getDecorView());
		// The dialog's texts are the failure message, so a failing run shows what the dialog said.
		assertTrue(texts.toString(), texts.contains("行程优化完成") && texts.contains("节省路程"));
		dialog.findViewById(R.id.txtOpimizeSure).performClick();
		AppTestSupport.run(edit, 300);

		assertNotEquals(dragged, titles(edit));
		assertEquals(4, titles(edit).size());
		assertTrue(distance(edit) < draggedDistance);
		// Accepting the optimisation hides the button that the manual drag had shown.
		assertEquals(View.GONE, edit.findViewById(R.id.optimizeJourneyBtn).getVisibility());
	}

	/**
	 * Deletes the third day from the day sorting mode and checks which hotels survive.
	 */
	@Test
	public void dayDeletedWhileTheDaysAreEdited() throws Exception {
		JourneyAllActivity detail = AppTestSupport.openJourney(personal(9001));
		// Captured before any edit: one last title per day except the final day.
		List<String> hotels = lastTitles(detail.mTripManager.getJourney());
		JourneyEditExActivity edit = build(JourneyEditExActivity.class, editor(detail).intent);
		ListView days = (ListView) edit.findViewById(R.id.journeyEditExGroupListView);
		assertEquals(6, days.getAdapter().getCount());
		// Opens the day sorting mode, and the next click dismisses its guide.
		click(edit, edit.findViewById(R.id.journeyEditExEditGroup));
		edit.findViewById(R.id.studyEdtiGroupEditOk).performClick();
		// the third day's 删除 opens its menu
		View day = ((ListView) edit.findViewById(R.id.journeyEditExSortGroup)).getChildAt(2);
		AppTestSupport.tap(day.findViewById(R.id.itemJourneyEditSortListIcon));
		AppTestSupport.run(edit, 300);
		// The day row shows 删除 twice; the first is its menu's button.
		tapDelete(edit, day, 2);
		click(edit, edit.findViewById(R.id.journeyEditExEditDone));
		assertTrue(days.isShown());
		assertEquals(5, days.getAdapter().getCount());

		// the other days keep their own hotels, the deleted day's hotel goes with it
		save(edit);
		// Removing index 2 drops the deleted day's hotel. lastTitles again skips the final day, so
		// both lists skip the same day.
		hotels.remove(2);
		assertEquals(hotels, lastTitles(JourneyAllActivity.mJourney));
	}

	/**
	 * The journey is built through the server's customize call, and its third route holds two
	 * airports and a hotel. Deleting a spot on another day must not change that route's first two
	 * times.
	 */
	@Test
	public void flightOnlyDayKeepsItsTimesWhenAnotherDayIsEdited() throws Exception {
		// made as the journey maker makes it: Osaka, then Sapporo, whose first day holds only the flight there
		HttpDataTaskSync task = new HttpDataTaskSync(HttpConnection.HttpMethod.POST, "/journey/journeys/minor/customize", RuntimeEnvironment.getApplication(), 0);
		task.addParam("jsonCityIds", "[1402,1403]");
		task.addParam("jsonDayCounts", "[2,2]");
		task.addParam("depCityId", 3);
		JourneyAllActivity.mJourney = JsonUtils.json2bean(task.execute().getMessage(), Journey[].class)[0];
		// In make mode the detail takes its journey from the static field set just above.
		JourneyAllActivity detail = AppTestSupport.openJourney(new Intent().putExtra(JourneyAllActivity.KEY_IN_TYPE, JourneyAllActivity.TYPE_MAKE));
		Route flight = detail.mTripManager.getJourney().getRoutes().get(2);
		assertEquals(Arrays.asList("关西国际机场", "新千岁机场", "札幌京王广场酒店"), titles(flight));
		// Captured before editing as start-end strings, one per place.
		List<String> times = times(flight);
		JourneyEditExActivity edit = build(JourneyEditExActivity.class, editor(detail).intent);
		pickDay(edit, 1);
		swipeAndDelete(edit, titles(edit).get(0));
		save(edit);
		// Only the two airports' times are compared; the hotel's entry is left out.
		assertEquals(times.subList(0, 2), times(JourneyAllActivity.mJourney.getRoutes().get(2)));
	}

	/**
	 * Needs a signed-in account and a journey already stored on the device and the server. After
	 * the edit, the detail's back button must store version 2 locally and upload it.
	 */
	@Test
	public void savedEditReachesTheServerAsADelta() throws Exception {
		signIn();
		final long journeyId = storedJourney();
		final JourneyAllActivity detail = AppTestSupport.openJourney(personal(journeyId));
		ShadowActivity.IntentForResult asked = editor(detail);
		JourneyEditExActivity edit = build(JourneyEditExActivity.class, asked.intent);
		pickDay(edit, 1);
		swipeAndDelete(edit, "卧佛寺");
		save(edit);
		shadowOf(detail).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

		// leaving the detail stores the journey and sends the change
		detail.findViewById(R.id.journeyAllActivityBack).performClick();
		// Polls until the device copy has version 2 and a modify value of zero, then reads the
		// server's copy.
		AppTestSupport.waitUntil(detail, new Callable<Boolean>() {
			public Boolean call() {
				Journey local = DBUserJourneyUtils.getInstance().getJourneyByID(String.valueOf(journeyId));
				return local.getVersion() == 2 && local.getModify() == 0;
			}
		});
		HttpDataTaskSync task = new HttpDataTaskSync(HttpConnection.HttpMethod.GET, "/journey/journey/account", detail, 0);
		task.addParam("journeyId", journeyId);
		Journey server = JsonUtils.json2bean(task.execute().getMessage(), Journey.class);
		assertEquals(2, server.getVersion());
		// On the server the day keeps the three remaining spots followed by the hotel.
		assertEquals(Arrays.asList("大皇宫", "暹罗百丽宫", "郑王庙", "曼谷暹罗诺富特酒店"), titles(server.getRoutes().get(1)));
		// The untouched first day must match between the server and the device.
		assertEquals(titles(server.getRoutes().get(0)), titles(DBUserJourneyUtils.getInstance()
				.getJourneyByID(String.valueOf(journeyId)).getRoutes().get(0)));
	}

	/**
	 * This editor reads the journey from the static JSON string rather than from the intent, so
	 * the string must be set before the screen is built.
	 */
	@Test
	public void lineHelpEditorLeftUnchangedKeepsHotelsAndTraffic() throws Exception {
		JourneyAllActivity detail = AppTestSupport.openJourney(personal(9001));
		JourneyEditExActivity.journeyStr = detail.mTripManager.getmJourneyJson();
		JourneyEditExActivityForLineHelp edit = build(JourneyEditExActivityForLineHelp.class, new Intent());
		// Finishing without changes starts the detail in make mode and leaves the journey in the
		// static field.
		edit.findViewById(R.id.edit_finish_image).performClick();
		Intent back = shadowOf(edit).getNextStartedActivity();
		assertEquals(JourneyAllActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(JourneyAllActivity.TYPE_MAKE, back.getIntExtra(JourneyAllActivity.KEY_IN_TYPE, -1));
		assertEquals(titles(detail.mTripManager.getJourney().getRoutes().get(0)), titles(JourneyAllActivity.mJourney.getRoutes().get(0)));
		assertEquals("曼谷暹罗诺富特酒店", last(titles(JourneyAllActivity.mJourney.getRoutes().get(1))));
	}

	private static void signIn() {
		Account account = new Account();
		// an account of its own: the device's journeys outlive a test, the server's ids do not
		account.setAccountId(1013);
		account.setAlias("小明");
		SPUtilsLoginStatus.setUserInfo(account);
	}

	/** A proposal kept as the journey maker keeps it: leaving the new journey's detail stores and uploads it. */
	private static long storedJourney() throws Exception {
		// Opens proposal 9001 in recommend mode to get its journey, then hands that journey to a
		// make-mode detail through the static field.
		Intent proposal = new Intent().putExtra(JourneyAllActivity.KEY_IN_TYPE, JourneyAllActivity.TYPE_RECOMMEND)
				.putExtra(JourneyAllActivity.KEY_JOURNEY_ID, 9001L);
		final Journey journey = AppTestSupport.openJourney(proposal).mTripManager.getJourney();
		JourneyAllActivity.mJourney = journey;
		JourneyAllActivity made = AppTestSupport.openJourney(new Intent().putExtra(JourneyAllActivity.KEY_IN_TYPE, JourneyAllActivity.TYPE_MAKE));
		// Leaving the make-mode detail starts storing the journey. The wait ends once a local id
		// for its uuid is above zero, and that id is returned.
		made.findViewById(R.id.journeyAllActivityBack).performClick();
		AppTestSupport.waitUntil(made, new Callable<Boolean>() {
			public Boolean call() {
				return DBUserJourneyUtils.getInstance().getJourneyIdByUuid(journey.getUuId()) > 0;
			}
		});
		return DBUserJourneyUtils.getInstance().getJourneyIdByUuid(journey.getUuId());
	}

	private static Intent personal(long journeyId) {
		// Personal mode with the given journey id, the type most tests open.
		return new Intent().putExtra(JourneyAllActivity.KEY_IN_TYPE, JourneyAllActivity.TYPE_PERSONAL)
				.putExtra(JourneyAllActivity.KEY_JOURNEY_ID, journeyId);
	}

	/** The detail's edit button asks for the editor. */
	private static ShadowActivity.IntentForResult editor(JourneyAllActivity detail) {
		// The edit button must ask for the editor for a result; the assertion fails if another
		// screen is started.
		detail.findViewById(R.id.journeyAllEditJourney).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(JourneyEditExActivity.class.getName(), asked.intent.getComponent().getClassName());
		return asked;
	}

	/** Starts the screen; the editor's guide is read and closed. */
	private static <T extends Activity> T build(Class<T> type, Intent intent) throws Exception {
		// setup takes the activity through create, start and resume. The 300-millisecond run then
		// lets posted work finish.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		AppTestSupport.run(activity, 300);
		View guideOk = activity.findViewById(R.id.studyEdtiPoiEditOk);
		// Only screens that have the guide's OK view and show the guide get the two clicks;
		// pickers and other screens return at once.
		if (guideOk != null && activity.findViewById(R.id.journeyEditExStudyPoiEdit).getVisibility() == View.VISIBLE) {
			guideOk.performClick();
			guideOk.performClick();
		}
		return activity;
	}

	/** The editor's buttons take one tap a second. */
	private static void click(Activity activity, View view) throws Exception {
		// tapGuarded goes through the tap guard instead of performClick, and the run afterwards
		// lets the tap's work finish.
		AppTestSupport.tapGuarded(activity, view);
		AppTestSupport.run(activity, 300);
	}

	/**
	 * Taps save, then keeps polling until the editor finishes. Whenever the out-of-hours warning
	 * shows, it is accepted, so the wait ends whether or not the warning appears. The result code
	 * must be the edit-journey code.
	 */
	private static void save(final JourneyEditExActivity edit) throws Exception {
		click(edit, edit.findViewById(R.id.act_edit_save_journey));
		AppTestSupport.waitUntil(edit, new Callable<Boolean>() {
			public Boolean call() {
				Dialog warn = ShadowDialog.getLatestDialog();
				if (warn != null && warn.isShowing() && warn.findViewById(R.id.warnDialogSave) != null) {
					// the editor lists the spots out of their hours; the user keeps the plan
					warn.findViewById(R.id.warnDialogSave).performClick();
				}
				return edit.isFinishing();
			}
		});
		assertEquals(JourneyDetailFragment.RESP_CODE_EDIT_JOURNEY, shadowOf(edit).getResultCode());
	}

	private static void pickDay(JourneyEditExActivity edit, int day) throws Exception {
		ListView days = (ListView) edit.findViewById(R.id.journeyEditExGroupListView);
		// The child index is passed as the position, which matches only while the list's first row
		// is on screen.
		days.performItemClick(days.getChildAt(day), day, day);
		AppTestSupport.run(edit, 300);
	}

	private static ListView spots(JourneyEditExActivity edit) {
		return (ListView) edit.findViewById(R.id.journeyEditExSortListView);
	}

	/** The spots of the day shown, in order. */
	private static List<String> titles(JourneyEditExActivity edit) {
		List<String> titles = new ArrayList<String>();
		for (ScheduledSpot ss : scheduled(edit)) {
			titles.add(SpotUtils.getSpotTitle(ss.getSpot()));
		}
		return titles;
	}

	/**
	 * Keeps only wrappers of type 1. Rows of any other type, such as the row that carries the
	 * add-place button on an empty day, are skipped, so titles and distances count spots only.
	 */
	private static List<ScheduledSpot> scheduled(JourneyEditExActivity edit) {
		List<ScheduledSpot> list = new ArrayList<ScheduledSpot>();
		ListView spots = spots(edit);
		for (int i = 0; i < spots.getAdapter().getCount(); i++) {
			ScheduledSpotWrapper w = (ScheduledSpotWrapper) spots.getAdapter().getItem(i);
			if (w.getType() == 1) {
				list.add(w.getScheduledSpot());
			}
		}
		return list;
	}

	private static ScheduledSpot spot(JourneyEditExActivity edit, String title) {
		for (ScheduledSpot ss : scheduled(edit)) {
			// The first spot with the title is returned; an absent title fails with the title as
			// the message.
			if (title.equals(SpotUtils.getSpotTitle(ss.getSpot()))) {
				return ss;
			}
		}
		throw new AssertionError(title);
	}

	/** When the second spot starts if it is reached straight from the first. */
	private static long followTime(JourneyEditExActivity edit, String from, String to) {
		ScheduledSpot a = spot(edit, from);
		ScheduledSpot b = spot(edit, to);
		// The second spot is expected at the first spot's end plus the travel duration, asked with
		// the second spot first. For example, an end of 1000 and a duration of 300 give 1300.
		return a.getEndTime() + TrafficUtils.getDuration(b.getSpot(), a.getSpot());
	}

	private static float distance(JourneyEditExActivity edit) {
		List<ScheduledSpot> list = scheduled(edit);
		// Sums the straight distance of each consecutive pair. Four spots give three legs, and
		// fewer than two spots give 0.
		float sum = 0;
		for (int i = 1; i < list.size(); i++) {
			sum += TrafficUtils.getDistance(list.get(i - 1).getSpot(), list.get(i).getSpot());
		}
		return sum;
	}

	private static List<String> titles(Route route) {
		List<String> titles = new ArrayList<String>();
		for (ScheduledSpot ss : route.getScheduledSpots()) {
			titles.add(SpotUtils.getSpotTitle(ss.getSpot()));
		}
		return titles;
	}

	/** The last place of each day but the last, which ends with the flight home. */
	private static List<String> lastTitles(Journey journey) {
		List<String> list = new ArrayList<String>();
		// subList stops before the last route, so a one-day journey gives an empty list.
		for (Route route : journey.getRoutes().subList(0, journey.getRoutes().size() - 1)) {
			list.add(last(titles(route)));
		}
		return list;
	}

	/** The start and end of each place of the day. */
	private static List<String> times(Route route) {
		List<String> times = new ArrayList<String>();
		for (ScheduledSpot ss : route.getScheduledSpots()) {
			// Start and end are joined as text, so a comparison checks both times at once.
			times.add(ss.getStartTime() + "-" + ss.getEndTime());
		}
		return times;
	}

	private static String last(List<String> list) {
		// An empty list throws IndexOutOfBoundsException.
		return list.get(list.size() - 1);
	}

	/** The row of the list on screen that shows the text. */
	private static View row(ListView list, String text) {
		// Only rows laid out on screen are searched, so a row scrolled out of view fails with the
		// text in the message.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppTestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not on screen");
	}

	/** Swipes the spot's row to the left and taps the delete button it uncovers. */
	private static void swipeAndDelete(JourneyEditExActivity edit, String title) throws Exception {
		ListView spots = spots(edit);
		View row = row(spots, title);
		// The swipe starts at the middle of the list's width, on the row's vertical middle.
		float x = spots.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		// A down event, ten moves of 30 pixels each, and an up event 300 pixels to the left
		// uncover the row's delete button.
		touch(spots, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			touch(spots, MotionEvent.ACTION_MOVE, x - i * 30, y);
		}
		touch(spots, MotionEvent.ACTION_UP, x - 300, y);
		AppTestSupport.run(edit, 300);
		tapDelete(edit, row, 1);
		// The spot row is gone after the delete, so the title no longer appears among the spots.
		assertFalse(titles(edit).contains(title));
	}

	/** Taps the 删除 of the row's menu, which comes before the row's own content; the row shows the word so often. */
	private static void tapDelete(JourneyEditExActivity edit, View row, int count) throws Exception {
		ArrayList<View> buttons = new ArrayList<View>();
		row.findViewsWithText(buttons, "删除", View.FIND_VIEWS_WITH_TEXT);
		// The count check makes sure that the first match is the menu's button and not text inside
		// the row.
		assertEquals(count, buttons.size());
		AppTestSupport.tap(buttons.get(0));
		AppTestSupport.run(edit, 300);
	}

	/** Holds the spot's drag handle and drops it on the row of the other spot. */
	private static void drag(JourneyEditExActivity edit, String title, String onto) throws Exception {
		// Five steps with no sideways move keep the drag inside the list and drop it on the other
		// spot's middle.
		dragHandle(edit, title, row(spots(edit), onto), 5, 0, false);
	}

	/** The list of places of one category in the place picker, once its first page has come. */
	private static ListView loaded(final AddLocationPoisActivity add, final int category) throws Exception {
		// A one-element array lets the anonymous Callable hand the list back, since a local
		// variable it captures cannot be reassigned.
		final ListView[] list = new ListView[1];
		AppTestSupport.waitUntil(add, new Callable<Boolean>() {
			public Boolean call() {
				// the pages come once the phone knows where it is
				List<Fragment> pages = add.getSupportFragmentManager().getFragments();
				// The fragment list may be null before any page is added, so it falls back to an
				// empty list.
				for (Fragment f : pages == null ? new ArrayList<Fragment>() : pages) {
					// Only pages whose view exists and whose category argument matches are read;
					// if several match, the last one wins.
					if (f != null && f.getView() != null && f.getArguments().getInt(AddLocationPoisFragment.KEY_CATEGORY_TYPE) == category) {
						list[0] = ((PullToRefreshListView) f.getView().findViewById(R.id.fragmentAddPoisPulltoListView)).getRefreshableView();
					}
				}
				// The wait ends only once the page's adapter has at least one place.
				return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
			}
		});
		AppTestSupport.run(add, 300);
		return list[0];
	}

	/** Holds the spot's drag handle and takes it to the left, onto a day of the day list. */
	private static void dragToDay(JourneyEditExActivity edit, String title, int day) throws Exception {
		// Moves 250 pixels left in ten steps, down or up to the middle of the chosen day row.
		dragHandle(edit, title, ((ListView) edit.findViewById(R.id.journeyEditExGroupListView)).getChildAt(day), 10, 250, false);
	}

	/**
	 * Moves the spot's drag handle in the given steps down or up to the target's middle, and the given distance to the left,
	 * touching the list itself or the window.
	 */
	private static void dragHandle(JourneyEditExActivity edit, String title, View target, int steps, float left, boolean window) throws Exception {
		ListView spots = spots(edit);
		View handle = row(spots, title).findViewById(R.id.tv_drag_handler);
		int[] at = new int[2];
		int[] list = new int[2];
		handle.getLocationInWindow(at);
		spots.getLocationInWindow(list);
		// Centre of the handle relative to the spot list. For example, a handle at window (600,
		// 400), 40 by 60 pixels, in a list at (120, 300) gives x 500 and y 130.
		float x = at[0] - list[0] + handle.getWidth() / 2f;
		float y = at[1] - list[1] + handle.getHeight() / 2f;
		// The target's top is taken in its own parent's coordinates and used as is as a height in
		// the spot list's frame.
		float to = target.getTop() + target.getHeight() / 2f;
		View touched = window ? edit.getWindow().getDecorView() : spots;
		// For window touches the list's window offset is added back. With the list at (120, 300),
		// x 500 becomes 620, y 130 becomes 430, and the target height is shifted by 300 as well.
		if (window) {
			x += list[0];
			y += list[1];
			to += list[1];
		}
		touch(touched, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++) {
			// Step i of n moves left by left times i over n and covers i over n of the height.
			// With 250 and 10 steps that is 25 pixels left per step.
			touch(touched, MotionEvent.ACTION_MOVE, x - left * i / steps, y + (to - y) * i / steps);
		}
		// The up event lands exactly on the final point, whatever rounding the steps had.
		touch(touched, MotionEvent.ACTION_UP, x - left, to);
		AppTestSupport.run(edit, 300);
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time 0, current uptime, meta state 0. Each event goes straight to the view's
		// dispatch, so the view's own touch handling decides what it does.
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
	}

	/** The list of the city picker once it has come. */
	private static ListView loaded(Activity activity, final int id) throws Exception {
		// Copied into a final local so the anonymous Callable can use it.
		final Activity a = activity;
		AppTestSupport.waitUntil(activity, new Callable<Boolean>() {
			public Boolean call() {
				// The view may be null or empty until the picker's data has come, so both are
				// checked on each poll.
				PullToRefreshListView view = (PullToRefreshListView) a.findViewById(id);
				return view != null && view.getRefreshableView().getAdapter() != null
						&& view.getRefreshableView().getAdapter().getCount() > 0;
			}
		});
		AppTestSupport.run(activity, 300);
		// The list is looked up again after the extra run, so the view returned is the one on
		// screen now.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}
}
