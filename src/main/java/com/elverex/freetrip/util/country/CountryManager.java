/*
 * Keeps one shared instance that unpacks a bundled country resource zip and refreshes country data
 * from the server at most once a day. inflateDefaultCountry copies the raw zip into the disk cache
 * and unzips it into the "country" folder. updateCountry compares the stored update time with now,
 * sends the stored hot country ids as a GET request and also starts a rate fetch. When the
 * response arrives in onHttpRequestSuccess, the countries are saved in one database transaction, a
 * background thread caches their cover images, and the theme manager refreshes each country's
 * themes. displayCoverImage shows covers through the shared image loader under the same "country"
 * cache name.
 */
package com.elverex.freetrip.util.country;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.db.ActiveAndroid;
import com.elverex.freetrip.db.model.DBCountry;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.UPZipUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.cache.DiskCache;
import com.elverex.freetrip.util.theme.ThemeManager;
import com.up.freetrip.domain.metadata.Country;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CountryManager implements OnTaskFinishListener{

    private static final String TAG = CountryManager.class.getName();
    private static CountryManager mInstance;

    private static final String COUNTRYS_NAME = "countrys";

    private static final String COUNTRY_RESOURCE_NAME = "country_resource";

    /**
     * The constructor registers the bundled country zip under this key, and
     * inflateDefaultCountryResources looks the resource up by it.
     */
    private static final Integer KEY_COUNTRY = 801;

    private SparseIntArray mDefaultCountryResourceIds;

    /**
     * Tag sent with the country request in fetchCountry and compared with the flag in
     * onHttpRequestSuccess to pick out that response.
     */
    private static final Integer FLAG_UPDATE_COUNTRY = 805;

    private CountryManager() {

        mDefaultCountryResourceIds = new SparseIntArray();
        mDefaultCountryResourceIds.put(KEY_COUNTRY, R.raw.country_resource);
    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static CountryManager getInstance() {

        if (mInstance == null) {
            mInstance = new CountryManager();
        }
        return mInstance;
    }
    public boolean inflateDefaultCountry() {

        return inflateDefaultCountryResources();
    }

    public String getCoverUrl(Country c) {
        return c.getCoverUrl();
    }

    /**
     * Returns true only when the raw zip is copied and fully unzipped. A missing resource, a
     * failed copy or a null cache folder returns false without unzipping.
     */
    private boolean inflateDefaultCountryResources() {

        boolean result = false;

        Context context = FreeTripApp.getInstance();

        // SparseIntArray.get returns 0 for a key that is absent, and the check below treats 0 as
        // no bundled resource.
        int resId = mDefaultCountryResourceIds.get(KEY_COUNTRY);

        if (resId != 0) {

            String zipFileName = DiskCache.getInstance().getDiskCachePath(context, "country",
                    "country_resource.zip");
            
            // copy to local.(InputStream -> FileName)
            boolean bRet = FileUtils.copyFile(FreeTripApp.getInstance().getResources().openRawResource(resId), zipFileName);
            if (bRet) {
                
                String dstFolder = DiskCache.getInstance().getDiskCachePath(context, "country");
                if (dstFolder != null) {
                    
                    // unzip local country zip file.
                    File file = new File(zipFileName);
                    try {
                        UPZipUtils.unZipFile(file, dstFolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Once unzipping has been tried, the zip is deleted here on failure and
                        // below on success, so only the unpacked files stay in the cache folder.
                        file.delete();
                        
                        return result;
                    }
                    file.delete();
                    result = true;
                }
            }
        }

        return result;
    }

    ////////////// display image ///////////////////

    /**
     * 
     * @param url  URL symbol by server
     * @param view
     * @param dispOpt
     */
    public void displayCoverImage(String url, ImageView view, CachedImageLoader.DisplayOption dispOpt) {
    	
        // Uses the "country" cache name, the same one the cover prefetch in
        // UpdateCountryResourceTask writes to, after expanding the server-relative url to a full
        // one.
        CachedImageLoader.getInstance().displayImage("country", FileUtils.getFullUrl(url), view,
                dispOpt);

        LogUtils.Debug("joinUrl", FileUtils.getFullUrl(url));
    }

    ////////////// update ///////////////////
    
    private static final Long MAX_UPDATE_TIME = 24 * 60 * 60 * 1000L;

    /**
     * Fetches only when more than MAX_UPDATE_TIME has passed since the stored update time
     * (24*60*60*1000 = 86,400,000 ms). A gap of 90,000,000 ms starts both the country fetch and
     * the rate fetch; a gap of 80,000,000 ms only logs.
     */
    public void updateCountry(Context context) {

        long updateTime = DBCountry.getUpdateTime();

        long differ = System.currentTimeMillis() - updateTime;

        if (differ > MAX_UPDATE_TIME) {

            //1. update hot country pictures

            String strJsonIds = createParams();

            // strJsonIds is null when no hot country ids are stored, and the request then goes out
            // without the id parameter.
            fetchCountry(context, strJsonIds);

            //2.  update country rate;
            new RateUtils().fetchRate(context);
            
        } else {
            LogUtils.Debug("last update time is less one day ... ");
        }
    }

    private void fetchCountry(Context context, String strJsonIds) {

        LogUtils.Debug("begain ask the country info from server ... ");

        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, "/country/countrys/ids",
                context, FLAG_UPDATE_COUNTRY);

        if (!TextUtils.isEmpty(strJsonIds)) {
            task.addParam("jsonCountryIds", strJsonIds);
        }

        task.execute();
    }

    /**
     * Serializes the stored hot country ids with JsonUtils. A null or empty list returns null, so
     * fetchCountry leaves the parameter out.
     */
    private String createParams() {
    	
        String strJson = null;

        List<Long> list = DBCountry.getAllHotCountryIds();

        if ((list != null) && (list.size() > 0)) {
            strJson = JsonUtils.bean2json(list);
        }
        
        return strJson;
    }

    //////////////////////// interface ///////////////////////////////
    @Override
    public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {

        if (flag == FLAG_UPDATE_COUNTRY) {

            // String.valueOf turns a null message into the text "null", which is not empty and so
            // reaches the JSON parser.
            String jsonMsg = String.valueOf(message);
            if (!TextUtils.isEmpty(jsonMsg)) {
                
                Country[] countries = JsonUtils.json2bean(jsonMsg, Country[].class);
                
                // save countrys into sqlite. 
                if ((countries != null) && (countries.length > 0)) {
                    
                	List<Country> listCountry = ArrayUtil.getArrayList(countries);
                    // Countries are saved before the image thread starts, and both steps work on
                    // the same list.
                    saveCountries(listCountry);
                    
                    UpdateCountryResourceTask task = new UpdateCountryResourceTask(listCountry);
                    task.excute();

                    // update the themes of each country
                    for (Country country : listCountry) {
                        // Themes are refreshed for every returned country, including those that
                        // saveCountries skipped because they had no cover URL.
                        ThemeManager.getInstance().updateThemes(country.getCountryId());
                    }
                }
            }
        }
    }

    /**
     * Failed requests are not handled here: nothing is saved, logged or retried.
     */
    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
    }

    /**
     * For each country with a cover URL, deletes its row by id and saves a new one. A country
     * without a cover URL is neither deleted nor saved, so any existing row for it stays
     * unchanged.
     */
    private void saveCountries(List<Country> countries) {

        if ((countries == null) || (countries.size() < 1)) {
            return;
        }

        LogUtils.Debug("save countyies ... ");
        
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < countries.size(); i++) {

                Country country = countries.get(i);
                
                String coverUrl = country.getCoverUrl();
                
                if (!TextUtils.isEmpty(coverUrl)) { // if url is valid. save it into database.  

                    DBCountry.deleteById(country.getCountryId());

                    DBCountry dbCountry = new DBCountry(country);
                    dbCountry.save();
                }
            }
            LogUtils.Debug("success ... ");
            // Reached only when every delete and save succeeded. An exception skips this mark, so
            // endTransaction in the finally block ends the transaction without it being marked
            // successful.
            ActiveAndroid.setTransactionSuccessful();
            
        } catch (Exception e) {
            LogUtils.Error("update save country exception" + e.getLocalizedMessage());
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
