package com.elverex.freetrip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.backend.BackendServer;
import com.elverex.freetrip.fragment.InitialFragment;
import com.elverex.freetrip.fragment.main.ChoiceCountryFragment;
import com.elverex.freetrip.fragment.main.LineHelpFragment;
import com.elverex.freetrip.fragment.main.PlaneAddHotelFragment;
import com.elverex.freetrip.fragment.main.UserJourneyFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

/** The launcher and the home screen's four tabs inflate. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	@BeforeClass
	public static void startBackend() throws IOException {
		BackendServer.start();
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Test
	public void launcherAndHomeTabsInflate() throws Exception {
		final InitialActivity launcher = Robolectric.buildActivity(InitialActivity.class).setup().get();
		AppTestSupport.waitUntil(launcher, new Callable<Boolean>() {
			public Boolean call() {
				return launcher.getSupportFragmentManager().findFragmentById(R.id.content) instanceof InitialFragment;
			}
		});

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.run(main, 500);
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
}
