/*
 * Base for map screens that show a route from mSelfSpot to mOtherSpot, with a taxi/bus/walking
 * mode switch and a collapsible turn-by-turn panel. onCreate reads both spots and an optional
 * Traffic from the extras, sets the subclass layout, binds views in findViews (which also calls
 * initHeadInfo) and only then calls initMap. Tapping a mode either redraws from the per-mode cache
 * mLegMap, or draws only the spots and calls requestTraffic. The reply reaches
 * onHttpRequestSuccess, which passes its first Traffic to updateTraffic to cache it, draw it and
 * fill the panel. When isRecordLocus is true, location updates draw the user's position between
 * onResume and onPause.
 */
package com.elverex.freetrip.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.map.navigation.GoogleMapNavigation;
import com.elverex.freetrip.activity.map.navigation.MapNavigation;
import com.elverex.freetrip.adapter.TrafficAdapter;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.up.freetrip.domain.map.Leg;
import com.up.freetrip.domain.map.Maneuver;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

abstract public class WebViewBaseActivity extends NTActivity implements View.OnClickListener,
		OnTaskFinishListener, Observer {

	protected MapWebView mWebView;
	
	private TextView mTxtTrafficContext; //交通文字描述
	private RelativeLayout mLayoutTrafficDetail; // 点击打开交通详情
	private ListView mListTrafficDetails; // 交通详情
	
	private RadioButton mImageTaxi;
	private RadioButton mImageBus;
	private RadioButton mImageWalking;
	private View viewLineTaxi;
	private View viewLineBus;
	private View viewLineWalking;
	
	protected Traffic mTraffic;
	protected Spot mSelfSpot; // 当前Poi
	
	/**
	 * The mode whose route is shown; updateTraffic overwrites it with the transportation of any
	 * reply it accepts.
	 */
	protected int mFlagMode = Traffic.TRAFFIC_MODE_TRANSIT; // 默认是公交
	// 保存所有交通信息: key : 1000:taix  1001：步行   1002：公交
	protected SparseArray<Traffic> mLegMap = new SparseArray<Traffic>();

	private Intent mIntent;
	private ImageView mIvArrow;  // 箭头
	
	public static final String KEY_SELF_SPOT_OBJ = "selfSpot";
	public static final String KEY_OTHER_SPOT_OBJ = "otherSpot";
	public static final String KEY_TRAFFIC_OBJ = "otherTraffic";
	
	private boolean mIsTrafficDetailShow = false; // true 交通描述是打开的，false交通描述是关闭的
	/**
	 * Until the first tap, any reply is treated as the current mode; after a tap, replies for
	 * other modes are only cached.
	 */
	private boolean mIsModeClicked = false; // 用户是否已点击选择交通模式
	private TrafficAdapter mTrafficDetailAdapter; // 交通描述adapter
	
	private View mOtherMapNavigition; // 交通详情页的查看其他地图
	protected Spot mOtherSpot;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before findViews, and findViews must run before initMap, because
		// initMap works on the views bound there.
		setContentView(getContentViewId());
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bdl = intent.getExtras();
			if (bdl != null) {
				mSelfSpot = (Spot) bdl.getSerializable(KEY_SELF_SPOT_OBJ);
				mOtherSpot = (Spot) bdl.getSerializable(KEY_OTHER_SPOT_OBJ);
				mTraffic = (Traffic) bdl.getSerializable(KEY_TRAFFIC_OBJ);
			}
		}
		
		
		
		findViews();
		initMap();
	}
	
	/**
	 * 确定此次请求的交通描述的传
	 */
	protected abstract void requestTraffic(int trafficFlag);
	
	/**
	 * 初始化地图
	 */
	protected abstract void initMap();

	/**
	 * 设置头部的信息
	 */
	protected abstract void initHeadInfo();

	protected abstract int getContentViewId();
	
	protected abstract boolean isRecordLocus();
	
	/**
	 * Binding order matters: closeTrafficDetail needs mListTrafficDetails and mIvArrow already
	 * bound, and initHeadInfo runs only after mHeadItem is bound.
	 */
	public void findViews() {
		mLayoutNoNetTips = findViewById(R.id.layout_NoNetTips);
		
		mImageTaxi = (RadioButton) findViewById(R.id.imageTaxi);
		mImageBus = (RadioButton) findViewById(R.id.imageBus);
		mImageWalking = (RadioButton) findViewById(R.id.imageWalking);
		mWebView = (MapWebView) findViewById(R.id.poisWebViewNearby);
		mHeadItem = (HeadItem) findViewById(R.id.mapHead);

		mTxtTrafficContext = (TextView) findViewById(R.id.txtTrafficContext);
		mLayoutTrafficDetail = (RelativeLayout) findViewById(R.id.layoutTrafficDetail);
		
		// The bar stays hidden until setTrafficDetail or updateTraffic receives a route.
		mLayoutTrafficDetail.setVisibility(View.INVISIBLE);
		mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
		
	
	viewLineTaxi = findViewById(R.id.viewLineTaxi);
	viewLineBus = findViewById(R.id.viewLineBus);
	viewLineWalking = findViewById(R.id.viewLineWalking);
	
	
	// -----初始化交通描述-----
		mListTrafficDetails = (ListView) findViewById(R.id.list_traffic_detail);
		
		mTrafficDetailAdapter = new TrafficAdapter(this);
		
		mListTrafficDetails.setAdapter(mTrafficDetailAdapter);
		
		// 其他底图查看
		mOtherMapNavigition = findViewById(R.id.trafficDetailOtherMapNavigation);
		mOtherMapNavigition.setVisibility(View.VISIBLE); // 直接显示
		mOtherMapNavigition.setOnClickListener(this);
		

		
		// Besides collapsing the list, this gives it layout params, which openTrafficDetail later
		// relies on.
		closeTrafficDetail(); // 开始一步开始交通收起来
		
	
		mHeadItem.setOnHeadItemClickListener(this);
		
	
		mImageTaxi.setOnClickListener(this);
		mImageBus.setOnClickListener(this);
		mImageWalking.setOnClickListener(this);
		
		initHeadInfo();
		// 初始化无网络提醒
	    if (FreeTripApp.getInstance().isNoNetWork()) {
	    	mLayoutNoNetTips.setVisibility(View.VISIBLE);
	    	mWebView.setVisibility(View.GONE);
		}
		
		// 初始化viewcolor
		initViewColor(Traffic.TRAFFIC_MODE_DRIVING);
	}
	
	/** 显示其他地图导航按钮 */
	protected void showIntentOtherMapBtn() {
		mOtherMapNavigition.setVisibility(View.VISIBLE);
	}

	/**
	 * 是否显示交通描述详情
	 * @param isShow
	 */
	protected void showTrafficDetail(boolean isShow) {
		// Only toggles the bar's visibility; the list's expanded or collapsed height is left as it
		// is.
		if (isShow) {
			mLayoutTrafficDetail.setVisibility(View.VISIBLE);
		} else {
			mLayoutTrafficDetail.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		
		case R.id.imageTaxi:
			setClickMode(Traffic.TRAFFIC_MODE_DRIVING);
			break;
		case R.id.imageBus:
			setClickMode(Traffic.TRAFFIC_MODE_TRANSIT);
			break;
		case R.id.imageWalking:
			setClickMode(Traffic.TRAFFIC_MODE_WALKING);
			break;
		case R.id.layoutTrafficDetail: // 点击打开或关闭交通描述
			if (mIsTrafficDetailShow) {
				closeTrafficDetail();
			} else {
				openTrafficDetail();
			}
			break;
		case R.id.trafficDetailOtherMapNavigation: // 查看地图
			intentOtherMapNavigation();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 目的地的其他地图导航
	 */
	protected void intentOtherMapNavigation() {
		// Any exception while building or launching the external map navigation ends in a toast
		// instead of a crash.
		try{
		MapNavigation googleMapNavigation = new GoogleMapNavigation(mSelfSpot, mOtherSpot);
		googleMapNavigation.intentToMap(this);
		}catch(Exception e){
			Toast.makeText(mContext, "检测到未安装其他地图", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	// 关闭交通描述详情
	private void closeTrafficDetail() {
	
		// Collapses the list by setting its height to 0 rather than by visibility; new params are
		// created if the list has none yet.
		ViewGroup.LayoutParams lp = mListTrafficDetails.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		} else {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = 0;
		}
		mListTrafficDetails.setLayoutParams(lp);
		
		mIvArrow.setImageResource(R.drawable.ic_arrow_up);
		mIsTrafficDetailShow = false;
	}
	
	//打开交通描述面板
	private void openTrafficDetail() {
		
		// Assumes layout params already exist, which the closeTrafficDetail call in findViews
		// ensures.
		ViewGroup.LayoutParams lp = mListTrafficDetails.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		mListTrafficDetails.setLayoutParams(lp);
		
		mIvArrow.setImageResource(R.drawable.ic_arrow_down);
		mIsTrafficDetailShow = true;
		
	}
	
	
	private void setClickMode(int mode) {
		
		mFlagMode = mode;
		// Setting mIsModeClicked makes later replies for other modes cache-only. Example: a bus
		// request is pending and the user taps walking; the bus reply is only stored in mLegMap,
		// and is drawn straight from the cache if bus is tapped again.
		mIsModeClicked = true;
		Traffic tempTraffic = mLegMap.get(mode);
		
		// Cache miss: the map shows the two spots without a route, and setTrafficDetail(null)
		// below hides the bar until the reply arrives.
		if (tempTraffic == null) {
			mWebView.drawTraffic(mSelfSpot, mOtherSpot);
			// 重新请求
			requestTraffic(mode);
		} else {
			mWebView.drawTraffic(mSelfSpot, mOtherSpot, tempTraffic, mode == Traffic.TRAFFIC_MODE_WALKING);
		}
		
		setTrafficDetail(tempTraffic);
		
		initViewColor(mode);
	}
	

	/**
	 * 打开提示对话框
	 */
	
	private void openAlertDialog(int resLong) {
		NTDialog alertDialog = new NTDialog(this, getResources().getString(R.string.dialog_journey_save_known));

		alertDialog.setCancelable(false);
		
		alertDialog.show(getResources().getString(resLong));
	}

	/**
	 * Each known mode shows its own underline and checks its own button; any other value leaves
	 * the tabs untouched.
	 */
	public void initViewColor(int mode) {
		
		if (mode == Traffic.TRAFFIC_MODE_WALKING) {
			viewLineWalking.setVisibility(View.VISIBLE);
			viewLineBus.setVisibility(View.INVISIBLE);
			viewLineTaxi.setVisibility(View.INVISIBLE);
			mImageWalking.setChecked(true);
			mImageTaxi.setChecked(false);
			mImageBus.setChecked(false);
		} else if (mode == Traffic.TRAFFIC_MODE_DRIVING) {
			viewLineWalking.setVisibility(View.INVISIBLE);
			viewLineBus.setVisibility(View.INVISIBLE);
			viewLineTaxi.setVisibility(View.VISIBLE);
			mImageWalking.setChecked(false);
			mImageBus.setChecked(false);
			mImageTaxi.setChecked(true);
		} else if (mode == Traffic.TRAFFIC_MODE_TRANSIT) {
			viewLineWalking.setVisibility(View.INVISIBLE);
			viewLineBus.setVisibility(View.VISIBLE);
			viewLineTaxi.setVisibility(View.INVISIBLE);
			mImageWalking.setChecked(false);
			mImageBus.setChecked(true);
			mImageTaxi.setChecked(false);
		}
				

	}

	@Override
	public void onClickRight(View view) {
		
	}


	@Override
	public void onClickLeft() {
		// The header's left button behaves like the system back key.
		this.onBackPressed();
	}

	@Override
	public void onHttpRequestSuccess(int requestCodde, int listSize,
			Object data, Object data2) {

		// 数据请求成功
		String jsonStr = (String) data;
		// Only a non-empty JSON array is parsed, and only its first Traffic is used. requestCode
		// is not checked, so every request's reply is read as traffic data.
		if (jsonStr != null && jsonStr.length() > 0) {
			
			Traffic[] legs = JsonUtils.json2bean(jsonStr, Traffic[].class);
			
			if (legs != null && legs.length > 0) {
				updateTraffic(legs[0]);
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int requestCode, Object data,
			Object data2) {
		
		System.out.println("");
		// A failed request shows the same message as an empty route, but leaves the map and the
		// bar as they were.
		openAlertDialog(R.string.no_detail_traffic_false);
	}
	
	/**
	 * Three outcomes. Null: bus is highlighted, only the spots are drawn, and the panel is hidden.
	 * Non-empty route: cached under its own transportation code and drawn, unless the user has
	 * since chosen another mode, in which case it is only cached. Empty route: only the
	 * spots are drawn, the panel is hidden and an alert is shown.
	 */
	protected void updateTraffic(Traffic traffic) {
		
		// 更新缓存 和 ui
		if (traffic == null) {
			// 交通描述信息：1 更新view颜色 2 画地图 3 设置交通详细信息
			initViewColor(Traffic.TRAFFIC_MODE_TRANSIT);
			mWebView.drawTraffic(mSelfSpot, mOtherSpot);
			setTrafficDetail(null);
		} else if (traffic.getDirectionRoute() != null && traffic.getDirectionRoute().length() > 0) {
			
			String strLeg = traffic.getDirectionRoute();
			if (strLeg != null) {
				
				// Stops a late reply for another mode from replacing the route the user is looking
				// at.
				if (mIsModeClicked && traffic.getTransportation() != mFlagMode) {
					// 非当前选定模式的结果只缓存
					mLegMap.put(traffic.getTransportation(), traffic);
					return;
				}
				mLayoutTrafficDetail.setVisibility(View.VISIBLE);
				
				// 此次交通描述请求的必定是选定的模式
				mFlagMode = traffic.getTransportation();
				mLegMap.put(mFlagMode, traffic);
				// 交通描述信息：1 设置交通详细信息 2 画地图
				setTrafficDetail(traffic);
				mWebView.drawTraffic(mSelfSpot, mOtherSpot,
						traffic,
						mFlagMode == Traffic.TRAFFIC_MODE_WALKING);
				initViewColor(mFlagMode);
			} else {
				// 交通描述信息：1 画地图 2 弹出提示
				mWebView.drawTraffic(mSelfSpot, mOtherSpot);
				openAlertDialog(R.string.no_detail_traffic_false);
			}
		} else {
			mWebView.drawTraffic(mSelfSpot, mOtherSpot);
			setTrafficDetail(null);
			openAlertDialog(R.string.no_detail_traffic_false);
		}
		
	}
	
	protected void setTrafficDetail(Traffic traffic) {
		
		if (traffic == null) {
			// 隐藏traffic 面板
			mLayoutTrafficDetail.setVisibility(View.INVISIBLE);
			// 收起交通详情
			closeTrafficDetail();
		} else {
			mLayoutTrafficDetail.setVisibility(View.VISIBLE);
			
			// Re-applies the expanded height when the list was open, so switching modes keeps it
			// expanded.
			if (mIsTrafficDetailShow) {
				openTrafficDetail();
			}
			// 设置TrafficDetail显示
			
			String strTrafficMode = englishMode2China(traffic.getTransportation());
			String strDistance = StringUtils.getDistanceString(traffic.getDistance());
			String strTime = TimesUtils.getStringOfTime(traffic.getDuration());
			
		
			// With neither distance nor time the bar is hidden, but the text and maneuvers below
			// are still filled in.
			if (TextUtils.isEmpty(strDistance) && TextUtils.isEmpty(strTime)) {
				mLayoutTrafficDetail.setVisibility(View.INVISIBLE);
			} 
			
			// 交通模式+距离+用时
			String strTrafficText = "";
			if (!TextUtils.isEmpty(strTrafficMode)) {
				strTrafficText += strTrafficMode;
			}
			if (!TextUtils.isEmpty(strDistance)){
				strTrafficText += strDistance;
			}
			if (!TextUtils.isEmpty(strTime)) {
				if (!TextUtils.isEmpty(strTrafficText)) {
					strTrafficText += ",约";
				}
				strTrafficText += strTime;
			}
			
			mTxtTrafficContext.setText(strTrafficText);
			
			// If the route JSON does not parse into a Leg, the adapter keeps its previous
			// maneuvers.
			Leg leg = JsonUtils.json2bean(traffic.getDirectionRoute(), Leg.class);
			
			if (leg != null) {
			
				List<Maneuver> maneuvers = leg.getManeuvers();
				
				mTrafficDetailAdapter.setManeuvers(maneuvers); 
			}
		}

	}
	
	

	/**
	 * Any code other than transit or driving, including unknown codes, gets the walking label.
	 */
	public static String englishMode2China(int trans) {
		String text = null;
		if (trans == Traffic.TRAFFIC_MODE_TRANSIT) {
			text = "公交:";
		} else if (trans == Traffic.TRAFFIC_MODE_DRIVING) {
			text = "驾车:";
		} else {
			text = "步行:";
		}
		return text;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Subscribing here and unsubscribing in onPause means location updates reach only a
		// visible screen; 10000L is passed to resume as it stands.
		if (isRecordLocus()) {
			UPLocationUtils.getInstance().addObserver(this);
			UPLocationUtils.getInstance().setRequestLocationInfo(false);
			UPLocationUtils.getInstance().resume(10000L);
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (isRecordLocus()) {
			UPLocationUtils.getInstance().deleteObserver(this);
			UPLocationUtils.getInstance().setRequestLocationInfo(false);
			UPLocationUtils.getInstance().pause();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Expects a Map holding a Position under "position"; any other payload, or a missing
		// position, is ignored.
		if (observable instanceof UPLocationUtils && data != null) {
			Map<String, Object> map = (Map<String, Object>) data;
        	
        	Position locationPosition = (Position) map.get("position");
        	
        	if (locationPosition != null) {
        		mWebView.drawPosition(locationPosition, -1, false);
        	}
		}
	}
	
}
