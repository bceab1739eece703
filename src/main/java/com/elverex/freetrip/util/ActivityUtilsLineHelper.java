/*
 * Lazily created singleton that keeps a static list of registered activities. It can finish all of
 * them at once, after first marking the app for first login.
 */
package com.elverex.freetrip.util;

import android.app.Activity;

import com.elverex.freetrip.FreeTripApp;

import java.util.LinkedList;

public class ActivityUtilsLineHelper {

	private static ActivityUtilsLineHelper instance = null;

	private ActivityUtilsLineHelper() {

	}

	public static ActivityUtilsLineHelper getInstance() {

		if (instance == null) {
			instance = new ActivityUtilsLineHelper();
			// The activity list is created together with the first instance, so Add, Remove and
			// CloseAll need getInstance to have run before them.
			activities = new LinkedList<Activity>();
		}
		return instance;
	}

	private static LinkedList<Activity> activities;

	public void Add(Activity acy) {

		activities.add(acy);
	}

	public void Remove(Activity acy) {

		activities.remove(acy);
	}

	public void CloseAll() {
		FreeTripApp.getInstance().setFirstLogin(true);
		// Polls from the head until the list is empty, so it is cleared even of entries that are
		// null or already finishing.
		for (; activities.size() != 0;) {
			Activity acy = activities.poll();
			if (acy != null && !acy.isFinishing()) {
				acy.finish();
			}
		}
	}

}
