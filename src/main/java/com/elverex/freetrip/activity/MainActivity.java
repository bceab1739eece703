/*
 * Hosts the app's four main tabs, starts the push service and handles back presses. findView
 * builds a TabHost whose four tabs have blank indicators and are selected through four
 * RadioButtons. onCheckChanged is the one place that checks a single button, unchecks the others
 * and switches the tab; getIntentData, onResume and the click handlers all go through it.
 * mPreIndex keeps the selected tab across these calls, and the static mInstance exposes the
 * resumed activity until it is destroyed.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.push.PushMessageManager;
import com.elverex.freetrip.util.ActivityUtils;
import com.elverex.freetrip.util.HighPraiseUtils;
import com.elverex.freetrip.util.IntentUtils;
import com.elverex.freetrip.util.VersionUtils;
import com.up.freetrip.domain.push.PushMessage;

public class MainActivity extends NTActivity implements View.OnClickListener {

	private static final String STAT_NAME = "主界面";
	public static final int TAB_IDX_MAKE_JOURNEY = 0;
	public static final int TAB_IDX_HOT_SALE = 1;
	public static final int TAB_IDX_LINE_HELP = 2;
	public static final int TAB_IDX_ME = 3;
	public static final String PREINDEX = "mPreIndex";
	public static final String KEY_PUSH_BUNDLE = "keyPushBundle";
	/**
	 * The order of these resources fixes the tab order and matches the TAB_IDX constants, since
	 * mTags is filled from it index by index.
	 */
	private static final int[] mTabNavis = { R.string.main_tab_make_journey, R.string.main_tab_hot_sale, R.string.main_tab_online_help,
			R.string.main_tab_me_journey };
	private String mTags[];
	private TabHost mTabHost;

	private RadioButton mftUserJourney, mftHotSale, mftLineHelp, mftMeJourney;
	private int mPreIndex = TAB_IDX_MAKE_JOURNEY;
	private long lastClickTime = 0;
	protected PushMessage mPushMessage;

	/**
	 * Set in onResume and cleared in onDestroy, so getInstance returns null before the first
	 * resume and after destruction.
	 */
	private static MainActivity mInstance = null;

	public static MainActivity getInstance() {
		return mInstance;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mInstance = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService();
		setContentView(R.layout.activity_main);

		VersionUtils.getInstance().setContext(mContext).checkVersion();
		HighPraiseUtils.getInstance().setContext(mContext).showHighPraiseDialog();

		PushMessageManager pushMessageManager = PushMessageManager.getInstance();
		pushMessageManager.startPush();
		pushMessageManager.setAcceptTime(7, 0, 23, 30);

		// findView must run before getIntentData, which indexes mTags and switches mTabHost.
		findView();// 初始化控件
		getIntentData(getIntent());
	}

	private void startService() {
		try {
			// The push service class is looked up by name; if it is absent the exception is
			// printed and creation continues without starting it.
			Class<?> clz = Class.forName("com.baidu.android.pushservice.PushService");
			Intent intent = new Intent(this, clz);

			intent = IntentUtils.createExplicitFromImplicitIntent(this, intent);

			startService(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent delivered to an existing instance reselects the tab the same way as at
		// creation.
		getIntentData(intent);
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		Resources resources = getResources();
		mTags = new String[mTabNavis.length];
		for (int i = 0; i < mTags.length; i++) {
			mTags[i] = resources.getString(mTabNavis[i]);
		}

		mftLineHelp = (RadioButton) findViewById(R.id.rbOnlineHelp);
		mftLineHelp.setOnClickListener(this);
		mftHotSale = (RadioButton) findViewById(R.id.rbHotSale);
		mftHotSale.setOnClickListener(this);
		mftUserJourney = (RadioButton) findViewById(R.id.rbUserJourney);
		mftUserJourney.setOnClickListener(this);
		mftMeJourney = (RadioButton) findViewById(R.id.rbMeJourney);
		mftMeJourney.setOnClickListener(this);

		mTabHost = (TabHost) findViewById(R.id.tabhost);
		mTabHost.setup();

		TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		tabWidget.setDividerDrawable(null);

		// Indicators are empty views because the RadioButtons act as the tab bar; each tab's tag
		// is the matching resource string.
		mTabHost.addTab(mTabHost.newTabSpec(mTags[0]).setIndicator(new View(this)).setContent(R.id.makeJourneyFragment));
		mTabHost.addTab(mTabHost.newTabSpec(mTags[1]).setIndicator(new View(this)).setContent(R.id.hotSaleFragment));
		mTabHost.addTab(mTabHost.newTabSpec(mTags[2]).setIndicator(new View(this)).setContent(R.id.linehelpFragment));
		mTabHost.addTab(mTabHost.newTabSpec(mTags[3]).setIndicator(new View(this)).setContent(R.id.meJourneyFragment));
	}

	public void getIntentData(Intent intent) {
		if (intent != null) {
			// PREINDEX must be 0 to 3, since any other value indexes past mTags; with no extra,
			// the journey-making tab is chosen.
			mPreIndex = intent.getIntExtra(PREINDEX, TAB_IDX_MAKE_JOURNEY);
		}
		mTabHost.setCurrentTabByTag(mTags[mPreIndex]);
		mTabHost.setCurrentTab(mPreIndex);
		onCheckChanged(mPreIndex);
	}

	/**
	 * Example: checkedIdx 2 checks only the line-help button, stores 2 in mPreIndex and shows the
	 * third tab.
	 */
	public void onCheckChanged(int checkedIdx) {
		switch (checkedIdx) {
		case TAB_IDX_MAKE_JOURNEY:
			mftLineHelp.setChecked(false);
			mftUserJourney.setChecked(true);
			mftHotSale.setChecked(false);
			mftMeJourney.setChecked(false);
			break;
		case TAB_IDX_HOT_SALE:
			 mftLineHelp.setChecked(false); 
			 mftUserJourney.setChecked(false); 
			 mftHotSale.setChecked(true);
			 mftMeJourney.setChecked(false);
			break;
		case TAB_IDX_LINE_HELP:
			mftLineHelp.setChecked(true);
			mftUserJourney.setChecked(false);
			mftHotSale.setChecked(false);
			mftMeJourney.setChecked(false);
			break;
		case TAB_IDX_ME:
			mftLineHelp.setChecked(false);
			mftUserJourney.setChecked(false);
			mftHotSale.setChecked(false);
			mftMeJourney.setChecked(true);
			break;
		default:
			break;
		}
		mPreIndex = checkedIdx;
		mTabHost.setCurrentTab(checkedIdx);
		mTabHost.setCurrentTabByTag(mTags[checkedIdx]);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the buttons and tab back in line with mPreIndex each time the screen returns to
		// the front.
		onCheckChanged(mPreIndex);
		mInstance = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		mPushMessage = null;
	}

	@Override
	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.rbUserJourney:
			clickUserJourney();
			break;
		case R.id.rbHotSale:
			clickHotSale();
			break;
		case R.id.rbOnlineHelp:
			clickLineHelp();
			break;
		case R.id.rbMeJourney:
			clickMeJourney();
			break;
		default:
			break;
		}
	}

	private void clickUserJourney() {
		// Tapping the tab that is already selected does nothing.
		if (mTabHost.getCurrentTab() != TAB_IDX_MAKE_JOURNEY) {
			onCheckChanged(TAB_IDX_MAKE_JOURNEY);
		}
	}

	private void clickLineHelp() {
		if (mTabHost.getCurrentTab() != TAB_IDX_LINE_HELP) {
			onCheckChanged(TAB_IDX_LINE_HELP);
		}
	}

	private void clickHotSale() {
		if (mTabHost.getCurrentTab() != TAB_IDX_HOT_SALE) {
			onCheckChanged(TAB_IDX_HOT_SALE);
		}
	}

	private void clickMeJourney() {
		if (mTabHost.getCurrentTab() != TAB_IDX_ME) {
			onCheckChanged(TAB_IDX_ME);
		}
	}

	@Override
	public void onBack() {
		// Each press pops one fragment from the back stack while any remain; the exit logic runs
		// only when the stack is empty.
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		if (count > 0) {
			fm.popBackStackImmediate();
		} else {
			long time = System.currentTimeMillis();
			// Example: a press at 10000 ms after one at 8000 ms comes 2000 ms later and only shows
			// the toast, while a press at 11000 ms follows by 1000 ms and closes all activities.
			// Every press records its time, so a slow third press warns again.
			if (time - lastClickTime > 1500) {
				Toast.makeText(this, getResources().getString(R.string.double_click_exit), Toast.LENGTH_SHORT).show();
			} else {
				ActivityUtils.getInstance().CloseAll();
			}
			lastClickTime = time;
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
}
