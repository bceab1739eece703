/*
 * Holds one boolean flag in the "_sp_name_update_summary" preferences file through a shared
 * instance built when the class loads.
 */
package com.elverex.freetrip.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverex.freetrip.FreeTripApp;

public class SPUtilsUpdate {
    public static final String KEY_SP_update= "_summary_update";
    private static final String KEY_SP_NAME_UPDATE_SUMMARY = "_sp_name_update_summary";

    private SharedPreferences mSp;
    public SPUtilsUpdate(){
        mSp = FreeTripApp.getInstance().getSharedPreferences(KEY_SP_NAME_UPDATE_SUMMARY, Context.MODE_PRIVATE);
    }

    private static SPUtilsUpdate mInstance = new SPUtilsUpdate();
    public static SPUtilsUpdate getInstance(){
        return mInstance;
    }

    /**
     * Always writes under KEY_SP_update, whatever key later reads use.
     */
    public void set(boolean b){
        mSp.edit().putBoolean(KEY_SP_update, b).commit();
    }

    /**
     * Reads whichever key is passed, defaulting to false; passing KEY_SP_update returns what set()
     * last committed.
     */
    public boolean get(String key){
        return mSp.getBoolean(key, false);
    }
}
