/*
 * Describes one departure group of a route: departure city and date, day and night counts, current
 * and original price, and per-city itinerary nodes. The departure city, the date and the checked
 * flag can be changed; the rest are read-only here.
 */
package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

/**
 * 线路的团期
 */
public class Team extends FreeTrip {

    private long teamId;
    private City depCity; // 出发城市
    private long departureDate; // 出发日期
    private int dayCount;
    /**
     * Stored apart from dayCount; the class does not derive one from the other.
     */
    private int nightCount;
    private float price;
    private float originalPrice; // 原价
    private List<TeamNode> nodes; // 按城市的行程节点
    /**
     * As an int it starts at 0, so a new Team reads as not selected until setIsChecked(1) is
     * called.
     */
    private int isChecked; // 1表示已选中

    public long getTeamId() {
        return teamId;
    }

    public City getDepCity() {
        return depCity;
    }

    public void setDepCity(City depCity) {
        this.depCity = depCity;
    }

    public long getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(long departureDate) {
        this.departureDate = departureDate;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getNightCount() {
        return nightCount;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public List<TeamNode> getNodes() {
        return nodes;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
