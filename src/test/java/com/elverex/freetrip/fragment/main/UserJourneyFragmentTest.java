/*
 * Exercises the fourth MainActivity tab and the local journey store behind it. Journeys are
 * written through DBUserJourneyUtils, the tab is opened by passing TAB_IDX_ME under PREINDEX, and
 * waitUntil polls the tab's visible texts until the expected rows show. The tests cover opening
 * and deleting a row, JourneyUtils.scanningUserJourney giving a new journey a server id, and a
 * round trip in which local journeys are uploaded, wiped from the phone and brought back by
 * onRefresh. signIn runs before each test, and the last test calls it again once an access token
 * exists.
 */
package com.elverex.freetrip.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.util.TokenUtils;
import com.elverex.freetrip.util.UserInfoUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

/** My journeys (the fourth tab): the local list with the demo journey, a delete, the upload of a new journey and the download of the account's. */
@RunWith(RobolectricTestRunner.class)
public class UserJourneyFragmentTest extends WithBackend {

	/**
	 * An Account with id 4242 and the alias 小游 is stored through SPUtilsLoginStatus;
	 * deletedJourneyLeavesTheList later expects that alias on screen and the sign-in prompt
	 * absent.
	 */
	@Before
	public void signIn() {
		Account account = new Account();
		account.setAccountId(4242);
		account.setAlias("小游");
		SPUtilsLoginStatus.setUserInfo(account);
	}

	@Test
	public void deletedJourneyLeavesTheList() throws Exception {
		Journey mine = journey("我的东京行", 880001);
		// A positive id makes journey() set modify to 0, so this record starts out unlike the
		// unsent journeys in the other tests.
		DBUserJourneyUtils.getInstance().saveUserJourney(mine);

		Intent intent = new Intent().putExtra(MainActivity.PREINDEX, MainActivity.TAB_IDX_ME);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Entry 3 of getFragments() is cast to UserJourneyFragment, and the cast fails if any
		// other fragment sits at that index.
		final UserJourneyFragment tab = (UserJourneyFragment) main.getSupportFragmentManager().getFragments().get(3);
		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				// Calling contains on the toString of all texts finds "(范例)" even inside a longer
				// title. The wait ends only when the saved journey, a marked row and the unread
				// count 3 are all shown.
				return AppTestSupport.visibleTexts(tab.getView()).contains("我的东京行")
						&& AppTestSupport.visibleTexts(tab.getView()).toString().contains("(范例)")
						// the mail icon carries the unread count of the message centre
						&& "3".equals(((TextView) tab.getView().findViewById(R.id.fragmentSetUpEmailCount)).getText().toString());
			}
		});
		assertTrue(AppTestSupport.visibleTexts(tab.getView()).contains("小游"));
		assertFalse(AppTestSupport.visibleTexts(tab.getView()).contains(main.getString(R.string.string_click_login)));
		// Two journeys means the saved one plus the marked row; after the delete, the table count
		// of 1 and "1个行程" leave only that marked row.
		assertTrue(AppTestSupport.visibleTexts(tab.getView()).contains("2个行程"));

		// a tap on the row opens the journey
		rowOf(tab.getView(), "我的东京行").performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(JourneyAllActivity.class.getName(), open.getComponent().getClassName());
		// The opened screen gets the journey by its UUID under the "journey_Uuid" extra, not by
		// its numeric id.
		assertEquals(mine.getUuId(), open.getStringExtra("journey_Uuid"));

		// the row's more button opens the share/delete popup; delete asks the server first
		rowOf(tab.getView(), "我的东京行").findViewById(R.id.iv_userjourney_more_btn).performClick();
		// As in pick elsewhere, the popup is taken as the application's latest popup window, so it
		// must be read right after the more button is clicked.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.deleteJourney).performClick();
		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				return !AppTestSupport.visibleTexts(tab.getView()).contains("我的东京行");
			}
		});
		assertEquals(main.getString(R.string._user_journey_delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, DBUserJourneyUtils.getInstance().getUserJourneyTableCount());
		assertTrue(AppTestSupport.visibleTexts(tab.getView()).contains("1个行程"));
	}

	@Test
	public void newJourneyIsUploaded() throws Exception {
		// An id of -1 makes journey() set modify to 1, which sets this record apart from one saved
		// with a server id.
		final Journey mine = journey("新行程", -1);
		DBUserJourneyUtils.getInstance().saveUserJourney(mine);

		// The scan runs with no activity, so waitUntil gets null and polls the store until the
		// journey's id there turns positive.
		JourneyUtils.scanningUserJourney();
		AppTestSupport.waitUntil(null, new Callable<Boolean>() {
			public Boolean call() {
				return DBUserJourneyUtils.getInstance().getJourneyIdByUuid(mine.getUuId()) > 0;
			}
		});
		// After the upload nothing is left to send, modify is back to 0, and the stored record
		// keeps its name while gaining a positive id.
		assertTrue(DBUserJourneyUtils.getInstance().getUploadJourney().isEmpty());
		Journey stored = DBUserJourneyUtils.getInstance().getJourneyByUUID(mine.getUuId());
		assertEquals("新行程", stored.getJourneyName());
		assertEquals(0, stored.getModify());
		assertFalse(stored.getJourneyId() <= 0);
	}

	@Test
	public void theSampleAndNewJourneysBecomeTheAccountsAndComeBack() throws Exception {
		// signed in with the token that the backend gave this phone
		AppTestSupport.waitUntil(null, new Callable<Boolean>() {
			// signIn runs a second time only after a token exists, and initUserInfoToken is then
			// called with the application, before the tab is opened.
			public Boolean call() {
				return TokenUtils.getAccessToken(RuntimeEnvironment.getApplication()) != null;
			}
		});
		signIn();
		UserInfoUtils.initUserInfoToken(RuntimeEnvironment.getApplication());
		Intent intent = new Intent().putExtra(MainActivity.PREINDEX, MainActivity.TAB_IDX_ME);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		final UserJourneyFragment tab = (UserJourneyFragment) main.getSupportFragmentManager().getFragments().get(3);
		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				// The marked sample title must show here; after the round trip the same name must
				// appear without the marker.
				return AppTestSupport.visibleTexts(tab.getView()).contains("曼谷-清迈6日经典游(范例)");
			}
		});
		final Journey mine = journey("大阪三日", -1);
		DBUserJourneyUtils.getInstance().saveUserJourney(mine);
		JourneyUtils.scanningUserJourney();
		// the sample is uploaded with the account's new journeys
		AppTestSupport.waitUntil(null, new Callable<Boolean>() {
			public Boolean call() {
				return DBUserJourneyUtils.getInstance().getUploadJourney().isEmpty();
			}
		});

		// the phone loses its copies; a refresh of the list brings the account's journeys back, the sample as an ordinary one
		for (Journey j : DBUserJourneyUtils.getInstance().getJourneySummary(0, 10)) {
			DBUserJourneyUtils.getInstance().deleteJourneyByUUID(j.getUuId());
		}
		tab.onRefresh();
		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				// containsAll needs the exact text "曼谷-清迈6日经典游", so the marked title from before
				// does not satisfy this wait.
				return AppTestSupport.visibleTexts(tab.getView()).containsAll(Arrays.asList("大阪三日", "曼谷-清迈6日经典游"));
			}
		});
		// The downloaded copy is stored under the new journey's original UUID with a positive id.
		assertTrue(DBUserJourneyUtils.getInstance().getJourneyIdByUuid(mine.getUuId()) > 0);
	}

	/**
	 * modify is 0 for a positive id and 1 otherwise. Departure is 40 days ahead: 40 * 24 *
	 * 3600000L = 3,456,000,000 ms, which is above Integer.MAX_VALUE, so the L suffix keeps the
	 * product in long. Routes start as an empty list.
	 */
	private static Journey journey(String name, long journeyId) {
		Journey j = new Journey();
		j.setJourneyId(journeyId);
		j.setUuId(UUID.randomUUID().toString());
		j.setJourneyName(name);
		j.setDayCount(2);
		j.setNightCount(1);
		j.setModify(journeyId > 0 ? 0 : 1);
		j.setCreateTime(System.currentTimeMillis());
		j.setModifyTime(System.currentTimeMillis());
		j.setDepartureDateTime(System.currentTimeMillis() + 40 * 24 * 3600000L);
		j.setRoutes(new ArrayList<Route>());
		return j;
	}

	/** The list row (a direct child of the recycler) that holds the given text. */
	private static View rowOf(View root, String text) {
		// The text must be shown somewhere inside the recycler. If find returns null, the first
		// getParent call throws NullPointerException.
		View found = find(root, text);
		while (!(found.getParent() instanceof android.support.v7.widget.RecyclerView)) {
			found = (View) found.getParent();
		}
		return found;
	}

	/**
	 * Searches depth-first in child order and returns the first TextView whose whole text equals
	 * the given one; it returns null if none does.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
