/*
 * Wraps either a Ticket or a DayTour in one type-tagged object with a priority, so both kinds can
 * share one list and be sorted together. convertTicket and convertDayTour are the factories: each
 * sets the type constant, the matching priority and its one payload, and leaves the other payload
 * null. The natural order runs from high to low priority, so sorting a mixed list puts day tours
 * (1) before tickets (0).
 */
package com.elverex.freetrip.object;

import android.support.annotation.Nullable;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Ticket;

public class PushDayTourTicket extends FreeTrip implements Comparable<PushDayTourTicket>{
    //优先级
    public static final int proroty_ticket = 0;
    public static final int prority_day_tour = 1;
    //type
    public static final int type_day_tour = 0;
    public static final int type_ticket = 1;
    public static final int type_count = 2;

    private int proprity;
    private int type;
    private DayTour mDayTour;
    private Ticket mTicket;

    public int getProprity() {
        return proprity;
    }

    public PushDayTourTicket setProprity(int proprity) {
        this.proprity = proprity;
        return this;
    }

    public DayTour getDayTour() {
        return mDayTour;
    }

    public PushDayTourTicket setDayTour(DayTour dayTours) {
        mDayTour = dayTours;
        return this;
    }

    public Ticket getTicket() {
        return mTicket;
    }

    public PushDayTourTicket setTicket(Ticket tickets) {
        mTicket = tickets;
        return this;
    }

    public int getType() {
        return type;
    }

    public PushDayTourTicket setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public int compareTo(@Nullable PushDayTourTicket another) {
        // Subtracts this priority from the other's, which gives a descending order. A ticket (0)
        // compared with a day tour (1) returns 1 - 0 = 1, so the ticket sorts after it. A null
        // argument throws NullPointerException.
        return another.getProprity() - getProprity();
    }

    public static PushDayTourTicket convertTicket(Ticket ticket){
        PushDayTourTicket dayTourTicket = new PushDayTourTicket();
        dayTourTicket.setType(type_ticket);
        dayTourTicket.setProprity(proroty_ticket);
        dayTourTicket.setTicket(ticket);
        return dayTourTicket;
    }

    public static PushDayTourTicket convertDayTour(DayTour dayTour){
        PushDayTourTicket dayTourTicket = new PushDayTourTicket();
        dayTourTicket.setType(type_day_tour);
        dayTourTicket.setProprity(prority_day_tour);
        dayTourTicket.setDayTour(dayTour);
        return dayTourTicket;
    }
}
