/*
 * Inserts a new spot after the edited position in a TripManager's route, asks the server for the
 * traffic legs around it, and on the reply writes those legs into the route, retimes it and
 * reports to a TripAddListener. addSpot stores the manager, listener and context in fields that
 * the HTTP callbacks and the outcome methods read. spotAddSuccess and spotAddFailed each clear the
 * edit position and null those fields. They must therefore run after addSpot and before the next
 * add starts.
 */
package com.elverex.freetrip.util.route;

import android.content.Context;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.List;

/**
 * 管理路线中添加停留、添加游览阶段的操作
 */
public class TripAdder implements OnTaskFinishListener {


    /*http request task flag*/
    private static final int P_ADD_SPOT = 1005;

    /**
     * Supplies the edited route and the child and group indices; set by addSpot, cleared by
     * release.
     */
    private TripManager mTripManager;

    private TripAddListener mTripAddListener;

    private Context mContext;

    /**
     * The insert position (child) and day (group) come from the manager, not from parameters.
     */
    public void addSpot(TripManager tripManager, TripAddListener tripAddListener, Context context, Spot newSpot) {

        this.mTripManager = tripManager;
        this.mTripAddListener = tripAddListener;
        this.mContext = context;

        int child = mTripManager.getEditedChildId();
        int group = mTripManager.getEditedGroupId();
        Route route = mTripManager.getEditedRoute();
        List<ScheduledSpot> spots = route.getScheduledSpots();
        boolean sent;

        // Appending after the last entry needs one leg, from the old last spot to the new one.
        if (child == route.getScheduledSpots().size() - 1) {
            /*追加到末尾,尾巴的长交通需要更新*/
            RouteUtils.addSpot(route, child, newSpot);
            sent = sendRequest(spots.get(child).getSpot(), newSpot);
        } else {
       /*加到中间*/
            ScheduledSpot preSpot = spots.get(child);
            ScheduledSpot nextSpot = spots.get(child + 1);
            // Built before insertion, so child and child+1 are still the original neighbours; the
            // spots go in order previous, new, next.
            sent = sendRequest(preSpot.getSpot(), nextSpot.getSpot(), newSpot);
            RouteUtils.addSpot(route, child, newSpot);
        }
        RouteUtils.updateSpotSequence(route);
        if (mTripAddListener != null) {
            // This is called whether or not a request went out. If sendRequest returned false, the
            // add is ended as failed right after.
            mTripAddListener.spotPreAdd(child, group);
        }
        if (!sent) {
            spotAddFailed();
        }
    }

    /**
     * Called last by both outcome methods, so no manager, listener or context is held between
     * adds.
     */
    private void release() {
        mTripManager = null;
        mTripAddListener = null;
        mContext = null;
    }

    public void spotAddSuccess(Traffic[] traffics) {
        int child = mTripManager.getEditedChildId();
        int group = mTripManager.getEditedGroupId();
        Route route = mTripManager.getEditedRoute();
        if (traffics != null && traffics.length > 0) {
            // The legs come in the order of the request: previous to new, then new to next.
            for (int i = 0; i < traffics.length; i++) {
                // Leg i goes to entry child+i, converted from Traffic to TrafficRoute by a JSON
                // round trip: one leg sets entry child, two set child and child+1.
                route.getScheduledSpots().get(child + i).setTraffic(JsonUtils.json2bean(JsonUtils.bean2json(traffics[i]), TrafficRoute.class));
            }
            RouteUtils.updateTotalCost(route);
            RouteUtils.updateRouteTime(route);
        }
        // Overtime is reported even when no legs arrived and nothing was retimed.
        boolean isOvertime = RouteUtils.isRouteOvertime(route);
        if (mTripAddListener != null) {
            mTripAddListener.spotAddSuccess(child, group, isOvertime);
        }
        mTripManager.setEditedIndex(-1, -1);
        release();
    }


    public void spotAddFailed() {
        int child = mTripManager.getEditedChildId();
        int group = mTripManager.getEditedGroupId();
        Route route = mTripManager.getEditedRoute();
        // On failure the spot stays in the route; only the cost is recomputed, not the times.
        RouteUtils.updateTotalCost(route);
        boolean isOvertime = RouteUtils.isRouteOvertime(route);
        if (mTripAddListener != null) {
            mTripAddListener.spotAddFailed(child, group, isOvertime);
        }
        mTripManager.setEditedIndex(-1, -1);
        release();
    }

    /**
     * 加一个点的获取交路线
     *
     * @param preSpot
     * @param nextSpot
     */
    private boolean sendRequest(Spot preSpot, Spot nextSpot) {
        // A missing spot sends nothing, and addSpot then ends the add as failed.
        if (preSpot == null || nextSpot == null) {
            return false;
        }
        Spot[] arraySpot = {preSpot, nextSpot};
        if (arraySpot.length > 0) {
            String arrayJson = JsonUtils.bean2json(arraySpot);
            if (arrayJson.length() > 0) {

                HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,
                        "/traffic/traffics/here/route/spots/cached", mContext, P_ADD_SPOT);

                task.setOnTaskFinishListener(this);
                // The server receives the spots as one JSON array under jsonSpots.
                task.addParam("jsonSpots", arrayJson);
                task.execute();
                return true;
            }
        }
        return false;
    }

    /**
     * 加两个Spot的获取线次
     *
     * @param preSpot     当前spot的前一个Spot
     * @param nextSpot    当前spot的后一个Spot
     * @param currentSpot 当前的spot
     */
    private boolean sendRequest(Spot preSpot, Spot nextSpot, Spot currentSpot) {
        if (preSpot == null || nextSpot == null || currentSpot == null) {
            return false;
        }
        Spot[] arraySpot = {preSpot, currentSpot, nextSpot};
        if (arraySpot.length > 0) {
            String arrayJson = JsonUtils.bean2json(arraySpot);
            if (arrayJson.length() > 0) {

                HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,
                        "/traffic/traffics/here/route/spots/cached", mContext, P_ADD_SPOT);
                task.setOnTaskFinishListener(this);
                task.addParam("jsonSpots", arrayJson);
                task.execute();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHttpRequestSuccess(int infoType, int state, Object result, Object tag) {
        // The tag must be the Integer flag given to the task; replies with other tags are ignored.
        if (P_ADD_SPOT == (Integer) tag) {
            String json = (String) result;
            // An empty body or an empty leg array ends the add as failed.
            if (json == null || json.length() == 0) {
                spotAddFailed();
            } else {
                Traffic[] traffics = JsonUtils.json2bean(
                        json, Traffic[].class);
                if (traffics != null && traffics.length > 0) {
                    spotAddSuccess(traffics);
                } else {
                    spotAddFailed();
                }
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int infoType, int state, Object result, Object tag) {
        // Any failed request ends the add, whatever its tag.
        spotAddFailed();
    }

    /**
     * 停留 添加游览阶段的监听接口
     */
    public interface TripAddListener {

        /**
         * 添加前
         *
         * @param child 在游览阶段中加入的位置
         * @param group 添加在哪一天
         */
        void spotPreAdd(int child, int group);

        /**
         * 获取线路成功 大交通更新成功
         *
         * @param child       在游览阶段中加入的位置
         * @param group       添加在哪一天
         * @param isOverTime 路线是否超时
         */
        void spotAddSuccess(int child, int group, boolean isOverTime);

        /**
         * 获取线路失败 大交通更新失败
         *
         * @param child       在游览阶段中加入的位置
         * @param group       添加在哪一天
         * @param isOverTime 路线是否超时
         */
        void spotAddFailed(int child, int group, boolean isOverTime);
    }


}
