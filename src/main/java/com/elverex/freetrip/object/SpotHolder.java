/*
 * Wraps a Spot with a checked flag so a list can track which spots are selected; the flag starts
 * false and the spot is kept as given.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.poi.Spot;

/**
 * 可勾选的地点
 */
public class SpotHolder extends FreeTrip {

    private Spot spot;
    private boolean checked;

    public Spot getSpot() {
        return spot;
    }

    public void setSpot(Spot spot) {
        this.spot = spot;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
