/*
 * Shows a help screen with two tappable rows, each of which opens the phone dialer with a number
 * taken from a string resource. onCreate inflates the layout and findViews wires the header and
 * both rows to this activity. onClick then maps the clicked row's id to the matching resource and
 * passes it to callNumber.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.headeritem.HeadItem;

public class HelpPhoneActivity extends NTActivity implements
		View.OnClickListener {
	/**
	 * Page name returned by getStatPageName for statistics reporting.
	 */
	private static final String STAT_NAME = "途中帮助-求助电话";
	
	private RelativeLayout  mHelpPhoneThailand,mHelpPhoneChina;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_phone);
		findViews();
	}

	private void findViews() {
		mHeadItem = (HeadItem) findViewById(R.id.helpPhoneHead);
		mHeadItem.setMiddleAndBack(getResources().getString(
				R.string.help_help_phone));
		mHeadItem.setOnHeadItemClickListener(this);
		
		mHelpPhoneThailand = (RelativeLayout) findViewById(R.id.helpPhoneThailand);
		mHelpPhoneChina = (RelativeLayout) findViewById(R.id.helpPhoneChina);
		
		mHelpPhoneThailand.setOnClickListener(this);
		mHelpPhoneChina.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row id picks its own number resource; a click on any other view falls through and
		// does nothing.
		case R.id.helpPhoneThailand:
			callNumber(R.string.help_phone_thiland_phone);
			break;

		case R.id.helpPhoneChina:
			callNumber(R.string.help_phone_china_phone);
			break;
		}
	}
	
	/**
	 * 打开拨号界面，号码取自给定的字符串资源
	 * @param resId 电话号码的字符串资源
	 */
	private void callNumber(int resId) {
		Uri uri = Uri.parse("tel://" + getString(resId));
		Intent intent = new Intent("android.intent.action.DIAL", uri);
		startActivity(intent);
	}
	
	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
}
