/*
 * Downloads currency rates and serves them per city id. fetchRate stores the context and starts a
 * GET of /country/rates with this object as listener; a successful response is parsed as a Rate
 * array and replaces every DBRate row. The static getters look in process-wide ArrayMaps first and
 * fall back to DBRate, caching what the database returns; saveToLocal does not clear these maps,
 * so values cached before a download keep being served.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.elverex.freetrip.db.ActiveAndroid;
import com.elverex.freetrip.db.model.DBRate;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Rate;
import com.up.freetrip.domain.poi.Spot;

public class RateUtils implements OnTaskFinishListener {

    private Context mContext;
    public final static String TAG = "RateUtils";

    /**
     * Static, so shared by all instances for the life of the process; each map holds one field of
     * a city's rate keyed by city id.
     */
    private static ArrayMap<Long, Float> mCacheValue = new ArrayMap<Long, Float>();
    private static ArrayMap<Long, Rate> mCacheRate = new ArrayMap<Long, Rate>();
    private static ArrayMap<Long, String> mCacheSymbol = new ArrayMap<Long, String>();
    private static ArrayMap<Long, String> mCacheName = new ArrayMap<Long, String>();

    private final static String RATE_TIME_KEY = "lastSyncTime";
    private final static int FLAG_RATE = 1;

    /**
     * 同步间隔：24小时
     */
    private final static long LIMIT_TIME = 1000 * 60 * 60 * 24L;

    /**
     * Returns -1 when no sync time has been stored; both sync-time helpers read mContext, which
     * only fetchRate sets.
     */
    private long getLastSyncTime() {
        return getSharedPreferences().getLong(RATE_TIME_KEY, -1);
    }

    private void setSyncTime() {
        getSharedPreferences().edit().putLong(RATE_TIME_KEY, System.currentTimeMillis()).commit();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("rate_synchronized_time", Context.MODE_PRIVATE);
    }

    /**
     * 获取汇率
     */
    public void fetchRate(Context context) {
        mContext = context;

        LogUtils.Debug(TAG, "update rate");

        HttpDataTask hTask = new HttpDataTask(HttpConnection.HttpMethod.GET, this, "/country/rates", context, FLAG_RATE);
        hTask.setOnTaskFinishListener(this);
        hTask.execute();
    }

    @Override
    public void onHttpRequestSuccess(int requestCode, int total, Object resp, Object flag) {

        // flag carries the FLAG_RATE passed to HttpDataTask; only that flag is handled, and an
        // empty body or a null or empty parsed array leaves the stored rates untouched.
        int flagValue = (Integer) flag;
        if (flagValue == FLAG_RATE) {
            LogUtils.Debug(TAG, "flag---rate");

            String info = (String) resp;
            if (null == info || 0 >= info.length()) {
                return;
            }

            Rate[] rates = JsonUtils.json2bean(info, Rate[].class);
            if (null == rates || rates.length <= 0) {
                return;
            }

            LogUtils.Debug(TAG, "" + rates.length);

            saveToLocal(rates);

        }

    }

    @Override
    public void onHttpRequestFailed(int requestCode, int total, Object resp, Object obj) {
    }


    /**
     * 保存到本地数据库
     *
     * @param rates
     */
    private void saveToLocal(Rate[] rates) {
        LogUtils.Debug(TAG, "saveToLocal");
        // Old rows are deleted before the transaction begins; the new rows are saved inside it,
        // setTransactionSuccessful runs only after every save, and endTransaction runs in finally
        // whether saving succeeded or threw.
        try {
            //each update need to delete old data first
            DBRate.deleteAll();
            //add new datas;
            ActiveAndroid.beginTransaction();

            for (Rate rate : rates) {
                DBRate dbRate = new DBRate(rate);
                dbRate.save();
            }
            LogUtils.Debug(TAG, "save rate to local is success...");
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.Error(TAG, "save detail rate to localhost database fail, and the exception is :"
                    + e.getMessage());
            return;
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public static float getRateValueByCityId(long cityId) {
        Float val = mCacheValue.get(cityId);
        // A missing or non-positive cached value triggers a fresh DBRate lookup, so only positive
        // values are served from the cache.
        if (null == val || val <= 0.0f) {
            val = DBRate.getVal(cityId);
            mCacheValue.put(cityId, val);
        }
        return val;
    }

    public static String getRateNameByCityId(long cityId) {
        String name = mCacheName.get(cityId);
        // A null or empty cached name is looked up again on each call; symbols below follow the
        // same rule.
        if (TextUtils.isEmpty(name)) {
            name = DBRate.getRateName(cityId);
            mCacheName.put(cityId, name);
        }
        return name;
    }

    public static String getRateSymbolByCityId(long cityId) {
        String symoble = mCacheSymbol.get(cityId);
        if (TextUtils.isEmpty(symoble)) {
            symoble = DBRate.getRateSymbol(cityId);
            mCacheSymbol.put(cityId, symoble);
        }
        return symoble;
    }

    public static Rate getRate(long cityId) {

        Rate rate = mCacheRate.get(cityId);

        // ArrayMap.get returns null both for an absent key and for a stored null, so a city with
        // no rate in DBRate is queried every time.
        if (null == rate) {
            rate = DBRate.getRate(cityId);
            mCacheRate.put(cityId, rate);
        }

        return rate;
    }

    /**
     * 获取地点的汇率，如果没有匹配，返回-1
     *
     * @param spot
     * @return
     */
    public static float getRate(Spot spot) {
        // -1 marks a missing spot or city; otherwise the value comes through getRateValueByCityId
        // and its database fallback.
        if (null != spot) {
            City city = spot.getCity();
            if (null != city) {
                return getRateValueByCityId(city.getCityId());
            }
        }
        return -1;
    }


}
