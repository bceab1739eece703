/*
 * Reorders the routes a user selected in a journey into the sequence a server proposes, and
 * reports how much distance, time and cost the change saves. loadJourneySpots stores the caller's
 * state, serializes the selected routes' scheduled spots to JSON and posts them, and onFinish
 * hands the reply to optimizeJourney. For each route entry in the reply, the server's ids, spots
 * and traffics are read into shared fields. A JSON copy of the old route is then rebuilt in the
 * new order, and the copy replaces the old route in the journey's route list. The listener hears
 * prepare before the request, then either success followed by the summed savings, or failure.
 */
package com.elverex.freetrip.util.route;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonOptimizeUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 新优化(速度，省钱，省路程)工具类
 */
public class TripOptimizer implements
        OnTaskFinishListener {
    /**
     * 优化结果回调
     */
    public interface OnJourneyOptimizeListener {
        /**
         * Called synchronously from loadJourneySpots, before the request is sent.
         */
        void onJourneyOptimizePrere(Journey journey);

        void onJourneyOptimizeSuccess(Journey journey);

        void onJourneyOptimizeFailed(Journey journey);

        /**
         * Each value is old minus new, summed over all rebuilt routes, so a positive number is a
         * saving and a negative one means the new routes are longer, slower or dearer.
         */
        void onJourneyOptimizeEconomize(float economizeDistance,
                                        long economizeTime, float economizeBudget);
    }

    /**
     * Request code given to HttpDataTask and returned as the flag in onFinish, which uses it to
     * route the reply to optimizeJourney.
     */
    public static final int JOURNEY_OPTIMIZE = 1002;// 优化路径

    /**
     * Keys under which JsonOptimizeUtils reads each route entry of the server reply.
     */
    public static final String KEY_P_SPOTS = "spots";
    public static final String KEY_P_SPOT_IDS = "spotIds";
    public static final String KEY_P_JSON_TRAFFICS = "traffics";

    private TripManager mTripManager;
    private OnJourneyOptimizeListener mOnJourneyOptimizeListener;
    private Context mContext;
    /**
     * Body of the last successful optimize reply; every loop pass in optimizeJourney reads its
     * route entry from it.
     */
    private String mJson = null;
    /**
     * getOptimizeDataParam overwrites this and the next two fields for the current reply entry,
     * and reSpotSort and reTraffics read them, so they hold only the route being processed.
     */
    private List<Spot> mSpotsNew = null;
    private List<Long> mIds = null;// new spot id list
    private List<TrafficRoute> mTrafficsNew = null;

    private int[] mRouteChangeIndex;// 被选中需要优化的路线下标
    private Journey mJourney;// 行程
    /**
     * Selection flags keyed by route position in the journey; true means the route is sent for
     * optimizing.
     */
    private SparseBooleanArray mSparseBooleanArray;
    private String mRouteStrs;

    /**
     * loadJourneySpots overwrites this with the trip manager's journey, so a value set here before
     * that call is lost.
     */
    public void setJourney(Journey journey) {
        mJourney = journey;
    }

    /**
     * 加载行程景点信息
     */
    public void loadJourneySpots(TripManager tripManager,
                                 OnJourneyOptimizeListener listener, Context context,
                                 SparseBooleanArray sparseBooleanArray) {
        // These fields must be set before sendRequestJourneyOptimize, which reads mContext and
        // mRouteStrs.
        mTripManager = tripManager;
        mOnJourneyOptimizeListener = listener;
        mContext = context;
        mJourney = mTripManager.getJourney();
        mSparseBooleanArray = sparseBooleanArray;
        // The request body is fixed here, but recordChangeStateArray reads the flag array again
        // when the reply arrives.
        mRouteStrs = route2String(mSparseBooleanArray, mJourney);
        mOnJourneyOptimizeListener.onJourneyOptimizePrere(mJourney);
        sendRequestJourneyOptimize();// start optimize request
    }

    /**
     * 读取服务器返回的第 index 条路线的 spot ,spotId,traffic list信息
     */
    private void getOptimizeDataParam(int index) {
        // index is the position in the reply's top-level array, the same i that optimizeJourney
        // uses into mRouteChangeIndex.
        mSpotsNew = JsonOptimizeUtils.getSpots(mJson, index, KEY_P_SPOTS);
        mIds = JsonOptimizeUtils.getIds(mJson, index, KEY_P_SPOT_IDS);
        mTrafficsNew = JsonOptimizeUtils.getTraffics(mJson, index, KEY_P_JSON_TRAFFICS);
    }

    /**
     * 记录被选中路线的下标
     */
    private void recordChangeStateArray() {
        // A first pass counts selected keys so the index array is sized exactly; keys 0 to
        // size()-1 are checked, the same loop route2String uses.
        int selectedCount = 0;
        for (int i = 0; i < mSparseBooleanArray.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                selectedCount += 1;
            }
        }
        // With nothing selected, mRouteChangeIndex keeps whatever value it had before.
        if (selectedCount > 0) {
            mRouteChangeIndex = new int[selectedCount];
            int pos = 0;
            if (mSparseBooleanArray != null) {

                // Example: flags {0:true, 1:false, 2:true} give mRouteChangeIndex [0, 2].
                for (int i = 0; i < mSparseBooleanArray.size(); i++) {
                    if (mSparseBooleanArray.get(i)) {
                        mRouteChangeIndex[pos] = i;
                        pos++;
                    }
                }
            }
        }

    }

    /**
     * 按服务器返回的 id 顺序整理 spots
     */
    private List<Spot> reSpotSort(Route route) {
        List<Spot> listSpotOld = new ArrayList<>();
        if (route != null) {
            List<ScheduledSpot> listScheduledSpot = route
                    .getScheduledSpots();
            for (ScheduledSpot sspot : listScheduledSpot) {
                listSpotOld.add(sspot.getSpot());
            }
        }
        List<Long> spotOldIds = new ArrayList<>(
                listSpotOld.size());
        for (Spot spotOld : listSpotOld) {
            spotOldIds.add(spotOld.getPoiId());
        }
        List<Long> spotNewIds = null;
        // A null or empty server spot list leaves spotNewIds null, so every id is then looked up
        // among the old spots only.
        if (mSpotsNew != null && mSpotsNew.size() > 0) {
            spotNewIds = new ArrayList<>(
                    mSpotsNew.size());
            for (Spot spotNew : mSpotsNew) {
                spotNewIds.add(spotNew.getPoiId());
            }
        }
        // The result follows the server's id order: each id takes the server's spot if there is
        // one, otherwise the old route's spot, and an id found in neither is dropped. Example: ids
        // [5, 3, 9], server spots [9] and old spots [3, 5] give [old 5, old 3, server 9].
        List<Spot> resultSpots = new ArrayList<>(mIds.size());
        for (int i = 0; i < mIds.size(); i++) {
            if (spotNewIds != null && spotNewIds.indexOf(mIds.get(i)) > -1) {
                resultSpots.add(
                        mSpotsNew.get(spotNewIds.indexOf(mIds.get(i))));
            } else if (spotOldIds.indexOf(mIds.get(i)) > -1) {
                resultSpots.add(
                        listSpotOld.get(spotOldIds.indexOf(mIds.get(i))));
            }
        }
        return resultSpots;
    }

    /**
     * 获得交通列表
     */
    private List<TrafficRoute> reTraffics(Route route) {
        // The route's own traffics come first, so in reRouteSort a stored leg wins over a server
        // leg with the same ends.
        List<TrafficRoute> listTraffic = new ArrayList<>();
        if (route != null) {
            List<ScheduledSpot> listScheduledSpot = route
                    .getScheduledSpots();
            for (ScheduledSpot sspot : listScheduledSpot) {
                if (sspot.getTraffic() != null) {
                    listTraffic.add(sspot.getTraffic());
                }
            }
        }
        if (mTrafficsNew != null && mTrafficsNew.size() > 0) {
            listTraffic.addAll(mTrafficsNew);
        }
        return listTraffic;
    }

    /**
     * 按新的 spots 顺序重建路线的 ScheduledSpots
     *
     * @param route 初始路线
     */
    private Route reRouteSort(List<Spot> spots,
                              List<TrafficRoute> traffics, Route route) {
        if (route == null) {
            return null;
        } else {
            List<ScheduledSpot> sSpots = new ArrayList<>(
                    spots.size());
            ScheduledSpot sspot;
            TrafficRoute traffic;
            // spots must be non-empty. Spots A, B, C give entries A→B and B→C with traffic, then a
            // final C entry with no traffic and next id -1.
            Spot originSpot = spots.get(0);
            for (int i = 1; i < spots.size(); i++) {
                Spot destSpot = spots.get(i);
                int index = 0;
                boolean isHaveTraffic = false;
                for (TrafficRoute traff : traffics) {
                    // index becomes 1 after the first match, so only the first traffic joining
                    // this pair is used.
                    if (traff != null && index == 0) {
                        if (traff.getOriginSpotId() == originSpot.getPoiId()
                                && traff.getDestSpotId() == destSpot.getPoiId()) {
                            sspot = new ScheduledSpot();
                            sspot.setScheduledSpotId(-1);
                            sspot.setSequenceNumber(i);
                            sspot.setSpot(originSpot);
                            sspot.setNextSpotId(destSpot.getPoiId());
                            sspot.setTraffic(traff);
                            sSpots.add(sspot);
                            index++;
                            isHaveTraffic = true;
                        }
                    }
                }
                // When no known traffic joins the pair, TrafficUtils builds one, so every entry
                // except the last has traffic.
                if (!isHaveTraffic) {
                    traffic = TrafficUtils.createTraffic(originSpot, destSpot);
                    sspot = new ScheduledSpot();
                    sspot.setScheduledSpotId(-1);
                    sspot.setSequenceNumber(i);
                    sspot.setSpot(originSpot);
                    sspot.setNextSpotId(destSpot.getPoiId());
                    sspot.setTraffic(traffic);
                    sSpots.add(sspot);
                }
                originSpot = destSpot;
            }

            ScheduledSpot lastSspot = new ScheduledSpot();
            lastSspot.setScheduledSpotId(-1);
            Spot lastSpot = spots.get(spots.size() - 1);
            lastSspot.setSpot(lastSpot);
            lastSspot.setTraffic(null);
            lastSspot.setSequenceNumber(spots.size() - 1);
            lastSspot.setNextSpotId(-1);
            sSpots.add(lastSspot);
            // route is the JSON copy made in optimizeJourney, so clearing its list leaves the
            // original route untouched.
            route.getScheduledSpots().clear();
            route.setScheduledSpots(sSpots);
            route.setIsModified(0);
            // RouteUtils then recomputes sequence, time and total cost from the new entries, and
            // the compare methods read these values.
            RouteUtils.updateSpotSequence(route);
            RouteUtils.updateRouteTime(route);
            RouteUtils.updateTotalCost(route);
            return route;
        }

    }

    /**
     * 计算速度效率
     */
    private long compareTimeRoute(Route oldRoute,
                                  Route newRoute) {
        long economizeTime;
        // Example: an old total of 7200 and a new total of 5400 give 1800 saved; a negative result
        // means the new route takes longer.
        economizeTime = oldRoute.getTotalTime()
                - newRoute.getTotalTime();
        return economizeTime;
    }

    /**
     * 计算预算效率
     */
    private float compareBudgetRoute(Route oldRoute,
                                     Route newRoute) {
        float economizeBudget;
        economizeBudget = oldRoute.getTotalCost()
                - newRoute.getTotalCost();
        return economizeBudget;
    }

    /**
     * 计算路程效率
     */
    private float compareDistanceRoute(Route oldRoute,
                                       Route newRoute) {
        float economizeDistance;
        economizeDistance = RouteUtils.getAllTrafficDistance(oldRoute)
                - RouteUtils.getAllTrafficDistance(newRoute);
        return economizeDistance;
    }

    /**
     * 优化逻辑
     */
    private void optimizeJourney() {
        // Must run first, because the loop indexes mRouteChangeIndex by reply position; the reply
        // is expected to hold one entry per selected route, in the order they were sent.
        recordChangeStateArray();
        if (mJson != null) {
            // A size of -1 from JsonOptimizeUtils is treated as a failed reply.
            if (JsonOptimizeUtils.getJsonArraySize(mJson) != -1) {
                float allOptimiseDis = 0;
                float allOptimiseBudget = 0;
                long allOptimiseTime = 0;
                for (int i = 0; i < JsonOptimizeUtils.getJsonArraySize(mJson); i++) {
                    getOptimizeDataParam(i);
                    Route oldRoute = mJourney.getRoutes().get(
                            mRouteChangeIndex[i]);
                    // Only the copy is rebuilt, so the savings compare the unchanged original with
                    // the result.
                    Route newRoute = copyRoute(oldRoute);
                    List<Spot> spots = reSpotSort(oldRoute);
                    List<TrafficRoute> traffics = reTraffics(newRoute);
                    newRoute = reRouteSort(spots, traffics, newRoute);

                    allOptimiseDis += compareDistanceRoute(oldRoute, newRoute);
                    allOptimiseBudget += compareBudgetRoute(oldRoute, newRoute);
                    allOptimiseTime += compareTimeRoute(oldRoute, newRoute);
                    // 替换旧路径 变为 新的路径
                    mJourney.getRoutes().remove(mRouteChangeIndex[i]);
                    mJourney.getRoutes().add(mRouteChangeIndex[i], newRoute);
                }
                // Success is reported before the savings, with the journey whose route list was
                // changed in place.
                if (mOnJourneyOptimizeListener != null) {
                    mOnJourneyOptimizeListener.onJourneyOptimizeSuccess(mJourney);
                    mOnJourneyOptimizeListener.onJourneyOptimizeEconomize(
                            allOptimiseDis, allOptimiseTime, allOptimiseBudget);
                }
            } else if (JsonOptimizeUtils.getJsonArraySize(mJson) == -1) {
                if (mOnJourneyOptimizeListener != null) {
                    mOnJourneyOptimizeListener.onJourneyOptimizeFailed(mJourney);
                }
            }
        }
    }

    /**
     * copy a route
     *
     * @param route old route
     * @return new route
     */
    private Route copyRoute(Route route) {
        // A JSON round trip builds new objects, including a separate scheduled-spot list that
        // reRouteSort can clear.
        String jsonRoute = JsonUtils.bean2json(route);
        return JsonUtils.json2bean(jsonRoute, Route.class);
    }

    /**
     * send http request
     */
    public void sendRequestJourneyOptimize() {
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/journey/journey/optimize/verson/one"
                , mContext, JOURNEY_OPTIMIZE);
        task.setOnTaskFinishListener(this);
        // mRouteStrs is null until loadJourneySpots has run.
        task.addParam("jsonScheduledSpots", mRouteStrs);
        task.execute();
    }

    private String route2String(SparseBooleanArray sparseBooleanArray,
                                Journey journey) {
        // Routes are taken in ascending key order, matching recordChangeStateArray. Each route is
        // sent as its raw scheduled-spot list, so the result is a JSON array of arrays.
        int size = sparseBooleanArray.size();
        List<List<ScheduledSpot>> optimizeList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            if (sparseBooleanArray.get(i)) {
                optimizeList.add(journey.getRoutes().get(i)
                        .getScheduledSpots());
            }
        }
        return JsonUtils.bean2json(optimizeList);
    }

    @Override
    public void onFinish(Object what, int code, Object message,
                         Object flag) {
        // Any status other than success is reported as failure; a success with an empty body calls
        // no listener. flag is unboxed as an Integer request code.
        if ("success".equals(what.toString())) {
            String resString = (String) message;
            if (!TextUtils.isEmpty(resString)) {
                int flagType = (Integer) flag;
                switch (flagType) {
                    case JOURNEY_OPTIMIZE:
                        mJson = resString;
                        optimizeJourney();
                        break;

                    default:
                        break;
                }
            }
        } else {
            if (mOnJourneyOptimizeListener != null) {
                mOnJourneyOptimizeListener.onJourneyOptimizeFailed(mJourney);
            }
        }
    }
}
