/*
 * Date helpers that turn millisecond timestamps into CalendarData, made of a four-digit year, a
 * zero-padded month and day, and a Chinese weekday label. They also build day and month lists for
 * date pickers. Several entry points add a day offset to the current time and pass the instant
 * through getTodayFormat to getCalendarData, which reads it in a calendar for the default locale.
 * getMonthList uses getDays and TimesUtils to give each of the next twelve months its first-day
 * and last-day timestamps.
 */
package com.elverex.freetrip.util;

import com.elverex.freetrip.object.CalendarData;
import com.elverex.freetrip.object.PlaneMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarUtils {

	/**
	 * The product 86,400,000 fits in an int before it is widened to long.
	 */
	public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

	public static String getWeekDay(Calendar c) {
		String week = null;

		if (Calendar.MONDAY == c.get(Calendar.DAY_OF_WEEK)) {
			week = "周一";
		} else if (Calendar.TUESDAY == c.get(Calendar.DAY_OF_WEEK)) {
			week = "周二";

		} else if (Calendar.WEDNESDAY == c.get(Calendar.DAY_OF_WEEK)) {
			week = "周三";
		} else if (Calendar.THURSDAY == c.get(Calendar.DAY_OF_WEEK)) {
			week = "周四";
		}

		else if (Calendar.FRIDAY == c.get(Calendar.DAY_OF_WEEK)) {
			week = "周五";
		}

		else if (Calendar.SATURDAY == c.get(Calendar.DAY_OF_WEEK)) {
			week = "周六";
		}

		else if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)) {
			week = "周日";
		} else {
			// Every valid DAY_OF_WEEK value matches a branch above, so this fallback is reached
			// only for other values.
			week = "周一";
		}

		return week;
	}
	
	public static CalendarData getTodayFormatAfter30Day(){
		// The L suffix makes the 30-day product a long; as an int, 2,592,000,000 would overflow.
		long date = System.currentTimeMillis() + (30 * 24 * 60 * 60 * 1000L);
		return getTodayFormat(date);
	}
	
	public static CalendarData getFormatDay(int after){
		// Adds a 30-day base to the requested offset, so after = 0 gives 30 days from now and
		// after = -30 gives today. The int sum is widened to long when multiplied by the constant.
		long date = System.currentTimeMillis() + (after + 30) * ONE_DAY_MILLIS;
		return getTodayFormat(date);
	}
	
	/**
	 * 得到n天后的CalendarData对象
	 */
	public static CalendarData getFormatDay(int year,int month,int day , int after){
	    // The month is 1-based and padded, so month 3 and day 5 become "03" and "05" in the
	    // pattern that TimesUtils parses.
	    String strDate =  String.format(Locale.getDefault(),"%04d-%02d-%02d", year,month,day);
		long endtMills = TimesUtils.getDateTime(strDate, "yyyy-MM-dd");
		// after is multiplied by the long constant, so large offsets do not overflow int.
		long deayAfter = endtMills + after * ONE_DAY_MILLIS;
		return getTodayFormat(deayAfter);
	}
	
	public static String getTodayFormatAfter30Day(String rule){
		long date = System.currentTimeMillis() + (30 * 24 * 60 * 60 * 1000L);
		return TimesUtils.getTimeFormat(date, rule);
	}

	public static CalendarData getTodayFormat(long milles) {

		return getCalendarData(milles);
	}

	private static CalendarData getCalendarData(long milles) {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTime(new Date(milles));

		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added to match the 1-12 months used throughout this
		// class.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		String ee = getWeekDay(calendar);

		return new CalendarData("" + year, format2String(month),
				format2String(day), ee);
	}

	public static String format2String(int i) {
		// Pads values below 10 only: 7 gives "07" and 12 gives "12".
		return i < 10 ? "0" + i : String.valueOf(i);
	}

	public static String[] list2Array(List<CalendarData> datas) {
		String[] arrayData = new String[datas.size()];

		for (int i = 0; i < datas.size(); i++) {
			// Each entry's text comes from CalendarData.toString.
			arrayData[i] = datas.get(i).toString();
		}
		return arrayData;
	}

	public static List<CalendarData> getArrayDatas() {
		List<CalendarData> datas = new ArrayList<CalendarData>();
		// The base is 20 days out and the loop starts at i = 1, so the list covers days 21 through
		// 39 from now, which makes 19 entries.
		long fromMills = System.currentTimeMillis() + ONE_DAY_MILLIS * 20;
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		for (int i = 1; i < 20; i++) {
			CalendarData data = new CalendarData();
			calendar.setTime(new Date(fromMills + ONE_DAY_MILLIS * i));

			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String ee = getWeekDay(calendar);

			data.setDay(format2String(day));
			data.setEe(ee);
			data.setMonth(format2String(month));
			data.setYear(String.valueOf(year));
			datas.add(data);
		}
		return datas;
	}

	/**
	 * 以当前月份开始，向后取一年（12个月）的月份数据。
	 */
	public static List<PlaneMonth> getMonthList() {

		Calendar instance = Calendar.getInstance();
		int year = instance.get(Calendar.YEAR);
		int month = instance.get(Calendar.MONTH) + 1;
		List<PlaneMonth> months = new ArrayList<PlaneMonth>();

		for (int i = 0; i < 12; i++) {
			PlaneMonth pMonth = new PlaneMonth();
			int newMonth = month + i;
			int newYear = year;
			// Wraps past December into the next year. Starting in November, i = 2 gives month 13,
			// which becomes month 1 of the following year.
			if (newMonth > 12) {
				newMonth = newMonth - 12;
				newYear = newYear + 1;
			}
			String strMonth = transformat(newMonth);
			// The month's day count gives the last-day string, for example 29 for February in a
			// leap year.
			int day = getDays(newYear, newMonth);

			String firstDay = String.format(Locale.getDefault(), "%04d-%02d-%02d", newYear, newMonth, 1);
			String lastDay  = String.format(Locale.getDefault(), "%04d-%02d-%02d",newYear, newMonth, day);
			long startMills = TimesUtils.getDateTime(firstDay, "yyyy-MM-dd");
			long endtMills  = TimesUtils.getDateTime(lastDay, "yyyy-MM-dd");
			// The id is the calendar month 1-12, and within the twelve entries each month appears
			// once.
			pMonth.setId(newMonth);
			pMonth.setMonthEndMills(endtMills);
			pMonth.setMonthStartMills(startMills);
			pMonth.setText(strMonth);
			months.add(pMonth);
		}
		return months;
	}

	private static String transformat(int month) {
		String mon = "";
		switch (month) {
		case 1:
			mon = "一月";
			break;
		case 2:
			mon = "二月";
			break;
		case 3:
			mon = "三月";
			break;
		case 4:
			mon = "四月";
			break;
		case 5:
			mon = "五月";
			break;
		case 6:
			mon = "六月";
			break;
		case 7:
			mon = "七月";
			break;
		case 8:
			mon = "八月";
			break;
		case 9:
			mon = "九月";
			break;
		case 10:
			mon = "十月";
			break;
		case 11:
			mon = "十一月";
			break;
		case 12:
			mon = "十二月";
			break;
		default:
			// Values outside 1-12 get a separate default label instead of a month name.
			mon = "不限";
			break;
		}
		return mon;
	}
	
	/**
	 * 获取某年某月的天数
	 */
	public static int getDays(int tempYear , int month) {
		int retDay = 0;
		
		boolean leapYear = false;

		// Gregorian rule: a year is leap when divisible by 4 but not by 100, or when divisible by
		// 400, so 2000 is leap and 1900 is not.
		if (tempYear % 4 == 0 && tempYear % 100 != 0 || tempYear % 400 == 0) {
			leapYear = true;
		} else {
			leapYear = false;
		}

		// A month outside 1-12 matches no case and leaves retDay at 0.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			retDay = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			retDay = 30;
			break;
		case 2:
			if (leapYear) {
				retDay = 29;
			} else {
				retDay = 28;
			}
			break;
		}
		return retDay;
	}
	
	
	public static int getDays(String strYear,String strMonth){
		
		// The month is parsed first, and either parse throws NumberFormatException for non-numeric
		// text.
		int month = Integer.parseInt(strMonth);
		int year  = Integer.parseInt(strYear);
		
		return getDays(year, month);
	}

}
