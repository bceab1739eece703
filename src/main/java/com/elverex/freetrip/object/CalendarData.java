/*
 * Holds one calendar day as four strings and joins them in toString; nothing parses or validates
 * them, so each part keeps whatever format the caller passes.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

/**
 * 日历上的一天，月、日为两位数字，ee 为星期（如“周一”）
 */
public class CalendarData extends FreeTrip {

    private String year;
    private String month;
    private String day;
    private String ee;

    /**
     * Leaves every field null, so toString gives "null-null-null null" until the setters run.
     */
    public CalendarData() {
    }

    public CalendarData(String year, String month, String day, String ee) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.ee = ee;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getEe() {
        return ee;
    }

    public void setEe(String ee) {
        this.ee = ee;
    }

    /**
     * 如“2024-03-05 周二”
     */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day + " " + ee;
    }
}
