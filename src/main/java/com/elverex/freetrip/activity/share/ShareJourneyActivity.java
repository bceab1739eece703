/*
 * Shares a journey whose JSON a caller must place in the static mJourneyJsonStr before starting
 * this screen. On a target tap, getShareUrl parses that JSON, sends a statistics report, gives the
 * journey a UUID if it has none, and replaces its routes, themes and cities with the lists
 * returned by RouteUtils, ThemeUtils and CityUtils. The journey is then PUT to
 * /journey/journey/share/v14, and the response body becomes the link passed to handShare with the
 * cover image before the screen closes. A failed request only hides the progress bar and shows a
 * toast.
 */
package com.elverex.freetrip.activity.share;

import android.text.TextUtils;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.util.CityUtils;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.theme.ThemeUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.List;
import java.util.UUID;

public class ShareJourneyActivity extends ShareBaseAct {

    /**
     * Passed to HttpDataTask and echoed back as flag in onHttpRequestSuccess to recognise this
     * request.
     */
    public static final int FLAG_SHARE_URL_RESULT = 1000;
    public static final String AUTO_SHARE_TYPE = "autoShareType";
    private static final String SHAREPOI = "行程分享页面";

    /**
     * Static, so the value is shared by all instances and outlives this screen.
     */
    public static String mJourneyJsonStr;
    protected Journey mJourney;
    protected String mJourneyStr;

    @Override
    public String getStatPageName() {
        return SHAREPOI;
    }

    @Override
    protected String getShareViewTitle() {
    	return "行程分享至...";
    }
    
    private void getShareJourneyUrl() {
        mJourneyStr = mJourneyJsonStr;
        mJourney = JsonUtils.json2bean(mJourneyStr, Journey.class);
        // The report is sent before the null check, so it is counted even when the JSON does not
        // parse, in which case no request is made.
        StatisticUtils.getInstance().sendReport(Statistics.FN_JOURNEY_SHARE,
                mContext);
        if (mJourney != null) {
            String strUUID = mJourney.getUuId();
            if (TextUtils.isEmpty(strUUID)) {
                // A random UUID is assigned only when the journey has none or it is empty.
                mJourney.setUuId(UUID.randomUUID().toString());
            }

            getJourneySummary();

            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.PUT,
                    "/journey/journey/share/v14", mContext,
                    FLAG_SHARE_URL_RESULT);
            task.setOnTaskFinishListener(this);
            task.addParam("jsonJourney", JsonUtils.bean2json(mJourney));
            task.execute();
        }
    }

    @Override
    public void onHttpRequestSuccess(int what, int code, Object message,
                                     Object flag) {
        // An empty response skips sharing, yet the screen still closes below.
        String msg = (String) message;
        if (!TextUtils.isEmpty(msg)) {
            switch ((Integer) flag) {
                case FLAG_SHARE_URL_RESULT:
                    String picUrl = mJourney.getCoverUrl();
                    String fullUrl = null;
                    if (!TextUtils.isEmpty(picUrl)) {
                        fullUrl = FileUtils.getFullUrl(picUrl);
                    }
                    // Replaces the generic title cached in initViews with the journey name when
                    // one exists.
                    if (mJourney.getJourneyName() != null) {
                        mShareTitle = mJourney.getJourneyName();
                    }
                    // FLAG_SHARE_JOURNEY makes the base class prefer the cached cover file over
                    // fullUrl when external storage is mounted.
                    handShare(msg, fullUrl, ShareBaseAct.FLAG_SHARE_JOURNEY);
                    break;
            }
        }
        mProgressBar.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message,
                                    Object flag) {
        // The screen stays open so the user can tap a target again.
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.toastDetails(mContext,
                getResources().getString(R.string.share_url_failed));
    }

    private void getJourneySummary() {
        List<Route> routes = RouteUtils
                .getRouteSpotpoiId(mJourney.getRoutes());

        mJourney.setRoutes(routes);
        List<Theme> themes = ThemeUtils.getThemeIdList(mJourney.getThemes());

        mJourney.setThemes(themes);
        List<City> cities = CityUtils.getCitiesListId(mJourney.getCities());

        mJourney.setCities(cities);

    }

    @Override
    public void getShareUrl() {
        getShareJourneyUrl();
    }

    @Override
    public String getShareTitle() {
        return getResources().getString(R.string.share_title);
    }

    @Override
    public String getShareTextInfo() {
        return getResources().getString(R.string.share_text);
    }

    @Override
    public String getShareFriendTextInfo() {
        // Called from initViews during onCreate, so this is where mJourney is first parsed; a null
        // parse falls back to the generic share_text.
        mJourneyStr = mJourneyJsonStr;
        mJourney = JsonUtils.json2bean(mJourneyStr, Journey.class);
        if (mJourney == null) {
            return getShareTextInfo();
        }
        return "我们出国玩耍的行程《" + mJourney.getJourneyName() + "》都安排好了，快来看看吧";
    }
}
