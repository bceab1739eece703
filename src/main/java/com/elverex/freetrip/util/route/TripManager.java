/*
 * Holds the current Journey and its JSON form, and is the single entry point for editing it.
 * setJourney sorts the routes and caches the JSON, and refresh re-serializes after edits. Index
 * getters expose routes by position. An edited-position pair (child, group) records which stop an
 * edit targets. Delete, add, replace, airport and hotel edits are handed to helper objects, each
 * of which receives this manager as an argument.
 */
package com.elverex.freetrip.util.route;

import android.content.Context;

import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.List;

public class TripManager extends FreeTrip
{
    /**
     * A JSON snapshot of mJourney. Only setJourney and refresh update it, so it lags behind edits
     * until refresh is called.
     */
    private String       mJourneyJson;            // json

    private Journey      mJourney;

    // 将要编辑的子行程和父行程的index，只有被编辑过后才要set
    private int          mEditedChildId = -1;
    /**
     * -1 in both fields means no stop is being edited; TripReplacer resets them to -1 when a
     * replacement finishes.
     */
    private int          mEditedGroupId = -1;

    private TripDeleter  mTripDeleter   = new TripDeleter();
    private TripReplacer mTripReplacer  = new TripReplacer();
    private TripAdder    mTripAdder     = new TripAdder();

    private TripLoader   mTripLoader    = new TripLoader();

    private TripAirReplacer mTripAirReplacer = new TripAirReplacer();

    private HotelReplaceUtils hotelReplaceUtils = new HotelReplaceUtils();

    /**
     * Call this after changing the journey so that getmJourneyJson reflects the changes.
     */
    public void refresh()
    {
        mJourneyJson = JsonUtils.bean2json(mJourney);
    };

    public void setJourney(Journey journey)
    {
        mJourney = journey;

        // 排序，使其升序排列
        RouteUtils.sortRouteSequence(mJourney);

        // Serializing after sorting makes the cached JSON match the sorted route order.
        mJourneyJson = JsonUtils.bean2json(mJourney);
    }

    /**
     * @return the mJourneyJson
     */
    public String getmJourneyJson()
    {
        return mJourneyJson;
    }

    /**
     * @return the mJourney
     */
    public Journey getJourney()
    {
        return mJourney;
    }

    /**
     * 获取出发城市
     * 
     * @return
     */
    public City getDepartureCity()
    {
        // A journey must already be set, because mJourney is dereferenced without a check.
        return mJourney.getDepartureCity();
    }

    /**
     * 获取返回城市
     * 
     * @return
     */
    public City getReturnCity()
    {
        return mJourney.getReturnCity();
    }

    /**
     * 获取行程总数
     * 
     * @return
     */
    public int getRouteCount()
    {
        // Returns 0 when no journey or route list is set, rather than dereferencing null.
        if (mJourney != null)
        {
            List<Route> routeList = mJourney.getRoutes();
            if (routeList != null)
                return routeList.size();
        }
        return 0;
    }

    /**
     * 获取整个旅程行程列表
     * 
     * @return
     */
    public List<Route> getRoutes()
    {
        return mJourney.getRoutes();
    }

    /**
     * 获取对应index的route对象，index越界时返回null
     * 
     * @param index
     * @return
     */
    public Route getRoute(int index)
    {
        // The index is bounds-checked but mJourney and its route list are not, so setJourney must
        // have run. For example, with 3 routes, indices 0 to 2 return a route while -1 or 3 return
        // null.
        List<Route> routeList = mJourney.getRoutes();
        if (index >= 0 && index < routeList.size())
        {
            return routeList.get(index);
        }
        return null;
    }

    public boolean isHaveRoute()
    {
        // True only when a journey exists and holds at least one route.
        if (mJourney != null && mJourney.getRoutes() != null && mJourney.getRoutes().size() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * 记录编辑的景点的索引
     * 
     * @param childIndex
     * @param groupIndex
     */
    public void setEditedIndex(int childIndex, int groupIndex)
    {
        // The arguments come child first, then group, which is the reverse of IndexPath's
        // constructor.
        mEditedChildId = childIndex;
        mEditedGroupId = groupIndex;
    }

    /**
     * Get the mEditedChildId
     * 
     * @return the mEditedChildId
     */
    public int getEditedChildId()
    {
        return mEditedChildId;
    }

    /**
     * Get the mEditedGroupId
     * 
     * @return the mEditedGroupId
     */
    public int getEditedGroupId()
    {
        return mEditedGroupId;
    }

    /**
     * Get被编辑的行程
     * 
     * @return
     */
    public Route getEditedRoute()
    {
        List<Route> routeList = mJourney.getRoutes();
        // There is no bounds check, so mEditedGroupId must be a valid route index and
        // setEditedIndex must run first. With the default -1, the list lookup throws.
        return routeList.get(mEditedGroupId);
    }

    /**
     * 删除景点
     * 
     * @param listener
     * @param context
     */
    public void delSpot(TripDeleter.TripDeleterListener listener, Context context)
    {
        mTripDeleter.deleteSpot(this, listener, context);
    }

    /**
     * 添加景点
     * 
     * @param listener
     * @param context
     * @param spot
     */
    public void addSpot(TripAdder.TripAddListener listener, Context context, Spot spot)
    {
        mTripAdder.addSpot(this, listener, context, spot);
    }

    /**
     * 替换景点
     * 
     * @param listener
     * @param context
     * @param spot
     */
    public void replaceSpot(TripReplacer.TripReplaceListener listener, Context context, Spot spot)
    {
        mTripReplacer.replacerSpot(this, listener, context, spot);
    }

    /**
     * 加载行程详情
     * 
     * @param listener
     * @param context
     */
    public void loadJourneyDetail(TripLoader.OnJourneyLoadListener listener, Context context, long journeyId,
            String loadJourneyUrl)
    {
        // mTripLoader is built without a context; loadJourneyDetail stores the context passed here
        // before it sends the request.
        mTripLoader.loadJourneyDetail(listener, context, journeyId, loadJourneyUrl);
    }

    /**
     * 更新交通的机场
     * 
     * @param context
     * @param listener
     * @param flightTrip
     * @param depSpot
     * @param arrSpot
     */
    public void replaceAirPort(Context context, TripAirReplacer.OnAirReplaceListener listener, TrafficRoute flightTrip,
            Spot depSpot, Spot arrSpot)
    {
        mTripAirReplacer.replaceAirport(context, listener, this, flightTrip, depSpot, arrSpot);
    }

    /**
     *修改多个城市间的打组行程的初期设计的酒店（跟最近打酒店）
     *@param context
    *@param listener
    *@param spot
     */
    public void replaceHotel(Context context, HotelReplaceUtils.OnHotelReplaceSuccess listener, Spot spot)
    {
        hotelReplaceUtils.replace(this, context, listener, spot);
    }
}
