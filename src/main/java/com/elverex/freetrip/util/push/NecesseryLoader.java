/*
 * Fetches necessities records for a list of items and returns them as Necessary arrays through
 * OnNecesseryLoadSucessListener. load posts the item ids to the shared item endpoint, takes the
 * item type from the list itself, and registers this object for the task callbacks. The callbacks
 * parse the response into Necessary objects, or report null when the response is empty or the
 * request fails.
 */
package com.elverex.freetrip.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.push.MainItem;

import java.util.List;

/**
 *
 *         <p>
 *         用来出来网络请求必备品数据 并且将必备品数据通过监听器返回到界面
 *         </p>
 */
public class NecesseryLoader implements OnTaskFinishListener {

    private static final Integer FLAG_GET_NECESSERY = 21116;
    private final OnNecesseryLoadSucessListener mListener;
    private Context mContext;

    /**
     * @param context
     * @param necesseryLoadListener 成员变量赋值
     */
    public NecesseryLoader(Context context,
                           OnNecesseryLoadSucessListener necesseryLoadListener) {
        mContext = context;
        mListener = necesseryLoadListener;
    }

    /**
     * 发起网络请求必备品的实际方法
     */
    public void load(List<MainItem> necesseryItems) {
        // A null or empty list returns before any request, and the listener is never called.
        if (necesseryItems == null || necesseryItems.size() == 0) {
            return;
        }
        // 从items中获取jsonItemIds
        List<Long> itemIds = MessageContentUtils.getIds(necesseryItems);
        // 获取一个HttpDataTask 并且 将参数传递到服务器端
        HttpDataTask httpNecessery = new HttpDataTask(HttpConnection.HttpMethod.POST,
                "/item/items/type", mContext, FLAG_GET_NECESSERY);
        httpNecessery.addParam("jsonItemIds", JsonUtils.bean2json(itemIds));
        // The type sent comes from the first item only, so every item in the list is requested
        // under that one type. The empty check guarantees that a first item exists.
        httpNecessery.addParam("type", necesseryItems.get(0).getItemType());
        httpNecessery.setOnTaskFinishListener(this);
        httpNecessery.execute();
    }

    /**
     * 网络请求后的回调方法
     *
     * @param i    http状态码
     * @param code 业务状态码
     * @param item 返回的实体
     * @param flag 请求的标记用来区分
     */
    @Override
    public void onHttpRequestSuccess(int i, int code, Object item, Object flag) {
        String necesseryJson = item + "";
        if (!TextUtils.isEmpty(necesseryJson)) { // 服务器端返回的非空字符串
            // Only a response carrying this loader's flag is parsed and reported; any other flag
            // makes no callback.
            if ((Integer) flag == FLAG_GET_NECESSERY) {
                Necessary[] necessaries = JsonUtils.json2bean(necesseryJson,
                        Necessary[].class);
                mListener.onLoadNecesserySuccess(necessaries);
            }
        } else {
            mListener.onLoadNecesserySuccess(null);
        }
    }

    /**
     * 网络请求失败后的回调
     */
    @Override
    public void onHttpRequestFailed(int i, int code, Object item, Object flag) {
        mListener.onLoadNecesserySuccess(null);
    }

    public interface OnNecesseryLoadSucessListener {
        public void onLoadNecesserySuccess(Necessary[] necessaries);
    }

}
