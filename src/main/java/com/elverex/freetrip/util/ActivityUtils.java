/*
 * Lazily created singleton holding a list that callers add activities to and remove them from;
 * CloseAll finishes every listed activity that is not already finishing.
 */
package com.elverex.freetrip.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建的 Activity，退出应用时一次全部关闭
 */
public class ActivityUtils {
	private static ActivityUtils mInstance;
	private List<Activity> mActivities = new ArrayList<Activity>();

	/**
	 * Creation is not synchronized, so call this from one thread, such as the main thread.
	 */
	public static ActivityUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ActivityUtils();
		}
		return mInstance;
	}

	public void Add(Activity activity) {
		mActivities.add(activity);
	}

	public void Remove(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * 关闭所有记录的 Activity（finish 后 onDestroy 才把它们移除，所以先复制一份）
	 */
	public void CloseAll() {
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
