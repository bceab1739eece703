/*
 * Puts tickets, transfers, booking actives and day tours behind one sortable item that records its
 * payload kind in type and its rank in priority. The static factories wrap each list element with
 * the matching type and priority. compareTo puts higher priority first, so day tours (4) come
 * before booking actives (3), transfers (2) and tickets (1).
 */
package com.elverex.freetrip.object;

import android.support.annotation.Nullable;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;

import java.util.ArrayList;
import java.util.List;

public class DiscountWrapper extends FreeTrip implements Comparable<DiscountWrapper> {

    private static final long serialVersionUID = 1L;
    /**
     * Type codes run from 0 to 3; type_count equals the number of these codes.
     */
    public static int type_ticket = 0;
    public static int type_transfer = 1;
    public static int type_booking_active = 2;
    public static int type_day_tour = 3;
    public static int type_count = 4;

    public static int priority_ticket = 1;
    public static int prority_transfer = 2;
    public static int prority_booking_active = 3;
    public static int prority_day_tour = 4;


    private int priority;
    /**
     * Defaults to 0, the same value as type_ticket, when a wrapper is built without setType.
     */
    private int type;
    private Ticket ticket;
    private PickupService transfer;
    private BookingActive bookingActive;

    public DayTour getDayTour() {
        return dayTour;
    }

    public void setDayTour(DayTour dayTour) {
        this.dayTour = dayTour;
    }

    private DayTour dayTour;

    public DiscountWrapper(int priority){
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PickupService getTransfer() {
        return transfer;
    }

    public void setTransfer(PickupService transfer) {
        this.transfer = transfer;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public BookingActive getBookingActive() {
        return bookingActive;
    }

    public void setBookingActive(BookingActive bookingActive) {
        this.bookingActive = bookingActive;
    }

    /**
     * Always returns a list, empty for null or empty input; null tickets inside the list are still
     * wrapped.
     */
    public static List<DiscountWrapper> coverTicket2Wrapper(List<Ticket> tickets){
        List<DiscountWrapper> discountWrappers = new ArrayList<>();
        if(tickets != null && tickets.size()>0){
            for(Ticket t :tickets){
                DiscountWrapper d = new DiscountWrapper(priority_ticket);
                d.setType(type_ticket);
                d.setTicket(t);
                discountWrappers.add(d);
            }
        }

        return discountWrappers;
    }

    /**
     * Same contract as coverTicket2Wrapper, with transfer priority 2 and type 1.
     */
    public static List<DiscountWrapper> coverTransfer2Wrapper(List<PickupService> transfers){
        List<DiscountWrapper> discountWrappers = new ArrayList<>();
        if(transfers != null && transfers.size()>0){
            for(PickupService t :transfers){
                DiscountWrapper d = new DiscountWrapper(prority_transfer);
                d.setType(type_transfer);
                d.setTransfer(t);
                discountWrappers.add(d);
            }
        }

        return discountWrappers;
    }

    public static List<DiscountWrapper> coverDayTour2Wrapper(List<DayTour> dayTours){
        List<DiscountWrapper> discountWrappers = new ArrayList<>();
        if(dayTours != null && dayTours.size()>0){
            for(DayTour t :dayTours){
                DiscountWrapper d = new DiscountWrapper(prority_day_tour);
                d.setType(type_day_tour);
                d.setDayTour(t);
                discountWrappers.add(d);
            }
        }

        return discountWrappers;
    }

    @Override
    public int compareTo(@Nullable DiscountWrapper another) {

        // The reversed subtraction gives descending priority: a ticket compared with a day tour
        // returns 4 - 1 = 3, so the day tour sorts first.
        return another.getPriority() - this.getPriority();
    }
}
