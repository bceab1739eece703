/*
 * Shows alternative traffic trips for one leg of an already-loaded line and hides the traffic
 * choice bar. getIntents reads the line, the leg's group and child position, the group count and
 * the currently chosen trip from the intent extras. initTrafficRoute then picks a trip list by
 * that position and wraps each trip in a one-trip route for the list, so the selection depends on
 * the fields getIntents fills.
 */
package com.elverex.freetrip.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.LineUtils;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOtherTrafficActivityHasData extends
        ChoiceOtherTrafficActivity {

    /**
     * Extras key for the trip the caller currently has selected; the other extras keys are written
     * inline in getIntents.
     */
    public static final String KEY_CURRENT_TRAFFIC_TRIP = "_keyCurrentTrafficTrip";
    /**
     * When their extras are absent these indices keep the int default 0, not -1, so the -1 checks
     * in initTrafficRoute only catch an explicit -1.
     */
    private int childIndex;
    private int groupIndex;
    private int groupSize;
    private Line mLine;
    private TrafficTrip mCurrentTrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTrafficChoiceLinear.setVisibility(View.GONE);

    }

    @Override
    protected void getTrafficRoutes() {
        // Builds the list from the line's own trips instead of the parent's route loading.
        initTrafficRoute();
    }

    @Override
    protected void getIntents() {
        super.getIntents();
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        // Each extra is read only if present, so a missing key leaves the field at its default.
        if (bd.containsKey("_keyLine")) {
            mLine = (Line) bd.getSerializable("_keyLine");
        }
        if (bd.containsKey("_groupIndex")) {
            groupIndex = bd
                    .getInt("_groupIndex");
        }
        if (bd.containsKey("_childIndex")) {
            childIndex = bd
                    .getInt("_childIndex");
        }
        if (bd.containsKey("_groupSize")) {
            groupSize = bd
                    .getInt("_groupSize");
        }
        if (bd.containsKey(KEY_CURRENT_TRAFFIC_TRIP)) {
            mCurrentTrip = (TrafficTrip) bd.getSerializable(KEY_CURRENT_TRAFFIC_TRIP);
        }
    }

    protected void initTrafficRoute() {
        List<TrafficTrip> trafficTrips = null;
        // With groupSize 4: position (0,0) gives trips suited to the current trip, (3,0) gives
        // group 3's trips, (3,2) gives suited trips again, and (1,0) matches no branch and leaves
        // the list null.
        if (groupIndex != -1 && groupSize != -1 && mLine != null) {
            if (groupIndex == 0 && childIndex == 0) {
                trafficTrips = LineUtils.getSutableTrip(mCurrentTrip, mLine.getTrafficTrips());
            } else if (groupIndex == groupSize - 1) {
                // When childIndex is 0 the group lookup runs whether or not groupSize exceeds 2,
                // since the final else makes the same call.
                if (childIndex == 0 && groupSize > 2) {
                    trafficTrips = LineUtils.getTrafficTripByGroup(groupIndex, mLine);
                } else if (childIndex > 0) {
                    trafficTrips = LineUtils.getSutableTrip(mCurrentTrip, mLine.getTrafficTrips());
                } else {
                    trafficTrips = LineUtils.getTrafficTripByGroup(groupIndex, mLine);
                }
            }
        }
        // A null trip list produces an empty route list.
        setListData(createTrafficRoutes(trafficTrips));
    }

    private List<TrafficRoute> createTrafficRoutes(List<TrafficTrip> trafficTrips) {
        List<TrafficRoute> trafficRoutes = new ArrayList<>();
        if (trafficTrips != null && trafficTrips.size() > 0) {
            for (TrafficTrip t : trafficTrips) {
                TrafficRoute trafficRoute = new TrafficRoute();
                long depTime = t.getDepTime();
                long arrTime = t.getArrTime();
                // Departure and arrival timezones are each scaled by 1000 before the duration is
                // computed across the two zones.
                long deltaTime = TimeUtil.getDeltaTime(depTime, t.getDepTimezone() * 1000, arrTime, t.getArrTimezone() * 1000);
                float distance = t.getTripDist();
                float fee = t.getPrice();
                trafficRoute.setTrafficId(-1);
                trafficRoute.setOriginSpotId(t.getDepStationId());
                trafficRoute.setDestSpotId(t.getArrStationId());
                // Each route wraps exactly one trip, so its stations, times, distance and fee all
                // come from that trip.
                List<TrafficTrip> tt = new ArrayList<>(1);
                tt.add(t);
                trafficRoute.setTrips(tt);
                trafficRoute.setDistance(distance);
                trafficRoute.setFee(fee);
                trafficRoute.setDepartureTime(depTime);
                trafficRoute.setArriveTime(arrTime);
                trafficRoute.setDuration(deltaTime);
                List<TrafficTripNode> nodes = t.getNodes();
                // trips without nodes are marked as having no detail data
                if (nodes != null && nodes.size() > 0) {
                    trafficRoute.setExist(0);
                } else {
                    trafficRoute.setExist(-2);
                }
                // Every route built here gets type 1 and trafficId -1 regardless of the trip.
                trafficRoute.setType(1);
                trafficRoute.setTransportation(t.getTransportation());
                trafficRoute.setCode(t.getCode());
                trafficRoutes.add(trafficRoute);
            }
        }

        return trafficRoutes;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
