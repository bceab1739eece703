/*
 * Mutable bean for one hotel entry in a trip booking summary: the POI id, title and cover image,
 * the city as both an id and an object, a start time, a day count and a consumption amount.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

/**
 * 行程预订中的一家酒店：入住日期与晚数
 */
public class HotelTicketSummary extends FreeTrip {

    private int type;
    private long poiId;
    private String title;
    private String coverUrl;
    /**
     * cityId and city are stored separately, and setting one does not update the other, so callers
     * keep them in step.
     */
    private long cityId;
    private City city;
    private long startTime;
    private int dayCount;
    /**
     * A float amount carries binary rounding, so compare totals with a tolerance rather than ==.
     */
    private float consumption;

    public void setType(int type) {
        this.type = type;
    }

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public float getConsumption() {
        return consumption;
    }

    public void setConsumption(float consumption) {
        this.consumption = consumption;
    }
}
