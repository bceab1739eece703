/*
 * Checks the personal centre with a signed-in account and a 1.5 MB file placed in the http disk
 * cache before the screen opens. The page must show that size, clear it to zero with a toast, and
 * show the app's version in the about part. Signing out through the confirm dialog must clear the
 * login and hide the sign-out row. Last, a new sign-in must survive the application's onCreate
 * being called again.
 */
package com.elverex.freetrip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.util.cache.DiskCache;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.account.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The personal centre: the cache size and its clearing, the about part, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest extends WithBackend {

	@Test
	public void clearsCacheAndSignsOut() throws Exception {
		Account account = new Account();
		account.setAccountId(4242);
		// The account is saved before the activity is built, so the sign-out row starts visible.
		SPUtilsLoginStatus.setUserInfo(account);
		File http = DiskCache.getInstance().getDiskCacheDir(RuntimeEnvironment.getApplication(), "http");
		http.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(http, "cached"));
		// Writes 1536 * 1024 = 1,572,864 bytes, which the page shows as "1.5M".
		out.write(new byte[1536 * 1024]);
		out.close();

		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		TextView size = (TextView) centre.findViewById(R.id.personCacheSize);
		assertEquals("1.5M", size.getText().toString());
		assertTrue(AppTestSupport.visibleTexts(centre.findViewById(R.id.aboutUsInclude)).contains("版本号 3.6.1"));
		centre.findViewById(R.id.personClearCache).performClick();
		assertEquals("0.0M", size.getText().toString());
		assertEquals("完成", ShadowToast.getTextOfLatestToast());

		View signOut = centre.findViewById(R.id.personExitLogin);
		assertEquals(View.VISIBLE, signOut.getVisibility());
		signOut.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.button_Right).performClick();
		// Gives the sign-out 300 ms through AppTestSupport.run before its effects are checked.
		AppTestSupport.run(centre, 300);
		assertFalse(SPUtilsLoginStatus.isLogin());
		assertEquals(View.INVISIBLE, signOut.getVisibility());
		assertEquals(centre.getString(R.string.string_login_exit_success), ShadowToast.getTextOfLatestToast());

		// signed in again, the user stays signed in at the app's next start
		SPUtilsLoginStatus.setUserInfo(account);
		// onCreate is called on the running application itself rather than on a newly built one.
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(SPUtilsLoginStatus.isLogin());
	}
}
