/*
 * Shows the link of an Activity passed in the Intent in the inherited web page screen, titled with
 * the activity's name, with a share button on the right of the title bar. The base onCreate calls
 * the overridden getIntents before any view exists, so getIntents only sets mActivity and mUrl.
 * The title and dialog changes come after super.onCreate returns.
 */
package com.elverex.freetrip.activity.item;

import android.content.Intent;
import android.os.Bundle;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.share.ShareBannerActivity;
import com.up.freetrip.domain.activity.Activity;

/**
 * Banner的分享界面
 * 上边标签头,中间的是webView,标签头右侧按钮进入分享
 */
public class BannerShareWebViewActivity extends BookingTicketActivity {

    public static final String KEY_ACTIVITYS = "keyActivity" ;
    protected Activity mActivity ;
    private static final String STAT_NAME = "热卖活动专栏";

    @Override
    public void getIntents() {
        Intent intent = getIntent() ;
        if (intent != null){
            mActivity = (Activity) intent.getSerializableExtra(KEY_ACTIVITYS);
            // If the extra is missing, mActivity and mUrl stay unset and the title is left
            // unchanged.
            if (mActivity != null) mUrl = mActivity.getLink() ;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mActivity != null) {
            String actName = mActivity.getActivityName() ;
            mTitleView.setMiddleText(actName);
            mTitleView.setRightImage(R.drawable.btn_share_red) ;
            // The base getIntents is not called here, so type is null and showDialogLoading has
            // shown an animation dialog; it is closed at once.
            mWaitingDialog.dismiss() ;
        }
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onClickRight() {
        if(mActivity != null ){
            Intent intent = new Intent() ;
            intent.setClass(this.mContext , ShareBannerActivity.class);
            // The whole Activity object is passed under "keyBanner", not the key this class reads
            // it with.
            intent.putExtra("keyBanner", mActivity);
            startActivity(intent);
        }
    }
}
