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

    public RouteEditor(Context mContext) {
        super();
    }

    /** 移动route */
    public void swapeRoute(int from, int to, List<RouteWrapper> mSequenceSpotList, OnRouteEditListener l) {
        // to is a position in the list after the removal; every change is followed by renumbering.
        RouteWrapper seqenceSpotHolder = mSequenceSpotList.get(from);
        mSequenceSpotList.remove(from);
        mSequenceSpotList.add(to, seqenceSpotHolder);
        RouteUtils.updateSequence(mSequenceSpotList);
        if (l != null)
            l.onRouteSwape(from, to);
    }

    /** 删除route */
    public void removeRoute(List<RouteWrapper> mSequenceSpotList, int removeIndex, OnRouteEditListener l) {
        mSequenceSpotList.remove(removeIndex);
        RouteUtils.updateSequence(mSequenceSpotList);
        if (l != null)
            l.onRouteDel(removeIndex);
    }

    public void addRoute(City city, OnRouteEditListener l, List<RouteWrapper> mSequenceSpotList) {
        // The number passed is size+1, and updateSequence renumbers the whole list after the add.
        RouteWrapper routeHolder = RouteUtils.createRoute(city, mSequenceSpotList == null ? 0 : mSequenceSpotList.size() + 1);
        if (mSequenceSpotList != null && routeHolder != null) {
            mSequenceSpotList.add(routeHolder);
            RouteUtils.updateSequence(mSequenceSpotList);
        }

        // The listener is called even when createRoute returns null; it gets the group count after
        // any add.
        if (l != null) {
            l.onRouteAdd(mSequenceSpotList == null ? 0 : mSequenceSpotList.size(), city);
        }
    }

    public interface OnRouteEditListener {
        void onRouteAdd(int mGroupcount, City city);

        void onRouteDel(int removeIndex);

        void onRouteSwape(int from, int to);
    }
}
