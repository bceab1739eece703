/*
 * One entry in a traffic filter, holding a name, a checked flag, optional AirLines data and two
 * int codes. The five TYPE_ constants (WAY, DEP_TIME, ARR_TIME, DIRECT_TRANS and AIR_LINE) are the
 * values meant for the type field. selectType is a separate int whose values are not defined here.
 * Unset fields default to false, 0 or null.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

public class TrafficFilterWrapper extends FreeTrip{
    public static final int TYPE_WAY = 0;
    public static final int TYPE_DEP_TIME = 1;
    public static final int TYPE_ARR_TIME = 2;
    public static final int TYPE_DIRECT_TRANS = 3;
    public static final int TYPE_AIR_LINE = 4;

    private String name;
    private boolean isChecked;
    private AirLines airLines;
    private int selectType;
    private int type;//TrafficFilterWrapper

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public AirLines getAirLines() {
        return airLines;
    }

    public void setAirLines(AirLines airLines) {
        this.airLines = airLines;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
