/*
 * Pairs a departure-date id with an Integer date value.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

public class DepartureDate extends FreeTrip {
    private long departureDateId;
    /**
     * Kept boxed; the getter returns 0 when no value was set, which reads the same as an explicit
     * 0.
     */
    private Integer departureDate;

    public long getDepartureDateId() {
        return departureDateId;
    }

    public void setDepartureDateId(long departureDateId) {
        this.departureDateId = departureDateId;
    }

    public int getDepartureDate() {
        return departureDate == null ? 0 : departureDate;
    }

    public void setDepartureDate(int departureDate) {
        this.departureDate = departureDate;
    }
}
