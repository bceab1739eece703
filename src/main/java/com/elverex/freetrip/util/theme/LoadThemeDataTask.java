/*
 * Loads a country's themes off the calling thread and hands the outcome back through a Handler.
 * execute() starts the thread, and run() asks the ThemeManager singleton for themes, filtered by
 * type when one was given. run() then posts either a success message carrying the list or a
 * failure message. The Handler is created when the task object is constructed, so listener
 * callbacks arrive on that thread's Looper, which must exist. Set the listener before execute();
 * with no listener the result is dropped.
 */
package com.elverex.freetrip.util.theme;

import android.os.Handler;
import android.os.Message;

import com.up.freetrip.domain.metadata.Theme;

import java.util.List;

public class LoadThemeDataTask extends Thread {

    private long mCountryId;

    /**
     * A value of -1 means no type filter, and run() then calls the one-argument getThemes
     * overload.
     */
    private int mType = -1;

    private OnLoadThemeDataListener mOnLoadThemeDataListener;

    private static final int GET_DATA_SUCCESS_MSG = 100;

    private static final int GET_DATA_FAILED_MSG = 101;

    public LoadThemeDataTask(long countryId) {
        mCountryId = countryId;
        mType = -1;
    }

    public LoadThemeDataTask(long countryId, int type) {
        mCountryId = countryId;
        mType = type;
    }

    public void setOnLoadThemeDataListener(OnLoadThemeDataListener listener) {
        mOnLoadThemeDataListener = listener;
    }

    /**
     * This only calls Thread.start, so each task instance can run once; calling execute() a second
     * time throws IllegalThreadStateException.
     */
    public void execute() {
        this.start();
    }

    @Override
    public void run() {
        super.run();
        List<Theme> themes;
        if (mType == -1) {
            themes = ThemeManager.getInstance().getThemes(mCountryId);
        }
        else {
            themes = ThemeManager.getInstance().getThemes(mCountryId, mType);
        }

        // An empty list is reported as a failure, the same as null, so onLoadThemeDataSuccess
        // never receives an empty list.
        if (themes != null && themes.size() > 0) {
            Message msg = mHandler.obtainMessage(GET_DATA_SUCCESS_MSG);
            msg.obj = themes;
            mHandler.sendMessage(msg);
        }
        else {
            Message msg = mHandler.obtainMessage(GET_DATA_FAILED_MSG);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * This field initializer runs during construction, which binds the Handler to the Looper of
     * the thread that built the task.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCCESS_MSG:
                    if (mOnLoadThemeDataListener != null) {
                        List<Theme> themes = (List<Theme>) msg.obj;
                        mOnLoadThemeDataListener.onLoadThemeDataSuccess(themes);
                    }
                    break;

                case GET_DATA_FAILED_MSG:
                    if (mOnLoadThemeDataListener != null) {
                        mOnLoadThemeDataListener.onLoadThemeDataFailed();
                    }
                    break;
            }
        }
    };

    public interface OnLoadThemeDataListener {
        public void onLoadThemeDataSuccess(List<Theme> themes);

        public void onLoadThemeDataFailed();
    }
}
