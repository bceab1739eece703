/*
 * Runs the launcher's two paths, each on a phone that WithBackend has cleared of journeys and
 * sign-in. On a first launch, the test waits for the guide fragment, checks its four pages, and
 * taps the enter button on the last page. It then checks that the started intent targets
 * MainActivity, and that a recreated launcher still shows the button. A home screen built from
 * that intent must hold its four tab fragments in order. The signed-in path first signs in through
 * LoginActivity, reruns the application's onCreate as a new start, and expects the launcher to
 * finish straight into MainActivity.
 */
package com.elverex.freetrip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.adapter.ViewPageAdapter;
import com.elverex.freetrip.fragment.InitialFragment;
import com.elverex.freetrip.fragment.main.ChoiceCountryFragment;
import com.elverex.freetrip.fragment.main.LineHelpFragment;
import com.elverex.freetrip.fragment.main.PlaneAddHotelFragment;
import com.elverex.freetrip.fragment.main.UserJourneyFragment;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

/** The launcher: a first launch pages the guide into the home screen's four tabs; a signed-in launch goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest extends WithBackend {

	@Test
	public void firstLaunchPagesTheGuideIntoTheHomeScreen() throws Exception {
		// The controller is kept so the same launcher can be recreated after the tap.
		ActivityController<InitialActivity> controller = Robolectric.buildActivity(InitialActivity.class).setup();
		final InitialActivity launcher = controller.get();
		AppTestSupport.waitUntil(launcher, new Callable<Boolean>() {
			public Boolean call() {
				// The pager only exists once this fragment has been placed in the content view, so
				// the wait has to come before the pager is looked up.
				return launcher.getSupportFragmentManager().findFragmentById(R.id.content) instanceof InitialFragment;
			}
		});
		ViewPager pager = (ViewPager) launcher.findViewById(R.id.initialViewPager);
		ViewPageAdapter pages = (ViewPageAdapter) pager.getAdapter();
		assertEquals(4, pages.getCount());
		// Only the first page is checked for a hidden button; the last page, index 3 of the 4
		// counted, is the one tapped.
		assertEquals(View.GONE, pages.getItem(0).getView().findViewById(R.id.skipMainActivityGo).getVisibility());
		// Passing false jumps straight to the page without a smooth scroll.
		pager.setCurrentItem(3, false);
		AppTestSupport.run(launcher, 200);
		pages.getItem(3).getView().findViewById(R.id.skipMainActivityGo).performClick();

		// getNextStartedActivity takes the intent off the shadow's queue; it is kept so the home
		// screen is built from exactly what the launcher sent.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// turned on the last page: the page keeps its enter button
		InitialActivity turned = controller.recreate().get();
		assertTrue(AppTestSupport.visibleTexts(turned.findViewById(R.id.content)).contains("立即体验"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		AppTestSupport.run(main, 500);
		// The fragments are checked by index, so the order of the list has to follow the tab
		// order, and the size of 4 means no extra fragment.
		List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
		assertEquals(4, tabs.size());
		assertTrue(tabs.get(0) instanceof ChoiceCountryFragment);
		assertTrue(tabs.get(1) instanceof PlaneAddHotelFragment);
		assertTrue(tabs.get(2) instanceof LineHelpFragment);
		assertTrue(tabs.get(3) instanceof UserJourneyFragment);
		for (Fragment tab : tabs) {
			assertNotNull(tab.getView());
		}
	}

	@Test
	public void signedInLaunchGoesStraightHomeStillSignedIn() throws Exception {
		// This profile is the account that the WeChat sign-in returns; it has to be set before the
		// button is tapped.
		System.setProperty("wechat.profile", "unionid=o6_wx2002,nickname=小游,headimgurl=,sex=1,city=Beijing,country=CN,language=zh_CN");
		try {
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.loginWeChatBtn).performClick();
			AppTestSupport.waitUntil(login, new Callable<Boolean>() {
				public Boolean call() {
					return login.isFinishing();
				}
			});
		} finally {
			// Clearing in finally means a failed wait cannot leave the profile set for later
			// tests.
			System.clearProperty("wechat.profile");
		}
		// the app's next start
		FreeTripApp.getInstance().onCreate();
		// The sign-in status must survive the restarted application for the launcher to take the
		// signed-in path.
		assertTrue(SPUtilsLoginStatus.isLogin());

		ActivityController<InitialActivity> controller = Robolectric.buildActivity(InitialActivity.class).setup();
		final InitialActivity launcher = controller.get();
		AppTestSupport.waitUntil(launcher, new Callable<Boolean>() {
			public Boolean call() {
				// A signed-in launcher finishes itself instead of showing the guide, so the wait
				// is on isFinishing and not on a fragment.
				return launcher.isFinishing();
			}
		});
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
