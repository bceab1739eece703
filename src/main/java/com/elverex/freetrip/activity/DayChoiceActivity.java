/*
 * Third step of making a trip: the user picks a departure date, a departure city, a trip length in
 * days and preference themes, and then the screen requests a matching journey and opens it.
 * Cities, themes and a country id arrive as intent extras. Three HTTP tasks (day count for the
 * cities, preference themes for the country, city for the current location) all report to
 * onFinish, and the flag passed to each task routes its response to the right handler. Location
 * updates come through the Observer callback only while the screen is resumed. On the start
 * action, the chosen values feed a journey filter, and the first journey found is handed to
 * JourneyAllActivity before this screen closes.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.DayChoiceAdapter;
import com.elverex.freetrip.adapter.PreferenceAdapter;
import com.elverex.freetrip.db.model.DBDomesticCity;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.CalendarData;
import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.ArrayUtils;
import com.elverex.freetrip.util.CalendarUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LocalCityUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.JourneyListLoader;
import com.elverex.freetrip.util.journey.MakeByThemeAndCityFilter;
import com.elverex.freetrip.view.AnimationLoadingView;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.ItemViewDayChoice;
import com.elverex.freetrip.view.JourneyLoadingView;
import com.elverex.freetrip.view.bottomView.BottomView;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.elverex.freetrip.view.wheel.OnWheelClickedListener;
import com.elverex.freetrip.view.wheel.OnWheelSelectedListener;
import com.elverex.freetrip.view.wheel.adapter.ArrayWheelAdapter;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 第三步 选择出发时间和出发天数，跳转到行程详情
 */
public class DayChoiceActivity extends NTActivityForMakeJourney implements Observer, OnWheelClickedListener,
		BottomView.OnTextViewClickListener, OnWheelSelectedListener, View.OnClickListener, OnTaskFinishListener,
		JourneyListLoader.JourneyListLoaderListener, PreferenceAdapter.OnItemChangedListener {

	public final static String KEY_CITYS = "citys";
	public final static String KEY_THEMES = "themes";

	private static final String STAT_NAME = "定制行程-天数和偏好选择";
	/**
	 * Request flags are given to each HttpDataTask and come back in onFinish so the responses can
	 * be told apart.
	 */
	private static final Integer FLAG_DAY_COUNT_BY_CITY = 100;
	private static final Integer FLAG_POSITION = 101;
	private static final int FLAG_GET_THEME = 0X114;
	/** 从{@code PopuActivity}返回的请求码 （时间） */
	public static final int REQ_FOR_TIME = 0X112;
	/** 从{@code PopuCityActivity}返回的请求码 （选择城市） */
	public static final int REQ_FOR_CITY = 0X113;

	/**
	 * Cities chosen in the previous step; their count is the shortest trip length offered on the
	 * day wheel.
	 */
	private List<City> mCities = new ArrayList<City>();
	private AbstractWheelView weelViewDay;
	private ArrayWheelAdapter<String> mAdapterDay;
	/**
	 * Index into mDayStr of the day count the wheel now shows; journeyChoice reads it.
	 */
	private int mCurrentIndexDay = 0;
	private List<String> mDayCount;
	private String[] mDayStr;
	private ItemViewDayChoice mBegainTime;
	private ItemViewDayChoice mBegainCity;
	private GridView mGridView;
	/**
	 * Preference themes, each wrapped with a checked state for the grid; the list is rebuilt on
	 * each successful theme load.
	 */
	private List<ThemeHolder> mThemesPreference = new ArrayList<ThemeHolder>();
	private PreferenceAdapter mAdapter;
	private List<Theme> mThemes = new ArrayList<Theme>();
	/**
	 * Time the theme request finished, whether it succeeded or failed; it stays -1 until then and
	 * gates handNextStep.
	 */
	private long begainTimes = -1;
	private Map<String, Object> mHashMap;
	/**
	 * Set once the user picks a city by hand, so that later location results stop replacing it.
	 */
	private boolean mIsCitySetting = false;
	private JourneyListLoader mJourneyLoader;
	private JourneyFilter mMakeByThemeAndCityFilter; // 过滤接口
	private AnimationLoadingView mLoadingView;
	private JourneyLoadingView mJourneyLoadingView;
	/**
	 * Departure date parts, first taken from the date CalendarUtils returns in initViews and later
	 * from the picker result.
	 */
	private int indexTimeYear = 0;
	private int indexTimeMonth = 0;
	private int indexTimeDay = 0;
	List<Theme> checkedTheme = new ArrayList<Theme>();
	private long mills;
	private CalendarData todayDate;
	private City mChoiceCity = null;
	/** 用于获取偏好主题的国家id */
	private long mCountryId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_choice);
		
		// The default departure city is read from the local database by a fixed name; initViews
		// reads its name, so it must be set before that call.
		DBDomesticCity  dbCity=DBDomesticCity.getDBCityByName("北京");
		mChoiceCity = LocalCityUtils.getCity(dbCity);
		
		// 触发一次即时定位
		UPLocationUtils.getInstance().getPositionImmediate();
		
		Bundle datas = getIntent().getExtras();
		if (null != datas) {
			if (datas.containsKey(KEY_CITYS)) {
				mCities = (List<City>) datas.getSerializable(KEY_CITYS);
				// The wheel is built at once from the city count alone, and the server is then
				// asked for a count that rebuilds the wheel when it arrives.
				calculateDatasByCities(mCities.size());
				getDayCountByCity();
			}
			if (datas.containsKey(KEY_THEMES)) {
				mThemes = (List<Theme>) datas.getSerializable(KEY_THEMES);
			}
			if (datas.containsKey("countryId")) {
				mCountryId = datas.getLong("countryId");
			}
		}
		// Runs after the extras are read because it uses mChoiceCity and mCountryId; mCountryId
		// stays 0 when the extra is absent.
		initViews();
	}

	private void getDayCountByCity() {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/city/dayTour/count", this, FLAG_DAY_COUNT_BY_CITY);
		task.setOnTaskFinishListener(this);
		// City ids are sent as strings inside a JSON array parameter.
		String[] arrayCityIds = new String[mCities.size()];
		for (int i = 0; i < mCities.size(); i++) {
			arrayCityIds[i] = String.valueOf(mCities.get(i).getCityId());
		}
		task.addParam("jsonCityIds", JsonUtils.bean2json(arrayCityIds));
		task.execute();
	}

	private void initViews() {
		mLoadingView = (AnimationLoadingView) findViewById(R.id.dayChoiceLoading);
		mJourneyLoadingView = (JourneyLoadingView) findViewById(R.id.dayChoiceJourneyLoading);
		mHeadItem = (HeadItem) findViewById(R.id.activity_day_choice_headItem);
		mHeadItem.setMiddleAndBack(getString(R.string.journey_make), R.drawable.btn_left);
		mHeadItem.setLeftBacktImg(R.drawable.btn_left);
		mHeadItem.setMiddleAndRightText("3.旅行设置", "开始定制");
		mHeadItem.setRightTextColor(getResources().getColor(R.color.red_e87272));
		mHeadItem.setBackLeftMargin(20);
		mHeadItem.setOnHeadItemClickListener(new HeadItem.OnHeadItemClickListener() {

			@Override
			public void onClickRight(View v) {
				handNextStep();
			}

			@Override
			public void onClickLeft() {
				onBack();
			}
		});
		mJourneyLoader = new JourneyListLoader(this);
		mBegainTime = (ItemViewDayChoice) findViewById(R.id.activity_day_choice_begain_time);
		mBegainCity = (ItemViewDayChoice) findViewById(R.id.activity_day_choice_begain_city);
		todayDate = CalendarUtils.getTodayFormatAfter21Day();
		indexTimeYear = Integer.parseInt(todayDate.getYear());
		indexTimeMonth = Integer.parseInt(todayDate.getMonth());
		indexTimeDay = Integer.parseInt(todayDate.getDay());
		mBegainTime.setContent(todayDate.toString());
		mBegainTime.setTitle("出发时间");
		mBegainCity.setTitle("出发城市");
		mBegainCity.setContent(mChoiceCity.getCityName());
		mBegainTime.setOnClickListener(this); // 选择日期
		mBegainCity.setOnClickListener(this);// 选择城市
		mAdapter = new PreferenceAdapter(mContext, this);
		mGridView = (GridView) findViewById(R.id.activity_day_choice_gridView);
		mGridView.setAdapter(mAdapter);
		mLoadingView.show();
		// The loading view stays up until the theme request answers; 1002 asks for preference
		// themes, as the note on fetchThemes says.
		fetchThemes(mCountryId, 1002);
	}

	/**
	 * 获取偏好主题
	 * 
	 * @param countryId
	 * @param type
	 *            1002:偏好
	 */
	private void fetchThemes(long countryId, int type) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/theme/themes/country/id", this, FLAG_GET_THEME);
		task.setOnTaskFinishListener(this);
		task.addParam("countryId", countryId);
		task.addParam("type", type);
		task.addParam("start", -1);
		task.addParam("count", -1);
		task.execute();
	}

	public void loadThemeDataSuccess(List<Theme> themes) {
		mLoadingView.dismiss();
		// Recording the finish time starts the one-second window that handNextStep waits for.
		begainTimes = System.currentTimeMillis();
		if (null != themes && themes.size() > 0) {
			mThemesPreference.clear();
			for (Theme theme : themes) {
				// Only themes of type 1002 become grid items.
				if (theme.getType() == 1002) {// 偏好主题
					ThemeHolder holder = new ThemeHolder();
					holder.setTheme(theme);
					mThemesPreference.add(holder);
				}
			}
		}
		// The grid is laid out for the number of preference items before the adapter receives
		// them.
		ViewUtils.setHorizontalGridView(mGridView, 100, mThemesPreference.size(), this);
		mAdapter.setPreferences(mThemesPreference);
	}

	public void loadThemeDataFailed() {
		mLoadingView.dismiss();
		// A failure still records the time, so the next-step guard counts from here too.
		begainTimes = System.currentTimeMillis();
	}

	/**
	 * 根据城市的数量计算天数
	 * 
	 * @param value
	 */
	private void calculateDatasByCities(int value) {
		// A count below 1 falls back to the number of cities.
		if (value < 1) {
			value = mCities.size();
		}
		value = Math.min(value, Consts.MAX_SELECT_DAY_COUNT_LIMIT);
		mDayCount = new ArrayList<String>();
		// Offers every day count from the city count up to value, inclusive. For example, 3 cities
		// and a value of 7 give 3, 4, 5, 6, 7, and the wheel starts at index 5/2 = 2, which is 5
		// days. Tabs pad each label, with an extra leading tab for numbers below 10; journeyChoice
		// trims them off before parsing.
		for (int i = mCities.size(); i <= value; i++) {
			if (i < 10) {
				mDayCount.add("\t\t" + i + "\t\t");
			} else {
				mDayCount.add("\t" + i + "\t\t");
			}
		}
		String[] strs = new String[mDayCount.size()];
		mDayStr = mDayCount.toArray(strs);
		mCurrentIndexDay = mDayCount.size() / 2;
		// The adapter, wheel and listeners are set up again on each call, so the server count
		// replaces the first list.
		mAdapterDay = new DayChoiceAdapter(this, mDayStr);
		mAdapterDay.setItemResource(R.layout.item_scroll_choice);
		mAdapterDay.setItemTextResource(R.id.tv_label);
		weelViewDay = (AbstractWheelView) findViewById(R.id.activity_day_choice_wheelView_day);
		weelViewDay.setViewAdapter(mAdapterDay);
		weelViewDay.setWheelBGResource(R.drawable.weel_view_bg);
		weelViewDay.setWheelCenterResource(R.drawable.wheel_ring);
		weelViewDay.setCurrentItem(mCurrentIndexDay, true);
		weelViewDay.setShowShadow(false);
		weelViewDay.addClickingListener(this);
		weelViewDay.addSelectListener(this);
	}

	@Override
	public void onItemSelected(AbstractWheelView wheel, int itemIndex) {
		// Keeps the index so that journeyChoice reads the day count the user landed on.
		mCurrentIndexDay = itemIndex;
		LogUtils.Debug(TAG, "onItemSelected = " + itemIndex);
		LogUtils.Debug(TAG, "dayStr = " + mDayStr[itemIndex]);
	}

	@Override
	public void onItemClicked(AbstractWheelView wheel, int itemIndex) {
		mCurrentIndexDay = itemIndex;
		wheel.setCurrentItem(itemIndex, true);
		LogUtils.Debug(TAG, "onItemClicked = " + itemIndex);
	}

	@Override
	public void onPreTextViewClick() {
		onBack();
	}

	@Override
	public void onNextTextViewClick() {
		handNextStep();
	}

	private void handNextStep() {
		long lastTime = System.currentTimeMillis();
		// The action is ignored until one second after the theme request finished. While
		// begainTimes is still -1, the difference equals the whole current time, so the check
		// passes.
		if (lastTime - begainTimes >= 1000) {
			// 参观偏好配置
			checkedTheme.clear();
			// Only checked preference themes are collected; checkedTheme is cleared first so
			// repeated taps don't stack duplicates.
			for (ThemeHolder holder : mThemesPreference) {
				if (holder.isChecked()) {
					checkedTheme.add(holder.getTheme());
				}
			}
			journeyChoice();
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 选择时间
		case R.id.activity_day_choice_begain_time:
			// The pressed-arrow icon set here is reset to normal in onResume when the user comes
			// back.
			mBegainTime.setImageIcon(R.drawable.btn_setup_triangle2_press);
			intent.setClass(this, PopuActivity.class);
			// The current date parts are passed so the picker can open on them.
			intent.putExtra("key_val_year", indexTimeYear);
			intent.putExtra("key_val_month", indexTimeMonth);
			intent.putExtra("key_val_day", indexTimeDay);
			startActivityForResult(intent, REQ_FOR_TIME);
			break;
		// 选择城市
		case R.id.activity_day_choice_begain_city:
			mBegainCity.setImageIcon(R.drawable.btn_setup_triangle2_press);
			intent.setClass(this, PopuCityActivity.class);
			startActivityForResult(intent, REQ_FOR_CITY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent leaves all choices as they are.
		if (null == data) {
			return;
		}
		if (requestCode == REQ_FOR_TIME) {
			// The picker returns the parts as strings; a -1 in any part returns before the
			// displayed date is updated.
			indexTimeYear = Integer.parseInt(data.getStringExtra("key_val_year"));
			indexTimeMonth = Integer.parseInt(data.getStringExtra("key_val_month"));
			indexTimeDay = Integer.parseInt(data.getStringExtra("key_val_day"));
			if (indexTimeYear == -1 || indexTimeMonth == -1 || indexTimeDay == -1) {
				return;
			}
			String weekName = getEE(indexTimeYear, indexTimeMonth, indexTimeDay);
			mBegainTime.setContent(indexTimeYear + "年" + indexTimeMonth + "月" + indexTimeDay + "日" + weekName);

		} else if (requestCode == REQ_FOR_CITY) {
			mChoiceCity = (City) data.getSerializableExtra("key_val_city");
			if (mChoiceCity != null) {
				mBegainCity.setContent(mChoiceCity.getCityName());
				// From here on, location results no longer overwrite the chosen city.
				mIsCitySetting = true;
			}
		}
	}

	/**
	 * Returns the Chinese weekday name for a date. Calendar months start at 0, so month 3 is set
	 * as 2. DAY_OF_WEEK counts Sunday as 1, so subtracting 1 maps Sunday to case 0 and Saturday to
	 * case 6. The other calendar fields keep the values of the current time.
	 */
	public static String getEE(int year, int month, int day) {
		String weekName = "";
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		int intWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		switch (intWeek) {
		case 0:
			weekName = "周日";
			break;
		case 1:
			weekName = "周一";
			break;
		case 2:
			weekName = "周二";
			break;
		case 3:
			weekName = "周三";
			break;
		case 4:
			weekName = "周四";
			break;
		case 5:
			weekName = "周五";
			break;
		case 6:
			weekName = "周六";
			break;
		}
		return weekName;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Location updates are observed only between onResume and onPause, so a paused screen gets
		// no callbacks.
		UPLocationUtils.getInstance().addObserver(this);
		UPLocationUtils.getInstance().resume();
		mBegainTime.setImageIcon(R.drawable.btn_setup_triangle2_normal);
		mBegainCity.setImageIcon(R.drawable.btn_setup_triangle2_normal);
	}

	@Override
	public void onPause() {
		UPLocationUtils.getInstance().deleteObserver(this);
		UPLocationUtils.getInstance().pause();
		super.onPause();
	}

	@Override
	public void update(Observable observable, Object data) {
		// 地理位置改变
		if (observable instanceof UPLocationUtils && data != null) {
			// The location helper sends a map whose "position" entry holds the fix; each non-null
			// fix triggers a city lookup on the server.
			mHashMap = (Map<String, Object>) data;
			Position position = (Position) mHashMap.get("position");
			if (null != position) {
				getCityByPosition(position);
			}
		}
	}

	private void getCityByPosition(Position position) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/city/city/position", this, FLAG_POSITION);
		task.setOnTaskFinishListener(this);
		task.addParam("longitude", position.getLongitude());
		task.addParam("latitude", position.getLatitude());
		task.execute();
	}

	@Override
	public void onFinish(Object what, int code, Object message, Object flag) {
		// what carries the outcome; only "success" responses are parsed. Among failures, only the
		// theme request is handled, so that its loading view still closes.
		if ("success".equals(what.toString())) {
			if (FLAG_DAY_COUNT_BY_CITY == (Integer) flag) {
				String msg = (String) message;
				if (!TextUtils.isEmpty(msg)) {
					// The body is the day count as plain text, and the wheel is rebuilt with it.
					calculateDatasByCities(Integer.parseInt(msg));
				}
			} else if (FLAG_POSITION == (Integer) flag) {
				String msg = (String) message;
				if (!TextUtils.isEmpty(msg)) {
					LogUtils.Debug("根据position 获取当前城市=" + msg);
					City locationCity = (City) JsonUtils.json2bean(msg, City.class);
					// The located city is applied only while the user has not picked one.
					if (locationCity != null && !mIsCitySetting) {
						mChoiceCity = locationCity;
						mBegainCity.setContent(mChoiceCity.getCityName());
					}
				}
			} else if (FLAG_GET_THEME == (Integer) flag) {
				String msg = (String) message;
				if (!TextUtils.isEmpty(msg)) {
					// An empty body or an empty array counts as a failed theme load.
					Theme[] themes = (Theme[]) JsonUtils.json2bean((String)message, Theme[].class);
					if (null != themes && themes.length > 0) {
						List<Theme> list = ArrayUtils.getArrayList(themes);
						loadThemeDataSuccess(list);
					} else {
						loadThemeDataFailed();
					}
				} else {
					loadThemeDataFailed();
				}
			}
		} else if (FLAG_GET_THEME == (Integer) flag) {
			loadThemeDataFailed();
		}
	}

	/**
	 * 用户行程选择(推荐相应的行程)
	 * 
	 */
	private void journeyChoice() {
		// The animation runs until a load fails or returns nothing; on success the screen closes
		// instead.
		mJourneyLoadingView.startAnimation();
		// 出行时间
		mills = TimesUtils.str2Long(indexTimeYear, indexTimeMonth, indexTimeDay);
		String strTempCount = mDayStr[mCurrentIndexDay]; // 天数
		// 字符串转为整型
		int dayCount = Integer.parseInt(strTempCount.trim());
		// 服务器端根据主题 偏好 天数:: 返回行程
		mMakeByThemeAndCityFilter = new MakeByThemeAndCityFilter(mThemes, mCities, checkedTheme, dayCount, mills, mChoiceCity.getCityId());
		mJourneyLoader.setJourneyListLoaderListener(this);
		sendRequest(0);
	}

	private void sendRequest(int startIndex) {
		mJourneyLoader.setFilter(mMakeByThemeAndCityFilter);
		// The loader is called with 0 and 1; its answer comes back in onLoadJourneysSuccess or
		// onLoadJourneysFailed.
		mJourneyLoader.loadJourneys(0, 1);
	}

	@Override
	public void onLoadJourneysSuccess(Journey[] arrJourney, JourneyFilter filter) {
		List<Journey> list = ArrayUtils.getArrayList(arrJourney);
		if (null != list && list.size() > 0) {
			// Only the first journey returned is used.
			Journey journey = list.get(0);
			journey.setDepartureTime(mills);
			Intent intent = new Intent();
			intent.setClass(mContext, JourneyAllActivity.class);
			Bundle bundle = new Bundle();
			// The journey travels through a static field on JourneyAllActivity, not the intent;
			// the themes and the departure city go in the bundle.
			JourneyAllActivity.mJourney = journey;
			bundle.putSerializable(KEY_THEMES, (Serializable) mThemes);
			bundle.putSerializable("city_name", mChoiceCity);
			intent.putExtra("in_type", JourneyAllActivity.TYPE_MAKE);
			// This recomputes the same value that journeyChoice stored in mills.
			long depDate = TimesUtils.str2Long(indexTimeYear, indexTimeMonth, indexTimeDay);
			intent.putExtra("depDate", depDate);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			// The caller receives result code 1001 before this screen closes.
			setResult(1001);
			onBack();
		} else {
			mJourneyLoadingView.stopAnimation();
			Toast.makeText(mContext, "没有行程", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoadJourneysFailed(JourneyFilter filter) {
		// A failed load stops the animation so the user can change the choices and try again.
		mJourneyLoadingView.stopAnimation();
		Toast.makeText(mContext, R.string.jounery_get_filed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnItemChanged(boolean isChecked, int position) {
	}

}
