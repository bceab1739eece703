/*
 * Holds one leg of travel between a departure and an arrival, building on FreeTrip: endpoint
 * codes, cities and ids, price figures, times, distance and the provider that offers it. Optional
 * numbers are stored boxed, so an unset value stays null, and the getters turn that null into a
 * sentinel: -1 for prices, times and duration, 0 for distance. The setters take primitives, so a
 * value once set can't be cleared back to unset through this class.
 */
package com.up.freetrip.domain.traffic;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

public class BaseTraffic extends FreeTrip {
    private String depCode;
    private String arrCode;
    private City depCity;
    private City arrCity;
    /**
     * These ids are primitive, unlike the boxed fields below, so they have no unset state and read
     * as 0 until set.
     */
    private long fromId;
    private long toId;
    /**
     * Boxed so that null can mean not yet set; the getters below map it to a sentinel.
     */
    private Float price;
    private Float lovePrice;
    private Long arrTime;
    private Long depTime;
    private Long duration;
    private Float tripDist;
    private String provider;
    private String providerUrl;
    private Integer grade;
    private String tips;
    private Long openTime;
    private Long closeTime;

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    /**
     * A fresh instance gives -1 here, and after setPrice(120.5f) it gives 120.5, so any negative
     * result means no price was set.
     */
    public float getPrice() {
        return price == null ? -1 : price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getLovePrice() {
        return lovePrice == null ? -1 : lovePrice;
    }

    public void setLovePrice(float lovePrice) {
        this.lovePrice = lovePrice;
    }

    public long getArrTime() {
        return arrTime == null ? -1 : arrTime;
    }

    public long getDepTime() {
        return depTime == null ? -1 : depTime;
    }

    public long getDuration() {
        return duration == null ? -1 : duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setArrTime(long arrTime) {
        this.arrTime = arrTime;
    }

    public void setDepTime(long depTime) {
        this.depTime = depTime;
    }

    public City getArrCity() {
        return arrCity;
    }

    public City getDepCity() {
        return depCity;
    }

    public void setArrCity(City arrCity) {
        this.arrCity = arrCity;
    }

    public void setDepCity(City depCity) {
        this.depCity = depCity;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderUrl(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * Unlike the other numeric getters, an unset distance reads as 0 rather than -1, so it can't
     * be told apart from a zero-length trip.
     */
    public float getTripDist() {
        return tripDist == null ? 0:tripDist;
    }

    public void setTripDist(float tripDist) {
        this.tripDist = tripDist;
    }

    public long getOpenTime() {
        return openTime == null ? -1 : openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public long getCloseTime() {
        return closeTime == null ? -1 : closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public String getArrCode() {
        return arrCode;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }
}
