/*
 * Edits a trip's days and their points of interest. The trip arrives as JSON in the static
 * journeyStr, and a JourneyEditController built from it supplies the RouteWrapper day list. That
 * list feeds a day list, a day sort/delete list, a draggable POI list and a map. Gestures are
 * forwarded to the controller, which calls back through the listener methods; each callback
 * updates per-day edit flags, refreshes the adapters, recomputes the overtime tip and redraws the
 * map. Saving runs traffic build, spot merge and hotel build in order before intentToResult hands
 * the trip back; mCurrentGroupPosition picks the day that POI edits, the map and the optimize
 * button act on.
 */
package com.elverex.freetrip.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.NewAddDayChoiceCityActivity;
import com.elverex.freetrip.activity.poidetails.PoiDetailsForJourneyDetailsActivity;
import com.elverex.freetrip.activity.pois.AddLocationPoisActivity;
import com.elverex.freetrip.adapter.JourneyEditExGroupNomalAdapter;
import com.elverex.freetrip.adapter.JourneyEditExGroupSortAdapter;
import com.elverex.freetrip.adapter.PoisSequenceOrDeleteAdapter;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.object.RouteWrapper;
import com.elverex.freetrip.object.ScheduledSpotWrapper;
import com.elverex.freetrip.object.TrafficRouteStation;
import com.elverex.freetrip.object.WarnPoiHolder;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.FastDoubleClick;
import com.elverex.freetrip.util.JourneyDetailsAddPoiUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.SpotExistsUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.elverex.freetrip.util.journey.edit.JourneyEditController;
import com.elverex.freetrip.util.journey.edit.PoiEditor;
import com.elverex.freetrip.util.journey.edit.RouteEditor;
import com.elverex.freetrip.util.journey.edit.TripHoltelBuilder;
import com.elverex.freetrip.util.journey.edit.TripPoiBuilder;
import com.elverex.freetrip.util.journey.edit.TripTrafficBuilder;
import com.elverex.freetrip.util.route.RouteOptimizedUtils;
import com.elverex.freetrip.util.route.RouteOptimizer;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.sp.SPUtilsStudy;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.NTLinearLayoutMaxWidth;
import com.elverex.freetrip.view.dialog.JourneyWarnDialog;
import com.elverex.freetrip.view.dialog.OptimizeTipsDialog;
import com.elverex.freetrip.view.dslv.ListViewEx;
import com.elverex.freetrip.view.gif.GifView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.swipemenulistview.SwipeAndDragAnyWhereListView;
import com.elverex.freetrip.view.swipemenulistview.SwipeAndDragListView;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenu;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuCreator;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuItem;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuListView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Rate;
import com.up.freetrip.domain.param.poi.SpotCityParam;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view, drag, swipe and dialog listeners, plus the controller and builder
 * callbacks, so every edit result and save step returns to this one instance.
 */
public class JourneyEditExActivity extends NTActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeAndDragListView.OnDragSwipeMenuListViewListener, NTLinearLayoutMaxWidth.OnNTLinearLayoutMenuToggle,
		PoisSequenceOrDeleteAdapter.OnClickAddPoisListener, RouteOptimizedUtils.OnRouteOptimizeListener,
		OptimizeTipsDialog.OnOptimizedClickListener, PoiEditor.OnPoiEditListener, RouteEditor.OnRouteEditListener,
		TripTrafficBuilder.OnTrafficBuildListener, TripPoiBuilder.OnPoiBuilderListener,
		TripHoltelBuilder.OnHotelBuildListener {

	/**
	 * Returned by getStatPageName as the page name.
	 */
	private static final String STAT_NAME = "行程编辑";

	/**
	 * Static handoff of the trip JSON, read once in onCreate and cleared there and in onDestroy;
	 * onActivityResult parses it again for the settings result.
	 */
	public static String journeyStr;
	private JourneyEditController mJourneyEditController;
	
	private SwipeAndDragAnyWhereListView mDragSortListView;
	private ListViewEx mGroupListView;
	private NTLinearLayoutMaxWidth mRootLayout;
	private MapWebView mGroupPoiMapView;

	private PoisSequenceOrDeleteAdapter mSectionAdapter;
	private JourneyEditExGroupSortAdapter mSortListAdapter;
	private JourneyEditExGroupNomalAdapter mNomalListAdapter;

	// 排序或者滑动删除的天数标记
	private int mCurrentGroupPosition = 0;
	
	/**
	 * Root layout mode saved when a dragged POI's float view is created and restored on swap or
	 * release; -1 until the first drag.
	 */
	private int mTempMode = -1;

	protected Journey mJourney;
	private OptimizeTipsDialog mOptimizeDialog;
	/**
	 * Set by handleEditEvent(true) and by a settings result; handleSaveJourney saves only when it
	 * is true and otherwise just finishes.
	 */
	protected boolean mIsJourneyEdit = false;
	private SwipeAndDragListView mGroupSortListView;

	/**
	 * One flag per day index, true once that day's POIs were changed; it drives the optimize
	 * button, the overtime check in initOverTimeListener and the warning list in intentToResult.
	 */
	protected SparseBooleanArray mGroupEditArray; 
	private SparseBooleanArray mGroupWarning;
	
	/**
	 * Day list taken from the controller and handed to both day adapters through setDatas; after
	 * any change here the adapters are refreshed with notifyChanged.
	 */
	private List<RouteWrapper> mSequenceSpotList;

	protected AnimationLoadingView mAnimLoading;

	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sections_main);
		// Without JSON the layout is shown but nothing is wired and mJourney stays null.
		if (TextUtils.isEmpty(journeyStr)) {
			return;
		}
		// Missing extras give -1 and null, which are passed to the controller unchanged.
		int newGroupIndex = getIntent().getIntExtra(KEY_NEW_GROUP_INDEX, -1);
		@SuppressWarnings("unchecked")
		List<Integer> newChildLists = (List<Integer>) getIntent().getSerializableExtra(KEY_NEW_CHILD_LIST_INDEX);
		mJourney = JsonUtils.json2bean(journeyStr, Journey.class);
		// Cleared right after parsing, so a later launch cannot pick up this trip's JSON.
		journeyStr = null;
		if (mJourney != null) {

			mJourneyEditController = 
					new JourneyEditController(mContext, newGroupIndex, newChildLists);
			mJourneyEditController.setJourney(mJourney);
			// Kept for the save chain, where onPoiBuildFinish merges hub spots into it and
			// addTrafficRouteAndFinish writes it into the journey.
			mJourneyTrafficRouteStation = mJourneyEditController.getJourneyTrafficRouteStation();
			mSequenceSpotList = mJourneyEditController.getSequenceSpotList();
			// Must exist before initGroupEditState fills it and before findView, whose list setup
			// reads the flags through setPoiListData.
			mGroupEditArray = new SparseBooleanArray();
			initGroupEditState();
			findView();

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		journeyStr = null;
	}
	
	/**
	 * 默认初始化编辑状态
	 */
	private void initGroupEditState(){
		for(int i = 0; i < mSequenceSpotList.size(); i ++){
			mGroupEditArray.put(i, false);
		}
	}
	
	private void updateGroupEditState(int index, boolean value){
		// Overwrites the flag at index and leaves the other entries as they are.
		mGroupEditArray.put(index, value);
	}
	
	/**
	 * SparseBooleanArray.put overwrites the key and does not shift later days; the controller's
	 * warning state is told about the new day separately.
	 */
	private void addGroupEditState(int index){
		mGroupEditArray.put(index, false);
		mJourneyEditController.warningStateAdd(index);
	}
	
	private void removeGroupEditStateByIndex(int index){
		// removeDay returns an array that replaces the field; the warning state is updated to
		// match.
		mGroupEditArray = JourneyEditController.removeDay(mGroupEditArray, index);
		mJourneyEditController.warningStateDel(index);
	}
	
	private boolean getGroupEditStateByIndex(int index){
		// An index with no entry reads as not edited.
		return mGroupEditArray.get(index, false);
	}
	
	private void swapeGroupEditState(int from, int to){
		// Reorders the flag array passed in, which the controller's warning state follows.
		JourneyEditController.moveDay(mGroupEditArray, from, to);
		mJourneyEditController.warningStateSwipe(from, to);
	}
	
	/**
	 * Wires buttons, panels and lists, then loads the current day into the POI list and map; the
	 * tip view is found before the list setup, because setPoiListData calls setOverTime.
	 */
	protected void findView() {
		mAnimLoading = (AnimationLoadingView) findViewById(R.id.journeyEditAnimLoading);
		// Hidden at start; the save chain shows it at each build start and hides it at each
		// finish.
		mAnimLoading.dismiss();
		findViewById(R.id.act_edit_setting_journey).setOnClickListener(this);
		findViewById(R.id.edit_finish_image).setOnClickListener(this);
		findViewById(R.id.act_edit_save_journey).setOnClickListener(this);
		mNotBestTimeTips = findViewById(R.id.journeyEditExActivityNotBestTimeTips);
		mOptimizeBtn = findViewById(R.id.optimizeJourneyBtn);
		mOptimizeBtn.setOnClickListener(this);
		// Start-up visibility follows mIsJourneyEdit; afterwards handleEditEvent ties it to the
		// current day's edit flag.
		if (mIsJourneyEdit) {
			mOptimizeBtn.setVisibility(View.VISIBLE);
		} else {
			mOptimizeBtn.setVisibility(View.GONE);
		}
		mGroupPoiMapView = (MapWebView) findViewById(R.id.act_edit_map_mapView);
		mRootLayout = (NTLinearLayoutMaxWidth) findViewById(R.id.mainRoot);

		mRootLayout.setMenuToggleListener(this);
		mCoverView = findViewById(R.id.journeyEditExCover);
		mCoverView.setOnClickListener(this);
		View editGroup = findViewById(R.id.journeyEditExEditGroup);

		editGroup.setOnClickListener(this);
		View editDone = findViewById(R.id.journeyEditExEditDone);
		View editAddDay = findViewById(R.id.journeyEditExEditAddDay);
		editDone.setOnClickListener(this);
		editAddDay.setOnClickListener(this);

		// Days cannot be regrouped when the journey has a line.
		if (mJourney.getLine() != null)
			editGroup.setVisibility(View.GONE);
		else
			editGroup.setVisibility(View.VISIBLE);
		
		mGroupSortListView = (SwipeAndDragListView) findViewById(R.id.journeyEditExSortGroup);
		mGroupSortListView.setDragItemListener(this);
		mGroupSortListView.setOnMenuItemClickListener(onGroupMenuClick);
		mDragSortListView = (SwipeAndDragAnyWhereListView) findViewById(R.id.journeyEditExSortListView);
		mGroupListView = (ListViewEx) findViewById(R.id.journeyEditExGroupListView);
		
		mGroupListView.setOnItemClickListener(this);

		// initMapSpot reads mSequenceSpotList at mCurrentGroupPosition, which is 0 at this point.
		initMapSpot();
		initPoiSortListViewEvent();
		initNomalListViewEvent();
		initDragAndDelGroupEvent();

		// A null key hides the group tutorial here; it is shown only once the user opens group
		// editing.
		handleGroupEdit(null);
		handlePoiEdit("_study_edit_poi_sort", R.drawable.study_edit_poi_sort);
	}

	/**
	 * Shows a tutorial overlay until its OK button stores true for key in SPUtilsStudy; an empty
	 * key hides the overlay.
	 */
	private void handleGroupEdit(final String key){
		final boolean b = SPUtilsStudy.getInstance().get(key);
		final View rootLayout = findViewById(R.id.journeyEditExStudyGroupEdit);
		final GifView imageView = (GifView) rootLayout.findViewById(R.id.studyEdtiGroupEditImage);
		final View btnOK = rootLayout.findViewById(R.id.studyEdtiGroupEditOk);
		if(TextUtils.isEmpty(key)){
			rootLayout.setVisibility(View.GONE);
		}else if (!b) {
			rootLayout.setVisibility(View.VISIBLE);
			// The empty listener makes the overlay consume taps, so the screen below cannot be
			// used while it is up.
			rootLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			imageView.setMovieResource(R.drawable.study_edit_grop);
			imageView.setPaused(false);
			imageView.setVisibility(View.VISIBLE);
			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SPUtilsStudy.getInstance().set(key, true);
					rootLayout.setVisibility(View.GONE);
				}
			});

		} else {
			rootLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Same tutorial scheme for the POI list; its OK handler chains the sort tutorial to the delete
	 * tutorial in the same overlay.
	 */
	private void handlePoiEdit(final String key, int resId){
		final boolean b = SPUtilsStudy.getInstance().get(key);
		final View rootLayout = findViewById(R.id.journeyEditExStudyPoiEdit);
		final GifView imageView = (GifView) rootLayout.findViewById(R.id.studyEditPoiEditImage);
		final View btnOK = rootLayout.findViewById(R.id.studyEdtiPoiEditOk);
		if(TextUtils.isEmpty(key)){
			rootLayout.setVisibility(View.GONE);
		}else if (!b) {
			rootLayout.setVisibility(View.VISIBLE);
			rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			imageView.setMovieResource(resId);
			imageView.setPaused(false);
			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SPUtilsStudy.getInstance().set(key, true);
					rootLayout.setVisibility(View.GONE);
					// After the sort key is stored, the delete tutorial shows unless its own key
					// is already set.
					handlePoiEdit("_study_edit_poi_del", R.drawable.study_edit_poi_delete);
				}
			});

		} else {
			rootLayout.setVisibility(View.GONE);

		}
	}
	
	/**
	 * The sort list shows the same day list and gets a swipe delete item per row; deletes arrive
	 * in onGroupMenuClick.
	 */
	private void initDragAndDelGroupEvent() {

		mSortListAdapter = new JourneyEditExGroupSortAdapter(this, mGroupSortListView);
		mGroupSortListView.setAdapter(mSortListAdapter);

		mSortListAdapter.setDatas(mSequenceSpotList);
		// 滑动事件
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Delete button 65 dp wide.
				addAwipeMenuItem(mContext, menu, 65);
			}
		};
		// set creator

		mGroupSortListView.setMenuCreator(creator);
	}

	/**
	 * Builds the red delete swipe item; dp is converted to pixels so its width matches across
	 * screen densities.
	 */
	private void addAwipeMenuItem(Context context, SwipeMenu menu, int dp) {
		SwipeMenuItem item = new SwipeMenuItem(context);
		item.setBackground(new ColorDrawable(getResources().getColor(R.color.red_ff5a5f)));
		item.setWidth(DensityUtils.dip2px(mContext, dp));
		item.setTitle("删除");
		item.setTitleColor(getResources().getColor(R.color.white));
		item.setTitleSize(16);
		menu.addMenuItem(item);
	}

	private void initNomalListViewEvent() {
		mNomalListAdapter = new JourneyEditExGroupNomalAdapter(this);
		mGroupListView.setAdapter(mNomalListAdapter);
		mNomalListAdapter.setDatas(mSequenceSpotList);
	}

	/**
	 * Sets up the current day's POI list: drag callbacks in mListener, swipe delete in
	 * onPoiMenuClickListener, and a tap that opens details.
	 */
	private void initPoiSortListViewEvent() {
		mSectionAdapter = new PoisSequenceOrDeleteAdapter(mContext);
		mSectionAdapter.setOnClickAddPoisListener(this);
		
		mDragSortListView.setDragItemListener(mListener);
		mDragSortListView.setOnMenuItemClickListener(onPoiMenuClickListener);
		mDragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ScheduledSpotWrapper wrapper = (ScheduledSpotWrapper) mSectionAdapter.getItem(position);
				// Only type 1 wrappers open details; the spots picked there return under
				// REQ_CODE_ADD_POI in onActivityResult.
				if (wrapper.getType() == 1) {
					Intent intentPOIDetalis = new Intent();
					intentPOIDetalis.putExtra("poiObj", wrapper.getScheduledSpot().getSpot());
					intentPOIDetalis.setClass(mContext, PoiDetailsForJourneyDetailsActivity.class);
					startActivityForResult(intentPOIDetalis, JourneyDetailFragment.REQ_CODE_ADD_POI);
				}
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				addAwipeMenuItem(mContext, menu, 65);
			}
		};
		mDragSortListView.setMenuCreator(creator);
		mDragSortListView.setAdapter(mSectionAdapter);
		setPoiListData();

	}

	private View mCoverView;
	private Route optimizeRoute;
	private List<ScheduledSpot> mLeftSSpots;
	private View mOptimizeBtn;
	private View mNotBestTimeTips;

	/**
	 * Handles a POI dragged out of the current day and dropped on the day list. It finds the
	 * target row from the drop rectangle, rejects the same day, rows out of range, and targets
	 * whose cities do not include the spot's city. It then moves the wrapper and marks both days
	 * edited.
	 */
	private void onRelease(RectF rectf, int downPosition) {
		mRootLayout.setMode(mTempMode);
		int currIndex = calIndex(rectf);
		mNomalListAdapter.setIndicator(-1);
		
		if (mCurrentGroupPosition == currIndex)
			return;
		// calIndex can return the adapter count itself, and that case stops here.
		if (currIndex < 0 || currIndex > (mSequenceSpotList.size() - 1))
			return;
		
		RouteWrapper targetRouteWrapper = mSequenceSpotList.get(currIndex);
		List<ScheduledSpotWrapper> targetWrappers = targetRouteWrapper.getSeqenceSpotHolder();
		RouteWrapper currRouteWrapper = mSequenceSpotList.get(mCurrentGroupPosition);
		List<ScheduledSpotWrapper> currWrappers = currRouteWrapper.getSeqenceSpotHolder();
		ScheduledSpotWrapper currScheduleSpot = currWrappers.get(downPosition);

	
		List<City> targetCities = targetRouteWrapper.getCities();
		City selectCity = currScheduleSpot.getCity();
		
		if(targetCities == null){
			ToastUtils.toastDetails(mContext, "只能在同城市操作");
			return;
		}else if(selectCity == null){
			ToastUtils.toastDetails(mContext, "只能在同城市操作");
			return;
		}else if(!targetCities.contains(selectCity)){
			ToastUtils.toastDetails(mContext, "只能在同城市操作");
			return;
		}

		// The source flag is set before handleEditEvent, so the optimize button shows for the
		// current (source) day.
		updateGroupEditState(mCurrentGroupPosition, true);
		handleEditEvent(true);
		updateGroupEditState(currIndex, true);

		// When no insert position is found the spot goes before the last element; with 4 wrappers
		// in the target it lands at index 3, so the previous last stays last.
		int index = RouteUtils.getInsertIndex(targetWrappers, currScheduleSpot);
		currWrappers.remove(downPosition);
		if (index != -1) {
			targetWrappers.add(index, currScheduleSpot);
			mSequenceSpotList.set(currIndex, targetRouteWrapper);
		} else {
			targetWrappers.add(targetWrappers.size() - 1, currScheduleSpot);
			mSequenceSpotList.set(currIndex, targetRouteWrapper);
		}
		mSortListAdapter.notifyChanged();
		mNomalListAdapter.notifyChanged();
		// Only the source day is renumbered here.
		RouteUtils.updateSpotListNumber(currRouteWrapper);
		setPoiListData();
		drawMapSpot();

	}


	/**
	 * Converts a drop rectangle to a day row. The offset into the visible rows is top divided by
	 * row height, added to the first visible position: height 100, top 250, first visible 3 gives
	 * 3 + 2 = 5. Only values above the adapter count become -1.
	 */
	private int calIndex(RectF rectf) {
		int height = mGroupListView.getChildHeight();

		int firstVisiblePosition = mGroupListView.getmFirstVisibleItem();
		int tempIndex = (int) (rectf.top / height);
		int currIndex = firstVisiblePosition + tempIndex;
		int count = mGroupListView.getAdapter().getCount();
		if (currIndex > count)
			currIndex = -1;
		return currIndex;
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	/**
	 * Request and result codes come in pairs; onActivityResult acts only when both match.
	 */
	public static final int requestCode_add_day = 0;
	public static final int resultCode_add_day = 1;


	public static final int requestCode_add_poi = 2;
	public static final int resultCode_add_poi = 3;

	public static final int requestCode_edit_setting = 4;
	public static final int resultCode_edit_setting = 5;
	

	/**
	 * Swipe delete on the POI list removes that child of the current day through the controller;
	 * the result comes back in onPoiDelete.
	 */
	SwipeMenuListView.OnMenuItemClickListener onPoiMenuClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			mJourneyEditController.deletePoi(mCurrentGroupPosition, position, JourneyEditExActivity.this);
			return false;
		}
	};



	/**
	 * Intent extra keys read in onCreate and onActivityResult.
	 */
	public static final String KEY_ADD_CITY = "keyAddCity";
	public static final String KEY_NEW_GROUP_INDEX = "keyNewGroupIndex";
	public static final String KEY_NEW_CHILD_LIST_INDEX = "keyNewChildListIndex";
	public static final String KEY_ADD_POIS = "keyAddPois";

	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Taps that come too fast after the previous one are dropped.
		if (FastDoubleClick.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.journeyEditExEditAddDay:
			// Adding a day needs at least one trip city; the first is passed as the default city.
			List<City> cities = mJourney.getCities();
			if (cities == null)
				return;
			if (cities.size() <= 0)
				return;
			Intent intent2AddDay = new Intent();
			intent2AddDay.setClass(this, NewAddDayChoiceCityActivity.class);
			City city = cities.get(0);
			intent2AddDay.putExtra("keycity", city);
			startActivityForResult(intent2AddDay, requestCode_add_day);
			break;
		case R.id.journeyEditExEditDone:
			handleEditDone();
			break;
		case R.id.act_edit_save_journey:
			handleSaveJourney();
			break;
		case R.id.optimizeJourneyBtn:
			handleOptimize();
			break;
		case R.id.act_edit_setting_journey:
			handleSetting();
			break;
		case R.id.journeyEditExEditGroup:
			handleEditGroup();
			break;
		case R.id.edit_finish_image:
			handleBack();
			break;

		default:
			break;
		}

	}


	@SuppressWarnings("deprecation")
	private void handleBack() {
		finish();
	}

	@SuppressWarnings("deprecation")
	private void handleEditGroup() {
		// Swaps the menu for the day sort panel, shows the cover and switches the root layout to
		// group edit mode; handleEditDone reverses each step.
		findViewById(R.id.max_linear_layout_menu).setVisibility(View.GONE);
		findViewById(R.id.journeyEditExLayoutGroupSort).setVisibility(View.VISIBLE);
		mCoverView.setVisibility(View.VISIBLE);
		mRootLayout.setMode(NTLinearLayoutMaxWidth.MODE_GROUP_EDIT);
		handleGroupEdit("_study_edit_group");
	}

	@SuppressWarnings("deprecation")
	private void handleSetting() {
		// The settings screen receives the trip through its static field, not the intent.
		JourneySettingActivity.mJourneyStr = JsonUtils.bean2json(mJourney);
		Intent intent = new Intent();
		intent.setClass(mContext, JourneySettingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("inType", JourneySettingActivity.KEY_IN_EDIT_JOURNEY);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode_edit_setting);
	}

	@SuppressWarnings("deprecation")
	private void handleOptimize() {
		optimizedJourney();
	}

	@SuppressWarnings("deprecation")
	private void handleSaveJourney() {
		// Without edits there is nothing to save, so the screen closes without setting a result.
		if (mIsJourneyEdit) {
			onClickSaveBtn();
		} else {
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	private void handleEditDone() {
		findViewById(R.id.max_linear_layout_menu).setVisibility(View.VISIBLE);
		findViewById(R.id.journeyEditExLayoutGroupSort).setVisibility(View.GONE);
		mCoverView.setVisibility(View.GONE);
		mRootLayout.setMode(NTLinearLayoutMaxWidth.MODE_GROUP_SHOW);
	}

	@SuppressWarnings("unchecked")
	private void optimizedJourney() {
		RouteWrapper currRouteWrapper = mSequenceSpotList.get(mCurrentGroupPosition);
		if (currRouteWrapper == null) {
			ToastUtils.toastDetails(mContext, "本天暂无景点，无需优化");
			return;
		}
		
		List<ScheduledSpotWrapper> wrappers = currRouteWrapper.getSeqenceSpotHolder();
		
		if (wrappers == null || wrappers.size() <=3) {
			ToastUtils.toastDetails(mContext, "本天暂无景点，无需优化");
			return ;
		}
		Route currRoute = RouteUtils.routeWrapper2Route(currRouteWrapper, mCurrentGroupPosition);
		if(currRoute == null){
			ToastUtils.toastDetails(mContext, "本天暂无景点，无需优化");
			return ;
		}
		
		List<City> currCities = currRouteWrapper.getCities();
		if(currCities !=null && currCities.size()>1 ){
			ToastUtils.toastDetails(mContext, "最优行程，无需优化");
			return ;
		}

		mOptimizeDialog = new OptimizeTipsDialog(mContext);
		
		List<ScheduledSpot> currSSpots = currRoute.getScheduledSpots();
		if(currSSpots == null || currSSpots.size() == 0 || currSSpots.size() <=2){
			// 无需优化
			mOptimizeDialog.showOptimizeBestTips();
			return;
		}
		// The day's hotel, if any, is passed to the optimizer together with the day's cities.
		Spot hotelFromJourney = mJourneyEditController.getHotelFromJourney(mCurrentGroupPosition);
		
		Object[] optimizeResults = new RouteOptimizer().optimizeRoutes(currRoute, hotelFromJourney, currRouteWrapper.getCities());
		optimizeRoute = (Route) optimizeResults[0];
		mLeftSSpots = (List<ScheduledSpot>) optimizeResults[1];
		
		new RouteOptimizedUtils().optimizeJourney(currRoute, optimizeRoute, this);

	}

	@Override
	public void onAccept() {
		RouteWrapper optimizeRouteWrapper = RouteUtils.route2RouteWapper(optimizeRoute, mCurrentGroupPosition, -1, null);
		mSequenceSpotList.remove(mCurrentGroupPosition); 
		mSequenceSpotList.add(mCurrentGroupPosition, optimizeRouteWrapper);
		updateGroupEditState(mCurrentGroupPosition, false);
		
		mSortListAdapter.notifyChanged();
		mNomalListAdapter.notifyChanged();
		setPoiListData();
		drawMapSpot();
		handleEditEvent(true);
	}

	@Override
	public void onRefuse() {

	}

	/**
	 * 保存行程集合
	 */
	protected void onClickSaveBtn() {
		List<Route> routes = RouteUtils.routeWrapperToRoute(mSequenceSpotList);
		mJourney = mJourneyEditController.getJourney();
		List<City> updateCities = getUpdateCities(routes);
		// Cities are replaced only when at least one day has a city, so an empty result keeps the
		// old list.
		if(updateCities != null && updateCities.size() > 0){
			mJourney.setCities(updateCities);
		}
		mJourney.setRoutes(routes);
		mJourneyEditController.getAndBuildTrafficRoute(this);
		
	}
	
	/**
	 * Collects distinct day cities in first-seen order, skipping null routes and null cities; days
	 * in A, A, null, B give [A, B]. Duplicates are detected with contains, that is by equals.
	 */
	private List<City> getUpdateCities(List<Route> routes){
		List<City> cities = new ArrayList<City>();
		if(routes == null || routes.size() == 0){
			return cities;
		}
		
		for(Route r : routes){
			if(r == null){
				continue;
			}
			City city = r.getCity();
			if(city == null){
				continue;
			}
			if(!cities.contains(city)){
				cities.add(city);
			}
		}
		return cities;
	}

	/**
	 * Renumbers and retimes the journey, then collects warnings from the edited days. With none it
	 * returns the result at once; otherwise a dialog lets the user go back to editing or save
	 * anyway. The journey is passed back through the static JourneyAllActivity.mJourney with an
	 * empty intent.
	 */
	protected void intentToResult() {
		RouteUtils.updateSeqenceNumber(mJourney);
		RouteUtils.updateRouteTime(mJourney);
		List<WarnPoiHolder> holders = RouteUtils.statisticWarnPOIList(mJourney, mGroupEditArray);
		if (holders == null || holders.size() <= 0) {
			Intent intent = new Intent();
			JourneyAllActivity.mJourney = mJourney;
			setResult(JourneyDetailFragment.RESP_CODE_EDIT_JOURNEY, intent);
			finish();
			return;
		}
		final JourneyWarnDialog journeyWarnDialog = new JourneyWarnDialog(mContext);
		journeyWarnDialog.show();
		journeyWarnDialog.setAdapterData(holders);
		journeyWarnDialog.setOnDialogWarnListener(new JourneyWarnDialog.OnDialogWarnListener() {

			@Override
			public void onUpdateJourneyClick() {
				journeyWarnDialog.dismiss();
			}

			@Override
			public void onSaveJourneyClick() {
				Intent intent = new Intent();
				JourneyAllActivity.mJourney = mJourney;
				setResult(JourneyDetailFragment.RESP_CODE_EDIT_JOURNEY, intent);
				finish();

			}

		});
	}

	@Override
	public void onAddPoisClick() {
		// Ignored when no valid day is selected or the day has no cities to pick from.
		if(mCurrentGroupPosition < 0 || mCurrentGroupPosition >= mSequenceSpotList.size()){
			return;
		}
		RouteWrapper routeWrapper = mSequenceSpotList.get(mCurrentGroupPosition);
		List<City> list = routeWrapper.getCities();
		if(list == null || list.size() <= 0)
			return;
		
		List<Route> poiFilters = RouteUtils.routeWrapperToRoute(mSequenceSpotList);
		// Runs the existence check over all current routes before the picker opens; its return
		// value is not used here.
		SpotExistsUtils.poiExistsInRoute(poiFilters );
		
		Intent intent = new Intent();
		intent.setClass(this, AddLocationPoisActivity.class);
		intent.putExtra("key_city_list", (Serializable) list);
		startActivityForResult(intent, requestCode_add_poi);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == requestCode_add_day && resultCode == resultCode_add_day) {
			City addCity = (City) data.getSerializableExtra(KEY_ADD_CITY);
			mJourneyEditController.addRoute(addCity, this);
		} else if (requestCode == requestCode_add_poi && resultCode == resultCode_add_poi) {
			@SuppressWarnings("unchecked")
			List<Spot> selectSpots = (List<Spot>) data.getSerializableExtra(KEY_ADD_POIS);
			mJourneyEditController.addPoi(selectSpots, mCurrentGroupPosition, this);
		} else if (requestCode == requestCode_edit_setting && resultCode == resultCode_edit_setting) {
			// The settings result counts as an edit, so saving will run even if nothing else
			// changed.
			mJourneyEditController.setJourneySettingAfter(JsonUtils.json2bean(journeyStr, Journey.class));
			mIsJourneyEdit = true;
		}else if(requestCode == JourneyDetailFragment.REQ_CODE_ADD_POI && resultCode == JourneyDetailFragment.RESP_CODE_ADD_POI){
			// Spots chosen on the details page come from a shared singleton, which is cleared
			// after use so they are not added twice.
			List<Spot> spots = JourneyDetailsAddPoiUtils.getInstance().getSelectSpots();
			mJourneyEditController.addPoi(spots, mCurrentGroupPosition, this);
			JourneyDetailsAddPoiUtils.getInstance().clearSpotList();
		}

	}



	// 选择另一天行程进行排序
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// handleEditEvent(false) only updates the optimize button for the newly selected day; it
		// does not mark the journey edited.
		if (parent.getId() == R.id.journeyEditExGroupListView) {
			mCurrentGroupPosition = position;
			handleEditEvent(false);
			mNomalListAdapter.setSelector(position);
			RouteUtils.updateSpotListNumber(mSequenceSpotList.get(mCurrentGroupPosition));

			setPoiListData();
			drawMapSpot();
		}

	}

	/**
	 * Loads the current day into the POI list and updates the overtime tip; an empty list clears
	 * the adapter and hides the tip, and a null list or out-of-range index does nothing.
	 */
	private synchronized void setPoiListData() {
	
		if (mSequenceSpotList != null && mSequenceSpotList.size() > 0) {
			if (mCurrentGroupPosition >= 0 && mCurrentGroupPosition < mSequenceSpotList.size()) {
				RouteWrapper routeWrapper = mSequenceSpotList.get(mCurrentGroupPosition);
				initOverTimeListener(routeWrapper);
			}
		}else if (mSequenceSpotList != null && mSequenceSpotList.size() <= 0) {
			mSectionAdapter.setData(null);
			initOverTimeListener(null);
		}

	}

	/**
	 * For an edited day it rebuilds the day's route with traffic, retimes it, checks overtime,
	 * strips the traffic stations and puts the rewrapped day back into the list. An unedited day
	 * is checked spot by spot. The tip reflects the controller's overall warning, so another day's
	 * warning can keep it visible.
	 */
	private void initOverTimeListener(RouteWrapper routeWrapper){
		boolean isOverTime = false;
		if(routeWrapper == null){
			setOverTime(isOverTime);
		}else{
			List<ScheduledSpotWrapper> pois = routeWrapper.getSeqenceSpotHolder();
			if (pois != null && pois.size() != 0) {

				if(getGroupEditStateByIndex(mCurrentGroupPosition)){
					// 当前位置的POI编辑了
					// 生成当前天总行程
					Route currRoute = RouteUtils.routeWrapper2Route(routeWrapper, mCurrentGroupPosition);
					List<TrafficRouteStation> journeyTrafficRouteStation2 = mJourneyEditController.getJourneyTrafficRouteStation();
					// Day 0 gets departure traffic only, even when it is also the last day; other
					// days add the station from the previous day, and the last one also gets
					// return traffic.
					if(mCurrentGroupPosition == 0){
						// 如果第一个Route需要加交通
						TrafficUtils.addTrafficDepartureTraffic(journeyTrafficRouteStation2, mJourney.getDepartureCity(), currRoute);
					}else{
						if(mCurrentGroupPosition == (mSequenceSpotList.size() -1)){
							TrafficUtils.addTrafficReturnTraffic(journeyTrafficRouteStation2, mJourney.getReturnArriveCity(), currRoute);
						}
						RouteWrapper preRouteWrapper = mSequenceSpotList.get(mCurrentGroupPosition -1);
						Route preRoute = RouteUtils.routeWrapper2Route(preRouteWrapper, mCurrentGroupPosition -1);
						
						TrafficUtils.addRouteStation(journeyTrafficRouteStation2, preRoute, currRoute,mCurrentGroupPosition);
						
					}
					RouteUtils.updateRouteTime(currRoute);
					isOverTime = RouteUtils.isOverTime(currRoute);
					RouteUtils.removeTrafficStation(currRoute);
					RouteWrapper routeWrapper2 = RouteUtils.route2RouteWapper(currRoute, mCurrentGroupPosition, -1, null);
					mSequenceSpotList.set(mCurrentGroupPosition,routeWrapper2);
				}else{
					// 当前位置的POI没有编辑过
					isOverTime = calIsOverTime(pois);
				}
				
				mJourneyEditController.warningStateUpdate(mCurrentGroupPosition, isOverTime);
				mSectionAdapter.setData(pois);
				setOverTime(mJourneyEditController.isWarning());
			} else {
				setOverTime(isOverTime);
			}
		}
	}
	/**
	 * 任意一个POI超时，该行程超时
	 */
	private boolean calIsOverTime(List<ScheduledSpotWrapper> pois){
		boolean isOverTime = false;
		for (int i = pois.size() -1; i >= 0; i--) {
			ScheduledSpotWrapper scheduledSpotWrapper = pois.get(i);
			if (scheduledSpotWrapper != null) {
				ScheduledSpot scheduledSpot = scheduledSpotWrapper.getScheduledSpot();
				isOverTime = RouteUtils.isScheduleSpotOverTime(scheduledSpot);
				if(isOverTime){
					return true;
				}
			}
		}
		return false;
	}
	

	private void setOverTime(boolean isOverTime) {
		if (isOverTime) {
			mNotBestTimeTips.setVisibility(View.VISIBLE);
		} else {
			mNotBestTimeTips.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMenuItemSwap(View group, int from, int to) {
		if (group.getId() == R.id.journeyEditExSortGroup) {
			swapeGroup(from, to);
		}
		
	}

	@Override
	public void onMenuItemMoveSwap(View group, int from, int to) {
		if (group.getId() == R.id.journeyEditExSortGroup) {
			swapeGroup(from, to);
		}
	}

	/**
	 * Equal indexes are ignored; otherwise the controller moves the day and calls onRouteSwape.
	 */
	private void swapeGroup(int from, int to) {
		if(from == to)
			return;
		mJourneyEditController.swapeRoute(from, to, this);
	}

	/**
	 * Moves a POI within the current day; the controller reports back in onPoiSwape.
	 */
	public void swapePoi(int form, int to) {
		if (form == to)
			return;
		mJourneyEditController.swapePoi(form, to, mCurrentGroupPosition, this);
	}

	/**
	 * 左右滑动删除天数的监听事件
	 */
	private SwipeMenuListView.OnMenuItemClickListener onGroupMenuClick = new SwipeMenuListView.OnMenuItemClickListener() {

		// 删除行程
		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			// The controller deletes the day and reports back in onRouteDel.
			mJourneyEditController.deleteRoute(position, JourneyEditExActivity.this);
			return false;
		}
	};


	/**
	 * true marks the whole journey edited; either way the optimize button follows the current
	 * day's edit flag.
	 */
	private void handleEditEvent(boolean state){
		if (state)
			mIsJourneyEdit = true;
		boolean isShowOptimize = getGroupEditStateByIndex(mCurrentGroupPosition);
		if(isShowOptimize){
			mOptimizeBtn.setVisibility(View.VISIBLE);
		}else{
			mOptimizeBtn.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void toggle(boolean show) {
		// The POI list can be dragged sideways only while the side menu is shown.
		mDragSortListView.canDragHorizontal(show);

	}

	/**
	 * Drag callbacks for the POI list. Creating a float view saves the layout mode and switches to
	 * group edit, so the day list is available as a drop target. Moving highlights the row under
	 * the drag, and releasing with an animation hands the drop to onRelease and clears the float
	 * view.
	 */
	private SwipeAndDragAnyWhereListView.OnDragAnyPointListener mListener = new SwipeAndDragAnyWhereListView.OnDragAnyPointListener() {

		@Override
		public void onMenuItemSwap(View view, int from, int to) {
			mRootLayout.setMode(mTempMode);
			swapePoi(from, to);
		}

		@Override
		public void onFlowViewRease(boolean onAnim, RectF rectf, int downPosition) {
			mRootLayout.setMode(mTempMode);
			if (onAnim) {
				JourneyEditExActivity.this.onRelease(rectf, downPosition);
				mRootLayout.setFloatView(null, null);
			}
			mNomalListAdapter.setIndicator(-1);
		}

		@Override
		public void onFlowViewMove(Bitmap bitmap, RectF rectf) {
			if (bitmap != null) {
				int currIndex = calIndex(rectf);
				mNomalListAdapter.setIndicator(currIndex);
			} else {
				mNomalListAdapter.setIndicator(-1);
			}
			mRootLayout.setFloatView(bitmap, rectf);
		}

		@Override
		public void onFlowViewCreate() {
			mTempMode = mRootLayout.getMode();
			mRootLayout.setMode(NTLinearLayoutMaxWidth.MODE_GROUP_EDIT);

		}

		@Override
		public void onMenuItemMoveSwap(View view, int from, int to) {
			swapePoi(from, to);
		}

		

	};

	/*
	 * 地图操作
	 */

	private void initMapSpot(){
		// An empty day centres the map on its city; a missing city throws inside the try and is
		// only logged.
		RouteWrapper routeWrapper = mSequenceSpotList.get(mCurrentGroupPosition);
		List<ScheduledSpotWrapper> wrappers = routeWrapper.getSeqenceSpotHolder();
		
		final Route route = RouteUtils.scheduledSpotWrapperToSpotList(wrappers);
		
		if (route == null || route.getScheduledSpots() == null || route.getScheduledSpots().size() <= 0) {
			try {
				Position position = routeWrapper.getCity().getPosition();
				if (position == null)
					return;
				mGroupPoiMapView.initMap(position);
			} catch (Exception e) {
				LogUtils.Debug(e.getMessage());
			}
		} else {
			mGroupPoiMapView.initMap(route, -1);
		}
	}
	
	
	private void drawMapSpot(){
		// Guard for a journey whose days were all deleted.
		if (mSequenceSpotList.isEmpty())
			return;
		
		RouteWrapper routeWrapper = mSequenceSpotList.get(mCurrentGroupPosition);
		List<ScheduledSpotWrapper> wrappers = routeWrapper.getSeqenceSpotHolder();
		
		final Route route = RouteUtils.scheduledSpotWrapperToSpotList(wrappers);
		
		if (route == null || route.getScheduledSpots() == null || route.getScheduledSpots().size() <= 0) {
			try {
				Position position = routeWrapper.getCity().getPosition();
				if (position == null)
					return;
				mGroupPoiMapView.drawPosition(position);
			} catch (Exception e) {
				LogUtils.Debug(e.getMessage());
			}
		} else {
			// Posted so the route is drawn on a later pass of the UI thread.
			mGroupPoiMapView.post(new Runnable() {
				
				@Override
				public void run() {
					mGroupPoiMapView.drawRoute(route, -1, true, true);
				}
			});
			
		}
	}


	@Override
	public void onJourneyOptimizeEconomize(float distance, long poiVisitTime, float poiCost) {
		Rate rate = RouteUtils.getRateFromJourney(mJourney);
		String symbol = "";
		if(rate != null){
			symbol = rate.getSymbol();
		}
		mOptimizeDialog.setData(distance, poiVisitTime, poiCost,symbol, this, mLeftSSpots);
		mOptimizeDialog.showOptimizeResultTips();
	}


	@Override
	public void onPoiSwape(int groupIndex, int fromIndex, int toIndex, boolean isUpdate) {
		// Only a swap reported as an update marks the day edited and renumbers it; the list and
		// map refresh either way.
		if(isUpdate){
			updateGroupEditState(groupIndex, true);
			handleEditEvent(true);
			RouteUtils.updateSpotListNumber(mSequenceSpotList.get(groupIndex));
		}
		setPoiListData();
		drawMapSpot();
	}

	@Override
	public void onPoiDelete(int groupIndex, int childIndex) {
		// A delete always marks the day edited before the list and map refresh.
		updateGroupEditState(groupIndex, true);
		handleEditEvent(true);
		setPoiListData();
		drawMapSpot();
	}

	@Override
	public void onPoiAdd(int groupIndex, boolean isUpdate) {
		// The map is redrawn only when the add changed the day; the list and both day adapters
		// refresh either way.
		if(isUpdate){
			updateGroupEditState(groupIndex, true);
			handleEditEvent(true);
			RouteUtils.updateSpotListNumber(mSequenceSpotList.get(groupIndex));
			drawMapSpot();
		}
		setPoiListData();
		mSortListAdapter.notifyChanged();
		mNomalListAdapter.notifyChanged();
	}

	@Override
	public void onRouteDel(int groupIndex) {
		// Chooses the new current day from the deleted index and the list size as it is now: with
		// 4 days, index 0 gives 0, 3 or more gives 3, and 2 gives 1.
		removeGroupEditStateByIndex(groupIndex);
		if(groupIndex <= 0){
			mCurrentGroupPosition = 0;
		}else if (groupIndex >= mSequenceSpotList.size() - 1){
			mCurrentGroupPosition = mSequenceSpotList.size() - 1;
		}else{
			mCurrentGroupPosition = groupIndex -1;
		}
		
		handleEditEvent(true);
		mSortListAdapter.notifyChanged();
		mNomalListAdapter.notifyChanged();
		mNomalListAdapter.setSelector(mCurrentGroupPosition);
		
		setPoiListData();
		drawMapSpot();
	}

	@Override
	public void onRouteAdd(int groupIndex, City city) {
		// The new day starts unedited, while the journey as a whole is marked edited.
		addGroupEditState(groupIndex);
		handleEditEvent(true);
		mNomalListAdapter.notifyChanged();
		mSortListAdapter.notifyChanged();
		SpotCityParam dayTrip = new SpotCityParam();
		dayTrip.setSeq(mSequenceSpotList==null?0:mSequenceSpotList.size() + 1);
		dayTrip.setCity(city);
	}

	@Override
	public void onRouteSwape(int fromIndex, int toIndex) {
		// Flags follow the moved day, so its edit state stays with it.
		swapeGroupEditState(fromIndex, toIndex);
		handleEditEvent(true);
		mSortListAdapter.notifyChanged();
		mNomalListAdapter.notifyChanged();
		setPoiListData();
	}
	
	@Override
	public void onTrafficStart() {
		mAnimLoading.show();
	}

	@Override
	public void onTrafficFinish(TrafficRoute[] trafficRoutes) {
		mAnimLoading.dismiss();
		// Without traffic routes the spot merge is skipped and the chain goes on to hotels.
		if(trafficRoutes == null){
			addTrafficRouteAndFinish();
		}else{
			mJourneyEditController.getAndMergeSpots(trafficRoutes, this);
		}
	}
	
	@Override
	public void onPoiBuildStart() {
		mAnimLoading.show();
	}

	@Override
	public void onPoiBuildFinish(Spot[] startHubSpots, TrafficRoute[] trafficRoutes) {
		mAnimLoading.dismiss();
		// Hub spots are merged into the station list only when some were returned.
		if(startHubSpots != null){
			TrafficUtils.mergeTrafficRouteAndSpot(trafficRoutes, startHubSpots, mJourneyTrafficRouteStation);
		}
		addTrafficRouteAndFinish();
	}
	
	/**
	 * Writes the traffic stations into the journey, then starts the hotel build, the last step
	 * before intentToResult.
	 */
	private void addTrafficRouteAndFinish(){
		TrafficUtils.addTrafficRouteToJourney(mJourneyTrafficRouteStation, mJourney);
		mJourneyEditController.getAndBuildHotels(this);
	}
	
	@Override
	public void onHotelBuildStart() {
		mAnimLoading.show();
	}

	@Override
	public void onHotelBuildFinish() {
		mAnimLoading.dismiss();
		// Final save step: warnings are checked and the result is returned.
		intentToResult();
	}

	/**
	 * Station list set in onCreate; the save chain merges hubs into it and copies it into the
	 * journey.
	 */
	private List<TrafficRouteStation> mJourneyTrafficRouteStation;


}
