/*
 * Groups the ticket list for one POI under its id and title.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.item.Ticket;

import java.util.List;

/**
 * 行程预订中一个地点的门票
 */
public class SpotTicketSummary extends FreeTrip {

    private int type;
    private long poiId;
    private String title;
    private long cityId;
    private float consumption;
    /**
     * Stored by reference and null until setTickets runs, so callers check before iterating.
     */
    private List<Ticket> tickets;

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }
}
