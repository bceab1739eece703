/*
 * Works out, for each day's route in a journey, after which scheduled spot a lunch and a dinner
 * restaurant suggestion should appear. The resulting slots live in one shared singleton map keyed
 * by route index and then spot index. getRestaurantPositionInRoute rebuilds that map from scratch.
 * putSpotWrapper later fills the slots with restaurant spots, so it must run after the rebuild and
 * only affects slots the rebuild created. The getters and remove methods read or prune the same
 * map, and getListSpotGroup flattens one route's suggestions into a single spot list.
 */
package com.elverex.freetrip.util;

import android.support.v4.util.ArrayMap;

import com.elverex.freetrip.object.SpotWrapper;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 描述：推荐餐厅工具类
 */

public class RecommendRestaurantUtils {

    /**
     * One hour in milliseconds (3,600,000). The constants below are hour offsets compared directly
     * against ScheduledSpot end times, so those times must use the same millisecond scale; for
     * example, 17 h is 61,200,000.
     */
    private static final long TIME = 60 * 60 * 1000L;
    public static final Long TIME_NINE = 9 * TIME;
    public static final Long TIME_TEN = 10 * TIME;
    public static final Long TIME_FOURTEEN = 14 * TIME;
    public static final Long TIME_SEVENTEEN = 17 * TIME;
    public static final Long TIME_EIGHTEEN = 18 * TIME;
    public static final Long TIME_TWENTY_ONE = 21 * TIME;
    public static final Long TIME_TWENTY_FOUR = 24 * TIME;
    public static final Long TIME_TWELVE = 12 * TIME;
    public static final Long TIME_TWENTY = 20 * TIME;
    /**
     * The outer key is the route index and the inner key is the index of the scheduled spot after
     * which the meal slot appears. The value holds the lunch and/or dinner wrappers for that spot;
     * both can share one index.
     */
    public Map<Integer, Map<Integer, List<SpotWrapper>>> mapSpotList = new ArrayMap<Integer, Map<Integer, List<SpotWrapper>>>();
    private static RecommendRestaurantUtils mInstance;

    private RecommendRestaurantUtils() {
    }

    /**
     * Lazily creates the single instance on first call, so every caller shares the one
     * mapSpotList.
     */
    public static RecommendRestaurantUtils getInstance() {

        if (mInstance == null) {
            mInstance = new RecommendRestaurantUtils();
        }
        return mInstance;
    }

    public List<SpotWrapper> getSpotWrapper(int group, int child) {
        // Returns null both when the route index is unknown and when the spot index has no slot.
        if (judgeIsHasSpotWrapper(group, child)) {
            return mapSpotList.get(group).get(child);
        }
        return null;
    }

    /**
     * 判断是否有餐厅数据
     * 
     * @param group
     * @param child
     */
    public boolean judgeIsHasSpotWrapper(int group, int child) {
        // After a rebuild, a route with no meal slots still has an empty inner map, so both the
        // outer lookup and containsKey are needed.
        Map<Integer, List<SpotWrapper>> integerListMap = mapSpotList.get(group);
        if (integerListMap != null && integerListMap.containsKey(child)) {
            return true;
        }
        return false;
    }

    /**
     * 将餐厅数据放入集合列表中
     * 
     * @param spots
     * @param lunchOrDinner
     *            1,午餐 2，晚餐
     * @param group
     * @param child
     * @param customerCode
     */
    public void putSpotWrapper(List<Spot> spots, int lunchOrDinner, int group, int child, int customerCode) {

        // Only slots created by getRestaurantPositionInRoute are filled. A missing slot, or a meal
        // type not present at that index, changes nothing. Every wrapper of the matching type at
        // the index gets the same list and code.
        if (judgeIsHasSpotWrapper(group, child)) {
            List<SpotWrapper> spotWrappers = mapSpotList.get(group).get(child);
            for (SpotWrapper sw : spotWrappers) {
                if (lunchOrDinner == sw.getLunchOrDinner()) {
                    sw.setSpots(spots);
                    sw.setCustomerCode(customerCode);
                }
            }
        }

    }

    public void removeSpotWrapper(int groupPosition, int childPosition) {
        if (judgeIsHasSpotWrapper(groupPosition, childPosition)) {
            // Removes the whole slot at that spot index, including both lunch and dinner wrappers
            // if they share it; the route's inner map stays.
            mapSpotList.get(groupPosition).remove(childPosition);
        }
    }

    /**
     * 通过集合角标获取餐厅集合
     * 
     * @param groupPosition
     * @return
     */
    public List<Spot> getListSpotGroup(int groupPosition) {
        // Returns null for an unknown route, but an empty list for a known route whose slots hold
        // no spots yet. Wrappers with null or empty spot lists are skipped.
        if (mapSpotList.containsKey(groupPosition)) {
            Map<Integer, List<SpotWrapper>> integerSpotWrapperMap = mapSpotList.get(groupPosition);
            if (integerSpotWrapperMap != null) {
                Set<Map.Entry<Integer, List<SpotWrapper>>> entries = integerSpotWrapperMap.entrySet();
                List<Spot> list = new ArrayList<>();
                for (Map.Entry<Integer, List<SpotWrapper>> entry : entries) {
                    List<SpotWrapper> value = entry.getValue();
                    if (value != null) {
                        for (SpotWrapper spotWrapper : value) {
                            List<Spot> spotList = spotWrapper.getSpots();
                            if (spotList != null && spotList.size() > 0) {
                                list.addAll(spotList);
                            }
                        }
                    }
                }
                return list;
            }
        }
        return null;
    }

    public void removeMapSpotList(int groupPosition) {
        if (mapSpotList.containsKey(groupPosition)) {
            mapSpotList.remove(groupPosition);
        }
    }

    /**
	 * 获取Route中餐厅显示的index位置
	 */
    public void getRestaurantPositionInRoute(Journey journey) {
        // Cleared first so slots from a previous journey never survive; a null journey or an empty
        // route list therefore leaves the map empty.
        mapSpotList.clear();
        if (journey != null) {
            List<Route> routes = journey.getRoutes();
            if (routes != null && routes.size() > 0) {
                for (int i = 0; i < routes.size(); i++) {
                    Route r = routes.get(i);
                    // A null route ends the whole pass, so routes after it get no entry and
                    // lookups for them return null.
                    if (r == null) {
                        return;
                    }
                    getRestaurantPositionRoute(r, i);
                }
            }
        }
    }

    /**
     * 获取路线中餐厅显示的位置
     * 
     * @param r
     * @param groupPosition
     */
    public void getRestaurantPositionRoute(Route r, int groupPosition) {

        // An entry is stored for the route even when no meal fits, so judgeIsHasSpotWrapper then
        // finds the route but no spot index.
        Map<Integer, List<SpotWrapper>> mapChildSpot = new ArrayMap<Integer, List<SpotWrapper>>();
        List<ScheduledSpot> scheduledSpots = r.getScheduledSpots();
        if (scheduledSpots != null && scheduledSpots.size() > 0) {
            int index17 = getIndex17(scheduledSpots);
            // When no spot ends by 17:00 (index -1), neither lunch nor dinner is placed for this
            // route. Lunch runs first, so dinner can append to a list that lunch created at the
            // same index.
            if (index17 != -1) {
                insertLunchRestaurant(scheduledSpots, index17, mapChildSpot);
                insertDinnerRestaurant(scheduledSpots, index17, mapChildSpot);

            }
        }
        mapSpotList.put(groupPosition, mapChildSpot);

    }

    /**
     * 获取17:00之前的最后一个位置的角标
     * 
     * @param scheduledSpots
     * @return
     */
    private int getIndex17(List<ScheduledSpot> scheduledSpots) {
        // Scanning backwards returns the highest index whose end time is at most 17 h, not the
        // first one. For example, end times of 10 h, 13 h, 16 h and 19 h give index 2.
        int index17 = -1;
        // 从最下面开始循环，找到最靠下的 结束时间小于17的位置
        for (int index = scheduledSpots.size() - 1; index >= 0; index--) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(index);
            long endTime = scheduledSpot.getEndTime();
            if (endTime <= TIME_SEVENTEEN) {
                index17 = index;
                break;
            }
        }
        return index17;
    }

    private void insertLunchRestaurant(List<ScheduledSpot> scheduledSpots, int index17, Map<Integer, List<SpotWrapper>> mapChildSpot) {
        // Lunch is skipped if any restaurant already lies between index 0 and index17 inclusive.
        boolean isHasTwelveRestaurant = judgeIsHasRestaurant(scheduledSpots, 0, index17);
        if (!isHasTwelveRestaurant) {
            // 12点时间位置
            int index12TwelveRestaurant = getInsertIndex(scheduledSpots, 0, index17, TIME_TWELVE);
            // Picks the spot whose end time is closest to 12 h among 0..index17, then accepts it
            // only if that end time is within 10 h to 14 h. For example, ends of 9 h, 11:30 and 15
            // h give distances of 3 h, 0.5 h and 3 h, so index 1 is chosen and 11:30 passes.
            boolean isTimeHasTwelve = timeIsInMinTimeAndMaxTime(scheduledSpots, index12TwelveRestaurant, TIME_TEN, TIME_FOURTEEN);
            if (isTimeHasTwelve) {
                List<SpotWrapper> spotWrappers = new ArrayList<SpotWrapper>();
                SpotWrapper lunchSpotWrapper = new SpotWrapper();
                lunchSpotWrapper.setLunchOrDinner(1);
                spotWrappers.add(lunchSpotWrapper);
                // 将childIndex位置设置为角标
                mapChildSpot.put(index12TwelveRestaurant, spotWrappers);
            }
        }
    }

    /**
     * 插入晚餐餐厅index
     * 
     * @param scheduledSpots
     * @param index17
     * @param mapChildSpot
     */
    private void insertDinnerRestaurant(List<ScheduledSpot> scheduledSpots, int index17, Map<Integer, List<SpotWrapper>> mapChildSpot) {
        int size = scheduledSpots.size();
        // 如果17:00之前的最后一个位置的index+1小于scheduledSpots的size，表示17:00以后有景点
        if (index17 + 1 < size) {
            // 判断index17往后是否有餐厅点
            boolean isHasEighteenRestaurant = judgeIsHasRestaurant(scheduledSpots, index17 + 1, size - 1);
            if (!isHasEighteenRestaurant) {
                // 获取晚餐时间点的位置
                int index18 = getInsertIndex(scheduledSpots, index17 + 1, size - 1, TIME_TWENTY);
                boolean isTimeHasEighteen = timeIsInMinTimeAndMaxTime(scheduledSpots, index18, TIME_EIGHTEEN, TIME_TWENTY_ONE);
                if (isTimeHasEighteen) {
                    insertDinnerIndex(mapChildSpot, index18);
                }
            }
        } else {
            // 17:00以后没有景点时，晚餐位置在最后一个游玩项目下面
            int index = findLastPlayPoiIndex(scheduledSpots);
            if (index >= 0 && index < scheduledSpots.size()) {
                insertDinnerIndex(mapChildSpot, index);
            }
        }
    }

    /**
     * 判断index位置的结束时间是否在minTime和maxTime之间
     * 
     * @param scheduledSpots
     * @param index
     * @return
     */
    private boolean timeIsInMinTimeAndMaxTime(List<ScheduledSpot> scheduledSpots, int index, long minTime, long maxTime) {
        // Out-of-range indexes, including -1 from the search methods, give false, so callers need
        // no separate check; both bounds are inclusive.
        if (index >= 0 && index <= scheduledSpots.size() - 1) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(index);
            long endTime = scheduledSpot.getEndTime();
            if (endTime >= minTime && endTime <= maxTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找最后一个有游玩项目位置的index
     * 
     * @param scheduledSpots
     * @return
     */
    private int findLastPlayPoiIndex(List<ScheduledSpot> scheduledSpots) {

        int index = -1;
        for (int i = scheduledSpots.size() - 1; i >= 0; i--) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(i);
            Spot spot = scheduledSpot.getSpot();
            // Each scheduled spot reached here must carry a spot with a category, since the chain
            // is followed without null checks before RouteUtils.categoryIsPlayType.
            Category category = spot.getCategory();
            if (RouteUtils.categoryIsPlayType(category)) {
                return i;
            }
        }
        return index;
    }

    /**
     * 将晚餐插入餐厅
     * 
     * @param mapChildSpot
     * @param index
     */
    private void insertDinnerIndex(Map<Integer, List<SpotWrapper>> mapChildSpot, int index) {
        List<SpotWrapper> spotWrappers;
        // Reuses a list already at this index, such as one holding the lunch wrapper, so dinner is
        // appended rather than replacing it.
        if (mapChildSpot.containsKey(index)) {
            spotWrappers = mapChildSpot.get(index);
        } else {
            spotWrappers = new ArrayList<SpotWrapper>();
        }
        SpotWrapper dinnerSpotWrapper = new SpotWrapper();
        dinnerSpotWrapper.setLunchOrDinner(2);
        spotWrappers.add(dinnerSpotWrapper);
        mapChildSpot.put(index, spotWrappers);
    }

    /**
     * 判断startIndex到endIndex区间内是否有餐厅点
     *
     * @param scheduledSpots
     * @param startIndex
     * @param endIndex
     * @return
     */
    private boolean judgeIsHasRestaurant(List<ScheduledSpot> scheduledSpots, int startIndex, int endIndex) {
        // Both bounds are inclusive, and a start past the end yields false. Null entries, spots or
        // categories are skipped rather than counted.
        for (int i = startIndex; i <= endIndex; i++) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(i);
            if (scheduledSpot != null) {
                Spot spot = scheduledSpot.getSpot();
                if (spot != null) {
                    Category category = spot.getCategory();
                    if (category != null) {
                        if (category.getType() == Category.TYPE_RESTAURANT) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取距离目标点最近的idex位置
     * 
     * @param scheduledSpots
     * @param times
     *            目标点
     * @return
     */
    public int getInsertIndex(List<ScheduledSpot> scheduledSpots, int startIndex, int endIndex, long times) {
        // Starts from startIndex's distance and replaces it only on a strictly smaller one, so
        // ties keep the earlier index. If the start entry is null, minTiming stays -1; no
        // non-negative distance is below it, so -1 is returned.
        long minTiming = -1;
        int index = -1;
        ScheduledSpot scheduledSpot = scheduledSpots.get(startIndex);
        if (scheduledSpot != null) {
            minTiming = Math.abs(scheduledSpot.getEndTime() - times);
            index = startIndex;
        }
        for (int i = startIndex + 1; i <= endIndex; i++) {
            ScheduledSpot sSpot = scheduledSpots.get(i);
            if (sSpot != null) {
                long time = Math.abs(sSpot.getEndTime() - times);
                if (minTiming > time) {
                    minTiming = time;
                    index = i;
                }
            }
        }
        return index;
    }

}
