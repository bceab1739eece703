/*
 * Shares a spot passed as the serializable extra KEY_POI, which onCreate reads before
 * super.onCreate so the text getters can use it. On a target tap, getShareUrl GETs
 * /spot/spot/share with the spot id. A non-empty response body becomes the link; the spot's title
 * replaces the cached title, its cover path is expanded to a full URL, handShare sends it and the
 * screen closes. A failed request hides the progress bar, logs the code, shows a toast and leaves
 * the screen open for another try.
 */
package com.elverex.freetrip.activity.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.up.freetrip.domain.poi.Spot;

public class SharePOIActivity extends ShareBaseAct {

    /**
     * Passed to HttpDataTask and echoed back as flag to recognise the share-URL response.
     */
    private static final int FLAG_SHARE_POI_URL = 0x3F65;
    private static final String STAT_NAME = "POI分享";
    public static final String KEY_POI = "share_key_poi";


    private Spot mShareSpot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mShareSpot = (Spot) getIntent().getSerializableExtra(KEY_POI);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    protected String getShareViewTitle() {
    	return "地点分享至...";
    }
    
    @Override
    public void onHttpRequestSuccess(int what, int code, Object message,
                                     Object flag) {
        String msg = (String) message;
        if (!TextUtils.isEmpty(msg)) {
            if (FLAG_SHARE_POI_URL == (Integer) flag) {
                String picUrl = mShareSpot.getCoverUrl();
                String fullUrl = null;
                if (!TextUtils.isEmpty(picUrl)) {
                    fullUrl = FileUtils.getFullUrl(picUrl);
                }
                // Uses the raw title, while the share texts below use SpotUtils.getSpotTitle.
                mShareTitle = mShareSpot.getTitle();
                handShare(msg, fullUrl, ShareBaseAct.FLAG_SHARE_POI);
            }
        }
        mProgressBar.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message,
                                    Object flag) {
        mProgressBar.setVisibility(View.GONE);
        LogUtils.Debug("Tag", "code=" + code);
        ToastUtils.toastDetails(mContext,
                getResources().getString(R.string.share_url_failed));
    }

    @Override
    public void getShareUrl() {
        // Without a spot no request is made, so neither HTTP callback runs.
        if (mShareSpot != null) {
            // This constructor receives the listener directly instead of through
            // setOnTaskFinishListener.
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this,
                    "/spot/spot/share", mContext,
                    FLAG_SHARE_POI_URL);
            task.addParam("spotId", mShareSpot.getPoiId());
            task.execute();
        }
    }

    @Override
    public String getShareTitle() {
        return getResources().getString(R.string.share_title);
    }

    @Override
    public String getShareTextInfo() {
        // The same recommendation text is used for chat and Moments; it is empty when no spot was
        // passed.
        return mShareSpot != null ? (SpotUtils.getSpotTitle(mShareSpot) + " 这个地方不错哦，推荐给你!") : "";
    }

    @Override
    public String getShareFriendTextInfo() {
        return mShareSpot != null ? (SpotUtils.getSpotTitle(mShareSpot) + " 这个地方不错哦，推荐给你!") : "";
    }
}
