/*
 * Pairs an airline code and name with a checked flag for selection; checked starts false, so a new
 * entry is unselected until setChecked(true).
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

/**
 * 航空公司（交通筛选用）
 */
public class AirLines extends FreeTrip {

    private String code;
    private String name;
    private boolean checked;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
