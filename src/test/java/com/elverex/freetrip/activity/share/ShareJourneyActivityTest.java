/*
 * Shares a small journey to a WeChat friend, signing in with WeChat on the way. The journey
 * reaches the share screen as JSON in a static field, and the share kind comes in the intent. The
 * share screen closing is taken as the end of the flow, and the last toast tells whether sharing
 * worked.
 */
package com.elverex.freetrip.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Sharing a journey to WeChat: sign-in first, then the share link from the server, handed to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareJourneyActivityTest extends WithBackend {

	@After
	public void clearWechat() {
		// Clears the WeChat profile property so the next test does not sign in with it.
		System.clearProperty("wechat.profile");
	}

	@Test
	public void journeySharedAfterSignIn() throws Exception {
		// The profile that sign-in reads from this system property stands in for the WeChat
		// answer.
		System.setProperty("wechat.profile", "unionid=o6_wx2002,nickname=阿明,headimgurl=,sex=1,city=Beijing,country=CN,language=zh_CN");
		Journey journey = new Journey();
		journey.setJourneyName("京都慢游");
		City city = new City();
		city.setCityId(1);
		city.setCityName("京都");
		List<City> cities = new ArrayList<City>();
		cities.add(city);
		journey.setCities(cities);
		// The share screen reads its journey from this static JSON string, not from the intent, so
		// it must be set before the screen is built.
		ShareJourneyActivity.mJourneyJsonStr = JsonUtils.bean2json(journey);
		Intent intent = new Intent().putExtra(ShareJourneyActivity.AUTO_SHARE_TYPE, ShareBaseAct.AUTO_SHARE_TYPE_FRIEND);

		final ShareJourneyActivity share = Robolectric.buildActivity(ShareJourneyActivity.class, intent).setup().get();
		// Sign-in must come before sharing; AppTestSupport.signInWithWechat completes it on the
		// open screen.
		AppTestSupport.signInWithWechat(share);
		AppTestSupport.waitUntil(share, new Callable<Boolean>() {
			public Boolean call() {
				return share.isFinishing();
			}
		});
		// Gives the screen a short run after it finishes so the success toast has been posted
		// before it is read.
		AppTestSupport.run(share, 200);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
