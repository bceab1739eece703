/*
 * Resolves the foreground and background images of a theme list into the "theme" disk cache on a
 * background thread, then reports which themes failed. execute() starts the thread, and run()
 * passes each image URL to CacheFetch. When it finishes, run() posts one completion message
 * carrying the failed themes. The Handler receiving it is bound, at construction, to the Looper of
 * the thread that built the task. The listener is optional and should be set before execute().
 */
package com.elverex.freetrip.util.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.cache.CacheFetch;
import com.up.freetrip.domain.metadata.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateThemeResourceTask extends Thread {

    private List<Theme> mThemes;

    private OnLoadThemeResourceListener mOnLoadThemeResourceListener;

    private static final int GET_RESOURCE_COMPLETE_MSG = 100;

    public UpdateThemeResourceTask(List<Theme> themes) {
        mThemes = themes;
    }

    public void setOnLoadThemeResourceListener(OnLoadThemeResourceListener listener) {
        mOnLoadThemeResourceListener = listener;
    }

    public void execute() {
        this.start();
    }

    @Override
    public void run() {
        super.run();
        // A completion message is posted for null or empty input too, with an empty failure list,
        // so a listener always gets exactly one callback.
        List<Theme> failedThemes = new ArrayList<Theme>();
        if (mThemes != null && mThemes.size() > 0) {
            for (Theme theme : mThemes) {
                String fgUrl = ThemeManager.getInstance().getFGUrl(theme);
                String bgUrl = ThemeManager.getInstance().getBGUrl(theme);
                File fgFile = cacheImage(fgUrl);
                File bgFile = cacheImage(bgUrl);
                // A theme counts as failed if either image cannot be obtained, including when its
                // URL is empty.
                if (fgFile == null || bgFile == null) {
                    failedThemes.add(theme);
                }
            }
            Message msg = mHandler.obtainMessage(GET_RESOURCE_COMPLETE_MSG);
            msg.obj = failedThemes;
            mHandler.sendMessage(msg);
        }
        else {
            Message msg = mHandler.obtainMessage(GET_RESOURCE_COMPLETE_MSG);
            msg.obj = failedThemes;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Returns null for an empty URL without touching the cache. Otherwise the file name taken from
     * the URL is the cache key, and the full URL is the source passed to CacheFetch.
     */
    private File cacheImage(String url) {
        File file;
        if (TextUtils.isEmpty(url)) {
            file = null;
        }
        else {
            Context context = FreeTripApp.getInstance();
            String fileName = FileUtils.getFileName(url);
            String strUrl = FileUtils.getFullUrl(url);
            file = CacheFetch.getFile(context, "theme", fileName, strUrl);
        }
        return file;
    }

    /**
     * Created during construction, so the completion callback runs on the Looper of the thread
     * that built the task.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_RESOURCE_COMPLETE_MSG:
                    if (mOnLoadThemeResourceListener != null) {
                        List<Theme> failedThemes = (List<Theme>) msg.obj;
                        mOnLoadThemeResourceListener.onLoadThemeResourceComplete(failedThemes);
                    }
                    break;
            }
        }
    };

    public interface OnLoadThemeResourceListener {
        public void onLoadThemeResourceComplete(List<Theme> failedThemes);
    }
}
