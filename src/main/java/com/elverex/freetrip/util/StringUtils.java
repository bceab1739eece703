/*
 * Formats strings for display: truncation, number grouping, paragraph indentation, distance,
 * rating and discount text, plus a phone number check. Numeric formats pin Locale.US so the
 * decimal point and grouping comma do not follow the device locale.
 */
package com.elverex.freetrip.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串格式化工具
 */
public class StringUtils {

	/**
	 * Matches runs of ASCII digits 0 to 9 only, since \d is ASCII-only without the
	 * UNICODE_CHARACTER_CLASS flag.
	 */
	private static final Pattern DIGITS = Pattern.compile("\\d+");

	/**
	 * 超过 maxLength 的字符串截断并加 "..."
	 */
	public static String cutLongString(String str, int maxLength) {
		if (str == null || str.length() <= maxLength) {
			return str;
		}
		// The result is maxLength characters plus three dots, so it can be up to maxLength + 3
		// long.
		return str.substring(0, maxLength) + "...";
	}

	/**
	 * 去掉多余的小数点：整数不带小数（100.0 得 "100"），否则最多保留两位（0.5 得 "0.5"）
	 */
	public static String delDot(double value) {
		// The pattern drops trailing zeros and rounds to at most two decimals, using
		// DecimalFormat's default HALF_EVEN rounding.
		return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	/**
	 * 整数部分每三位加逗号，如 12345 得 "12,345"
	 */
	public static String getStringCommaSeparator(long value) {
		return String.format(Locale.US, "%,d", value);
	}

	/**
	 * 字符串中第一段数字（整数部分）加千位逗号，其余字符不变，如 " 12345 " 得 " 12,345 "、"1234.5" 得 "1,234.5"
	 */
	public static String getStringCommaSeparator(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		Matcher m = DIGITS.matcher(str);
		if (!m.find()) {
			return str;
		}
		StringBuilder digits = new StringBuilder(m.group());
		// Inserts a comma every three digits, counting from the right. For "1234567" (length 7)
		// commas go at index 4 and then at 1, giving "1,234,567".
		for (int i = digits.length() - 3; i > 0; i -= 3) {
			digits.insert(i, ',');
		}
		// Text around the first digit run is kept as is, so "-1234" gives "-1,234". Only the first
		// run is grouped.
		return str.substring(0, m.start()) + digits + str.substring(m.end());
	}

	/**
	 * 段落首行缩进两个全角空格，并把服务器文本中的 "\n" 字面量换成换行
	 */
	public static String formatTextViewString(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		// Turns the two-character sequence backslash-n into a real newline before splitting, so
		// both forms break paragraphs.
		String[] paragraphs = str.replace("\\n", "\n").split("\n");
		StringBuilder sb = new StringBuilder();
		for (String p : paragraphs) {
			p = p.trim();
			// Lines that are blank after trimming are dropped, so they leave no empty indented
			// paragraphs.
			if (p.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('\n');
			}
			// Two ideographic spaces (U+3000) are added before each kept paragraph.
			sb.append("\u3000\u3000").append(p);
		}
		return sb.toString();
	}

	/**
	 * 距离（米）：不足 1 千米显示 "xx米"，否则 "x.x公里"；0 及以下返回 null
	 */
	public static String getDistanceString(float meters) {
		if (meters <= 0) {
			return null;
		}
		if (meters < 1000) {
			// The cast truncates, so 999.9 shows as "999米".
			return (int) meters + "米";
		}
		// For 1 km and above one decimal is shown, so 1500 gives "1.5公里".
		return String.format(Locale.US, "%.1f公里", meters / 1000);
	}

	/**
	 * 列表中的距离（米）："距离xx米" 或 "距离x.x千米"
	 */
	public static String getDistanceStringFormat(int meters) {
		if (meters <= 0) {
			return "";
		}
		if (meters < 1000) {
			return "距离" + meters + "米";
		}
		// Dividing by 1000f keeps the fraction that integer division would drop, so 2300 gives
		// "距离2.3千米".
		return String.format(Locale.US, "距离%.1f千米", meters / 1000f);
	}

	/**
	 * 距离（米）统一按公里显示，如 1500 得 "1.5公里"；负数返回 ""
	 */
	public static String getDistanceStringKM(float meters) {
		if (meters < 0) {
			return "";
		}
		// Zero is not excluded here and gives "0.0公里".
		return String.format(Locale.US, "%.1f公里", meters / 1000);
	}

	/**
	 * 评分保留一位小数，如 8.46 得 "8.5"；没有评分（0 及以下）返回 ""
	 */
	public static String getHotelPoint(float point) {
		if (point <= 0) {
			return "";
		}
		return String.format(Locale.US, "%.1f", point);
	}

	/**
	 * 现价与原价之比换成"折"数，最多一位小数，如 0.8 得 "8"、0.85 得 "8.5"
	 */
	public static String getOneDecimal(double ratio) {
		// The ratio is multiplied by ten before formatting, so 0.75 gives "7.5".
		return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(ratio * 10);
	}

	/**
	 * 当天时刻（毫秒）所在的时段："上午" 或 "下午"
	 */
	public static String getTimeByMillis(long millis) {
		return TimesUtils.getHours(millis) % 24 < 12 ? "上午" : "下午";
	}

	/**
	 * 较长的名字每 8 个字换一行
	 */
	public static String getStringInsertN(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str);
		// Starts at the last multiple of 8 below the length and walks back, so each insert leaves
		// earlier positions unshifted. A 17-character string gets breaks at 16 and 8, and a
		// 16-character string only at 8, never leaving a trailing newline.
		for (int i = (str.length() - 1) / 8 * 8; i > 0; i -= 8) {
			sb.insert(i, '\n');
		}
		return sb.toString();
	}

	/**
	 * 大陆手机号：1 开头的 11 位数字
	 */
	public static boolean isLegalPhoneNum(String phone) {
		// String.matches needs the whole string to match, so extra spaces, a plus sign or a
		// country code fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * 去掉小数部分，如 "1234.5" 得 "1234"
	 */
	public static String splitStr(String str) {
		if (str == null) {
			return null;
		}
		int dot = str.indexOf('.');
		// Only the text before the first dot is kept; a string without a dot is returned
		// unchanged.
		return dot < 0 ? str : str.substring(0, dot);
	}
}
