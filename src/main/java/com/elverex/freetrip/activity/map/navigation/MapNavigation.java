/*
 * Base for launching external navigation between a start spot and an end spot, which are kept in
 * protected fields for subclasses. The second constructor builds the start spot from a raw
 * position and title. Subclasses implement intentToMap to start the map.
 */
package com.elverex.freetrip.activity.map.navigation;

import android.content.Context;

import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

/**
 * 地图导航
 */
public abstract class MapNavigation {

    public static final String KEY_START_SPOT = "_keyStartSpot";

    public static final String KEY_END_SPOT = "_keyEndSpot";


    protected Spot startSpot;
    protected Spot endSpot;

    public MapNavigation(Spot startSpot, Spot endSpot) {
        this.startSpot = startSpot;
        this.endSpot = endSpot;
    }

    public MapNavigation(Position position, String title, Spot endSpot) {
        init(position, title, endSpot);
    }

    /**
     * Called from the constructor. The start spot is a new Spot with only its position and title
     * set.
     */
    void init(Position startPosition, String title, Spot endSpot) {
        startSpot = new Spot();
        startSpot.setPosition(startPosition);
        startSpot.setTitle(title);
        this.endSpot = endSpot;
    }

    /**
     * 发起 导航
     */
    public abstract void intentToMap(Context context);

}
