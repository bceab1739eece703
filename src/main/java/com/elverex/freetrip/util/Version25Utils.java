/*
 * Persists a single first-launch flag in a private preferences file; the flag reads true until
 * setFirstLaunch stores otherwise.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverex.freetrip.FreeTripApp;

public class Version25Utils {
	public static final String version25login = "version25login";
	public static final String key_launch = "_launch25";
	private static Version25Utils mInstance = new Version25Utils();

	private Version25Utils() {
	}

	public static Version25Utils getInstance() {
		return mInstance;
	}

	public void setFirstLaunch(boolean isFirst) {
		SharedPreferences sp = getSp();
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key_launch, isFirst);
		// commit writes synchronously, so isFirstLaunch sees the new value right after this
		// returns.
		edit.commit();
	}

	public boolean isFirstLaunch() {
		SharedPreferences sp = getSp();
		return sp.getBoolean(key_launch, true);
	}

	private SharedPreferences getSp() {
		// Uses the application instance each time, so neither public method needs a Context from
		// the caller.
		Context appContext = FreeTripApp.getInstance();
		return appContext.getSharedPreferences(version25login,
				Context.MODE_PRIVATE);
	}

}
