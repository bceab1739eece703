/*
 * Measures how far a candidate route differs from the edited one in distance, spot cost and time,
 * and reports the three absolute differences to a listener. Both routes are first copied through a
 * JSON round trip, so recomputing their times does not touch the caller's objects. Each comparison
 * then sums a per-spot or per-leg value over the copy's scheduled spots.
 */
package com.elverex.freetrip.util.route;

import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 行程优化工具类.
 *
 */
public class RouteOptimizedUtils {

    /**
     * When either route is null nothing happens, and the listener is not called.
     */
    public void optimizeJourney(final Route editedRoute, final Route tmpRoute,
                                      OnRouteOptimizeListener l) {
        if (editedRoute != null && tmpRoute != null) {

            float directDistance = 0;
            float directCost = 0;
            long directTime = 0;

            Route newRoute = copyRoute(tmpRoute);
            Route oldRoute = copyRoute(editedRoute);
            // Recomputes the times on both copies before any comparison reads them.
            RouteUtils.updateRouteTime(newRoute);
            RouteUtils.updateRouteTime(oldRoute);

            float distance1 = compareDistanceRoute(oldRoute, newRoute);
            directDistance = directDistance + distance1;

            float cost2 = compareBudgetRoute(oldRoute, newRoute);
            directCost += cost2;

            long time3 = compareTimeRoute(oldRoute, newRoute);
            directTime += time3;

            if (l != null) {
                l.onJourneyOptimizeEconomize(directDistance, directTime, directCost);
            }
        }
    }

    private Route copyRoute(Route tmpRoute) {
        String tmpString = JsonUtils.bean2json(tmpRoute);
        Route newRoute = JsonUtils.json2bean(tmpString, Route.class);//序列化
        return newRoute;
    }

    /**
     * 新旧路线的玩乐时间之差与旅途时间之差(均取绝对值)的和.
     */
    private long compareTimeRoute(Route editedRoute, Route tmpRoute) {
        long newTime1 = getTotalTime(tmpRoute);//玩乐时间
        long oldTime1 = getTotalTime(editedRoute);//玩乐时间

        long newTime2 = getDuration(tmpRoute);//旅途时间
        long oldTime2 = getDuration(editedRoute);//旅途时间

        // Example: play times of 5h and 4h with travel times of 2h and 3h give 1h + 1h = 2h,
        // because each difference is taken as an absolute value before adding, so they cannot
        // cancel out.
        long time = Math.abs(newTime1 - oldTime1) + Math.abs(newTime2 - oldTime2);
        return time;
    }

    /**
     * Adds start minus end for each non-null slot, which is negative for a normal slot, and
     * returns the absolute value of the sum. For example, a 9:00 to 11:00 slot adds -2h, giving a
     * total of 2h.
     */
    private long getTotalTime(Route route) {
        long titaltime = 0;
        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        // Expects the route's schedule list to be non-null.
        int size = scheduledSpots.size();
        for (int i = 0; i < size; i++) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(i);
            if (scheduledSpot != null) {
                long tmpStartTime = scheduledSpot.getStartTime();
                long tmpEndTime = scheduledSpot.getEndTime();
                titaltime = titaltime + (tmpStartTime - tmpEndTime);
            }
        }
        return Math.abs(titaltime);
    }

    private float compareBudgetRoute(Route editedRoute, Route tmpRoute) {
        float tmpBudget = getCost(tmpRoute);
        float oldBudget = getCost(editedRoute);
        float budget = Math.abs(tmpBudget - oldBudget);
        return budget;
    }

    /**
     * Sums the consumption of every non-null spot; empty slots add nothing.
     */
    private float getCost(Route route) {
        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        float consume = 0;
        for (int i = 0; i < scheduledSpots.size(); i++) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(i);
            if (scheduledSpot != null) {
                Spot spot = scheduledSpot.getSpot();
                if (spot != null) {
                    consume = consume + spot.getConsumption();
                }
            }
        }
        return consume;
    }

    private float compareDistanceRoute(Route editedRoute, Route tmpRoute) {
        float distance1 = getDistance(tmpRoute);//新路线距离
        float distance2 = getDistance(editedRoute);//旧路线距离

        float distance = Math.abs(distance1 - distance2);
        return distance;
    }

    /**
     * Sums TrafficUtils distances between consecutive spots: for A, B, C it returns d(A,B) +
     * d(B,C).
     */
    private float getDistance(Route route) {
        float distance = 0;
        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();

        Spot prespot = null;
        for (int i = 0; i < scheduledSpots.size(); i++) {
            ScheduledSpot schedulesSpot = scheduledSpots.get(i);
            if (schedulesSpot != null) {
                Spot spot = schedulesSpot.getSpot();
                if (spot != null && prespot != null) {
                    distance = distance + TrafficUtils.getDistance(prespot, spot);
                }
                // A null ScheduledSpot is skipped and keeps the previous spot. A slot with a null
                // spot clears it, so no leg is counted across that slot.
                prespot = spot;
            }
        }

        return distance;
    }

    /**
     * Adds the TrafficUtils travel time for each consecutive pair of spots, with the same leg
     * rules as getDistance.
     */
    private long getDuration(Route route) {
        long duration = 0;

        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        Spot lastSpot = null;

        for (int i = 0; i < scheduledSpots.size(); i++) {
            ScheduledSpot scheduledSpot = scheduledSpots.get(i);
            if (scheduledSpot != null) {
                Spot spot = scheduledSpot.getSpot();
                if (spot != null && lastSpot != null) {
                    duration += TrafficUtils.getDuration(lastSpot, spot);
                }
                lastSpot = spot;
            }
        }
        return Math.abs(duration);
    }

    public interface OnRouteOptimizeListener {

        void onJourneyOptimizeEconomize(float distance, long time, float orPrice);
    }

}
