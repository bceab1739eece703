/*
 * Supplies the grid's themes by requesting the themes of the city whose id is in the intent. The
 * id must be read before the base onCreate runs, because that call reaches getThemeDatas. Each
 * response goes to the base handler first. This class then parses only replies with its own flag,
 * 101.
 */
package com.elverex.freetrip.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.metadata.Theme;

public class LineHelperMorePlaceActivityByCityId extends LineHelperMorePlaceActivity {

    public static final String KEY_CITY_ID = "_keyCityId";
    private static final int FLAG_GET_SPEMCEl_THEMES = 101;
    private long cityId;

    @Override
    public void getThemeDatas() {
        mLoadingView.show();
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/theme/themes/city", mContext, FLAG_GET_SPEMCEl_THEMES);
        task.addParam("cityId", cityId);
        task.addParam("type", 1001);
        task.addParam("start", 0);
        task.addParam("count", -1);
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the base onCreate calls getThemeDatas, which sends
        // cityId. A missing extra gives 0.
        cityId = getIntent().getLongExtra(KEY_CITY_ID, 0L);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onHttpRequestSuccess(int httpCode, int code, Object message, Object flag) {
        // Calling super first lets theme-spot replies still open the detail screen.
        super.onHttpRequestSuccess(httpCode, code, message, flag);
        mLoadingView.dismiss();
        String msg = (String) message;
        int requestFlag = (int) flag;
        if (requestFlag == FLAG_GET_SPEMCEl_THEMES) {
            if (!TextUtils.isEmpty(msg)) {
                Theme[] themes = JsonUtils.json2bean(msg, Theme[].class);
                // setDataList ignores a null or empty result, so an unparsable reply leaves the
                // grid unchanged.
                setDataList(themes);
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
        super.onHttpRequestFailed(httpCode, code, message, flag);
        mLoadingView.dismiss();
    }

    @Override
    public void onClickHeadLeft() {
        // The title's left button behaves like the system back button.
        onBackPressed();
    }

    @Override
    public void onClickRight() {

    }
}
