/*
 * Data holder pairing a display name with a changed flag; both are read and written only through
 * their accessors, with no other logic.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

public class TrafficWaySelect extends FreeTrip {

    private String Name;
    private boolean isChange;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
