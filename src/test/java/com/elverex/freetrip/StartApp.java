package com.elverex.freetrip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elverex.freetrip.activity.LoginActivity;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.adapter.ViewPageAdapter;
import com.elverex.freetrip.backend.BackendServer;
import com.elverex.freetrip.fragment.InitialFragment;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.up.freetrip.domain.journey.Journey;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start (README, "Start"): starts the backend replacement and runs the app under Robolectric
 * from the launcher activity of its manifest, with the manifest's FreeTripApp, and prints what each
 * screen shows: a first launch (the guide pages, then the home screen's four tabs), WeChat sign-in,
 * the next launch with the signed-in account, a ready-made journey kept with other dates and cities
 * (its booking page and hotel list too), the destination picker and the places near the phone, a launch after the account's
 * journeys were gone from the phone, and sign-out. Not a test: surefire runs it only when named
 * (-Dtest=StartApp). The position and the WeChat profile come from amap.location and wechat.profile
 * (README); unset, a position in Bangkok and a sample profile stand for them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private final List<ActivityController<? extends Activity>> mScreens = new ArrayList<ActivityController<? extends Activity>>();
	private int mShown;

	@BeforeClass
	public static void startBackend() throws IOException {
		if (System.getProperty("amap.location") == null) {
			System.setProperty("amap.location", "13.7563,100.5018,曼谷,泰国");
		}
		if (System.getProperty("wechat.profile") == null) {
			System.setProperty("wechat.profile", "unionid=o6_start_demo,nickname=小游,headimgurl=,sex=1,city=北京,country=中国,language=zh_CN");
		}
		BackendServer.start();
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Test
	public void start() throws Exception {
		System.out.println("\n######## 首次启动 ########");
		final Activity launcher = launch();
		AppTestSupport.waitUntil(launcher, new Callable<Boolean>() {
			public Boolean call() {
				return ((FragmentActivity) launcher).getSupportFragmentManager().findFragmentById(R.id.content) instanceof InitialFragment;
			}
		});
		ViewPager pager = (ViewPager) launcher.findViewById(R.id.initialViewPager);
		ViewPageAdapter pages = (ViewPageAdapter) pager.getAdapter();
		for (int i = 0; i < pages.getCount(); i++) {
			pager.setCurrentItem(i, false);
			AppTestSupport.run(launcher, 200);
			show("引导页 " + (i + 1), pages.getItem(i).getView());
		}
		pages.getItem(pages.getCount() - 1).getView().findViewById(R.id.skipMainActivityGo).performClick();
		home(launcher);

		System.out.println("\n######## 微信登录 ########");
		final Activity login = open(LoginActivity.class, null);
		show("微信登录", login.getWindow().getDecorView());
		login.findViewById(R.id.loginWeChatBtn).performClick();
		AppTestSupport.waitUntil(login, new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});

		System.out.println("\n######## 已登录的启动 ########");
		MainActivity main = relaunch();

		System.out.println("\n######## 收藏一个现成的行程：日本，换日期和出发、返回城市 ########");
		keepReadyMadeJourney(main);

		System.out.println("\n######## 在途帮助：更换目的地，附近的酒店和景点 ########");
		main.findViewById(R.id.rbOnlineHelp).performClick();
		AppTestSupport.run(main, 1000);
		main.findViewById(R.id.otw_CurrentCity).performClick();
		Activity destinations = follow(main);
		AppTestSupport.run(destinations, 2000);
		show("更换目的地", destinations.getWindow().getDecorView());
		destinations.onBackPressed();
		close(destinations);
		for (int category : System.getProperty("amap.location").trim().isEmpty() ? new int[0] : new int[] { 2, 0 }) {
			nearby(main, category);
		}

		System.out.println("\n######## 手机上没有了帐号的行程，再次启动 ########");
		for (Journey journey : DBUserJourneyUtils.getInstance().getJourneySummary(0, 100)) {
			DBUserJourneyUtils.getInstance().deleteJourneyByUUID(journey.getUuId());
		}
		main = relaunch();

		System.out.println("\n######## 退出登录 ########");
		main.findViewById(R.id.fragmentSetupImage).performClick();
		Activity centre = follow(main);
		centre.findViewById(R.id.personExitLogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_Right).performClick();
		show("个人中心", centre.getWindow().getDecorView());
		centre.onBackPressed();
		close(centre);
		AppTestSupport.run(main, 1000);
		show("首页 我的", main.findViewById(R.id.meJourneyFragment));
	}

	/** Leaves the app and starts it again from the launcher: the signed-in launch goes straight to the home screen. */
	private MainActivity relaunch() throws Exception {
		while (!mScreens.isEmpty()) {
			close(mScreens.get(mScreens.size() - 1).get());
		}
		FreeTripApp.getInstance().onCreate();
		final Activity again = launch();
		AppTestSupport.waitUntil(again, new Callable<Boolean>() {
			public Boolean call() {
				return again.isFinishing();
			}
		});
		return home(again);
	}

	/**
	 * 定制行程 → 日本 → a ready-made journey → 收藏 → its settings (a day later, from 上海, back to 广州) → 确定: the
	 * kept journey, its booking page and the list to replace a hotel; then 返回 to the home screen.
	 */
	private void keepReadyMadeJourney(MainActivity main) throws Exception {
		main.findViewById(R.id.rbUserJourney).performClick();
		ListView countries = (ListView) main.findViewById(R.id.countryListView);
		for (int i = 0; i < countries.getAdapter().getCount(); i++) {
			View row = countries.getAdapter().getView(i, null, countries);
			if (AppTestSupport.visibleTexts(row).contains("日本")) {
				boolean first = "日本".equals(((TextView) row.findViewById(R.id.itemCountryNameOne)).getText().toString());
				row.findViewById(first ? R.id.itemCountryBgOne : R.id.itemCountryBgTwo).performClick();
			}
		}
		Activity hot = follow(main);
		final ListView lines = ((PullToRefreshListView) hot.findViewById(R.id.hotLineJourneyList)).getRefreshableView();
		AppTestSupport.waitUntil(hot, new Callable<Boolean>() {
			public Boolean call() {
				return lines.getAdapter().getCount() > lines.getHeaderViewsCount() + lines.getFooterViewsCount();
			}
		});
		show("日本的现成行程", lines);
		lines.performItemClick(null, lines.getHeaderViewsCount(), 0);
		final JourneyAllActivity proposal = (JourneyAllActivity) follow(hot);
		waitForJourney(proposal);
		show("现成行程", proposal.findViewById(R.id.imageTextExpandable));

		proposal.findViewById(R.id.btnCollectionJourneyLinear).performClick();
		Activity setting = follow(proposal);
		setting.findViewById(R.id.journeyAllSettingDepDataLayout).performClick();
		Activity date = follow(setting);
		AbstractWheelView day = (AbstractWheelView) date.findViewById(R.id.activity_popup_wheelDay);
		day.setCurrentItem(day.getCurrentItem() + 1);
		date.findViewById(R.id.actPopuSure).performClick();
		result(setting, date);
		for (int[] pick : new int[][] { { R.id.journeyAllSettingDepCityLayout, 1 }, { R.id.journeyAllSettingReturnCityLayout, 2 } }) {
			setting.findViewById(pick[0]).performClick();
			Activity city = follow(setting);
			((AbstractWheelView) city.findViewById(R.id.activity_popup_wheelMonth)).setCurrentItem(pick[1]);
			city.findViewById(R.id.actPopuSure).performClick();
			result(setting, city);
		}
		show("旅行设置", setting.getWindow().getDecorView());
		setting.findViewById(R.id.journeyAllSettingSureLayout).performClick();
		final Activity settingDone = setting;
		AppTestSupport.waitUntil(setting, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(settingDone).peekNextStartedActivity() != null;
			}
		});
		final JourneyAllActivity kept = (JourneyAllActivity) follow(setting);
		waitForJourney(kept);
		show("收藏的行程", kept.findViewById(R.id.imageTextExpandable));

		AppTestSupport.turnCover(kept);
		AppTestSupport.tapGuarded(kept, kept.findViewById(R.id.journeyAllBooking));
		final Activity booking = follow(kept);
		AppTestSupport.run(booking, 3000);
		for (int list : new int[] { R.id.planeListView, R.id.hotelListView, R.id.ticketPickupListView, R.id.beforeGoodsListView }) {
			show("预订 " + booking.getResources().getResourceEntryName(list), booking.findViewById(list));
		}
		booking.onBackPressed();
		close(booking);

		ExpandableListView days = (ExpandableListView) kept.findViewById(R.id.imageTextExpandable);
		ExpandableListAdapter adapter = days.getExpandableListAdapter();
		View replace = null;
		for (int group = 0; replace == null && group < adapter.getGroupCount(); group++) {
			for (int child = 0; replace == null && child < adapter.getChildrenCount(group); child++) {
				replace = adapter.getChildView(group, child, false, null, days).findViewById(R.id.imageTextHotelReplace);
				replace = replace != null && replace.getVisibility() == View.VISIBLE ? replace : null;
			}
		}
		replace.performClick();
		Activity hotels = follow(kept);
		final ListView hotelList = ((PullToRefreshListView) hotels.findViewById(R.id.lvpoisNearBy)).getRefreshableView();
		AppTestSupport.waitUntil(hotels, new Callable<Boolean>() {
			public Boolean call() {
				return hotelList.getAdapter().getCount() > hotelList.getHeaderViewsCount() + hotelList.getFooterViewsCount();
			}
		});
		show("更换酒店", hotelList);
		hotels.onBackPressed();
		close(hotels);

		kept.findViewById(R.id.journeyAllActivityBack).performClick();
		AppTestSupport.waitUntil(kept, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(kept).peekNextStartedActivity() != null;
			}
		});
		follow(kept);
		AppTestSupport.run(main, 1000);
		List<String> names = new ArrayList<String>();
		for (ActivityController<? extends Activity> screen : mScreens) {
			names.add(screen.get().getClass().getSimpleName());
		}
		System.out.println("\n  打开着的屏幕: " + names);
		show("首页 我的", main.findViewById(R.id.meJourneyFragment));
	}

	/** 在途帮助 → 附近 (the grid's cell: 0 景点, 2 酒店): the list at the phone's position, and the first place's detail. */
	private void nearby(MainActivity main, int cell) throws Exception {
		((GridView) main.findViewById(R.id.otw_NearbyGridView)).performItemClick(null, cell, cell);
		final Activity nearby = follow(main);
		ViewPager pages = (ViewPager) nearby.findViewById(R.id.nearbyPoisViewPager);
		final ListView list = ((PullToRefreshListView) ((ViewPageAdapter) pages.getAdapter()).getItem(pages.getCurrentItem())
				.getView().findViewById(R.id.nearbyPoisFragmentLv)).getRefreshableView();
		AppTestSupport.waitUntil(nearby, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		show("附近 " + ((TextView) nearby.findViewById(R.id.nearbyPoisTypeCb)).getText(), list);
		list.performItemClick(null, 0, 0);
		Activity detail = follow(nearby);
		AppTestSupport.run(detail, 2000);
		show("地点详情", detail.getWindow().getDecorView());
		detail.onBackPressed();
		close(detail);
		nearby.onBackPressed();
		close(nearby);
	}

	private static void waitForJourney(final JourneyAllActivity journey) throws Exception {
		AppTestSupport.waitUntil(journey, new Callable<Boolean>() {
			public Boolean call() {
				return journey.mTripManager.getJourney() != null && journey.mViewPager.getAdapter().getCount() == 1;
			}
		});
		AppTestSupport.run(journey, 300);
	}

	/** The launcher activity that the manifest names, as the phone's home screen starts it. */
	private Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity launcher = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		show("启动页", launcher.getWindow().getDecorView());
		return launcher;
	}

	/** A new screen on top: the one below stops, and a screen that has finished goes away. */
	private Activity open(Class<? extends Activity> type, Intent intent) {
		if (!mScreens.isEmpty()) {
			mScreens.get(mScreens.size() - 1).pause().stop();
		}
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		for (int i = mScreens.size() - 1; i >= 0; i--) {
			if (mScreens.get(i).get().isFinishing()) {
				mScreens.remove(i).destroy();
			}
		}
		mScreens.add(screen);
		return screen.get();
	}

	/** Follows to the home screen that the given screen started, and shows its four tabs and a dialog it opened. */
	private MainActivity home(Activity from) throws Exception {
		MainActivity main = (MainActivity) follow(from);
		AppTestSupport.run(main, 3000);
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);
		for (int tab : new int[] { R.id.rbUserJourney, R.id.rbHotSale, R.id.rbOnlineHelp, R.id.rbMeJourney }) {
			main.findViewById(tab).performClick();
			AppTestSupport.run(main, 1000);
			show("首页 " + ((TextView) main.findViewById(tab)).getText(), tabHost.getCurrentView());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			show("对话框 " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
			dialog.dismiss();
		}
		return main;
	}

	/**
	 * The screen that the given one started, started as the phone does: a singleTask screen that is
	 * already open gets the intent, and the screens above it close.
	 */
	private Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
		for (int i = 0; info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < mScreens.size(); i++) {
			if (type.isInstance(mScreens.get(i).get())) {
				while (mScreens.size() > i + 1) {
					close(mScreens.get(mScreens.size() - 1).get());
				}
				return mScreens.get(i).pause().stop().newIntent(next).restart().resume().get();
			}
		}
		return open(type, next);
	}

	/** Hands a finished screen's result to the screen that started it. */
	private void result(Activity to, Activity from) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		close(from);
	}

	/** A screen goes away; when it was on top, the one below it comes back. */
	private void close(Activity screen) {
		for (int i = mScreens.size() - 1; i >= 0; i--) {
			if (mScreens.get(i).get() == screen) {
				boolean top = i == mScreens.size() - 1;
				ActivityController<? extends Activity> closed = mScreens.remove(i);
				(top ? closed.pause().stop() : closed).destroy();
				if (top && !mScreens.isEmpty()) {
					mScreens.get(mScreens.size() - 1).restart().resume();
				}
			}
		}
	}

	/**
	 * Prints the texts that a screen shows, of the visible views that have a size (Robolectric keeps every tab's view
	 * visible, so a tab is shown by its own view); a list prints each row that its adapter binds, laid out at the
	 * list's width, a row a line, as scrolling through it shows them.
	 */
	private void show(String title, View root) {
		mShown++;
		System.out.println("\n== " + mShown + " " + title + " ==");
		if (root instanceof ExpandableListView) {
			ExpandableListView list = (ExpandableListView) root;
			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			for (int group = 0; group < adapter.getGroupCount(); group++) {
				row(adapter.getGroupView(group, true, null, list), list);
				for (int child = 0; child < adapter.getChildrenCount(group); child++) {
					row(adapter.getChildView(group, child, false, null, list), list);
				}
			}
		} else if (root instanceof ListView) {
			ListView list = (ListView) root;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				row(list.getAdapter().getView(i, null, list), list);
			}
		} else {
			for (String text : AppTestSupport.shownTexts(root)) {
				System.out.println("  " + text);
			}
		}
	}

	private static void row(View row, View list) {
		row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		List<String> texts = AppTestSupport.shownTexts(row);
		if (!texts.isEmpty()) {
			System.out.println("  | " + String.join("  ", texts));
		}
	}
}
