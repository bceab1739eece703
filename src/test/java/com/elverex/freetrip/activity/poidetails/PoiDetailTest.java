/*
 * Opens the place-detail screen twice: once for a sightseeing spot and once for a hotel. Each time
 * it is given only the thin Spot that detailOf builds, and the screen must fetch the rest itself.
 * For the spot, the test waits for the ticket rows, checks their texts and the booking link of one
 * ticket. For the hotel, it waits for the single booking row and the comment block. It then
 * follows the booking button and the all-comments link, whose list is awaited until the first page
 * arrives.
 */
package com.elverex.freetrip.activity.poidetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.HotelCommentActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** A place's detail: a spot's tickets and day tour, a hotel's comments and booking link. */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest extends WithBackend {

	/** The thin spot a list of the journey hands over. */
	private static Intent detailOf(long poiId, String title, int type, double lat, double lng) {
		// Fills only the id, title, category type, position and city, which is all the screen
		// receives from a journey list. Everything else must come from the backend.
		Spot spot = new Spot();
		spot.setPoiId(poiId);
		spot.setTitle(title);
		Category category = new Category();
		category.setType(type);
		spot.setCategory(category);
		Position position = new Position();
		position.setLatitude(lat);
		position.setLongitude(lng);
		// The coordinate system number is passed as the callers' lists set it; its meaning is not
		// used by the test.
		position.setCoordinateSystem(2000);
		spot.setPosition(position);
		City city = new City();
		city.setCityId(1101);
		spot.setCity(city);
		// The Spot travels as a Serializable extra under the key the detail screen reads.
		return new Intent().putExtra(POIDetailActivity.P_POI_0BJ, spot);
	}

	/**
	 * Polls until the adapter reports exactly the given count; a list that overshoots also keeps
	 * waiting until the timeout.
	 */
	private static void waitForRows(POIDetailActivity detail, final ListAdapter adapter, final int count) throws Exception {
		AppTestSupport.waitUntil(detail, new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() == count;
			}
		});
	}

	@Test
	public void spotWithTicketsAndHotelWithComments() throws Exception {
		// Type 2000 is used for the spot and 2001 for the hotel below, and the screen chooses
		// which sections to show from that type.
		POIDetailActivity spot = Robolectric.buildActivity(POIDetailActivity.class,
				detailOf(110101, "大皇宫", 2000, 13.75, 100.4913)).setup().get();
		ListView tickets = (ListView) spot.findViewById(R.id.poiDetailPickupTicket);
		// two tickets and a day tour
		waitForRows(spot, tickets.getAdapter(), 3);
		List<String> texts = AppTestSupport.visibleTexts(spot.getWindow().getDecorView());
		assertTrue(texts.contains("大皇宫门票 成人票"));
		assertTrue(texts.contains("曼谷大皇宫+卧佛寺+郑王庙一日游"));
		// the ticket's price is held in yuan
		assertTrue(AppTestSupport.visibleTexts(tickets.getAdapter().getView(1, null, tickets)).containsAll(Arrays.asList("CNY", "100")));
		// Position 1 is the second row, the same row whose view was checked for the yuan price
		// just above.
		tickets.performItemClick(tickets.getChildAt(1), 1, 1);
		Intent booking = shadowOf(spot).getNextStartedActivity();
		assertEquals(BookingTicketActivity.class.getName(), booking.getComponent().getClassName());
		// The web page to open is passed to the booking screen as the key_url string extra.
		assertEquals("http://ticket.partner.example/item/5001", booking.getStringExtra("key_url"));

		POIDetailActivity hotel = Robolectric.buildActivity(POIDetailActivity.class,
				detailOf(110112, "曼谷文华东方酒店", 2001, 13.7236, 100.5147)).setup().get();
		ListView links = (ListView) hotel.findViewById(R.id.poiDetailPickupTicket);
		// A hotel has one row in the same list, a booking link instead of tickets.
		waitForRows(hotel, links.getAdapter(), 1);
		final View comments = hotel.findViewById(R.id.layout_poi_ClientEvaluate);
		// The comment block starts hidden and is shown only once comments have loaded, so the
		// texts are read after it becomes visible.
		AppTestSupport.waitUntil(hotel, new Callable<Boolean>() {
			public Boolean call() {
				return comments.getVisibility() == View.VISIBLE;
			}
		});
		texts = AppTestSupport.visibleTexts(hotel.getWindow().getDecorView());
		assertTrue(texts.contains("旅行的猫"));
		assertTrue(texts.contains("阿明"));
		// The click goes to the booking button inside the row, not to the row itself.
		links.getChildAt(0).findViewById(R.id.itemBookingActiveBtnBooking).performClick();
		booking = shadowOf(hotel).getNextStartedActivity();
		// Only the start of the URL is fixed; the rest of the query may carry further parameters.
		assertTrue(booking.getStringExtra("key_url").startsWith("http://hotel.partner.example/booking?hotel=Mandarin+Oriental+Bangkok"));

		hotel.findViewById(R.id.text_poi_hotel_allComment).performClick();
		HotelCommentActivity all = Robolectric.buildActivity(HotelCommentActivity.class,
				shadowOf(hotel).getNextStartedActivity()).setup().get();
		final ListView rows = ((PullToRefreshListView) all.findViewById(R.id.lvHoteCommentList)).getRefreshableView();
		// the first page of five, after the header
		AppTestSupport.waitUntil(all, new Callable<Boolean>() {
			public Boolean call() {
				// Six rows are the first page of five comments plus the list's header row.
				return rows.getAdapter().getCount() == 6;
			}
		});
	}
}
