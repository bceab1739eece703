/*
 * Uploads only the changes in a journey. It reads the stored original copy from the local database
 * by journey id, asks JourneyUtils for the difference from the edited journey, and posts that
 * delta as the "jsonJourney" parameter to /journey/journey. The HTTP task reports back through
 * this listener, and updateUserJourney() applies the server's answer to the database. An
 * updated-object status stores the server's sync info, a deleted-object status removes the local
 * journey, and any other status with a parseable journey body is merged as a delta. mWrapper links
 * the callback to the wrapper being uploaded.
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
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.up.freetrip.domain.Constants;
import com.up.freetrip.domain.journey.Journey;

public class JourneyUploadDeltaTask implements OnTaskFinishListener {

    private DBUserJourneyUtils mDbUserJourneyUtils;

    private Context mContext = null;

    /**
     * Tag passed to the HTTP task and compared in the success callback to recognise this request.
     */
    private final static int FLAG_USER_JOURNEY_POST = 1111;
    /**
     * Set by journeyUpload(JourneyWrapper) and read in the deleted-object branch to find which
     * journey to remove.
     */
    private JourneyWrapper mWrapper = null;

    public JourneyUploadDeltaTask(Context context) {
        mContext = context;

        mDbUserJourneyUtils = DBUserJourneyUtils.getInstance();
    }

    /**
     * 远程更新行程<br>
     * 
     * 多线程执行的地方
     * 
     */
    private void journeyUpload(String jsonJourney) {
        HttpDataTaskSync task = new HttpDataTaskSync(HttpConnection.HttpMethod.POST,
                "/journey/journey", mContext, FLAG_USER_JOURNEY_POST);
        task.setOnTaskFinishListener(this);
        task.addParam("jsonJourney", jsonJourney);
        task.execute();
    }

    /**
     * 上传的方法：与数据库原始行程进行比较，算出delta 后上传
     */
    public void journeyUpload(JourneyWrapper wrapper) {
        mWrapper = wrapper;
        Journey finalJourney = wrapper.getJourney();
        // 通过id 获取数据库的行程
        Journey originJourney = mDbUserJourneyUtils.getOriginJourneyByID(finalJourney.getJourneyId() + "");
        Journey deltaJourney = JourneyUtils.calDeltaJourney(originJourney, finalJourney);
        // A null delta means no request is made, and the database is left as it is.
        if (deltaJourney != null) {
            String jsonJourney = JsonUtils.bean2json(deltaJourney);
            journeyUpload(jsonJourney);
        }
    }

    @Override
    public void onHttpRequestSuccess(int method, int code, Object result, Object object) {
        if ((Integer) object == FLAG_USER_JOURNEY_POST) {

            updateUserJourney(code, result);
        }
    }

    @Override
    public void onHttpRequestFailed(int method, int code, Object result, Object object) {
        // Failures go through the same status checks as successes, so a failed request carrying
        // the deleted-object code still removes the local journey.
        updateUserJourney(code, result);
    }

    private void updateUserJourney(int code, Object result) {
        if (code == Constants.STATUS_CODE_OBJECT_UPDATED) {
            // 服务器行程已更新
            String journeyJson = (String) result;
            if (!TextUtils.isEmpty(journeyJson)) {
                Journey journey = JsonUtils.json2bean(journeyJson, Journey.class);
                if (journey != null) {
                    mDbUserJourneyUtils.updateJourneySyncInfo(journey);

                    LogUtils.println(" delta upload task STATUS_CODE_OBJECT_UPDATED ");
                }
            }
        } else if (code == Constants.STATUS_CODE_OBJECT_DELETED) {
            // 删除本地行程
            Journey journey = mWrapper.getJourney();
            mDbUserJourneyUtils.deleteByJourneyId(journey.getJourneyId() + "");
            LogUtils.println(" delta upload task STATUS_CODE_OBJECT_DELETED ");
        } else {
            // A null result becomes null, which TextUtils.isEmpty treats as empty, and that leads
            // to failed().
            String journeyJson = result == null ? null : result.toString();
            if (!TextUtils.isEmpty(journeyJson)) {
                Journey journey = JsonUtils.json2bean(journeyJson, Journey.class);
                if (journey != null) {
                    LogUtils.println(" delta upload task success ");
                    mDbUserJourneyUtils.updateDelta(journey);
                } else {
                    // 上传失败 不对数据库进行改变
                    failed();
                    return;
                }
            } else {
                failed();
                return;
            }
        }
    }

    private void failed() {
        LogUtils.println(" delta upload task failed ");
    }

}
