/*
 * Puts a new spot into the stop that the manager marks as edited, then updates the route's order,
 * cost and time and reports to a listener. The manager, listener and context are held in fields
 * for one replacement. The edited position is read from the manager and reset to (-1, -1) at the
 * end, after which release clears the fields. A route with fewer than two stops finishes at once.
 * Otherwise a sendRequest variant is chosen by the stop's place (first, last or middle) together
 * with its neighbours, and each variant finishes by calling spotReplaceSuccess right away.
 */
package com.elverex.freetrip.util.route;

import android.content.Context;

import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class TripReplacer
{

    private static final int REPLACE_SPOT_MSG = 1000;

    private TripReplaceListener mTripReplaceListener;

    private TripManager mTripManager;

    private Context mContext;

    public TripReplacer()
    {
    }

    /**
     * isOvertime comes from RouteUtils.isRouteOvertime after the route time is recalculated; the
     * single-stop path always passes false.
     */
    public interface TripReplaceListener
    {
        void spotPrereplace(int childIndex, int groupIndex);
        
        void spotReplaceSuccess(int childIndex, int groupIndex, boolean isOvertime);

        void spotReplaceFailed(int childIndex, int groupIndex, boolean isOvertime);
    }

    public void replacerSpot(TripManager manager, TripReplaceListener listener, Context context, Spot spot)
    {
        mTripManager = manager;
        mTripReplaceListener = listener;
        mContext = context;

        // 获取被编辑的coor
        int childIndex = mTripManager.getEditedChildId();
        int groupIndex = mTripManager.getEditedGroupId();
        Route route = mTripManager.getEditedRoute();
        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        
        // The spot is swapped inside the existing ScheduledSpot, so childIndex must be a valid
        // position in the edited route.
        scheduledSpots.get(childIndex).setSpot(spot);

        // 经过编辑后，size小于2,则直接更新相关数据，并且结束
        // 1.排序规划、2.计算费用、3.计算时间
        RouteUtils.updateSpotSequence(route);

        // The sequence has already been updated before this split, so both paths work on the new
        // order. With a single stop there is no neighbour to pair with, so cost and time are
        // updated here and success is reported with isOvertime false.
        if (scheduledSpots.size() < 2)
        {
            RouteUtils.updateTotalCost(route);
            RouteUtils.updateRouteTime(route);
            if (mTripReplaceListener != null)
            {
                mTripReplaceListener.spotReplaceSuccess(childIndex, groupIndex, false);
            }
            mTripManager.setEditedIndex(-1, -1);
            release();
            return;
        }
        
        // 以相邻景点发送请求
        if (childIndex == 0) // 1st
        {
            ScheduledSpot curSpot = scheduledSpots.get(childIndex);
            sendRequest(curSpot.getSpot(), scheduledSpots.get(childIndex + 1).getSpot());
        }
        else if (childIndex == scheduledSpots.size() - 1) // last
        {
            ScheduledSpot curSpot = scheduledSpots.get(childIndex);
            sendRequest(scheduledSpots.get(childIndex - 1).getSpot(), curSpot.getSpot());
        }
        else
        {
            ScheduledSpot preSpot = scheduledSpots.get(childIndex - 1);
            ScheduledSpot nextSpot = scheduledSpots.get(childIndex + 1);
            sendRequest(preSpot.getSpot(), nextSpot.getSpot(), spot);
        }
        
        if (mTripReplaceListener != null)
        {
            mTripReplaceListener.spotPrereplace(childIndex, groupIndex);
        }
    }
    
    /**
     * Drops the manager, listener and context. spotReplaceSuccess and spotReplaceFailed read
     * mTripManager, so they need replacerSpot to run again before either is called.
     */
    private void release()
    {
        mTripManager = null;
        mTripReplaceListener = null;
        mContext = null;
    }

    /**
     * Cost is updated before time, and overtime is judged from the recalculated time. The listener
     * is then told, and the edited position is cleared before release.
     */
    public void spotReplaceSuccess()
    {
        int childIndex = mTripManager.getEditedChildId();
        int groupIndex = mTripManager.getEditedGroupId();

        Route route = mTripManager.getEditedRoute();

        // 更新费用
        RouteUtils.updateTotalCost(route);

        // 经过编辑后，size大于1,计算完时间后结束
        // 3.计算时间
        RouteUtils.updateRouteTime(route);
        boolean isOvertime = RouteUtils.isRouteOvertime(route);
        if (mTripReplaceListener != null)
        {
            mTripReplaceListener.spotReplaceSuccess(childIndex, groupIndex, isOvertime);
        }
        mTripManager.setEditedIndex(-1, -1);

        release();
    }

    /**
     * Follows the same steps as spotReplaceSuccess but reports through spotReplaceFailed. Cost and
     * time are still recalculated with the new spot in place.
     */
    public void spotReplaceFailed()
    {
        int childIndex = mTripManager.getEditedChildId();
        int groupIndex = mTripManager.getEditedGroupId();

        Route route = mTripManager.getEditedRoute();

        // 更新费用
        RouteUtils.updateTotalCost(route);

        // 经过编辑后，size大于1，先计算完时间后再算是否overtime
        // 3.计算时间
        RouteUtils.updateRouteTime(route);
        boolean isOvertime = RouteUtils.isRouteOvertime(route);
        if (mTripReplaceListener != null)
        {
            mTripReplaceListener.spotReplaceFailed(childIndex, groupIndex, isOvertime);
        }
        mTripManager.setEditedIndex(-1, -1);
        
        release();
    }

    /**
     * Used for the first or last stop. It ignores both spots, finishes the replacement
     * synchronously through spotReplaceSuccess and returns false.
     */
    private boolean sendRequest(Spot preSpot, Spot nextSpot)
    {
        boolean success = false;
        spotReplaceSuccess();
        return success;
    }

    /**
     * The middle-stop variant, which receives both neighbours and the new spot. It also finishes
     * at once through spotReplaceSuccess and returns false.
     */
    private boolean sendRequest(Spot preSpot, Spot nextSpot, Spot currentSpot)
    {
        boolean success = false;
        spotReplaceSuccess();

        return success;
    }
}
