/*
 * Tagged holder for one entry: type holds one of TYPE_TICKET, TYPE_PICK_UP or TYPE_DAY_TOUR, next
 * to three payload fields for a ticket summary, a pickup service and a day tour wrapper. setType
 * and the payload setters are independent, so keeping the set payload consistent with type is left
 * to callers.
 */
package com.elverex.freetrip.object.ticket;

import com.elverex.freetrip.object.SpotTicketSummary;
import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.item.PickupService;

public class PickUpDayTourTicker extends FreeTrip {
    public static final int TYPE_TICKET = 0;
    public static final int TYPE_PICK_UP = 1;
    public static final int TYPE_DAY_TOUR = 2;
    //count
    public static final int TYPE_COUNT = 3;
    /**
     * Defaults to TYPE_TICKET (0), so an entry never given a type reads as a ticket.
     */
    private int type = TYPE_TICKET;
    private PickupService pickupService;
    private SpotTicketSummary ticketSummary;
    private DayTourWrapper dayTourWrapper;

    public DayTourWrapper getDayTourWrapper() {
        return dayTourWrapper;
    }

    public void setDayTourWrapper(DayTourWrapper dayTourWrapper) {
        this.dayTourWrapper = dayTourWrapper;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PickupService getPickupService() {
        return pickupService;
    }

    public void setPickupService(PickupService pickupService) {
        this.pickupService = pickupService;
    }

    public SpotTicketSummary getTicketSummary() {
        return ticketSummary;
    }

    public void setTicketSummary(SpotTicketSummary ticketSummary) {
        this.ticketSummary = ticketSummary;
    }

}
