/*
 * Shows short toasts with a given or fixed message. toastDebug shows its message only when
 * BuildConfig.DEBUG is true, so release builds show nothing.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.widget.Toast;

import com.elverex.freetrip.BuildConfig;

/**
 * 提示工具
 */
public class ToastUtils {

	public static void toastDetails(Context context, String message) {
		// Every toast from this class uses Toast.LENGTH_SHORT.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 采用（景点、酒店、餐厅加入行程）后的提示
	 */
	public static void toastDetails(Context context) {
		toastDetails(context, "已采用");
	}

	public static void toastDetailsSuccess(Context context) {
		toastDetails(context, "提交成功");
	}

	/**
	 * 只在调试版本中提示
	 */
	public static void toastDebug(Context context, String message) {
		if (BuildConfig.DEBUG) {
			toastDetails(context, message);
		}
	}
}
