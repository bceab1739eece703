/*
 * Fetches traffic routes between two cities from the server and turns the stored result into a
 * filtered, sorted list on request. start sends a GET request with this object as the task's
 * finish listener, and both the success and failure callbacks end in loadFinish, which hands
 * mOriginData to the registered listener. sortAndFilter can be called any number of times with
 * different configs, and before any reply arrives it works on the initial empty list.
 */
package com.elverex.freetrip.util.traffic;

import android.text.TextUtils;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.traffic.filter.TrafficAirLineFilter;
import com.elverex.freetrip.util.traffic.filter.TrafficArrTimeFilter;
import com.elverex.freetrip.util.traffic.filter.TrafficCategoryFilter;
import com.elverex.freetrip.util.traffic.filter.TrafficDepTimeFilter;
import com.elverex.freetrip.util.traffic.filter.TrafficDirectFilter;
import com.elverex.freetrip.util.traffic.filter.TrafficFilter;
import com.elverex.freetrip.util.traffic.sort.TrafficSort;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the route list from the last reply with a body (empty when it had no routes), and
 * filters and sorts it again on every call to sortAndFilter.
 */
public class TrafficDataManager implements OnTaskFinishListener {

    /**
     * Replaced, not appended to, on each reply that has routes; a failed request leaves it
     * unchanged.
     */
    private List<TrafficRoute> mOriginData = new ArrayList<>();
    private OnTrafficRouteLoadFinishListener mListener;

    /**
     * 排序和过滤
     */
    public List<TrafficRoute> sortAndFilter(TrafficConfig config) {
        // A null config falls back to createDefault, which also loads airlines from DBAirLine.
        if (config == null)
            config = TrafficConfig.createDefault();

        TrafficFilter trafficArrTimeFilter = new TrafficArrTimeFilter(config);
        TrafficFilter trafficDepTimeFilter = new TrafficDepTimeFilter(config);
        TrafficFilter trafficDirectFilter = new TrafficDirectFilter(config);
        TrafficFilter trafficAirLineFilter = new TrafficAirLineFilter(config);

        // Links the filters as airline, then transfers, then departure time, then arrival time;
        // only the head's filter is invoked below.
        trafficAirLineFilter.setNextFilter(trafficDirectFilter);
        trafficDirectFilter.setNextFilter(trafficDepTimeFilter);
        trafficDepTimeFilter.setNextFilter(trafficArrTimeFilter);

        // The chain runs on the list JsonUtils.copy returns, not on mOriginData directly.
        List<TrafficRoute> copy = JsonUtils.copy(mOriginData);

        List<TrafficRoute> filtered = trafficAirLineFilter.filter(copy);
        TrafficCategoryFilter traffficWayFiftter = new TrafficCategoryFilter(config);
        List<List<TrafficRoute>> traffics = traffficWayFiftter.filter(filtered);
        // When there are no category groups, the chain's result is returned without sorting.
        if (traffics == null || traffics.size() == 0)
            return filtered;

        TrafficSort sort = new TrafficSort(config);
        return sort.sort(traffics);

    }

    public void setListener(OnTrafficRouteLoadFinishListener l) {
        mListener = l;
    }

    public void start(long startCityId, long arrCityId, long depTime, int count) {
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
                "/trafficroute/trs/dep_city/arr_city", FreeTripApp.getInstance());
        task.setOnTaskFinishListener(this);
        task.addParam("depCityId", startCityId);
        task.addParam("arrCityId", arrCityId);
        task.addParam("depDateTime", depTime);
        // The start parameter is always 0, and only count varies by caller.
        task.addParam("start", 0);
        task.addParam("count", count);
        task.execute();
    }

    @Override
    public void onHttpRequestSuccess(int requestCode, int dataType, Object arg0, Object arg1) {
        // String.valueOf turns a null arg0 into the text "null", which is not empty, so a null
        // result goes on to the JSON parser instead of taking the early return.
        String msg = String.valueOf(arg0);
        if (TextUtils.isEmpty(msg)) {
            loadFinish();
            return;
        }
        TrafficRoute[] routes = JsonUtils.json2bean(msg, TrafficRoute[].class);
        // No routes leaves mOriginData empty; an empty body keeps the previous mOriginData, which
        // may be from an earlier load or the initial empty list.
        if (routes == null || routes.length <= 0) {
            mOriginData = new ArrayList<>();
            loadFinish();
            return;
        }
        mOriginData = JsonUtils.arr2List(routes);
        loadFinish();

    }

    @Override
    public void onHttpRequestFailed(int requestCode, int dataType, Object arg0, Object arg1) {
        // A failure still notifies the listener, passing whatever mOriginData held before.
        loadFinish();
    }

    private void loadFinish() {
        // Without a listener the result is dropped, and the listener receives the mOriginData
        // field's own list.
        if (mListener != null)
            mListener.onTrafficLoadFinish(mOriginData);
    }

    public interface OnTrafficRouteLoadFinishListener {
        void onTrafficLoadFinish(List<TrafficRoute> routes);
    }
}
