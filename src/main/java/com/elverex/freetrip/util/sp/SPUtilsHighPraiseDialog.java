/*
 * Keeps the rating-prompt state in the private "_highPraise" preferences file: a refusal counter,
 * a has-rated flag and a first-launch flag, each written synchronously with commit(). Callers go
 * through getInstance(), which builds one shared instance lazily, and removeAll wipes all three
 * values so the getters fall back to their defaults.
 */
package com.elverex.freetrip.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverex.freetrip.FreeTripApp;

/*
用来存储弹出评分框的状态
 */
public class SPUtilsHighPraiseDialog {
    //Key
    public static final String KEY_SP_RefusedTo  ="_nameRefusedTo";
    public static final String KEY_SP_HighPraise ="_nameHighPraise";
    public static final String KEY_SP_Is_First_Launch="_nameIsFirst";


    private static final String KEY_SP_NAME_HIGH_PRAISE = "_highPraise";          //sp


    private SharedPreferences mSp;
    public SPUtilsHighPraiseDialog(){
        mSp = FreeTripApp.getInstance().getSharedPreferences(KEY_SP_NAME_HIGH_PRAISE, Context.MODE_PRIVATE);
    }

    private static SPUtilsHighPraiseDialog mInstance;
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static SPUtilsHighPraiseDialog getInstance(){
        if (mInstance  == null) {
            mInstance = new SPUtilsHighPraiseDialog();
        }
        return mInstance;
    }

    /*
    拒绝评分的数量
     */
    public void setRefusedToNumber(int number) {
        mSp.edit().putInt(KEY_SP_RefusedTo,number).commit();
    }
    public int getRefusedToNumber() {
        // Returns 0 until a count has been stored, and again after removeAll.
        return mSp.getInt(KEY_SP_RefusedTo, 0);
    }

    /*
    设置是否进行过评分
     */
    public void setHighPraise(boolean flag) {
        mSp.edit().putBoolean(KEY_SP_HighPraise, flag).commit();
    }
    public boolean getHighPraise() {
        return mSp.getBoolean(KEY_SP_HighPraise, false);
    }

    /*
    设置是否是首次启动app
     */
    public void setIsFirstLaunch(boolean flag)
    {
        mSp.edit().putBoolean(KEY_SP_Is_First_Launch,flag).commit();
    }
    public boolean getIsFirstLaunch()
    {
        // Defaults to true, so a fresh install or a cleared file reads as a first launch until
        // setIsFirstLaunch(false) is committed.
        return mSp.getBoolean(KEY_SP_Is_First_Launch,true);
    }

    public void removeAll() {
        SharedPreferences.Editor edit = mSp.edit();
        edit.clear();
        edit.commit();
    }
}
