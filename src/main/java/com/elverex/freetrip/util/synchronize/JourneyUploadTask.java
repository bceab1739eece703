/*
 * Posts a whole journey as JSON in the "jsonJourney" parameter to /journey/journey. When the
 * server answers with a journey, its sync information is written into the local database. A
 * journey whose modify flag is MODIFY_NULL is switched to MODIFY_ADD before it is serialised, so
 * the server receives it as an addition. Failed requests are only logged.
 */
package com.elverex.freetrip.util.synchronize;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTaskSync;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.JourneyWrapper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.up.freetrip.domain.journey.Journey;

public class JourneyUploadTask implements OnTaskFinishListener {

    private Context mContext = null;

    /**
     * Tag handed to the HTTP task and checked in the success callback.
     */
    private final static int FLAG_USER_JOURNEY_POST = 1111;

    public JourneyUploadTask(Context context) {
        mContext = context;
    }

    /**
     * 远程更新行程<br>
     * 
     * 多线程执行的地方
     * 
     */
    private synchronized void journeyUpload(String jsonJourney) {
        HttpDataTaskSync task = new HttpDataTaskSync(HttpConnection.HttpMethod.POST,
                "/journey/journey", mContext, FLAG_USER_JOURNEY_POST);
        task.setOnTaskFinishListener(this);
        task.addParam("jsonJourney", jsonJourney);
        task.execute();
    }

    /**
     * 上传的方法
     */
    public void journeyUpload(JourneyWrapper wrapper) {
        Journey journey = wrapper.getJourney();
        // This changes the wrapper's own Journey object, so the new flag stays on that object
        // after the upload.
        if (journey.getModify() == Journey.MODIFY_NULL) {
            // 重新设置为修改状态
            journey.setModify(Journey.MODIFY_ADD);
        }
        String jsonJourney = JsonUtils.bean2json(journey);
        journeyUpload(jsonJourney);
    }

    @Override
    public void onHttpRequestSuccess(int method, int code, Object result, Object object) {
        // Only a non-null response tagged with this flag is handled.
        if ((Integer) object == FLAG_USER_JOURNEY_POST && result != null) {
            String journeyJson = result.toString();
            if (!TextUtils.isEmpty(journeyJson)) {
                if (!TextUtils.isEmpty(journeyJson)) {
                    Journey journey = JsonUtils.json2bean(journeyJson, Journey.class);
                    if (journey != null) {
                        LogUtils.println(" upload task success ");
                        DBUserJourneyUtils.getInstance().updateJourneySyncInfo(journey);
                    }
                }
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int method, int code, Object result, Object object) {
        // Nothing in the database changes on failure.
        LogUtils.println(" upload task onHttpRequestFailed ");

    }

}
