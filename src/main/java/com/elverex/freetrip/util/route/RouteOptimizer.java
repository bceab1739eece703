/*
 * Orders the cities of a trip and the spots of one route. For cities, a port city (or a city with
 * a high flightCount) is moved to the front and another to the back, and OVRPUtil orders the
 * cities between them. For a route, restaurants whose slots end around lunch or dinner are pulled
 * out first. The other spots are reordered by OVRPUtil between a hotel or the first city's
 * position. The restaurants are then put back at the insert indexes RecommendRestaurantUtils finds
 * for TIME_TWELVE and TIME_TWENTY, with updateRouteTime rerun after every change.
 */
package com.elverex.freetrip.util.route;

import com.elverex.freetrip.core.ovrp.OVRPUtil;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.RecommendRestaurantUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * 最优行程优化类.
 */
public class RouteOptimizer {

    /**
     * 对所有城市进行排序优化，入城市和出城市放到首尾.
     * @param allCitys 所有城市列表
     * @return         排序后的所有城市列表
     */
    public List<City> sortEntryAndExitCitys(List<City> allCitys) {
        // The list is not copied, so getFstAndSecCity reorders the caller's list in place.
        List<City> sortCitys = allCitys;
        int citysNumber = sortCitys.size();
        // Lists of fewer than three cities come back unchanged.
        if (citysNumber >= 3) {
            //获取入城市和离城市
            List<City> portCities = getPortCities(sortCitys);
            getFstAndSecCity(portCities, sortCitys);
            City entryCity = sortCitys.get(0);
            City exitCity = sortCitys.get(citysNumber - 1);
            // Takes a sub-list from index 1 with citysNumber - 2 as its other argument, which
            // equals the number of cities strictly between the two ends.
            List<City> waypointList =
                    ArrayUtil.getSubArray(sortCitys, 1, citysNumber - 2);
            //调用OVRP算法，排序除出入城市之外的城市
            OVRPUtil ovrpUtil = new OVRPUtil();
            sortCitys = ovrpUtil.optimizeCitys(entryCity, exitCity, waypointList);
            sortCitys.add(0, entryCity);
            sortCitys.add(exitCity);
        }
        return sortCitys;
    }

    /**
     * 获取入城市和离城市.
     * @param cities 所有城市列表
     * @return 入城市和离城市列表
     */
    public List<City> getPortCities(List<City> cities) {
        List<City> portCities = new ArrayList<City>();
        for (City city : cities) {
            // Only an isPort value of exactly 1 counts as a port.
            if (city.getIsPort() == 1) {
                portCities.add(city);
            }
        }
        return portCities;
    }

    /**
     * 获取入城市和离城市.
     * @param portCities 入离城市
     * @param sortCitys  所有城市
     */
    public void getFstAndSecCity(List<City> portCities, List<City> sortCitys) {
        int portCityNum = portCities.size();
        int citysNum = sortCitys.size();
        if (portCityNum >= 2) {//如果有至少两个出发地或目的地, 查找flightCount第一、第二大的
            // 入城市, 首元素大的
            City maxFirstCity = portCities.get(0);
            // Bubbles the largest flightCount to index 0 of portCities by swapping; on a tie the
            // earlier city stays.
            for (int i = 1; i < portCityNum; i++) {
                City curCity = portCities.get(i);
                if (curCity.getFlightCount() > maxFirstCity.getFlightCount()) {
                    portCities.set(0, curCity);
                    portCities.set(i, maxFirstCity);
                    maxFirstCity = curCity;
                }
            }

            // Runs the same pass from the back, stopping before index 0, so the first choice stays
            // put and the second-largest ends at the last index. For flight counts 5, 9, 7 the
            // list becomes 9, 5, 7, with 9 first and 7 last.
            City maxSecondCity = portCities.get(portCityNum - 1);
            for (int i = portCityNum - 2; i > 0; i--) {
                City curCity = portCities.get(i);
                if (curCity.getFlightCount() > maxSecondCity.getFlightCount()) {
                    portCities.set(portCityNum - 1, curCity);
                    portCities.set(i, maxSecondCity);
                    maxSecondCity = curCity;
                }
            }

            // Swaps the first choice into index 0 of sortCitys. The search starts at 1, so a city
            // already at index 0 needs no swap.
            for (int i = 1; i < citysNum; i++) {
                City curCity = sortCitys.get(i);
                if (curCity.getCityId() == maxFirstCity.getCityId()) {
                    City tmpCity = sortCitys.get(0);
                    sortCitys.set(0, maxFirstCity);
                    sortCitys.set(i, tmpCity);
                    break;
                }
            }

            // Swaps the second choice into the last slot, searching only indexes 1 to citysNum - 2
            // so the front city is never moved.
            for (int i = citysNum - 2; i > 0; i--) {
                City curCity = sortCitys.get(i);
                if (curCity.getCityId() == maxSecondCity.getCityId()) {
                    City tmpCity = sortCitys.get(citysNum - 1);
                    sortCitys.set(citysNum - 1, maxSecondCity);
                    sortCitys.set(i, tmpCity);
                    break;
                }
            }
        } else if (portCityNum == 1) { // 如果就一个, 另一个在其他城市中找flightCount最大的
            //寻找一个最大
            int i;
            // Moves the single port city to index 0 by cityId. Then the largest flightCount among
            // the other cities is bubbled into the last slot.
            for (i = 1; i < citysNum; i++) {
                City city = sortCitys.get(i);
                if (city.getCityId() == portCities.get(0).getCityId()) {
                    City firstCity = sortCitys.get(0);
                    sortCitys.set(0, portCities.get(0));
                    sortCitys.set(i, firstCity);
                    break;
                }
            }
            //寻找一个次大
            City maxSecondCity = sortCitys.get(citysNum - 1);
            for (i = citysNum - 2; i > 0; i--) {
                City curCity = sortCitys.get(i);
                if (curCity.getFlightCount() > maxSecondCity.getFlightCount()) {
                    sortCitys.set(citysNum - 1, curCity);
                    sortCitys.set(i, maxSecondCity);
                    maxSecondCity = curCity;
                }
            }
        } else { // 如果全无, 两个在其他城市中找
            //寻找一个最大
            City maxCity = sortCitys.get(0);
            int i;
            for (i = 1; i < citysNum; i++) {
                City curCity = sortCitys.get(i);
                if (curCity.getFlightCount() > maxCity.getFlightCount()) {
                    sortCitys.set(0, curCity);
                    sortCitys.set(i, maxCity);
                    maxCity = curCity;
                }
            }
            //寻找一个次大
            City maxSecondCity = sortCitys.get(citysNum - 1);
            for (i = citysNum - 2; i > 0; i--) {
                City curCity = sortCitys.get(i);
                if (curCity.getFlightCount() > maxSecondCity.getFlightCount()) {
                    sortCitys.set(citysNum - 1, curCity);
                    sortCitys.set(i, maxSecondCity);
                    maxSecondCity = curCity;
                }
            }
        }
    }

    /**
     * 按OVRP重新排序路线景点，并重新插入午餐和晚餐餐厅.
     * @param routes 原路线
     * @param hotel  酒店，作为路线起终点
     * @return  优化后的路线和未能插入的餐厅列表
     */
    public Object[] optimizeRoutes(Route routes, Spot hotel, List<City> cities) {
        if (routes == null) {
            return null;
        }

        // A JSON round trip gives a separate copy, so removing and inserting spots leaves the
        // caller's route untouched.
        Route tmpRoute = JsonUtils.json2bean(JsonUtils.bean2json(routes), Route.class);
        List<ScheduledSpot> spotList = tmpRoute.getScheduledSpots();

        int size = spotList.size();

        // A route with two spots or fewer gives null, as does a null route.
        if (size == 0 || size <= 2) {
            return null;
        }

        RouteUtils.updateRouteTime(tmpRoute);

        List<ScheduledSpot> allMorningRestaurant = new ArrayList<ScheduledSpot>();
        List<ScheduledSpot> allAfternoonRestaurant = new ArrayList<ScheduledSpot>();
        List<Integer> indexs = new ArrayList<Integer>();
        for (int i = 0; i < spotList.size(); i++) {
            ScheduledSpot tmpSpot = spotList.get(i);
            if (tmpSpot == null) {
                continue;
            }

            Spot curspot = tmpSpot.getSpot();
            //按结束时间把餐厅分为午餐和晚餐
            long endTime = TimeUtil.getHour(tmpSpot.getEndTime());

            if (curspot == null) {
                continue;
            }

            Category category = curspot.getCategory();
            if (category == null) {
                continue;
            }

            int type = category.getType();

            // Restaurants are split by the hour their slot ends: 11 to 14 inclusive for lunch, 17
            // to 20 for dinner. A restaurant ending at 15, for example, stays in the list and is
            // ordered like any other spot.
            if (type == Category.TYPE_RESTAURANT) {

                if (endTime >= 11 && endTime <= 14) {
                    allMorningRestaurant.add(tmpSpot);
                    indexs.add(i);
                    continue;
                } else if (endTime > 16 && endTime < 21) {
                    allAfternoonRestaurant.add(tmpSpot);
                    indexs.add(i);
                    continue;
                }

            }
        }

        // Removes from the highest index down so the earlier stored indexes stay valid; for
        // indexes [1, 3], 3 goes first, then 1. Because tt is an int, remove(int) drops the entry
        // by position, not by value.
        for (int i = indexs.size() - 1; i >= 0; i--) {
            int tt = indexs.get(i);
            spotList.remove(tt);
        }

        tmpRoute.setScheduledSpots(spotList);
        RouteUtils.updateRouteTime(tmpRoute);
        // The first remaining slot's start time seeds the OVRP ordering; a value of zero or less
        // falls back to TIME_NINE.
        long startTime = spotList.get(0).getStartTime();
        if (startTime <= 0) {
            startTime = RecommendRestaurantUtils.TIME_NINE;
        }
        //重新按照OVRP优化路线排序
        List<ScheduledSpot> sortOVRPSpots;
        // With a hotel, a slot holding it is used as both start and end. Otherwise the position of
        // the first entry in cities is used, so cities must then be non-empty.
        if (hotel != null) {
            ScheduledSpot tmp = new ScheduledSpot();
            tmp.setSpot(hotel);
            OVRPUtil ovrpUtil = new OVRPUtil();
            sortOVRPSpots = ovrpUtil.optimizeSpots(tmp, tmp,
                    spotList, 0.008333334F, startTime);
        } else {
            City city = cities.get(0);
            Position cityPosition = city.getPosition();
            OVRPUtil ovrpUtil = new OVRPUtil();
            sortOVRPSpots = ovrpUtil.optimizeSpots(cityPosition,
                    cityPosition, spotList, 0.008333334F, startTime);
        }
        tmpRoute.setScheduledSpots(sortOVRPSpots);
        // The lunch index is found on the times of the new order.
        RouteUtils.updateRouteTime(tmpRoute);

        //再插入中餐
        int insertPosition = RecommendRestaurantUtils.getInstance()
                .getInsertIndex(sortOVRPSpots, 0,
                sortOVRPSpots.size() - 1, RecommendRestaurantUtils.TIME_TWELVE);
        int allMSize = allMorningRestaurant.size();
        // Lunch restaurants go in, in their original order, only when the insert index is
        // positive. Each inserted one is set to null in its list, so only the ones left out are
        // returned.
        if (insertPosition > 0) {
            for (int i = 0; i < allMSize; i++) {
                sortOVRPSpots.add(insertPosition, allMorningRestaurant.get(i));
                allMorningRestaurant.set(i, null);
                insertPosition++;
            }
        }

        tmpRoute.setScheduledSpots(sortOVRPSpots);
        RouteUtils.updateRouteTime(tmpRoute);

        int insertPositionAfternoon = RecommendRestaurantUtils.getInstance()
                .getInsertIndex(sortOVRPSpots, 0,
                sortOVRPSpots.size() - 1, RecommendRestaurantUtils.TIME_TWENTY);

        int allASize = allAfternoonRestaurant.size();

        // Dinner restaurants are inserted without a positive-index check, so each one is set to
        // null and none of them reach needtoInsert.
        for (int i = 0; i < allASize; i++) {
            sortOVRPSpots.add(insertPositionAfternoon, allAfternoonRestaurant.get(i));
            allAfternoonRestaurant.set(i, null);
            insertPositionAfternoon++;
        }

        tmpRoute.setScheduledSpots(sortOVRPSpots);
        RouteUtils.updateRouteTime(tmpRoute);

        // Collects the restaurants that were not placed; after the steps above, these can only be
        // lunch restaurants.
        List<ScheduledSpot> needtoInsert = new ArrayList<ScheduledSpot>();
        for (int i = 0; i < allMorningRestaurant.size(); i++) {
            ScheduledSpot ss = allMorningRestaurant.get(i);
            if (ss != null) {
                needtoInsert.add(ss);
            }
        }
        for (int i = 0; i < allAfternoonRestaurant.size(); i++) {
            ScheduledSpot ss = allAfternoonRestaurant.get(i);
            if (ss != null) {
                needtoInsert.add(ss);
            }
        }

        // Index 0 holds the reordered Route copy, and index 1 holds the List of leftover
        // restaurant slots.
        return new Object[] { tmpRoute, needtoInsert };

    }
}
