/*
 * Holds one route of a journey: its city, time and cost totals, and an ordered list of scheduled
 * spots. It follows Journey's conventions: boxed fields mean "unset" when null and are read back
 * through sentinel-returning getters. It also has its own modify marker using the same 0–3 codes
 * as Journey.
 */
package com.up.freetrip.domain.journey;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class Route extends FreeTrip {
    /**
     * These have the same values as Journey's MODIFY_* constants, so a route's change marker can
     * be read with either set.
     */
    public static final int MODIFY_NULL = 0;
    public static final int MODIFY_ADD = 1;
    public static final int MODIFY_UPDATE = 2;
    public static final int MODIFY_DELETE = 3;
    private City city;
    /**
     * A primitive long, so an unset id reads 0 rather than null.
     */
    private long routeId;
    private Long totalTime;
    private Long dateTime;
    private Float totalCost;
    private String word;
    private String overView;
    private List<ScheduledSpot> scheduledSpots;
    private Integer sequenceNumber;
    /**
     * Starts at MODIFY_NULL, so a new route reports "no change" from getModify without using the
     * null fallback.
     */
    private Integer modify = MODIFY_NULL;

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public long getTotalTime() {
        // Returns -1L when unset. For example, a fresh route gives -1, and after setTotalTime(90)
        // it gives 90.
        return totalTime == null ? -1L : totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getDateTime() {
        return dateTime == null ? -1L : dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public float getTotalCost() {
        // Returns -1.0F when no cost is stored. The matching setter appears further down, after
        // getOverView and setOverView.
        return totalCost == null ? -1.0F : totalCost;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getOverView() {
        return overView;
    }

    public void setOverView(String overView) {
        this.overView = overView;
    }

    public void setTotalCost(float totalCost) {
        this.totalCost = totalCost;
    }

    public List<ScheduledSpot> getScheduledSpots() {
        // Returns the list passed to setScheduledSpots without copying, or null if none was set.
        return scheduledSpots;
    }

    public void setScheduledSpots(List<ScheduledSpot> scheduledSpots) {
        this.scheduledSpots = scheduledSpots;
    }

    public int getSequenceNumber() {
        // Returns 0 when unset, so it matches a route explicitly placed at position 0.
        return sequenceNumber == null ? 0 : sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public int getModify() {
        return modify == null ? MODIFY_NULL : modify;
    }

    public void setModify(int modify) {
        this.modify = modify;
    }
}
