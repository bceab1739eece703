/*
 * Groups a list of MainItem entries and a list of PushDayTourTicket entries under a sequence
 * number. Equality rests on seq alone: equals and hashCode ignore both lists. Two wrappers with
 * the same seq therefore count as duplicates in a HashSet or for List.contains, even when their
 * contents differ.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.push.MainItem;

import java.util.ArrayList;
import java.util.List;

public class PushDayTourTicketWrapper extends FreeTrip{
    private int seq;

    /**
     * Both lists start empty, not null. The setters replace them with whatever is passed,
     * including null.
     */
    private List<MainItem> mItems = new ArrayList<>();
    private List<PushDayTourTicket> mDayTourTickets = new ArrayList<>();

    public int getSeq() {
        return seq;
    }

    public PushDayTourTicketWrapper setSeq(int seq) {
        this.seq = seq;
        return this;
    }

    public List<MainItem> getItems() {
        return mItems;
    }

    public PushDayTourTicketWrapper setItems(List<MainItem> items) {
        mItems = items;
        return this;
    }

    public List<PushDayTourTicket> getDayTourTickets() {
        return mDayTourTickets;
    }

    public PushDayTourTicketWrapper setDayTourTickets(List<PushDayTourTicket> dayTourTickets) {
        mDayTourTickets = dayTourTickets;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushDayTourTicketWrapper that = (PushDayTourTicketWrapper) o;

        return seq == that.seq;

    }

    @Override
    public int hashCode() {
        return seq;
    }
}
