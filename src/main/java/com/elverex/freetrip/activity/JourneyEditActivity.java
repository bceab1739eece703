/*
 * Lets the user reorder a journey's cities by dragging, change how many days each city takes, and
 * pick the departure date, departure city and return city, then asks a loader for a rebuilt
 * journey. The journey arrives through the static journey field, which onCreate takes and clears.
 * The route list derived from it is the shared state: the drop listener and the day-picker result
 * rewrite it, handFinish reads it, and each rewrite refreshes the adapter and redraws the map.
 * Date and city pickers answer through onActivityResult under three request codes. On finish, the
 * day counts, city ids, themes and dates go into a JourneyEditReplaceFilter, and the loader
 * callbacks either open JourneyAllActivity with the first result or show a failure toast.
 */
package com.elverex.freetrip.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.adapter.JourneyEditDSLVAdapter;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.db.model.DBDomesticCity;
import com.elverex.freetrip.object.CityToMapLine;
import com.elverex.freetrip.object.RouteHolder;
import com.elverex.freetrip.util.LocalCityUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.journey.JourneyEditReplaceFilter;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.JourneyListLoader;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.dslv.DragSortController;
import com.elverex.freetrip.view.dslv.DragSortListView;
import com.elverex.freetrip.view.loadingview.JourneyLoadingView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程编辑页
 */
@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class JourneyEditActivity extends NTActivity implements JourneyEditDSLVAdapter.OnTimeChangeListener, View.OnClickListener, JourneyListLoader.JourneyListLoaderListener {

	private static final String STAT_NAME = "城市调序";


	// Request codes that onActivityResult uses to tell the day picker, the departure date/city
	// picker and the return city picker apart.
	public static final int REQ_CODE_CHOICE_TIME = 395;
	public static final int REQ_CODE_CITY_TIME = 405;
	public static final int REQ_CODE_CITY_END_TIME = 451;
	public static final String EDIT_START_CITY = "startCity";
	public static final String EDIT_DEP_DATE = "depDate";
	private ImageView mJourneyEditCityJX;
	public static final String EDIT_THEMES = "editThemes";
	// Hand-off slot: the caller sets it before starting this activity, and onCreate moves it into
	// mJourney and clears it.
	public static Journey journey;
	private List<Theme> mThemes = null;
	private Journey mJourney; // 旧数据
	private Long mDepDate;
	public static final String KEY_ISFRIST_CITYEDIT="cityEdit";
	private MapWebView mWebView;
	private RouteHolder mChangeRouteHolder;
	private int position;
	private int timeYear;
	private int timeDay;
	private int timeMonth;
	private TextView returnDate;
	private TextView endCity;
	private TextView returnDay;
	private boolean misLast;
	// Departure city name, set in initViews and public static so it can be read without an
	// instance.
	public static String mStartCity = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey_edit);

		// 取出上一页传递过来的数据
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bd = intent.getExtras();
			if (bd.containsKey(EDIT_THEMES)) {
				mThemes = (List<Theme>) bd.getSerializable(EDIT_THEMES);
			}
		}

		// Take the journey and clear the static slot so a later launch cannot pick up a stale one;
		// with no journey there is nothing to edit, so the page closes.
		mJourney = journey;
		journey = null;
		if (mJourney == null) {
			this.finish();
			return;
		}
		
		mDepDate = mJourney.getDepartureDateTime();
		// A missing or non-positive departure time defaults to 30 days from now; the 1000L keeps
		// the product in long arithmetic.
		if (mDepDate == null || mDepDate <= 0)
			mDepDate = System.currentTimeMillis() + 30 * 24 * 3600 * 1000L;

		// initViews must run first because isFirstOpenCityEdit uses the hint image that initViews
		// looks up.
		initViews();
		isFirstOpenCityEdit();
		
	}
	
	private TextView txtStartCity;
	private TextView txtStartTime;

	private JourneyEditDSLVAdapter mAdapter;

	private JourneyLoadingView mLoadingView;
	private JourneyListLoader mJourneyLoader;

	private JourneyFilter mReplaceCityFilter;

	// 新周游数据
	private List<RouteHolder> routeHolderToList;
	private City mSelectCity;
	private City mSelectEndCity;
	
	private DragSortListView mListView;

	private void initViews() {
		mLoadingView = (JourneyLoadingView) findViewById(R.id.journeyEditLoading);
		mJourneyLoader = new JourneyListLoader(this);
		mJourneyLoader.setJourneyListLoaderListener(this);

		mHeadItem = (HeadItem) findViewById(R.id.journeyEditHeadItem);
		mHeadItem.setMiddleAndRighTexttLeft("城市调序", "完成", R.drawable.btn_back_selector_journey_make);
		mHeadItem.setOnHeadItemClickListener(new HeadItem.OnHeadItemClickListener() {

			
			@Override
			public void onClickRight(View v) {
				// 请求出新行程
				mLoadingView.startAnimation();
				handFinish();
			}
			
			@Override
			public void onClickLeft() {
				onBackPressed();
			}
		});

		
		txtStartCity = (TextView) findViewById(R.id.txtJourneyEditStartCity);
		txtStartTime = (TextView) findViewById(R.id.txtJourneyEditStartTime);
		
		findViewById(R.id.layoutJourneyEditChangeTimeAndCity).setOnClickListener(this);
		

		mJourneyEditCityJX=(ImageView) findViewById(R.id.journeyEditCityJX);
		mJourneyEditCityJX.setOnClickListener(this);
		
		mWebView = (MapWebView)findViewById(R.id.journeyEditMapView);
		
		if (mSelectCity == null && mJourney.getDepartureCity() != null) {// 出发城市赋值
			mSelectCity = mJourney.getDepartureCity();
		} 
		if(mJourney.getReturnArriveCity()!=null){
			mSelectEndCity = mJourney.getReturnArriveCity();
		}
		
		// A city that is still missing falls back to the database entry named Beijing, converted
		// to a City; only the missing one is filled.
		if((mSelectCity==null)||(mSelectEndCity==null)){
			// 取城市
			DBDomesticCity dbCity = DBDomesticCity.getDBCityByName("北京");
			if (dbCity != null) {
				if (mSelectCity == null)
					mSelectCity = LocalCityUtils.getCity(dbCity);
				if (mSelectEndCity == null)
					mSelectEndCity = LocalCityUtils.getCity(dbCity);
			} 
		}
			
		mStartCity=mSelectCity.getCityName();
						
		txtStartTime.setText(TimesUtils.getTimeFormat(mDepDate));
		txtStartCity.setText(mSelectCity.getCityName());
		// Split the departure time into year, month (index 1) and day (index 2); handFinish
		// rebuilds the start time from these fields.
		int[] timeArray = TimesUtils.getTimeArray(mDepDate);
		timeYear=timeArray[0];
		timeDay=timeArray[2];
		timeMonth=timeArray[1];
		/** 初始化dslv */
		mListView = (DragSortListView)findViewById(R.id.journeyEditDslv);
		DragSortController controller = buildController(mListView);
		mListView.setFloatViewManager(controller);
		mListView.setOnTouchListener(controller);
		mListView.setDragEnabled(true);
		mListView.setDropListener(onDrop);
		
		mAdapter = new JourneyEditDSLVAdapter(this, this);
		
		// The route list is built before addListViewFooterView, which reads its last toDay, and
		// before the adapter receives it.
		routeHolderToList = RouteUtils.getRouteHolderToList(mJourney);
		List<CityToMapLine> maps = RouteUtils.getCityDatasToMap(routeHolderToList);
		mWebView.initMap(maps);
		
		// The footer is added before setAdapter, an order that older ListView versions require.
		addListViewFooterView();
		mListView.setAdapter(mAdapter);
		mAdapter.setRoutes(routeHolderToList);
		
	}

	/*
	 * 判断是否是第一次进行行程编辑页
	 */
	private void isFirstOpenCityEdit() {
		SharedPreferences sharedPreferences=this.getSharedPreferences("city_edit_first", Context.MODE_PRIVATE);
		// A value of -1 means no flag was ever stored, so this is the first visit and the hint
		// image is shown; onClick stores the flag when the hint is dismissed.
		int cityEditFlag = sharedPreferences.getInt(KEY_ISFRIST_CITYEDIT, -1);
		sharedPreferences.getBoolean("isFirst", false);
		if(cityEditFlag == -1){
			mJourneyEditCityJX.setVisibility(View.VISIBLE);
			mJourneyEditCityJX.setClickable(true);
		} 
	}
	
	/**
	 * 添加footerView
	 */
	
	private void addListViewFooterView() {
		
		View footView = LayoutInflater.from(mContext).inflate(R.layout.item_journey_edit_city, null);
		footView.setOnClickListener(this);
		returnDate = (TextView) footView.findViewById(R.id.txtJourneyEditStartTime);
		TextView depEndReturn = (TextView) footView.findViewById(R.id.txtJourneyEditTxtv);
		endCity = (TextView) footView.findViewById(R.id.txtJourneyEditStartCity);
		TextView engText = (TextView) footView.findViewById(R.id.txtJourneyEditDepAndRet);
		returnDay = (TextView) footView.findViewById(R.id.txtJourneyReturnDay);
		mListView.addFooterView(footView);
		engText.setText(getResources().getString(R.string.journey_edit_city));
		depEndReturn.setText(getResources().getString(R.string.journey_edit_city));
		endCity.setText(mSelectEndCity.getCityName());
		// The return day is the last holder's toDay, and the date is departure plus that many
		// days; for example, toDay 7 shows D7 and a date one week after departure.
		int toDay = routeHolderToList.get(routeHolderToList.size() - 1).getToDay();
		returnDay.setText("D" + toDay);
		returnDate.setText(TimesUtils.getTimeFormat(mDepDate + 3600000 * toDay * 24L));
	}

	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.id_drag_hand);
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_DOWN);
		return controller;
	}

	// 城市拖拽
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Move the item, then rebuild every holder's day range in order while keeping each
			// holder's dayCountNumber. The first starts on day 1 and each later one starts where
			// the previous ends, so counts 2, 3 and 1 give ranges 1–3, 3–6 and 6–7.
			if (from != to) {
				RouteHolder item = (RouteHolder)mAdapter.getItem(from);
				routeHolderToList.remove(from);
				routeHolderToList.add(to, item);
				
				RouteHolder preHolder = null;
		    	for (int i = 0; i < routeHolderToList.size(); i++) {
		    		RouteHolder holder = routeHolderToList.get(i);
		    		if (preHolder == null) {
		    			holder.setFromDay(i + 1);
		    			holder.setToDay(holder.getFromDay() +holder.getDayCountNumber());
		    		} else {
		    			int fromDay = preHolder.getToDay();
		    			holder.setFromDay(fromDay);
		    			holder.setToDay(holder.getDayCountNumber() +fromDay);
		    		}
		    		preHolder = holder;
		    	}
		    	// Both the adapter and the map redraw from the reordered list.
		    	mAdapter.setRoutes(routeHolderToList);
		    	
				List<CityToMapLine> maps = RouteUtils.getCityDatasToMap(routeHolderToList);
				mWebView.drawCitys(maps);
			}
		}
	};



	@Override
	public void onChange(int position, RouteHolder holder, boolean isLast) {
		City city = holder.getCity();
		// Saved so onActivityResult knows which holder to update and whether the holders after it
		// must shift.
		this.misLast = isLast;
		this.position = position;
		
		mChangeRouteHolder = holder;
		// Latest day the city may end on: its dayTourCount days counted from fromDay. The picker
		// opens only when this is at least fromDay + 1, which means dayTourCount is 2 or more; for
		// example, fromDay 3 with dayTourCount 4 offers end days 4 to 6.
		int maxCount = city.getDayTourCount()+holder.getFromDay() -1;
		if (maxCount < holder.getFromDay() +1) {
			return;
		}
		Intent intentChangeTime = new Intent(this, PopuActivityForJourneyEditChangeTime.class);
		intentChangeTime.putExtra("key_max_day_count", maxCount);
		intentChangeTime.putExtra("key_from_day_index",holder.getFromDay() +1);
		startActivityForResult(intentChangeTime, REQ_CODE_CHOICE_TIME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three pickers deliver their values in the intent, so without one nothing changes.
		if (data == null)
			return;
		if (REQ_CODE_CHOICE_TIME == requestCode) {
			int value = data.getIntExtra("key_value", -1);
			if (value == -1)
				return;
			// Only a changed end day rewrites the list. If the holder is not last, it gets the new
			// toDay and a recomputed count, and each later holder keeps its count but shifts to
			// start where the previous one ends; for example, 1–3 and 3–6 with the first end moved
			// to 4 become 1–4 and 4–7. If it is last, only its count is recomputed.
			if(mChangeRouteHolder.getToDay()!=value){
				RouteHolder h = routeHolderToList.get(position);
				h.setToDay(value);
				
				if (!misLast) {
		    		RouteHolder preHolder = null;
		        	for (int i = position; i < routeHolderToList.size(); i++) {
		        		RouteHolder holder = routeHolderToList.get(i);
		        		if (preHolder == null) {
		        			holder.setToDay(value);
		        			holder.setDayCountNumber(holder.getToDay() -holder.getFromDay());
		        		} else {
		        			int fromDay = preHolder.getToDay();
		        			holder.setFromDay(fromDay);
		        			holder.setToDay(holder.getDayCountNumber() +fromDay);
		        		}
		        		preHolder = holder;
		        	}
		    	} else {
		    		h.setDayCountNumber(h.getToDay() - h.getFromDay());
		    	}
		    	
				mAdapter.setRoutes(routeHolderToList);
				
				// The footer's return day and date follow the new last toDay, computed the same
				// way as in addListViewFooterView.
				int toDay = routeHolderToList.get(routeHolderToList.size() - 1).getToDay();
				returnDay.setText("D" + String.valueOf(toDay));
				returnDate.setText(TimesUtils.getTimeFormat(mDepDate + 3600000 * toDay * 24L));
				
				List<CityToMapLine> maps = RouteUtils.getCityDatasToMap(routeHolderToList);
				mWebView.drawCitys(maps);
		}
		else{
			LogUtils.Debug("equals");
		}
		} else if (REQ_CODE_CITY_TIME == requestCode) {
			// Each field defaults to 1 when the picker omits it; these fields also feed the start
			// time in handFinish.
			timeYear = data.getIntExtra("key_val_year", 1);
			timeMonth = data.getIntExtra("key_val_month", 1);
			timeDay = data.getIntExtra("key_val_day", 1);
			txtStartTime.setText(timeYear + "年" + timeMonth + "月" + timeDay + "日");
			
			mSelectCity = (City)data.getSerializableExtra("key_val_city");
			if (mSelectCity != null)
				txtStartCity.setText(mSelectCity.getCityName());
			
			// mDepDate is recomputed from the picked date so the footer return date moves with it,
			// using the unchanged last toDay.
			int toDay = routeHolderToList.get(routeHolderToList.size() - 1).getToDay();
			
			// Concatenates year, a two-digit month and a two-digit day. Month 3 with day 15 gives a string
			// ending in "0315".
			String strTime = null;
			String strDay = (timeDay < 10 ? "0" : "") + timeDay;
			if (timeMonth < 10) {
				strTime = timeYear + "0" + timeMonth + strDay;
			} else {
				strTime = timeYear + "" + timeMonth + strDay;
			}
			mDepDate = TimesUtils.getMillsecondTime(strTime);
			
			returnDate.setText(TimesUtils.getTimeFormat(mDepDate + 3600000 * toDay * 24L));
		} else if (REQ_CODE_CITY_END_TIME == requestCode) {
			// The label updates only when a city came back.
			mSelectEndCity = (City)data.getSerializableExtra("key_val_city");
			if (mSelectEndCity != null)
				endCity.setText(mSelectEndCity.getCityName());
		}
	}
	
	private void handFinish() {
		// One id per selected theme, passed to the filter.
		long[] themeIds = new long[mThemes.size()];
		for (int i = 0; i < mThemes.size(); i++) {
			themeIds[i] = mThemes.get(i).getThemeId();
		}
		
		// The start time comes from the year/month/day fields, set in initViews or by the
		// departure picker.
		long startTimes = TimesUtils.str2Long(timeYear, timeMonth, timeDay);

		// 天数
		List<Integer> listDayCounts = new ArrayList<Integer>();
		List<Long> listCityIds = new ArrayList<Long>();
		
		// Day counts and city ids are collected in parallel and holders without a city are
		// skipped, so both arrays keep matching indices.
		for (int i = 0; i < routeHolderToList.size(); i++) {
			RouteHolder holder = routeHolderToList.get(i);
			City city = holder.getCity();
			if (city != null) {
				listDayCounts.add(holder.getDayCount());
				listCityIds.add(city.getCityId());
			}
		}
		
		Integer[] arrayDayCounts = new Integer[listDayCounts.size()];
		listDayCounts.toArray(arrayDayCounts);
		
		int lastIndex = arrayDayCounts.length - 1;
		// The last city gets one extra day.
		arrayDayCounts[lastIndex] = arrayDayCounts[lastIndex] + 1;
		Long[] arrayCityIds = new Long[listCityIds.size()];
		listCityIds.toArray(arrayCityIds);
				
		mReplaceCityFilter = new JourneyEditReplaceFilter(startTimes, mSelectCity.getCityId(), mSelectEndCity.getCityId(),
				arrayDayCounts, arrayCityIds, themeIds);
		// The loader reports back through onLoadJourneysSuccess or onLoadJourneysFailed because
		// this activity is its listener; the loading animation started in onClickRight runs until
		// then.
		mJourneyLoader.setFilter(mReplaceCityFilter);
		mJourneyLoader.loadJourneys(0, 1);
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
	
	@Override
	public void onClick(View v) {
		// Every click builds an intent for JourneySettingActivity. The inType extra selects
		// departure or return mode, and the request code routes the answer in onActivityResult.
		Intent intent = new Intent(this, JourneySettingActivity.class);
		switch (v.getId()) {
		case R.id.layoutJourneyEditChangeTimeAndCity: {
			intent.putExtra("inType", JourneySettingActivity.DEP_CITY);
			intent.putExtra("keyDepTime", mDepDate);
			intent.putExtra("keyDepCity", mSelectCity);
			startActivityForResult(intent, REQ_CODE_CITY_TIME);
		}
		break;
		case R.id.journeyEditCityJX:
			// Dismissing the first-visit hint hides it and stores a value under
			// KEY_ISFRIST_CITYEDIT, which isFirstOpenCityEdit reads on the next visit.
			if (mJourneyEditCityJX.getVisibility()==View.VISIBLE) {
				mJourneyEditCityJX.setVisibility(View.GONE);
				mJourneyEditCityJX.setClickable(false);
				
				SharedPreferences sp = FreeTripApp.getInstance().getSharedPreferences("city_edit_first", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// 写入一个标识的常量
				editor.putInt(KEY_ISFRIST_CITYEDIT, (int)System.currentTimeMillis());
				// 提交保存数据的值
				editor.commit();
			} 
			break;
		case R.id.journeyEditEndCity:{
			intent.putExtra("inType", JourneySettingActivity.RETURN_CITY);
			intent.putExtra("keyDepCity", mSelectEndCity);
			startActivityForResult(intent, REQ_CODE_CITY_END_TIME);
		}
		break;
		default:
			break;
		}
	}

	@Override
	public void onLoadJourneysSuccess(Journey[] arrJourney, JourneyFilter filter) {
		LogUtils.Debug("journey edit load success");
		// Only the first returned journey is used: it goes to JourneyAllActivity through that
		// class's static field, and this page closes. An empty result is handled as a failure.
		List<Journey> list = ArrayUtil.getArrayList(arrJourney);
		// 跳转
		if (list !=null && list.size() > 0) {
			Journey journey = list.get(0);
			
			Intent intent = new Intent();
			intent.setClass(this, JourneyAllActivity.class);
			
			Bundle bundle = new Bundle();
			JourneyAllActivity.mJourney = journey;
			intent.putExtra("in_type", JourneyAllActivity.TYPE_MAKE);
			intent.putExtra("keyPagerIndex", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else {
			onLoadJourneysFailed(filter);
		}
	}

	@Override
	public void onLoadJourneysFailed(JourneyFilter filter) {
		LogUtils.Error("journey edit load failed");
		// Stops the animation started when the user pressed finish, so the page can be used again.
		Toast.makeText(mContext, R.string.jounery_get_filed,Toast.LENGTH_SHORT).show();
		// 隐藏动画
		mLoadingView.stopAnimation();
	}

}
