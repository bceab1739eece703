/*
 * Covers WeChat sign-in on a cleared phone. In the first case, the test saves a guest journey,
 * sets a WeChat profile, and taps the account icon on the fourth home tab. It then checks the
 * stored sign-in, the user id, that the guest journey is still there, and that the nickname is
 * shown. In the second case, no profile is set, so the sign-in screen shows a toast and stays open
 * without a result.
 */
package com.elverex.freetrip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.journey.Journey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** WeChat sign-in from My journeys: the account stored and shown, the guest's journeys kept; no WeChat client refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithBackend {

	@After
	public void clearWechat() {
		// This runs after each test, so the second case always starts with no profile, even when
		// the first case fails.
		System.clearProperty("wechat.profile");
	}

	@Test
	public void signInFromMyJourneysShowsTheAccount() throws Exception {
		Journey guestJourney = new Journey();
		guestJourney.setUuId("guest-journey");
		guestJourney.setJourneyName("东京五日");
		DBUserJourneyUtils.getInstance().saveUserJourney(guestJourney);
		System.setProperty("wechat.profile", "unionid=o6_wx1001,nickname=小林,headimgurl=,sex=2,city=Shanghai,country=CN,language=zh_CN");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.run(main, 300);
		// Index 3 is the UserJourneyFragment, in the order that InitialActivityTest checks.
		Fragment me = main.getSupportFragmentManager().getFragments().get(3);
		me.getView().findViewById(R.id.meJourneyIcon).performClick();
		AppTestSupport.signInWithWechat(main);
		assertTrue(SPUtilsLoginStatus.isLogin());
		// The expected id is the unionid's hashCode with its sign dropped, worked out here in the
		// same way.
		assertEquals(Math.abs("o6_wx1001".hashCode()), SPUtilsLoginStatus.getUserId());
		assertNotNull(DBUserJourneyUtils.getInstance().getJourneyByUUID("guest-journey"));
		assertEquals("小林", ((TextView) me.getView().findViewById(R.id.meJourneyText)).getText().toString());
	}

	@Test
	public void signInWithoutWechatClientIsRefused() throws Exception {
		// An empty Intent carries no extras, and with no profile set the tap leads to the refusal
		// toast.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		login.findViewById(R.id.loginWeChatBtn).performClick();
		AppTestSupport.run(login, 300);
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(SPUtilsLoginStatus.isLogin());
		// A null result intent shows that the screen set no result for the caller.
		assertNull(shadowOf(login).getResultIntent());
	}
}
