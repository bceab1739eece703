/*
 * Stores a version code as an int in the "_versionCode" preferences file through a lazily created
 * shared instance.
 */
package com.elverex.freetrip.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverex.freetrip.FreeTripApp;

/**
 * 用来存储版本更新的code
 */
public class SPUtilsVersion {
    public static final String KEY_SP_CODE = "_nameCode";
    private static final String KEY_SP_NAME_VERSION = "_versionCode";

    private SharedPreferences mSp;
    public SPUtilsVersion(){
        mSp = FreeTripApp.getInstance().getSharedPreferences(KEY_SP_NAME_VERSION, Context.MODE_PRIVATE);
    }

    private static SPUtilsVersion mInstance;
    public static SPUtilsVersion getInstance(){
        if (mInstance  == null) {
            // Built on the first getInstance call and reused on every later call.
            mInstance = new SPUtilsVersion();
        }
        return mInstance;
    }

    public void setVersionCode(int versionCode){
        mSp.edit().putInt(KEY_SP_CODE, versionCode).commit();
    }

    public int getVersionCode() {
        // Returns 0 until setVersionCode has committed a value, so a code that was never stored
        // reads as 0.
        return mSp.getInt(KEY_SP_CODE, 0);
    }
}
