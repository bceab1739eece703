/*
 * Shows a saved journey's departure date, departure and return cities and name, and lets the user
 * change them. Extras go through getIntents, then findViews, then initJourneyData. initJourneyData
 * takes the journey from the static mJourneyStr JSON (edit entry), from the local database by
 * uuid, or from the network by id. Picker activities send their changes back through
 * onActivityResult, which sets mIsEdit. On confirm, the edit entry hands the journey back as JSON.
 * The other entry rebuilds traffic routes and then spots through JourneySettingUtils callbacks,
 * saves to the database and, if the user is logged in, queues a sync.
 */
package com.elverex.freetrip.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.PopuActivity;
import com.elverex.freetrip.activity.PopuCityActivity;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.object.CalendarData;
import com.elverex.freetrip.object.JourneyWrapper;
import com.elverex.freetrip.util.CalendarUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.journey.JourneySettingUtils;
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.elverex.freetrip.util.journey.edit.TripPoiBuilder;
import com.elverex.freetrip.util.journey.edit.TripTrafficBuilder;
import com.elverex.freetrip.util.route.TripLoader;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.util.synchronize.JourneyQueue;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

/**
 * Each callback interface here is one step of the load or save chain: the header listener, the
 * click listener, the traffic-build and POI-build listeners of the save path, and the
 * journey-detail listener of the network load.
 */
public class JourneySettingActivity extends NTActivity implements CustomerTitleView.OnClickCustomizeHeaderListener,
		View.OnClickListener, TripTrafficBuilder.OnTrafficBuildListener, TripPoiBuilder.OnPoiBuilderListener,
		TripLoader.OnJourneyLoadListener {

	/** journeyUuid: 行程标识 */
	public static final String KEY_JOURNEY_UUID = "journeyUuid";
	/** journeyId: 行程标识 */
	public static final String KEY_JOURNEY_ID = "journeyId";
	/** inType: 进入类型： 进入我的行程(编辑)：1，进入编辑行程：2 */
	public static final String KEY_IN_TYPE = "inType";

	/** 进入类型： 进入我的行程(编辑)：1 */
	public static final int KEY_IN_USER_JOURNEY = 1;
	/** 进入类型：进入编辑行程：2 */
	public static final int KEY_IN_EDIT_JOURNEY = 2;

	// the type of activity enter.
	protected int mInType = KEY_IN_USER_JOURNEY;
	// journey locate id.
	protected String mJourneyUuid = "";
	/** 行程ID */
	protected long mJourneyId;
	// loading view
	protected AnimationLoadingView mAnimLoading;
	// failed view
	protected View mJourneySettingFailed;

	// journey data model.
	protected Journey mJourney;

	// line of the journey; while set, date and cities can't be changed.
	protected Line mLine;
	// departure city.
	protected TextView mDepCityTxtv;
	private City mDepCity;// 出发城市
	// return arrive city
	protected TextView mReturnCityTxtv;
	private City mArrCity;// 结束城市

	// journey name
	protected TextView mJourneyNameTxtv;
	protected String mJourneyName;// 行程名称
	// departure date
	protected TextView mDepDate;
	protected TextView mDepWeek;
	/**
	 * Filled from the departure time in initData and replaced by the date picker result;
	 * setDetailsData treats -1 in any of the three as no date.
	 */
	protected int indexTimeYear;
	protected int indexTimeMonth;
	protected int indexTimeDay;

	// builds traffic routes and spots of the journey.
	protected JourneySettingUtils mJourneySettingUtils;

	// 跳转中转json字符串
	public static String mJourneyStr = "";// 用于跳转传递journey字符串
	/**
	 * Turned on by any result handled in onActivityResult; while false, the confirm button only
	 * goes back without saving.
	 */
	protected boolean mIsEdit = false;// 是否编辑标识

	private static final String SATE_NAME = "行程设置";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jounrey_setting);
		// 初始化数据
		getIntents();
		findViews();
		initJourneyData();

	}

	/**
	 * Only keys that are present overwrite the fields, so missing extras keep the defaults: ""
	 * uuid, id 0, type KEY_IN_USER_JOURNEY.
	 */
	protected void getIntents() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey(KEY_JOURNEY_UUID))
				mJourneyUuid = bundle.getString(KEY_JOURNEY_UUID);
			if (bundle.containsKey(KEY_JOURNEY_ID))
				mJourneyId = bundle.getLong(KEY_JOURNEY_ID);
			if (bundle.containsKey(KEY_IN_TYPE))
				mInType = bundle.getInt(KEY_IN_TYPE);
		}
	}

	/**
	 * Must run before initJourneyData, which uses mAnimLoading and mJourneySettingFailed.
	 */
	protected void findViews() {
		CustomerTitleView headerView = (CustomerTitleView) this.findViewById(R.id.journeySettingHeader);
		headerView.setMiddleText("行程设置");
		headerView.setOnCustomizeHeaderListener(this);
		mAnimLoading = (AnimationLoadingView) findViewById(R.id.journeySettingLoading);
		mAnimLoading.setVisibility(View.GONE);
		mJourneySettingFailed = findViewById(R.id.journeySettingFailed);
		mJourneySettingFailed.setVisibility(View.GONE);

		findViewById(R.id.journeySettingDepCityRelative).setOnClickListener(this);
		mDepCityTxtv = (TextView) findViewById(R.id.journeySettingDepCity);

		findViewById(R.id.journeySettingReturnCityRelative).setOnClickListener(this);
		mReturnCityTxtv = (TextView) findViewById(R.id.journeySettingReturnCity);

		findViewById(R.id.journeySettingJourneyNameLinear).setOnClickListener(this);
		mJourneyNameTxtv = (TextView) findViewById(R.id.journeySettingJourneyName);

		findViewById(R.id.journeySettingBtnSure).setOnClickListener(this);

		findViewById(R.id.journeySettingDepDateRelative).setOnClickListener(this);
		mDepDate = (TextView) findViewById(R.id.journeySettingDepDate);
		mDepWeek = (TextView) findViewById(R.id.journeySettingDepWeek);
	}

	/**
	 * Init journey data .
	 */
	protected void initJourneyData() {
		// has traffic route ,just put in it .
		if (mInType == KEY_IN_EDIT_JOURNEY) {
			// mJourneySettingUtils stays null on this path; only onBtnSureSave uses it, and this
			// entry type goes to onBtnSureEdit instead.
			mJourney = JsonUtils.json2bean(mJourneyStr, Journey.class);
			if (mJourney != null)
				initData();
			else
				mJourneySettingFailed.setVisibility(View.VISIBLE);
			return;
		}
		// Created before the lookup, so it exists whether the journey comes from the database or
		// from the network.
		mJourneySettingUtils = new JourneySettingUtils(mContext);

		// get
		mJourney = DBUserJourneyUtils.getInstance().getJourneyByUUID(mJourneyUuid);
		// The lookup falls back in order: local database by uuid, then network by id if the id is
		// positive, otherwise the failed view. For example, uuid "" with id 0 and no database
		// match shows the failed view.
		if (mJourney == null) {
			if (mJourneyId > 0) {
				// load
				mAnimLoading.show();
				TripManager tripManager = new TripManager();
				// The result arrives later through onJourneyDetailSuccess or onJourneyDetailFailed
				// on this activity.
				tripManager.loadJourneyDetail(this, mContext, mJourneyId, "/journey/journey/account");
			} else
				mJourneySettingFailed.setVisibility(View.VISIBLE);
		} else
			initData();
	}

	/**
	 * init data
	 */
	protected void initData() {
		// When a Line is attached, this layout is hidden and onClick ignores taps on date and
		// cities.
		mLine = mJourney.getLine();
		if (mLine != null) {
			findViewById(R.id.journeySettingIsLineNoLayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.journeySettingIsLineNoLayout).setVisibility(View.VISIBLE);
		}

		// Taken from the journey itself, so rename and save use its own id and uuid even if the
		// extras differed.
		mJourneyId = mJourney.getJourneyId();
		mJourneyUuid = mJourney.getUuId();

		long time = mJourney.getDepartureDateTime();
		// no departure date yet: default to 30 days from now
		if (time <= 0)
			time = System.currentTimeMillis() + 2592000000L;
		CalendarData calendar = CalendarUtils.getTodayFormat(time);

		indexTimeYear = Integer.parseInt(calendar.getYear());
		indexTimeMonth = Integer.parseInt(calendar.getMonth());
		indexTimeDay = Integer.parseInt(calendar.getDay());
		mDepCity = mJourney.getDepartureCity();
		mArrCity = mJourney.getReturnArriveCity();
		mJourneyName = mJourney.getJourneyName();

		setDetailsData();
	}

	// 页面所有数据
	protected void setDetailsData() {
		String week = "";
		if (indexTimeYear != -1 && indexTimeMonth != -1 && indexTimeDay != -1) {
			week = TimesUtils.getEE(indexTimeYear, indexTimeMonth, indexTimeDay);
			mDepDate.setText(indexTimeYear + "-" + indexTimeMonth + "-" + indexTimeDay + " ");
			mDepWeek.setText(week);
		} else {
			mDepDate.setText("");
			mDepWeek.setText("");
		}
		String text = "";
		if (mDepCity != null) {
			text = mDepCity.getCityName();
			if (!TextUtils.isEmpty(text))
				mDepCityTxtv.setText(text);
			else
				mDepCityTxtv.setText("");
		} else {
			mDepCityTxtv.setText("");
		}
		if (mArrCity != null) {
			text = mArrCity.getCityName();
			if (!TextUtils.isEmpty(text))
				mReturnCityTxtv.setText(text);
			else
				mReturnCityTxtv.setText("");
		} else {
			mReturnCityTxtv.setText("");
		}

		if (!TextUtils.isEmpty(mJourneyName))
			mJourneyNameTxtv.setText(mJourneyName);
		else
			mJourneyNameTxtv.setText("");
	}

	@Override
	public String getStatPageName() {
		return SATE_NAME;
	}

	@Override
	public void onClickHeadLeft() {
		onBackPressed();
	}

	@Override
	public void onClickRight() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.journeySettingDepDateRelative:
			// With a Line set, the tap does nothing.
			if (mLine != null) {
				// 删除后才能更改
			} else {
				intent = new Intent();
				intent.setClass(this, PopuActivity.class);
				intent.putExtra("key_val_year", indexTimeYear);// 传递当前选中
				intent.putExtra("key_val_month", indexTimeMonth);// 传递当前选中
				intent.putExtra("key_val_day", indexTimeDay);// 传递当前选中
				// Request code 274 pairs this with the calendar case in onActivityResult, which
				// reads year, month and day back as strings.
				startActivityForResult(intent, 274);
			}
			break;
		case R.id.journeySettingDepCityRelative:
			// 出发城市
			if (mLine != null) {
				// 删除后才能更改
			} else {
				intent = new Intent();
				intent.setClass(this, PopuCityActivity.class);
				intent.putExtra("keyCity", mDepCity);// 传递当前城市
				// Both city pickers use PopuCityActivity, so the request codes 275 and 4136 alone
				// tell onActivityResult which city to replace.
				startActivityForResult(intent, 275);
			}
			break;
		case R.id.journeySettingReturnCityRelative:
			if (mLine != null) {
				// 删除后才能更改
			} else {
				intent = new Intent();
				intent.setClass(this, PopuCityActivity.class);
				intent.putExtra("keyCity", mArrCity);// 传递当前城市
				startActivityForResult(intent, 4136);
			}
			break;
		case R.id.journeySettingJourneyNameLinear:
			// 行程名称
			intent = new Intent();
			intent.setClass(this, JourneyRenameActivity.class);
			bundle = new Bundle();
			bundle.putLong("journeyId", mJourneyId);
			bundle.putString("journeyUuid", mJourneyUuid);
			bundle.putString("keyJourneyName", mJourneyName);
			intent.putExtras(bundle);
			startActivityForResult(intent, JourneyRenameActivity.REQ_JOURNEY_NAME);
			break;
		case R.id.journeySettingBtnSure:
			// 查询数据并结束当次页面
			if (mIsEdit) {
				if (mInType == KEY_IN_EDIT_JOURNEY)
					onBtnSureEdit();
				else
					onBtnSureSave();
			} else
				onBackPressed();
			break;
		}
	}

	/**
	 * Copies the edited fields into mJourney. The name comes from the text view, which
	 * setDetailsData keeps equal to mJourneyName. Departure millis are the picked date's millis
	 * plus TimeUtil.getClockMillis of the current time.
	 */
	protected void setUpdateJourney() {
		mJourney.setDepartureCity(mDepCity);
		mJourney.setReturnArriveCity(mArrCity);
		mJourney.setJourneyName(mJourneyNameTxtv.getText().toString());
		long millis = TimesUtils.getMillisLong(indexTimeYear, indexTimeMonth, indexTimeDay);
		millis = TimeUtil.getClockMillis(System.currentTimeMillis()) + millis;
		mJourney.setDepartureDateTime(millis);
	}

	/**
	 * A journey with a Line is left unsaved. Otherwise this starts an asynchronous chain: the
	 * traffic build calls onTrafficStart and onTrafficFinish, that step builds spots and calls
	 * onPoiBuildStart and onPoiBuildFinish, and the last step saves.
	 */
	protected void onBtnSureSave() {
		if (mLine != null) {
			onBackPressed();
			return;
		}

		setUpdateJourney();
		mJourneySettingUtils.setJourney(mJourney);
		mJourneySettingUtils.getAndBuildTrafficRoute(this);
	}

	protected void onBtnSureEdit() {
		setUpdateJourney();
		// The journey goes back through the static JourneyEditExActivity.journeyStr, so the result
		// intent is left empty.
		JourneyEditExActivity.journeyStr = JsonUtils.bean2json(mJourney);
		Intent intent = new Intent();
		setResult(JourneyEditExActivity.resultCode_edit_setting, intent);
		onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without returning data leaves all state and mIsEdit unchanged.
		if (data == null)
			return;
		switch (requestCode) {
		case 274:
			// 日历
			indexTimeYear = Integer.parseInt(data.getStringExtra("key_val_year"));
			indexTimeMonth = Integer.parseInt(data.getStringExtra("key_val_month"));
			indexTimeDay = Integer.parseInt(data.getStringExtra("key_val_day"));
			mIsEdit = true;
			setDetailsData();
			break;
		case 275:
			// 出发城市
			mDepCity = (City) data.getSerializableExtra("key_val_city");
			mIsEdit = true;
			setDetailsData();
			break;
		case 4136:
			// 返回城市
			mArrCity = (City) data.getSerializableExtra("key_val_city");
			mIsEdit = true;
			setDetailsData();
			break;
		case JourneyRenameActivity.REQ_JOURNEY_NAME:
			// 行程名称
			mJourneyName = data.getStringExtra("keyJourneyName");
			mIsEdit = true;
			setDetailsData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTrafficStart() {
		mAnimLoading.show();
	}

	@Override
	public void onTrafficFinish(TrafficRoute[] trafficRoutes) {
		mAnimLoading.dismiss();
		// The routes just built are handed on to the spot step, which reports back to
		// onPoiBuildFinish.
		mJourneySettingUtils.getAndMergeSpots(trafficRoutes, this);
	}

	@Override
	public void onPoiBuildStart() {
		mAnimLoading.show();
	}

	@Override
	public void onPoiBuildFinish(Spot[] startHubSpots, TrafficRoute[] trafficRoutes) {
		mAnimLoading.dismiss();
		mJourneySettingUtils.mergeTrafficRouteAndSpot(trafficRoutes, startHubSpots);
		// Saves the journey held by mJourneySettingUtils after the merge, not mJourney.
		Journey journey = mJourneySettingUtils.getJourney();
		saveUserJourneyBackPress(journey);
	}

	/**
	 * Save the journey to the database, queue it for sync when logged in, then go back.
	 */
	protected void saveUserJourneyBackPress(Journey journey) {
		try {
			// A journey that is null or has no routes is not written; the screen just goes back.
			if (journey == null || !JourneyUtils.isHaveRoutes(journey)) {
				onBackPressed();
				return;
			}
			// 保存此data至数据库
			DBUserJourneyUtils.getInstance().updateJourneyJson(journey);
			// Update user journey needed info.
			DBUserJourneyUtils.getInstance().updateUserJourneySummaryByUuid(journey, journey.getUuId());
			// When logged in, an id of 0 or less marks the journey as added (not yet on the
			// server) and a positive id marks it as updated, and the journey is queued for sync.
			// When logged out, it is always marked added and nothing is queued.
			if (SPUtilsLoginStatus.isLogin()) {
				/** 设置用户行程操作状态:编辑 */
				if (journey.getJourneyId() <= 0) {
					journey.setModify(Journey.MODIFY_ADD);
				} else {
					journey.setModify(Journey.MODIFY_UPDATE);
				}
				journey.setModifyTime(System.currentTimeMillis());
				afterSaveJourneyHandUser(journey);
			} else {
				/** 未登录状态 */
				journey.setModify(Journey.MODIFY_ADD);
				journey.setModifyTime(System.currentTimeMillis());
			}

			onBackPressed();
		} catch (Exception e) {
			LogUtils.Error(TAG, "Save user journey failed!");
			finish();
		}
	}

	/**
	 * Picks the queue operation from the id: 0 or less queues an add, a positive id queues a delta
	 * update. The setters repeat the constructor arguments.
	 */
	void afterSaveJourneyHandUser(Journey journey) {
		if (journey.getJourneyId() <= 0) {
			JourneyWrapper journeyWrapper = new JourneyWrapper(JourneyWrapper.OPERAT_TYPE_ADD, journey);
			JourneyQueue.getInstance().add(journeyWrapper);
		} else {
			JourneyWrapper journeyWrapper = new JourneyWrapper(JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA, journey);
			journeyWrapper.setJourney(journey);
			journeyWrapper.setOperatType(JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA);
			JourneyQueue.getInstance().add(journeyWrapper);
		}
	}

	@Override
	public void onJourneyDetailSuccess(Journey journey, int operatType) {
		mAnimLoading.dismiss();
		if (journey != null) {
			this.mJourney = journey;
			// initData also overwrites mJourneyId and mJourneyUuid from the loaded journey before
			// its sync info is stored.
			initData();
			// Update journey sync info.
			DBUserJourneyUtils.getInstance().updateJourneySyncInfo(journey);
		} else
			mJourneySettingFailed.setVisibility(View.VISIBLE);
	}

	@Override
	public void onJourneyDetailFailed(int operatType) {
		// The same failed view covers every failure, and operatType is not examined.
		mAnimLoading.dismiss();
		// simple handle, in fact , we should add failed process for each
		// opration request.
		mJourneySettingFailed.setVisibility(View.VISIBLE);
	}

}
