/*
 * Carries the editable state of one day's route: its id and sequence number, a modify marker,
 * optional total cost and time, two text fields, a current city, a list of cities, and the flat
 * list of rows shown in the editor.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

/**
 * 编辑中的一天行程，seqenceSpotHolder 为按行排列的天、城市、地点与按钮
 */
public class RouteWrapper extends FreeTrip {

    private long routeId;
    private int sequenceNumber;
    private int modify;
    /**
     * Boxed types, so both totals start null, and unboxing them before a setter runs throws
     * NullPointerException.
     */
    private Float totalCost;
    private Long totalTime;
    private String overView;
    private String word;
    /**
     * city is held apart from cities, and nothing here keeps it in that list.
     */
    private City city;
    private List<City> cities;
    /**
     * Kept by reference, so edits made through the getter change this route's rows directly.
     */
    private List<ScheduledSpotWrapper> seqenceSpotHolder;

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getModify() {
        return modify;
    }

    public void setModify(int modify) {
        this.modify = modify;
    }

    public Float getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Float totalCost) {
        this.totalCost = totalCost;
    }

    public Long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
    }

    public String getOverView() {
        return overView;
    }

    public void setOverView(String overView) {
        this.overView = overView;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public List<ScheduledSpotWrapper> getSeqenceSpotHolder() {
        return seqenceSpotHolder;
    }

    public void setSeqenceSpotHolder(List<ScheduledSpotWrapper> seqenceSpotHolder) {
        this.seqenceSpotHolder = seqenceSpotHolder;
    }
}
