/*
 * Shows a promotional activity's link in the booking web page and lets the user share it. The
 * parent's onCreate calls getIntents first, which takes the Activity extra and uses its link as
 * mUrl. After the parent setup, onCreate puts the activity name in the title, adds a share button
 * and dismisses the loading dialog. Tapping that button sends the same object to
 * ShareBannerActivity.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.share.ShareBannerActivity;
import com.up.freetrip.domain.activity.Activity;

/**
 * Class description: 热卖活动专栏客户端显示
 */
public class BannerShareWebViewActivity extends BookingTicketActivity
{

	public static final String KEY_ACTIVITYS = "keyActivity";

	private static final String STAT_NAME = "热卖活动专栏";

	protected Activity mActivity;

	@Override
	public void getIntents()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// This override does not call the parent's getIntents, so when the extra is missing
			// mUrl stays at its default null.
			this.mActivity = (Activity) intent.getSerializableExtra(KEY_ACTIVITYS);
			if (this.mActivity != null)
				this.mUrl = mActivity.getLink();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (this.mActivity != null)
		{
			String actName = mActivity.getActivityName();
			mTitleView.setMiddleText(actName);
			mTitleView.setRightImage(R.drawable.btn_share_red);
			// mIsShowedDialog is still false here, so MWebViewClient.onPageStarted can show this
			// dialog once more.
			mWaitingDialog.dismiss();
		}
	}

	@Override
	public String getStatPageName()
	{
		return STAT_NAME;
	}

	@Override
	public void onClickRight()
	{
		if (this.mActivity != null)
		{
			Intent intent = new Intent();
			intent.setClass(mContext, ShareBannerActivity.class);
			intent.putExtra("keyBanner", mActivity);
			startActivity(intent);
		}
	}
}
