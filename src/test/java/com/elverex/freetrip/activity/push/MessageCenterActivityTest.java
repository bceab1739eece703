package com.elverex.freetrip.activity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.account.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** The message centre: its list and unread count, and a tapped message opening its goods screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest extends WithBackend {

	@Test
	public void listOpensAMessageAndCountsItRead() throws Exception {
		Account account = new Account();
		account.setAccountId(4242);
		SPUtilsLoginStatus.setUserInfo(account);

		ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
		final MessageCenterActivity center = controller.get();
		AppTestSupport.waitUntil(center, new Callable<Boolean>() {
			public Boolean call() {
				return AppTestSupport.shownTexts(center.getWindow().getDecorView()).contains("浅草、上野与东京地标")
						&& "3".equals(unread(center));
			}
		});
		List<String> texts = AppTestSupport.shownTexts(center.getWindow().getDecorView());
		// newest first; the broadcast that was never stored for this account is not listed
		assertTrue(texts.indexOf("酒店、门票与接机为你备好了") < texts.indexOf("乘新干线玩转两大城市"));
		assertFalse(texts.contains("东京大阪线路限时特惠"));

		// the first message (type 1006) opens the goods screen, whose loaders fetch each kind of item
		ListView list = (ListView) center.findViewById(R.id.activityMessageListView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(PushItemActivity.class.getName(), next.getComponent().getClassName());
		final PushItemActivity goods = Robolectric.buildActivity(PushItemActivity.class, next).setup().get();
		final ListView goodsList = (ListView) goods.findViewById(R.id.pushBaseListView);
		final ExpandableListView tours = (ExpandableListView) goods.findViewById(R.id.pushBaseTicketDayTourListView);
		AppTestSupport.waitUntil(goods, new Callable<Boolean>() {
			public Boolean call() {
				// hotel, pickup and WiFi in the list; ticket and day tour grouped in the expandable list
				return goodsList.getAdapter().getCount() == 3 && tours.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		assertTrue(AppTestSupport.visibleTexts(goods.getWindow().getDecorView()).contains("酒店、门票、接机、一日游与WiFi"));
		// the ticket's day, with its date
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 31);
		assertEquals(Arrays.asList("D2", new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime())),
				AppTestSupport.visibleTexts(tours.getExpandableListAdapter().getGroupView(0, true, null, tours)).subList(0, 2));

		// back in the list, the opened message no longer counts as unread
		controller.pause().resume();
		AppTestSupport.waitUntil(center, new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(unread(center));
			}
		});
	}

	private static String unread(MessageCenterActivity center) {
		return ((android.widget.TextView) center.findViewById(R.id.activityMessageUnReadCount)).getText().toString();
	}
}
