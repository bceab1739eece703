/*
 * Shares an Activity passed in the intent to WeChat using the Activity's own link and banner, with
 * no server round trip. onCreate reads the Activity before calling super.onCreate, because the
 * base class caches the share title and texts from the getters below during its own onCreate. When
 * a target is picked, getShareUrl hides the progress bar, passes the link and full banner URL to
 * handShare and closes the screen. The HTTP callbacks do nothing here.
 */
package com.elverex.freetrip.activity.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.up.freetrip.domain.activity.Activity;

public class ShareBannerActivity extends ShareBaseAct {

    public static final String KEY_URL_BANNER = "keyBanner";
    private static final String STAT_NAME = "活动分享";

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = (Activity) getIntent().getSerializableExtra(KEY_URL_BANNER);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected String getShareViewTitle() {
    	return "活动分享至...";
    }

    @Override
    public void getShareUrl() {
        mProgressBar.setVisibility(View.GONE);

        String link = mActivity.getLink();
        String coverUrl = mActivity.getBanner();

        // handShare sends to WeChat chat or Moments depending on btnType, which the base class set
        // when the button was tapped.
        handShare(link, FileUtils.getFullUrl(coverUrl), FLAG_SHARE_BANNER);
        finish();
    }

    @Override
    public String getShareTitle() {
        // Falls back to the generic share_title string when there is no Activity or its name is
        // empty; getShareFriendTextInfo uses the same rule for the Moments text.
        return ((mActivity != null) && !TextUtils.isEmpty(mActivity.getActivityName())) ? mActivity
                .getActivityName() : getResources().getString(
                R.string.share_title);
    }

    @Override
    public String getShareTextInfo() {
        return getResources().getString(R.string.share_bannner_wechat);
    }

    @Override
    public String getShareFriendTextInfo() {
        return ((mActivity != null) && !TextUtils.isEmpty(mActivity.getActivityName())) ? mActivity
                .getActivityName() : getResources().getString(
                R.string.share_title);
    }

    @Override
    public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
        // NO OP
    }

    @Override
    public void onHttpRequestFailed(int what, int code, Object message, Object flag) {
        // NO OP
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

}
