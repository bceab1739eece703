/*
 * Reads manifest meta-data of the running app through the package manager. getApplicationInfo
 * turns any exception into null after a Debug log, which LogUtils discards; getString then returns
 * the empty string and getInt returns 0, the same as a missing int key, so callers cannot tell
 * absence from a real zero.
 */
package com.elverex.freetrip.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elverex.freetrip.FreeTripApp;

public class MetaDataUtils {

    /**
     * 获取meta数据
     *
     * @param key key
     * @return 如果返回的<code>String</code>为空，抑或者数据是空字符中，都说明没有读取到meta
     */
    public static String getString(final String key) {
        String result = "";
        final ApplicationInfo appilcationInfo = getApplicationInfo();
        if (appilcationInfo != null) {
            // Bundle.getString gives null for a missing key, so the result is null or empty
            // whenever nothing is found.
            result = appilcationInfo.metaData.getString(key);
        }
        return result;
    }

    /**
     * 获取Meta int数据
     *
     * @param key key
     * @return 如果返回的<code>int</code>为空，抑或者因为异常，或者是产生了"0"的output，
     * 都说明没有读取到meta
     */
    public static int getInt(final String key) {
        int result = 0;
        final ApplicationInfo appilcationInfo = getApplicationInfo();
        if (appilcationInfo != null) {
            result = appilcationInfo.metaData.getInt(key, 0);
        }


        return result;
    }

    private static ApplicationInfo getApplicationInfo() {
        try {
            final FreeTripApp context = FreeTripApp.getInstance();
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            LogUtils.Debug(e.getMessage());
        }
        return null;
    }
}
