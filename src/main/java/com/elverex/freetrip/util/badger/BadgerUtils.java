/*
 * Keeps an unread count on the app icon badge while the app is in the background. sendBadgerCount
 * increments a counter held in the singleton and pushes it through ShortcutBadger only when
 * isBackground reports that the app's process is not in the foreground. removeBadgerCount resets
 * the counter and clears the badge. The count lives only in memory, so it starts again at zero
 * when the process restarts.
 */
package com.elverex.freetrip.util.badger;

import android.app.ActivityManager;
import android.content.Context;

import com.elverex.freetrip.util.LogUtils;

import java.util.List;

/**
 * <p>应用角标工具类</p>
 * <ul><i>注意：</i> <li>此处使用单例模式创建类</li></ul>
 *
 */
public class BadgerUtils {
	
	private static String TAG = BadgerUtils.class.getName();
	
	private static BadgerUtils mInstance = null;
	
	/**
	 * Running total since the last removal; it only grows while the app is in the background.
	 */
	private int mBadgerCount = 0;
	
	public static BadgerUtils getInstance() {
		if(mInstance == null) {
			mInstance = new BadgerUtils();
		}
		return mInstance;
	}
	
	/**
	 * <ul>
	 * 		更新应用的Badger
	 * </ul>
	 * @param cxt
	 */
	public void sendBadgerCount(Context cxt) {
		if(isBackground(cxt)) {
			// E.g. three background calls show 1, 2, then 3; calls made in the foreground neither
			// change nor show the count.
			mBadgerCount++;
			boolean isSuccess = ShortcutBadger.applyCount(cxt, mBadgerCount);
			LogUtils.Debug(TAG, "isSuccess = " + isSuccess);
		}
	}
	
	/**
	 * <ul>
	 * 		移除应用的Badger
	 * </ul>
	 * @param cxt
	 */
	public void removeBadgerCount(Context cxt) {
		// The reset happens even if the removal reports failure, so the next background call shows
		// 1.
		mBadgerCount = 0;
		boolean isSuccess = ShortcutBadger.removeCount(cxt);
		LogUtils.Debug(TAG, "isSuccess = " + isSuccess);
	}
	
	/**
	 * 判断程序运行在前台还是后台
	 * @param context
	 * @return
	 */
	public static boolean isBackground(final Context context) {
	    ActivityManager activityManager =
	     (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> appProcesses =
	     activityManager.getRunningAppProcesses();
	    // Only the process whose name equals the package name is examined; any importance other
	    // than IMPORTANCE_FOREGROUND counts as background.
	    for (final ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        if (appProcess.processName.equals(context.getPackageName())) {
	            LogUtils.Debug(context.getPackageName(),
	             "此appimportace =" +
	                    appProcess.importance +
	                    ",context.getClass().getName()=" +
	                    context.getClass().getName());
	            if (appProcess.importance !=
	             ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

	                LogUtils.Debug(context.getPackageName(), "处于后台" +
	                        appProcess.processName);
	                return true;
	            } else {
	                LogUtils.Debug(context.getPackageName(), "处于前台"+ appProcess.processName);

	                return false;
	            }
	        }
	    }
	    // With no matching process the app is treated as foreground, so sendBadgerCount sends no
	    // badge.
	    return false;
	}
}
