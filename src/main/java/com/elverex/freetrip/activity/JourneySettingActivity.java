/*
 * Lets the user pick a departure or return city and, for a departure, a start date, then hands the
 * choice back to the caller. onCreate reads the entry type, preset time and preset city from the
 * intent. initViews fills the screen and falls back to a date 30 days after today and to the local
 * record for 北京. Taps open PopuActivity or PopuCityActivity for a result, and onActivityResult
 * writes that result back into the index fields and labels. While resumed, the screen observes
 * UPLocationUtils; a reported position starts an HTTP city lookup whose answer fills the city only
 * when none is set yet.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.make.DayChoiceActivity;
import com.elverex.freetrip.db.model.DBDomesticCity;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.CalendarData;
import com.elverex.freetrip.util.CalendarUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LocalCityUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 旅程设置：选择出发/返回城市及出发日期
 */

public class JourneySettingActivity extends NTActivity implements
		View.OnClickListener, Observer, OnTaskFinishListener {
	/**
	 * Tag given to the HttpDataTask and compared in onHttpRequestSuccess, so the position lookup's
	 * response is recognised.
	 */
	private static final int FLAG_POSITION = 406;

	/**
	 * Intent extra keys read in onCreate. KEY_IN_TYPE takes DEP_CITY or RETURN_CITY and defaults
	 * to DEP_CITY when absent.
	 */
	public static final String KEY_DEP_CITY = "keyDepCity";
	public static final String KEY_DEP_TIME = "keyDepTime";
	public static final String KEY_IN_TYPE = "inType";

	public static final int DEP_CITY = 1;// 出发城市
	public static final int RETURN_CITY = 2;// 返回城市

	public static final int REQ_FOR_TIME = 274;// 请求时间

	public static final int REQ_FOR_CITY = 275;// 请求城市

	public static final String STAT_NAME = "城市调序-选择出发城市日期";
	private TextView mSettingCity;
	private ImageView mImgCity;
	private ImageView mImgTime;
	/**
	 * Selected date as year, month and day numbers; the date picker receives these and
	 * onClickRight returns them.
	 */
	private int indexTimeYear;
	private int indexTimeMonth;
	private int indexTimeDay;
	private TextView mSettingYear;
	private TextView mSettingMonth;
	private TextView mSettingDay;
	private TextView mSettingWeek;
	/** 用户在城市选择页选过城市后为true ***/
	private boolean mIsSettongCity = false;
	/**
	 * City that is shown and returned. It comes from the intent, the 北京 fallback, the city picker
	 * or the position lookup.
	 */
	private City mSelectCity;
	/** 入口分类 **/
	private int type;
	/**
	 * Preset departure time from the intent. Zero or less means none, which makes initViews
	 * default to 30 days after today.
	 */
	private long mTime;
	private Map<String, Object> mHashMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey_setting);

		UPLocationUtils.getInstance().getPositionImmediate();

		Intent intent = getIntent();
		type = intent.getIntExtra(JourneySettingActivity.KEY_IN_TYPE,
				JourneySettingActivity.DEP_CITY);
		mTime = intent
				.getLongExtra(JourneySettingActivity.KEY_DEP_TIME, 0L);
		mSelectCity = (City)intent
				.getSerializableExtra(JourneySettingActivity.KEY_DEP_CITY);
		initViews();
	}

	private void initViews() {
		mHeadItem = (HeadItem) findViewById(R.id.journeySettingHeadItem);
		mHeadItem.setMiddleAndRighTexttLeft("旅程设置", "确定",
				R.drawable.btn_back_selector_journey_make);
		mHeadItem.setOnHeadItemClickListener(this);
		mSettingCity = (TextView) findViewById(R.id.journeySettingCity);
		TextView cityTxtv = (TextView) findViewById(R.id.cityTxtv);
		LinearLayout timeTextLL = (LinearLayout) findViewById(R.id.depCityTimetxtv);
		LinearLayout timeLL = (LinearLayout) findViewById(R.id.journeySettingTime);
		View cityLL = findViewById(R.id.journeySettingCityClick);
		cityLL.setOnClickListener(this);
		mImgCity = (ImageView) findViewById(R.id.journeySettingImgCity);
		mImgCity.setOnClickListener(this);
		// 1 出发城市（含日期） 2 返回城市（隐藏日期）
		switch (type) {
		case JourneySettingActivity.DEP_CITY:
			mSettingYear = (TextView)findViewById(R.id.journeySettingYear);
			mSettingMonth = (TextView)findViewById(R.id.journeySettingMonth);
			mSettingDay = (TextView)findViewById(R.id.journeySettingDay);
			mSettingWeek = (TextView)findViewById(R.id.journeySettingWeek);
			mSettingCity = (TextView)findViewById(R.id.journeySettingCity);
			mImgTime = (ImageView)findViewById(R.id.journeySettingImgTime);
			mImgTime.setOnClickListener(this);
			timeLL.setOnClickListener(this);
			if (mTime <= 0) {
				getSystemTimeAfter();
			} else {
				// CalendarUtils.getTodayFormat splits the preset time into year, month and day
				// strings. These are parsed to ints and shown the same way as the 30-day default.
				CalendarData todayDate = CalendarUtils.getTodayFormat(mTime);
				indexTimeYear = Integer.parseInt(todayDate.getYear());
				indexTimeMonth = Integer.parseInt(todayDate.getMonth());
				indexTimeDay = Integer.parseInt(todayDate.getDay());
				mSettingYear.setText(indexTimeYear + "");
				setTimeInfo();
			}
			break;
		case JourneySettingActivity.RETURN_CITY:
			cityTxtv.setText(getResources().getString(
					R.string.journey_setting_return_city));
			timeTextLL.setVisibility(View.GONE);
			timeLL.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Keep the passed-in city; otherwise look up 北京 in the local domestic-city table. If that
		// lookup also returns null, mSelectCity stays null, and this is the only case in which the
		// position lookup may fill it later.
		if (mSelectCity != null) {
			mSettingCity.setText(mSelectCity.getCityName());	
		} else {
			DBDomesticCity city = DBDomesticCity.getDBCityByName("北京");
			if (city != null) {
				mSelectCity = LocalCityUtils.getCity(city);
				mSettingCity.setText(mSelectCity.getCityName());
			}
		}
	}

	/**
	 * 取本地时间30天后的日期
	 * */
	private void getSystemTimeAfter() {
		// Same parse-and-show steps as the preset-time branch in initViews, but for the date 30
		// days after today.
		CalendarData todayDate = CalendarUtils.getTodayFormatAfter30Day();
		indexTimeYear = Integer.parseInt(todayDate.getYear());
		indexTimeMonth = Integer.parseInt(todayDate.getMonth());
		indexTimeDay = Integer.parseInt(todayDate.getDay());
		mSettingYear.setText(indexTimeYear + "");
		setTimeInfo();
	}

	/**
	 * Each caller writes the year itself. This method fills the month, the day and the weekday
	 * text that DayChoiceActivity.getEE gives for the current index fields.
	 */
	private void setTimeInfo() {
		mSettingMonth.setText(indexTimeMonth + "");
		mSettingDay.setText(indexTimeDay + "");
		mSettingWeek.setText(DayChoiceActivity.getEE(indexTimeYear,
				indexTimeMonth, indexTimeDay));
	}

	@Override
	public void onResume() {
		super.onResume();

		// mImgTime exists only for DEP_CITY. Both triangles go back to the normal image here
		// because onClick switched them to the pressed image before a picker opened.
		if (type == JourneySettingActivity.DEP_CITY) {
			mImgTime.setImageResource(R.drawable.btn_setup_traingle_normal);
		}
		mImgCity.setImageResource(R.drawable.btn_setup_traingle_normal);
		
		// Pairs with deleteObserver in onPause, so position updates reach update() only between
		// resume and pause.
		UPLocationUtils.getInstance().addObserver(this);
		UPLocationUtils.getInstance().resume();
	}

	@Override
	public void onPause() {
		UPLocationUtils.getInstance().deleteObserver(this);
		UPLocationUtils.getInstance().pause();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.journeySettingTime:
		case R.id.journeySettingImgTime:
			mImgTime.setImageResource(R.drawable.btn_setup_traingle_press);
			// The current date is sent so the picker opens on it; its answer returns in
			// onActivityResult under REQ_FOR_TIME.
			intent.setClass(this, PopuActivity.class);
			intent.putExtra("key_val_year", indexTimeYear);
			intent.putExtra("key_val_month", indexTimeMonth);
			intent.putExtra("key_val_day", indexTimeDay);
			startActivityForResult(intent, REQ_FOR_TIME);
			break;
		case R.id.journeySettingCityClick:
		case R.id.journeySettingImgCity:
			mImgCity.setImageResource(R.drawable.btn_setup_traingle_press);
			intent.setClass(this, PopuCityActivity.class);
			intent.putExtra("keyCity", mSelectCity);
			startActivityForResult(intent, REQ_FOR_CITY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without data leaves the current date and city as they were.
		if (data == null) {
			return;
		}
		if (requestCode == REQ_FOR_TIME) {
			// The picker returns the date parts as strings under the same keys that were sent as
			// ints, so they are parsed back. A missing extra makes parseInt throw.
			indexTimeYear = Integer.parseInt(data.getStringExtra("key_val_year"));
			indexTimeMonth = Integer.parseInt(data.getStringExtra("key_val_month"));
			indexTimeDay = Integer.parseInt(data.getStringExtra("key_val_day"));
			mSettingYear.setText(indexTimeYear + "");
			mSettingMonth.setText(indexTimeMonth + "");
			mSettingDay.setText(indexTimeDay + "");
			mSettingWeek.setText(DayChoiceActivity.getEE(indexTimeYear,
					indexTimeMonth, indexTimeDay));
		} else if (requestCode == REQ_FOR_CITY) {
			mSelectCity = (City)data
					.getSerializableExtra("key_val_city");
			mSettingCity.setText(mSelectCity.getCityName());
			// Marks a manual choice so that a later position lookup cannot replace it.
			mIsSettongCity = true;
		}
	}

	@Override
	public void onClickRight(View v) {
		super.onClickRight(v);
		// Returns the date parts as ints together with the city, under RESULT_CANCELED, so the
		// caller reads these extras without checking for RESULT_OK. For RETURN_CITY the date
		// fields are still 0.
		Intent i = new Intent();
		i.putExtra("key_val_year", indexTimeYear);
		i.putExtra("key_val_month", indexTimeMonth);
		i.putExtra("key_val_day", indexTimeDay);
		i.putExtra("key_val_city", mSelectCity);
		setResult(RESULT_CANCELED, i);
		finish();
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof UPLocationUtils) {
			if (data == null) {
				return;
			}
			// The payload is read as a map whose "position" entry holds a Position; a payload
			// without that entry triggers no lookup.
			mHashMap = (Map<String, Object>) data;
			Position position = (Position) mHashMap.get("position");
			if (position != null) {
				getCityByPosition(position);
			}
		}
	}

	private void getCityByPosition(Position position) {
		// Sends a GET to /city/city/position with the coordinates; the reply comes back through
		// onHttpRequestSuccess tagged with FLAG_POSITION.
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/city/city/position", this, FLAG_POSITION);
		task.setOnTaskFinishListener(this);
		task.addParam("longitude", position.getLongitude());
		task.addParam("latitude", position.getLatitude());
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int taskId, int statusCode, Object result,
			Object flag) {
		if (FLAG_POSITION == (Integer) flag) {
			String json = (String) result;
			if (!TextUtils.isEmpty(json)) {
				LogUtils.Debug("根据position 获取当前城市=" + json);
				// The location-based city applies only when the user has not picked one and
				// neither the intent nor the 北京 fallback supplied one.
				if (!mIsSettongCity && mSelectCity == null) {
					mSelectCity = (City) JsonUtils.json2bean(json, City.class);
					mSettingCity.setText(mSelectCity.getCityName());
				}
			}
		}
	}

	/**
	 * A failed lookup leaves the city unchanged.
	 */
	@Override
	public void onHttpRequestFailed(int taskId, int statusCode, Object result,
			Object flag) {
		
	}
}
