package com.elverex.freetrip.util;

/**
 * 时区换算
 */
public class TimeZoneUtil {

	/**
	 * 两个当地时间之间实际经过的毫秒数。时间是各自时区的当地时间，时区是相对 UTC 的偏移（毫秒），
	 * 先各自减去偏移换成 UTC 再相减，如北京 10:00(+8) 出发、东京 15:00(+9) 到达得 4 小时。
	 */
	public static long getDeltaTime(long depTime, long depTimezone, long arrTime, long arrTimezone) {
		return (arrTime - arrTimezone) - (depTime - depTimezone);
	}
}
