/*
 * Shows a journey as an expandable list of days (groups) and their scheduled spots (children)
 * beside a web map, and lets the user delete, add or replace spots, hotels and flight or train
 * legs before optimizing the route. Each edit starts from a ChildView button handler. That handler
 * records the edited position on the host's shared TripManager. It then either calls TripManager
 * directly or opens a picker activity, whose result onActivityResult passes on; flight or train
 * legs first go through an HTTP spot lookup in onFinish. This fragment is passed as the listener,
 * so the pre, success and failed callbacks highlight the row, flag the day in mSparseArray and
 * show the optimize button. mIsEditing blocks a second edit from starting until the pending one
 * reports back or is cancelled. The optimize button hands the day flags to
 * TripManager.optimizeJourney, and the optimize callbacks save the state and restore the list and
 * map.
 */
package com.elverex.freetrip.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.JourneyAllActivity;
import com.elverex.freetrip.activity.JourneyEditActivity;
import com.elverex.freetrip.activity.POIDetailActivity;
import com.elverex.freetrip.activity.ReplacePOIActivity;
import com.elverex.freetrip.activity.TrafficInfoActivity;
import com.elverex.freetrip.activity.map.MapAnnotation;
import com.elverex.freetrip.activity.map.WebViewJourneyDetailActivity;
import com.elverex.freetrip.activity.pois.AddPoisActivity;
import com.elverex.freetrip.adapter.AnimExpandableListAdapter;
import com.elverex.freetrip.db.model.DBEditTempJourney;
import com.elverex.freetrip.db.model.DBRecordJourneyState;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.route.TripAdder;
import com.elverex.freetrip.util.route.TripAirReplacer;
import com.elverex.freetrip.util.route.TripDeleter;
import com.elverex.freetrip.util.route.TripHotelReplacer;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.util.route.TripOptimizer;
import com.elverex.freetrip.util.route.TripReplacer;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.dialog.NTAnimationDialog;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.dialog.OptimizeTipsDialog;
import com.elverex.freetrip.view.expandableListView.AnimatedExpandableListView;
import com.elverex.freetrip.view.item.ChildView;
import com.elverex.freetrip.view.item.GroupView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Rate;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JourneyEditFragment extends NTFragment implements View.OnTouchListener,
		View.OnClickListener, AbsListView.OnScrollListener, NTDialog.AlertDialogListener,
		ChildView.OnChildViewClickListener, GroupView.OnGroupViewClickListener,
		ChildView.OnRightButtonsOpenOrClosedListener, MapAnnotation.MapAnnotationListener,
		TripOptimizer.OnJourneyOptimizeListener, TripDeleter.TripDeleterListener,
		OnTaskFinishListener, TripHotelReplacer.TripHotelReplaceListener, TripReplacer.TripReplaceListener,
		TripAdder.TripAddListener, TripAirReplacer.OnAirReplaceListener {
	private FragmentActivity thisActivity;
	/**
	 * Host activity, cast in onAttach; it is told about the edit state each time the optimize
	 * button is shown or hidden.
	 */
	private JourneyEditFragment.JourneyIsEditLisienter mEditListener;
	public static final int TYPE_RECOMMEND = 1;
	private AnimatedExpandableListView mExpandableListView;
	private AnimExpandableListAdapter mExpandableAdapter;
	private ImageView mJourneyDetailTips;
	/**
	 * List position seen by the previous onScroll call, compared with the new one to tell the
	 * scroll direction.
	 */
	private int mFirstVisibleItem = 0;
	private View mBottomOrderAndOptimize;
	private NTDialog mNTAlertDialog;
	private NTAnimationDialog mAnimationDialog;

	/**
	 * Preference key for the first-use tip; a missing key reads as -1, which means the tip has not
	 * been dismissed yet.
	 */
	public static final String KEY_ISFRIST_MAKEJOURNEY = "makeJourney";

	private RelativeLayout mLayoutWebViewMap;

	private TripManager mTripManager;
	/**
	 * Becomes true once any edit reports success or failure, and stays true; it is passed to the
	 * host with mIsChangedJourney.
	 */
	private boolean mIsEdit = false;
	/**
	 * Edit guard: true from the moment an edit starts until TripManager reports success or failure
	 * or the picker is cancelled; while true, edit clicks only show a dialog.
	 */
	private boolean mIsEditing = false;
	private long mJourneyId;
	private boolean mJudgeOptimize = true;
	private TextView mJourneyDetailDayMap;
	/**
	 * One flag per day index; true marks a day edited since the last optimize. It is passed to
	 * optimizeJourney and saved with DBRecordJourneyState.
	 */
	private SparseBooleanArray mSparseArray = null;
	/**
	 * Mirrors whether the optimize button is currently shown.
	 */
	private boolean mIsChangedJourney = false;
	private MapWebView mWebView;
	private List<Theme> mThemes = new ArrayList<Theme>();
	/**
	 * Traffic route returned by TrafficInfoActivity, kept until the station lookup reply arrives
	 * so managerReplaceAir can pair the two.
	 */
	private TrafficRoute mTripFromResult;
	private View mapViewRoot;
	private boolean isShowMapView = true;
	/**
	 * Full-screen overlay shown while a child's right-hand buttons are open; its touches go to
	 * onTouch.
	 */
	private View mJourneyAllCover;
	/**
	 * Child row whose buttons are open, set in onOpen and closed from onTouch.
	 */
	private ChildView mChildView;

	private View mainRadioGroupOptimize;
	private View mLayoutNoNetTips = null;
	private View mJourneyOrderAddSpot;
	private City mDepCity;
	/**
	 * Departure date in milliseconds; day 0 of the trip when a leg's date is computed in
	 * onTrafficClick.
	 */
	private long mDepDate;

	/**
	 * Station ids from mTripFromResult, matched against the spot lookup reply in onFinish.
	 */
	private Long arrStationId;
	private Long depStationId;
	/**
	 * Request codes for startActivityForResult; SPOTS_ARRAY instead tags the HTTP task whose reply
	 * onFinish handles.
	 */
	private static final int REPLACE_RESULT = 100;
	private static final int ADD_RESULT = 101;
	private static final int REPLACE_RESULT_AIR = 102;
	private static final int SPOTS_ARRAY = 10201;

	/**
	 * Value read from preferences in setFristTips; -1 means the tip key was never written.
	 */
	private int isFristMakeJourney = -1;

	/**
	 * Day last tapped through onGroupClick; onClickMap searches only this day's spots.
	 */
	private int mGroup = 0;
	/**
	 * Press position handed over by onOpen; onTouch compares later presses against it.
	 */
	private Rect mRect;

	private int mInType = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement JourneyIsEditLisienter; any other host throws ClassCastException
		// here.
		mEditListener = (JourneyIsEditLisienter) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.Debug("onCrreateView ..edit... " );
		return this.init(inflater, container, savedInstanceState,
				R.layout.fragment_journey_edit);
	}

	@Override
	protected void findView() {
		thisActivity = this.getActivity();
		// These are references to the host JourneyAllActivity's own fields, so edits go through
		// the same TripManager object the host holds; the host must be a JourneyAllActivity.
		mTripManager = ((JourneyAllActivity) thisActivity).mTripManager;
		mDepCity = ((JourneyAllActivity) thisActivity).mDepCity;
		mDepDate = ((JourneyAllActivity) thisActivity).mDepDate;
		mJourneyId = ((JourneyAllActivity) thisActivity).mJourneyId;
		// The edit flags must be sized before the views and callbacks that write to them exist.
		// A journey that is not loaded yet counts as zero days.
		Journey loadedJourney = mTripManager.getJourney();
		initOrUpdateSparseBooleanArray(loadedJourney != null ? loadedJourney.getRoutes()
				.size() : 0);
		findViews();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		LogUtils.Debug("setUserVisibleHint ..edit... "+ isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Wires every view and listener and shows the loading dialog. The dialog is dismissed and the
	 * map shown here only when TripManager already has a route; otherwise they stay as set here
	 * until an optimize callback restores them.
	 */
	private void findViews() {
		mAnimationDialog = new NTAnimationDialog(getActivity());
		mJourneyAllCover = mView.findViewById(R.id.journeyAllCover);
		mJourneyAllCover.setOnTouchListener(this);
		mapViewRoot = mView
				.findViewById(R.id.layout_total_mapView);

		mainRadioGroupOptimize = mView
				.findViewById(R.id.mainRadioGroupOptimize);
		mainRadioGroupOptimize.setOnClickListener(this);

		mJourneyOrderAddSpot = mView
				.findViewById(R.id.fragJourneyEditCityOrder);
		mJourneyOrderAddSpot.setOnClickListener(this);
		mBottomOrderAndOptimize = mView
				.findViewById(R.id.fragJourneyDetailBottomOrderAndOptimize);
		mLayoutNoNetTips = mView.findViewById(R.id.layout_NoNetTips);
		mAnimationDialog.show();
		mLayoutWebViewMap = (RelativeLayout) mView
				.findViewById(R.id.layoutWebViewMap);
		mJourneyDetailTips = (ImageView) mView
				.findViewById(R.id.journeyDetailTips);
		mLayoutWebViewMap.setVisibility(View.INVISIBLE);
		mView.findViewById(R.id.mapTopView)
				.setOnClickListener(this);
		mJourneyDetailDayMap = (TextView) mView
				.findViewById(R.id.journeyDetailDayMap);

		mExpandableListView = (AnimatedExpandableListView) mView
				.findViewById(R.id.journeyDetailExpandableListView);
		mExpandableListView.setOnScrollListener(this);

		mWebView = (MapWebView) mView.findViewById(R.id.jourDetailWebView);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mExpandableAdapter = new AnimExpandableListAdapter(mContext, mThemes, mInType);
		
		mExpandableAdapter.setOnChildClickListener(this);
		// Each day header is given the full display height in pixels.
		mExpandableAdapter.setGroupHeight(getWindowsHeight());
		mExpandableAdapter.setOnGroupClickListener(this);
		mExpandableAdapter.setOnRightButtonsOpenOrClosedListener(this);
		
		mExpandableListView.setAdapter(mExpandableAdapter);
		mWebView.setMapAnnotationListener(this);

		mJourneyDetailTips.setOnClickListener(this);

		if (mTripManager.isHaveRoute()) {
			mExpandableAdapter.setJourneyObj(mTripManager);
			mAnimationDialog.dismiss();
			mLayoutWebViewMap.setVisibility(View.VISIBLE);
		}

		// Returning true stops the list's own expand and collapse, so only the animated toggle
		// runs.
		mExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						if (mExpandableListView.isGroupExpanded(groupPosition)) {
							mExpandableListView
									.collapseGroupWithAnimation(groupPosition);
						} else {
							mExpandableListView
									.expandGroupWithAnimation(groupPosition);
						}
						return true;
					}
				});

		// Keep only one day expanded at a time
		mExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// Collapses every day except the one just opened; the loop covers all
						// route indexes.
						List<Route> routes = mTripManager.getRoutes();
						for (int i = 0; i < routes.size(); i++) {
							if (groupPosition != i) {
								mExpandableListView.collapseGroup(i);
							}
						}
						// Selecting the group scrolls the list so the opened day sits at the top.
						mExpandableListView.setSelectedGroup(groupPosition);
					}
				});
		// Without a network the map is removed entirely (GONE), overriding the VISIBLE set above,
		// and the no-network tip is shown.
		if (FreeTripApp.getInstance().isNoNetWork()) {
			mLayoutNoNetTips.setVisibility(View.VISIBLE);
			mLayoutWebViewMap.setVisibility(View.GONE);
		}


		// The map starts on the first day. A null or empty route list returns here, before
		// setFristTips runs.
		if (mTripManager.getJourney() != null) {
			List<Route> mapRoutes = mTripManager.getJourney().getRoutes();
			if (mapRoutes == null || mapRoutes.size() < 1)
				return;
			mWebView.initMap(mapRoutes.get(0), -1);
		} else {
			mWebView.initMap();
		}
		
		setFristTips();

	}

	/**
	 * Clears the special-traffic block and sets the flags for days 0 to size-1 to false. The array
	 * is created only once; later calls reuse it, and append on an existing key overwrites it. For
	 * example, after a 3-day optimize, keys 0, 1 and 2 are all reset to false. Keys at or above
	 * size keep their old values.
	 */
	private void initOrUpdateSparseBooleanArray(int size) {
		isRecordSpecalTraffic = false;
		if (mSparseArray == null) {
			mSparseArray = new SparseBooleanArray(size);
		}
		for (int i = 0; i < size; i++) {
			mSparseArray.append(i, false);
		}
	}

	/**
	 * While the stored value is -1, shows the tip image and hides the add-spot entry; dismissing
	 * the tip in onClick reverses both.
	 */
	private void setFristTips() {
		SharedPreferences prefs = mContext.getSharedPreferences("com.elverex.freetrip", Context.MODE_PRIVATE);
		isFristMakeJourney = prefs.getInt(KEY_ISFRIST_MAKEJOURNEY, -1);
		if (isFristMakeJourney == -1) {
			mJourneyDetailTips.setVisibility(View.VISIBLE);
			mJourneyDetailTips.setClickable(true);
			mJourneyOrderAddSpot.setVisibility(View.GONE);
		}
	}

	public int getWindowsHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Receives touches on the cover overlay shown while a row's buttons are open. A press more
	 * than 50 px away vertically from the stored press closes the row and consumes the event. For
	 * example, a stored Y of 400 and a press at 470 gives absY 70, so the row closes; a press at
	 * 430 gives 30 and returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isCollaseMenu = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();

			// 缩小误差
			// ChildView packs the press's raw X into mRect.left and its raw Y into mRect.right.
			int absX = mRect == null ? 0 : Math.abs(mRect.left - x);
			int absY = mRect == null ? 0 : Math.abs(mRect.right - y);
			LogUtils.Debug("touch absX= " + absX);
			LogUtils.Debug("touch absY= " + absY);
			if (mRect != null && absY > 50) {
				mChildView.closeItem();
				isCollaseMenu = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return isCollaseMenu;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Any stored value other than -1 keeps the tip hidden on later visits. The time is
		// truncated to an int, and setFristTips only compares the result with -1.
		case R.id.journeyDetailTips:
			if (mJourneyDetailTips.getVisibility() == View.VISIBLE) {
				mJourneyDetailTips.setVisibility(View.GONE);
				mJourneyOrderAddSpot.setVisibility(View.VISIBLE);
				mJourneyDetailTips.setClickable(false);

				SharedPreferences sp = FreeTripApp.getInstance().getSharedPreferences("com.elverex.freetrip",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(KEY_ISFRIST_MAKEJOURNEY,
						(int) System.currentTimeMillis());
				editor.commit();

			}
			break;
		case R.id.fragJourneyEditCityOrder:

			// The journey reaches JourneyEditActivity through its static field, not the intent;
			// themes, departure date and start city travel as extras. With no journey loaded yet,
			// the loading dialog is shown instead.
			Journey orderJourney = mTripManager.getJourney();
			if (null != orderJourney) {
				Intent editIntent = new Intent(getActivity(),
						JourneyEditActivity.class);
				JourneyEditActivity.journey = orderJourney;
				Bundle bundle = new Bundle();
				bundle.putSerializable("editThemes",
						(Serializable) mThemes);
				editIntent.putExtra("depDate", mDepDate);

				editIntent.putExtra("startCity", mDepCity);
				
				editIntent.putExtras(bundle);
				startActivity(editIntent);

			} else {

				dataLoading();
			}
			break;
		// Optimizes only when some day is flagged and the last edited day had no special-category
		// spot. Otherwise the button is hidden and the already-best tip is shown; for example, an
		// edit to a day holding such a spot blocks optimizing until the flags are reset.
		case R.id.mainRadioGroupOptimize:
			if (mTripManager.getJourney() == null) {
				dataLoading();
				return;
			}
			boolean isRecord = isRecordEditJourney(mSparseArray);
			if (isRecord && !isRecordSpecalTraffic) {
				// The list and map are hidden while optimizing; onJourneyOptimizeSuccess and
				// onJourneyOptimizeFailed show them again.
				mAnimationDialog.show();
				mExpandableListView.setVisibility(View.INVISIBLE);
				mLayoutWebViewMap.setVisibility(View.INVISIBLE);
				if (mTripManager != null) {

					mTripManager.optimizeJourney(this, mContext, mSparseArray);
				}
			} else {
				setBottomOpitizeGone();
				OptimizeTipsDialog optimizeDialog = new OptimizeTipsDialog(
						mContext);
				optimizeDialog.showOptimizeBestTips();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tells the user the journey is still loading, for actions that need a journey.
	 */
	private void dataLoading() {
		mNTAlertDialog = new NTDialog(mContext, getResources().getString(
				R.string.dialog_journey_save_known));
		mNTAlertDialog.setAlertDialogListener(this);
		mNTAlertDialog.show(getResources().getString(
				R.string.dialog_journey_loading));
	}

	/**
	 * Returns true as soon as any key from 0 to size-1 holds true, reading mSparseArray by key; it
	 * is only called with mSparseArray. For example, flags {0:false, 1:true, 2:false} return true
	 * at i=1, and a null or empty array returns false.
	 */
	private boolean isRecordEditJourney(SparseBooleanArray sparseBoolean) {
		if (sparseBoolean != null && sparseBoolean.size() > 0) {
			int size = sparseBoolean.size();
			for (int i = 0; i < size; i++) {
				if (mSparseArray.get(i)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Shows the optimize button, keeps mIsChangedJourney in step and reports both edit flags to
	 * the host.
	 */
	public void setBottomOpitizeVisible() {
		mainRadioGroupOptimize.setVisibility(View.VISIBLE);
		mIsChangedJourney = true;
		mEditListener.journeyIsEdit(mIsEdit, mIsChangedJourney);
	}

	/**
	 * Hides the optimize button and reports the unchanged state to the host.
	 */
	public void setBottomOpitizeGone() {
		mainRadioGroupOptimize.setVisibility(View.GONE);
		mIsChangedJourney = false;
		mEditListener.journeyIsEdit(mIsEdit, mIsChangedJourney);
	}
	
    @Override  
    public void onScrollStateChanged(AbsListView view, int scrollState) {  
    }  
  
    @Override  
    public void onScroll(AbsListView view, int firstVisibleItem,  
            int visibleItemCount,  
            int totalItemCount) {  
		// Show the bottom bar when scrolling up, hide it when scrolling down
		if (mFirstVisibleItem > firstVisibleItem) {
            if (mBottomOrderAndOptimize.getVisibility() != View.VISIBLE) {  
            	mBottomOrderAndOptimize.setVisibility(View.VISIBLE);  
            }  
        } else if (mFirstVisibleItem <  firstVisibleItem){  
            if (mBottomOrderAndOptimize.getVisibility() == View.VISIBLE) {  
            	mBottomOrderAndOptimize.setVisibility(View.GONE);  
            }  
        }	
        // Updated on every call, so the next call compares against this one. For example, 3 to 5
        // hides the bar and 5 to 2 shows it; an equal value changes nothing.
        mFirstVisibleItem = firstVisibleItem;
	}

	/**
	 * NTDialog callbacks take no action here; the dialogs this fragment shows are notices only.
	 */
	@Override
	public void onOK() {

	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onDelClick(int child, int group) {
		// The edited index is set before delSpot so TripManager knows which spot to remove; the
		// outcome arrives in spotDeleteSuccess, spotDeleteFailed or spotDirectDelete, each of
		// which clears mIsEditing.
		if (mIsEditing) {
			journeyIsEditing();
		} else {
			mTripManager.setEditedIndex(child, group);
			mTripManager.delSpot(this, mContext);
			mIsEditing = true;
		}
	}

	@Override
	public void onAddClick(int child, int group) {
		if (mIsEditing) {
			journeyIsEditing();
		} else {
			// The position is recorded now, because addSpot in onActivityResult runs later without
			// indexes. The picker gets the tapped spot and the whole day's list.
			mTripManager.setEditedIndex(child, group);
			Route route = mTripManager.getRoutes().get(group);
			ScheduledSpot spot = route.getScheduledSpots().get(child);
			Intent inteAdd = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("PoiObj", spot.getSpot());
			bd.putSerializable("PoiRoute",
					(Serializable) route.getScheduledSpots());
			bd.putSerializable("hotelHide", true);
			bd.putBoolean("keyIsSearch", true);
			inteAdd.putExtras(bd);
			inteAdd.setClass(thisActivity, AddPoisActivity.class);
			this.startActivityForResult(inteAdd, ADD_RESULT);
			mIsEditing = true;
		}
	}

	@Override
	public void onReplaceClick(int child, int group) {
		if (mIsEditing) {
			journeyIsEditing();
		} else {
			// Same pattern as adding: the position is recorded first, and the pick returns to
			// onActivityResult under REPLACE_RESULT.
			mTripManager.setEditedIndex(child, group);
			Route route = mTripManager.getRoutes().get(group);
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
			ScheduledSpot sspot = scheduledSpots.get(child);
			Intent intRepalce = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("spotObj",
					sspot.getSpot());
			bd.putSerializable("RouteList",
					(Serializable) scheduledSpots);
			bd.putBoolean("keyIsSearch", true);
			intRepalce.putExtras(bd);
			intRepalce.setClass(thisActivity, ReplacePOIActivity.class);
			this.startActivityForResult(intRepalce, REPLACE_RESULT);
			mIsEditing = true;
		}
	}

	/**
	 * The traffic row links spot child to spot child+1 of the same day, so the day must hold a
	 * spot at child+1. When both ends are special-category spots and the traffic is type 1 with
	 * trips, the leg can be replaced; type 0 only opens a read-only detail view; any other case
	 * does nothing. The edit guard applies only to the replaceable case.
	 */
	@Override
	public void onTrafficClick(int child, int group) {
		Route route = mTripManager.getRoutes().get(group);
		Spot selfSpot = route.getScheduledSpots().get(child).getSpot();
		Spot otherSpot = route.getScheduledSpots().get(child + 1).getSpot();
		TrafficRoute traffic = route.getScheduledSpots().get(child).getTraffic();
		Intent inteTraffic = new Intent();
		Bundle bd = new Bundle();
		
		if (RouteUtils.isCategoryTypeSpencal(selfSpot.getCategory().getType()) 
				&& RouteUtils.isCategoryTypeSpencal(otherSpot.getCategory().getType())
				&& traffic != null && traffic.getTrips() != null && traffic.getType() == 1) {
			if (mIsEditing) {
				journeyIsEditing();
			} else {
				mTripManager.setEditedIndex(child, group);
				City startCity = selfSpot.getCity();
				City endCity = otherSpot.getCity();
				
				bd.putSerializable("key_trafficRoute", traffic);
		        bd.putSerializable("_depCity", startCity);
		        bd.putSerializable("_arrCity", endCity);
		        
		        inteTraffic.putExtras(bd);
		        // The leg's date is the departure date plus group whole days. For example, group 2
		        // gives mDepDate + 172,800,000 ms.
		        long fightStartDate = mDepDate + group *24 * 60*60* 1000L;
		        inteTraffic.putExtra("_arrTime", fightStartDate);
		        inteTraffic.putExtra("key_type", 0);
		        inteTraffic.setClass(thisActivity, TrafficInfoActivity.class);
		        this.startActivityForResult(inteTraffic, REPLACE_RESULT_AIR);
		        
				mIsEditing = true;
			}
		}else if (traffic != null && traffic.getType() == 0) {
			
			bd.putSerializable("selfSpot", selfSpot);
			bd.putSerializable("otherSpot", otherSpot);		
			bd.putSerializable("otherTraffic", traffic);
			
			inteTraffic.putExtras(bd);
			inteTraffic.setClass(thisActivity, WebViewJourneyDetailActivity.class);
			startActivity(inteTraffic);
		}
	}
	
	@Override
	public void onSpotClick(int child, int group) {
		Route route = mTripManager.getRoutes().get(group);
		ScheduledSpot spot = route.getScheduledSpots().get(child);
		Intent intent = new Intent();
		intent.putExtra("poiObj", spot.getSpot());
		intent.setClass(thisActivity, POIDetailActivity.class);
		startActivity(intent);
	}

	private void journeyIsEditing() {

		mNTAlertDialog = new NTDialog(mContext, getResources().getString(
				R.string.dialog_journey_save_known));
		mNTAlertDialog.setAlertDialogListener(this);
		mNTAlertDialog.show(getResources().getString(
				R.string.dialog_journey_is_editing));
	}

	/**
	 * Remembers the tapped day for onClickMap, updates the day label and redraws the map for that
	 * day when it exists.
	 */
	@Override
	public void onGroupClick(int group, boolean isExpand) {
		mGroup = group;
		Route route = mTripManager.getRoute(group);
		mJourneyDetailDayMap.setText(getDayStr(group));
		if (route != null) {
			mWebView.drawRoute(route, -1, true);
		}

	}

	/**
	 * Turns a zero-based day index into a one-based label; -1 also yields DAY1. For example, 0
	 * gives DAY1 and 4 gives DAY5.
	 */
	public static String getDayStr(int day) {
		return day == -1 ? "DAY1" : "DAY" + (day + 1);
	}

	@Override
	public void onOpen(Rect rect, ChildView view) {
		// Kept for onTouch; showing the cover routes the next touches outside the row to onTouch.
		mRect = rect;
		mChildView = view;
		mJourneyAllCover.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClosed() {
		mJourneyAllCover.setVisibility(View.GONE);
	}

	/**
	 * 当点击地图Marker的回调函数
	 * 
	 * @param id
	 */
	@Override
	public void onClickMap(long id) {
		// Ids of 0 or below are ignored. Only the day in mGroup is searched, and the loop does not
		// stop at a match, so each spot with a matching poi id opens its own detail screen.
		if (id > 0 && mTripManager.getJourney() != null) {
			List<Route> routes = mTripManager.getRoutes();
			List<ScheduledSpot> lists = routes.get(mGroup).getScheduledSpots();
			for (ScheduledSpot scheduledSpot : lists) {
				if (scheduledSpot != null) {
					if (scheduledSpot.getSpot() != null) {
						if (scheduledSpot.getSpot().getPoiId() == id) {
							Intent intent = new Intent();
							Bundle bd = new Bundle();
							bd.putSerializable("poiObj", scheduledSpot.getSpot());
							intent.putExtras(bd);
							intent.putExtra("comeFromPois", "comeFromPois");
							intent.setClass(mContext, POIDetailActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		}
	}

	@Override
	public void onJourneyOptimizeEconomize(float distance, long time,
			float budget) {
		// With a rate, the budget is divided by its value and its symbol is shown; for example, a
		// budget of 600 with a rate value of 6 shows 100. Without a rate, the raw budget is shown
		// with an empty symbol.
		Rate rate = RouteUtils.getRateFromJourney(mTripManager.getJourney());
		String symbol = "";
		if (rate != null) {
			budget /= rate.getVal();
			symbol = rate.getSymbol();
		}
		OptimizeTipsDialog optimizeDialog = new OptimizeTipsDialog(mContext,
				distance, time, budget, symbol);
		optimizeDialog.showOptimizeResultTips();
	}

	@Override
	public void onJourneyOptimizePrere(Journey journey) {
		// Both tables are cleared even when the journey is null, so after this method each holds
		// at most the one row saved here: the journey copy and the day flags keyed by mJourneyId.
		DBEditTempJourney.deleteAll();
		if (journey != null) {
			DBEditTempJourney db = new DBEditTempJourney(journey);
			db.save();
		}
		DBRecordJourneyState.deleteAll();
		if (journey != null) {
			DBRecordJourneyState state = new DBRecordJourneyState(mSparseArray,
					mJourneyId);
			state.save();
		}
	}

	@Override
	public void onJourneyOptimizeSuccess(Journey journey) {
		setBottomOpitizeGone();
		mAnimationDialog.dismiss();
		mExpandableListView.setVisibility(View.VISIBLE);
		mLayoutWebViewMap.setVisibility(View.VISIBLE);
		// Clears the row highlight, rebinds the optimized trip and resets every day flag to false
		// for the new day count; initOrUpdateSparseBooleanArray also lifts the special-traffic
		// block.
		mExpandableAdapter.setEditIndex(-1, -1);
		mExpandableAdapter.setChangColorPosition(-1, false);
		mExpandableAdapter.setJourneyObj(mTripManager);
		mJudgeOptimize = false;
		if (journey != null) {
			initOrUpdateSparseBooleanArray(journey.getRoutes().size());
		}

	}

	@Override
	public void onJourneyOptimizeFailed(Journey journey) {
		// Restores the list and map but leaves the day flags as they were, so optimize can be
		// pressed again; the toast depends on whether the network is down.
		setBottomOpitizeGone();
		mAnimationDialog.dismiss();
		mExpandableListView.setVisibility(View.VISIBLE);
		mLayoutWebViewMap.setVisibility(View.VISIBLE);
		if (FreeTripApp.getInstance().isNoNetWork()) {
			Toast.makeText(
					mContext,
					getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					mContext,
					getResources().getString(R.string.optimize_failed),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Every completion callback below follows this pattern. It recomputes the special-traffic
	 * block for the edited day, marks the journey edited and releases the edit guard. It then
	 * shows the optimize button and sets that day's flag to true; delete followed by put leaves it
	 * true. Last, it highlights the row with the edit state. Failures take the same path, so a
	 * failed edit still flags its day.
	 */
	@Override
	public void spotDirectDelete(int child, int group) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_DEL, false);
		mExpandableAdapter.notifyDataSetChanged();
	}

	/**
	 * True when the most recently edited day holds a special-category spot; it blocks optimizing
	 * in onClick until initOrUpdateSparseBooleanArray clears it.
	 */
	private boolean isRecordSpecalTraffic = false;

	/**
	 * A null route, or a day with fewer than 3 spots, gives false. Otherwise the spots from index
	 * 0 to size-2 are checked; for example, with 4 spots, indexes 0, 1 and 2 are checked and the
	 * last is not.
	 */
	private boolean isEditGroupHaveSpecalTraffic(int group) {
		Route route = mTripManager.getRoute(group);
		boolean isHaveSpecTraffic = false;
		if (route == null) {
			return false;
		}
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if (scheduledSpots.size() < 3) {
			return false;
		}
		for (int i = 0; i < (scheduledSpots.size() - 1); i++) {
			if (scheduledSpots.get(i).getSpot() != null) {
				Spot spot = scheduledSpots.get(i).getSpot();
				if (RouteUtils.isCategoryTypeSpencal(spot.getCategory().getType())) {
					isHaveSpecTraffic = true;
					break;
				}
			}
		}

		return isHaveSpecTraffic;
	}

	/**
	 * Pre callbacks only highlight the row and show the optimize button; flags and the edit guard
	 * wait for the success or failed callback.
	 */
	@Override
	public void spotPredelete(int child, int group) {
		setBottomOpitizeVisible();
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_DEL, false);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void spotDeleteSuccess(int child, int group) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_DEL, true);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void spotDeleteFailed(int child, int group) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_DEL, true);
		mExpandableAdapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REPLACE_RESULT:

			// A picked hotel goes through replaceHotel and reports to the hotel callbacks; any
			// other spot goes through replaceSpot and the spot callbacks. A cancel clears the
			// stored position and releases the guard.
			if (resultCode == FragmentActivity.RESULT_OK) {
				Spot replaceResultSpot = (Spot) data.getExtras()
						.getSerializable("spotObj");
				Category category = replaceResultSpot.getCategory();
				if (category != null && category.getType() == Category.TYPE_HOTEL) {
					mTripManager.replaceHotel(mContext, this,
							replaceResultSpot);
				} else {
					mTripManager.replaceSpot(this, mContext,
							replaceResultSpot);
				}
			} else if (resultCode == FragmentActivity.RESULT_CANCELED) {
				mTripManager.setEditedIndex(-1, -1);
				mIsEditing = false;
			}
			break;
		case ADD_RESULT:
			if (resultCode == FragmentActivity.RESULT_OK) {
				Spot spot = (Spot) data.getExtras().getSerializable(
						"intentSpot");
				mTripManager.addSpot(this, mContext, spot);
			} else if (resultCode == FragmentActivity.RESULT_CANCELED) {
				mTripManager.setEditedIndex(-1, -1);
				mIsEditing = false;
			}
			break;
		case REPLACE_RESULT_AIR:
			// A chosen leg is kept in mTripFromResult, and its station spots are fetched before
			// TripManager is called.
			if (resultCode == FragmentActivity.RESULT_OK) {
				mTripFromResult = (TrafficRoute) data.getExtras().getSerializable(
						"_flightTrip");
				getSpotByTrafficRoute();
			} else if (resultCode == FragmentActivity.RESULT_CANCELED) {
				mTripManager.setEditedIndex(-1, -1);
				mIsEditing = false;
			}
			break;
		}
	}

	/**
	 * Sends the arrival and departure station ids as a JSON list, tagged SPOTS_ARRAY so that
	 * onFinish handles the reply.
	 */
	public void getSpotByTrafficRoute() {
		List<Long> spotIds = new ArrayList<Long>();
		arrStationId = mTripFromResult.getDestSpotId();
		depStationId = mTripFromResult.getOriginSpotId();
		spotIds.add(arrStationId);
		spotIds.add(depStationId);
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/thin/ids",
				mContext, Integer.valueOf(SPOTS_ARRAY));
		task.setOnTaskFinishListener(this);
		task.addParam("spotIds", JsonUtils.bean2json(spotIds));
		task.execute();
	}

	/**
	 * Looks up airport-category spots by a single code; the reply reaches onFinish tagged with the
	 * caller's flag, and onFinish acts only on SPOTS_ARRAY.
	 */
	private void getSpotsByTrip(String code, int flag) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/spot/spots/minor/codes", mContext, Integer.valueOf(flag));
		task.setOnTaskFinishListener(this);
		task.addParam("categoryType", Category.TYPE_AIRPORT);
		String[] arrCodes = { code };
		task.addParam("codes", JsonUtils.bean2json(arrCodes));
		task.execute();
	}

	@Override
	public void onFinish(Object what, int code, Object message, Object flag) {
		// Only replies tagged SPOTS_ARRAY are handled. If the lookup fails or either station is
		// missing from the reply, no replace starts and the edit guard is cleared.
		if (Integer.valueOf(SPOTS_ARRAY).equals(flag)) {
			boolean isReplacing = false;
			// The message is used only when the task reports success; otherwise it counts as
			// empty.
			String msg = "success".equals(what.toString()) ? (String) message : null;
			if (!TextUtils.isEmpty(msg)) {
				Spot[] spots = (Spot[]) JsonUtils.json2bean(msg, Spot[].class);
				Spot selfSpot = null;
				Spot otherSpot = null;
				// Pairs the reply by id: the arrival station becomes selfSpot and the departure
				// station becomes otherSpot. If both ids are equal, the same spot fills both.
				for (int i = 0; i < spots.length; i++) {
					if (spots[i].getPoiId() == arrStationId.longValue()) {
						selfSpot = spots[i];
					}
					if (spots[i].getPoiId() == depStationId.longValue()) {
						otherSpot = spots[i];
					}
				}
				if (selfSpot != null && otherSpot != null) {
					managerReplaceAir(selfSpot, otherSpot);
					isReplacing = true;
				}
			}
			if (!isReplacing) {
				mTripManager.setEditedIndex(-1, -1);
				mIsEditing = false;
			}
		}
	}

	/**
	 * Called from onFinish with sSpot as the arrival and oSpot as the departure station;
	 * replaceAirPort receives the stored route, then the departure and then the arrival spot. The
	 * outcome comes back through onAirReplaceSuccess or onAirReplaceFailed.
	 */
	void managerReplaceAir(Spot sSpot, Spot oSpot) {
		mTripManager.replaceAirPort(mContext, JourneyEditFragment.this,
				mTripFromResult, oSpot, sSpot);
	}

	/**
	 * The groups list is not read here; only the tapped day's row is highlighted.
	 */
	@Override
	public void hotelPrereplace(int child, int group, List<Integer> groups) {
		setBottomOpitizeVisible();
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_REPLACE, false);
		mExpandableAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the given group is flagged; the groups list and isOvertime are not read.
	 */
	@Override
	public void hotelReplaceSuccess(int child, int group,
			List<Integer> groups, boolean isOvertime) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_REPLACE, true);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void hotelReplaceFailed(int child, int group,
			List<Integer> groups, boolean isOvertime) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_REPLACE, true);
		mExpandableAdapter.notifyDataSetChanged();

	}

	@Override
	public void spotPrereplace(int child, int group) {
		setBottomOpitizeVisible();
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_REPLACE, false);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void spotReplaceSuccess(int child, int group, boolean isOvertime) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);

		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_REPLACE, true);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void spotReplaceFailed(int child, int group, boolean isOvertime) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_REPLACE, true);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void spotPreAdd(int child, int group) {
		setBottomOpitizeVisible();
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_ADD, false);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void spotAddSuccess(int child, int group, boolean isOvertime) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_ADD, true);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void spotAddFailed(int child, int group, boolean isOvertime) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_ADD, true);
		mExpandableAdapter.notifyDataSetChanged();

	}

	/**
	 * Unlike the other pre callbacks, this one only highlights the row and leaves the optimize
	 * button alone.
	 */
	@Override
	public void onAirPrereplace(int child, int group) {
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_REPLACE_AIR, false);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAirReplaceSuccess(int child, int group) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_REPLACE_AIR, true);
		mExpandableAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAirReplaceFailed(int child, int group) {
		isRecordSpecalTraffic = isEditGroupHaveSpecalTraffic(group);
		mIsEdit = true;
		mIsEditing = false;
		setBottomOpitizeVisible();
		mSparseArray.delete(group);
		mSparseArray.put(group, true);
		mExpandableAdapter.setEditIndex(child, group);
		mExpandableAdapter.setChangColorPosition(
				JourneyAllActivity.STATE_REPLACE_AIR, true);
		mExpandableAdapter.notifyDataSetChanged();
	}

	/**
	 * Implemented by the host. isEdit stays true after the first completed edit; isChanagedJourney
	 * follows the optimize button's visibility.
	 */
	public interface JourneyIsEditLisienter {
		public abstract void journeyIsEdit(boolean isEdit,
				boolean isChanagedJourney);
	}

}
