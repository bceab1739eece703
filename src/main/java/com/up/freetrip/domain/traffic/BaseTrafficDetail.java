/*
 * Carries the endpoint and provider details of a travel leg on top of FreeTrip: departure and
 * arrival codes, cities and times, plus the provider name and URL. It repeats the matching fields
 * of BaseTraffic with the same accessors, including boxed times that read as -1 until set.
 */
package com.up.freetrip.domain.traffic;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

public class BaseTrafficDetail extends FreeTrip {
    
    private String depCode;
    private String arrCode;
    private Long arrTime;
    private Long depTime;
    private City depCity;
    private City arrCity;
    private String provider;
    private String providerUrl;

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

    /**
     * Unset times read as -1. Because the setters take a primitive long, a time once set stays
     * set, and 0 is a real value, distinct from unset.
     */
    public long getArrTime() {
        return arrTime == null ? -1 : arrTime;
    }

    public long getDepTime() {
        return depTime == null ? -1 : depTime;
    }

    public void setArrTime(long arrTime) {
        this.arrTime = arrTime;
    }

    public void setDepTime(long depTime) {
        this.depTime = depTime;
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
}
