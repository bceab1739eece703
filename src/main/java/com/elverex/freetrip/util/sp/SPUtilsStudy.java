/*
 * Stores boolean flags in the "_sp_name_study" preferences file, keyed by the KEY_SP_ constants,
 * through one shared instance built when the class loads.
 */
package com.elverex.freetrip.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverex.freetrip.FreeTripApp;

/**
 * 学习操作
 */
public class SPUtilsStudy {
    //key
    public static final String KEY_SP_DETAIL_NAVIGATION = "_study_detail_navigation";
    public static final String KEY_SP_DETAIL_EDITABLE = "_study_detail_editable";
    public static final String KEY_SP_EDIT_GROUP = "_study_edit_group";
    public static final String KEY_SP_EDIT_POI_SORT = "_study_edit_poi_sort";
    public static final String KEY_SP_EDIT_POI_DEL = "_study_edit_poi_del";

    private static final String KEY_SP_NAME_study = "_sp_name_study";

    private SharedPreferences mSp;
    public SPUtilsStudy(){
        mSp = FreeTripApp.getInstance().getSharedPreferences(KEY_SP_NAME_study, Context.MODE_PRIVATE);
    }

    /**
     * Built when the class is loaded, so FreeTripApp.getInstance() is called at that moment.
     */
    private static SPUtilsStudy mInstance = new SPUtilsStudy();
    public static SPUtilsStudy getInstance(){
        return mInstance;
    }

    public void set(String key, boolean b){
        mSp.edit().putBoolean(key, b).commit();
    }

    public boolean get(String key){
        // Any key that was never set reads as false, and stays false until set(key, true) is
        // committed.
        return mSp.getBoolean(key, false);
    }
}
