/*
 * Converts between UTC and local millisecond times by adding or subtracting a zone offset, and
 * splits times into days, hours and clock times. Day arithmetic goes through floorDiv and floorMod
 * so times before 1970 still round down to the earlier day.
 */
package com.elverex.freetrip.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * 时间换算，单位均为毫秒。时区是相对 UTC 的偏移（毫秒）。
 * “当地时间”指 UTC 时间加上时区偏移后的值，按 UTC 读取即为当地的钟点。
 */
public class TimeUtil {

	private static final long HOUR_MILLIS = 3600000L;
	private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

	/**
	 * 按本机时区格式化
	 */
	public static String formatDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * 按给定时区格式化
	 */
	public static String formatDate(long millis, String pattern, long timezone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		// A zone offset in milliseconds fits an int; the ID given to SimpleTimeZone is only a
		// label.
		format.setTimeZone(new SimpleTimeZone((int) timezone, "GMT"));
		return format.format(new Date(millis));
	}

	/**
	 * UTC 时间转为给定时区的当地时间
	 */
	public static long getLocalTime(long utcTime, long timezone) {
		return utcTime + timezone;
	}

	/**
	 * 给定时区的当地时间转为 UTC 时间
	 */
	public static long getGreenwichTime(long localTime, long timezone) {
		return localTime - timezone;
	}

	/**
	 * 当地时间当天零点
	 */
	public static long getDateMillis(long localTime) {
		return localTime - floorMod(localTime, DAY_MILLIS);
	}

	/**
	 * 本机时区下，从当天零点起经过的毫秒数
	 */
	public static long getClockMillis(long utcTime) {
		// The default zone's offset is taken at that instant, so daylight saving time is included.
		return floorMod(utcTime + TimeZone.getDefault().getOffset(utcTime), DAY_MILLIS);
	}

	/**
	 * 小时数（不按 24 取模，25 小时返回 25）
	 */
	public static int getHour(long millis) {
		return (int) (millis / HOUR_MILLIS);
	}

	/**
	 * 两个当地时间之间实际经过的毫秒数，如北京 10:00(+8) 出发、东京 15:00(+9) 到达得 4 小时
	 */
	public static long getDeltaTime(long depTime, long depTimezone, long arrTime, long arrTimezone) {
		return (arrTime - arrTimezone) - (depTime - depTimezone);
	}

	/**
	 * 出发地当地时间 depTime 出发、历时 duration，到达地当地日期比出发日期多出的天数，
	 * 如北京 23:00(+8) 出发、历时 3 小时到东京(+9) 得 1；向西飞可能为负
	 */
	public static int getAcrossDaysInEndTimeZone(long depTime, long depTimezone, long arrTimezone, long duration) {
		long arrTime = depTime - depTimezone + arrTimezone + duration;
		// Westward case: 01:00 at +8 with 2 hours to +0 arrives at 19:00 the previous day, so the
		// result is -1.
		return (int) (floorDiv(arrTime, DAY_MILLIS) - floorDiv(depTime, DAY_MILLIS));
	}

	private static long floorDiv(long x, long y) {
		long q = x / y;
		// Java division rounds towards zero; q - 1 rounds down instead when there is a remainder
		// and the signs differ, so floorDiv(-1, DAY_MILLIS) is -1 and getDateMillis(-1) is
		// -DAY_MILLIS.
		return (x % y != 0 && (x < 0) != (y < 0)) ? q - 1 : q;
	}

	private static long floorMod(long x, long y) {
		return x - floorDiv(x, y) * y;
	}
}
