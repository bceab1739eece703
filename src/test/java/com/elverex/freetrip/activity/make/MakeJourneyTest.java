/*
 * Walks through making a journey under Robolectric: from the home screen's country list, through
 * hot lines, city choice, day choice and themes, to the generated plan. A second test covers the
 * guards for guests, for an empty city choice and for a past date. Each step takes the next
 * started intent from the previous screen's shadow through next, which checks the target class and
 * builds and sets up that activity. Popup results go back through returnResult. cell finds adapter
 * rows by their visible text, and drag replays touch events on the day list. The amap.location
 * system property gives a fixed position and is cleared after each test.
 */
package com.elverex.freetrip.activity.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.HotLineJourneysActivity;
import com.elverex.freetrip.activity.LoginActivity;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.PopuActivity;
import com.elverex.freetrip.activity.PopuCityActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.dialog.LoginDialog;
import com.elverex.freetrip.view.dslv.DragSortListView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.Country;
import com.up.freetrip.domain.metadata.Theme;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** Making a journey: the country tab, the hot lines, cities, days, themes and the generated plan. */
@RunWith(RobolectricTestRunner.class)
public class MakeJourneyTest extends WithBackend {

	@After
	public void noPosition() {
		// The position property is cleared so that a later test does not start out located in
		// Shanghai.
		System.clearProperty("amap.location");
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void makesJourneyOfTwoCitiesFromCountryTab() throws Exception {
		Account account = new Account();
		account.setAccountId(77);
		account.setAlias("小明");
		// The signed-in account lets the final plan be uploaded, which the test ends by waiting
		// for.
		SPUtilsLoginStatus.setUserInfo(account);
		// the device is in Shanghai
		System.setProperty("amap.location", "31.2304,121.4737,上海");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The delay gives the country list time to load before its rows are searched.
		AppTestSupport.run(main, 300);
		View country = cell((ListView) main.findViewById(R.id.countryListView), "泰国");
		// Each country row holds two countries. The first slot's name decides whether to click the
		// first or the second background.
		boolean first = "泰国".equals(((TextView) country.findViewById(R.id.itemCountryNameOne)).getText().toString());
		country.findViewById(first ? R.id.itemCountryBgOne : R.id.itemCountryBgTwo).performClick();

		HotLineJourneysActivity hot = next(main, HotLineJourneysActivity.class).get();
		final ListView lines = ((PullToRefreshListView) hot.findViewById(R.id.hotLineJourneyList)).getRefreshableView();
		// Rows only count once the adapter holds more than its header and footer views.
		AppTestSupport.waitUntil(hot, new Callable<Boolean>() {
			public Boolean call() {
				return lines.getAdapter().getCount() > lines.getHeaderViewsCount() + lines.getFooterViewsCount();
			}
		});
		hot.findViewById(R.id.hotLineTitleCountryMakeBtn).performClick();

		CityChoiceActivity cities = next(hot, CityChoiceActivity.class).get();
		final GridView grid = (GridView) cities.findViewById(R.id.act_city_choice_gridView);
		AppTestSupport.waitUntil(cities, new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		});
		// The click goes on each city's image within the row views that cell returns.
		cell(grid, "曼谷").findViewById(R.id.choiceCityItemImage).performClick();
		cell(grid, "清迈").findViewById(R.id.choiceCityItemImage).performClick();
		cities.findViewById(R.id.nextStep).performClick();

		// days: a later date, the located departure city, another return city, one day more, the second city first
		ActivityController<DayChoiceActivity> dayController = next(cities, DayChoiceActivity.class);
		final DayChoiceActivity days = dayController.get();
		final DragSortListView cityDays = (DragSortListView) days.findViewById(R.id.dragSortListView);
		// The header and footer are built straight from the adapter, as its first and last rows,
		// so their views can be read and clicked directly.
		final View header = cityDays.getAdapter().getView(0, null, cityDays);
		View footer = cityDays.getAdapter().getView(cityDays.getAdapter().getCount() - 1, null, cityDays);
		header.findViewById(R.id.day_choice_depTime).performClick();
		// The day screen is paused while the popup covers it and resumed after the result, as the
		// system would do.
		dayController.pause();
		PopuActivity date = next(days, PopuActivity.class).get();
		AbstractWheelView dayWheel = (AbstractWheelView) date.findViewById(R.id.activity_popup_wheelDay);
		// The day wheel is moved one item on, to a later date.
		dayWheel.setCurrentItem(dayWheel.getCurrentItem() + 1);
		AppTestSupport.tap(date.findViewById(R.id.actPopuSure));
		returnResult(days, date);
		// The header's date is kept, to be compared later with the plan's departure date in
		// "yyyy-M-d" form.
		String depDate = ((TextView) header.findViewById(R.id.day_choice_time)).getText().toString().trim();
		dayController.resume();
		// The departure city is filled in from the position set at the start, so the test waits
		// until it shows Shanghai.
		AppTestSupport.waitUntil(days, new Callable<Boolean>() {
			public Boolean call() {
				return "上海".equals(((TextView) header.findViewById(R.id.itemDepOrArrCityName)).getText().toString());
			}
		});
		footer.findViewById(R.id.departureCityOrArrCityLayout).performClick();
		dayController.pause();
		PopuCityActivity returnCity = next(days, PopuCityActivity.class).get();
		((AbstractWheelView) returnCity.findViewById(R.id.activity_popup_wheelMonth)).setCurrentItem(2);
		AppTestSupport.tap(returnCity.findViewById(R.id.actPopuSure));
		returnResult(days, returnCity);
		dayController.resume();
		assertEquals("广州", ((TextView) footer.findViewById(R.id.itemDepOrArrCityName)).getText().toString());
		// One day is added from the header.
		header.findViewById(R.id.dayChoiceHeaderBtnAdd).performClick();
		// The footer's all-hotels option is chosen; it is checked later as hotel preference 3.
		footer.findViewById(R.id.choiceHotelAirRadioHotelAll).performClick();
		AppTestSupport.run(days, 300);
		List<String> cityDayCounts = new ArrayList<String>();
		// The rows are read from child 2 down to child 1, so the list has the order expected after
		// the drag swaps them. Each entry is city name, "×", then day count, for example "清迈×3"
		// then "曼谷×2".
		for (int row = 2; row > 0; row--) {
			View city = cityDays.getChildAt(row);
			cityDayCounts.add(((TextView) city.findViewById(R.id.journeyCustomizationCityName)).getText() + "×"
					+ ((TextView) city.findViewById(R.id.journeyCustomizationDayNum)).getText());
		}
		// the second city dragged above the first
		drag(cityDays, 2, 1);
		AppTestSupport.tap(days.findViewById(R.id.dayNextStep));

		// themes: one must-visit place and one experience
		final ThemeChoiceActivity themes = next(days, ThemeChoiceActivity.class).get();
		// Both fragments use the same grid id, so each grid is looked up inside its own fragment's
		// view.
		final GridView places = (GridView) themes.mFragmentNecessaryPlace.getView().findViewById(R.id.fragmentThemeChoiceExperienceGridView);
		final GridView experiences = (GridView) themes.mFragmentExperience.getView().findViewById(R.id.fragmentThemeChoiceExperienceGridView);
		AppTestSupport.waitUntil(themes, new Callable<Boolean>() {
			public Boolean call() {
				return places.getAdapter().getCount() > 0 && experiences.getAdapter().getCount() > 0;
			}
		});
		cell(places, "古城寺庙").findViewById(R.id.itemCheckedImage).performClick();
		// Switching to the experience tab before choosing an experience.
		themes.findViewById(R.id.themeChoiceExperience).performClick();
		cell(experiences, "美食探索").findViewById(R.id.itemCheckedImage).performClick();
		AppTestSupport.tap(themes.findViewById(R.id.themeChoiceNextStep));
		// The themes screen finishes only after the plan has been requested.
		AppTestSupport.waitUntil(themes, new Callable<Boolean>() {
			public Boolean call() {
				return themes.isFinishing();
			}
		});
		// The results pass back along the chain: themes to days, then days to cities. After that
		// the city choice must also be finishing.
		returnResult(days, themes);
		returnResult(cities, days);
		assertTrue(cities.isFinishing());

		// the plan the server composed, still shown when the screen is turned
		JourneyAllActivity plan = next(themes, JourneyAllActivity.class).recreate().get();
		// The delay lets the plan screen load after the recreate, which stands in for turning the
		// screen.
		AppTestSupport.run(plan, 500);
		final Journey journey = plan.mTripManager.getJourney();
		List<String> routeDayCounts = new ArrayList<String>();
		// Consecutive routes in the same city are merged into city×count. For example, routes
		// Chiang Mai, Chiang Mai, Bangkok give ["清迈×2", "曼谷×1"]. The substring after the city name
		// and "×" is the count that gets incremented.
		for (Route route : journey.getRoutes()) {
			String city = route.getCity().getCityName();
			int last = routeDayCounts.size() - 1;
			if (last >= 0 && routeDayCounts.get(last).startsWith(city + "×")) {
				routeDayCounts.set(last, city + "×" + (Integer.parseInt(routeDayCounts.get(last).substring(city.length() + 1)) + 1));
			} else {
				routeDayCounts.add(city + "×1");
			}
		}
		// The plan's city order and day counts must match the list recorded before the drag was
		// made.
		assertEquals(cityDayCounts, routeDayCounts);
		// Five routes in total, one per day.
		assertEquals(5, journey.getRoutes().size());
		assertEquals(depDate, new SimpleDateFormat("yyyy-M-d").format(new Date(journey.getDepartureTime())));
		assertEquals("上海", journey.getDepartureCity().getCityName());
		assertEquals("广州", journey.getReturnArriveCity().getCityName());
		assertEquals(3, journey.getHotelPreference().getPreference());
		List<Long> themeIds = new ArrayList<Long>();
		for (Theme theme : journey.getThemes()) {
			themeIds.add(theme.getThemeId());
		}
		assertTrue(themeIds.contains(121L) && themeIds.contains(13L));
		List<String> shown = AppTestSupport.visibleTexts(plan.getWindow().getDecorView());
		// The plan's name must be visible on screen after the recreate.
		assertTrue(shown.toString(), shown.contains(journey.getJourneyName()));

		// back: kept in My journeys and uploaded
		plan.findViewById(R.id.journeyAllActivityBack).performClick();
		// Back goes to the home screen.
		assertEquals(MainActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
		// Waits until the journey's uuid maps to a positive id in the local store, which is taken
		// as the upload having finished.
		AppTestSupport.waitUntil(plan, new Callable<Boolean>() {
			public Boolean call() {
				return DBUserJourneyUtils.getInstance().getJourneyIdByUuid(journey.getUuId()) > 0;
			}
		});
	}

	@Test
	public void stopsGuestPastThreeJourneysEmptyCityChoiceAndPastDate() throws Exception {
		// Three local journeys are stored with no signed-in account, so the make button must ask
		// the guest to log in.
		for (int i = 0; i < 3; i++) {
			Journey journey = new Journey();
			journey.setUuId("guest-journey-" + i);
			journey.setJourneyName("我的行程" + i);
			DBUserJourneyUtils.getInstance().saveUserJourney(journey);
		}
		Country thailand = new Country();
		thailand.setCountryId(1001);
		thailand.setCountryName("泰国");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotLineJourneysActivity.class);
		intent.putExtra(HotLineJourneysActivity.KEY_COUNTRY, thailand);
		HotLineJourneysActivity hot = Robolectric.buildActivity(HotLineJourneysActivity.class, intent).setup().get();
		hot.findViewById(R.id.hotLineTitleCountryMakeBtn).performClick();
		// No screen is started; a login dialog is shown instead.
		assertNull(shadowOf(hot).getNextStartedActivity());
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog && login.isShowing());
		// The dialog's button opens the login screen.
		login.findViewById(R.id.loginDialogBtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(hot).getNextStartedActivity().getComponent().getClassName());

		// City choice needs only the country id in the make params to load its grid.
		MakeJourneyParams params = new MakeJourneyParams();
		params.setCountryId(1001);
		intent = new Intent(RuntimeEnvironment.getApplication(), CityChoiceActivity.class);
		intent.putExtra(NTActivityForMakeJourney.KEY_MAKE_JOURNEY_PARAMS, params);
		CityChoiceActivity cities = Robolectric.buildActivity(CityChoiceActivity.class, intent).setup().get();
		final GridView grid = (GridView) cities.findViewById(R.id.act_city_choice_gridView);
		AppTestSupport.waitUntil(cities, new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		});
		// Bangkok checked and unchecked again: no city chosen
		View bangkok = cell(grid, "曼谷").findViewById(R.id.choiceCityItemImage);
		// Two clicks check Bangkok and then uncheck it, leaving no city chosen.
		bangkok.performClick();
		bangkok.performClick();
		cities.findViewById(R.id.nextStep).performClick();
		// Next step is refused with a toast and no screen is started.
		assertNull(shadowOf(cities).getNextStartedActivity());
		assertEquals("请选择城市，可多选", ShadowToast.getTextOfLatestToast());

		// the date picker opened without a date stands on 2015-1-1, which is past
		PopuActivity date = Robolectric.buildActivity(PopuActivity.class).setup().get();
		// With no date in its intent, the picker rejects the date it opens on. It stays open and
		// shows a dialog.
		AppTestSupport.tap(date.findViewById(R.id.actPopuSure));
		assertFalse(date.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Each call takes one start off the queue, so it fails if the last click started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The controller is returned so callers can pause, resume or recreate the activity.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Hands the popup's result to the screen that started it. */
	private static void returnResult(Activity caller, Activity popup) {
		// Only a finishing popup has its final result set.
		assertTrue(popup.isFinishing());
		// The popup's intent is passed so Robolectric can find the request code it was started
		// with.
		shadowOf(caller).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/** Drags the list's child at index from by its handle onto the child at index to. */
	private static void drag(DragSortListView list, int from, int to) {
		View row = list.getChildAt(from);
		View handle = row.findViewById(R.id.dateMoveCity);
		// The touch lands one pixel inside the handle's left edge and on its vertical middle, in
		// list coordinates.
		float x = row.getLeft() + handle.getLeft() + 1;
		float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
		// dy is the vertical distance from the dragged row to the target row.
		float dy = list.getChildAt(to).getTop() - row.getTop();
		long now = SystemClock.uptimeMillis();
		// Down, then a move by dy at +100 ms, then up at +200 ms make one drag gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The view that the adapter of list gives for the row that shows the text. */
	private static View cell(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no convert view builds a fresh row for each index, so rows off screen
			// are found too. Clicks go to that built view's own listeners.
			View view = list.getAdapter().getView(i, null, list);
			if (AppTestSupport.visibleTexts(view).contains(text)) {
				return view;
			}
		}
		// A missing row fails the test here, with the text it was looking for.
		throw new AssertionError("no row shows " + text);
	}
}
