/*
 * Tags an entry as either a day entry (typeDay) or a scheduled-spot entry (typeSSpot) and carries
 * a day number, a sequence number and a ScheduledSpot beside it. Nothing ties the other fields to
 * the type, so a day entry can still hold a spot.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.journey.ScheduledSpot;

public class MapBottomData extends FreeTrip{
    public static final int typeDay = 0;
    public static final int typeSSpot = 1;

    private int type;
    /**
     * Set to 0 explicitly. type and day also default to 0, so a freshly built object reads as
     * typeDay.
     */
    private int poiSequence = 0;
    private int day;
    private ScheduledSpot scheduledSpot;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPoiSequence() {
        return poiSequence;
    }

    public void setPoiSequence(int poiSequence) {
        this.poiSequence = poiSequence;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public ScheduledSpot getScheduledSpot() {
        return scheduledSpot;
    }

    public void setScheduledSpot(ScheduledSpot scheduledSpot) {
        this.scheduledSpot = scheduledSpot;
    }
}
