/*
 * Pairs an int sort code with its display name and a checked flag for the chosen option; nothing
 * here enforces that only one option is checked.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

/**
 * 地点列表的排序方式
 */
public class PoiSortType extends FreeTrip {

    private int sortType;
    private String name;
    private boolean checked;

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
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
