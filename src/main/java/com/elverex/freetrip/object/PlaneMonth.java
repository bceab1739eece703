/*
 * Describes one selectable month with an int id, a display text and two long bounds set by the
 * caller; nothing here computes or checks the bounds.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

/**
 * 机酒频道的出发月份，起止为该月第一天与最后一天零点
 */
public class PlaneMonth extends FreeTrip {

    private int id;
    private String text;
    private long monthStartMills;
    /**
     * The end value is the start of the month's last day, so a range that must include that whole
     * day has to reach past it.
     */
    private long monthEndMills;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getMonthStartMills() {
        return monthStartMills;
    }

    public void setMonthStartMills(long monthStartMills) {
        this.monthStartMills = monthStartMills;
    }

    public long getMonthEndMills() {
        return monthEndMills;
    }

    public void setMonthEndMills(long monthEndMills) {
        this.monthEndMills = monthEndMills;
    }
}
