/*
 * Sends the item ids of a list of push items to the server in one POST request and hands the
 * parsed TrafficTrip array to a listener. The loader is its own task callback, so a finished
 * request ends in one onLoadTrafficTrip call, with null standing for an empty reply or a failed
 * request.
 */
package com.elverex.freetrip.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

public class TrafficTripLoader implements OnTaskFinishListener {

    /**
     * Request flag handed to the task; the callbacks here never read it back.
     */
    private static final Integer FLAG_GET_PLANE = 0x52A3;

    private Context mContext;
    private OnTrafficTripLoadListener mListener;

    public TrafficTripLoader(Context context, OnTrafficTripLoadListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void load(List<MainItem> mainItemList) {
        // Null or empty input returns before any request is made, so the listener is not called at
        // all in that case.
        if (mainItemList == null || mainItemList.size() == 0) {
            return;
        }

        List<Long> idList = MessageContentUtils.getIds(mainItemList);

        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/item/items/type",
                mContext, FLAG_GET_PLANE);
        task.addParam("jsonItemIds", JsonUtils.bean2json(idList));
        task.addParam("type", MainItem.ITEM_TYPE_FLIGHT_TRIP);
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    public interface OnTrafficTripLoadListener {
        void onLoadTrafficTrip(TrafficTrip[] trips);
    }

    @Override
    public void onHttpRequestSuccess(int status, int rspcode, Object response, Object flag) {
        String result = response + "";

        // An empty reply body is reported as null rather than as an empty array.
        if (!TextUtils.isEmpty(result)) {
            TrafficTrip[] trips = JsonUtils.json2bean(result, TrafficTrip[].class);
            mListener.onLoadTrafficTrip(trips);
        } else {
            mListener.onLoadTrafficTrip(null);
        }
    }

    @Override
    public void onHttpRequestFailed(int status, int rspcode, Object response, Object flag) {
        mListener.onLoadTrafficTrip(null);
    }
}
