/*
 * Builds, in a shared static map, a day label for every POI scheduled in a journey, so other code
 * can read mSpotExistMap after calling poiExistsInRoute. The Journey overload takes the journey's
 * routes and passes them to the list overload. The list overload clears the map before filling it,
 * so each call replaces the earlier result, and clearSpotExistMap empties the map without
 * rebuilding it. Route index i becomes the label "D(i+1)", and hotel-category spots always map to
 * an empty string.
 */
package com.elverex.freetrip.util;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class SpotExistsUtils {
    /**
     * Keyed by POI id; the value is the day label built by poiExistsInRoute, or "" for hotels. The
     * map is static, so every reader sees the result of the last build.
     */
    public static ArrayMap<Long, String> mSpotExistMap = new ArrayMap<Long, String>();

    // 判断该journey中的poi已经存在于哪儿天
    public static void poiExistsInRoute(Journey journey) {
        // A null journey returns before the map is cleared, so the map keeps the previous result.
        if (journey == null) {
            return;
        }
        List<Route> routeList = journey.getRoutes();
        poiExistsInRoute(routeList);
    }

    public static void clearSpotExistMap() {
        mSpotExistMap.clear();
    }

    public static void poiExistsInRoute(List<Route> routeList) {
        // The map is cleared before the empty check, so a null or empty list leaves it empty.
        mSpotExistMap.clear();
        if (routeList == null || routeList.size() <= 0) {
            return;
        }
        for (int i = 0; i < routeList.size(); i++) {
            Route route = routeList.get(i);
            if (route != null) {
                List<ScheduledSpot> scheduledSpotList = route.getScheduledSpots();
                if (scheduledSpotList != null && scheduledSpotList.size() > 0) {
                    for (int k = 0; k < scheduledSpotList.size(); k++) {
                        ScheduledSpot scheduledSpot = scheduledSpotList.get(k);
                        if (scheduledSpot != null) {
                            Spot spot = scheduledSpot.getSpot();
                            if (spot != null) {
                                String strDay = mSpotExistMap.get(spot.getPoiId());
                                Category category = spot.getCategory();
                                // A hotel gets "" even when it is scheduled on several days, and
                                // this overwrites any label from earlier days.
                                if (category != null && category.getType() == Category.TYPE_HOTEL) {
                                    mSpotExistMap.put(spot.getPoiId(), "");
                                } else {
                                    if (TextUtils.isEmpty(strDay)) {
                                        // First sighting of the POI: route index 0 gives "D1".
                                        mSpotExistMap.put(spot.getPoiId(), "D" + (i + 1));
                                    } else if (strDay.length() < 11) {
                                        // 如果没包括该天
                                        if (!strDay.contains("D" + (i + 1))) {
                                            // Labels grow while they are under 11 characters: "D1"
                                            // (2), then "D1、D2" (5), "D1、D2、D3" (8), then
                                            // "D1、D2、D3、D4" (11).
                                            strDay += "、D" + (i + 1);
                                        }
                                        mSpotExistMap.put(spot.getPoiId(), strDay);
                                    } else if (!strDay.endsWith("...")) {
                                        // At 11 or more characters "..." is appended once. After
                                        // that the endsWith check stops any further change, so
                                        // later days are dropped.
                                        strDay += "...";
                                        mSpotExistMap.put(spot.getPoiId(), strDay);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
