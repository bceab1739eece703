/*
 * Lists other flights between two cities so the user can pick one to replace a given flight and
 * hand it back to the caller. initViews reads the cities, an excluded flight number and a start
 * time from the intent, wires the sort, filter, back and save controls, and leaves the first load
 * to subclasses. getAllTripsByCity fetches pages of 15 into one of three per-sort caches.
 * onHttpRequestSuccess appends each page to that cache and pushes the whole cache to the adapter,
 * and pulling up loads the next page. A filter change from the condition screen empties every
 * cache and fetches again from the start.
 */
package com.elverex.freetrip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.FlightTripAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.FlightConditionParam;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.Constants;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoiceOtherFlightsActivity extends NTActivity implements OnTaskFinishListener,
	PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, FlightTripAdapter.OnReplaceClickListener {

	protected static final String STAT_NAME = "替换航班列表";
	/**
	 * Tags the flight-list request so onHttpRequestSuccess can tell its response from others.
	 */
	protected static final Integer FLAG_BY_CITY = 0x81;
	/**
	 * Request code for the condition screen; onActivityResult drops results carrying any other
	 * code.
	 */
	protected static final Integer REQ_CODE_CHANGE_CONDITION = 0x5A2;
	/**
	 * Intent extra keys; initViews reads KEY_CODE, both city keys and KEY_ARR_TIME.
	 */
	public static final String KEY_CODE = "_code";
	public static final String KEY_DEP_CITY = "_depCity";
	public static final String KEY_ARR_CITY = "_arrCity";
	public static final String KEY_DIRECT_OR_NOT = "directOrNot";
	public static final String KEY_AIRLINES = "airLines";
	public static final String KEY_ARR_TIME = "_arrTime";
	protected PullToRefreshListView mListView;
	protected FlightTripAdapter mAdapter;
	protected View mRootView;
	protected AnimationLoadingView mAnimationLoadingView;
	private HeadItem mHeadItem;

	protected View layoutSortPrice, layoutSortStartTime, layoutSortEndTime;
	protected View viewPrice, viewStartTime, viewEndTime;
	protected View choiceCondition;

	protected View mNoItemView;
	protected long arrCityId, depCityId;
	protected City endCity, startCity;
	/**
	 * Set only by onRePlaceClick; handRightClick returns a result only when it is true.
	 */
	protected boolean isReplaceClick;
	/**
	 * Starts on departure-time order, so the first fetch fills listTripsByCidySortByDep.
	 */
	protected int mSortType = Constants.SORT_TYPE_DEPTIME;
	/**
	 * Each sort order keeps its own cache, so switching back to an order shows its loaded pages
	 * without a new request, and the cache size is that order's paging offset.
	 */
	protected List<TrafficTrip> listTripsByCidySortByDep = new ArrayList<TrafficTrip>();
	protected List<TrafficTrip> listTripsByCidySortByArr = new ArrayList<TrafficTrip>();
	protected List<TrafficTrip> listTripsByCidySortByPrice = new ArrayList<TrafficTrip>();
	/**
	 * Returned by getCurrentListByType only when mSortType matches none of the three sort
	 * constants.
	 */
	protected List<TrafficTrip> listMCurrent = new ArrayList<TrafficTrip>();
	/**
	 * Maps a list position to its checked state for the adapter; setListData resets every loaded
	 * position to false.
	 */
	protected SparseBooleanArray isSelected = new SparseBooleanArray();
	protected TrafficTrip mTripByCode;
	protected String airCode;
	/**
	 * Current filters, sent with every request and round-tripped through the condition screen;
	 * NO_LIMIT and an empty airline string mean no filter.
	 */
	protected int mDirectOrNot = TrafficTrip.NO_LIMIT;
	protected String mAirLines = "";

	/**
	 * Static, so it is shared by all instances; it is sent to the server as depDateTime.
	 */
	public static long mArrTime = 0; // 出发点的出发时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_other_flights);

		Intent intent = getIntent();
		initViews(intent);
	}

	protected void initViews(Intent intent) {
		// Falls back to -1 when the caller passes no time.
		mArrTime = intent.getLongExtra(KEY_ARR_TIME, -1);
		Bundle bd = intent.getExtras();
		if (bd.containsKey(KEY_CODE)) {
			airCode = bd.getString(KEY_CODE);
			LogUtils.Debug("aircode = " + airCode);
		}
		if (bd.containsKey(KEY_ARR_CITY)) {
			endCity = (City) bd.getSerializable(KEY_ARR_CITY);
			arrCityId = endCity.getCityId();
		}

		if (bd.containsKey(KEY_DEP_CITY)) {
			startCity = (City) bd.getSerializable(KEY_DEP_CITY);
			depCityId = startCity.getCityId();
		}
		mAnimationLoadingView = (AnimationLoadingView) findViewById(R.id.choiceOtherFlightLoading);
		mRootView = findViewById(R.id.OtherFlightRootView);
		// Hidden until a response arrives or a subclass shows it, while the loading view is on
		// screen.
		mRootView.setVisibility(View.GONE);
		choiceCondition = findViewById(R.id.imgBtnChoiceCondition);
		choiceCondition.setOnClickListener(this);
		layoutSortPrice = findViewById(R.id.OtherlayoutSortPrice);
		layoutSortStartTime = findViewById(R.id.OtherlayoutSortStartTime);
		layoutSortEndTime = findViewById(R.id.OtherlayoutSortEndTime);

		viewPrice = findViewById(R.id.layoutSortPriceView);
		viewStartTime = findViewById(R.id.layoutSortStartTimeView);
		viewEndTime = findViewById(R.id.layoutSortEndTimeView);
		layoutSortEndTime.setOnClickListener(this);
		layoutSortStartTime.setOnClickListener(this);
		layoutSortPrice.setOnClickListener(this);
		findViewById(R.id.choiceFlightFinish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.choiceFlightSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handRightClick();
			}
		});
		TextView titleText = (TextView) findViewById(R.id.choiceFlightTitle);
		// Both city extras must be present, since the title reads startCity and endCity.
		titleText.setText("从 " + startCity.getCityName() + "\n到 " + endCity.getCityName());

		mNoItemView = findViewById(R.id.imgNoDataChoiceCondition);

		mAdapter = new FlightTripAdapter(this);
		mAdapter.setOnReplaceClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.otherFlightsListView);
		mListView.setOnRefreshListener(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Save returns the flight chosen through onRePlaceClick under "_flightTrip" with RESULT_OK, or
	 * RESULT_CANCELED when none was chosen.
	 */
	private void handRightClick() {
		if (isReplaceClick) {
			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("_flightTrip", mTripByCode);
			intent.putExtras(bd);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	protected void getAllTripsByCity() {
		mNoItemView.setVisibility(View.GONE);
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/flightTrip/flightTrips/depCityId/arrCityId", this,
			FLAG_BY_CITY);
		task.setOnTaskFinishListener(this);
		task.addParam("depCityId", depCityId);
		task.addParam("arrCityId", arrCityId);
		task.addParam("depDateTime", mArrTime);
		task.addParam("direct", mDirectOrNot);
		if (!TextUtils.isEmpty(mAirLines)) {
			task.addParam("jsonCodes", mAirLines);
		}
		task.addParam("sortType", mSortType); // 排序方式
		// With no flight number from the intent, nothing is excluded.
		if (airCode != null) {
			task.addParam("excludeFno", airCode);
		}
		// The offset is the size of the active cache, so after two full pages start is 30 and the
		// next 15 follow.
		task.addParam("start", getCurrentListByType(mSortType).size());
		task.addParam("count", 15);
		task.addParam("version", 28);
		task.execute();
	}

	/**
	 * Chooses the cache from the mSortType field.
	 */
	List<TrafficTrip> getCurrentListByType(int type) {
		if (mSortType == Constants.SORT_TYPE_DEPTIME) {
			return listTripsByCidySortByDep;
		} else if (mSortType == Constants.SORT_TYPE_ARRTIME) {
			return listTripsByCidySortByArr;
		} else if (mSortType == Constants.SORT_TYPE_PRICE) {
			return listTripsByCidySortByPrice;
		}
		return listMCurrent;
	}

	@Override
	public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
		// Ends the pull-up spinner and swaps the loading view for the content on every response,
		// whatever its flag.
		mListView.onRefreshComplete();
		mRootView.setVisibility(View.VISIBLE);
		mAnimationLoadingView.dismiss();
		if ((Integer) flag == FLAG_BY_CITY) {

			String msg = (String) message;
			if (!TextUtils.isEmpty(msg)) {
				TrafficTrip[] trip = JsonUtils.json2bean(msg, TrafficTrip[].class);
				// A non-empty reply that parses to no trips leaves the list and the no-data view
				// unchanged.
				if (trip != null && trip.length > 0) {
					List<TrafficTrip> listTemps = new ArrayList<TrafficTrip>();
					for (TrafficTrip ft : trip) {
						listTemps.add(ft);
					}
					List<TrafficTrip> currentListByType = getCurrentListByType(mSortType);
					// Appends rather than replaces, so each page extends the cache that the next
					// offset is taken from.
					currentListByType.addAll(listTemps);
					setListData(currentListByType);
				}
			} else {// 第一次进入列表没有数据
				if (mAdapter.getCount() == 0) {
					mNoItemView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
		mListView.onRefreshComplete();
		mRootView.setVisibility(View.VISIBLE);
		mAnimationLoadingView.dismiss();
		if (mAdapter.getCount() == 0) {
			mNoItemView.setVisibility(View.VISIBLE);
		}

	}

	public static void writeMsgToFile(String msg) {
	}

	protected void setListData(List<TrafficTrip> datas) {
		// An empty list still goes to the adapter when it already shows rows, so those rows are
		// replaced; a null list, or an empty one with no rows showing, only shows the no-data
		// view.
		if (datas != null && (datas.size() > 0 || mAdapter.getCount() > 0)) {
			mAdapter.setData(datas);
			for (int i = 0; i < datas.size(); i++) {
				isSelected.put(i, false);
			}
			mAdapter.setCheckBoxInit(isSelected);
		} else {
			mNoItemView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getAllTripsByCity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores results from other screens and results returned without data, such as a plain
		// back press.
		if ((null == data) || (requestCode != REQ_CODE_CHANGE_CONDITION))
			return;
		Bundle bd = data.getExtras();
		boolean isConditionChange = false;
		if (bd.containsKey("params")) {
			FlightConditionParam param = (FlightConditionParam) bd.get("params");
			String tempLines = param.getJsonStrAirLines(); // json格式
			if (!tempLines.equals(mAirLines)) {
				// A new airline string is taken only when it has at least two characters, so an
				// empty string never clears a filter already set.
				if (tempLines.length() >= 2) {
					isConditionChange = true;
					mAirLines = tempLines;
				}
			}
			int tempDirect = param.getDirectOrNot();
			if (tempDirect != mDirectOrNot) {
				isConditionChange = true;
				mDirectOrNot = tempDirect;
			}
		}
		// The caches were built under the old filters, so all are emptied, and the fetch that
		// follows starts again at offset 0.
		if (isConditionChange) {
			listMCurrent.clear();
			listTripsByCidySortByArr.clear();
			listTripsByCidySortByDep.clear();
			listTripsByCidySortByPrice.clear();
			mAnimationLoadingView.show();
			mRootView.setVisibility(View.GONE);
			getAllTripsByCity();
		}
	}

	/**
	 * Reuses the cache of the selected order when it has trips, otherwise requests its first page.
	 */
	protected void onTypeCick(int type) {
		List<TrafficTrip> currentListByType = getCurrentListByType(type);
		if (currentListByType.size() <= 0) {
			getAllTripsByCity();
		} else {
			mAdapter.setData(currentListByType);
		}
	}

	@Override
	public void onRePlaceClick(TrafficTrip flightTrip) {
		isReplaceClick = true;
		mTripByCode = flightTrip;
	}
}
