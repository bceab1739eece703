/*
 * Converts times for display and travel planning: millisecond durations, date strings and arrival
 * times. Duration helpers split ms into hours and minutes and format them as "H:mm" or as Chinese
 * hour/minute text. Date helpers parse and format with SimpleDateFormat in the device's default
 * time zone. getBuyToRemindType uses getDepTimeOnBadDay, which uses getTimeInMillis, to sort a
 * departure by whole days from today into reminder types. The TrafficRoute overload of
 * getLocationTime adds up trip durations and gaps when the route has no total, then converts
 * through TimeUtil with time zones given in seconds.
 */
package com.elverex.freetrip.util;

import com.elverex.freetrip.core.util.TimeUtil;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimesUtils {

    /**
     * Reminder types returned by getBuyToRemindType. TYPE_SHOW_LOADING is also the result for
     * departures today or in the past.
     */
    public static final int TYPE_SHOW_LOADING = 0;
    public static final int TYPE_SHOW_ONE_DAY = 1;
    public static final int TYPE_SHOW_THREE_DAY = 3;
    public static final int TYPE_SHOW_SEVEN_DAY = 7;
    public static final int TYPE_SHOW_FIFTEEN_DAY = 15;
    public static final int TYPE_SHOW_MORE_FIFTEEN_DAY = 16;// 距离15天以上

    /**
     * 86,400,000 ms, computed in int arithmetic, which fits.
     */
    public static final long TIME_1_DAY = 24 * 60 * 60 * 1000;

    public static final String REGURATION_YEAR_MONTH_DAY = "yyyy年MM月dd日";
    public static final String REGURATION_WITH_DOT = "yyyy.MM.dd";
    public static final String REGURATION_WITH_Pie = "yyyy/MM/dd";
    public static final String REGURATION_WITH_STRIPING = "yyyy-MM-dd";

    private static final String tag = TimesUtils.class.getName();

    /**
     * millisecond转换, 返回小时
     *
     * @param millisecond
     * @return
     */
    public static int getHour(long millisecond) {
        // Hour of the day, wrapping at 24: 90,000,000 ms (25 h) gives 25 % 24 = 1.
        long hour = millisecond / 3600000;
        return Integer.parseInt(String.valueOf(hour % 24));
    }

    /**
     * millisecond转换, 返回分
     *
     * @param millisecond
     * @return
     */
    public static int getMinute(long millisecond) {
        long hour = millisecond / 3600000;
        // Minutes left after whole hours: 5,430,000 ms is 1 h 30 min 30 s and gives 30. Seconds
        // are dropped.
        int minute = (int) ((millisecond - hour * 3600000) / (60 * 1000));
        return minute;
    }

    public static String getTime(long ms) {
        if (ms <= 0) {
            return "";
        }
        // 5,400,000 gives "1:30", and 90,000,000 gives "1:00" because the hour wraps. Zero or
        // negative input gives "".
        return String.format("%d:%02d", getHour(ms), getMinute(ms));
    }

    /**
     * millisecond转换 返回小时，保留整数
     *
     * @param millisecond
     * @return
     */
    public static int getHours(long millisecond) {
        // Whole hours without wrapping: 90,000,000 gives 25.
        long hour = millisecond / 3600000;
        return (int) hour;
    }

    /**
     * millisecond转换 返回分，保留整数
     *
     * @param millisecond
     * @return
     */
    public static int getMinutes(long millisecond) {
        return getMinute(millisecond);
    }

    /**
     * 5,400,000 gives "1小时30分钟", and 3,600,000 gives "1小时". Anything under a minute, or zero or
     * less, gives "".
     */
    public static String getStringOfTime(long millsecond) {
        String strTime = "";
        if (millsecond > 0) {
            int hour = getHours(millsecond);
            int minute = getMinutes(millsecond);

            if (0 != hour)
                strTime += hour + "小时";

            if (0 != minute)
                strTime += minute + "分钟";
        }
        return strTime;
    }

    /**
     * Unlike getTime, hours do not wrap and zero is allowed. 5,400,000 gives "1:30", 300,000 gives
     * "00:05", and 0 gives "00:00". Only a zero hour is padded.
     */
    public static String getStringTime(long millsecond) {
        String strTime = "";
        int hour = getHours(millsecond);
        int minute = getMinutes(millsecond);

        if (0 != hour) {
            strTime += hour + ":";
        } else {
            strTime += "00:";
        }

        if (0 != minute) {
            if (minute >= 10) {
                strTime += minute;
            } else {
                strTime += "0";
                strTime += minute;
            }
        } else {
            strTime += "00";
        }

        return strTime;
    }

    /**
     * Returns -1 in three cases: the string is null, the text does not match (parse with a
     * ParsePosition returns null instead of throwing), or the pattern is invalid (logged). Text
     * after a match is ignored.
     */
    public static long getDateTime(String strDataTime, String strFormat) {
        long dateTime = -1;

        if (strDataTime != null) {
            ParsePosition pos = new ParsePosition(0);
            try {
                SimpleDateFormat sFormatter = new SimpleDateFormat(strFormat);
                sFormatter.setTimeZone(TimeZone.getDefault());
                Date datetime = sFormatter.parse(strDataTime, pos);
                if (datetime != null) {
                    dateTime = datetime.getTime();
                }
            } catch (IllegalArgumentException ex) {
                LogUtils.Error(tag, ex.getMessage());
            }
        }

        return dateTime;
    }

    public static String getTimeFormat(long mills) {
        // Formats in the default time zone with the Chinese year-month-day pattern.
        SimpleDateFormat format = new SimpleDateFormat(REGURATION_YEAR_MONTH_DAY);
        return format.format(new Date(mills));
    }

    public static String getTimeFormat(long mills, String rule) {
        SimpleDateFormat format = new SimpleDateFormat(rule);
        return format.format(new Date(mills));
    }

    /**
     * The month is 1-based. Returns the midnight of that date in the default time zone, or 0 when
     * parsing fails.
     */
    public static long getMillisLong(int year, int month, int day) {
        String sDt = month + "/ " + day + "/" + year;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date dt2 = null;
        try {
            dt2 = sdf.parse(sDt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dt2 != null ? dt2.getTime() : 0;
    }

    /**
     * 比较出发时间跟现在时间，返回提醒类型
     *
     * @param depTime 出发时间
     * @return
     */
    public static int getBuyToRemindType(long depTime) {
        // Day count comes from getDepTimeOnBadDay. For example, 16 gives MORE_FIFTEEN, 10 gives
        // FIFTEEN, 5 gives SEVEN, 3 gives THREE, 1 gives ONE, and 0 or negative gives LOADING.
        int time = getDepTimeOnBadDay(depTime);
        int type = TYPE_SHOW_LOADING;
        if (time >= 0) {
            if (time > 15) {
                type = TYPE_SHOW_MORE_FIFTEEN_DAY;
            } else if (time >= 8 && time <= 15) {
                type = TYPE_SHOW_FIFTEEN_DAY;
            } else if (time >= 4 && time < 8) {
                type = TYPE_SHOW_SEVEN_DAY;
            } else if (time >= 2 && time < 4) {
                type = TYPE_SHOW_THREE_DAY;
            } else if (time >= 1 && time < 2) {
                type = TYPE_SHOW_ONE_DAY;
            }
        }
        return type;
    }

    /**
     * 获取传入时间当天零点的毫秒值
     *
     * @param time 出发时间
     * @return
     */
    public static long getTimeInMillis(long time) {
        Date date = new Date(time);// 传入的时间到1970的毫秒差;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, hence the + 1 before rebuilding midnight through
        // getMillisLong.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return getMillisLong(year, month + 1, day);
    }

    /**
     * 得到出发时间距离现在时间毫秒差时间转换成天数
     *
     * @param depTime 出发时间
     * @return
     */
    public static int getDepTimeOnBadDay(long depTime) {
        long currentTime = getTimeInMillis(System.currentTimeMillis());
        // Both times are snapped to midnight, so the time of day does not count. A departure
        // tomorrow at 23:00 checked today at 08:00 gives 1.
        return (int) ((getTimeInMillis(depTime) - currentTime) / TIME_1_DAY);
    }

    /**
     * 获得到达地时间
     *
     * @param depTime            该trip的出发地时间
     * @param depTimezone        该trip的出发地时区
     * @param arrTimezone        该trip的到达地时区
     * @param duration           出发地时间+行程时间，得到绝对的时间戳，再返回时得要转换当地时间
     * @param departureDateTime  第1个trip的绝对发车时间
     * @param departureDateTime  如果获取单个trip的到达时间，此值与trip的发车时间相同
     * @return 当地时间 毫秒表示
     */
    public static long getLocationTime(long depTime, long departureDateTime, long depTimezone, long arrTimezone, long duration) {
        // 单位转换
        depTimezone = depTimezone * 1000;
        // Zones are given in seconds, while TimeUtil is passed ms, so both are multiplied by 1000.
        arrTimezone = arrTimezone * 1000;
        // 时区转换
        long arrLocaltionTime = TimeUtil.getDateMillis(TimeUtil.getLocalTime(departureDateTime, depTimezone))
                + depTime + duration;
        // The first trip's depTime plus the duration is added to the day value TimeUtil derives
        // from departureDateTime in the departure zone. The sum then goes through getGreenwichTime
        // with that same zone. The returned value does not depend on arrTimezone.
        arrLocaltionTime = TimeUtil.getGreenwichTime(arrLocaltionTime, depTimezone);
        TimeUtil.formatDate(arrLocaltionTime, REGURATION_WITH_STRIPING, arrTimezone);
        return arrLocaltionTime;
    }

    /**
     * 获取到达时间跟到达地时区
     *
     * @param departureDateTime 当天的出发绝对时间
     * @param trafficRoute
     * @return 到达地当地时间戳, 到达地时区
     */
    public static List<Long> getLocationTime(long departureDateTime, TrafficRoute trafficRoute) {
        // Returns null for a null route or a route with no trips. Otherwise it returns two values:
        // the arrival timestamp, then the arrival zone in seconds.
        if (trafficRoute == null) {
            return null;
        }
        List<TrafficTrip> list = trafficRoute.getTrips();
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<Long> timeAndZone = new ArrayList<Long>();
        // Departure time and zone come from the first trip; the arrival zone comes from the last
        // trip.
        long depTime = list.get(0).getDepTime();
        long depTimezone = list.get(0).getDepTimezone();
        long arrTimezone = list.get(list.size() - 1).getArrTimezone();
        long duration = trafficRoute.getDuration();
        long arrLocaltionTime = 0;
        // 没有总时长时按各段交通累加
        if (duration <= 0) {
            // For example, trips of 2 h and 1 h with a 30 min connection add up to 3.5 h.
            duration = getDurationByTrafficTrips(list);
        }
        arrLocaltionTime = getLocationTime(depTime, departureDateTime, depTimezone, arrTimezone, duration);
        timeAndZone.add(Long.valueOf(arrLocaltionTime));
        timeAndZone.add(Long.valueOf(arrTimezone));
        return timeAndZone;
    }

    /**
     * 获取多个交通的总时间
     *
     * @param trips
     * @return
     */
    public static long getDurationByTrafficTrips(List<TrafficTrip> trips){
        // The total is each trip's duration plus the wait between consecutive trips. The wait is
        // measured by TimeUtil.getDeltaTime from the previous arrival in its zone to the next
        // departure in its zone. Zones are scaled from seconds to ms. A null or empty list gives
        // 0.
        if(trips == null || trips.isEmpty()){
            return 0;
        }
        int countTrip = trips.size();
        long duration = 0;
        TrafficTrip firstTrip = trips.get(0);
        duration += firstTrip.getDuration();
        for(int i =1; i< countTrip; i++){
            TrafficTrip preTrip = trips.get(i-1);
            TrafficTrip currentTrip = trips.get(i);
            duration += TimeUtil.getDeltaTime(preTrip.getArrTime(), preTrip.getArrTimezone()*1000, 
                    currentTrip.getDepTime(), currentTrip.getDepTimezone()*1000);
            duration += currentTrip.getDuration();
        }
        return duration;
    }

    /**
     * 获取多个交通的总时间
     *
     * @param trafficTripNodes
     * @return
     */
    public static long getDurationByTrafficTripNodes(List<TrafficTripNode> trafficTripNodes){
        // Same sum as getDurationByTrafficTrips, applied to TrafficTripNode items.
        if(trafficTripNodes == null || trafficTripNodes.isEmpty()){
            return 0;
        }
        int countTrip = trafficTripNodes.size();
        long duration = 0;
        TrafficTripNode firstTrip = trafficTripNodes.get(0);
        duration += firstTrip.getDuration();
        for(int i =1; i< countTrip; i++){
            TrafficTripNode preTrip = trafficTripNodes.get(i-1);
            TrafficTripNode currentTrip = trafficTripNodes.get(i);
            duration += TimeUtil.getDeltaTime(preTrip.getArrTime(), preTrip.getArrTimezone()*1000, 
                    currentTrip.getDepTime(), currentTrip.getDepTimezone()*1000);
            duration += currentTrip.getDuration();
        }
        return duration;
    }

    /**
     * 获取传入日期的星期值（例:周一 周二）
     *
     * @param year 传入的年份
     * @param month 传入的月份
     * @param day 传入的日
     * @return
     */
    public static String getEE(int  year,int month,int day){
        // The other calendar fields keep the current time. DAY_OF_WEEK runs from 1 for Sunday to 7
        // for Saturday, so subtracting 1 makes index 0 Sunday.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH,day); 
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String weekOfDate = "";
        switch (dayOfWeek - 1) {
            case 0:
                weekOfDate = "周日";
                break;
            case 1:
                weekOfDate = "周一";
                break;
            case 2:
                weekOfDate = "周二";
                break;
            case 3:
                weekOfDate = "周三";
                break;
            case 4:
                weekOfDate = "周四";
                break;
            case 5:
                weekOfDate = "周五";
                break;
            case 6:
                weekOfDate = "周六";
                break;
            default:
                break;
        }
        return weekOfDate;
    }
}
