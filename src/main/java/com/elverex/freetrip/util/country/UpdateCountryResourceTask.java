/*
 * Downloads the cover image of each country in a list into the "country" disk cache on a thread of
 * its own. excute starts the thread, and run walks the list. For each cover URL it derives a file
 * name and a full URL, passes them to CacheFetch, and logs whether a file came back.
 */
package com.elverex.freetrip.util.country;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.cache.CacheFetch;
import com.up.freetrip.domain.metadata.Country;

import java.io.File;
import java.util.List;

public class UpdateCountryResourceTask extends Thread {

    private  List<Country> mCountries;

    public UpdateCountryResourceTask(List<Country> country) {
        mCountries = country;
    }

    @Override
    public void run() {
        // Thread.run does nothing here, because the thread was created without a Runnable target.
        super.run();

        if ((mCountries != null) && (mCountries.size() > 0)) {

            for (Country c : mCountries) {
                
                String coverUrl = c.getCoverUrl();
                
                File file = cacheImage(coverUrl);
                if (file != null) {
                    LogUtils.Debug("cache img success");
                } else {
                    LogUtils.Debug("cache img failed");
                }
            }
        }
    }

    private File cacheImage(String url) {

        // Countries with an empty cover URL return null, so they are logged as failed.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Context context = FreeTripApp.getInstance();
        String fileName = FileUtils.getFileName(url);
        String strUrl = FileUtils.getFullUrl(url);

        return  CacheFetch.getFile(context, "country", fileName, strUrl);
    }

    /**
     * Starts the thread. Calling this twice on the same task throws IllegalThreadStateException
     * from Thread.start.
     */
    public void excute() {
        LogUtils.Debug("update country task is running ... ");
        start();
    }
}
