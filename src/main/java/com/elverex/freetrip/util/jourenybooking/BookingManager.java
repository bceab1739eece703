/*
 * Turns one Journey into the data a booking screen needs. setJourney stores the journey and then,
 * in a fixed order, collects from its per-day routes the flights and merged hotel stays to book,
 * the spot and play POI ids for each day, the airport POIs for pickups, one empty bucket per day
 * for pickups, day tours and tickets, a template journey for lines, and recommended hotels for
 * each city. Route index i is the day index in every per-day list, so list i of ids and bucket i
 * describe the same day; PickUpTicketUtils relies on that when it fills the buckets. The getters
 * return the fields themselves, and the collections made in init are not cleared by a later
 * setJourney, which appends to them.
 */
package com.elverex.freetrip.util.jourenybooking;

import android.support.v4.util.ArrayMap;

import com.elverex.freetrip.object.HotelTicketSummary;
import com.elverex.freetrip.object.RecommendHotelWrapper;
import com.elverex.freetrip.object.StaticsLineTrafficTripHotels;
import com.elverex.freetrip.object.TrafficRouteSummary;
import com.elverex.freetrip.object.ticket.PickUpDayTourTicker;
import com.elverex.freetrip.object.ticket.PickUpDayTourTickerWrapper;
import com.elverex.freetrip.util.CityUtils;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.elverex.freetrip.util.loader.RecommendHotelLoader;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 行程预定
 */
public class BookingManager {
    public static final int CHILD_TITLE = 1;
    private long mDepDate;//出发日期
    private Line mLine;
    private List<City> mCities;
    private List<Route> mRoutes;
    private List<Line> mRecommendLineList;
    private List<Line> mMakeLineList;
    private List<PickUpDayTourTickerWrapper> mPickUpDayTourTickerList;
    /**
     * One inner list per route (day), holding every scheduled spot's poiId in schedule order;
     * repeats are kept.
     */
    private List<List<Long>> mSpotTicketPoiIdList;//poiId
    /**
     * Every spot poiId across all days, without duplicates.
     */
    private Set<Long> mSpotTicketPoiId;
    /**
     * One inner list per day holding only the spots whose category RouteUtils treats as play.
     */
    private List<List<Long>> mSpotDayTourPoiIdList;
    /**
     * PoiIds of spots whose category is airport.
     */
    private Set<Long> mPickupPoiId;
    /**
     * Trip summaries kept by getBigTrafficData (transportation code 1010 only), minus trips the
     * line already lists.
     */
    private List<TrafficRouteSummary> mPlaneTicket;
    /**
     * One entry per run of nights in the same hotel, built by getHotelListData.
     */
    private List<HotelTicketSummary> mHotelTicket;
    private Set<City> mCitiesSet; //去重的全部城市
    private List<RecommendHotelWrapper> mRecommendHotelList;//城市推荐住宿
    /**
     * PoiId to display title; when a spot repeats, the last one seen sets the title.
     */
    private Map<Long, String> mSpotTitleMap;
    /**
     * Computed once from the departure date when setJourney runs.
     */
    private int mBuyToRemindType;

    private Journey mJourney;
    private Journey mLineJourney;
    private StaticsLineTrafficTripHotels mLineTrafficHotelsInfo;
    /**
     * init creates the containers, so before setJourney those getters return empty collections
     * while the others return null.
     */
    public BookingManager() {
        init();
    }

    private void init() {
        mSpotTicketPoiIdList = new ArrayList<>();
        mSpotDayTourPoiIdList = new ArrayList<>();
        mSpotTicketPoiId = new HashSet<>();
        mPickupPoiId = new HashSet<>();
        mSpotTitleMap = new ArrayMap<>();
        mHotelTicket = new ArrayList<>();
        mPlaneTicket = new ArrayList<>();
    }

    /**
     * The journey must not be null. Its route list must not be null either: getPlanHotelData and
     * getJourneyDayTourTicker skip a null list, but createTicketPickUpList and
     * getJourneyCityList's helpers index it directly.
     */
    public void setJourney(Journey journey) {
        mJourney = journey;
        mRoutes = mJourney.getRoutes();
        mDepDate = mJourney.getDepartureDateTime();
        mLine = mJourney.getLine();
        mCities = mJourney.getCities();

        // Must be set before getPlanHotelData, whose duplicate removal compares against this line
        // data.
        mLineTrafficHotelsInfo = LineUtils.getLineTrafficTripHotelsInfo(mLine);//获取路线交通和住宿对象
        mBuyToRemindType = TimesUtils.getBuyToRemindType(mDepDate);

        getPlanHotelData();//获得交通和住宿
        // Both per-day id lists and the bucket list are built with one entry per route, which
        // keeps their indexes aligned.
        getJourneyDayTourTicker();
        createTicketPickUpList();
        createLineList();
        getJourneyCityList();
    }

    /**
     * 获得行程交通和住宿
     */
    private void getPlanHotelData() {
        // Walks each route as day i and each scheduled spot j in order. Special traffic is checked
        // first, so such a stop is never also treated as a hotel.
        if (mRoutes != null) {
            // Built once up front; entry i is day i's play city, which getHotelListData uses to
            // decide whether a repeated hotel belongs to the same stay.
            List<City> cityList = getCitySequenceList();
            for (int i = 0; i < mRoutes.size(); i++) {
                Route route = mRoutes.get(i);
                List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
                for (int j = 0; j < scheduledSpots.size(); j++) {
                    Spot spot = scheduledSpots.get(j).getSpot();
                    TrafficRoute t = scheduledSpots.get(j).getTrafficRoute();
                    if (TrafficUtils.getTrafficType(t) == TrafficUtils.TRAFFIC_TYPE_SPENCEL) {
                        getBigTrafficData(t, i);
                    } else if (spot != null && spot.getCategory().getType() == Category.TYPE_HOTEL) {
                        getHotelListData(spot, scheduledSpots.size(), cityList, i, j);
                    }
                }
            }
            // A stay reaches a night count only when the hotel is the day's last stop. A hotel
            // seen only mid-day keeps 0 and is dropped here.
            Iterator<HotelTicketSummary> iterator = mHotelTicket.iterator();
            while (iterator.hasNext()) {
                HotelTicketSummary next = iterator.next();
                if (next.getDayCount() == 0) {
                    iterator.remove();
                }
            }
            // Removes flights and hotels that the line itself already lists.
            if (mPlaneTicket.size() > 0) {
                removeRepetitionFlight();
            }
            if (mHotelTicket.size() > 0) {
                removeRepetitionHotels();
            }
        }
    }

    /**
     * 获得每一个行程的门票
     */
    protected void getJourneyDayTourTicker() {
        // Adds an inner list for every route even when it is empty, so that day i in these lists
        // matches bucket i from createTicketPickUpList.
        if (mRoutes != null) {
            for (int i = 0; i < mRoutes.size(); i++) {
                Route route = mRoutes.get(i);
                List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
                List<Long> ticketsPoiIdList = new ArrayList<>();
                List<Long> dayToursPoiIdList = new ArrayList<>();
                for (int j = 0; j < scheduledSpots.size(); j++) {
                    Spot spot = scheduledSpots.get(j).getSpot();

                    if (spot != null) {
                        if (spot.getCategory().getType() == Category.TYPE_AIRPORT) {//接送
                            mPickupPoiId.add(spot.getPoiId());
                        }
                        // Every spot is kept as a ticket candidate; play spots are also added to
                        // the day-tour list below.
                        ticketsPoiIdList.add(spot.getPoiId());
                        if (RouteUtils.categoryIsPlayType(spot.getCategory())) {//玩乐
                            dayToursPoiIdList.add(spot.getPoiId());
                        }
                        mSpotTicketPoiId.add(spot.getPoiId());
                        mSpotTitleMap.put(spot.getPoiId(), SpotUtils.getSpotTitle(spot));
                    }
                }
                //每一天总行程的景点集合
                mSpotTicketPoiIdList.add(ticketsPoiIdList);
                //每一天的玩乐集合
                mSpotDayTourPoiIdList.add(dayToursPoiIdList);
            }
        }
    }

    /**
     * 获取大交通数据
     */
    private void getBigTrafficData(TrafficRoute t, int j) {
        // The parameter j is the route (day) index. Each non-null trip becomes a summary dated to
        // that day, and only trips with transportation code 1010 and at least one city are kept.
        List<TrafficTrip> trafficTripList = t.getTrips();
        if (trafficTripList != null && trafficTripList.size() > 0) {
            for (int k = 0; k < trafficTripList.size(); k++) {
                TrafficTrip trafficTrip = trafficTripList.get(k);
                if (trafficTrip != null) {
                    TrafficRouteSummary trafficRouteSummary = new TrafficRouteSummary();
                    trafficRouteSummary.setArrCity(trafficTrip.getArrCity());
                    trafficRouteSummary.setDepCity(trafficTrip.getDepCity());
                    trafficRouteSummary.setCode(trafficTrip.getCode());
                    trafficRouteSummary.setArrStationId(trafficTrip.getArrStationId());
                    trafficRouteSummary.setDepStationId(trafficTrip.getDepStationId());
                    trafficRouteSummary.setTransportation(trafficTrip.getTransportation());
                    trafficRouteSummary.setPrice(trafficTrip.getPrice());
                    trafficRouteSummary.setLovePrice(trafficTrip.getLovePrice());
                    // Day offset in milliseconds: day 2 gives mDepDate + 2 * 86400000 = mDepDate +
                    // 172800000.
                    trafficRouteSummary.setTime(mDepDate + j * 24 * 3600000L);
                    trafficRouteSummary.setType(1);
                    //交通类型, 只收集飞机
                    int transportation = trafficTrip.getTransportation();

                    switch (transportation) {
                        case 1010:
                            if (trafficRouteSummary.getDepCity() != null || trafficRouteSummary.getArrCity() != null) {
                                mPlaneTicket.add(trafficRouteSummary);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 获取住宿数据
     */
    private void getHotelListData(Spot spot, int size, List<City> cityList, int i, int j) {

        // Merges consecutive appearances of one hotel into a single stay. A night is counted only
        // when the hotel is the day's last stop (j == size - 1). The incoming hotel is compared
        // only with the newest summary, so hotels A, B, A give three entries. Example: hotel A is
        // the last stop on days 0, 1 and 2 in the same city; the first call adds A with 1 night,
        // and the next two raise it to 2 and then 3, while its start time stays at day 0.
        HotelTicketSummary hotelSummary = new HotelTicketSummary();
        hotelSummary.setPoiId(spot.getPoiId());
        hotelSummary.setConsumption(spot.getConsumption());
        hotelSummary.setTitle(spot.getTitle());
        // Start time is the day this summary was created. Merged nights extend the existing
        // summary and do not move it.
        hotelSummary.setStartTime(mDepDate + i * 24 * 3600000L);
        hotelSummary.setCoverUrl(spot.getCoverUrl());
        if (spot.getCategory() != null) {
            hotelSummary.setType(spot.getCategory().getType());
        }
        if (spot.getCity() != null) {
            hotelSummary.setCityId(spot.getCity().getCityId());
            hotelSummary.setCity(spot.getCity());
        }
        if (mHotelTicket.size() == 0) {
            hotelSummary.setDayCount(0);
            if (j == size - 1) {
                hotelSummary.setDayCount(hotelSummary.getDayCount() + 1);//当天最后一站才计入住一晚
            }
            mHotelTicket.add(hotelSummary);
        } else {
            HotelTicketSummary ht = mHotelTicket.get(mHotelTicket.size() - 1);
            // Same hotel as the newest summary: the stay is extended unless the play cities of the
            // previous day and of this day are both known and differ.
            if (ht.getPoiId() == (hotelSummary.getPoiId())) {
                int level = i - 1;
                City prve = null;
                if (level >= 0) {
                    // cityList holds one entry per route, null where the route has no play city,
                    // so it is indexed by route index i.
                    prve = cityList.get(level);
                }
                City cur = cityList.get(i);
                // If either city is unknown, including day 0 which has no previous day, the hotel
                // is treated as the same stay.
                if (prve != null && cur != null) {
                    if (prve.getCityId() != cur.getCityId()) {
                        hotelSummary.setDayCount(0);
                        if (j == size - 1) {
                            hotelSummary.setDayCount(hotelSummary.getDayCount() + 1);
                        }
                        mHotelTicket.add(hotelSummary);
                    } else {
                        if (j == size - 1) {
                            ht.setDayCount(ht.getDayCount() + 1);
                        }
                    }
                } else {
                    if (j == size - 1) {
                        ht.setDayCount(ht.getDayCount() + 1);
                    }
                }
            } else {
                // A different hotel always starts a new summary, again with a night only if it is
                // the day's last stop.
                hotelSummary.setDayCount(0);
                if (j == size - 1) {
                    hotelSummary.setDayCount(hotelSummary.getDayCount() + 1);
                }
                mHotelTicket.add(hotelSummary);
            }
        }

    }

    /**
     * 获得行程的城市排序
     */
    private List<City> getCitySequenceList() {
        // The result has one entry per route in mRoutes, null for a route without a play city.
        List<City> cityList = new ArrayList<>();
        if (mRoutes != null && mRoutes.size() > 0) {
            for (int i = 0; i < mRoutes.size(); i++) {
                Route route = mRoutes.get(i);
                City routeCity = RouteUtils.getRouteCityPlay(route);//获取当次路线的城市
                if (routeCity != null) {
                    cityList.add(routeCity);
                } else {
                    cityList.add(null);
                }
            }
        }
        return cityList;
    }

    /**
     * 行程的所有城市
     */
    public void getJourneyCityList() {
        // Rebuilds both mCitiesSet and mRecommendHotelList on every call. Because the cities sit
        // in a HashSet, the recommendation list follows the set's iteration order, not route
        // order.
        mCitiesSet = new HashSet<>();
        if (mRoutes != null && mRoutes.size() > 0) {
            for (int i = 0; i < mRoutes.size(); i++) {
                Route route = mRoutes.get(i);
                City routeCity = RouteUtils.getRouteCityPlay(route);//获取当次路线的城市
                if (routeCity != null) {
                    mCitiesSet.add(routeCity);
                }
            }
        }
        mRecommendHotelList = new ArrayList<>();
        for (City city : mCitiesSet) {

            List<Spot> spots = RecommendHotelLoader.getInstance().getRecommendHotelToMap(city.getCityId());
            // Cities for which the loader returns no list get no entry.
            if (spots != null) {
                RecommendHotelWrapper recommendHotelWrapper = new RecommendHotelWrapper();
                recommendHotelWrapper.setCity(city);

                recommendHotelWrapper.setDepTime(getDepData(city.getCityId()));
                recommendHotelWrapper.setDayCount(getPlayCountCity(city.getCityId()));
                recommendHotelWrapper.setSpots(spots);
                recommendHotelWrapper.setCityWrappers(CityUtils.getCityWrapperList(mJourney,city));
                mRecommendHotelList.add(recommendHotelWrapper);
            }
        }

    }

    /**
     * 获取故城市的出发时间
     *
     * @param cityId
     */
    public long getDepData(long cityId) {
        // Returns the start time of the first day whose play city has this id, or -1 if no day
        // matches. Example: a city first played on route 3 gives mDepDate + 3 * 86400000.
        long time = -1;
        for (int i = 0; i < mRoutes.size(); i++) {
            Route route = mRoutes.get(i);
            City routeCity = RouteUtils.getRouteCityPlay(route);//获取当次路线的城市
            if (routeCity != null && routeCity.getCityId() == cityId) {
                time = mDepDate + i * 24 * 3600000L;
                break;
            }
        }
        return time;
    }

    /**
     * 获得停留的天数
     *
     * @param cityId
     */
    public int getPlayCountCity(long cityId) {
        // Counts every day whose play city matches, whether or not those days are consecutive.
        int day = 0;
        for (int i = 0; i < mRoutes.size(); i++) {
            Route route = mRoutes.get(i);
            City routeCity = RouteUtils.getRouteCityPlay(route);//获取当次路线的城市
            if (routeCity != null && routeCity.getCityId() == cityId) {
                day++;
            }
        }
        return day;
    }

    /**
     * 建立推荐路线和制作路线
     */
    private void createLineList() {
        // Copies the journey's dates, end cities, day count and city list into a separate journey
        // object. The recommended list starts empty, and the make list holds the journey's line
        // when it has one.
        mLineJourney = new Journey();
        mLineJourney.setDepartureDateTime(mJourney.getDepartureDateTime());
        mLineJourney.setDepartureCity(mJourney.getDepartureCity());
        mLineJourney.setReturnArriveCity(mJourney.getReturnArriveCity());
        mLineJourney.setDayCount(mJourney.getDayCount());
        List<City> cities = CityUtils.getCitiesListId(mJourney.getCities());
        mLineJourney.setCities(cities);
        mRecommendLineList = new ArrayList<>();
        mMakeLineList = new ArrayList<>(1);
        if (mLine != null) {
            mMakeLineList.add(mLine);
        }
    }

    /**
     * 创建每天的接送玩乐门票列表
     */
    private void createTicketPickUpList() {
        // One wrapper per route carrying day index, date and route city, plus an empty ticket list
        // that PickUpTicketUtils fills later. The city comes from getRouteCity, not
        // getRouteCityPlay as in the other methods.
        mPickUpDayTourTickerList = new ArrayList<>();
        for (int i = 0; i < mRoutes.size(); i++) {
            PickUpDayTourTickerWrapper pickUpDayTourTickerWrapper = new PickUpDayTourTickerWrapper();
            pickUpDayTourTickerWrapper.setDay(i);
            pickUpDayTourTickerWrapper.setDate(mDepDate + i * 24 * 3600000L);
            City routeCity = RouteUtils.getRouteCity(mRoutes.get(i));
            if (routeCity != null) {
                pickUpDayTourTickerWrapper.setCity(routeCity);
            }
            List<PickUpDayTourTicker> pickUpDayTourTickerList = new ArrayList<>();
            pickUpDayTourTickerWrapper.setPickUpDayTourTickers(pickUpDayTourTickerList);
            mPickUpDayTourTickerList.add(pickUpDayTourTickerWrapper);
        }
    }

    /**
     * 去除已重复飞机
     */
    private void removeRepetitionFlight() {
        // Removes every collected flight whose code equals the code of any trip in the line's
        // data. Each line trip's code must be non-null, since equals is called on it.
        if (mLineTrafficHotelsInfo != null) {
            List<TrafficTrip> tripList = mLineTrafficHotelsInfo.getTrafficTrip();
            if (tripList != null) {
                for (TrafficTrip tt : tripList) {
                    if (tt != null) {
                        Iterator<TrafficRouteSummary> iterator = mPlaneTicket.iterator();
                        while (iterator.hasNext()) {
                            TrafficRouteSummary next = iterator.next();
                            String lineCode = tt.getCode();
                            String code = next.getCode();
                            if (lineCode.equals(code)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 去掉已经重复的酒店
     */
    private void removeRepetitionHotels() {
        // Removes every hotel summary whose poiId matches a line hotel, including all separate
        // stays at that hotel.
        if (mLineTrafficHotelsInfo != null) {
            List<Spot> hotels = mLineTrafficHotelsInfo.getSpots();
            if (hotels != null) {
                for (Spot s : hotels) {
                    if (s != null) {
                        Iterator<HotelTicketSummary> iterator = mHotelTicket.iterator();
                        while (iterator.hasNext()) {
                            HotelTicketSummary next = iterator.next();
                            long poiId = next.getPoiId();
                            long lineHotelPoiId = s.getPoiId();
                            if (poiId == (lineHotelPoiId)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获得指定ID的城市
     *
     * @param cityId
     */
    public City getCity(long cityId) {
        // Linear search of mCitiesSet, returning null when no city matches. The set exists only
        // after setJourney has run getJourneyCityList.
        City city = null;
        for (City c : mCitiesSet) {
            if (c.getCityId() == cityId) {
                city = c;
                break;
            }
        }
        return city;
    }

    public Journey getLineJourney() {
        return mLineJourney;
    }

    public Journey getJourney() {
        return mJourney;
    }

    public long getDepDate() {
        return mDepDate;
    }

    public List<City> getCities() {
        return mCities;
    }

    public Line getLine() {
        return mLine;
    }

    public List<Line> getRecommendLineList() {
        return mRecommendLineList;
    }

    public List<Line> getMakeLineList() {
        return mMakeLineList;
    }

    /**
     * Returns the list itself, so PickUpTicketUtils methods given it add entries to this manager's
     * per-day buckets.
     */
    public List<PickUpDayTourTickerWrapper> getPickUpDayTourTickerList() {
        return mPickUpDayTourTickerList;
    }

    public Set<Long> getSpotTicketPoiId() {
        return mSpotTicketPoiId;
    }

    public List<List<Long>> getSpotDayTourPoiIdList() {
        return mSpotDayTourPoiIdList;
    }

    public Set<Long> getPickupPoiId() {
        return mPickupPoiId;
    }

    public List<TrafficRouteSummary> getPlaneTicket() {
        return mPlaneTicket;
    }

    public List<HotelTicketSummary> getHotelTicket() {
        return mHotelTicket;
    }

    public List<List<Long>> getSpotTicketPoiIdList() {
        return mSpotTicketPoiIdList;
    }

    public Set<City> getCitiesSet() {
        return mCitiesSet;
    }

    public List<RecommendHotelWrapper> getRecommendHotelList() {
        return mRecommendHotelList;
    }

    public Map<Long, String> getSpotTitleMap() {
        return mSpotTitleMap;
    }

    public int getBuyToRemindType(){
        return mBuyToRemindType;
    }
}
