/*
 * Holds the fields of one warning entry: a day label, a time text, a list of Spot objects stored
 * under businessTime, and an extra text named poiMore. Each field has a plain getter and setter,
 * with no checks, defaults or other logic.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class WarnPoiHolder extends FreeTrip {
    private String day;
    private String timeText;
    private List<Spot> businessTime;
    private String poiMore;
    public String getDay() {
        return day;
    }
    public void setDay(String day) {
        this.day = day;
    }
    public String getTimeText() {
        return timeText;
    }
    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
    public String getPoiMore() {
        return poiMore;
    }
    public void setPoiMore(String poiMore) {
        this.poiMore = poiMore;
    }
    public List<Spot> getBusinessTime() {
        return businessTime;
    }
    public void setBusinessTime(List<Spot> businessTime) {
        this.businessTime = businessTime;
    }
}
