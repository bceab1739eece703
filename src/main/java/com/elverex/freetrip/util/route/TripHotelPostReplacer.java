package com.elverex.freetrip.util.route;

import android.content.Context;

import com.elverex.freetrip.util.LogUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * Swaps a hotel across a day boundary. The first spot of a day pairs with the last spot of the
 * previous day, and the last spot of a day pairs with the first spot of the next day.
 */
public class TripHotelPostReplacer
{

    private static String TAG = TripHotelPostReplacer.class.getName();

    private TripManager mTripMgr;

    private Context mContext;

    private TripReplacer.TripReplaceListener mListener;

    /**
     * If the clicked spot is the first or last of its day, look for the hotel ending the
     * previous day or starting the next day and replace it when both are in the same city
     * 
     * @param tripMgr, context, childIndex, groupIndex, listener
     */
    public void replaceHotel(TripManager tripMgr, Context context, int childIndex, int groupIndex,
            TripReplacer.TripReplaceListener listener)
    {
        // Failures, including out-of-range indices, are logged and swallowed, so the listener is
        // not called from here.
        try
        {
            mListener = listener;
            mContext = context;
            mTripMgr = tripMgr;
            Route route = null;
            ScheduledSpot sSpot = null;
            Spot curSpot = null;
            // 1. get the current-clicked hotel
            List<Route> routes = tripMgr.getRoutes();
            int groupSize = routes.size();
            route = routes.get(groupIndex);
            List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
            int spotSize = scheduledSpots.size();
            sSpot = scheduledSpots.get(childIndex);
            curSpot = sSpot.getSpot();
            // 2. exchange the previous day's hotel with the current if found one;
            //    otherwise, exchange the next day's hotel with the current if found one.
            if ((childIndex == 0) && (groupIndex > 0))
            { // exchange with the previous day's hotel

                // seek the previous day's hotel
                Route preRoute = routes.get(groupIndex - 1);
                ScheduledSpot preHotel = getPreTargetHotel(preRoute);

                if (preHotel != null)
                { // Only the previous has a hotel, and only hotel can be replaced
                    // The edit target is the last slot of the previous day; a 4-spot day gives
                    // child 3.
                    calAndReplace(curSpot, preHotel, preRoute.getScheduledSpots().size() - 1,
                                  groupIndex - 1);
                }
            }
            else if ((childIndex == (spotSize - 1)) && (groupIndex < (groupSize - 1)))
            { // exchange with the next day's hotel

                // seek the next day's hotel
                Route nextRoute = routes.get(groupIndex + 1);
                ScheduledSpot nextHotel = getNextTargetHotel(nextRoute);

                if (nextHotel != null)
                { // Only the next day has a hotel, and only hotel can be replaced
                    // The edit target is slot 0 of the following day.
                    calAndReplace(curSpot, nextHotel, 0, groupIndex + 1);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.Error(TAG, e.getMessage());
        }

        return;
    }

    /**
     * Get the last target-hotel of route
     * 
     * @param route
     * @return ScheduledSpot
     */
    private ScheduledSpot getPreTargetHotel(Route route)
    {
        List<ScheduledSpot> sspots = route.getScheduledSpots();
        // A null or empty route yields no hotel.
        int count = (sspots != null) ? sspots.size() : 0;
        if ((sspots != null) && (count > 0))
        {
            ScheduledSpot spot = sspots.get(count - 1);

            Spot spot1 = spot.getSpot();
            if (spot1 != null)
            {
                Category category = spot1.getCategory();
                if (category != null)
                {
                    // 2001 is the hotel category type
                    if (category.getType() == Category.TYPE_HOTEL)
                    {
                        return spot;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Get the first target-hotel of route
     * 
     * @param route
     * @return ScheduledSpot
     */
    private ScheduledSpot getNextTargetHotel(Route route)
    {
        List<ScheduledSpot> sspots = route.getScheduledSpots();
        if ((sspots != null) && (sspots.size() > 0))
        {
            ScheduledSpot spot = sspots.get(0);

            Spot spot1 = spot.getSpot();
            if (spot1 != null)
            {
                Category category = spot1.getCategory();
                if (category != null)
                {
                    // 2001 is the hotel category type
                    if (category.getType() == Category.TYPE_HOTEL)
                    {
                        return spot;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Check if two spots are in the same city, do replace operation
     * 
     * @param clickSpot
     * @param replaceSSpot
     * @param child
     * @param group
     */
    private void calAndReplace(Spot clickSpot, ScheduledSpot replaceSSpot, int child, int group)
    {
        try
        {
            Spot otherSpot = replaceSSpot.getSpot();
            if (isSameCity(clickSpot, otherSpot))
            {
                // The inserted spot comes from getReplaceSpot, not from either hotel. The clicked
                // spot only feeds the city check. Nothing changes when getReplaceSpot returns
                // null.
                Spot replaceResultSpot = mTripMgr.getReplaceSpot();
                if (replaceResultSpot != null)
                {
                	// The target slot is recorded before replaceSpot runs.
                	mTripMgr.setEditedIndex(child, group);
                    mTripMgr.replaceSpot(mListener, mContext, replaceResultSpot); // do replace operation
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.Error(TAG, e.getMessage());
        }

        return;
    }

    /**
     * Check is same city
     * 
     * @param theSpot otherSpot
     * @return whether or not two spots are in the same city
     */
    private boolean isSameCity(Spot theSpot, Spot otherSpot)
    {
        // A null spot throws here and is caught in calAndReplace. A missing city on either side
        // never counts as a match.
        City theCity = theSpot.getCity();
        City otherCity = otherSpot.getCity();

        if ((theCity != null) && (otherCity != null))
        {
            if (theCity.getCityId() == otherCity.getCityId())
            {
                return true;
            }
        }

        return false;
    }
}
