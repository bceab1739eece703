/*
 * Holds the option lists for a line: departure cities, departure date values, day-and-night labels
 * as strings, destination cities and hotel spots. Each list is kept as given, with no copying or
 * checks, and each getter returns null until its matching setter runs.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class StaticsLine extends FreeTrip{
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * going through the getters.
     */
    List<City> mDepCities;// 出发地
    List<Long> mDepData;// 出发日期
    List<String> mDayNight;// 几天几晚
    List<City> mDestCities;// 目的地
    List<com.up.freetrip.domain.poi.Spot> mHotels;// 酒店

    public List<City> getmDepCities() {
        return mDepCities;
    }

    public void setmDepCities(List<City> mDepCities) {
        this.mDepCities = mDepCities;
    }

    public List<Long> getmDepData() {
        return mDepData;
    }

    public void setmDepData(List<Long> mDepData) {
        this.mDepData = mDepData;
    }

    public List<String> getmDayNight() {
        return mDayNight;
    }

    public void setmDayNight(List<String> mDayNight) {
        this.mDayNight = mDayNight;
    }

    public List<Spot> getmHotels() {
        return mHotels;
    }

    public void setmHotels(List<Spot> mHotels) {
        this.mHotels = mHotels;
    }

    public List<City> getmDestCities() {
        return mDestCities;
    }

    public void setmDestCities(List<City> mDestCities) {
        this.mDestCities = mDestCities;
    }
}
