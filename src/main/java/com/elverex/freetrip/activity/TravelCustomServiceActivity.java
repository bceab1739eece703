/*
 * Collects a traveller's name, phone, WeChat ID, request text and two checkbox choices for one
 * journey, then posts them as a customization request. onCreate reads the journey extras, binds
 * the views and then resolves the journey. It takes the journey from the local user-journey
 * database, falls back to a TripManager network load whose result arrives in
 * onJourneyDetailSuccess or onJourneyDetailFailed, or parses it from the JSON held in the static
 * mStrJourney. The submit button checks the form, builds a CustomizeHelper holding a trimmed copy
 * of the journey and sends it with an HttpDataTask whose callbacks close the progress dialog. A
 * user who is not logged in goes to LoginActivity first, and a matching result retries the submit.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.IntentUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.route.TripLoader;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.helper.CustomizeHelper;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class TravelCustomServiceActivity extends NTActivity implements
		CustomerTitleView.OnClickCustomizeHeaderListener, View.OnClickListener,OnTaskFinishListener, TripLoader.OnJourneyLoadListener{

	/**
	 * Used both as the header title and as the page name reported by getStatPageName.
	 */
	private static final String SATE_NAME = "私团定制";

	/**
	 * Values for the KEY_IN_TYPE extra; any value other than KEY_IN_USER_JOURNEY makes initData
	 * parse mStrJourney instead of querying the database.
	 */
	public static final int KEY_IN_JOURNEY_DETAILS = 2;
	public static final int KEY_IN_USER_JOURNEY = 1;
	public static final String KEY_IN_TYPE = "inType";
	public static final String KEY_JOURNEY_ID = "journeyId";
	public static final String KEY_JOURNEY_UUID = "journeyUuid";

	/**
	 * Passed to the HttpDataTask as its flag; the callbacks here do not check it.
	 */
	private static final Integer FLAG_CUSTOMIZE_CREATE = 4098;
	
	/**
	 * REQUEST_CODE starts LoginActivity; onActivityResult retries the submit only when that
	 * activity comes back with RESULT_CODE and non-null data.
	 */
	public static final Integer REQUEST_CODE = 1031;
	public static final Integer RESULT_CODE = 1032;
	
	protected EditText mNameEdit, mPhoneEdit, mWeChatEdit, mTripsEdit;
	protected CheckBox mCBMake, mCBGoods;
	protected AnimationLoadingView mAnimLoading;
	protected View mJourneyFailed;
	protected TextView mJourneyName, mJourneyDepTime;
	/**
	 * Static, so for entries other than the user journey it must hold the journey JSON before this
	 * activity is created; initData reads it once.
	 */
	public static String mStrJourney;
	protected Journey mJourney;
	protected int mInType = KEY_IN_USER_JOURNEY;//进入本页面的途径
	
	protected String mJourneyUuid = "";
	protected long mJourneyId;
	
	protected NTDialog mNTDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_custom_service);
		// Order matters: extras must be read before initData uses them, and views must be bound
		// before initData shows the loading or failure states.
		getIntents();
		findViews();
		initData();
	}
	
	/**
	 * Each extra is read only when present, so a missing key keeps its default: empty UUID, id 0
	 * and the user-journey entry type.
	 */
	private void getIntents() {
		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				if(bundle.containsKey(KEY_JOURNEY_UUID))
					mJourneyUuid = bundle.getString(KEY_JOURNEY_UUID);
				if(bundle.containsKey(KEY_JOURNEY_ID))
					mJourneyId = bundle.getLong(KEY_JOURNEY_ID);
				if(bundle.containsKey(KEY_IN_TYPE))
					mInType = bundle.getInt(KEY_IN_TYPE, KEY_IN_USER_JOURNEY);
			}
		}
	}

	protected void findViews() {
		CustomerTitleView head = (CustomerTitleView) findViewById(R.id.travelCustomHeader);
		head.setMiddleText(SATE_NAME);
		head.setOnCustomizeHeaderListener(this);

		mAnimLoading = (AnimationLoadingView) findViewById(R.id.sendJourneyLoading);
		// Loading and failure views start hidden; initData decides which one to show.
		mAnimLoading.dismiss();
		mJourneyFailed = findViewById(R.id.sendJourneyFailed);
		mJourneyFailed.setVisibility(View.GONE);
		mJourneyName = (TextView) findViewById(R.id.travelCustomJourneyName);
		mJourneyDepTime = (TextView) findViewById(R.id.travelCustomJourneyDepTime);
		mNameEdit = (EditText) findViewById(R.id.travelCustomNameEdit);
		mPhoneEdit = (EditText) findViewById(R.id.travelCustomPhoneEdit);
		mWeChatEdit = (EditText) findViewById(R.id.travelCustomWeChatEdit);
		mTripsEdit = (EditText) findViewById(R.id.travelCustomTripsEdit);
		mCBMake = (CheckBox) findViewById(R.id.travelCustomCBMake);
		mCBGoods = (CheckBox) findViewById(R.id.travelCustomCBGoods);
		
		findViewById(R.id.travelCustomCallPhone).setOnClickListener(this);
		findViewById(R.id.travelCustomSendJourney).setOnClickListener(this);
	}
	
	protected void initData() {
		
		// For a user journey the local copy wins. When it is missing, a positive id starts a
		// network load whose result arrives later in the journey callbacks, while an id of 0 or
		// less shows the failure view at once.
		if (mInType == KEY_IN_USER_JOURNEY) {
			mJourney = DBUserJourneyUtils.getInstance().getJourneyByUUID(mJourneyUuid);
			if(mJourney == null) {
				mAnimLoading.show();
				if(mJourneyId > 0) {
					mAnimLoading.show();
					TripManager tm = new TripManager();
					tm.loadJourneyDetail(this, mContext, mJourneyId, "/journey/journey/account");
				} else {
					mAnimLoading.dismiss();
					mJourneyFailed.setVisibility(View.VISIBLE); 
				}
			} else 
				setJourneyDepTime();
		} else {
			// Other entry types parse the static JSON; a null result shows the failure view and
			// leaves mJourney null.
			mJourney = JsonUtils.json2bean(mStrJourney, Journey.class);
			if (mJourney != null) {
				setJourneyDepTime();
			} else {
				mJourneyFailed.setVisibility(View.VISIBLE);
			}
		}
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mJourney = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.travelCustomCallPhone:
			IntentUtils.Intent2Phone(mContext, mContext.getResources()
					.getString(R.string.elverex_telphone_number));
			break;
		case R.id.travelCustomSendJourney:
			sendJourneyClick();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from login with the expected result sends the form again, so the user does not
		// have to tap submit a second time.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data != null) {
			sendJourneyClick();
		} 
	}
	
	/**
	 * 点击了 提交行程
	 */
	protected void sendJourneyClick() {
		// Checks run in order: name not empty, phone accepted by StringUtils.isLegalPhoneNum,
		// request text at most 500 characters. The first failure shows a toast and stops. WeChat
		// is not checked. With no journey loaded, or a negative journey id, the click does
		// nothing.
		if(SPUtilsLoginStatus.isLogin()) {
			 
			if (mJourney != null && mJourney.getJourneyId() >= 0) {
				String names = mNameEdit.getText().toString();
				
				if(TextUtils.isEmpty(names)) {
					Toast.makeText(mContext, R.string._travel_custom_name_no_null, Toast.LENGTH_SHORT).show();
					return;
				}
				
				String phone = mPhoneEdit.getText().toString();
				
				if(!StringUtils.isLegalPhoneNum(phone)) {
					Toast.makeText(mContext, R.string._travel_custom_phone_error, Toast.LENGTH_SHORT).show();
					return;
				}
				
				String wechat = mWeChatEdit.getText().toString();
				
				String triples = mTripsEdit.getText().toString();
				
				// A text of exactly 500 characters is sent; 501 characters is rejected.
				if (triples != null && triples.length() > 500) {
					Toast.makeText(mContext, R.string._travel_custom_trip_more, Toast.LENGTH_SHORT).show();
					return;
				}
				
				CustomizeHelper customizeHelper = createCustomizeHelper(names, phone, wechat, triples);
				sendCustomizeCreate(customizeHelper);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			intent.putExtra("in_Type", LoginActivity.TYPE_TravelCustom);
			startActivityForResult(intent,REQUEST_CODE);
		}
	}
	
	/**
	 * Builds a new Journey holding only the id, name, departure time, day count and one city,
	 * rather than sending the full mJourney. It needs mJourney to be non-null, which
	 * sendJourneyClick checks first.
	 */
	private CustomizeHelper createCustomizeHelper(String names, String phone, String wechat, String trips) {
		CustomizeHelper customizeHelper = new CustomizeHelper();
		
		Journey journey = new Journey();
		journey.setJourneyId(mJourney.getJourneyId());
		journey.setJourneyName(mJourney.getJourneyName());
		journey.setDepartureDateTime(mJourney.getDepartureDateTime());
		journey.setDayCount(mJourney.getDayCount());
		
		// The city comes from getCity, or else from the first entry of getCities; when both are
		// absent, no city is set.
		City city = mJourney.getCity();
		if (null != city ) {
			journey.setCity(city);
		} else {
			List<City> cities = mJourney.getCities();
			if (null != cities && cities.size() > 0) {
				journey.setCity(cities.get(0));
			}
		}
		customizeHelper.setJourney(journey);
		
		Account account = new Account();
		account.setFullName(names);
		account.setWeixin(wechat);
		account.setPhone(phone);
		customizeHelper.setAsker(account);
		
		boolean isCBMake = mCBMake.isChecked();
		boolean isCBGoods = mCBGoods.isChecked();
		
		// Ticking both boxes gives PROBLEM_CAT_CUSTOMIZE then PROBLEM_CAT_BOOKING in that order.
		// Ticking neither leaves the problem category unset rather than sending an empty array.
		List<Integer> problemCategoryList = new ArrayList<Integer>(2);
		
		if (isCBMake) {
			problemCategoryList.add(CustomizeHelper.PROBLEM_CAT_CUSTOMIZE);
		}
		if (isCBGoods) {
			problemCategoryList.add(CustomizeHelper.PROBLEM_CAT_BOOKING);
		}
		
		if (problemCategoryList.size() > 0) {
			Integer[] problemCategory = new Integer[problemCategoryList.size()];
			for (int i = 0; i < problemCategoryList.size(); i++) {
				problemCategory[i] = problemCategoryList.get(i);
			}
			customizeHelper.setProblemCategory(problemCategory);
		}
		
		
		customizeHelper.setProblemDescription(trips);
		return customizeHelper;
	}	
	
	/**
	 * The dialog cannot be closed by touching outside it; the HTTP callbacks dismiss it.
	 */
	protected void showDialog() {
		mNTDialog = new NTDialog(mContext);
		mNTDialog.setMessage("正在发送...");
		mNTDialog.show();
		mNTDialog.showBtn();
		mNTDialog.setCanceledOnTouchOutside(false);
	}
	
	protected void sendCustomizeCreate(CustomizeHelper customizeHelper) {
		showDialog();
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/helper/customize/create",
				mContext, FLAG_CUSTOMIZE_CREATE);
		task.setOnTaskFinishListener(this);
		
		// The whole helper is sent as one JSON string in the jsonCustomizeHelper form parameter.
		String json = JsonUtils.bean2json(customizeHelper);
		task.addParam("jsonCustomizeHelper", json);
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int httpStatusCode, int code, Object result,
			Object flag) {
		
		mNTDialog.dismiss();
		
		LogUtils.Debug("Tag", "httpCode = " + httpStatusCode);
		// Only HTTP 200 counts as success and closes the page; any other status keeps the form
		// filled in so the user can retry.
		if (httpStatusCode == 200) {
			// 发送行程成功
			ToastUtils.toastDetailsSuccess(mContext);
			finish();
		} else {
			Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHttpRequestFailed(int httpStatusCode, int code, Object result,
			Object flag) {
		LogUtils.Debug("Tag", "httpCode = " + httpStatusCode);
		mNTDialog.dismiss();
		Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public String getStatPageName() {
		return SATE_NAME;
	}

	@Override
	public void onClickHeadLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		
	}
	
	/**
	 * Joins the formatted departure date, a two-space gap, the day count with "天" and the night
	 * count with "晚". For example, no departure time, dayCount 3 and nightCount 0 gives just "3天".
	 * When every part is zero or less, the line is hidden.
	 */
	protected void setJourneyDepTime() {
		mJourneyName.setText(mJourney.getJourneyName());
		
		StringBuffer sbJourneyDepTime = new StringBuffer();
		long depTime = mJourney.getDepartureDateTime();
		
		if (depTime > 0) {
			sbJourneyDepTime.append(TimesUtils.getTimeFormat(depTime, "yyyy.MM.dd"));
		}
		
		int dayCount = mJourney.getDayCount();
		int nightCount = mJourney.getNightCount();
		
		// The gap is added only after a date, so the text never begins with spaces.
		if (!TextUtils.isEmpty(sbJourneyDepTime)) {
			sbJourneyDepTime.append("  ");
		}
		
		if (dayCount > 0 ) {
			sbJourneyDepTime.append(dayCount);
			sbJourneyDepTime.append("天");
		}
		
		if (nightCount > 0) {
			sbJourneyDepTime.append(nightCount);
			sbJourneyDepTime.append("晚");
		}
		
		if (!TextUtils.isEmpty(sbJourneyDepTime)) {
			mJourneyDepTime.setVisibility(View.VISIBLE);
			mJourneyDepTime.setText(sbJourneyDepTime);
		} else {
			mJourneyDepTime.setVisibility(View.GONE);
		}
	}

	/**
	 * A successful network load also writes the journey's sync info back to the local database, so
	 * the next visit can find it by UUID.
	 */
	@Override
	public void onJourneyDetailSuccess(Journey journey, int inType) {
		mAnimLoading.dismiss();
		if (journey != null) {
			mJourney = journey;
			setJourneyDepTime();
			DBUserJourneyUtils.getInstance().updateJourneySyncInfo(journey);
		} else {
			mJourneyFailed.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any load failure hides the spinner and shows the failure view; mJourney stays null, so the
	 * submit button then does nothing.
	 */
	@Override
	public void onJourneyDetailFailed(int inType) {
		mAnimLoading.dismiss();
		mJourneyFailed.setVisibility(View.VISIBLE);
	}
	
}
