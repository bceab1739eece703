/*
 * Walks one flight-and-hotel package from the hot-sale tab of the main screen to the journey built
 * from it, checking each screen along the way. Each screen is built by hand from the intent the
 * previous one recorded, because Robolectric does not start activities by itself. Results of
 * picked screens are fed back with receiveResult. Text reads are polled with
 * AppTestSupport.waitUntil so that data loaded in the background has time to reach the views. The
 * departure date read from the date screen is carried through to the final check on the generated
 * journey.
 */
package com.elverex.freetrip.activity.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.PopuPlaneHotelChioceDateActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.view.wheel.WheelView;
import com.up.freetrip.domain.journey.Journey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A flight+hotel package: its detail, its booking page, another departure date, and the journey the server composes from it. */
@RunWith(RobolectricTestRunner.class)
public class PlaneHotelDetailsActivityTest extends WithBackend {

	/**
	 * Polls until the view's text, turned into a String, equals the expected text exactly, so a
	 * title with extra spaces or a different suffix keeps the wait going.
	 */
	private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
		AppTestSupport.waitUntil(activity, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) activity.findViewById(id)).getText().toString());
			}
		});
	}

	@Test
	public void packageToItsGeneratedJourney() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbHotSale).performClick();
		final ListView list = (ListView) main.findViewById(R.id.lvHotSaleList);
		AppTestSupport.waitUntil(main, new Callable<Boolean>() {
			public Boolean call() {
				// The ListView count includes header and footer rows, so both are taken away to
				// count only the package rows; three means every package has loaded.
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3;
			}
		});
		// the second row (after the header): the Thailand package
		list.performItemClick(null, 2, 2);
		// getNextStartedActivity hands back, and removes, the intent the item click recorded, so
		// the detail screen gets the same extras a real launch would.
		PlaneHotelDetailsActivity detail = Robolectric.buildActivity(PlaneHotelDetailsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		waitForText(detail, R.id.planeHotelDetailsTitle, "泰国曼谷+普吉岛6天5晚 机票+酒店");
		// Checked only after the title has arrived, because the price and buyer count are filled
		// from the same loaded package.
		assertEquals("4,599", ((TextView) detail.findViewById(R.id.planeAddHotelPrice)).getText().toString());
		// 12 of 30 places left
		assertEquals("18人已购买,剩余12", ((TextView) detail.findViewById(R.id.planeHotelDetailsBuyNumber)).getText().toString());

		// The booking button is expected to open the partner's page in a web view instead of a
		// native booking screen.
		detail.findViewById(R.id.planeHotelBooking).performClick();
		Intent booking = shadowOf(detail).getNextStartedActivity();
		assertEquals(BookingTicketActivity.class.getName(), booking.getComponent().getClassName());
		BookingTicketActivity web = Robolectric.buildActivity(BookingTicketActivity.class, booking).setup().get();
		// Robolectric's WebView shadow does not load pages; it keeps the last URL handed to it,
		// which is what is compared here.
		assertEquals("http://line.partner.example/item/3001",
				shadowOf((WebView) web.findViewById(R.id.actHotelBookingWebView)).getLastLoadedUrl());

		// the cheapest team (from 上海) is preselected; the date picker offers the other date from 上海
		AppTestSupport.tap(detail.findViewById(R.id.planeHotelNextStep));
		// Built from the detail screen's next intent, which carries the preselected team whose
		// departure city is checked just below.
		PlaneHotelDateCityActivity dateCity = Robolectric.buildActivity(PlaneHotelDateCityActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("上海", ((TextView) dateCity.findViewById(R.id.dateCityDepCity)).getText().toString());
		dateCity.findViewById(R.id.dateCityDepTime).performClick();
		Intent pick = shadowOf(dateCity).getNextStartedActivity();
		PopuPlaneHotelChioceDateActivity picker = Robolectric.buildActivity(PopuPlaneHotelChioceDateActivity.class, pick)
				.setup().get();
		((WheelView) picker.findViewById(R.id.activityPopupDatePrice)).setCurrentItem(1);
		AppTestSupport.tap(picker.findViewById(R.id.actPopuSure));
		// Feeds the picker's result code and intent back into the date screen as if the picker had
		// closed; without this the date screen would keep its first date and price.
		shadowOf(dateCity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Moving the wheel from item 0 to item 1 picks the second date, whose price of 4,799
		// replaces the package's lowest price of 4,599.
		assertEquals("4,799", ((TextView) dateCity.findViewById(R.id.dateCityPrice)).getText().toString());
		// Kept as shown on screen, to be compared later with the journey's departure time
		// formatted by the same TimesUtils call.
		String depDate = ((TextView) dateCity.findViewById(R.id.dateCitytime)).getText().toString();

		AppTestSupport.tap(dateCity.findViewById(R.id.dayCityNextStep));
		final ThemeChoicePlanHotelActivity themes = Robolectric.buildActivity(ThemeChoicePlanHotelActivity.class,
				shadowOf(dateCity).getNextStartedActivity()).setup().get();
		AppTestSupport.tap(themes.findViewById(R.id.themeChoiceNextStep));
		// The theme screen finishing is taken as the sign that the journey has been generated and
		// the next screen started.
		AppTestSupport.waitUntil(themes, new Callable<Boolean>() {
			public Boolean call() {
				return themes.isFinishing();
			}
		});
		Intent journeyIntent = shadowOf(themes).getNextStartedActivity();
		assertEquals(JourneyAllActivity.class.getName(), journeyIntent.getComponent().getClassName());
		// The generated journey is read from JourneyAllActivity's static mJourney field, not from
		// the intent.
		Journey journey = JourneyAllActivity.mJourney;
		assertEquals("泰国曼谷+普吉岛6天5晚 机票+酒店", journey.getJourneyName());
		// The chosen team id shows that the date picked on the wheel, not the preselected one,
		// went into the journey.
		assertEquals(30013, journey.getLine().getTeams().get(0).getTeamId());
		assertEquals(depDate, TimesUtils.getTimeFormat(journey.getDepartureTime()));
		// Six routes, one for each day of the six-day package.
		assertEquals(6, journey.getRoutes().size());

		JourneyAllActivity shown = Robolectric.buildActivity(JourneyAllActivity.class, journeyIntent).setup().get();
		AppTestSupport.run(shown, 1000);
		// The failure message is the list of visible texts, so a failed run shows what was
		// actually on screen.
		assertTrue(AppTestSupport.visibleTexts(shown.getWindow().getDecorView()).toString(),
				AppTestSupport.visibleTexts(shown.getWindow().getDecorView()).contains("泰国曼谷+普吉岛6天5晚 机票+酒店"));
	}
}
