/*
 * Opens the nearby-places screen from the third tab of the main screen, set in Bangkok by helpers
 * shared with LineHelpFragmentTest. Each place kind is a fragment page in a ViewPager. The helpers
 * at the end reach the page shown now and the inner ListView of its pull-to-refresh list. The test
 * checks that the restaurant page holds only restaurants, ordered by growing distance from the
 * test position, and that a row opens its detail. It then checks that choosing another kind in the
 * popup switches to that kind's page.
 */
package com.elverex.freetrip.activity.pois;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.poidetails.PoiDetailActivityForLineHelp;
import com.elverex.freetrip.adapter.ViewPageAdapter;
import com.elverex.freetrip.fragment.main.LineHelpFragmentTest;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.poi.Spot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Nearby places from the third tab: the list of one kind, sorted by distance from the position. */
@RunWith(RobolectricTestRunner.class)
public class LineHelpNearByPoisActivityTest extends WithBackend {

	@Before
	public void freshStart() {
		// Resets, through LineHelpFragmentTest's shared helper, whatever that test's tab set up,
		// so each run starts from the same state.
		LineHelpFragmentTest.startAfresh();
	}

	@After
	public void clearPosition() {
		// Clears the position kept in this system property so it does not outlive the test.
		System.clearProperty("amap.location");
	}

	@Test
	public void nearbyRestaurantsSortedByDistance() throws Exception {
		MainActivity main = LineHelpFragmentTest.openTabInBangkok();
		// 附近：第二格是美食
		GridView nearby = (GridView) main.findViewById(R.id.otw_NearbyGridView);
		// Position 1 is the second cell of the nearby grid, the restaurants cell.
		nearby.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		final LineHelpNearByPoisActivity activity = Robolectric.buildActivity(LineHelpNearByPoisActivity.class, intent)
				.setup().get();
		// The list belongs to the shown fragment's view, so it is looked up again on each poll
		// instead of being held once.
		AppTestSupport.waitUntil(activity, new Callable<Boolean>() {
			public Boolean call() {
				return shownList(activity).getAdapter().getCount() > 0;
			}
		});
		assertEquals("美食", ((CheckBox) activity.findViewById(R.id.nearbyPoisTypeCb)).getText().toString());
		ListView list = shownList(activity);
		ListAdapter restaurants = list.getAdapter();
		assertEquals(2, restaurants.getCount());
		float last = 0;
		// Each row must be of category 2003, and its distance from the test position must be no
		// smaller than the previous row's; last starts at 0, so the first row passes whatever its
		// distance.
		for (int i = 0; i < restaurants.getCount(); i++) {
			Spot spot = (Spot) restaurants.getItem(i);
			assertEquals(2003, spot.getCategory().getType());
			float[] meters = new float[1];
			// Location.distanceBetween writes the distance in metres into meters[0].
			Location.distanceBetween(13.7465, 100.493, spot.getPosition().getLatitude(), spot.getPosition().getLongitude(), meters);
			assertTrue(meters[0] >= last);
			last = meters[0];
		}
		// The first, nearest row shows its distance in kilometres with one decimal.
		assertTrue(AppTestSupport.visibleTexts(restaurants.getView(0, null, list)).contains("距离5.3千米"));

		// 最后一行也能打开地点详情
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(PoiDetailActivityForLineHelp.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the very Spot of row 1 under the poiObj extra, compared with
		// equals.
		assertEquals(restaurants.getItem(1), detail.getSerializableExtra("poiObj"));

		// 换成购物：显示的是购物的那一页
		activity.findViewById(R.id.nearbyPoisTypeBtn).performClick();
		// The kind menu is a PopupWindow, so it is found through the application shadow's latest
		// popup and not in the activity's views.
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView typeList = (ListView) types.getContentView().findViewById(R.id.trafficSortLv);
		// Position 2 of the kind list is shopping, which must also move the pager to the page
		// whose keyCategory argument is 2006.
		typeList.performItemClick(null, 2, 2);
		assertEquals("购物", ((CheckBox) activity.findViewById(R.id.nearbyPoisTypeCb)).getText().toString());
		assertEquals(2006, shownPage(activity).getArguments().getInt("keyCategory"));
	}

	/**
	 * Asks the pager's adapter for the fragment at the current item, which stands for the page on
	 * screen.
	 */
	private static Fragment shownPage(LineHelpNearByPoisActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.nearbyPoisViewPager);
		return ((ViewPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	/**
	 * getView of the shown fragment is null until its view exists, which is why callers poll
	 * through this method.
	 */
	private static ListView shownList(LineHelpNearByPoisActivity activity) {
		return ((PullToRefreshListView) shownPage(activity).getView().findViewById(R.id.nearbyPoisFragmentLv))
				.getRefreshableView();
	}
}
