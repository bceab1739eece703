/*
 * Drives the flight-plus-hotel tab of a freshly built MainActivity under Robolectric. One test
 * checks the package list's default order, a sort chosen in the filter popup, the departure and
 * destination drop-downs, and that those choices are still applied after a new activity opens the
 * tab. The other test clicks the first banner page and follows each started intent through the web
 * page activity and its share button to LoginActivity. openTab must run before the helpers,
 * because expectTitles and pick read mMain and mTab. pick also relies on the drop-down being the
 * latest popup window the application shadow recorded.
 */
package com.elverex.freetrip.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.LoginActivity;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.item.BannerShareWebViewActivity;
import com.elverex.freetrip.activity.share.ShareBannerActivity;
import com.up.freetrip.domain.activity.Activity;
import com.up.freetrip.domain.item.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The second tab: flight+hotel packages with their filters and sorts, and the banner carousel. */
@RunWith(RobolectricTestRunner.class)
public class PlaneAddHotelFragmentTest extends WithBackend {

	/**
	 * Both fields are replaced on every openTab call, so after the second openTab every helper
	 * works on the new activity and its tab view.
	 */
	private MainActivity mMain;
	private View mTab;

	/**
	 * The tab is reached by clicking the rbHotSale radio button. The root view is then taken from
	 * whatever fragment sits in the hotSaleFragment container, so the click has to have created
	 * that fragment's view first.
	 */
	private void openTab() {
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		mMain.findViewById(R.id.rbHotSale).performClick();
		mTab = mMain.getSupportFragmentManager().findFragmentById(R.id.hotSaleFragment).getView();
	}

	/** Waits for the list to show the given package titles, in order. */
	private void expectTitles(final String... titles) throws Exception {
		final ListView list = (ListView) mTab.findViewById(R.id.lvHotSaleList);
		AppTestSupport.waitUntil(mMain, new Callable<Boolean>() {
			public Boolean call() {
				List<String> shown = new ArrayList<String>();
				// The list's adapter is cast to HeaderViewListAdapter, and only its wrapped
				// adapter is read, so header rows such as the banner never count among the titles.
				ListAdapter lines = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
				for (int i = 0; i < lines.getCount(); i++) {
					shown.add(((Line) lines.getItem(i)).getTitle());
				}
				// The whole list is compared in order, so an extra, missing or reordered package
				// keeps the wait polling.
				return shown.equals(Arrays.asList(titles));
			}
		});
	}

	/** Opens a filter's drop-down and picks the row at index. */
	private void pick(int checkBoxId, int index) {
		mTab.findViewById(checkBoxId).performClick();
		// The drop-down is taken as the application's latest popup window, so this must follow the
		// click before any other popup opens; its content view has to be the ListView of rows.
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The same index is passed as both position and id, and no row view is supplied.
		rows.performItemClick(null, index, index);
	}

	@Test
	public void packagesFilteredAndSorted() throws Exception {
		openTab();
		// no saved filter: lowest price first
		expectTitles("新加坡4天3晚 机票+酒店", "泰国曼谷+普吉岛6天5晚 机票+酒店", "日本东京+大阪7天6晚 机票+酒店");
		// the list has room below the banner: its first row is laid out
		AppTestSupport.run(mMain, 200);
		assertTrue(AppTestSupport.visibleTexts(mTab).contains("新加坡4天3晚 机票+酒店"));

		mTab.findViewById(R.id.fragHotelPlaneFilter).performClick();
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RadioGroup sorts = (RadioGroup) filter.getContentView().findViewById(R.id.popupFilterSortGroup);
		// The sort picked here is the third child, at index 2, of the sort radio group; it takes
		// effect only after popupFilterSure is clicked.
		sorts.getChildAt(2).performClick();
		filter.getContentView().findViewById(R.id.popupFilterSure).performClick();
		// biggest discount first
		expectTitles("泰国曼谷+普吉岛6天5晚 机票+酒店", "新加坡4天3晚 机票+酒店", "日本东京+大阪7天6晚 机票+酒店");

		// departure city 广州 (the bundled domestic cities follow the "all" row)
		pick(R.id.fragHotelPlaneDepCity, 3);
		// Index 3 is the fourth row, the third city after the "all" row at index 0, and the
		// checkbox text now shows the picked city.
		assertEquals("广州", ((TextView) mTab.findViewById(R.id.fragHotelPlaneDepCity)).getText().toString());
		expectTitles("新加坡4天3晚 机票+酒店", "日本东京+大阪7天6晚 机票+酒店");

		// destination 日本 among the hot countries
		pick(R.id.fragHotelPlaneArr, 2);
		expectTitles("日本东京+大阪7天6晚 机票+酒店");

		// the filters are kept for the next start
		openTab();
		// Neither filter is picked again after the reopen, so both the destination text and the
		// one remaining package come from what the earlier picks stored.
		assertEquals("日本", ((TextView) mTab.findViewById(R.id.fragHotelPlaneArr)).getText().toString());
		expectTitles("日本东京+大阪7天6晚 机票+酒店");
	}

	@Test
	public void bannerOpensItsPageAndShare() throws Exception {
		openTab();
		final ViewPager pager = (ViewPager) mTab.findViewById(R.id.bannerViewPager);
		AppTestSupport.waitUntil(mMain, new Callable<Boolean>() {
			public Boolean call() {
				return pager.getChildCount() > 0;
			}
		});
		// The click goes only to the pager's first child view, which exists once the wait above
		// has seen at least one child.
		pager.getChildAt(0).performClick();
		Intent page = shadowOf(mMain).getNextStartedActivity();
		assertEquals(BannerShareWebViewActivity.class.getName(), page.getComponent().getClassName());

		// The web activity is built from the started intent itself, so it receives whatever extras
		// the banner click put there.
		BannerShareWebViewActivity web = Robolectric.buildActivity(BannerShareWebViewActivity.class, page).setup().get();
		assertEquals("http://activity.partner.example/summer", shadowOf((WebView) web.findViewById(R.id.actHotelBookingWebView)).getLastLoadedUrl());
		assertTrue(AppTestSupport.visibleTexts(web.getWindow().getDecorView()).contains("泰国夏日特惠"));
		web.findViewById(R.id.customerTitleRight).performClick();
		Intent share = shadowOf(web).getNextStartedActivity();
		assertEquals(ShareBannerActivity.class.getName(), share.getComponent().getClassName());
		// Activity here is the imported domain class, not android.app.Activity; the banner travels
		// to the share screen as a serializable extra under KEY_URL_BANNER.
		assertEquals("泰国夏日特惠", ((Activity) share.getSerializableExtra(ShareBannerActivity.KEY_URL_BANNER)).getActivityName());
		// sharing asks a signed-out user to sign in first
		ShareBannerActivity panel = Robolectric.buildActivity(ShareBannerActivity.class, share).setup().get();
		// Setting up the share panel alone, with no further click, is enough to start
		// LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
	}
}
