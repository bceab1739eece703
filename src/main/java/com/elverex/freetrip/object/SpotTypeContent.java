/*
 * Pairs a display title with a type code and folds each transport-station kind of POI into one
 * category. Both setType and getType map the airport, bus, train, wharf and subway codes to
 * TYPE_TRAFFICS, so those five private codes are never returned to callers. Other codes, including
 * TYPE_NONE and unknown values, pass through unchanged.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

public class SpotTypeContent extends FreeTrip{

    private String title;
    private int type;
    public static final int TYPE_NONE = -1;

    public static final int TYPE_THEMES = 0;
    public static final int TYPE_TRAFFICS = 1;

    //poi type
    public static final int TYPE_SCENE = 2000;
    public static final int TYPE_HOTEL = 2001;
    private static final int TYPE_AIRPORT = 2002;
    public static final int TYPE_RESTAURANT = 2003;
    private static final int TYPE_BUS_STATION = 2004;
    private static final int TYPE_TRAIN_STATION = 2005;
    public static final int TYPE_SHOPPING = 2006;
    public static final int TYPE_ENTERTAINMENT = 2007;
    private static final int TYPE_WHARF = 2009;
    private static final int TYPE_SUBWAY_STATION = 2010;

    public SpotTypeContent(String title, int type) {
        // The constructor writes type directly and skips setType's mapping, which is why getType
        // repeats the switch. For example, new SpotTypeContent("x", 2002) stores 2002, but getType
        // returns 1.
        this.title = title;
        this.type = type;
    }

    public SpotTypeContent() {
    }

    public String getTitle() {
        return title;
    }

    public SpotTypeContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getType() {
        int t = type;
        switch (type){
            case TYPE_AIRPORT:
            case TYPE_BUS_STATION:
            case TYPE_TRAIN_STATION:
            case TYPE_WHARF:
            case TYPE_SUBWAY_STATION:
                t = TYPE_TRAFFICS;
                break;
        }
        return t;
    }

    public SpotTypeContent setType(int type) {
        switch (type){
            case TYPE_AIRPORT:
            case TYPE_BUS_STATION:
            case TYPE_TRAIN_STATION:
            case TYPE_WHARF:
            case TYPE_SUBWAY_STATION:
                type = TYPE_TRAFFICS;
                break;
        }
        this.type = type;
        return this;
    }
}
