/*
 * Requests the latest activity link record by GET and hands the parsed Activity to a listener.
 * load stores the listener and sends the request only when it is non-null, passing this loader to
 * the task constructor as its finish listener.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.activity.Activity;

public class H5ActivityLoader implements OnTaskFinishListener{

    private static final Integer FLAG_GET_H5_URL = 1;
    private OnUrlLoadFinishListener mListener;

    @Override
    public void onHttpRequestSuccess(
            int what, int httpCode, Object message, Object additional) {
        // mListener needs no null check here, because load sends a request only after storing a
        // non-null listener.
        if (FLAG_GET_H5_URL == (Integer)additional) {
            String msg = (String)message;
            if (!TextUtils.isEmpty(msg)) {
                Activity h5Act = JsonUtils.json2bean(msg, Activity.class);
                if (h5Act != null) {
                    // Nothing is reported when the body is empty or does not parse, and the
                    // failure handler is empty, so the listener hears only of success.
                    mListener.onFinish(h5Act);
                }
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int what, int httpCode, Object message, Object additional) {

    }

    public void load(Context context, OnUrlLoadFinishListener l) {
        mListener = l;
        if (mListener != null) {
            HttpDataTask task = new HttpDataTask(
                    HttpConnection.HttpMethod.GET, this,
                    "/activity/activity/link/latest", context, FLAG_GET_H5_URL);
            task.execute();
        }
    }

    public interface OnUrlLoadFinishListener {
        void onFinish(Activity activity);
    }
}
