/*
 * Opens JourneyAllActivity through AppTestSupport.openJourney with the extras used by My journeys,
 * the hot lines and a push message, against the backend's sample journeys. The tests read the day
 * list as visible text and click the header and bottom buttons. Each started intent is checked
 * with next, and the next screen is built from that intent when its content matters. Answers from
 * other screens are fed back with receiveResult, as for a changed flight and an adopted
 * restaurant. Several tests read or change the journey that mTripManager holds, and signIn saves
 * the account that separates a user from a guest.
 */
package com.elverex.freetrip.activity.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.map.ImageTextBigMapActivity;
import com.elverex.freetrip.activity.poidetails.RestaurantPOIDetailsActivity;
import com.elverex.freetrip.activity.share.ShareJourneyActivity;
import com.elverex.freetrip.activity.traffic.TrafficInfoActivity;
import com.elverex.freetrip.db.model.DBJourney;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTaskSync;
import com.elverex.freetrip.push.handler.JourneyEventHandler;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.MapWebView;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.PushMessage;
import com.up.freetrip.domain.traffic.TrafficRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Viewing a journey: from My journeys, from a proposal and from a push message, and what the screen leads on to. */
@RunWith(RobolectricTestRunner.class)
public class JourneyAllActivityTest extends WithBackend {

	@Test
	public void myJourneyShowsDaysSpotsAndTraffic() throws Exception {
		// My journeys opens a journey of the signed-in user that this device does not hold
		signIn();
		final JourneyAllActivity detail = AppTestSupport.openJourney(personal(9001));
		final ExpandableListView days = (ExpandableListView) detail.findViewById(R.id.imageTextExpandable);
		// One group per day of the six-day journey.
		assertEquals(6, days.getExpandableListAdapter().getGroupCount());
		List<String> first = AppTestSupport.visibleTexts(days);
		assertTrue(first.toString(), first.contains("寺庙与美食一次看够") && first.contains("Day1") && first.contains("北京--曼谷")
				&& first.contains("航班CW612"));
		assertTrue(AppTestSupport.visibleTexts(detail.findViewById(R.id.journeyDetailFrontCover)).contains("曼谷-清迈6日经典游"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnShareJourneyLinear).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btnCollectionJourneyLinear).getVisibility());

		// the second day: its spots and their pictures
		days.setSelectedGroup(1);
		AppTestSupport.waitUntil(detail, new Callable<Boolean>() {
			public Boolean call() {
				View spot = row(days, "大皇宫");
				return spot != null && ((ViewPager) spot.findViewById(R.id.imageTextSpotViewPager)).getAdapter().getCount() == 3;
			}
		});
		assertTrue(AppTestSupport.visibleTexts(days).contains("Day2"));

		// a day left without its hotel, before a day that starts with a flight landing at two at night: no hotel to recommend
		List<Route> routes = detail.mTripManager.getJourney().getRoutes();
		List<ScheduledSpot> second = routes.get(1).getScheduledSpots();
		// Drops the second day's last spot and puts the first day's first two spots at the head of
		// the third day. The first of those has a traffic route, whose arrival is set to 2 *
		// 3600000 = 7,200,000 ms, two hours after midnight.
		second.remove(second.size() - 1);
		List<ScheduledSpot> third = routes.get(2).getScheduledSpots();
		third.addAll(0, routes.get(0).getScheduledSpots().subList(0, 2));
		third.get(0).getTrafficRoute().setArriveTime(2 * 3600000L);
		// Day 2 must still have one row per remaining spot, with no hotel row added.
		assertEquals(second.size(), days.getExpandableListAdapter().getChildrenCount(1));
	}

	@Test
	public void detailOpensMapGuideAndTheNextScreens() throws Exception {
		signIn();
		final JourneyAllActivity detail = AppTestSupport.openJourney(personal(9001));
		Journey journey = detail.mTripManager.getJourney();

		detail.findViewById(R.id.journeyDetailHeaderTxtMap).performClick();
		Intent mapIntent = next(detail, ImageTextBigMapActivity.class);
		// The map opens at position 0, the first day.
		assertEquals(0, mapIntent.getIntExtra(ImageTextBigMapActivity.KEY_POSITION_IMAGE_TEXT, -1));
		ImageTextBigMapActivity map = Robolectric.buildActivity(ImageTextBigMapActivity.class, mapIntent).setup().get();
		MapWebView mapView = (MapWebView) map.findViewById(R.id.act_journey_big_map_mapView);
		// the first day is drawn into the map page
		assertTrue(AppTestSupport.visibleTexts(map.getWindow().getDecorView()).contains("Day1"));
		// The map content is pushed into the web view as a javascript: URL.
		assertTrue(shadowOf(mapView).getLastLoadedUrl().startsWith("javascript:"));

		detail.findViewById(R.id.journeyDetailHeaderTxtBooking).performClick();
		Intent guideIntent = next(detail, JouerneyDetailCountryRaidersActivity.class);
		// The guide's city id arrives in the KEY_CITY_ID extra. The sample journey gives 1101.
		assertEquals(1101, guideIntent.getLongExtra(JouerneyDetailCountryRaidersActivity.KEY_CITY_ID, -1));
		final JouerneyDetailCountryRaidersActivity guide = Robolectric.buildActivity(JouerneyDetailCountryRaidersActivity.class,
				guideIntent).setup().get();
		AppTestSupport.waitUntil(guide, new Callable<Boolean>() {
			public Boolean call() {
				return AppTestSupport.visibleTexts(guide.getWindow().getDecorView()).contains("泰国旅游局官方网站");
			}
		});

		detail.findViewById(R.id.journeyAllEditJourney).performClick();
		next(detail, JourneyEditExActivity.class);
		// Edit and booking both receive the same journey JSON that the trip manager holds, through
		// static fields of the next screens.
		assertEquals(detail.mTripManager.getmJourneyJson(), JourneyEditExActivity.journeyStr);
		AppTestSupport.tapGuarded(detail, detail.findViewById(R.id.journeyAllBooking));
		next(detail, JourneyBookingActivity.class);
		assertEquals(detail.mTripManager.getmJourneyJson(), JourneyBookingActivity.mJourneyStr);
		detail.findViewById(R.id.journeyAllBtnShareWeixin).performClick();
		assertEquals(8241, next(detail, ShareJourneyActivity.class).getIntExtra(ShareJourneyActivity.AUTO_SHARE_TYPE, -1));

		// the flight of day 1, and another flight chosen there: its stations are fetched and put in the day
		ExpandableListView days = (ExpandableListView) detail.findViewById(R.id.imageTextExpandable);
		// Finds day 1's flight row by its route text and clicks its details button.
		row(days, "北京--曼谷").findViewById(R.id.imageTextBigTrafficDetails).performClick();
		Intent trafficIntent = next(detail, TrafficInfoActivity.class);
		TrafficRoute flight = (TrafficRoute) trafficIntent.getSerializableExtra(TrafficInfoActivity.KEY_TRAFFICROUTE);
		assertEquals(flight, journey.getRoutes().get(0).getScheduledSpots().get(0).getTrafficRoute());
		// The traffic screen receives the journey's departure time in KEY_ARR_TIME.
		assertEquals(journey.getDepartureDateTime(), trafficIntent.getLongExtra(TrafficInfoActivity.KEY_ARR_TIME, -1));
		// Answers the traffic screen with the same flight. The detail still asks to re-edit the
		// journey and sets mIsEdit.
		shadowOf(detail).receiveResult(trafficIntent, Activity.RESULT_OK,
				new Intent().putExtra(TrafficInfoActivity.KEY_FLIGHT_TRIP, flight));
		AppTestSupport.waitUntil(detail, new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing()
						&& AppTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains("更换大交通需要重新编辑行程，是否前往编辑？");
			}
		});
		assertTrue(detail.mIsEdit);
	}

	@Test
	public void recommendedDinnerIsAdoptedIntoItsDay() throws Exception {
		signIn();
		final JourneyAllActivity detail = AppTestSupport.openJourney(personal(9004));
		final ExpandableListView days = (ExpandableListView) detail.findViewById(R.id.imageTextExpandable);
		// the dinner proposed on the second day after its fourth place, 明治神宫
		days.setSelectedChild(1, 3, true);
		AppTestSupport.run(detail, 1000);
		// Taps the first restaurant card in the dinner row's RecyclerView.
		AppTestSupport.tap(((RecyclerView) dinner(days).findViewById(R.id.imageTextRecommendFoodDinner)).getChildAt(0));
		Intent detailIntent = next(detail, RestaurantPOIDetailsActivity.class);
		// The restaurant arrives in the poiObj extra, and its poiId is what placeOf looks for
		// later.
		Spot restaurant = (Spot) detailIntent.getSerializableExtra("poiObj");
		RestaurantPOIDetailsActivity card = Robolectric.buildActivity(RestaurantPOIDetailsActivity.class, detailIntent).setup().get();
		AppTestSupport.run(card, 300);
		AppTestSupport.tap(card.findViewById(R.id.poiDetailBtnAdopt));
		assertEquals("已采用", ShadowToast.getTextOfLatestToast());
		assertEquals(JourneyDetailFragment.RESP_CODE_ADOPT_RESTAURANT, shadowOf(card).getResultCode());

		// Hands the card's result code and intent to the detail, as onActivityResult would.
		shadowOf(detail).receiveResult(detailIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		// [1, 4] means day index 1 and place index 4, right after the fourth place at index 3.
		assertEquals("[1, 4]", Arrays.toString(placeOf(detail, restaurant)));
		// kept on 返回, in the same place when My journeys opens the journey again
		detail.findViewById(R.id.journeyAllActivityBack).performClick();
		// Opening the journey again must show the restaurant in the same place, so the change was
		// saved when the detail closed.
		assertEquals("[1, 4]", Arrays.toString(placeOf(AppTestSupport.openJourney(personal(9004)), restaurant)));
	}

	/** The row on screen that proposes restaurants for dinner. */
	private static View dinner(ExpandableListView days) {
		// Searches only the rows now laid out in the list and returns the first whose dinner cards
		// are shown.
		for (int i = 0; i < days.getChildCount(); i++) {
			View cards = days.getChildAt(i).findViewById(R.id.imageTextRecommendFoodDinner);
			if (cards != null && cards.isShown()) {
				return days.getChildAt(i);
			}
		}
		throw new AssertionError("no dinner proposed on screen");
	}

	/** The day and the place in it of a spot of the journey. */
	private static int[] placeOf(JourneyAllActivity detail, Spot spot) {
		// Matches by poiId and skips scheduled spots that have no spot. Day and index are both
		// zero-based.
		List<Route> routes = detail.mTripManager.getJourney().getRoutes();
		for (int day = 0; day < routes.size(); day++) {
			List<ScheduledSpot> spots = routes.get(day).getScheduledSpots();
			for (int i = 0; i < spots.size(); i++) {
				if (spots.get(i).getSpot() != null && spots.get(i).getSpot().getPoiId() == spot.getPoiId()) {
					return new int[] { day, i };
				}
			}
		}
		throw new AssertionError(spot.getTitle() + " not in the journey");
	}

	@Test
	public void proposalIsReadOnlyAndAGuestSignsInToKeepIt() throws Exception {
		// as the hot lines open a proposed journey
		Intent intent = new Intent();
		intent.putExtra("journey_id", 9004L);
		intent.putExtra("in_type", 1);
		JourneyAllActivity detail = AppTestSupport.openJourney(intent);
		assertTrue(AppTestSupport.visibleTexts(detail.findViewById(R.id.imageTextExpandable)).contains("乘新干线玩转两大城市"));
		assertEquals(View.GONE, detail.findViewById(R.id.journeyAllEditJourney).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btnShareJourneyLinear).getVisibility());
		// The proposal is shown as a copy with id -1, not under 9004.
		assertEquals(-1, detail.mTripManager.getJourney().getJourneyId());
		// the copy is kept on the device under the proposal's id, so the next opening needs no request
		AppTestSupport.waitUntil(detail, new Callable<Boolean>() {
			public Boolean call() {
				return DBJourney.getJourneyById(9004) != null;
			}
		});

		// a guest with three journeys on the device must sign in to keep one more
		for (int i = 0; i < 3; i++) {
			Journey kept = DBJourney.getJourneyById(9004);
			kept.setUuId(UUID.randomUUID().toString());
			DBUserJourneyUtils.getInstance().saveUserJourney(kept);
		}
		detail.findViewById(R.id.btnCollectionJourneyLinear).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		login.findViewById(R.id.loginDialogBtn).performClick();
		// The login button starts an activity for result with request code 11536.
		assertEquals(11536, shadowOf(detail).getNextStartedActivityForResult().requestCode);

		// Once signed in, the same button goes straight to the settings screen, which receives the
		// copy, still with id -1, through a static field.
		signIn();
		detail.findViewById(R.id.btnCollectionJourneyLinear).performClick();
		next(detail, JourneyAllSettingActivity.class);
		assertEquals(-1, JourneyAllSettingActivity.mStaticJourney.getJourneyId());
		assertEquals("东京-大阪6日游", JourneyAllSettingActivity.mStaticJourney.getJourneyName());
	}

	@Test
	public void pushMessageOpensItsJourney() throws Exception {
		PushMessage message = new PushMessage();
		message.setPushId(9104);
		message.setType(1005);
		message.setPushTargetType(2004);
		// JourneyEventHandler builds the intent from the message, and the screen shows the journey
		// with its keep button visible and its share button hidden.
		JourneyAllActivity detail = AppTestSupport.openJourney(new JourneyEventHandler(RuntimeEnvironment.getApplication(), message).getIntent());
		assertEquals("东京-大阪6日游", detail.mTripManager.getJourney().getJourneyName());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnCollectionJourneyLinear).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btnShareJourneyLinear).getVisibility());
	}

	@Test
	public void failedLoadLeavesNoJourneyAndDeletedOneIsRemoved() throws Exception {
		signIn();
		// no such journey on the server: nothing to show, and sharing answers that it is still loading
		final JourneyAllActivity missing = Robolectric.buildActivity(JourneyAllActivity.class, personal(424242)).setup().get();
		// Only the loading view going away is awaited, because no journey arrives for id 424242.
		AppTestSupport.waitUntil(missing, new Callable<Boolean>() {
			public Boolean call() {
				return missing.findViewById(R.id.journeyAllLoadingView).getVisibility() == View.GONE;
			}
		});
		assertNull(missing.mTripManager.getJourney());
		assertEquals(0, missing.mViewPager.getAdapter().getCount());
		// With no journey loaded, sharing shows a waiting message in a dialog and starts nothing.
		missing.findViewById(R.id.journeyAllBtnShareFriend).performClick();
		assertTrue(AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("行程正在加载中，请稍候"));
		assertNull(shadowOf(missing).getNextStartedActivity());

		// a journey deleted on another device: the screen says so and goes to My journeys
		HttpDataTaskSync remove = new HttpDataTaskSync(HttpConnection.HttpMethod.GET, "/journey/journeys/remove",
				RuntimeEnvironment.getApplication(), 0);
		remove.addParam("journeyIds", "[9002]");
		assertEquals(200, remove.execute().getHttpCode());
		final JourneyAllActivity deleted = Robolectric.buildActivity(JourneyAllActivity.class, personal(9002)).setup().get();
		AppTestSupport.waitUntil(deleted, new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing()
						&& AppTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains("该行程已被删除");
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.button_moddle).performClick();
		// The dialog's middle button leads to MainActivity with mPreIndex 3.
		assertEquals(3, next(deleted, MainActivity.class).getIntExtra("mPreIndex", -1));
	}

	private static void signIn() {
		// Saves account 77 as the signed-in user. Tests that need a guest leave this out.
		Account account = new Account();
		account.setAccountId(77);
		account.setAlias("小明");
		SPUtilsLoginStatus.setUserInfo(account);
	}

	/** The intent with which My journeys opens a journey. */
	private static Intent personal(long journeyId) {
		Intent intent = new Intent();
		// in_type 0 with the journey id. Proposals use the same keys with in_type 1.
		intent.putExtra("in_type", 0);
		intent.putExtra("journey_id", journeyId);
		return intent;
	}

	private static Intent next(Activity from, Class<?> type) {
		// Takes the next started intent, so each call consumes one in start order, and fails
		// unless that intent targets the given class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The row of the list on screen that shows the text. */
	private static View row(ExpandableListView list, String text) {
		// Searches only the rows laid out on screen and returns null when none shows the text. The
		// wait callers treat null as not ready yet.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppTestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
