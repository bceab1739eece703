/*
 * Badges the launcher icon by finding the app's launch activity and sending a BADGE_COUNT_UPDATE
 * broadcast that names its package and class. The inner Badger first checks that some receiver is
 * registered for that broadcast and throws ShortcutBadgeException if none is. applyCount turns
 * that exception, and a missing launch activity, into a logged warning and a false result.
 */
package com.elverex.freetrip.util.badger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elverex.freetrip.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>设置或清除桌面图标上的角标数字</p>
 * 通过支持角标的桌面通用的 BADGE_COUNT_UPDATE 广播实现；没有桌面接收该广播时返回 false。
 */
public class ShortcutBadger {
	private static final String TAG = ShortcutBadger.class.getName();

	private static final Badger BADGER = new Badger() {
		@Override
		public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", badgeCount);
			intent.putExtra("badge_count_package_name", componentName.getPackageName());
			intent.putExtra("badge_count_class_name", componentName.getClassName());
			// Querying receivers before sending tells the caller whether any launcher listens,
			// which sendBroadcast alone does not report.
			List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
			if (receivers == null || receivers.isEmpty()) {
				throw new ShortcutBadgeException("unable to resolve intent: " + intent);
			}
			context.sendBroadcast(intent);
		}

		@Override
		public List<String> getSupportLaunchers() {
			return new ArrayList<String>();
		}
	};

	/**
	 * 设置角标数字，0 表示清除；成功返回 true
	 */
	public static boolean applyCount(Context context, int badgeCount) {
		// The launch intent's component names the activity the launcher shows, so without it there
		// is no icon to badge.
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launchIntent == null || launchIntent.getComponent() == null) {
			LogUtils.Warn(TAG, "no launcher activity for " + context.getPackageName());
			return false;
		}
		try {
			BADGER.executeBadge(context, launchIntent.getComponent(), badgeCount);
			return true;
		} catch (ShortcutBadgeException e) {
			LogUtils.Warn(TAG, e.getMessage());
			return false;
		}
	}

	public static boolean removeCount(Context context) {
		return applyCount(context, 0);
	}
}
