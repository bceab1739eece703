/*
 * Helpers for a journey's line view. One builds a day's city names joined by hyphens; the others
 * check the current time against a journey's dates. judgeJourneyIsOngoing and todayInJourneyHowDay
 * pass both the current time and the journey times through TimesUtils.getTimeInMillis before
 * comparing them. judgeJourneyIsOverdue compares raw milliseconds.
 */
package com.elverex.freetrip.util;

import android.text.TextUtils;

import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class LineHelpUtils {
    /**
     * dayPosition indexes journey.getRoutes() directly. When the route has no city of its own,
     * RouteUtils supplies its begin, middle and end cities. Otherwise RouteUtils derives the
     * cities from the day position.
     */
    public static String getDayCityString(Journey journey,int dayPosition) {
        String cityNames = "";
        List<Route> routes = journey.getRoutes();
        Route route = routes.get(dayPosition);

        List<City> cityNameShow = null;

        if (route.getCity() == null) {
            City beginCity = RouteUtils.arrivedCity(route, RouteUtils.BEGIN_CITY, journey);
            City endCity = RouteUtils.arrivedCity(route, RouteUtils.END_CITY, journey);
            City middleCity = RouteUtils.arrivedCity(route, RouteUtils.MIDDLE_CITY, journey);
            cityNameShow = RouteUtils.getGroupCityName(beginCity, middleCity, endCity);
        } else {
            cityNameShow = RouteUtils.getGroupCityNameToRoute(dayPosition, journey);

        }

        // Null cities and empty names are skipped, and a hyphen goes only between names, so [A,
        // null, B] gives "A-B". With no cities the result is an empty string.
        if (cityNameShow == null || cityNameShow.size() <= 0) {
        } else {
            for (int i = 0, size = cityNameShow.size(); i < size; i++) {
                City city = cityNameShow.get(i);
                if (city == null) {
                    continue;
                }
                String cityName = city.getCityName();
                if (TextUtils.isEmpty(cityName)) {
                } else {
                    if (TextUtils.isEmpty(cityNames)) {
                    } else {
                        cityNames = cityNames + "-";
                    }
                    cityNames = cityNames + cityName;
                }
            }
        }
        return cityNames;
    }
    /**
     * True only when the normalized current time is at or after departure and strictly before
     * return.
     */
    public static boolean judgeJourneyIsOngoing(long depTime, long returnTime) {
        long currentTime = TimesUtils.getTimeInMillis(System.currentTimeMillis());
        long depTimeInMillis = TimesUtils.getTimeInMillis(depTime);
        long returnTimeInMillis = TimesUtils.getTimeInMillis(returnTime);
        return currentTime < depTimeInMillis ? false
                : (currentTime < returnTimeInMillis ? true
                : false);
    }

    /**
     * Returns a zero-based day index. Example: if the normalized times are 172800000 ms apart, the
     * result is 2. A departure still in the future gives -1.
     */
    public static int todayInJourneyHowDay(long depTime) {
        int day = -1;
        long currentTime = TimesUtils.getTimeInMillis(System.currentTimeMillis());
        long timeInMillis = TimesUtils.getTimeInMillis(depTime);
        if (timeInMillis <= currentTime) {
            // 一天的毫秒数
            day = (int) ((currentTime - timeInMillis) / 86400000L);
            if (day >= 0) {
                return day;
            }
        }
        return day;
    }

    /**
     * Adds allDay whole days to the raw departure time. allDay * 86400000L is computed as a long,
     * so large day counts do not overflow an int. Returns true while the current time is still
     * before that end.
     */
    public static boolean judgeJourneyIsOverdue(long depTime, int allDay) {
        long endTime = depTime + allDay * 86400000L;
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis < endTime;
    }
}
