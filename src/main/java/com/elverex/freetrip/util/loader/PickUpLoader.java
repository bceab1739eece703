/*
 * Posts a set of spot ids and returns the pickup services found for them, grouped by spot id, to a
 * listener. getPickUpPlanList fires the start callback and sends the request with this loader as
 * finish listener. The success handler parses the body into a map, and the failure handler reports
 * failure. The listener may be null.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.PickupService;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PickUpLoader implements OnTaskFinishListener {

    private OnRequestPickupListener mListener;

    private static final Integer PLAN_PICK_UP_LIST = 4386;

    private Context mContext;

    public PickUpLoader(Context context, OnRequestPickupListener l) {
        mContext = context;
        mListener = l;
    }

    @SuppressWarnings("unchecked")
    public void getPickUpPlanList(Set<Long> pickupPOiIds) {
        if (mListener != null) {
            mListener.onPickupStart();
        }

        HttpDataTask task = new HttpDataTask(
                HttpConnection.HttpMethod.POST, "/pickup/pickups/spots", mContext, PLAN_PICK_UP_LIST);
        task.setOnTaskFinishListener(this);
        // The whole id set is sent as one JSON value in spotIds.
        task.addParam("spotIds", JsonUtils.bean2json(pickupPOiIds));
        task.execute();
    }

    @Override
    public void onHttpRequestSuccess(int what, int httpCode, Object message, Object additional) {
        String msg = (String) message;
        // The tag is not checked, so any success response that reaches this loader is parsed as a
        // pickup map.
        if (!TextUtils.isEmpty(msg)) {
            // A TypeToken keeps the generic map type at run time, which a plain class literal
            // cannot express, so Gson can build Long keys and PickupService lists.
            Type type = new TypeToken<Map<Long, List<PickupService>>>() {}.getType();
            Map<Long, List<PickupService>> pickupList = JsonUtils.json2bean(msg, type);
            // Only a null parse result counts as failure; an empty map still goes to
            // onPickupSuccess.
            if (pickupList != null) {
                if (mListener != null) {
                    mListener.onPickupSuccess(pickupList);
                }
            } else {
                if (mListener != null) {
                    mListener.onPickupFailed();
                }
            }
        } else {
            if (mListener != null) {
                mListener.onPickupFailed();
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int what, int httpCode, Object message, Object additional) {
        if (mListener != null) {
            mListener.onPickupFailed();
        }
    }

    public interface OnRequestPickupListener {
        void onPickupStart();
        void onPickupSuccess(Map<Long, List<PickupService>> pickupList);
        void onPickupFailed();
    }
}
