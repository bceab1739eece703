/*
 * Holds one editor row: a type code, the day group and index it belongs to, an optional city or
 * scheduled spot, and a flag for rows just added.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;

/**
 * 行程编辑列表中的一行，type：0 城市，1 地点，2 天，3 添加按钮
 */
public class ScheduledSpotWrapper extends FreeTrip {

    /**
     * Values follow the codes in the class comment, and 0 is the default, so an object whose type
     * is never set reads as a city row.
     */
    private int type;
    private int dayGroup;
    private int index;
    private City city;
    private ScheduledSpot scheduledSpot;
    /**
     * Starts false and is changed only through setIsNewAdd.
     */
    private boolean newAdd;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDayGroup() {
        return dayGroup;
    }

    public void setDayGroup(int dayGroup) {
        this.dayGroup = dayGroup;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public ScheduledSpot getScheduledSpot() {
        return scheduledSpot;
    }

    public void setScheduledSpot(ScheduledSpot scheduledSpot) {
        this.scheduledSpot = scheduledSpot;
    }

    public boolean isNewAdd() {
        return newAdd;
    }

    public void setIsNewAdd(boolean newAdd) {
        this.newAdd = newAdd;
    }
}
