/*
 * Fetches a list of Necessary items for a set of cities over HTTP and reports the outcome to one
 * listener. A call to getBeforeGoodsList fires the start callback, builds a GET request tagged
 * with BEFORE_GOODS_LIST and registers this loader as its finish listener. The two HTTP callbacks
 * then check that tag and turn the JSON body into a success or a failure callback. The listener
 * may be null, and then every callback is skipped.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class BeforeGoodsLoader implements OnTaskFinishListener {

    private OnRequestBeforeGoodsListener mListener;

    /**
     * Tag given to the task and compared with the additional argument in both HTTP callbacks, so
     * that only this request's response is handled.
     */
    private static final Integer BEFORE_GOODS_LIST = 4384;

    private Context mContext;

    public BeforeGoodsLoader(Context context, OnRequestBeforeGoodsListener l) {
        mListener = l;
        mContext = context;
    }

    /**
     * Sends category -1.
     */
    public void getBeforeGoodsList(List<City> cities) {
        getBeforeGoodsList(cities, -1);
    }

    public void getBeforeGoodsList(List<City> cities, int type) {
        if (mListener != null) {
            mListener.onBeforeGoodsStart();
        }
        // With null or empty cities the start callback still fires, but no request is sent, so no
        // success or failure callback follows.
        if (cities != null && cities.size() > 0) {
            // Cities with ids 3 and 7 give the array {3, 7}, which is sent as JSON in cityIds.
            long[] cityId = new long[cities.size()];

            for (int i = 0; i < cities.size(); i++) {
                cityId[i] = cities.get(i).getCityId();
            }
            HttpDataTask task = new HttpDataTask(
                    HttpConnection.HttpMethod.GET, "/necessary/necessaries/cities", mContext,
                    BEFORE_GOODS_LIST);
            task.setOnTaskFinishListener(this);
            task.addParam("cityIds", JsonUtils.bean2json(cityId));
            task.addParam("category", type);
            task.execute();
        }
    }

    @Override
    public void onHttpRequestSuccess(int what, int httpCode, Object message, Object additional) {
        String msg = (String) message;
        // A different tag or an empty body counts as failure here, whereas the failure handler
        // ignores responses with other tags.
        if (additional == BEFORE_GOODS_LIST && !TextUtils.isEmpty(msg)) {
            Necessary[] necessaries = JsonUtils.json2bean(msg, Necessary[].class);
            // An empty or unparsed array also counts as failure, so a success callback always
            // carries at least one item.
            if (necessaries != null && necessaries.length > 0) {
                if (mListener != null) {
                    mListener.onBeforeGoodsSuccess(necessaries);
                }
            } else {
                if (mListener != null) {
                    mListener.onBeforeGoodsFailed();
                }
            }
        } else {
            if (mListener != null) {
                mListener.onBeforeGoodsFailed();
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int what, int httpCode, Object message, Object additional) {
        if (additional == BEFORE_GOODS_LIST) {
            if (mListener != null) {
                mListener.onBeforeGoodsFailed();
            }
        }
    }

    public interface OnRequestBeforeGoodsListener {
        void onBeforeGoodsStart();
        void onBeforeGoodsSuccess(Necessary[] necessaries);
        void onBeforeGoodsFailed();
    }
}
