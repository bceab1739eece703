package com.elverex.freetrip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.elverex.freetrip.activity.LoginActivity;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.adapter.ViewPageAdapter;
import com.elverex.freetrip.backend.BackendServer;
import com.elverex.freetrip.fragment.InitialFragment;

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
 * screen shows: a first launch (the guide pages, then the home
 * screen's four tabs), then WeChat sign-in, and the next launch with the signed-in account. Not a
 * test: surefire runs it only when named (-Dtest=StartApp). The position and the WeChat profile come
 * from amap.location and wechat.profile (README); unset, a position in Bangkok and a sample profile
 * stand for them.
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
		// 退出应用，再次启动
		for (ActivityController<? extends Activity> screen : mScreens) {
			screen.pause().stop().destroy();
		}
		mScreens.clear();
		FreeTripApp.getInstance().onCreate();

		System.out.println("\n######## 已登录的启动 ########");
		final Activity again = launch();
		AppTestSupport.waitUntil(again, new Callable<Boolean>() {
			public Boolean call() {
				return again.isFinishing();
			}
		});
		home(again);
	}

	/** The launcher activity that the manifest names, as the phone's home screen starts it. */
	private Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity launcher = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		show("启动页", launcher.getWindow().getDecorView());
		return launcher;
	}

	private Activity open(Class<? extends Activity> type, Intent intent) {
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		mScreens.add(screen);
		return screen.get();
	}

	/** Follows to the home screen that the given screen started, and shows its four tabs and a dialog it opened. */
	private void home(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity main = open(MainActivity.class, next);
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
		}
	}

	/** Prints the visible texts of a screen (Robolectric keeps every tab's view visible, so a tab is shown by its own view). */
	private void show(String title, View root) {
		mShown++;
		System.out.println("\n== " + mShown + " " + title + " ==");
		for (String text : AppTestSupport.visibleTexts(root)) {
			System.out.println("  " + text);
		}
	}
}
