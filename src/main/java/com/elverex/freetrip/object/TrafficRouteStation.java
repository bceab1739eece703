/*
 * Describes one traffic leg by its departure and arrival ScheduledSpot and the ids of its
 * departure and arrival cities. The city ids are stored apart from the spots, so nothing here
 * checks that they agree. The ids default to 0 and the spots to null until set.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.journey.ScheduledSpot;

public class TrafficRouteStation extends FreeTrip{
    private ScheduledSpot depScheduledSpot;
    private ScheduledSpot arrScheduledSpot;
    private long depCityId;
    private long arrCityId;

    public ScheduledSpot getDepScheduledSpot() {
        return depScheduledSpot;
    }

    public void setDepScheduledSpot(ScheduledSpot depScheduledSpot) {
        this.depScheduledSpot = depScheduledSpot;
    }

    public ScheduledSpot getArrScheduledSpot() {
        return arrScheduledSpot;
    }

    public void setArrScheduledSpot(ScheduledSpot arrScheduledSpot) {
        this.arrScheduledSpot = arrScheduledSpot;
    }

    public long getDepCityId() {
        return depCityId;
    }

    public void setDepCityId(long depCityId) {
        this.depCityId = depCityId;
    }

    public long getArrCityId() {
        return arrCityId;
    }

    public void setArrCityId(long arrCityId) {
        this.arrCityId = arrCityId;
    }
}
