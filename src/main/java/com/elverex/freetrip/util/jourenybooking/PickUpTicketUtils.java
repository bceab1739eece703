/*
 * Static helpers add spot tickets, pickup services and day tours to the per-day buckets of a
 * PickUpDayTourTickerWrapper list, changing those buckets in place. Each takes data keyed by poiId
 * or by day, plus per-day poiId lists whose index i is the same day as wrapper i. Tickets are
 * appended in schedule order, while pickups and day tours are inserted at position 0. The final
 * order in a bucket therefore depends on call order: entries from whichever inserting method runs
 * last come first.
 */
package com.elverex.freetrip.util.jourenybooking;

import com.elverex.freetrip.object.SpotTicketSummary;
import com.elverex.freetrip.object.ticket.DayTourWrapper;
import com.elverex.freetrip.object.ticket.PickUpDayTourTicker;
import com.elverex.freetrip.object.ticket.PickUpDayTourTickerWrapper;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接送玩乐门票
 */
public class PickUpTicketUtils {
    /**
     * spot门票添加
     */
    public static void mergeTicket(Map<Long, List<Ticket>> ticketsMap, List<List<Long>> poiIdList, Map<Long,
            String> spotTitleMap, List<PickUpDayTourTickerWrapper> tickers) {
        // Does nothing when ticketsMap is null. tickers needs at least as many entries as
        // poiIdList. A poiId with a non-empty ticket list adds one TYPE_TICKET entry, so a spot
        // listed twice in a day adds two. A poiId absent from spotTitleMap gives a null title.
        if (ticketsMap != null) {
            for (int i = 0; i < poiIdList.size(); i++) {
                PickUpDayTourTickerWrapper pickUpDayTourTickerWrapper = tickers.get(i);
                List<PickUpDayTourTicker> pickUpDayTourTickerList = pickUpDayTourTickerWrapper
                        .getPickUpDayTourTickers();
                List<Long> dayList = poiIdList.get(i);
                for (int j = 0; j < dayList.size(); j++) {
                    long poiId = dayList.get(j);
                    if (ticketsMap.containsKey(poiId)) {
                        List<Ticket> ticketList = ticketsMap.get(poiId);
                        if (ticketList != null && ticketList.size() > 0) {
                            PickUpDayTourTicker pickUpDayTourTicker = new PickUpDayTourTicker();
                            pickUpDayTourTicker.setType(PickUpDayTourTicker.TYPE_TICKET);
                            SpotTicketSummary spotTicketSummary = new SpotTicketSummary();
                            spotTicketSummary.setPoiId(poiId);
                            spotTicketSummary.setTitle(spotTitleMap.get(poiId));
                            spotTicketSummary.setTickets(ticketList);
                            pickUpDayTourTicker.setTicketSummary(spotTicketSummary);
                            pickUpDayTourTickerList.add(pickUpDayTourTicker);
                        }
                    }
                }
            }
        }
    }

    /**
     * 接机数据
     */
    public static void addPickUpData(Map<Long, List<PickupService>> PickupServiceMap, List<List<Long>>
            poiIdList, List<PickUpDayTourTickerWrapper> tickers) {
        // No null check on the map. Only the first service in each list is used, and its station
        // is replaced on that same object with a new Spot holding just the poiId. Inserting at 0
        // leaves several pickups on one day in reverse schedule order.
        for (int i = 0; i < poiIdList.size(); i++) {
            PickUpDayTourTickerWrapper pickUpDayTourTickerWrapper = tickers.get(i);
            List<PickUpDayTourTicker> pickUpDayTourTickerList = pickUpDayTourTickerWrapper.getPickUpDayTourTickers();
            List<Long> dayList = poiIdList.get(i);
            for (int j = 0; j < dayList.size(); j++) {
                Long poiId = dayList.get(j);
                if (PickupServiceMap.containsKey(poiId)) {
                    List<PickupService> pickupServiceList = PickupServiceMap.get(poiId);
                    if (pickupServiceList != null && pickupServiceList.size() > 0) {
                        PickUpDayTourTicker pickUpDayTourTicker = new PickUpDayTourTicker();
                        pickUpDayTourTicker.setType(PickUpDayTourTicker.TYPE_PICK_UP);
                        PickupService pickupService = pickupServiceList.get(0);
                        Spot spot = new Spot();
                        spot.setPoiId(poiId);
                        pickupService.setStation(spot);
                        pickUpDayTourTicker.setPickupService(pickupService);
                        pickUpDayTourTickerList.add(0, pickUpDayTourTicker);
                    }
                }
            }
        }
    }

    /**
     * 玩乐和门票
     */
    public static void addDayTourData(Map<Integer, List<DayTour>> dayTourMap, List<PickUpDayTourTickerWrapper> tickers,
                                      List<List<Long>> poiIdList) {
        // Each key is a day index into both tickers and poiIdList. Each non-empty list adds one
        // TYPE_DAY_TOUR entry built from only its first tour, with dayPois wrapping that day's own
        // poiId list object rather than a copy.
        Set<Map.Entry<Integer, List<DayTour>>> set = dayTourMap.entrySet();
        for (Map.Entry<Integer, List<DayTour>> entry : set) {
            int i = entry.getKey();// 一天
            List<DayTour> dayTourRanks = entry.getValue();
            PickUpDayTourTickerWrapper pickUpDayTourTickerWrapper = tickers.get(i);
            List<PickUpDayTourTicker> pickUpDayTourTickerList = pickUpDayTourTickerWrapper
                    .getPickUpDayTourTickers();
            if (dayTourRanks != null && dayTourRanks.size() > 0) {
                PickUpDayTourTicker pickUpDayTourTicker = new PickUpDayTourTicker();
                pickUpDayTourTicker.setType(PickUpDayTourTicker.TYPE_DAY_TOUR);//设置门类
                DayTourWrapper dayTourWrapper = new DayTourWrapper();
                dayTourWrapper.setDayTour(dayTourRanks.get(0));
                List<Long> list = poiIdList.get(i);
                List<List<Long>> pois = new ArrayList<List<Long>>(1);
                pois.add(list);
                dayTourWrapper.setDayPois(pois);// 设置当天的玩乐景点
                pickUpDayTourTicker.setDayTourWrapper(dayTourWrapper);
                pickUpDayTourTickerList.add(0, pickUpDayTourTicker);//玩乐添加到第一个
            }
        }
    }
}
