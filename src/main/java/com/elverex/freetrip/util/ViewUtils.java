/*
 * Puts text into a TextView with an optional prefix, showing a null text or prefix as empty
 * instead of the word "null".
 */
package com.elverex.freetrip.util;

import android.widget.TextView;

/**
 * 文本控件工具
 */
public class ViewUtils {

	/**
	 * 把文字填入 TextView；null 显示为空
	 */
	public static void str2XmlView(String str, TextView view) {
		str2XmlView(str, view, "");
	}

	/**
	 * 文字前加上前缀（如 "距离"）再填入 TextView
	 */
	public static void str2XmlView(String str, TextView view, String prefix) {
		view.setText((prefix == null ? "" : prefix) + (str == null ? "" : str));
	}
}
