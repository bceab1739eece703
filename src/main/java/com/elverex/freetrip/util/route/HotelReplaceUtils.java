/*
 * Puts a new spot into the last scheduled slot of the route being edited in a TripManager, and
 * reports the edited group and child positions back through a callback.
 */
package com.elverex.freetrip.util.route;

import android.content.Context;

import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 酒店替换.
 *
 */
public class HotelReplaceUtils {

    private static final int REPLACE_SPOT_MSG = 1000;

    /**
     * 把当前编辑路线的最后一个景点替换为新的酒店.
     */
    public void replace(TripManager tm, Context context,
                              OnHotelReplaceSuccess l, Spot newSpot) {

        final Route route = tm.getEditedRoute();
        int groupPosition = tm.getEditedGroupId();
        int childPosition = tm.getEditedChildId();

        // A null spot reports failure and leaves the route untouched.
        if (newSpot == null) {
            l.onFailed(groupPosition, childPosition);
        } else {
            List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
            // With a null or empty schedule nothing is replaced, yet onSuccess still runs below.
            if (scheduledSpots != null && scheduledSpots.size() > 0) {
                ScheduledSpot scheduledSpot = scheduledSpots.get(scheduledSpots.size() - 1);
                if (scheduledSpot != null) {
                    scheduledSpot.setSpot(newSpot);
                    // The entry was changed in place; the list is then written back to the route.
                    route.setScheduledSpots(scheduledSpots);
                }
            }
            l.onSuccess(groupPosition, childPosition);
        }
    }

    /**
     * 酒店替换的成功监听接口.
     *
     */
    public interface OnHotelReplaceSuccess {

        /**
         * 替换成功.
         */
        void onSuccess(int groupPosition, int childPosition);

        /**
         * 替换失败.
         */
        void onFailed(int groupPosition, int childPosition);
    }

}
