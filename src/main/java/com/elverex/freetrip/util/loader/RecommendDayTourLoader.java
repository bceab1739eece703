/*
 * Requests day tours for several groups of spot ids in one POST and delivers them keyed by group
 * index. sendRequestDayTour fires the start callback and sends the groups, start and count, with
 * this loader as finish listener. The success handler parses a two-level DayTour array, turns it
 * into a map with getDayTourMap, and reports success only when the map has entries. Every other
 * outcome, an HTTP failure included, ends in onDayTourFailed when a listener is set.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.DayTour;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendDayTourLoader implements OnTaskFinishListener {

    private OnRequestDayTourListener mListener;

    private static final Integer DAY_TOUR_LIST = 4097;
    private Context mContext;

    public RecommendDayTourLoader(Context context, OnRequestDayTourListener l) {
        mContext = context;
        mListener = l;
    }

    /**
     * Asks for one result, starting at index 0.
     */
    public void sendRequestDayTour(List<List<Long>> dayTourList) {
        sendRequestDayTour(dayTourList, 0, 1);
    }

    public void sendRequestDayTour(List<List<Long>> dayTourList, int startIndex, int count) {
        if (mListener != null)
            mListener.onDayTourStart();

        HttpDataTask task = new HttpDataTask(
                HttpConnection.HttpMethod.POST,
                "/daytour/daytours/spots/multi", mContext, DAY_TOUR_LIST);
        task.setOnTaskFinishListener(this);
        // Each inner list is one group of spot ids; all groups are sent together as a JSON array
        // of arrays in spotIdsArray.
        task.addParam("spotIdsArray", JsonUtils.bean2json(dayTourList));
        task.addParam("start", startIndex);
        task.addParam("count", count);
        task.execute();
    }

    @Override
    public void onHttpRequestSuccess(int what, int httpCode, Object message, Object additional) {
        String msg = (String)message;
        // The tag is not checked, so any success response that reaches this loader is parsed as
        // day tours.
        if (!TextUtils.isEmpty(msg)) {
            DayTour[][] dayTours = JsonUtils.json2bean(msg, DayTour[][].class);
            if (dayTours != null) {
                Map<Integer, List<DayTour>> dayTourMap = getDayTourMap(dayTours);
                // A response whose groups are all null or empty yields an empty map, and that
                // counts as failure.
                if (dayTourMap != null && dayTourMap.size() > 0) {
                    if (mListener != null) {
                        mListener.onDayTourSuccess(dayTourMap);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onDayTourFailed();
                    }
                }
            } else {
                if (mListener != null) {
                    mListener.onDayTourFailed();
                }
            }
        } else {
            if (mListener != null) {
                mListener.onDayTourFailed();
            }
        }
    }

    /**
     * Each non-empty inner array becomes a list keyed by its index in the outer array. Null or
     * empty inner arrays are left out, so the keys can have gaps: for example [[a, b], [], [c]]
     * gives {0: [a, b], 2: [c]}. A null outer array throws, which is why the caller checks it
     * first.
     */
    public static Map<Integer, List<DayTour>> getDayTourMap(DayTour[][] dayTours) {
        Map<Integer, List<DayTour>> dayTourList = new HashMap<>();
        for (int i = 0; i < dayTours.length; i ++) {
            DayTour[] dayTour = dayTours[i];
            if (dayTour != null && dayTour.length > 0) {
                List<DayTour> tours = new ArrayList<>(dayTour.length);
                for (DayTour tour : dayTour) {
                    tours.add(tour);
                }
                dayTourList.put(i, tours);
            }
        }
        return dayTourList;
    }

    @Override
    public void onHttpRequestFailed(int what, int httpCode, Object message, Object additional) {
        if (mListener != null) {
            mListener.onDayTourFailed();
        }
    }

    public interface OnRequestDayTourListener {
        void onDayTourStart();
        void onDayTourSuccess(Map<Integer, List<DayTour>> dayTourList);
        void onDayTourFailed();
    }
}
