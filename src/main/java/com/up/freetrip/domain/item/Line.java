/*
 * Describes a flight-plus-hotel route product: its provider, country, pictures, departure groups
 * and selectable flights. The scalar fields, such as the title and counts, are read-only here.
 * Country, teams and trafficTrips can also be replaced through setters.
 */
package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.Country;
import com.up.freetrip.domain.metadata.Provider;
import com.up.freetrip.domain.res.Resource;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

/**
 * 机票加酒店线路产品
 */
public class Line extends FreeTrip {

    private long itemId;
    private String title;
    private String coverUrl;
    private String link; // 预订地址
    private Provider provider; // 供应商
    private Country country;
    /**
     * Read as stored; nothing in this class ties it to totalCount.
     */
    private int remainCount; // 剩余数量
    private int totalCount; // 总数量
    private List<Resource> resources;
    private List<Team> teams; // 团期
    private List<TrafficTrip> trafficTrips; // 可选航班

    public long getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLink() {
        return link;
    }

    public Provider getProvider() {
        return provider;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Resource> getResources() {
        return resources;
    }

    /**
     * Returns the list held in the field, not a copy, so a caller that edits it changes this
     * Line's teams too.
     */
    public List<Team> getTeams() {
        return teams;
    }

    /**
     * Stores the given reference as is, so a later change to that list shows through getTeams.
     */
    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    public List<TrafficTrip> getTrafficTrips() {
        return trafficTrips;
    }

    public void setTrafficTrips(List<TrafficTrip> trafficTrips) {
        this.trafficTrips = trafficTrips;
    }
}
