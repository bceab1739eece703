/*
 * Keeps the signed-in user's journey summaries in the local database and tells registered
 * listeners when a refresh ends. startGetJourneySummary sends a GET only for a logged-in user. On
 * success the JSON array is parsed and saved through updataOrGetUserJourneySummary, and on failure
 * nothing is saved. Either way every listener is then called and reads pages back through
 * getUserJourneySummary. One lazily created instance holds the listener list and the database
 * helper.
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.listener.RequestSummarySuccessListener;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.http.HTTPConsts;
import com.up.freetrip.domain.journey.Journey;

import java.util.ArrayList;
import java.util.List;

/**
 *  User的行程概要管理器 <br>
 */

public class UserJourneyCentreUtils implements OnTaskFinishListener {

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static UserJourneyCentreUtils userJourneyCentreUtils;

    /**
     * Passed to HttpDataTask as the request flag. Both callbacks ignore the flag, so every
     * response is handled as a summary response.
     */
    private static final Integer FLAG_USER_JOURNEY_SUMMARY = 291;
    public static final Integer FLAG_JOURNEY_SUMMARY_GER = 292;
    public static final Integer FLAG_JOURNEY_SUMMARY_UPDATA = 293;
    private List<RequestSummarySuccessListener> mSummarySuccessListener = new ArrayList<RequestSummarySuccessListener>();

    private DBUserJourneyUtils dbUserJourneyUtils;

    private UserJourneyCentreUtils() {

        dbUserJourneyUtils = DBUserJourneyUtils.getInstance();
    }

    public static UserJourneyCentreUtils getInstance() {

        if (userJourneyCentreUtils == null)
            userJourneyCentreUtils = new UserJourneyCentreUtils();

        return userJourneyCentreUtils;
    }

	/** 开始请求User的行程概要数据 */
    public void startGetJourneySummary() {

        int userLoginStatus = SPUtilsLoginStatus.getUserLoginStatus();

        // When the user is not logged in, no request is sent and no listener is called.
        if (userLoginStatus == SPUtilsLoginStatus.USER_LOGIN) {
           sendRequestGetJourneySummary();
        }
    }

    /**
     * 获取数据接口
     * @return
     */
    public List<Journey> getUserJourneySummary(int startIndex,int endIndex){

        return updataOrGetUserJourneySummary(FLAG_JOURNEY_SUMMARY_GER,startIndex,endIndex, null);
    }

	/** 发送 请求User的行程概要数据请求 */
    public void sendRequestGetJourneySummary() {
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this,
                HTTPConsts.U_JOURNEY_JOURNEYS_ACCOUNT_GET, FreeTripApp.getInstance(), FLAG_USER_JOURNEY_SUMMARY);
        task.execute();
    }

	/** 保存账户的行程概要，再通知观察器 */
    @Override
    public void onHttpRequestSuccess(int status, int code, Object msg, Object flag) {
        // msg is cast to String and parsed as a JSON array of Journey.
        Journey[] journeys = JsonUtils.json2bean((String) msg, Journey[].class);
        // The index arguments are ignored by the update branch, so zeros are passed.
        updataOrGetUserJourneySummary(FLAG_JOURNEY_SUMMARY_UPDATA, 0, 0, journeys);
        loadComplete();
    }

	/** 请求失败时观察器照旧读本地的行程概要 */
    @Override
    public void onHttpRequestFailed(int status, int code, Object msg, Object flag) {
        // Listeners are called here too, so they reload whatever summaries the database already
        // holds.
        loadComplete();
    }

    /**
     * 更新或获取User 行程概要数据库 类型时<br>
     * FLAG_JOURNEY_SUMMARY_GER:获取<br>
     * FLAG_JOURNEY_SUMMARY_UPDATA：更新，返回null<br>
     **/
    public synchronized List<Journey> updataOrGetUserJourneySummary(int type, int startIndex, int endIndex,
                                                       Journey[] journeyArray) {
        // Synchronized, so a page read and a save never overlap on this instance. Any type other
        // than the two flags touches nothing and returns null.
        List<Journey> journeysSummary=null;
        if (FLAG_JOURNEY_SUMMARY_GER == type) {
            journeysSummary=dbUserJourneyUtils.getJourneySummary(startIndex, endIndex);
        } else if (FLAG_JOURNEY_SUMMARY_UPDATA == type) {
            dbUserJourneyUtils.saveJourneySummary(journeyArray);
        }
        return journeysSummary;
    }

	/** 加载完成，通知观察器 */
    private void loadComplete() {

        // Listeners are never removed. A listener registered twice is called twice.
        if (mSummarySuccessListener != null && mSummarySuccessListener.size() > 0) {
            for (RequestSummarySuccessListener l : mSummarySuccessListener) {
                l.requestSummarySuccess();
            }
        }
    }

	/** 注册观察数据 */
    public void setRequestSummarySuccessListener(RequestSummarySuccessListener listener) {
        if (listener != null) {
            mSummarySuccessListener.add(listener);
        }
    }

}
