/*
 * Carries a query for transport between two cities: departure and arrival city ids, a departure
 * date and a departure time, each a long.
 */
package com.up.freetrip.domain.param.traffic;

import com.up.freetrip.domain.FreeTrip;

/**
 * 城市间交通查询参数
 */
public class TrafficRouteParam extends FreeTrip {

    private long depCityId;
    private long arrCityId;
    private long depDate;
    private long depTime;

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

    /**
     * depDate can be set but has no getter here; it is kept apart from depTime, which has both.
     */
    public void setDepDate(long depDate) {
        this.depDate = depDate;
    }

    public long getDepTime() {
        return depTime;
    }

    public void setDepTime(long depTime) {
        this.depTime = depTime;
    }
}
