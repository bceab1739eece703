/*
 * Second step of journey customisation: turns the chosen cities into per-city day counts and lets
 * the user set the total days, the departure date and the departure and return cities. Everything
 * is then passed to ThemeChoiceActivity. onCreate reads the cities and country from the shared
 * parameters and defaults both end cities to a city looked up by name. initViews builds the
 * CityTour list and the starting total, adds the header and footer rows and attaches a drag-sort
 * list. The header buttons and the adapter's callbacks change mCurrentDayCount. A location
 * observer fills in the end cities until the user picks one.
 */
package com.elverex.freetrip.activity.make;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.PopuActivity;
import com.elverex.freetrip.activity.PopuCityActivity;
import com.elverex.freetrip.adapter.CustomizationCityAdjustAdapter;
import com.elverex.freetrip.core.trip.CityTour;
import com.elverex.freetrip.core.trip.DayCountCalculater;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.db.model.DBDomesticCity;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.CalendarData;
import com.elverex.freetrip.util.CalendarUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LocalCityUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.route.RouteOptimizer;
import com.elverex.freetrip.view.dslv.DragSortController;
import com.elverex.freetrip.view.dslv.DragSortListView;
import com.elverex.freetrip.view.headeritem.CustomizeJourneyHeadItem;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 定制行程 选择天数/日期
 * 
 * */
@SuppressLint("InflateParams")
public class DayChoiceActivity extends NTActivityForMakeJourney implements
		Observer, View.OnClickListener, OnTaskFinishListener,
		CustomizationCityAdjustAdapter.ChangeCityPlayDayTourListener {

	private final static String STAT_NAME = "定制行程-选择天数日期";

	private final static Integer FLAG_POSITION = 101;
	private TextView depCityName;
	private TextView returnCityName;
	/**
	 * Set once the user picks a departure or return city; after that, location results no longer
	 * overwrite mDepCity and mArrCity.
	 */
	private boolean mIsCitySetting = false;
	/**
	 * Departure date parts, seeded in addListViewHeadView and replaced by the date picker result;
	 * setReturnDataTime counts from them.
	 */
	private int indexTimeYear = 0;
	private int indexTimeMonth;
	private int indexTimeDay;
	/** 国家ID */
	private long mCountryId = 0;
	private TextView mBegainTime;
	private TextView mBegainWeek;
	/**
	 * Number of cities picked in the previous step; the reduce button and changeDayCountLow never
	 * take the total below it.
	 */
	private int cityCount;
	private List<City> mCities = new ArrayList<City>();
	/** 第一次进入页面上面显示的天数总数 */
	private int mDaySumNumber = 0;
	/**
	 * Sum over the cities of the larger of dayTourCount and proposalDay; together with cityCount
	 * it sets the upper bound for the add button and the adapter.
	 */
	private int mDayTourSumCount = 0;
	private CustomizationCityAdjustAdapter mAdapter;
	private TextView mTvDayNumberIndicator;
	private TextView mTvReturnDataTime;
	private List<CityTour> mCityTours;
	/** 酒店-机票布局部分 */
	private JourneyMakeChoiceHotelAir mHotelAirActivity;
	private DragSortListView dragSortListView;
	/** 当前天数 */
	private int mCurrentDayCount;
	private City mDepCity;
	private City mArrCity;
	/** 排序拖动后回调函数 **/
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				CityTour item = (CityTour) mAdapter.getItem(from);
				mAdapter.remove(from);
				mAdapter.insert(item, to);
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_day_choice);
		DBDomesticCity beijining = DBDomesticCity.getDBCityByName("北京");
		mDepCity = LocalCityUtils.getCity(beijining);
		mArrCity = LocalCityUtils.getCity(beijining);
		// The positions the helper publishes reach update only while this activity is registered
		// as an observer in onResume.
		UPLocationUtils.getInstance().getPositionImmediate();
		mCities = mMakeJourneyParams.getCitys();
		mCountryId = mMakeJourneyParams.getCountryId();
		cityCount = mMakeJourneyParams.getCitys().size();
		initViews();
	}

	private void initViews() {
		findViewById(R.id.dayNextStep).setOnClickListener(this);
		CustomizeJourneyHeadItem customizeJourneyHeadItem = (CustomizeJourneyHeadItem) findViewById(R.id.dayChoiceTitleLayout);
		customizeJourneyHeadItem.setMiddleText(getString(R.string.selete_travel_plans));
		customizeJourneyHeadItem
				.setOnJourneyHeadItemClickListener(new CustomizeJourneyHeadItem.OnJourneyHeadItemClickListener() {
					@Override
					public void onClickHeadLeft() {
						finish();
					}
				});
		dragSortListView = (DragSortListView) findViewById(R.id.dragSortListView);
		// Created before getCitiesListAndCityTours because calculateDayCount pushes data into the
		// adapter.
		mAdapter = new CustomizationCityAdjustAdapter(this);

		getCitiesListAndCityTours();
		// Runs after the tours are built, so mCurrentDayCount already holds the starting total
		// shown in the header and used for the return date.
		addListViewHeadView();
		addListViewFooterView();
		DragSortController controller = buildController(dragSortListView);
		dragSortListView.setFloatViewManager(controller);
		dragSortListView.setOnTouchListener(controller);
		dragSortListView.setDragEnabled(true);
		dragSortListView.setDropListener(onDrop);
		mAdapter.setChangeCityPlayDayTourListener(this);
		mAdapter.setCityData(mCityTours);
		// The adapter's ceiling is cityCount plus mDayTourSumCount, the same sum the add button
		// passes through getMinPlayDayCount.
		mAdapter.setMaxPlayDayCount(mDayTourSumCount + cityCount);
		mAdapter.setCityCount(cityCount);
		dragSortListView.setAdapter(mAdapter);
	}

	/**
	 * 转换 城市-天数 对象
	 */
	protected void getCitiesListAndCityTours() {
		// The cities are reordered by RouteOptimizer first, so the tours and later the saved city
		// order start in that order.
		mCities = new RouteOptimizer().sortEntryAndExitCitys(mCities);
		mCityTours = new ArrayList<CityTour>();
		for (int i = 0; i < mCities.size(); i++) {
			City city = mCities.get(i);
			CityTour cityTour = new CityTour();
			cityTour.city = city;
			mCityTours.add(cityTour);
			// Null entries still get a CityTour but add nothing to the sums.
			if (city != null) {
				int proposalDay = city.getProposalDay();
				int dayTourCount = city.getDayTourCount();
				// Example: proposalDay 3 and dayTourCount 2 add 2 here and 3 to mDayTourSumCount;
				// a second city with 1 and 4 brings the sums to 3 and 7.
				mDaySumNumber += Math.min(dayTourCount, proposalDay);
				mDayTourSumCount += Math.max(dayTourCount, proposalDay);
			}
		}
		// Starts from the smaller per-city sums plus one day per city; with the two cities above
		// that is 3 + 2 = 5.
		calculateDatasByCities(mDaySumNumber + cityCount);
	}

	/**
	 * 创建控制器
	 * 
	 * @param dslv
	 * @return
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		// Drags start only from the row view with id dateMoveCity, on touch down.
		controller.setDragHandleId(R.id.dateMoveCity);
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_DOWN);
		return controller;
	}

	/** 增加ListView头部View */
	private void addListViewHeadView() {
		View headView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_choice_day_list_header, null);
		headView.findViewById(R.id.dayChoiceHeaderBtnReduce)
				.setOnClickListener(this);
		headView.findViewById(R.id.dayChoiceHeaderBtnAdd).setOnClickListener(
				this);
		mTvDayNumberIndicator = (TextView) headView
				.findViewById(R.id.dayChoiceHeaderDayCountIndicator);
		mTvReturnDataTime = (TextView) headView
				.findViewById(R.id.dayChoiceHeaderReturnDataTime);
		mTvDayNumberIndicator.setText("" + mCurrentDayCount);
		// 出发时间
		headView.findViewById(R.id.day_choice_depTime).setOnClickListener(this);
		mBegainTime = (TextView) headView.findViewById(R.id.day_choice_time);
		mBegainWeek = (TextView) headView
				.findViewById(R.id.day_choice_text_week);
		// 出发城市
		TextView itemDepOrArrCityShow = (TextView) headView
				.findViewById(R.id.itemDepOrArrCityShow);
		depCityName = (TextView) headView
				.findViewById(R.id.itemDepOrArrCityName);
		itemDepOrArrCityShow.setText(getResources().getString(
				R.string.journey_setting_city));
		dragSortListView.addHeaderView(headView);
		headView.findViewById(R.id.departureCityOrArrCityLayout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(DayChoiceActivity.this, PopuCityActivity.class);
						intent.putExtra("keyCity", mDepCity);
						// 275 marks the departure-city pick in onActivityResult; the current city
						// is sent under keyCity.
						startActivityForResult(intent, 275);
					}
				});
		if (mDepCity != null) {
			depCityName.setText("" + mDepCity.getCityName());
		} else {
			depCityName.setText("");
		}

		// 设置默认日期
		CalendarData todayDate = CalendarUtils.getTodayFormatAfter30Day();
		indexTimeYear = Integer.parseInt(todayDate.getYear());
		indexTimeMonth = Integer.parseInt(todayDate.getMonth());
		indexTimeDay = Integer.parseInt(todayDate.getDay());
		String ee = todayDate.getEe();
		mBegainTime.setText(indexTimeYear + "-" + indexTimeMonth + "-"
				+ indexTimeDay + " ");
		mBegainWeek.setText(ee);
		// Must come after the assignments above, since it reads the date fields and
		// mTvReturnDataTime set earlier in this method.
		setReturnDataTime(mCurrentDayCount);
	}

	private void setReturnDataTime(int after) {
		int year = indexTimeYear;
		int month = indexTimeMonth;
		int day = indexTimeDay;
		// Passes after − 1 as the offset, so a one-day trip gives offset 0 and a five-day trip
		// offset 4 from the departure date.
		CalendarData formatDay = CalendarUtils.getFormatDay(year, month, day,
				after - 1);
		String value = formatDay.getYear() + "-" + formatDay.getMonth() + "-"
				+ formatDay.getDay() + " " + formatDay.getEe();
		mTvReturnDataTime.setText(value);
	}

	/** 增加ListView底部View */
	private void addListViewFooterView() {
		View footerView = LayoutInflater.from(mContext).inflate(
				R.layout.item_chioce_city_day_view, null);
		// 返回城市
		TextView itemDepOrArrCityShow = (TextView) footerView
				.findViewById(R.id.itemDepOrArrCityShow);
		returnCityName = (TextView) footerView
				.findViewById(R.id.itemDepOrArrCityName);
		itemDepOrArrCityShow.setText(getResources().getString(
				R.string.journey_setting_return_city));
		dragSortListView.addFooterView(footerView);
		footerView.findViewById(R.id.departureCityOrArrCityLayout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(DayChoiceActivity.this, PopuCityActivity.class);
						intent.putExtra("keyCity", mArrCity);
						// 4136 marks the return-city pick in onActivityResult.
						startActivityForResult(intent, 4136);
					}
				});
		if (mArrCity != null) {
			returnCityName.setText("" + mArrCity.getCityName());
		} else {
			returnCityName.setText("");
		}

		// 增加底部机票酒店
		mHotelAirActivity = new JourneyMakeChoiceHotelAir();
		// The hotel and air-ticket part lives in the footer view; intentToThemeChoiceActivity
		// later asks it to add its settings to the parameters.
		mHotelAirActivity.onCreate(footerView, mContext);
	}

	/**
	 * 根据选择的城市重新计算天数并重新建立数据
	 * 
	 * @param value
	 *            设置的天数
	 */
	private void calculateDatasByCities(int value) {
		// 最多可选择的天数
		int minPlayDayCount = getMinPlayDayCount(value);
		List<String> dayCounts = new ArrayList<String>();
		// Builds the day counts as strings from the city count up to the limit and uses the last
		// one; for example, 2 cities and a limit of 5 give 2 to 5 and a total of 5.
		for (int i = mCities.size(); i <= minPlayDayCount; i++) {
			dayCounts.add(String.valueOf(i));
		}
		calculateDayCount(Integer.parseInt(dayCounts.get(dayCounts.size() - 1)));
	}

	private int getMinPlayDayCount(int value) {
		// Values below 1 fall back to the city count; the result is then capped at
		// Consts.MAX_SELECT_DAY_COUNT_LIMIT.
		return Math.min(value < 1 ? mCities.size() : value,
				Consts.MAX_SELECT_DAY_COUNT_LIMIT);
	}

	/**
	 * 计算城市-天数
	 * 
	 * @param totalDayCount
	 *            传入总天数
	 */
	public void calculateDayCount(int totalDayCount) {
		this.mCurrentDayCount = totalDayCount;
		DayCountCalculater calculate = new DayCountCalculater();
		// The calculator receives the total and the tour list; the adapter is then given the same
		// list to redraw.
		calculate.calculateDayCount(totalDayCount, mCityTours);
		mAdapter.setCityData(mCityTours);
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.dayNextStep:
			intentToThemeChoiceActivity(intent);
			break;
		case R.id.dayChoiceHeaderBtnReduce:
			// Reduce stops at one day per city.
			int lowest = cityCount;
			if (mCurrentDayCount > lowest) {
				mCurrentDayCount--;
				calculateDayCount(mCurrentDayCount);
				mTvDayNumberIndicator.setText("" + mCurrentDayCount);
				setReturnDataTime(mCurrentDayCount);
			}
			break;
		case R.id.dayChoiceHeaderBtnAdd:
			// Add stops at cityCount + mDayTourSumCount, capped by the same limit; with the
			// example sums that is 2 + 7 = 9.
			int top = getMinPlayDayCount(cityCount + mDayTourSumCount);
			if (mCurrentDayCount < top) {
				mCurrentDayCount++;
				calculateDayCount(mCurrentDayCount);
				mTvDayNumberIndicator.setText("" + mCurrentDayCount);
				setReturnDataTime(mCurrentDayCount);
			}
			break;
		case R.id.day_choice_depTime:
			// 使用自己定义的日期动画
			intent.setClass(this, PopuActivity.class);
			intent.putExtra("key_val_year", indexTimeYear);
			intent.putExtra("key_val_month", indexTimeMonth);
			intent.putExtra("key_val_day", indexTimeDay);
			// 274 marks the date picker in onActivityResult; the current date is sent as the
			// starting selection.
			this.startActivityForResult(intent, 274);
			break;
		}
	}

	/**
	 * 跳转到选择偏好页面 方法介绍
	 * 
	 * @param intent
	 */
	private void intentToThemeChoiceActivity(Intent intent) {
		intent.setClass(this, ThemeChoiceActivity.class);
		mMakeJourneyParams.setCountryId(mCountryId);

		mMakeJourneyParams.setDepCity(mDepCity);
		mMakeJourneyParams.setArrCity(mArrCity);
		// 出发时间
		long depData = TimesUtils.getMillisLong(indexTimeYear, indexTimeMonth,
				indexTimeDay);
		// Departure time is the chosen date's millis plus TimeUtil.getClockMillis of the current
		// time.
		long clockMillis = TimeUtil.getClockMillis(System.currentTimeMillis());
		mMakeJourneyParams.setDepData(depData + clockMillis);

		// Rebuilds mCities from mCityTours in their current, possibly dragged, order; cityCounts
		// holds each tour's dayCount at the same index.
		mCities.clear();
		List<Integer> cityCounts = new ArrayList<Integer>();
		for (int i = 0; i < mCityTours.size(); i++) {
			CityTour cityTour = mCityTours.get(i);
			mCities.add(cityTour.city);
			cityCounts.add(cityTour.dayCount);
		}
		mMakeJourneyParams.setCitys(mCities);
		mMakeJourneyParams.setCityCounts(cityCounts);
		// Lets the footer's hotel and air section add its settings before the parameters go into
		// the intent.
		mHotelAirActivity.buildParams(mMakeJourneyParams);
		intent.putExtra("keyParams", mMakeJourneyParams);
		startActivityForResult(intent, CODE_REQ);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data leave all state unchanged.
		if (data != null) {
			if (requestCode == 274) {
				// The picker returns the date parts as strings; the labels and the return date are
				// refreshed only when none of them is -1.
				indexTimeYear = Integer.parseInt(data
						.getStringExtra("key_val_year"));
				indexTimeMonth = Integer.parseInt(data
						.getStringExtra("key_val_month"));
				indexTimeDay = Integer.parseInt(data
						.getStringExtra("key_val_day"));
				if (indexTimeYear != -1 && indexTimeMonth != -1
						&& indexTimeDay != -1) {
					String ee = TimesUtils.getEE(indexTimeYear, indexTimeMonth,
							indexTimeDay);
					mBegainTime.setText(indexTimeYear + "-" + indexTimeMonth
							+ "-" + indexTimeDay + " ");
					mBegainWeek.setText(ee);
					setReturnDataTime(mCurrentDayCount);
				}
			} else if (requestCode == 275) {
				mDepCity = (City) data
						.getSerializableExtra("key_val_city");
				if (mDepCity != null) {
					depCityName.setText("" + mDepCity.getCityName());
					// Marks a manual choice so later location results stop replacing the cities.
					mIsCitySetting = true;
				}
			} else if (requestCode == 4136) {
				mArrCity = (City) data.getSerializableExtra("key_val_city");
				if (mArrCity != null) {
					returnCityName.setText(mArrCity.getCityName());
					mIsCitySetting = true;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration lasts from here until deleteObserver in onPause, so position updates reach
		// update only in between.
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
	public void update(Observable observable, Object data) {
		if (observable instanceof UPLocationUtils) {
			if (data != null) {
				// Expects a map that carries the position under the key position.
				Position position = (Position) ((Map<String, Object>) data)
						.get("position");
				if (position != null) {
					getCityByPosition(position);
				}
			}
		}
	}

	private void getCityByPosition(Position position) {
		// Tagged with FLAG_POSITION so onHttpRequestSuccess can match the reply.
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/city/city/position",
				DayChoiceActivity.this, FLAG_POSITION);
		task.setOnTaskFinishListener(this);
		task.addParam("longitude", position.getLongitude());
		task.addParam("latitude", position.getLatitude());
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int what, int code, Object message,
			Object flag) {
		if (FLAG_POSITION == (Integer) flag) {
			String msg = (String) message;
			if (!TextUtils.isEmpty(msg)) {
				LogUtils.Debug("根据position 获取当前城市=" + msg);
				City locationCity = JsonUtils.json2bean(msg,
						City.class);
				if (locationCity != null) {
					// The location result sets both end cities only while the user has not picked
					// either one.
					if (!mIsCitySetting) {
						mDepCity = locationCity;
						mArrCity = locationCity;
						depCityName.setText(mDepCity.getCityName());
						returnCityName.setText(mArrCity.getCityName());
					}
				}
			}
		}
	}

	/**
	 * A failed lookup keeps the current cities.
	 */
	@Override
	public void onHttpRequestFailed(int what, int code, Object message,
			Object flag) {
	}
	@Override
	public void changeDayCountAdd(int position) {
		LogUtils.Debug("Tag","changeDayCountAdd");
		CityTour cityTour = mCityTours.get(position);
		// 是否大于该城市可选天数
		if (cityTour.dayCount < cityTour.city.getDayTourCount()+1) {//添加最多加一天
			mCurrentDayCount++;
			setReturnDataTime(mCurrentDayCount);
			mTvDayNumberIndicator.setText("" + mCurrentDayCount);
			cityTour.dayCount = cityTour.dayCount + 1;
			mAdapter.setCityData(mCityTours);
		}else{
			LogUtils.Debug("else ...");
		}
	}

	@Override
	public void changeDayCountLow(int position) {
		LogUtils.Debug("Tag","changeDayCountLow");
		// The only check is that the total stays above one day per city; the chosen tour's count
		// drops by one along with the total.
		if (mCurrentDayCount > cityCount) {
			mCurrentDayCount--;
			setReturnDataTime(mCurrentDayCount);
			mTvDayNumberIndicator.setText("" + mCurrentDayCount);
			CityTour cityTour = mCityTours.get(position);
			cityTour.dayCount = cityTour.dayCount - 1;
			mAdapter.setCityData(mCityTours);
		}
		
	}
	
	public int getCurrentDayCount(){
		return mCurrentDayCount;
	}
}
