/*
 * Describes an airport or station transfer offer: price, booking link, provider, the station
 * served, whether a return leg is included, and a range of people. Only station has a setter; the
 * rest are read-only here.
 */
package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.metadata.Provider;

/**
 * 接送机服务
 */
public class PickupService extends FreeTrip {

    private String title;
    private int category;
    private float price;
    private String link; // 预订地址
    private Provider provider; // 供应商
    private Spot station; // 接送的机场或车站
    private Integer hasReturn; // 是否含返程
    private int minPeoplesCount;
    private int maxPeoplesCount;

    public String getTitle() {
        return title;
    }

    public int getCategory() {
        return category;
    }

    public float getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }

    public Provider getProvider() {
        return provider;
    }

    public Spot getStation() {
        return station;
    }

    public void setStation(Spot station) {
        this.station = station;
    }

    /**
     * Returns the boxed value as is, so it can be null; unboxing it straight into an int then
     * throws NullPointerException.
     */
    public Integer getHasReturn() {
        return hasReturn;
    }

    public int getMinPeoplesCount() {
        return minPeoplesCount;
    }

    public int getMaxPeoplesCount() {
        return maxPeoplesCount;
    }
}
