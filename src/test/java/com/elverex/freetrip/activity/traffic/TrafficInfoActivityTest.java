/*
 * Drives the traffic screens of a saved demo journey through Robolectric, with WithBackend as the
 * base class, and checks the time-band filter of TrafficDataManager directly. The two screen tests
 * follow the same chain. openJourney stores and opens the journey, and leg taps a day's traffic
 * row and returns the intent for TrafficInfoActivity. From there the other-traffic list is opened
 * and a route is confirmed in TrafficInfoChoiceActivity. result then hands each finished screen's
 * result back to the screen that started it, innermost first. Robolectric starts no activity by
 * itself, so each started intent is read from the shadow and its activity is built by hand.
 */
package com.elverex.freetrip.activity.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.activity.map.WebViewJourneyDetailActivity;
import com.elverex.freetrip.util.traffic.TrafficConfig;
import com.elverex.freetrip.util.traffic.TrafficDataManager;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The traffic of a leg of the journey: its details, another train or flight chosen for it, booking and the transfer map. */
@RunWith(RobolectricTestRunner.class)
public class TrafficInfoActivityTest extends WithBackend {

	@Test
	public void anotherTrainIsChosenAfterAFilterAndASort() throws Exception {
		final JourneyAllActivity detail = openJourney();
		// day 4 goes by train from Bangkok to Chiang Mai
		Intent legIntent = leg(detail, 3, 0, "曼谷--清迈");
		// setup() takes the activity through create, start and resume, so the leg is on screen
		// before its texts are read.
		TrafficInfoActivity info = Robolectric.buildActivity(TrafficInfoActivity.class, legIntent).setup().get();
		assertTrue(texts(info).containsAll(Arrays.asList("RW947", "10:00", "华南蓬火车站", "清迈火车站")));

		AppTestSupport.tap(info.findViewById(R.id.trafficDetailsSelectOtherBtn));
		// getNextStartedActivityForResult removes the intent from the queue, so each start can be
		// read only once; the same intent is kept because it later keys the result that result()
		// sends back.
		Intent otherIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(ChoiceOtherTrafficActivityCommon.class.getName(), otherIntent.getComponent().getClassName());
		final ChoiceOtherTrafficActivityCommon other = Robolectric.buildActivity(ChoiceOtherTrafficActivityCommon.class, otherIntent)
				.setup().get();
		final ListView list = (ListView) other.findViewById(R.id.otherFlightsListView);
		// The other routes load asynchronously; the test waits until all 8 routes of the leg are
		// listed, since filtering a partial list would give a wrong count.
		AppTestSupport.waitUntil(other, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 8;
			}
		});

		// trains first, then the latest departure
		AppTestSupport.tap(other.findViewById(R.id.trafficChoiceFilterLayout));
		View filter = popup();
		ListView ways = (ListView) filter.findViewById(R.id.trafficFilterRightLv);
		// Clicking works by position only, so the label of row 2 is checked first; if the rows
		// moved, a different option would be applied.
		assertEquals("火车优先", AppTestSupport.visibleTexts(ways.getAdapter().getView(2, null, ways)).get(0));
		ways.performItemClick(null, 2, 2);
		filter.findViewById(R.id.trafficFilterSure).performClick();
		// The trains-first choice leaves 4 of the 8 routes.
		assertEquals(4, list.getAdapter().getCount());
		AppTestSupport.tap(other.findViewById(R.id.trafficChoiceSortLayout));
		ListView sorts = (ListView) popup().findViewById(R.id.trafficSortLv);
		// Row 1 of the sort list is departure time, shown with its later and earlier labels; after
		// the click the list runs latest first, with 18:00 at row 0 and 7:30 at row 3.
		assertEquals("[出发时间, 晚, 早]", AppTestSupport.visibleTexts(sorts.getAdapter().getView(1, null, sorts)).toString());
		sorts.performItemClick(null, 1, 1);
		assertEquals("[火车, 18:00, 华南蓬火车站, 22:45, 清迈火车站, 曼谷-清迈, 1,169]",
				AppTestSupport.visibleTexts(list.getAdapter().getView(0, null, list)).toString());
		assertEquals("[火车, 7:30, 华南蓬火车站, 12:15, 清迈火车站, 曼谷-清迈, 1,513]",
				AppTestSupport.visibleTexts(list.getAdapter().getView(3, null, list)).toString());

		// its details, confirmed, and put in place of the leg
		AppTestSupport.run(other, 300);
		// The first visible row is the 18:00 route, which the choice screen below must show as
		// RW143.
		AppTestSupport.tap(list.getChildAt(0));
		Intent choiceIntent = shadowOf(other).getNextStartedActivityForResult().intent;
		TrafficInfoChoiceActivity choice = Robolectric.buildActivity(TrafficInfoChoiceActivity.class, choiceIntent).setup().get();
		AppTestSupport.run(choice, 300);
		assertTrue(texts(choice).containsAll(Arrays.asList("RW143", "18:00", "确认更换")));
		// In the choice screen the same button id is the confirm button, and tapping it finishes
		// that screen.
		AppTestSupport.tap(choice.findViewById(R.id.trafficDetailsSelectOtherBtn));
		// Results travel back one screen at a time: first choice to list, then, after Replace,
		// list to the traffic screen.
		result(other, choiceIntent, choice);
		AppTestSupport.tap(other.findViewById(R.id.trafficDetailsReplaceBtn));
		result(info, otherIntent, other);
		AppTestSupport.run(info, 300);
		assertTrue(texts(info).contains("RW143"));

		// arriving at 22:45 is too late for the temple of that day
		AppTestSupport.tap(info.findViewById(R.id.trafficInfoComplete));
		// The complete tap shows a dialog, and getLatestDialog reads it; its first row must name
		// the day and the spot that clash with the late arrival.
		Dialog warn = ShadowDialog.getLatestDialog();
		ListView warnings = (ListView) warn.findViewById(R.id.warnDialogListView);
		assertTrue(AppTestSupport.visibleTexts(warnings.getAdapter().getView(0, null, warnings)).containsAll(
				Arrays.asList("Day4", "契迪龙寺")));
		// Saving through the warning still finishes the traffic screen with RESULT_OK, and that
		// result is what lets the journey detail take the new route.
		warn.findViewById(R.id.warnDialogSave).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		result(detail, legIntent, info);
		// The detail applies the result asynchronously, so the test polls until the first
		// scheduled spot of route index 3 (the fourth day) carries the code RW143.
		AppTestSupport.waitUntil(detail, new Callable<Boolean>() {
			public Boolean call() {
				ScheduledSpot station = detail.mTripManager.getJourney().getRoutes().get(3).getScheduledSpots().get(0);
				return "RW143".equals(station.getTrafficRoute().getCode());
			}
		});
	}

	@Test
	public void routeOnTheHourThatEndsATimeBandIsInTheNextBand() {
		TrafficConfig config = TrafficConfig.createDefault();
		config.getTrafficDepTimeFilter().get(1).setIsChecked(true); // leaves 12-20
		config.getTrafficArrTimeFilter().get(2).setIsChecked(true); // arrives 20-4
		// createFilterConfig runs after both checks are set and before sortAndFilter reads the
		// config.
		config.createFilterConfig();
		TrafficDataManager routes = new TrafficDataManager();
		// leaves at 12:00 and arrives at 20:00
		routes.onHttpRequestSuccess(0, 0, "[{\"departureTime\":43200000,\"arriveTime\":72000000}]", null);
		// Exactly one route must survive: 12:00 counts in the 12-20 departure band, and 20:00 is
		// not in 12-20 but in 20-4.
		assertEquals(1, routes.sortAndFilter(config).size());
	}

	@Test
	public void flightIsBookedAndATransferShownOnTheMap() throws Exception {
		JourneyAllActivity detail = openJourney();
		// the flight home on the last day
		Intent legIntent = leg(detail, 5, 1, "清迈--北京");
		final TrafficInfoActivity info = Robolectric.buildActivity(TrafficInfoActivity.class, legIntent).setup().get();
		AppTestSupport.run(info, 300);
		assertTrue(texts(info).contains("MN815"));
		info.findViewById(R.id.airInfoTextBooking).performClick();
		// The booking screen starts later and without a result, so the test polls with
		// peekNextStartedActivity, which leaves the intent queued, before getNextStartedActivity
		// takes it.
		AppTestSupport.waitUntil(info, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(info).peekNextStartedActivity() != null;
			}
		});
		Intent booking = shadowOf(info).getNextStartedActivity();
		assertEquals(BookingTicketActivity.class.getName(), booking.getComponent().getClassName());
		String url = booking.getStringExtra("key_url");
		// The URL must carry the departure city percent-encoded, the flight code and a one-way
		// type; the URL itself is the failure message.
		assertTrue(url, url.contains("from=%E6%B8%85%E8%BF%88") && url.contains("flight=MN815") && url.contains("type=oneWay"));

		// by train to Bangkok and from there by air, with the way from the station to the airport on the map
		AppTestSupport.tap(info.findViewById(R.id.trafficDetailsSelectOtherBtn));
		Intent otherIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		final ChoiceOtherTrafficActivityCommon other = Robolectric.buildActivity(ChoiceOtherTrafficActivityCommon.class, otherIntent)
				.setup().get();
		final ListView list = (ListView) other.findViewById(R.id.otherFlightsListView);
		AppTestSupport.waitUntil(other, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		// railAir ends as the index of the last route that has two trips and whose first trip has
		// transportation 1011; it stays -1 when no route matches.
		int railAir = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TrafficRoute route = (TrafficRoute) list.getAdapter().getItem(i);
			if (route.getTrips().size() == 2 && route.getTrips().get(0).getTransportation() == 1011) {
				railAir = i;
			}
		}
		list.performItemClick(null, railAir, railAir);
		Intent choiceIntent = shadowOf(other).getNextStartedActivityForResult().intent;
		TrafficInfoChoiceActivity choice = Robolectric.buildActivity(TrafficInfoChoiceActivity.class, choiceIntent).setup().get();
		AppTestSupport.tap(choice.findViewById(R.id.trafficDetailsSelectOtherBtn));
		result(other, choiceIntent, choice);
		AppTestSupport.tap(other.findViewById(R.id.trafficDetailsReplaceBtn));
		result(info, otherIntent, other);
		// The transfer strip appears only after the traffic screen lays out the new two-trip
		// route, so transfer() is polled rather than read once.
		AppTestSupport.waitUntil(info, new Callable<Boolean>() {
			public Boolean call() {
				return transfer(info) != null;
			}
		});
		// The strip's parent row holds the distance and drive time of the way between the two
		// stations.
		ViewGroup row = (ViewGroup) transfer(info).getParent();
		assertTrue(AppTestSupport.visibleTexts(row).contains("25.7公里  驾车 51分钟"));
		transfer(info).performClick();
		Intent mapIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(WebViewJourneyDetailActivity.class.getName(), mapIntent.getComponent().getClassName());
		// The map gets both ends of the transfer as serialized Spot extras: the station where the
		// first trip ends and the airport where the second trip starts.
		assertEquals("华南蓬火车站", ((Spot) mapIntent.getSerializableExtra("selfSpot")).getTitle());
		assertEquals("曼谷素万那普国际机场", ((Spot) mapIntent.getSerializableExtra("otherSpot")).getTitle());
		final WebViewJourneyDetailActivity map = Robolectric.buildActivity(WebViewJourneyDetailActivity.class, mapIntent).setup().get();
		// The map screen works out its own drive, 36.0 km against the row's 25.7 km, so the test
		// waits for the map's own figure.
		AppTestSupport.waitUntil(map, new Callable<Boolean>() {
			public Boolean call() {
				return texts(map).contains("驾车:36.0公里,约1小时12分钟");
			}
		});
	}

	/** The server's demo journey, kept on the device and opened from My journeys. */
	private static JourneyAllActivity openJourney() throws Exception {
		// The journey is opened as a personal one, keyed by the stored uuid, with -1 passed as the
		// journey id.
		String uuid = AppTestSupport.storeDemoJourney();
		Intent intent = new Intent();
		intent.putExtra(JourneyAllActivity.KEY_IN_TYPE, JourneyAllActivity.TYPE_PERSONAL);
		intent.putExtra(JourneyAllActivity.KEY_JOURNEY_UUID, uuid);
		intent.putExtra(JourneyAllActivity.KEY_JOURNEY_ID, -1L);
		final JourneyAllActivity detail = AppTestSupport.openJourney(intent);
		return detail;
	}

	/** Taps the traffic of the day's leg in the journey detail; returns the intent of the traffic screen. */
	private static Intent leg(JourneyAllActivity detail, int day, int spot, String title) throws Exception {
		ExpandableListView days = (ExpandableListView) detail.findViewById(R.id.imageTextExpandable);
		// Selecting with expand set to true opens the day and brings the spot into view, and the
		// 300 ms run lets the rows lay out before they are searched.
		days.setSelectedChild(day, spot, true);
		AppTestSupport.run(detail, 300);
		View row = null;
		// Only rows that are laid out are children, so the row is found by its visible title; if
		// several rows match, the last one is kept.
		for (int i = 0; i < days.getChildCount(); i++) {
			if (AppTestSupport.visibleTexts(days.getChildAt(i)).contains(title)) {
				row = days.getChildAt(i);
			}
		}
		assertNotNull(title, row);
		row.findViewById(R.id.imageTextBigTrafficDetails).performClick();
		// The traffic screen is started for a result, so its intent comes from the for-result
		// queue; the plain start of the same screen is drained next, so later plain-start checks
		// on the detail do not see it.
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(TrafficInfoActivity.class.getName(), intent.getComponent().getClassName());
		// the same start, in the list of all starts
		shadowOf(detail).getNextStartedActivity();
		return intent;
	}

	/** The way between the stations of two trips in the traffic screen's first row, when it shows. */
	private static View transfer(TrafficInfoActivity info) {
		// Only the direct children of the first row are searched. Before layout the row is null,
		// which gives null and keeps the caller waiting.
		ListView trips = (ListView) info.findViewById(R.id.trafficDetailsList);
		ViewGroup row = (ViewGroup) trips.getChildAt(0);
		for (int i = 0; row != null && i < row.getChildCount(); i++) {
			View strip = row.getChildAt(i);
			if (strip.getId() == R.id.smallTrafficLinear && strip.getVisibility() == View.VISIBLE) {
				return strip;
			}
		}
		return null;
	}

	private static View popup() {
		// The latest popup of the application is the one the last tap opened; asserting that it is
		// showing makes a stale popup fail the test.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private static List<String> texts(Activity activity) {
		// Reads the activity's own window only, and a dialog has a window of its own.
		return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void result(Activity to, Intent request, Activity from) {
		// The sender must already be finishing, so a tap that did not close it fails here instead
		// of passing on a stale result.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
