/*
 * Replaces the hotel of a stored journey through the hotel list, and checks that the choice lands
 * in the journey and outlives a reopen. The journey screen is opened, a visible replace button is
 * found among the day rows, and its intent is reused to build the hotel list twice. The second
 * build shows that the star filter was kept. The list's result is then fed back into the journey,
 * and assertHotelLast checks that the hotel closes each affected day, both now and after the
 * journey is opened again. The second test gives a package's own hotels to the list through an
 * extra and checks which hotel is returned.
 */
package com.elverex.freetrip.activity.pois;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.object.CityWrapper;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** A journey's hotel replaced by one picked from the list after a star filter. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceHotelTest extends WithBackend {

	@Test
	public void hotelReplacedAfterStarFilter() throws Exception {
		// Exchange rates are loaded first, because the list shows baht prices converted to yuan.
		AppTestSupport.syncRates();
		Intent intent = new Intent();
		intent.putExtra(JourneyAllActivity.KEY_IN_TYPE, JourneyAllActivity.TYPE_PERSONAL);
		// A personal journey is loaded by its id, 9001, and the wait below covers its fetch.
		intent.putExtra(JourneyAllActivity.KEY_JOURNEY_ID, 9001L);
		final JourneyAllActivity journey = Robolectric.buildActivity(JourneyAllActivity.class, intent).setup().get();
		AppTestSupport.waitUntil(journey, new Callable<Boolean>() {
			public Boolean call() {
				return journey.mTripManager.getJourney() != null;
			}
		});
		// Gives the journey screen time to lay out its fragment and day list before they are read.
		AppTestSupport.run(journey, 1000);
		JourneyDetailFragment detail = (JourneyDetailFragment) journey.getSupportFragmentManager().getFragments().get(0);
		ExpandableListView days = (ExpandableListView) detail.getView().findViewById(R.id.imageTextExpandable);
		ExpandableListAdapter adapter = days.getExpandableListAdapter();
		View replace = null;
		// Both loops stop at the first child row whose replace view exists and is visible; the row
		// views are built fresh from the adapter, not taken from the screen.
		for (int group = 0; replace == null && group < adapter.getGroupCount(); group++) {
			for (int child = 0; replace == null && child < adapter.getChildrenCount(group); child++) {
				View row = adapter.getChildView(group, child, false, null, days).findViewById(R.id.imageTextHotelReplace);
				if (row != null && row.getVisibility() == View.VISIBLE) {
					replace = row;
				}
			}
		}
		replace.performClick();
		Intent replaceIntent = shadowOf(journey).getNextStartedActivity();
		assertEquals(ReplacePOIActivityCommon.class.getName(), replaceIntent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<CityWrapper> cityWrappers = (List<CityWrapper>) replaceIntent.getSerializableExtra(ReplacePOIActivity.KEY_CITY_LIST);
		// The current hotel, kept to show that a different one was picked.
		Spot oldHotel = (Spot) replaceIntent.getSerializableExtra(ReplacePOIActivity.KEY_SPOT_OBJ);

		final ReplacePOIActivityCommon list = Robolectric.buildActivity(ReplacePOIActivityCommon.class, replaceIntent).setup().get();
		AppTestSupport.waitUntil(list, new Callable<Boolean>() {
			public Boolean call() {
				// More than one row before filtering, so the later count of one shows that the
				// filter narrowed the list.
				return list.mPOIsAdapter.getCount() > 1;
			}
		});
		// five-star hotels only
		list.findViewById(R.id.poiNearByLayoutFilter).performClick();
		View filter = list.mFilterPopupWindow.getContentView();
		filter.findViewById(R.id.poiFilterHotelStarFiveStar).performClick();
		filter.findViewById(R.id.poiFilterSure).performClick();
		// The filtered list is reloaded in the background, so the test waits for it to settle at
		// one row.
		AppTestSupport.waitUntil(list, new Callable<Boolean>() {
			public Boolean call() {
				return list.mPOIsAdapter.getCount() == 1;
			}
		});
		Spot chosen = (Spot) list.mPOIsAdapter.getItem(0);
		assertEquals("曼谷文华东方酒店", chosen.getTitle());
		assertTrue(chosen.getPoiId() != oldHotel.getPoiId());

		ListView rows = list.mPullToRefreshListView.getRefreshableView();
		// 3,500 baht a night, at 5 baht a yuan
		assertTrue(AppTestSupport.visibleTexts(list.mPOIsAdapter.getView(0, null, rows)).contains("CNY 700起"));
		// The check box sits in a row view built anew by getView; clicking it marks that row's
		// hotel as chosen.
		list.mPOIsAdapter.getView(0, null, rows).findViewById(R.id.checkBoxItem).performClick();
		list.findViewById(R.id.replaceSureBtn).performClick();
		// The final confirm is in a second popup that the sure button opens.
		list.mPopuWindow.getContentView().findViewById(R.id.hotelPopuSure).performClick();
		// The result code tells the journey to adopt the hotel carried in the result intent.
		assertEquals(JourneyDetailFragment.RESP_CODE_ADOPT_HOTEL, shadowOf(list).getResultCode());

		// the filter is kept for the next time the list opens
		final ReplacePOIActivityCommon again = Robolectric.buildActivity(ReplacePOIActivityCommon.class, replaceIntent).setup().get();
		// Opening the list again from the same intent, with no filter tapped, still yields one
		// row, because the star filter was kept.
		AppTestSupport.waitUntil(again, new Callable<Boolean>() {
			public Boolean call() {
				return again.mPOIsAdapter.getCount() == 1;
			}
		});

		// Hands the list's result to the journey screen as onActivityResult would, which puts the
		// hotel into the journey.
		shadowOf(journey).receiveResult(replaceIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertHotelLast(journey, cityWrappers, chosen);

		// kept on 返回, and still each day's last place when 我的 opens the journey again
		journey.findViewById(R.id.journeyAllActivityBack).performClick();
		Intent reopen = new Intent();
		reopen.putExtra(JourneyAllActivity.KEY_IN_TYPE, JourneyAllActivity.TYPE_PERSONAL);
		// The reopen carries the journey's uuid as well as its id.
		reopen.putExtra(JourneyAllActivity.KEY_JOURNEY_UUID, journey.mTripManager.getJourney().getUuId());
		reopen.putExtra(JourneyAllActivity.KEY_JOURNEY_ID, 9001L);
		// The reopened screen comes from AppTestSupport.openJourney, so the check runs against the
		// journey as reloaded, not as held in memory.
		assertHotelLast(AppTestSupport.openJourney(reopen), cityWrappers, chosen);
	}

	/**
	 * For each day in the city list, getCityInDay indexes the journey's routes, and the last
	 * scheduled spot of that route must be the new hotel; for example, a day with index 2 checks
	 * routes.get(2).
	 */
	private static void assertHotelLast(JourneyAllActivity journey, List<CityWrapper> days, Spot hotel) {
		List<Route> routes = journey.mTripManager.getJourney().getRoutes();
		for (CityWrapper day : days) {
			List<ScheduledSpot> spots = routes.get(day.getCityInDay()).getScheduledSpots();
			assertEquals(hotel.getPoiId(), spots.get(spots.size() - 1).getSpot().getPoiId());
		}
	}

	/** A package's hotel is replaced by another hotel of the same package, picked the same way. */
	@Test
	public void packageHotelReplacedByAnotherOfThePackage() {
		// Both hotels differ from the current hotel (110113), so either could be picked.
		ArrayList<Spot> others = new ArrayList<Spot>();
		others.add(hotel(110112, "曼谷文华东方酒店"));
		others.add(hotel(110114, "考山路背包客旅馆"));
		CityWrapper day = new CityWrapper();
		City bangkok = new City();
		bangkok.setCityId(1101);
		bangkok.setCityName("曼谷");
		day.setCity(bangkok);
		// The day is marked as checked, which makes it one of the days the replacement applies to.
		day.setIsChecked(true);
		Intent intent = new Intent();
		intent.putExtra(ReplacePOIActivity.KEY_SPOT_OBJ, hotel(110113, "曼谷暹罗诺富特酒店"));
		intent.putExtra(ReplacePOIActivity.KEY_CITY_LIST, new ArrayList<CityWrapper>(Collections.singletonList(day)));
		// The package's other hotels reach the list through this extra, so the list shows them
		// without the backend.
		intent.putExtra("_key_plane_hotel_obj", others);
		ReplacePOIActivityPlaneHotel list = Robolectric.buildActivity(ReplacePOIActivityPlaneHotel.class, intent).setup().get();

		// Exactly the two given hotels are listed, with no filter or loading step.
		assertEquals(2, list.mPOIsAdapter.getCount());
		// Row 1 is the second hotel given, 110114, which the result must carry back.
		list.mPOIsAdapter.getView(1, null, list.mPullToRefreshListView.getRefreshableView()).findViewById(R.id.checkBoxItem).performClick();
		list.findViewById(R.id.replaceSureBtn).performClick();
		list.mPopuWindow.getContentView().findViewById(R.id.hotelPopuSure).performClick();
		assertEquals(JourneyDetailFragment.RESP_CODE_ADOPT_HOTEL, shadowOf(list).getResultCode());
		// The picked hotel travels back as a Serializable extra under hotelPOI.
		assertEquals(110114, ((Spot) shadowOf(list).getResultIntent().getSerializableExtra("hotelPOI")).getPoiId());
	}

	/**
	 * Builds a bare hotel Spot of category type 2001, the type the hotel case of the place-detail
	 * test also uses.
	 */
	private static Spot hotel(long poiId, String title) {
		Spot spot = new Spot();
		spot.setPoiId(poiId);
		spot.setTitle(title);
		Category category = new Category();
		category.setType(2001);
		spot.setCategory(category);
		return spot;
	}
}
