/*
 * Sends the push service's MESSAGE broadcast to the app's own package and runs the main looper. It
 * then inspects the notifications recorded by the NotificationManager shadow and builds each
 * target activity from a notification's content intent. Before each test, the manager's static
 * mInstance is cleared by reflection, and the app's own process is reported at cached importance.
 * One test follows a broadcast message to a web page. The other checks that a message with an
 * accountId is posted only for the signed-in account.
 */
package com.elverex.freetrip.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;
import android.widget.GridView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.activity.LineHelperMorePlaceActivityByThemeIds;
import com.elverex.freetrip.activity.item.PushBookingTicketActivity;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.account.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** A message handed to the push stand-in reaches the Baidu receiver, the manager, a notification and the message's screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageManagerTest extends WithBackend {

	private Application mApp;

	@Before
	public void appInBackground() throws Exception {
		// the manager keeps the application it was made with; each test runs in an application of its own
		Field instance = PushMessageManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		mApp = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				mApp.getPackageName(), Process.myPid(), null);
		// setProcesses makes the ActivityManager list only this app's process, with cached
		// importance, for the manager to see.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
	}

	@Test
	public void broadcastMessageOpensItsPage() throws Exception {
		push("{\"pushId\":9102,\"type\":1001,\"pushTargetType\":2000,\"title\":\"日本赏枫季\",\"description\":\"东京大阪线路限时特惠\"}");
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		assertEquals("日本赏枫季", shadowOf(posted.get(0)).getContentTitle());
		assertEquals("东京大阪线路限时特惠", shadowOf(posted.get(0)).getContentText());

		// getSavedIntent returns the intent wrapped by the notification's PendingIntent, and that
		// intent starts the page.
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		PushBookingTicketActivity page = Robolectric.buildActivity(PushBookingTicketActivity.class, open).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.actHotelBookingWebView);
		AppTestSupport.waitUntil(page, new Callable<Boolean>() {
			public Boolean call() {
				// The pushed payload holds no URL, so the page must obtain it after setup, which
				// is why the test waits for the load.
				return "http://activity.partner.example/autumn".equals(shadowOf(web).getLastLoadedUrl());
			}
		});
	}

	@Test
	public void personalMessageReachesOnlyItsAccount() throws Exception {
		Account account = new Account();
		account.setAccountId(4242);
		SPUtilsLoginStatus.setUserInfo(account);

		push("{\"pushId\":9103,\"type\":1008,\"pushTargetType\":2004,\"accountId\":5151,\"title\":\"东京必去主题\"}");
		// The message names account 5151 while 4242 is signed in, so nothing is posted.
		assertTrue(notifications().isEmpty());

		// The same pushId 9103 is accepted here, so the earlier rejected message did not block a
		// repeat of that id.
		push("{\"pushId\":9103,\"type\":1008,\"pushTargetType\":2004,\"accountId\":4242,\"title\":\"东京必去主题\"}");
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		LineHelperMorePlaceActivityByThemeIds themes = Robolectric.buildActivity(LineHelperMorePlaceActivityByThemeIds.class, open).setup().get();
		final GridView grid = (GridView) themes.findViewById(R.id.act_more_place_gv);
		AppTestSupport.waitUntil(themes, new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 2;
			}
		});
	}

	/** What the push service does with a pass-through message: the MESSAGE broadcast to the app's receiver. */
	private void push(String customContent) {
		// setPackage limits the broadcast to this app, and the payload is wrapped under
		// custom_content inside the message extra.
		mApp.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(mApp.getPackageName())
				.putExtra("message", "{\"custom_content\":" + customContent + "}"));
		// Idling the main looper runs the receiver and whatever it posts before push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
}
