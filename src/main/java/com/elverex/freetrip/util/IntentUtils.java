/*
 * Starts other apps from this one: the dialer with a number, this package's store page, and
 * WeChat's launcher. It also turns an implicit service intent into an explicit one.
 */
package com.elverex.freetrip.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.elverex.freetrip.FreeTripApp;

import java.util.List;

/**
 * 打开外部应用（拨号、应用市场、微信）的工具
 */
public class IntentUtils {

	/**
	 * 打开拨号界面并填入号码
	 */
	public static void Intent2Phone(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		// NEW_TASK lets a non-activity context, such as the application, start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开应用市场中本应用的页面（去评分）
	 */
	public static void intent2Market(Context context) {
		// Uses the market: scheme; if no app handles it, startActivity throws and a toast is shown
		// instead.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.toastDetails(context, "没有找到应用市场");
		}
	}

	/**
	 * 打开微信（公众号名已由调用方复制到剪贴板）
	 */
	public static void intent2WeChat() {
		Context context = FreeTripApp.getInstance();
		// Returns null when the package is not installed or has no launch activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
		if (intent == null) {
			ToastUtils.toastDetails(context, "没有安装微信");
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 隐式的 Service Intent 转为指定组件的显式 Intent（Android 5.0 起 startService 只接受显式 Intent）；
	 * 已是显式或找不到唯一匹配时原样返回
	 */
	public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
		if (implicitIntent.getComponent() != null) {
			return implicitIntent;
		}
		List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);
		// Zero or several matches leave the intent implicit, since no single component can be
		// picked.
		if (resolveInfo == null || resolveInfo.size() != 1) {
			return implicitIntent;
		}
		ResolveInfo info = resolveInfo.get(0);
		Intent explicitIntent = new Intent(implicitIntent);
		// The copy keeps the original's action, data and extras and is pinned to the one matched
		// service.
		explicitIntent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
		return explicitIntent;
	}
}
