/*
 * Loads spots around a map position and hands them to a listener as a list. requestSpots fires the
 * start callback, sends a GET request with the position, radius and count, and registers this
 * loader for the result. The HTTP callbacks parse a Spot array and either call success or route
 * through loadFailed. The listener is optional; it can be given in the constructor or replaced
 * later with the setter.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class LineHelpMapLoader implements OnTaskFinishListener {

    private Context mContext;

    private OnLineHelpMapDataListener mListener;

    private static final Integer FLAG_GET_SPOTS = 1001;

    public LineHelpMapLoader(Context cxt) {
        mContext = cxt;
    }

    public LineHelpMapLoader(Context cxt, OnLineHelpMapDataListener l) {
        mContext = cxt;
        mListener = l;
    }

    /**
     * position must be non-null, because its latitude and longitude are read without a check.
     * start is always 0, so only the first count spots come back.
     */
    public void requestSpots(Position position, double radius, int count) {
        if (mListener != null)
            mListener.onRequestSpotStart();
        HttpDataTask task = new HttpDataTask(
                HttpConnection.HttpMethod.GET,
                "/spot/spots/minor/location/geohash", mContext, FLAG_GET_SPOTS);
        task.addParam("categoryType", -1);
        task.addParam("start", 0);
        task.addParam("count", count);
        task.addParam("radius", radius);
        task.addParam("coordinateSystem", 2000);
        task.addParam("latitude", position.getLatitude());
        task.addParam("longitude", position.getLongitude());
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    @Override
    public void onHttpRequestSuccess(int what, int httpCode, Object message, Object additional) {
        // Concatenation turns a null message into the text "null", so the emptiness check below
        // does not catch it.
        String msg = message + "";
        // A success response with another tag is ignored here, and no callback fires.
        if (((Integer) additional == FLAG_GET_SPOTS)) {
            if (!TextUtils.isEmpty(msg)) {
                Spot[] spots = JsonUtils.json2bean(msg, Spot[].class);
                if (spots != null && spots.length > 0) {
                    if (mListener != null) {
                        mListener.onRequestSpotSuccess(JsonUtils.arr2List(spots));
                    }
                } else {
                    loadFailed();
                }
            } else {
                loadFailed();
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int what, int httpCode, Object message, Object additional) {
        loadFailed();
    }

    private void loadFailed() {
        if (mListener != null) {
            mListener.onRequestSpotFailed();
        }
    }

    public void setOnLineHelpMapDataListener(OnLineHelpMapDataListener l) {
        mListener = l;
    }


    public interface OnLineHelpMapDataListener{
        void onRequestSpotStart();
        void onRequestSpotSuccess(List<Spot> spotList);
        void onRequestSpotFailed();
    }
}
