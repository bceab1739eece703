/*
 * Shows one journey in a non-swiping pager of detail, edit and booking pages, with the edit page
 * only when the screen is not entered as a recommended journey. The journey comes from the local
 * cache, from the static mJourney set by the previous screen, or from the network through
 * TripManager. Intent extras set the entry type, start page, themes, departure city and date. The
 * type then decides which tabs exist, which header icon shows, and how the back and share/collect
 * buttons behave. The edit fragment reports changes through journeyIsEdit, setting the flags that
 * back handling reads before saving or prompting through NTDialog.
 */
package com.elverex.freetrip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.JourneyAllPagerAdaper;
import com.elverex.freetrip.db.ActiveAndroid;
import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.model.DBJourney;
import com.elverex.freetrip.db.elverex.model.UserJourney;
import com.elverex.freetrip.fragment.JourneyBookingFragment;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.fragment.JourneyEditFragment;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.route.TripLoader;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.view.AnimationLoadingView;
import com.elverex.freetrip.view.ViewPagerNoScroll;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class JourneyAllActivity extends NTActivity implements TripLoader.OnJourneyLoadListener, 
		NTDialog.AlertDialogListener, View.OnClickListener, JourneyEditFragment.JourneyIsEditLisienter {
	private static final String TAG = "JourneyAllActivity";

	// Extra keys read in initViewData; KEY_JOURNEY_ID, KEY_IN_TYPE and KEY_PAGER_INDEX fall back
	// to -1, TYPE_RECOMMEND and 0 when absent.
	public static final String KEY_JOURNEY_ID = "journey_id";
	public static final String KEY_IN_TYPE = "in_type";
	public static final String KEY_DEP_DATE = "depDate";
	public static final String KEY_THEMES = "themes";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_PAGER_INDEX = "keyPagerIndex";
	public static final String KEY_ISFRIST_MAKEJOURNEY = "makeJourney";

	// Entry types that decide tabs and button behaviour; mInType defaults to TYPE_RECOMMEND.
	public static final int TYPE_PERSENAL = 0;// 个人中心行程
	public static final int TYPE_RECOMMEND = 1;// 推荐行程
	public static final int TYPE_MAKE = 2;// 组合行程

	public static final int STATE_DEL = 2000;// 删除
	public static final int STATE_ADD = 2001;// 增加
	public static final int STATE_REPLACE = 2002;// 替换
	public static final int STATE_REPLACE_AIR = 2003;// 替换飞机/火车


	private static final String STAT_NAME = "行程详情";
	// Set only by the header back button, so onOK and onCancel can tell a leave prompt apart from
	// the informational dialogs.
	private boolean misBackBtn = false;
	public boolean mIsEdit = false;//行程是否修改过
	private boolean mIsChangedJourney = false;//行程是否增加或减少

	public long mJourneyId;
	public TripManager mTripManager;
	private AnimationLoadingView mLoadingView;
	private ViewPagerNoScroll mViewPager;
	// Static hand-over used when no positive journey id arrives; onNewIntent also takes the
	// departure city from it.
	public static Journey mJourney;//上一页传递
	public City mDepCity;// 上一个页面传过来的出发城市
	public List<Theme> mThemes = new ArrayList<Theme>();// 组合行程选择的主题
	public long mDepDate;// 行程的出发日期
	public int mInType = TYPE_RECOMMEND;

	private View btnDetail, btnEdit, btnBooking;
	private LinearLayout layoutEdit;// 显示行程导航的布局
	// views and textViews are parallel lists indexed by tab position, holding two entries for
	// recommended journeys and three otherwise, in the same order as mListFragment.
	private List<View> views;// 显示行程导航的下划线
	private List<View> textViews;// 行程导航的文字

	private List<Fragment> mListFragment = null;
	private JourneyAllPagerAdaper mAdaper = null;
	private int mPagerIndex = 0;
	private NTDialog mNTAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey_all);
		initViewData();
	}

	private void initViewData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bdl = intent.getExtras();
			// -1 means no id, which sends the code below to the static mJourney branch instead of
			// the cache or network.
			mJourneyId = bdl.getLong(KEY_JOURNEY_ID, -1);
			mInType = bdl.getInt(KEY_IN_TYPE, TYPE_RECOMMEND);
			if (bdl.containsKey(KEY_PAGER_INDEX))
				mPagerIndex = bdl.getInt(KEY_PAGER_INDEX, 0);

			// Must run after mInType is read, because findViews builds the tabs and fragments from
			// it.
			findViews();
			if (bdl.containsKey(KEY_THEMES))
				mThemes = (List<Theme>) bdl.getSerializable(KEY_THEMES);
			if (bdl.containsKey(KEY_CITY_NAME))
				mDepCity = (City) bdl.getSerializable(KEY_CITY_NAME);
			// Default departure is 30 days ahead: 30*24*3600 = 2,592,000 as int, then times 1000L
			// gives 2,592,000,000 ms as a long.
			long date = System.currentTimeMillis() + 30*24*3600*1000L;
			mDepDate = bdl.getLong(KEY_DEP_DATE, date);
		}

		LogUtils.Debug(TAG, "mJourneyId=" + mJourneyId);
		mTripManager = new TripManager();
		Journey localJourney = getLocalJourney();
		if (mJourneyId > 0) {
			if (localJourney == null) {
				// The loading view is dismissed again in onJourneyDetailSuccess or
				// onJourneyDetailFailed.
				mLoadingView.show();
				mTripManager.loadJourneyDetail(this, this, mJourneyId);
			} else {
				mTripManager.setJourney(localJourney);
				// Pages go to the adapter only once mTripManager holds a journey; on the network
				// path this happens in onJourneyDetailSuccess.
				mAdaper.setDatas(mListFragment);
			}
		} else {
			// With no id and no static journey the pager gets no pages.
			if (mJourney != null) {
				mTripManager.setJourney(mJourney);
				mAdaper.setDatas(mListFragment);
			}
		}

		mViewPager.setCurrentItem(mPagerIndex, true);
	}

	private void findViews() {
		mLoadingView = (AnimationLoadingView) findViewById(R.id.journeyAllLoadingView);
		findViewById(R.id.journeyAllActivityBack).setOnClickListener(this);
		mViewPager = (ViewPagerNoScroll) findViewById(R.id.journeyAllViewPager);

		mAdaper = new JourneyAllPagerAdaper(getSupportFragmentManager());
		mViewPager.setAdapter(mAdaper);

		ImageView btnShareOrCollection = (ImageView) findViewById(R.id.journeyShareOrCollect);
		btnShareOrCollection.setOnClickListener(this);
		// Recommended journeys get a collect icon; the other types get a share icon, matching the
		// two branches of the journeyShareOrCollect click.
		if (mInType == TYPE_RECOMMEND) {
			btnShareOrCollection
					.setImageResource(R.drawable.selector_btn_collection);
		} else {
			btnShareOrCollection
					.setImageResource(R.drawable.selector_btn_share);
		}

		layoutEdit = (LinearLayout) findViewById(R.id.layoutEdit);
		btnBooking = findViewById(R.id.journeyAllBtnBooking);
		btnDetail = findViewById(R.id.journeyAllBtnDetail);
		btnEdit = findViewById(R.id.journeyAllBtnEdit);
		btnBooking.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnDetail.setOnClickListener(this);
		views = new ArrayList<View>();
		textViews = new ArrayList<View>();
		views.add(findViewById(R.id.viewJourneyAllBtnDetail));
		textViews.add(btnDetail);
		// Without the edit tab the booking tab sits at index 1 instead of 2, which onClick
		// mirrors.
		if (mInType != TYPE_RECOMMEND) {
			views.add(findViewById(R.id.viewJourneyAllBtnEdit));
			textViews.add(btnEdit);
		}
		views.add(findViewById(R.id.viewJourneyAllBtnBooking));
		textViews.add(btnBooking);

		// 推荐行程不显示编辑页
		if (mInType == TYPE_RECOMMEND) {
			mListFragment = new ArrayList<Fragment>(2);
			mListFragment.add(new JourneyDetailFragment());
			layoutEdit.setVisibility(View.GONE);
		} else {
			mListFragment = new ArrayList<Fragment>(3);
			mListFragment.add(new JourneyDetailFragment());
			mListFragment.add(new JourneyEditFragment());
		}
		// Booking is always the last page.
		mListFragment.add(new JourneyBookingFragment());
		mViewPager.setCurrentItem(mPagerIndex, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only user-made journeys are saved on the hardware back key; super still runs, so the
		// normal back action follows.
		if (keyCode == KeyEvent.KEYCODE_BACK && mInType == TYPE_MAKE) {
			saveUserJourneyBackPress(mTripManager.getJourney());
		}
		return super.onKeyDown(keyCode, event);
	}

	// 从数据库中获取
	private Journey getLocalJourney() {
		return mJourneyId > 0 ? DBJourney.getJourneyByIdAndTime(mJourneyId, System.currentTimeMillis()) : null;
	}

	// 保存详情到数据库
	private void saveJourney2Local(Journey journey) {

		if (journey == null)
			return;
		if (journey != null) {
			try {
				// setTransactionSuccessful is reached only when both the delete of any row with
				// the same journey id and the new save finish; endTransaction runs in finally
				// either way.
				ActiveAndroid.beginTransaction();
				DBJourney dbJourney = Model.load(DBJourney.class, journey.getJourneyId());
				if (dbJourney != null) {// 如果此行程已经存在则更新此行程
					dbJourney.delete();
				} 
				dbJourney = new DBJourney(journey);
				dbJourney.save();
				ActiveAndroid.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtils.Error(TAG, "save detail journey to localhost database fail, and the exception is :"+ e.getMessage());
			} finally {
				ActiveAndroid.endTransaction();
			}
		}
	}

	/**
	 * 保存用户定制行程
	 * 1. 如果journey没有uuid，则赋予新的uuid
	 * 2. 根据uuid从数据库中查找此journey
	 * 3. 如果存在，则先删除再保存；如果不存在，则直接保存
	 */
	private void saveUserJourneyBackPress(Journey journey) {
		try {
			// With nothing loaded there is nothing to save, so the screen just closes.
			if (journey == null) {
				finish();
				return;
			}

			String strUUID = journey.getUuId();
			// A UUID is needed as the key of the user-journey store.
			if (TextUtils.isEmpty(strUUID)) {
				journey.setUuId(UUID.randomUUID().toString());
			}

			DBUserJourneyUtils dbUserJourneyUtils = new DBUserJourneyUtils(mContext);
			UserJourney dbJourney = dbUserJourneyUtils.getUserJourneyByUUID(journey.getUuId());
			// Not stored yet means a plain save; otherwise the stored entry is deleted and written
			// again.
			if (dbJourney == null) {
					LogUtils.Debug(TAG, "delete old user journey");
					LogUtils.Debug(TAG, "save user journey");
					dbUserJourneyUtils.saveUserJourney(journey, mDepDate, mThemes, mDepCity);
			} else {
				dbUserJourneyUtils.deleteByUUID(strUUID);
				dbUserJourneyUtils.saveUserJourney(journey, mDepDate, mThemes, mDepCity);
			}
			// Clears the edit flag so the personal-journey back prompt does not fire for changes
			// already saved.
			mIsEdit = false;
		} catch (Exception e) {
			LogUtils.Error(TAG, "Save user journey failed!");
			// A failed save closes the screen.
			finish();
		}
	}

	// Day indexes are zero-based: 2 gives "DAY3", and both -1 and 0 give "DAY1".
	public static String getDayStr(int day) {
		return day == -1 ? "DAY1" : "DAY" + (day + 1);
	}

	@Override
	public void onClick(View v) {
		// May be null while the journey is still loading; only the share/collect branch checks
		// this.
		Journey journey = mTripManager.getJourney();
		switch (v.getId()) {
		case R.id.journeyAllActivityBack:
			misBackBtn = true;
			switch (mInType) {
			case TYPE_PERSENAL:
				// The dialog's choice comes back through onOK or onCancel, which see misBackBtn
				// set and act as a leave prompt.
				if (mIsEdit || mIsChangedJourney) {//直接退出，没保存行程，或行程有更改，切没更改完成
					mNTAlertDialog = new NTDialog(mContext, getResources().getString(R.string.dialog_journey_giveup),
							getResources().getString(R.string.dialog_journey_save));
					mNTAlertDialog.setAlertDialogListener(this);
					mNTAlertDialog.show(getResources().getString(R.string.dialog_journey_is_giveup));
				} else {
					onBackPressed();
				}
				break;
			case TYPE_RECOMMEND:
				onBackPressed();
				break;
			case TYPE_MAKE:
				// Marks the journey as edited, then saves it (which clears the flag) before
				// leaving.
				mIsEdit = true;
				saveUserJourneyBackPress(journey);
				onBackPressed();
				break;
			default:
				break;
			}
			break;
		case R.id.journeyAllBtnDetail:
			setViewVisible(0);
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.journeyAllBtnEdit:
			setViewVisible(1);
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.journeyAllBtnBooking:
			// Recommended journeys have no edit page, so booking is page 1.
			if (mInType == TYPE_RECOMMEND) {
				setViewVisible(1);
				mViewPager.setCurrentItem(1, true);
			} else {
				setViewVisible(2);
				mViewPager.setCurrentItem(2, true);
			}
			break;
		case R.id.journeyShareOrCollect:
			if (mTripManager.getJourney() == null) {
				// 行程还在加载中
				dataLoading();
				break;
			}
			
			//收藏推荐行程
			if (mInType == TYPE_RECOMMEND) {
				String strUUID = journey.getUuId();
				// An edited or UUID-less recommended journey gets a fresh UUID, so the lookup
				// below cannot match an earlier entry and it is collected as a new one.
				if (mIsEdit || TextUtils.isEmpty(strUUID)) {
					journey.setUuId(UUID.randomUUID().toString());
					mIsEdit = false;
				}

				UserJourney dbJourney = new DBUserJourneyUtils(mContext).getUserJourneyByUUID(journey.getUuId());
				// Already collected: only an informational dialog is shown.
				if (dbJourney != null) {
					mNTAlertDialog = new NTDialog(mContext, getResources().getString(R.string.dialog_journey_save_known));
					mNTAlertDialog.setAlertDialogListener(this);
					mNTAlertDialog.show(getResources().getString(R.string.dialog_journey_save_saved));
				} else {
					// Saves and offers a second button; because misBackBtn is false, onCancel then
					// opens MainActivity.
					mIsChangedJourney = false;
					DBUserJourneyUtils dbUserJourneyUtils = new DBUserJourneyUtils(mContext);
					dbUserJourneyUtils.saveUserJourney(journey, mDepDate, mThemes, mDepCity);
					mNTAlertDialog = new NTDialog(mContext, getResources().getString(R.string.dialog_journey_save_known),
							getResources().getString(R.string.dialog_journey_save_look));
					mNTAlertDialog.setAlertDialogListener(this);
					mNTAlertDialog.show(getResources().getString(R.string.dialog_journey_load_success));
				}
			} else {
				//分享行程
				Intent intentShare = new Intent();
				// The return date is one day per route after the first: 3 routes give depDate + 2
				// * 86,400,000 ms.
				int dayCount = journey.getRoutes().size() - 1;
				journey.setDepartureDateTime(mDepDate);
				journey.setReturnDateTime(mDepDate + dayCount * 24 * 60 * 60 * 1000L);
				// The journey goes to ShareJourneyActivity as JSON through a static field, not as
				// an intent extra.
				ShareJourneyActivity.mJourneyJsonStr = JsonUtils.bean2json(journey);
				intentShare.setClass(this, ShareJourneyActivity.class);
				startActivity(intentShare);
				overridePendingTransition(R.anim.bottom_in, 0); 
			}
			break;
		default:
			break;
		}
	}
	
	// Highlights the tab at position with a visible underline and red text, and greys the rest;
	// position must be below views.size().
	private void setViewVisible(int position) {
		for (int i = 0; i < views.size(); i++) {
			if (position == i) {
				views.get(i).setVisibility(View.VISIBLE);
				((TextView) textViews.get(i)).setTextColor(Color
						.parseColor("#e87272"));
			} else {
				views.get(i).setVisibility(View.INVISIBLE);
				((TextView) textViews.get(i)).setTextColor(Color
						.parseColor("#cccccc"));
			}
		}
	}

	private void dataLoading() {
		mNTAlertDialog = new NTDialog(mContext, getResources().getString(R.string.dialog_journey_save_known));
		mNTAlertDialog.setAlertDialogListener(this);
		mNTAlertDialog.show(getResources().getString(R.string.dialog_journey_loading));
	}

	@Override
	public void onOK() {
		if (misBackBtn) {
			onBackPressed();
		} else {
			mNTAlertDialog.dismiss();
		}
	}
	
	@Override
	public void onCancel() {
		if (misBackBtn) {
			if (mTripManager.getJourney() != null) {
				Journey journey = mTripManager.getJourney();
				saveUserJourneyBackPress(journey);
				onBackPressed();
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("mPreIndex", 0);
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onJourneyDetailSuccess(Journey journey) {
		mLoadingView.dismiss();
		if (journey == null) {
			Toast.makeText(mContext, getResources().getString(R.string.find_exception),
							Toast.LENGTH_SHORT).show();
		} else {
			mTripManager.setJourney(journey);
			mLoadingView.dismiss();
			saveJourney2Local(journey);
			mAdaper.setDatas(mListFragment);
			mViewPager.setCurrentItem(mPagerIndex, true);
		}
	}

	@Override
	public void onJourneyDetailFailed() {
		mLoadingView.dismiss();
		// 监测网络，提示网络的状态
		if (!FreeTripApp.getInstance().isNoNetWork()) {
			mLayoutNoNetTips.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (mJourney != null && mJourney.getDepartureCity() != null) {
			mDepCity = mJourney.getDepartureCity();
		}
		mPagerIndex = 1;
		initViewData();
	}
	
	@Override
	public void journeyIsEdit(boolean isEdit, boolean isChangedJourney) {
		this.mIsEdit = isEdit;
		this.mIsChangedJourney = isChangedJourney;
	}

}
