/*
 * Fills the custom-trip form of TravelCustomServiceActivity, opened as from a journey's details,
 * and taps send. Before each test the static mStrJourney is set to a six-day journey as JSON, and
 * after each test the wechat.profile property is cleared. A guest is taken through a sign-in with
 * the profile given in that property, after which the screen finishes with a success toast. A
 * signed-in user who leaves the name empty gets an error toast, and the screen stays open.
 */
package com.elverex.freetrip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Asking for a custom trip: sign-in first, then the request sent; a form missing the name is refused. */
@RunWith(RobolectricTestRunner.class)
public class TravelCustomServiceActivityTest extends WithBackend {

	@Before
	public void journeyFromBooking() {
		Journey journey = new Journey();
		journey.setJourneyId(7);
		journey.setJourneyName("曼谷芭提雅六日");
		journey.setDayCount(6);
		// The journey is handed over through a static field, so it must be set before open builds
		// the activity.
		TravelCustomServiceActivity.mStrJourney = JsonUtils.bean2json(journey);
	}

	@After
	public void clearWechat() {
		// Cleared so that a profile set by one test cannot sign in the user of another.
		System.clearProperty("wechat.profile");
	}

	/**
	 * Builds the screen as opened from journey details and fills in name and phone as given. The
	 * trips field always gets the same text.
	 */
	private TravelCustomServiceActivity open(String name, String phone) {
		Intent intent = new Intent().putExtra(TravelCustomServiceActivity.KEY_IN_TYPE, TravelCustomServiceActivity.KEY_IN_JOURNEY_DETAILS);
		TravelCustomServiceActivity custom = Robolectric.buildActivity(TravelCustomServiceActivity.class, intent).setup().get();
		((EditText) custom.findViewById(R.id.travelCustomNameEdit)).setText(name);
		((EditText) custom.findViewById(R.id.travelCustomPhoneEdit)).setText(phone);
		((EditText) custom.findViewById(R.id.travelCustomTripsEdit)).setText("想多安排海岛");
		return custom;
	}

	@Test
	public void requestSentAfterSignIn() throws Exception {
		// No account is saved in this test, so tapping send first asks for a sign-in, which is
		// answered with this profile. Its headimgurl is left empty.
		System.setProperty("wechat.profile", "unionid=o6_wx3003,nickname=周周,headimgurl=,sex=0,city=Hangzhou,country=CN,language=zh_CN");
		final TravelCustomServiceActivity custom = open("周先生", "13800138000");
		AppTestSupport.tap(custom.findViewById(R.id.travelCustomSendJourney));
		AppTestSupport.signInWithWechat(custom);
		AppTestSupport.waitUntil(custom, new Callable<Boolean>() {
			public Boolean call() {
				return custom.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestWithoutNameRefused() throws Exception {
		Account account = new Account();
		account.setAccountId(42);
		// A saved account makes the user signed in, so it is the empty name that stops the
		// request.
		SPUtilsLoginStatus.setUserInfo(account);
		TravelCustomServiceActivity custom = open("", "13800138000");
		AppTestSupport.tap(custom.findViewById(R.id.travelCustomSendJourney));
		AppTestSupport.run(custom, 500);
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(custom.isFinishing());
	}
}
