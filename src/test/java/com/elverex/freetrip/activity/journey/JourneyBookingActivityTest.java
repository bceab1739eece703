/*
 * Reaches JourneyBookingActivity the way a user does: booking opens the journey through
 * AppTestSupport.openJourney, taps its booking button, builds the started activity and waits until
 * the before-buy list has rows. Lists are read by binding each adapter row and collecting its
 * visible texts with rows and day. Dates come from date, which counts from the journey's departure
 * time, so no assertion depends on the day the tests run. The tests cover a two-city sample
 * journey with its goods and ticket list, and a hotel's booking link with the page it opens. They
 * also cover a journey made through JourneyListLoader to depart tomorrow, which has nothing to
 * book but a recommended hotel.
 */
package com.elverex.freetrip.activity.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.RecommendGoodsActivity;
import com.elverex.freetrip.activity.ScenicSpotDiscountActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.poidetails.HotelPOIDetailsActivity;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.JourneyListLoader;
import com.elverex.freetrip.util.journey.MakeByThemeAndCityFilter;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** The booking page of a journey, opened from its detail: what it offers, a hotel's booking link, and the buy-now page. */
@RunWith(RobolectricTestRunner.class)
public class JourneyBookingActivityTest extends WithBackend {

	@Test
	public void twoCityJourneyListsItsGoods() throws Exception {
		final JourneyBookingActivity booking = bookingOfMyJourney(9001);
		final ExpandableListView days = (ExpandableListView) booking.findViewById(R.id.ticketPickupListView);
		AppTestSupport.waitUntil(booking, new Callable<Boolean>() {
			public Boolean call() {
				// the pickups are asked for after the day tours, and come last
				return rows(list(booking, R.id.beforeGoodsListView)).size() == 4 && rows(list(booking, R.id.recommendLineListView)).size() == 1
						&& day(days, 5).size() == 2;
			}
		});
		assertEquals(View.VISIBLE, booking.findViewById(R.id.beforeBuyLinear).getVisibility());
		assertEquals(View.VISIBLE, booking.findViewById(R.id.beforeRecommendLinear).getVisibility());
		// departing in a month: no buy-now reminder
		assertEquals(View.GONE, booking.findViewById(R.id.act_journey_booking_linear).getVisibility());

		List<List<String>> flights = rows(list(booking, R.id.planeListView));
		// Each flight row starts with number, date and route, followed by currency and price.
		assertEquals(Arrays.asList("航班CW612", date(booking, 0, "yyyy.MM.dd"), "北京-曼谷"), flights.get(0).subList(0, 3));
		assertEquals(Arrays.asList("航班MN815", date(booking, 5, "yyyy.MM.dd"), "清迈-北京"), flights.get(1).subList(0, 3));
		// each flight shows its price
		assertEquals("CNY", flights.get(0).get(3));
		// The price is checked only for its shape: digits with optional commas, not starting with
		// 0.
		assertTrue(flights.get(0).toString(), flights.get(0).get(4).matches("[1-9][0-9,]*"));
		List<List<String>> hotels = rows(list(booking, R.id.hotelListView));
		// The Bangkok stay runs from day 0 to day 3, which is three nights. The end date is
		// written without the year.
		assertEquals(Arrays.asList("曼谷暹罗诺富特酒店", date(booking, 0, "yyyy.MM.dd") + "-" + date(booking, 3, "MM.dd"), "曼谷", "3晚"),
				hotels.get(0).subList(0, 4));
		assertEquals(Arrays.asList("清迈古城精品酒店", date(booking, 3, "yyyy.MM.dd") + "-" + date(booking, 5, "MM.dd"), "清迈", "2晚"),
				hotels.get(1).subList(0, 4));
		assertEquals("[[保险, CNY, 30, 预订], [电话卡, CNY, 59, 预订], [签证, CNY, 260, 预订], [WiFi, CNY, 15, 预订]]",
				rows(list(booking, R.id.beforeGoodsListView)).toString());
		assertEquals("泰国曼谷+普吉岛6天5晚 机票+酒店", rows(list(booking, R.id.recommendLineListView)).get(0).get(0));
		// the current campaign's banner opens its page
		booking.findViewById(R.id.fragBookingH5Activity).performClick();
		assertEquals("http://activity.partner.example/autumn", next(booking, BookingTicketActivity.class).getStringExtra(BookingTicketActivity.KEY_URL));

		// each day: its pickups and day tour first, then its tickets
		assertEquals(6, days.getExpandableListAdapter().getGroupCount());
		assertEquals("素万那普机场接机 专车", day(days, 0).get(1).get(0));
		List<List<String>> second = day(days, 1);
		// A day heading is D plus the day number, the date in Chinese form and the city, so day
		// index 1 is D2.
		assertEquals(Arrays.asList("D2", date(booking, 1, "yyyy年MM月dd日"), "曼谷"), second.get(0));
		assertEquals("曼谷大皇宫+卧佛寺+郑王庙一日游", second.get(1).get(0));
		assertEquals(Arrays.asList("大皇宫", "CNY", "100", "起", "查看"), second.get(2));
		assertEquals(Arrays.asList("卧佛寺", "CNY", "130", "起", "查看"), second.get(3));
		// Day 3 has only its heading: there is nothing to book that day.
		assertEquals(1, day(days, 2).size());
		assertEquals("清迈机场往返接送 专车", day(days, 5).get(1).get(0));

		// a spot's tickets: all of them, and one opened for booking
		ExpandableListAdapter adapter = days.getExpandableListAdapter();
		// Child 1 of group 1 is the 大皇宫 row, which day() lists at index 2 because it counts the
		// heading. Its button opens the spot's tickets.
		adapter.getChildView(1, 1, false, null, days).findViewById(R.id.itemJourneyReserveBookBtn).performClick();
		final ScenicSpotDiscountActivity tickets = Robolectric.buildActivity(ScenicSpotDiscountActivity.class,
				next(booking, ScenicSpotDiscountActivity.class)).setup().get();
		final ListView ticketList = ((PullToRefreshListView) tickets.findViewById(R.id.scenicSpotsDiscountListView)).getRefreshableView();
		AppTestSupport.waitUntil(tickets, new Callable<Boolean>() {
			public Boolean call() {
				return ticketList.getAdapter().getCount() == 2;
			}
		});
		assertEquals("大皇宫门票 成人票", rows(ticketList).get(0).get(0));
		assertEquals("大皇宫+卧佛寺联票", rows(ticketList).get(1).get(0));
		// pulled up for more, there are none: the two stay
		PullToRefreshListView more = (PullToRefreshListView) tickets.findViewById(R.id.scenicSpotsDiscountListView);
		// onRefresh is called directly, as a pull would call it. The server has no more tickets,
		// so the count stays at two.
		tickets.onRefresh(more);
		AppTestSupport.run(tickets, 1000);
		assertEquals(2, ticketList.getAdapter().getCount());
		ticketList.performItemClick(null, 1, 1);
		Intent ticketPage = next(tickets, BookingTicketActivity.class);
		assertEquals("http://ticket.partner.example/item/5002", ticketPage.getStringExtra(BookingTicketActivity.KEY_URL));
		assertEquals(BookingTicketActivity.BOOKING_TYPE_TICKET, ticketPage.getStringExtra(BookingTicketActivity.KEY_BOOKING_TYPE));
	}

	@Test
	public void hotelBookingLinkOpens() throws Exception {
		final JourneyBookingActivity booking = bookingOfMyJourney(9001);
		ListView hotels = list(booking, R.id.hotelListView);
		// Binds the second hotel row, the Chiang Mai stay, and clicks its book button. The loading
		// view shows while the link is fetched.
		hotels.getAdapter().getView(1, null, hotels).findViewById(R.id.itemJourneyReserveHotelBookBtn).performClick();
		assertEquals(View.VISIBLE, booking.findViewById(R.id.journeyBookingFragmentLoading).getVisibility());
		// peekNextStartedActivity looks without consuming, so next can still take the intent after
		// the wait.
		AppTestSupport.waitUntil(booking, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(booking).peekNextStartedActivity() != null;
			}
		});
		assertEquals(View.GONE, booking.findViewById(R.id.journeyBookingFragmentLoading).getVisibility());
		Intent intent = next(booking, BookingTicketActivity.class);
		// the stay in Chiang Mai: two nights from the fourth day
		String url = "http://hotel.partner.example/booking?hotel=Old+City+Boutique+Hotel&checkin=" + date(booking, 3, "yyyy-MM-dd")
				+ "&checkout=" + date(booking, 5, "yyyy-MM-dd");
		assertEquals(url, intent.getStringExtra(BookingTicketActivity.KEY_URL));

		final BookingTicketActivity page = Robolectric.buildActivity(BookingTicketActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.actHotelBookingWebView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// the waiting dialog shows the partner's picture while the page loads, and goes after 4 s
		final Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertEquals(R.drawable.booking_type_booking,
				shadowOf(((ImageView) waiting.findViewById(R.id.waitingDialogImage)).getDrawable()).getCreatedFromResId());
		// 4100 ms is just past the 4 s after which the dialog closes.
		AppTestSupport.run(page, 4100);
		assertFalse(waiting.isShowing());

		// a phone number on the page opens the dialer; other links stay in the page
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+6653123456"));
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals(Uri.parse("tel:+6653123456"), dial.getData());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://hotel.partner.example/booking/rooms");
		assertEquals("http://hotel.partner.example/booking/rooms", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void journeyWithNothingToBook() throws Exception {
		// a day in Singapore with the traveller's own flights, made to start tomorrow: no flight, no hotel
		MakeJourneyParams params = new MakeJourneyParams();
		params.setCitys(Arrays.asList(city(1201)));
		params.setCityCounts(Arrays.asList(1));
		params.setDepCity(city(2));
		params.setArrCity(city(2));
		params.setInternational(1);
		// Departure is 24 * 3600000 = 86,400,000 ms from now, which the page shows as 明天出发.
		params.setDepData(System.currentTimeMillis() + 24 * 3600000L);
		final List<Journey> made = new ArrayList<Journey>();
		JourneyListLoader loader = new JourneyListLoader(RuntimeEnvironment.getApplication());
		loader.setFilter(new MakeByThemeAndCityFilter(params));
		loader.setJourneyListLoaderListener(new JourneyListLoader.JourneyListLoaderListener() {
			public void onLoadJourneysSuccess(Journey[] journeys, JourneyFilter filter) {
				made.addAll(Arrays.asList(journeys));
			}

			public void onLoadJourneysFailed(JourneyFilter filter) {
			}
		});
		// Asks for the first journey. The listener only collects, so a failure adds nothing.
		// waitUntil is given no activity because none is open yet.
		loader.loadJourneys(0, 1);
		AppTestSupport.waitUntil(null, new Callable<Boolean>() {
			public Boolean call() {
				return !made.isEmpty();
			}
		});
		// The made journey is handed over in the static JourneyAllActivity.mJourney, and the
		// detail is opened with in_type TYPE_MAKE.
		JourneyAllActivity.mJourney = made.get(0);
		ActivityController<JourneyBookingActivity> controller = booking(new Intent().putExtra("in_type", JourneyAllActivity.TYPE_MAKE));
		final JourneyBookingActivity booking = controller.get();
		AppTestSupport.waitUntil(booking, new Callable<Boolean>() {
			public Boolean call() {
				// This journey has two before-buy goods.
				return rows(list(booking, R.id.beforeGoodsListView)).size() == 2;
			}
		});
		assertEquals(0, list(booking, R.id.planeListView).getAdapter().getCount());
		assertEquals(0, list(booking, R.id.hotelListView).getAdapter().getCount());
		assertEquals(0, list(booking, R.id.makeLineListView).getAdapter().getCount());

		// departing tomorrow: the reminder leads to what is bought the day before, a pickup and an insurance
		assertEquals(View.VISIBLE, booking.findViewById(R.id.act_journey_booking_linear).getVisibility());
		assertEquals("明天出发", ((TextView) booking.findViewById(R.id.journeyBookingBuyRemindTime)).getText().toString());
		booking.findViewById(R.id.act_journey_booking_buy_to_remind).performClick();
		final RecommendGoodsActivity goods = Robolectric.buildActivity(RecommendGoodsActivity.class,
				next(booking, RecommendGoodsActivity.class)).setup().get();
		AppTestSupport.run(goods, 2000);
		List<String> shown = AppTestSupport.visibleTexts(goods.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新加坡1日游", "出发前别忘了准备", "接机和旅行保险，现在预订正当时")));
		// Singapore has no travel insurance on sale, and no airport is on the way: nothing to buy
		assertEquals(View.GONE, goods.findViewById(R.id.rgBeforeBuyLinear).getVisibility());
		assertEquals(View.GONE, goods.findViewById(R.id.recommendGoodsLinear).getVisibility());

		// the night is not spent in a hotel: one is recommended, booked, and then taken into the journey
		ListView recommended = list(booking, R.id.recommendHotelListView);
		View row = recommended.getAdapter().getView(0, null, recommended);
		assertEquals(Arrays.asList("新加坡推荐酒店", "新加坡乌节酒店", "250", "滨海湾金沙酒店", "600"), AppTestSupport.visibleTexts(row));
		((ViewGroup) row.findViewById(R.id.itemRecommendHotelLinear)).getChildAt(1).findViewById(R.id.itemRecommendHotelBGImage).performClick();
		AppTestSupport.waitUntil(booking, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(booking).peekNextStartedActivity() != null;
			}
		});
		Intent page = next(booking, BookingTicketActivity.class);
		assertEquals(BookingTicketActivity.BOOKING_TYPE_HOTEL, page.getStringExtra(BookingTicketActivity.KEY_BOOKING_TYPE));
		assertTrue(page.getStringExtra(BookingTicketActivity.KEY_URL).startsWith("http://hotel.partner.example/booking?hotel=Marina+Bay+Sands"));
		// Pausing and resuming after the booking page brings up the popup that offers to take the
		// booked hotel into the journey.
		controller.pause().resume();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView cities = (ListView) popup.findViewById(R.id.hotelPopuListView);
		View city = cities.getAdapter().getView(0, null, cities);
		assertEquals(Arrays.asList("Day1", "新加坡", "滨海湾金沙酒店"), AppTestSupport.visibleTexts(city));
		((CheckBox) city.findViewById(R.id.adoptHotelChecked)).setChecked(true);
		popup.findViewById(R.id.hotelPopuSure).performClick();
		assertTrue(booking.isFinishing());
		assertEquals(JourneyDetailFragment.RESP_CODE_ADOPT_HOTEL, shadowOf(booking).getResultCode());
		Intent adopted = shadowOf(booking).getResultIntent();
		assertEquals("滨海湾金沙酒店", ((Spot) adopted.getSerializableExtra(HotelPOIDetailsActivity.KEY_HOTEL_POI)).getTitle());
		assertTrue(adopted.getBooleanExtra(HotelPOIDetailsActivity.KEY_IS_ADOPT_ALL, false));
	}

	private static JourneyBookingActivity bookingOfMyJourney(long journeyId) throws Exception {
		// Signs in as account 77 and opens the given personal journey, returning the booking page
		// once its before-buy list has filled.
		Account account = new Account();
		account.setAccountId(77);
		SPUtilsLoginStatus.setUserInfo(account);
		return booking(new Intent().putExtra("in_type", JourneyAllActivity.TYPE_PERSONAL).putExtra("journey_id", journeyId)).get();
	}

	/** Opens the journey's detail, and from there its booking page. */
	private static ActivityController<JourneyBookingActivity> booking(Intent journey) throws Exception {
		final JourneyAllActivity detail = AppTestSupport.openJourney(journey);
		AppTestSupport.tapGuarded(detail, detail.findViewById(R.id.journeyAllBooking));
		ActivityController<JourneyBookingActivity> controller = Robolectric.buildActivity(JourneyBookingActivity.class,
				next(detail, JourneyBookingActivity.class)).setup();
		final JourneyBookingActivity booking = controller.get();
		// A filled before-buy list marks the page as loaded. Callers then wait for their own
		// counts.
		AppTestSupport.waitUntil(booking, new Callable<Boolean>() {
			public Boolean call() {
				return list(booking, R.id.beforeGoodsListView).getAdapter().getCount() > 0;
			}
		});
		return controller;
	}

	/** The date of the journey's day, as the page writes it. */
	private static String date(JourneyBookingActivity booking, int day, String pattern) {
		// Adds whole days to the departure time: day 3 adds 3 * 24 * 3600000 = 259,200,000 ms. day
		// * 24 is an int that is widened by the long 3600000L. The date is formatted in the
		// default time zone.
		return new SimpleDateFormat(pattern).format(new Date(booking.mJourney.getDepartureDateTime() + day * 24 * 3600000L));
	}

	private static City city(long cityId) {
		City city = new City();
		city.setCityId(cityId);
		return city;
	}

	private static Intent next(Activity from, Class<?> type) {
		// Takes the next started intent, so each call consumes one, and fails unless that intent
		// targets the given class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The texts of each row the list's adapter binds. */
	private static List<List<String>> rows(ListView list) {
		// Each row is bound fresh with no convertView, so every row is read, not only those on
		// screen.
		ListAdapter adapter = list.getAdapter();
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(AppTestSupport.visibleTexts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** The texts of a day's heading and of each of its rows. */
	private static List<List<String>> day(ExpandableListView list, int group) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<List<String>> rows = new ArrayList<List<String>>();
		// The heading comes first, so a day with no rows has size 1. Group views are bound as
		// expanded.
		rows.add(AppTestSupport.visibleTexts(adapter.getGroupView(group, true, null, list)));
		for (int i = 0; i < adapter.getChildrenCount(group); i++) {
			rows.add(AppTestSupport.visibleTexts(adapter.getChildView(group, i, false, null, list)));
		}
		return rows;
	}
}
