/*
 * Puts one pushed item of any of several kinds (a necessary item, a hotel spot, a traffic trip, a
 * pickup service, a day tour or a ticket) into a single wrapper, together with an int type tag and
 * the MainItem it came with. The static convert methods walk a payload array and pair element i
 * with mainItems.get(i), giving one wrapper per element in array order. Only the matching payload
 * field is set on each wrapper and the rest stay null, so readers must check getType before
 * choosing a getter.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

public class PushObjectWrapper extends FreeTrip{
    /**
     * These tags are not final, so each convert method reads whatever value a tag holds when it
     * runs. typeCount, 9, is one more than the largest tag, type_ticket = 8.
     */
    public static int type_visa = 0;
    public static int type_hotel = 1;
    public static int type_flight_trip = 2;
    public static int type_wifi = 3;
    public static int type_phone_card = 4;
    public static int type_pickup = 5;
    public static int type_insurance = 6;
    public static int type_day_tour = 7;
    public static int type_ticket = 8;
    public static int typeCount  = 9;
    private int mType;
    private MainItem mItem;
    private Necessary mNecessary;
    private Spot mHotel;
    private TrafficTrip mTrafficTrip;
    private PickupService mPickupService;
    private DayTour mDayTour;
    private Ticket mTicket;

    public MainItem getItem() {
        return mItem;
    }

    public PushObjectWrapper setItem(MainItem item) {
        mItem = item;
        return this;
    }

    public int getType() {
        return mType;
    }

    public PushObjectWrapper setType(int type) {
        mType = type;
        return this;
    }

    public Necessary getNecessary() {
        return mNecessary;
    }

    public PushObjectWrapper setNecessary(Necessary necessary) {
        mNecessary = necessary;
        return this;
    }

    public Spot getHotel() {
        return mHotel;
    }

    public PushObjectWrapper setHotel(Spot hotel) {
        mHotel = hotel;
        return this;
    }

    public TrafficTrip getTrafficTrip() {
        return mTrafficTrip;
    }

    public PushObjectWrapper setTrafficTrip(TrafficTrip trafficTrip) {
        mTrafficTrip = trafficTrip;
        return this;
    }

    public PickupService getPickupService() {
        return mPickupService;
    }

    public PushObjectWrapper setPickupService(PickupService pickupService) {
        mPickupService = pickupService;
        return this;
    }

    public DayTour getDayTour() {
        return mDayTour;
    }

    public PushObjectWrapper setDayTour(DayTour dayTour) {
        mDayTour = dayTour;
        return this;
    }

    public Ticket getTicket() {
        return mTicket;
    }

    public PushObjectWrapper setTicket(Ticket ticket) {
        mTicket = ticket;
        return this;
    }

    /**
     * Returns null, not an empty list, when either argument is null. The type tag comes from the
     * caller rather than being fixed here. mainItems must hold at least necessaries.length
     * entries: with 3 necessaries and 2 items, get(2) throws IndexOutOfBoundsException, while
     * extra items are ignored.
     */
    public static List<PushObjectWrapper> convertNecessery(Necessary[] necessaries,
                                                           List<MainItem> mainItems,
                                                           int type){
        List<PushObjectWrapper> wrappers = null;
        if (necessaries != null && mainItems != null) {
            wrappers = new ArrayList<>(necessaries.length);
            for(int i = 0; i < necessaries.length; i++){
                Necessary nece = necessaries[i];
                PushObjectWrapper wrapper = new PushObjectWrapper();
                wrapper.setType(type)
                        .setNecessary(nece).setItem(mainItems.get(i));
                wrappers.add(wrapper);
            }
        }

        return wrappers;
    }

    /**
     * This overload shares its name with the one above but wraps pickup services and always tags
     * them type_pickup. It has no null guard, so a null array throws NullPointerException at
     * pickupServices.length. The same index pairing with mainItems applies.
     */
    public static List<PushObjectWrapper> convertNecessery(PickupService[] pickupServices,
                                                           List<MainItem> mainItems){
        List<PushObjectWrapper> wrappers = null;
        wrappers = new ArrayList<>(pickupServices.length);
        for(int i = 0; i < pickupServices.length; i++){
            PickupService pickupService = pickupServices[i];
            PushObjectWrapper wrapper = new PushObjectWrapper();
            wrapper.setType(type_pickup)
                    .setPickupService(pickupService).setItem(mainItems.get(i));
            wrappers.add(wrapper);
        }
        return wrappers;
    }

    /**
     * Tags each wrapper type_flight_trip. Like the pickup overload, it has no null guard and needs
     * mainItems.size() >= trafficTrips.length. An empty array yields an empty list.
     */
    public static List<PushObjectWrapper> convertTraffics(TrafficTrip[] trafficTrips,
                                                          List<MainItem> mainItems){
        List<PushObjectWrapper> wrappers = null;
        wrappers = new ArrayList<>(trafficTrips.length);
        for(int i = 0; i < trafficTrips.length; i++){
            TrafficTrip trafficTrip = trafficTrips[i];
            PushObjectWrapper wrapper = new PushObjectWrapper();
            wrapper.setType(type_flight_trip)
                    .setTrafficTrip(trafficTrip).setItem(mainItems.get(i));
            wrappers.add(wrapper);
        }
        return wrappers;
    }

    /**
     * Tags each wrapper type_hotel and stores the Spot as the hotel payload. The index pairing and
     * null behaviour are the same as in convertTraffics.
     */
    public static List<PushObjectWrapper> convertHotels(Spot[] hotels,
                                                        List<MainItem> mainItems){
        List<PushObjectWrapper> wrappers = null;
        wrappers = new ArrayList<>(hotels.length);
        for(int i = 0; i < hotels.length; i++){
            Spot hotel = hotels[i];
            PushObjectWrapper wrapper = new PushObjectWrapper();
            wrapper.setType(type_hotel)
                    .setHotel(hotel).setItem(mainItems.get(i));
            wrappers.add(wrapper);
        }
        return wrappers;
    }
}
