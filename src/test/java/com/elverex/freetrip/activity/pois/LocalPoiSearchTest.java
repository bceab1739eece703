/*
 * Drives the in-country place search: typing a name fills the list, and picking a row starts the
 * detail screen with the chosen Spot. The first test then opens the search again to find the pick
 * kept as a tag in the search memory, and taps that tag. The second test checks that a name from
 * another country leaves the list hidden and the empty view shown. Both open the screen for city
 * 1101, and the whole country of that city is searched.
 */
package com.elverex.freetrip.activity.pois;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.up.freetrip.domain.poi.Spot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Searching a place of the destination's country by name, with the search memory. */
@RunWith(RobolectricTestRunner.class)
public class LocalPoiSearchTest extends WithBackend {

	/**
	 * The city id is put as a long because an int extra would not be found by a lookup that reads
	 * a long and would fall back to the default.
	 */
	private static LocalPoiSearchActivityIntentToDetail open() {
		Intent intent = new Intent();
		intent.putExtra(LocalPoiSearchActivity.KEY_CITY_ID, 1101L);
		return Robolectric.buildActivity(LocalPoiSearchActivityIntentToDetail.class, intent).setup().get();
	}

	/**
	 * The detail screen may be started only after background work, so the started intent is polled
	 * for; the one-slot array lets the anonymous Callable hand the intent back out.
	 */
	private static Spot openedSpot(final LocalPoiSearchActivity search) throws Exception {
		final Intent[] next = new Intent[1];
		AppTestSupport.waitUntil(search, new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so the found intent is
				// kept in next[0] rather than asked for again.
				next[0] = shadowOf(search).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(POIDetailActivity.class.getName(), next[0].getComponent().getClassName());
		return (Spot) next[0].getSerializableExtra(POIDetailActivity.P_POI_0BJ);
	}

	@Test
	public void foundRememberedAndShownAgain() throws Exception {
		LocalPoiSearchActivityIntentToDetail search = open();
		((EditText) search.findViewById(R.id.localPoiSearchEditText)).setText("Wat");
		ListView list = (ListView) search.findViewById(R.id.localPoiSearchListView);
		// The list is checked right after setText, which means the text change alone fills it
		// without a separate search action.
		assertEquals(View.VISIBLE, list.getVisibility());
		// the temples of Bangkok and Chiang Mai: the whole country is searched
		assertEquals(5, list.getAdapter().getCount());
		// Stays -1 if no row carries id 110102; the loop picks the row by item id so the order of
		// the five results does not matter.
		int pho = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemId(i) == 110102) {
				pho = i;
			}
		}
		// The row's item id is passed along with its position, as a real click would deliver both.
		list.performItemClick(null, pho, 110102);
		Spot spot = openedSpot(search);
		assertEquals("卧佛寺", spot.getTitle());
		assertEquals(1101, spot.getCity().getCityId());

		// A fresh screen, so the tag shown next comes from the stored search memory and not from
		// the first screen's state.
		search = open();
		ViewGroup memory = (ViewGroup) search.findViewById(R.id.localPoiSearchEmptyViewTagLayout);
		assertEquals(1, memory.getChildCount());
		View tag = memory.getChildAt(0);
		assertEquals("Wat Pho", ((TextView) tag.findViewById(R.id.itemPoiSearchText)).getText().toString());
		// Tapping the memory tag opens the same place directly, without typing.
		tag.performClick();
		assertEquals(110102, openedSpot(search).getPoiId());
	}

	@Test
	public void noMatchShowsTheEmptyView() {
		LocalPoiSearchActivityIntentToDetail search = open();
		// a place of another country is not found from Bangkok
		((EditText) search.findViewById(R.id.localPoiSearchEditText)).setText("浅草寺");
		// With no match the list is hidden (GONE) and the empty layout is shown instead.
		assertEquals(View.GONE, search.findViewById(R.id.localPoiSearchListView).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.localPoiSearchEmptyLayout).getVisibility());
	}
}
