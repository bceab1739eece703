/*
 * Recomputes, in place, the visit start and end times of the scheduled spots in a route.
 * updateRouteTime picks a layout by looking for two adjacent transport stops whose first entry
 * carries a traffic route: at the start, at the end, in the middle, or none. Each layout picks an
 * anchor entry and a start time. setSpotTime times each entry it is given and fits the result to
 * business hours. updateRoutTimeSetTime chains the following entries, each starting at the
 * previous end plus travel duration.
 */
package com.elverex.freetrip.util.route;

import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.BusinessHours;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class RouteUpdateTimeUtils {

    /**
     * Nine hours in milliseconds (9 × 3,600,000), used as the default route start and as the floor
     * for the anchor's end in the start layout.
     */
    private static final long ROUTE_TINE_START_NINE = 32400000;//9点

    public static void updateRouteTime(Journey journey) {
        List<Route> routes = journey.getRoutes();
        updateRouteTime(routes);
    }

    /**
     * Routes are handled independently; a null entry is skipped by the single-route overload.
     */
    public static void updateRouteTime(List<Route> routes) {
        for (int i = 0; i < routes.size(); i++) {
            Route route = routes.get(i);
            updateRouteTime(route);
        }
    }

    public static void updateRouteTime(Route route) {
        if (route == null) {
            return;
        }
        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        if (scheduledSpots == null || scheduledSpots.size() <= 0) {
            return;
        }

        // The checks run in this order, so a route with transport pairs at both ends is timed only
        // by the start layout. That layout anchors on entry 1, the second of the leading pair. The
        // end layout passes size-2 as its exclusive end, so the trailing pair keeps its times.
        if (bigTrafficInStart(scheduledSpots)) {
            LogUtils.Debug("Tag", "bigTrafficInStart");
            updateTimeBigTrafficInStart(scheduledSpots, 1);
        } else if (bigTrafficInEnd(scheduledSpots)) {
            LogUtils.Debug("Tag", "bigTrafficInEnd");
            updateTimeBigTrafficInEnd(scheduledSpots, scheduledSpots.size() - 2);
        } else if (bigTrafficInMiddle(scheduledSpots)) {
            LogUtils.Debug("Tag", "bigTrafficInMiddle");
            updateTimeBigTrafficInMiddle(scheduledSpots);
        } else {
            LogUtils.Debug("Tag", "updateTimeNoBigTraffic");
            updateTimeNoBigTraffic(scheduledSpots);
        }
    }

    /**
     * Times a run that begins after an arrival. The entry at index keeps its start, its end
     * becomes start plus proposed visit time, and later entries are chained from it. While
     * chaining, that end is raised to nine o'clock so nothing after an early arrival starts before
     * nine. Example: arriving 6:00 with a one-hour proposal gives end 7:00; the next spot chains
     * from 9:00.
     */
    private static void updateTimeBigTrafficInStart(List<ScheduledSpot> scheduledSpots, int index) {
        ScheduledSpot preSpot = scheduledSpots.get(index);
        long endTime = preSpot.getStartTime();
        if (preSpot.getSpot() != null) {
            endTime = preSpot.getStartTime() + SpotUtils.getProposalTime(preSpot.getSpot());
        }
        if (endTime < ROUTE_TINE_START_NINE) {
            preSpot.setEndTime(ROUTE_TINE_START_NINE);
        } else {
            preSpot.setEndTime(endTime);
        }
        updateRoutTimeSetTime(preSpot, scheduledSpots, index + 1, scheduledSpots.size());
        // Same object as the anchor; it gets back its own computed end after the chain has used
        // the raised value.
        if (endTime < ROUTE_TINE_START_NINE) {
            scheduledSpots.get(index).setEndTime(endTime);
        }
    }

    /**
     * Times entry 0 from nine o'clock (or its opening time, if later) and chains entries 1 to
     * endIndex-1; entries from endIndex on keep their times.
     */
    private static void updateTimeBigTrafficInEnd(List<ScheduledSpot> scheduledSpots, int endIndex) {
        ScheduledSpot preSpot = scheduledSpots.get(0);
        long startTime = ROUTE_TINE_START_NINE;
        setSpotTime(preSpot, startTime);
        updateRoutTimeSetTime(preSpot, scheduledSpots, 1, endIndex);
    }

    private static void updateTimeBigTrafficInMiddle(List<ScheduledSpot> scheduledSpots) {
        int startIndex = -1;
        // Finds the first entry from index 1 to size-3 whose spot is a transport category, without
        // checking for a traffic route.
        for (int i = 1; i < scheduledSpots.size() - 2; i++) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(i);
            Spot spot = scheduledSpot.getSpot();
            if (spot != null && isCategoryTypeTraffic(spot.getCategory())) {
                startIndex = i;
                break;
            }
        }
        // The part after the found entry is chained from that entry's own start, then the part
        // before it from nine; the found entry is not retimed. Example with six entries and
        // transport at 2: entries 3 to 5 chain from 3, then 0 and 1 from nine.
        updateTimeBigTrafficInStart(scheduledSpots, startIndex + 1);
        updateTimeBigTrafficInEnd(scheduledSpots, startIndex);
    }


    private static void updateTimeNoBigTraffic(List<ScheduledSpot> scheduledSpots) {
        ScheduledSpot preSpot = scheduledSpots.get(0);
        // The start time is found on JSON copies of the entries, because the trial pass in
        // isOver24 writes times to each spot it walks.
        long startTime = getStartTime(JsonUtils.bean2json(scheduledSpots));
        setSpotTime(preSpot, startTime);
        updateRoutTimeSetTime(preSpot, scheduledSpots, 1, scheduledSpots.size());
    }


    /**
     * 根据开始抵达某次阶段的入口生成一个路线的时间表
     *
     * @param preSpot       开始阶段入口spot
     * @param scheduledSpots 需要更新时间的游览阶段详情
     * @param startIndex    开始需要更新的项
     * @param endIndex      结束需要更新的项
     */
    private static void updateRoutTimeSetTime(ScheduledSpot preSpot, List<ScheduledSpot> scheduledSpots, int startIndex, int endIndex) {
        // endIndex is exclusive. Entries without a spot are skipped and never become the previous
        // spot, so travel is measured from the last entry that had one.
        for (int i = startIndex; i < endIndex; i++) {
            ScheduledSpot curSpot = scheduledSpots.get(i);
            if (curSpot.getSpot() != null) {
                Spot spot = curSpot.getSpot();
                long startTime = preSpot.getEndTime() + TrafficUtils.getDuration(spot, preSpot.getSpot());
                setSpotTime(curSpot, startTime);
                preSpot = curSpot;
            }
        }
    }

    /**
     * 设置一个spot的的参加时间
     *
     * @param sSpot     需要更新spot
     * @param startTime 参加的开始时间
     */
    private static void setSpotTime(ScheduledSpot sSpot, long startTime) {
        // Expects the entry to hold a spot, whose category is read without a null check.
        Spot spot = sSpot.getSpot();
        Category category = spot.getCategory();
        if (category != null && category.getType() == Category.TYPE_RESTAURANT) {
            // 如果有固定时间则按照固定时间来，否则按照根据上一个点的到达时间判断
            long startTimeLimit = sSpot.getStartTime();
            if (startTime < startTimeLimit) {
                startTime = startTimeLimit;
            }
        }
        BusinessHours businessHour = SpotUtils.getBusinessHour(spot);
        long openTime = businessHour.getOpenTime();
        long closeTime = businessHour.getCloseTime();
        if (startTime < openTime) {
            startTime = openTime;
        }
        sSpot.setStartTime(startTime);
        // Visits last the proposed time but end no later than closing; arriving at or after
        // closing gives a zero-length visit. Example: arrive 8:00, open 9:00 to 17:00, two-hour
        // proposal gives 9:00 to 11:00; arriving 16:30 gives 16:30 to 17:00.
        if (startTime < closeTime) {
            long endTime = sSpot.getStartTime() + SpotUtils.getProposalTime(spot);
            sSpot.setEndTime(Math.min(endTime, closeTime));
        } else {
            sSpot.setEndTime(startTime);
        }
    }

    /**
     * 获取一个路线的开始时间 ，通过spot中的营业时间
     *
     * @param jsonStr 所有需要更新时间的Json
     * @return 开始的抵达时间
     */
    private static long getStartTime(String jsonStr) {
        ScheduledSpot[] spotArray = JsonUtils.json2bean(jsonStr, ScheduledSpot[].class);
        List<ScheduledSpot> scheduledSpots = new ArrayList<>(spotArray.length);
        for (ScheduledSpot scheduledSpot : spotArray) {
            scheduledSpots.add(scheduledSpot);
        }
        long startTime = getMinTime(scheduledSpots);
        // With no positive preset start anywhere, the route starts at nine.
        if (startTime <= 0) {
            startTime = ROUTE_TINE_START_NINE;
        } else {
            // Otherwise the earliest preset start is tried; if a straight chain from it ends at or
            // past hour 24, the route starts at nine, or at the first spot's opening time when its
            // opening and closing times are both positive.
            boolean isOver = isOver24(scheduledSpots, startTime);
            if (isOver) {
                startTime = ROUTE_TINE_START_NINE;
                ScheduledSpot scheduledSpot = scheduledSpots.get(0);
                Spot spot = scheduledSpot.getSpot();
                if (spot != null) {
                    BusinessHours businessHours = spot.getBusinessHours();
                    if (businessHours != null) {
                        long openTime = businessHours.getOpenTime();
                        long closeTime = businessHours.getCloseTime();
                        if (openTime > 0 && closeTime > 0) {
                            startTime = openTime;
                        }
                    }
                }
            }
        }
        return startTime;
    }

    /**
     * 获得每一个游览时间最早的时间
     *
     * @param scheduledSpots 需要更新时间的游览项
     * @return 最早的时间
     */
    private static long getMinTime(List<ScheduledSpot> scheduledSpots) {
        // Zero and negative starts count as unset. Example: starts 0, 10:00 and 8:30 give 8:30;
        // all zero gives 0.
        long minTime = 0L;
        for (ScheduledSpot scheduledSpot : scheduledSpots) {
            long time = scheduledSpot.getStartTime();
            if (time > 0) {
                if (minTime > 0) {
                    minTime = Math.min(minTime, time);
                } else {
                    minTime = time;
                }
            }
        }
        return minTime;
    }

    /**
     * 计算所有spot的时间,返回是否超过24点
     *
     * @param scheduledSpots 需要更新时间的游览项
     * @param startTime      开始抵达时间
     * @return 是否超过24点
     */
    private static boolean isOver24(List<ScheduledSpot> scheduledSpots, long startTime) {
        ScheduledSpot preSpot = null;
        // Trial pass ignoring business hours: the first entry with a spot starts at startTime,
        // each later one at the previous end plus travel, each lasting its proposed time.
        for (int i = 0; i < scheduledSpots.size(); i++) {
            ScheduledSpot curSpot = scheduledSpots.get(i);
            if (curSpot.getSpot() == null) {
                continue;
            }
            if (preSpot == null) {
                curSpot.setStartTime(startTime);
                curSpot.setEndTime(SpotUtils.getProposalTime(curSpot.getSpot()) + startTime);
                preSpot = curSpot;
            } else {
                Spot spot = curSpot.getSpot();
                curSpot.setStartTime(preSpot.getEndTime() + TrafficUtils.getDuration(spot, preSpot.getSpot()));
                curSpot.setEndTime(curSpot.getStartTime() + SpotUtils.getProposalTime(spot));
                preSpot = curSpot;
            }
        }
        boolean isOver = false;
        // Only the last entry's end, as left by the pass, is checked; an end of 0 or less never
        // counts as over.
        long endTime = scheduledSpots.get(scheduledSpots.size() - 1).getEndTime();
        if (endTime > 0) {
            if (TimeUtil.getHour(endTime) >= 24) {
                isOver = true;
            }
        }
        return isOver;
    }


    /**
     * 判断是否大交通在路线的最前一段
     *
     * @param scheduledSpots 路线的所有制详情
     * @return 是否大交通在路线的最前一段
     */
    private static boolean bigTrafficInStart(List<ScheduledSpot> scheduledSpots) {
        // True when entries 0 and 1 are both transport stops and entry 0 carries a traffic route.
        if (scheduledSpots.size() < 2) {
            return false;
        }
        Spot preSpot = scheduledSpots.get(0).getSpot();
        Spot nextSpot = scheduledSpots.get(1).getSpot();
        if (preSpot != null && nextSpot != null && isCategoryTypeTraffic(preSpot.getCategory()) && isCategoryTypeTraffic(nextSpot.getCategory())) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(0);
            if (scheduledSpot != null && scheduledSpot.getTrafficRoute() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否大交通在路线的最后一段
     *
     * @param scheduledSpots 路线的所有制详情
     * @return 是否大交通在路线的最后一段
     */
    private static boolean bigTrafficInEnd(List<ScheduledSpot> scheduledSpots) {
        // Needs three or more entries, so a two-entry route can only match as a start pair; the
        // route must be on the second-to-last entry.
        if (scheduledSpots.size() <= 2) {
            return false;
        }
        Spot preSpot = scheduledSpots.get(scheduledSpots.size() - 2).getSpot();
        Spot nextSpot = scheduledSpots.get(scheduledSpots.size() - 1).getSpot();
        if (preSpot != null && nextSpot != null && isCategoryTypeTraffic(preSpot.getCategory()) && isCategoryTypeTraffic(nextSpot.getCategory())) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(scheduledSpots.size() - 2);
            if (scheduledSpot != null && scheduledSpot.getTrafficRoute() != null) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否大交通在路线的中部
     *
     * @param scheduledSpots 路线的所有制详情
     * @return 是否大交通在路线的中部
     */
    private static boolean bigTrafficInMiddle(List<ScheduledSpot> scheduledSpots) {
        // Needs five or more entries. Pairs (i, i+1) run from i=1 to size-3, so the first and last
        // entries never form a middle pair; with five entries the pairs are (1,2) and (2,3).
        if (scheduledSpots.size() <= 4) {
            return false;
        }
        for (int i = 1; i < scheduledSpots.size() - 2; i++) {
            Spot preSpot = scheduledSpots.get(i).getSpot();
            Spot nextSpot = scheduledSpots.get(i + 1).getSpot();
            if (preSpot != null && nextSpot != null && isCategoryTypeTraffic(preSpot.getCategory()) && isCategoryTypeTraffic(nextSpot.getCategory())) {
                ScheduledSpot scheduledSpot = scheduledSpots.get(i);
                if (scheduledSpot != null && scheduledSpot.getTrafficRoute() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据游览项的大交通类别判断是否是大交通
     *
     * @param category 大交通类别
     * @return 是否是大交通
     */
    private static boolean isCategoryTypeTraffic(Category category) {
        boolean result = false;

        // A null category is not transport; only airport, bus, train and subway stations and
        // wharves count.
        if (category != null) {
            int type = category.getType();
            if (type == Category.TYPE_AIRPORT || type == Category.TYPE_BUS_STATION || type == Category.TYPE_TRAIN_STATION || type == Category.TYPE_WHARF
                    || type == Category.TYPE_SUBWAY_STATION) {
                result = true;
            }
        }
        return result;
    }


}
