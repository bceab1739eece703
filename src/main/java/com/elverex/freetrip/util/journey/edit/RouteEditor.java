/*
 * Changes the day list in place: move, remove or append a RouteWrapper. Each change is followed by
 * RouteUtils.updateSequence over the whole list, and then the optional listener is notified.
 */
package com.elverex.freetrip.util.journey.edit;

import android.content.Context;

import com.elverex.freetrip.object.RouteWrapper;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

/**
 * route编辑处理逻辑类
 * 
 * 
 */
public class RouteEditor {

    public RouteEditor(Context context) {
        super();
    }

    /** 移动route */
    public void swapeRoute(int from, int to, List<RouteWrapper> sequenceSpotList, OnRouteEditListener l) {
        // Removing first makes to an index into the shortened list. Example: [A,B,C] moved from 0
        // to 2 gives [B,C,A].
        RouteWrapper seqenceSpotHolder = sequenceSpotList.get(from);
        sequenceSpotList.remove(from);
        sequenceSpotList.add(to, seqenceSpotHolder);
        RouteUtils.updateSequence(sequenceSpotList);
        if (l != null)
            l.onRouteSwape(from, to);
    }

    /** 删除route */
    public void removeRoute(List<RouteWrapper> sequenceSpotList, int removeIndex, OnRouteEditListener l) {
        sequenceSpotList.remove(removeIndex);
        RouteUtils.updateSequence(sequenceSpotList);
        if (l != null)
            l.onRouteDel(removeIndex);
    }

    public void addRoute(City city, OnRouteEditListener l, List<RouteWrapper> sequenceSpotList) {
        // The number passed is the current size plus one (4 for 3 days), or 0 when the list is
        // null.
        RouteWrapper routeHolder = RouteUtils.createRoute(city, sequenceSpotList == null ? 0 : sequenceSpotList.size() + 1);
        // Nothing is added when the list is null or createRoute returns null.
        if (sequenceSpotList != null && routeHolder != null) {
            sequenceSpotList.add(routeHolder);
            RouteUtils.updateSequence(sequenceSpotList);
        }

        if (l != null) {
            // Reports the list size after the attempt, which is unchanged if no route was added.
            l.onRouteAdd(sequenceSpotList == null ? 0 : sequenceSpotList.size(), city);
        }
    }

    public interface OnRouteEditListener {
        void onRouteAdd(int groupcount, City city);

        void onRouteDel(int removeIndex);

        void onRouteSwape(int from, int to);
    }
}
