/*
 * Collects usage statistics in a local database through DBStatisticUtils. A launch event uploads
 * everything stored so far in one PUT request; other function events are only saved. The singleton
 * listens to its own upload task. After a successful upload it clears the stored records, then
 * saves the current launch so it goes up with the next launch; after a failure or an empty store
 * it only saves that launch. onPageEnd and onPageStart together count a return to the same page
 * after more than 30 seconds as a new launch.
 */
package com.elverex.freetrip.util;

import android.content.Context;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.db.DBStatisticUtils;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.List;

public class StatisticUtils implements OnTaskFinishListener {

    private static StatisticUtils mInstance = new StatisticUtils();

    private static DBStatisticUtils dbInstance = new DBStatisticUtils(FreeTripApp.getInstance());

    /**
     * 30,000 ms: the time in the background after which a return counts as a launch.
     */
    private static long time_out_mills = 30 * 1000;

    /**
     * Set by onPageEnd and read by onPageStart, which resets only the name.
     */
    private long mPauseTime = 0;
    private String mPauseName = "";

    private StatisticUtils() {
    }

    public static StatisticUtils getInstance() {
        return mInstance;
    }

    /**
     * 启动时上传本地存下的统计，其它功能的统计先存在本地，等下次启动一起上传
     */
    public synchronized void sendReport(final int fnId, final Context ctx) {
        // Database access and upload run on a fresh thread for each call. The synchronized keyword
        // covers only starting the thread, not the work inside it.
        new Thread() {
            @Override
            public void run() {
                if (fnId == Statistics.FN_LAUNCH) {
                    upload(dbInstance.getAll(), ctx);
                } else {
                    dbInstance.save(fnId);
                }
            }
        }.start();
    }

    /**
     * 离开的页面在后台超过30秒后再回到前台，算一次新的启动
     */
    public void onPageStart(String pageName) {
        // Example: onPageEnd("A") at t followed by onPageStart("A") at t + 31 s sends a launch
        // report. A return at t + 20 s, or to a different page, does not.
        if (mPauseName.equals(pageName) && System.currentTimeMillis() - mPauseTime > time_out_mills) {
            sendReport(Statistics.FN_LAUNCH, FreeTripApp.getInstance());
        }
        // The name is cleared in every case, so a later start cannot reuse an old pause.
        mPauseName = "";
    }

    public void onPageEnd(String pageName) {
        mPauseTime = System.currentTimeMillis();
        mPauseName = pageName;
    }

    private void upload(List<Statistics> statisticsList, Context ctx) {
        if (statisticsList != null && statisticsList.size() > 0) {
            HttpDataTask dataTask = new HttpDataTask(HttpConnection.HttpMethod.PUT, "/statistics/statistics/bat", ctx);
            dataTask.addParam("statisticsData", JsonUtils.bean2json(statisticsList));
            dataTask.setOnTaskFinishListener(this);
            dataTask.execute();
        } else {
            // Nothing is stored, so this launch is only recorded for the next upload.
            saveLaunch();
        }
    }

    /**
     * 记下这次启动，随下次启动上传
     */
    private void saveLaunch() {
        dbInstance.save(Statistics.FN_LAUNCH);
    }

    @Override
    public void onHttpRequestSuccess(final int httpCode, final int code, final Object result, final Object flag) {
        new Thread() {
            @Override
            public void run() {
                // 已上传的统计从本地删除
                dbInstance.clear();
                // Saved after the clear, so the new launch record is kept and goes up with the
                // next launch.
                saveLaunch();
            }
        }.start();
    }

    @Override
    public void onHttpRequestFailed(final int httpCode, final int code, final Object msg, final Object flag) {
        // 上传失败的统计留在本地，下次启动再传
        new Thread() {
            @Override
            public void run() {
                saveLaunch();
            }
        }.start();
    }

}
