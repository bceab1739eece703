/*
 * Supplies theme metadata for each country and resolves theme image URLs, using a local database
 * as the first source. A lookup reads the database first. If that finds nothing, it tries to seed
 * the database from bundled raw resources: a zip of images unpacked into the "theme" disk cache,
 * plus a JSON list. If that also fails, it fetches from the server, waits for the reply and stores
 * the result. updateThemes refreshes asynchronously once the stored data is more than a day old;
 * the reply arrives in onHttpRequestSuccess, which then starts an UpdateThemeResourceTask to cache
 * the images.
 */
package com.elverex.freetrip.util.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.db.ActiveAndroid;
import com.elverex.freetrip.db.model.DBTheme;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.HttpDataTaskSync;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.http.UPResponse;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.UPZipUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.cache.DiskCache;
import com.elverex.freetrip.util.cache.LoadCacheImageTask;
import com.up.freetrip.domain.metadata.Theme;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The OnTaskFinishListener callbacks receive the replies to the asynchronous requests sent by
 * fetchThemes.
 */
public class ThemeManager implements OnTaskFinishListener {

    private static final String TAG = ThemeManager.class.getName();

    /**
     * These are the countries that checkThemes seeds from bundled resources when the database
     * holds no themes for them.
     */
    private static final long[] DEFAULT_COUNTRY_ID_LIST = {
        1001
    };

    private static ThemeManager mInstance = null;

    private static final String DEFAULT_THEME_RES_PREFIX = "theme_res_";

    /**
     * Maps a country id, narrowed to int, to the raw resource id of its bundled image zip. A
     * missing key reads as 0, which means there is no archive for that country.
     */
    private SparseIntArray mDefaultResourceResIds = new SparseIntArray();

    /**
     * Maps a country id, narrowed to int, to the raw resource id of its bundled JSON theme list. A
     * missing key reads as 0, which means there is no list.
     */
    private SparseIntArray mDefaultThemeResIds = new SparseIntArray();

    private ThemeManager() {
    }

    /**
     * Creates the shared instance lazily, on the first call.
     */
    public static ThemeManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThemeManager();
        }
        return mInstance;
    }

    public String getFGUrl(Theme theme) {
        return theme.getOverUrl();
    }

    /**
     * Themes of type 1002 take their background from the pressed-state URL; every other type uses
     * the normal URL.
     */
    public String getBGUrl(Theme theme) {
        String url;
        if (theme.getType() != 1002) {
            url = theme.getUrl();
        }
        else {
            url = theme.getPressUrl();
        }
        return url;
    }

    /**
     * Seeds only the default countries that have no stored themes. Countries that already have
     * rows are left untouched.
     */
    public void checkThemes() {
        for (int i = 0; i < DEFAULT_COUNTRY_ID_LIST.length; i++) {
            long countryId = DEFAULT_COUNTRY_ID_LIST[i];
            if (!isThemesExist(countryId)) {
                inflateDefaultThemes(countryId);
            }
        }
    }

    /**
     * Returns true once the archive is unpacked and the JSON parses to a non-empty array, even if
     * every theme is then skipped. In that case a caller that queries the database again can still
     * find nothing. Themes stored here carry the flag true.
     */
    public boolean inflateDefaultThemes(long countryId) {
        boolean success = false;
        if (!inflateDefaultThemeResources(countryId)) {
            LogUtils.Debug(TAG, "Inflate default theme resources error!");
        }
        else {
            String jsonStr = readThemesFromResource(countryId);
            if (jsonStr != null) {
                Theme[] defaultThemes = JsonUtils.json2bean(jsonStr, Theme[].class);
                if (defaultThemes != null && defaultThemes.length > 0) {
                    for (Theme theme : defaultThemes) {
                        String fgUrl = getFGUrl(theme);
                        String bgUrl = getBGUrl(theme);
                        if (TextUtils.isEmpty(fgUrl) || TextUtils.isEmpty(bgUrl)) {
                            continue;
                        }
                        String fileNameFG = FileUtils.getFileName(fgUrl);
                        String fileNameBG = FileUtils.getFileName(bgUrl);
                        // A theme is saved only when both of its image files are in the "theme"
                        // cache, where the archive was unpacked, so a seeded theme never points at
                        // an image missing from disk.
                        if (!isThemeResourceExist(fileNameFG) || !isThemeResourceExist(fileNameBG)) {
                            continue;
                        }
                        DBTheme dbTheme = new DBTheme(theme, countryId, true);
                        dbTheme.save();
                    }
                    success = true;
                }
            }
        }
        return success;
    }

    private boolean inflateDefaultThemeResources(long countryId) {
        boolean success = false;
        Context context = FreeTripApp.getInstance();
        // The id is cast to int because SparseIntArray keys are ints. A resId of 0 skips
        // everything and returns false.
        int resId = mDefaultResourceResIds.get((int) countryId);
        if (resId != 0) {
            String zipFileName = DiskCache.getInstance()
                    .getDiskCachePath(context, "theme", DEFAULT_THEME_RES_PREFIX + countryId + ".zip");
            // The raw resource is copied to a file first because unZipFile takes a File.
            boolean copied = FileUtils.copyFile(FreeTripApp.getInstance().getResources().openRawResource(resId), zipFileName);
            if (copied) {
                String dstFolder = DiskCache.getInstance().getDiskCachePath(context, "theme");
                if (dstFolder != null) {
                    File file = new File(zipFileName);
                    try {
                        UPZipUtils.unZipFile(file, dstFolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The zip is deleted on both the failure path and the success path, so
                        // only the extracted images stay in the folder.
                        file.delete();
                        return success;
                    }
                    file.delete();
                    success = true;
                }
            }
        }
        return success;
    }

    public boolean isThemesExist(long countryId) {
        List<DBTheme> dbThemes = DBTheme.getDBThemes(countryId);
        return (dbThemes != null && dbThemes.size() > 0);
    }

    public boolean isThemeResourceExist(String fileName) {
        if (!TextUtils.isEmpty(fileName))
            return DiskCache.getInstance().isCacheExist("theme", fileName);
        return false;
    }

    private String readThemesFromResource(long countryId) {
        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Returns null when the country has no JSON resource, and callers treat null as "no
            // defaults". On an IOException, the text read up to that point is returned.
            int resId = mDefaultThemeResIds.get((int) countryId);
            if (resId == 0) {
                return null;
            }
            is = FreeTripApp.getInstance().getResources().openRawResource(resId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // Adds back the newline that readLine strips, so the text keeps its line
                // structure.
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Tries three sources in turn: stored rows, then bundled defaults, then a server fetch with
     * type -1, which means all types. The fetch waits for the HTTP reply, so call this from a
     * worker thread such as LoadThemeDataTask. It returns null when all three sources fail.
     */
    public List<Theme> getThemes(long countryId) {
        List<Theme> themes = DBTheme.getThemes(countryId);
        if (themes == null || themes.size() <= 0) {
            if (inflateDefaultThemes(countryId)) {
                themes = DBTheme.getThemes(countryId);
            }
            else {
                themes = fetchThemesSync(countryId, -1);
            }
        }
        return themes;
    }

    /**
     * Seeding adds every type for the country, and the database is then queried again with the
     * type filter. If defaults exist but none match this type, the result is empty and no server
     * request is made.
     */
    public List<Theme> getThemes(long countryId, int type) {
        List<Theme> themes = DBTheme.getThemes(countryId, type);
        if (themes == null || themes.size() <= 0) {
            if (inflateDefaultThemes(countryId)) {
                themes = DBTheme.getThemes(countryId, type);
            }
            else {
                themes = fetchThemesSync(countryId, type);
            }
        }
        return themes;
    }

    /**
     * The task is constructed here, so the listener is called back on the thread that calls this
     * method.
     */
    public void getThemes(long countryId, LoadThemeDataTask.OnLoadThemeDataListener listener) {
        LoadThemeDataTask task = new LoadThemeDataTask(countryId);
        task.setOnLoadThemeDataListener(listener);
        task.execute();
    }

    public void getThemes(long countryId, int type, LoadThemeDataTask.OnLoadThemeDataListener listener) {
        LoadThemeDataTask task = new LoadThemeDataTask(countryId, type);
        task.setOnLoadThemeDataListener(listener);
        task.execute();
    }

    /**
     * The image helpers below differ in two ways: whether they use the foreground or background
     * URL, and whether they return a Bitmap, call a listener, or bind to an ImageView. All of them
     * use the "theme" cache folder, which is also where the bundled archive is unpacked.
     */
    public Bitmap getThemeFGImage(Theme theme, CachedImageLoader.ImageOption option) {
        String url = getFGUrl(theme);
        return CachedImageLoader.getInstance().getImage("theme", FileUtils.getFullUrl(url), option);
    }

    public void getThemeFGImage(Theme theme, LoadCacheImageTask.OnLoadCachedImageListener listener,
            CachedImageLoader.ImageOption option) {
        String url = getFGUrl(theme);
        CachedImageLoader.getInstance().getImage("theme", FileUtils.getFullUrl(url), listener, option);
    }

    public Bitmap getThemeBGImage(Theme theme, CachedImageLoader.ImageOption option) {
        String url = getBGUrl(theme);
        return CachedImageLoader.getInstance().getImage("theme", FileUtils.getFullUrl(url), option);
    }

    public void getThemeBGImage(Theme theme, LoadCacheImageTask.OnLoadCachedImageListener listener,
            CachedImageLoader.ImageOption option) {
        String url = getBGUrl(theme);
        CachedImageLoader.getInstance().getImage("theme", FileUtils.getFullUrl(url), listener, option);
    }

    public void displayThemeFGImage(Theme theme, ImageView view) {
        String url = getFGUrl(theme);
        CachedImageLoader.getInstance().displayImage("theme", FileUtils.getFullUrl(url), view);
    }

    public void displayThemeFGImage(Theme theme, ImageView view, CachedImageLoader.DisplayOption dispOpt) {
        String url = getFGUrl(theme);
        CachedImageLoader.getInstance().displayImage("theme", FileUtils.getFullUrl(url), view, dispOpt);
    }

    public void displayThemeBGImage(Theme theme, ImageView view) {
        String url = getBGUrl(theme);
        CachedImageLoader.getInstance().displayImage("theme", FileUtils.getFullUrl(url), view);
    }

    public void displayThemeBGImage(Theme theme, ImageView view, CachedImageLoader.DisplayOption dispOpt) {
        String url = getBGUrl(theme);
        CachedImageLoader.getInstance().displayImage("theme", FileUtils.getFullUrl(url), view, dispOpt);
    }

    /**
     * Sends the request and waits for the reply, asking for all results with start and count both
     * -1. The response message is parsed as a JSON array. A non-empty result replaces the
     * country's stored rows and is then returned; every other outcome returns null.
     */
    private List<Theme> fetchThemesSync(long countryId, int type) {
        HttpDataTaskSync task = new HttpDataTaskSync(HttpConnection.HttpMethod.GET, "/theme/themes/country/id",
                FreeTripApp.getInstance(), 0);
        task.addParam("countryId", countryId);
        task.addParam("type", type);
        task.addParam("start", -1);
        task.addParam("count", -1);
        UPResponse response = task.execute();
        if (response.getHttpCode() != 1) {
            String message = response.getMessage();
            Theme[] themes = JsonUtils.json2bean(message, Theme[].class);
            if (themes != null && themes.length > 0) {
                List<Theme> list = ArrayUtil.getArrayList(themes);
                saveThemes(list, countryId);
                return list;
            }
        }
        return null;
    }

    private void fetchThemes(long countryId, int type) {
        // The country id is passed as the task's flag, so onHttpRequestSuccess knows which country
        // the reply belongs to.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, "/theme/themes/country/id",
                FreeTripApp.getInstance(), countryId);
        task.addParam("countryId", countryId);
        task.addParam("type", type);
        task.addParam("start", -1);
        task.addParam("count", -1);
        task.execute();
    }

    @Override
    public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
        // The flag is the country id that fetchThemes boxed as a Long. A non-positive id discards
        // the reply.
        long countryId = (Long) flag;
        if (countryId > 0) {
            Theme[] themes = JsonUtils.json2bean((String) message, Theme[].class);
            if (themes != null && themes.length > 0) {
                List<Theme> list = ArrayUtil.getArrayList(themes);
                saveThemes(list, countryId);
                // After saving, the images for the new list are cached in the background. No
                // listener is set, so nobody is told when this finishes.
                UpdateThemeResourceTask task = new UpdateThemeResourceTask(list);
                task.execute();
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
    }

    private void saveThemes(List<Theme> list, long countryId) {
        if (list != null && list.size() > 0) {
            // Existing rows for the country are deleted first, so the new list replaces the old
            // themes instead of merging with them. Rows saved here carry the flag false, which
            // sets them apart from bundled defaults.
            DBTheme.deleteByCountry(countryId);
            ActiveAndroid.beginTransaction();
            try {
                for (Theme theme : list) {
                    String fgUrl = getFGUrl(theme);
                    String bgUrl = getBGUrl(theme);
                    if (TextUtils.isEmpty(fgUrl) || TextUtils.isEmpty(bgUrl)) {
                        continue;
                    }
                    DBTheme dbTheme = new DBTheme(theme, countryId, false);
                    dbTheme.save();
                }
                // The transaction is marked successful only after the loop completes. The finally
                // block always ends it, so if any save throws, the inserts are not committed.
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    public void updateThemes(long countryId) {
        updateThemes(countryId, -1);
    }

    /**
     * A negative type means all types. For example, a last update 30 hours ago is more than one
     * day, so the themes are fetched again; a last update 2 hours ago only sends the stored
     * themes' images through the cache again.
     */
    public void updateThemes(long countryId, int type) {
        long time = DBTheme.getLastUpdateTime(countryId);
        long now = System.currentTimeMillis();
        // refetch from the server when the data is older than one day or was never fetched
        if (now - time > TimesUtils.TIME_1_DAY || time == 0) {
            fetchThemes(countryId, type);
        }
        else {
            List<Theme> themes;
            // Any negative type reads all types, not only -1.
            if (type < 0) {
                themes = DBTheme.getThemes(countryId);
            }
            else {
                themes = DBTheme.getThemes(countryId, type);
            }

            if (themes != null && themes.size() > 0) {
                UpdateThemeResourceTask task = new UpdateThemeResourceTask(themes);
                task.execute();
            }
        }
    }
}
