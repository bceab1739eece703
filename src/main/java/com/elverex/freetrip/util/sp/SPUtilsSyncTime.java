/*
 * Keeps the list summary sync timestamp in the "sync_time" preferences file through static
 * methods. Each method reopens the file on each call into the shared sp and edit fields.
 */
package com.elverex.freetrip.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverex.freetrip.FreeTripApp;

public class SPUtilsSyncTime {

    public final static String SUMMARY_SYNC_TIME="summarySyncTime";

    private static SharedPreferences sp;
    private static SharedPreferences.Editor edit;

    /**
     * 设置列表内容的同步时间
     */
    public static void setSummarySyncTime(long syncTime){
        sp= FreeTripApp.getInstance().getSharedPreferences("sync_time", Context.MODE_PRIVATE);
        edit=sp.edit();
        edit.putLong(SUMMARY_SYNC_TIME,syncTime);
        edit.commit();
    }

    /**
     * @return 列表内容的同步时间
     */
    public static long getSummarySyncTime(){
        sp= FreeTripApp.getInstance().getSharedPreferences("sync_time", Context.MODE_PRIVATE);
        // Returns 0 when no time was stored, and after clearSyncTime, which loginOut in
        // SPUtilsLoginStatus calls.
        long time=sp.getLong(SUMMARY_SYNC_TIME,0);
        return  time;
    }


    /**
     * 清空列表内容的同步时间
     */
    public static void clearSyncTime(){
        sp= FreeTripApp.getInstance().getSharedPreferences("sync_time", Context.MODE_PRIVATE);
        edit=sp.edit();
        // Clears the whole "sync_time" file, not only SUMMARY_SYNC_TIME.
        edit.clear();
        edit.commit();
    }
}
