/*
 * Drives the home screen under Robolectric while BackendServer serves the sample data. The first
 * test opens the screen on the online help tab through the PREINDEX extra and switches tabs with a
 * radio button. It then checks that the first back press only shows a toast and that the second
 * finishes the activity. The second test waits for the country sync and checks that no dialog
 * appears while the server lists no newer version. It then restarts the backend on a copied data
 * file that holds one more version, and follows the update dialog through to the downloaded
 * package.
 */
package com.elverex.freetrip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.elverex.freetrip.AppTestSupport;
import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.backend.BackendServer;
import com.elverex.freetrip.db.model.DBCountry;
import com.elverex.freetrip.util.cache.DiskCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/** The home screen: its tabs by the radio buttons and by PREINDEX, back twice to exit, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithBackend {

	@Test
	public void tabsFollowThePreIndexAndTheRadioButtonsAndBackTwiceExits() throws Exception {
		// The PREINDEX extra picks the starting tab, and both the tab host and its radio button
		// must agree with it.
		Intent intent = new Intent(FreeTripApp.getInstance(), MainActivity.class).putExtra(MainActivity.PREINDEX, MainActivity.TAB_IDX_LINE_HELP);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);
		assertEquals(MainActivity.TAB_IDX_LINE_HELP, tabHost.getCurrentTab());
		assertTrue(((RadioButton) main.findViewById(R.id.rbOnlineHelp)).isChecked());

		// Clicking a radio button moves the tab host, and the buttons act as a group, so the
		// button checked before is cleared.
		main.findViewById(R.id.rbHotSale).performClick();
		assertEquals(MainActivity.TAB_IDX_HOT_SALE, tabHost.getCurrentTab());
		assertTrue(((RadioButton) main.findViewById(R.id.rbHotSale)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.rbOnlineHelp)).isChecked());

		// The first press only shows the exit hint and the activity stays. The second press
		// finishes it.
		main.onBackPressed();
		assertEquals(main.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void updateCheckOffersOnlyANewerVersionAndDownloadsIt() throws Exception {
		final MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the startup sync, seen as a country update time above zero, so the startup
		// requests have run before the absence of a dialog is asserted.
		AppTestSupport.waitUntil(current, new Callable<Boolean>() {
			public Boolean call() {
				return DBCountry.getUpdateTime() > 0;
			}
		});
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// the server now holds a version newer than the app's own 70
		JsonObject data = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/data.json"), "UTF-8")).getAsJsonObject();
		JsonArray versions = data.getAsJsonArray("versions");
		// A deep copy of the first entry, so the entry already in the list keeps its values and
		// the added one differs only in versionCode, description and appUrl.
		JsonObject newer = versions.get(0).getAsJsonObject().deepCopy();
		newer.addProperty("versionCode", 71);
		newer.addProperty("description", "新增行程分享");
		newer.addProperty("appUrl", "apk/freetrip-3.7.0.apk");
		versions.add(newer);
		// The changed data is written to a temp file. The backend is then stopped, pointed at that
		// file through backend.data, and started again.
		File file = File.createTempFile("data", ".json");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data.toString().getBytes("UTF-8"));
		out.close();
		BackendServer.stop();
		System.setProperty("backend.data", file.getPath());
		try {
			BackendServer.start();
			final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			AppTestSupport.waitUntil(main, new Callable<Boolean>() {
				public Boolean call() {
					return ShadowAlertDialog.getLatestAlertDialog() != null;
				}
			});
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The message is the added entry's description, which shows that the newer version is
			// the one offered.
			assertEquals("新增行程分享", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// downloaded, then refused: it is not a package signed like this app
			AppTestSupport.waitUntil(main, new Callable<Boolean>() {
				public Boolean call() {
					return main.getString(R.string.util_download_fail).equals(ShadowToast.getTextOfLatestToast());
				}
			});
			// The file is named after the last part of appUrl and kept in the disk cache's apk
			// directory. A non-empty file shows that the download finished before the package was
			// refused.
			assertTrue(new File(DiskCache.getInstance().getDiskCacheDir(main, "apk"), "freetrip-3.7.0.apk").length() > 0);
		} finally {
			BackendServer.stop();
			System.clearProperty("backend.data");
			BackendServer.start();
		}
	}
}
