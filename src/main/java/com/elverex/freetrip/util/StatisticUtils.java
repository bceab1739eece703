package com.elverex.freetrip.util;

import android.content.Context;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.db.DBStatisticUtils;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.List;

/**
 * Process-wide singleton. The static fields run FreeTripApp.getInstance() at class load, so the
 * application instance must exist before first use.
 */
public class StatisticUtils implements OnTaskFinishListener {

    private static StatisticUtils mInstance = new StatisticUtils();

    private static DBStatisticUtils dbInstance = new DBStatisticUtils(FreeTripApp.getInstance());

    /**
     * 30 seconds, in ms.
     */
    private static long time_out_mills = 30 * 1000;

    private long mPauseTime = 0;
    private String mPauseName = "";

    private StatisticUtils() {
    }

    public static StatisticUtils getInstance() {
        return mInstance;
    }

    public synchronized void sendReport(final int retry, final Context ctx) {

    }

    public void onPageStart(String pageName) {

    }

    public void onPageEnd(String pageName) {

    }

    /**
     * Sends the batch as JSON under "statisticsData" with one PUT, and the result calls back into
     * this instance. A null or empty list sends nothing and calls saveLaunch instead.
     */
    private void upload(List<Statistics> statisticsList, Context ctx) {
        if (statisticsList != null && statisticsList.size() > 0) {
            HttpDataTask dataTask = new HttpDataTask(HttpConnection.HttpMethod.PUT, "/statistics/statistics/bat", ctx);
            String urlParam = "statisticsData";
            dataTask.addParam(urlParam, JsonUtils.bean2json(statisticsList));
            dataTask.setOnTaskFinishListener(this);
            dataTask.execute();
        } else {
            saveLaunch();
        }
    }

    private void saveLaunch() {

    }

    @Override
    public void onHttpRequestSuccess(final int httpCode, final int code, final Object result, final Object flag) {

    }

    @Override
    public void onHttpRequestFailed(final int httpCode, final int code, final Object msg, final Object flag) {

    }

}
