/*
 * Shows a journey on a web map with a multi-part list along the bottom. The journey arrives as
 * JSON in the static strJourney, which the caller sets and onDestroy clears; the intent may give a
 * route index and a POI id to preselect. Clicks in the bottom list draw either all cities or one
 * route with its recommended restaurants and hotels, and may highlight a spot marker. mRoute and
 * mGroupPosition track which route is shown. Tapping a marker's info box opens the POI detail
 * screen for a spot of that route.
 */
package com.elverex.freetrip.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.object.CityToMapLine;
import com.elverex.freetrip.util.FastDoubleClick;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.RecommendRestaurantUtils;
import com.elverex.freetrip.util.loader.RecommendHotelLoader;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.bottom.impl.MutipartBottomView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ImageTextBigMapActivity
 * @Description: 图文大地图页面
 * 
 */

public class ImageTextBigMapActivity extends NTActivity implements
		MapAnnotation.MapAnnotationListener, MutipartBottomView.ItemClickCallBack, View.OnClickListener {
	
	
	private Journey mJourney;
	// 地图
	private MapWebView mMapWebView;

	// 页面统计名字
	private static final String SATA_NAME = "行程地图";
	
	public static final String KEY_POSITION_IMAGE_TEXT ="keyPosition";
	
	public static final String KEY_POSITION_CHILD ="childPosition";
	
	public static final String KEY_POSITION_POI_ID ="poiId";
	
	//行程详情传给地图的行程json串，页面销毁时清空
	 public static String strJourney;
	 
	 private int mGroupPosition;
	 
	 private long mPoiId;
	 
	 /**
	  *地图绘制对应的某个行程城市
	  */
	 private Route mRoute;
	 
	 /**
	  * 地图绘制要用到路线
	  */
	 private List<Route> mRoutes;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagetext_journey_big_map);
		Intent intent = getIntent();
		if(intent!=null){
			// -1 marks a missing extra; findViews then draws all cities instead of selecting a
			// route.
			mGroupPosition = intent.getIntExtra(KEY_POSITION_IMAGE_TEXT, -1);
			mPoiId = intent.getLongExtra(KEY_POSITION_POI_ID, -1);
		}
		findViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		strJourney = null;
	}

	private void findViews() {
		// If the JSON is empty or cannot be parsed, nothing is wired up, including the back button
		// and the map listener.
		if (!TextUtils.isEmpty(strJourney)) {
			mJourney = JsonUtils.json2bean(strJourney,Journey.class);
			if (mJourney == null) {
				return;
			}
			// mRoutes is taken before RouteUtils.removeRouteTrafficStation is applied to the
			// journey's routes, and drawMaps walks it.
			mRoutes = mJourney.getRoutes();
			RouteUtils.removeRouteTrafficStation(mJourney.getRoutes());
			// 返回图标
			View back_view = findViewById(R.id.act_map_finish_image);
			back_view.setOnClickListener(this);
			// 底部图文
			MutipartBottomView bottomView = (MutipartBottomView)findViewById(R.id.act_journey_big_map);
			bottomView.setItemClickCallBack(this);
			bottomView.setData(mJourney);
			mMapWebView= (MapWebView) findViewById(R.id.act_journey_big_map_mapView);
			mMapWebView.setMapAnnotationListener(this);
			if(mGroupPosition!=-1){
					bottomView.setSelection(mGroupPosition, mPoiId);
					// With a preselected route the map is not drawn here; mRoute is set so that
					// getByPoiId searches that route.
					mRoute = mJourney.getRoutes().get(mGroupPosition);
			}else{
					drawAllCitys();
			}
			
		}
	}

	private void drawAllCitys() {
		List<Route> routes= mJourney.getRoutes();
		// Nothing is drawn for a journey without routes.
		if(routes==null||routes.size()<1){
			return;
		}
		List<CityToMapLine>maps = RouteUtils.getDatasToMap(mJourney);
		mMapWebView.initMap(maps);
	}
	
	@Override
	public String getStatPageName() {
		return SATA_NAME;
	}
	

	@Override
	public void finish() {
		super.finish();
		// The exit animation is set after super.finish, with no enter animation for the activity
		// shown next.
		int top_activity_out = R.anim.bigmap_right_out;
		int bottom_activity_in = 0;
		overridePendingTransition(bottom_activity_in, top_activity_out);
	}

	@Override
	public void onItemClick(int position,boolean isSelected) {
		drawMaps(position);
	}
	
	@Override
	public void onDayClick(Route route, int groupPosition, int childPosition,MutipartBottomView.RouteType type) {
		if(type==MutipartBottomView.RouteType.TYPE_CHILD){
			if (route != null) {
				//子节点：绘制所选城市的路线
				mRoute = route;
				mGroupPosition = groupPosition;
				mMapWebView.drawMapRoute(mRoute, childPosition,-1,getRecommendSpotList(mRoute));
			}
		}else if(type==MutipartBottomView.RouteType.TYPE_FULL){
			//父节点相当于大地图，绘制所有的
			drawAllCitys();
		}
		
	}

	/**
	 * 根据点击索引绘制地图路线
	 * 
	 * @param position
	 */
	private void drawMaps(int position) {
		int selectPosition = position;
		int selectRouteIndex=0;
		// The bottom list is flat: each route takes one header row followed by one row per
		// scheduled spot. A position of spotCount or less falls in this route; otherwise spotCount
		// + 1 rows are skipped. Example with routes of 3 and 2 spots: position 5 exceeds 3,
		// becomes 5 - 3 - 1 = 1, and lands in route 1.
		for (int i = 0; i < mRoutes.size(); i++) {
			Route route = mRoutes.get(i);
			List<ScheduledSpot> scheduledSpots= route.getScheduledSpots();
			int spotCount = scheduledSpots.size();
			if(selectPosition<=spotCount){
				selectRouteIndex = i;
				break;
			}else{
				selectPosition = selectPosition-spotCount-1;
			}
		}
		mRoute = mRoutes.get(selectRouteIndex);
		// Row 0 of a route is its header, so the spot index is one less. In the example, 1 gives
		// spot 0 of route 1, and a header row gives -1, which shows no marker.
		int selectIndex=selectPosition-1;
		List<ScheduledSpot> scheduledSpots= mRoute.getScheduledSpots();
		int cecommandCount=0;
		// Computed with the old mGroupPosition, because restaurant groups are looked up by that
		// field; it is recomputed below when the route changes.
		List<Spot> recommendSpotList = getRecommendSpotList(mRoute);
		if(recommendSpotList!=null){
			cecommandCount =recommendSpotList.size();
		}
		// A different route redraws the map first. Marker indexes add the recommended-spot count
		// to the spot index, so 2 recommended spots and spot 0 give marker 2.
		if(mGroupPosition!=selectRouteIndex){
			mGroupPosition = selectRouteIndex;
			recommendSpotList = getRecommendSpotList(mRoute);
			cecommandCount = recommendSpotList != null ? recommendSpotList.size() : 0;
			mMapWebView.drawMapRoute(mRoute, -1,-1,recommendSpotList);
			if (scheduledSpots != null&& scheduledSpots.size()>selectIndex && selectIndex>=0) {
				showMarker(selectIndex+cecommandCount);
			}
		}else{
			if (scheduledSpots != null&& scheduledSpots.size()>selectIndex&& selectIndex>=0) {
				showMarker(selectIndex+cecommandCount);
			}else{
				// On the same route, a header row or an out-of-range index redraws the whole route
				// instead of showing a marker.
				mGroupPosition=selectRouteIndex;
				mMapWebView.drawMapRoute(mRoute,-1,-1, getRecommendSpotList(mRoute));
			}
		}
	}

	/**
	 * 标记要显示的marker
	 * 
	 * @param markerIndex 地图标记位置
	 */
	private void showMarker(int markerIndex) {
		mMapWebView.showMarker(markerIndex);
	}
	

	/**
	 * 得到推荐的饭店酒店
	 * 
	 * @return
	 */
	private List<Spot> getRecommendSpotList(Route route) {
		// Restaurants come from the group at mGroupPosition, not from the route argument, and
		// hotels come from the route's city. Returns null only when both are null; otherwise it
		// returns a new list with restaurants first.
		List<Spot> listSpotGroup = RecommendRestaurantUtils.getInstance()
				.getListSpotGroup(mGroupPosition);
		List<Spot> hotels =null;
		if(route!=null){
			City routeCity = RouteUtils.getRouteCity(route);
			if(routeCity!=null){
				hotels=RecommendHotelLoader.getInstance().getRecommendHotelToMap(routeCity.getCityId());
			}
		}
		if (listSpotGroup == null&&hotels==null) {
			return null;
		}else {
			List<Spot> listSpots =new ArrayList<Spot>();
			if(listSpotGroup!=null){
				listSpots.addAll(listSpotGroup);
			}
			if(hotels!=null){
				listSpots.addAll(hotels);
			}
			return listSpots;
		}
	}


	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.act_map_finish_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMarkerClick(long spotid,int ref) {
	}

	

	@Override
	public void onInfoBoxClick(long poi) {
		// Repeated taps in quick succession are ignored.
		if(FastDoubleClick.isFastDoubleClick()){
			return;
		}
		Spot clickSpot = getByPoiId(poi);
		if(clickSpot!=null){
			Intent intent = new Intent();
			// Day offset from the journey's departure, in milliseconds. The trailing long literal
			// makes the last multiply long; for example, group 2 gives 2*86400 = 172800, times
			// 1000 = 172,800,000 ms.
			long   flightStartDate =mJourney.getDepartureDateTime()+mGroupPosition*24*60*60*1000l;
			intent.putExtra("poiObj", clickSpot);
			intent.putExtra("dataTime", flightStartDate);
			// Booking is only allowed for journeys without a line.
			if(mJourney.getLine()==null){
				intent.putExtra("isCanBooking", true);
			}else{
				intent.putExtra("isCanBooking", false);
			}
			intent.setClass(mContext, POIDetailActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 根据点击的poiId获取对应的spot实体
	 * 
	 * @param paramSpotId
	 * @return
	 */
	private Spot getByPoiId(long paramSpotId) {
		// Only spots of the route currently shown are searched; null entries are skipped, and no
		// match yields null.
		if (mRoute == null) {
			return null;
		}
		List<com.up.freetrip.domain.journey.ScheduledSpot> schedul = this.mRoute.getScheduledSpots();
		Spot spot = null;
		if (schedul != null) {
			for (com.up.freetrip.domain.journey.ScheduledSpot sSpot:schedul) {
				if ((sSpot == null)){
					continue;
				}
				spot = sSpot.getSpot();
				if ((spot != null) && (spot.getPoiId() == paramSpotId)) {
					return spot;
				}
			}
		}
		return null;
	}

	@Override
	public void onMapMove(double paramDouble1, double paramDouble2,
			double paramDouble3) {
	}
}
