/*
 * Copies a given text to the system clipboard through the application instance's ClipboardManager,
 * as a plain-text clip whose label is the text itself.
 */
package com.elverex.freetrip.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.elverex.freetrip.FreeTripApp;

/**
 * 文 件 名  ：ClipboardUtils.java
 *
 * Description: 剪贴板工具类
 *
 */
public class ClipboardUtils {
	public static final String WE_CHAT_NAME = "exampletrip_official";
	/**
	 * 复制文案（微信号）到剪贴板
	 */
	public static void paste(String text){
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) FreeTripApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText(text, text);
		cmb.setPrimaryClip(clipData);
		
	}
}
