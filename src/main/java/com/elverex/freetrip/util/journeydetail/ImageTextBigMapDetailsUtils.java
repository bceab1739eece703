/*
 * Drives a journey map shown inside a PopupWindow. init binds a MutipartBottomView day list and a
 * MapWebView from the given view, and registers this object as callback for both and for the close
 * button. Day and item selections redraw routes and remember the current Route and day index, and
 * a tap on a map marker looks that POI up in the current route and opens POIDetailActivity. init
 * must run before any callback, since every handler relies on the fields it sets; when opened on
 * the whole journey (-1), mRoute stays null, so item clicks and marker taps do nothing until a day
 * is chosen.
 */
package com.elverex.freetrip.util.journeydetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.map.MapAnnotation;
import com.elverex.freetrip.activity.pois.POIDetailActivity;
import com.elverex.freetrip.object.CityToMapLine;
import com.elverex.freetrip.util.FastDoubleClick;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.bottom.impl.MutipartBottomView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class ImageTextBigMapDetailsUtils implements MutipartBottomView.ItemClickCallBack,
		View.OnClickListener, MapAnnotation.MapAnnotationListener {

	private Journey mJourney;

	private Route mRoute;
	private MutipartBottomView bottomView;
	private Context mContext;
	private MapWebView mapWebView;

	
	private int mGroupPosition;
	
	private Spot mSelectPOI;
	
	private PopupWindow popupWindow;

	public void init(Journey j, int groupPosition, View v, PopupWindow popupWindow,Context context) {
		this.mJourney = j;

		this.mContext = context;
		this.mGroupPosition = groupPosition;
		this.popupWindow = popupWindow;
		
		bottomView = (MutipartBottomView) v.findViewById(R.id.act_journey_big_map);
		bottomView.setItemClickCallBack(this);

		v.findViewById(R.id.act_map_finish).setOnClickListener(this);
		bottomView.setData(mJourney);

		/**
		 * 初始化访问地图
		 */
		mapWebView = (MapWebView) v
				.findViewById(R.id.act_journey_big_map_mapView);
		mapWebView.setMapAnnotationListener(this);
		// --初始化操作--

		if (mGroupPosition != -1) {
			// Any value other than -1 must be a valid route index, or get throws.
			bottomView.setSelection(mGroupPosition);
			mRoute = j.getRoutes().get(mGroupPosition);
		} else {
			// 绘制所有城市
			drawAllCitys();
		}
	}

	// ---绘制所有图-----
	private void drawAllCitys() {
		List<Route> lines = mJourney.getRoutes();
		// A journey without routes leaves the map undrawn.
		if (lines == null || lines.size() < 1)
			return;

		List<CityToMapLine> maps = RouteUtils.getDatasToMap(mJourney);
		mapWebView.initMap(maps);

	}

	/**
	 * 点击行程中的景点
	 */
	@Override
	public void onItemClick(ScheduledSpot selectItem, int position,
			boolean selectEd) {

		if (mRoute != null) {
			if (selectEd) {
				// position is the item's index in the route and is used both for the highlight and
				// to pick mSelectPOI.
				mapWebView.drawRoute(mRoute, position,true);
				try {
					// An out-of-range index or missing spot is only logged, and mSelectPOI keeps
					// its earlier value.
					mSelectPOI = mRoute.getScheduledSpots().get(position).getSpot();
				} catch (Exception e) {
					LogUtils.Error("get select poi is error , ImageTextBigMapDetailsUtils#onItemClick");
				}
				
			} else {
				// 绘制该日所有景点路线
				mapWebView.drawRoute(mRoute, -1,true);
			}
		}

	}

	/**
	 * 点击某日
	 */
	@Override
	public void onDayClick(final Route route, final int groupPosition,
			MutipartBottomView.RouteType type) {
		// A TYPE_CHILD click with a null route changes nothing.
		if (type == MutipartBottomView.RouteType.TYPE_CHILD) {
			if (route != null) {
				this.mRoute = route;
				mGroupPosition = groupPosition;
				// 绘制路线
				mapWebView.drawRoute(route, -1, true);
			}
		} else if (type == MutipartBottomView.RouteType.TYPE_FULL) {
			// 绘制所有城市
			drawAllCitys();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_map_finish:
			// 关闭窗口
			popupWindow.dismiss();
			break;

		}
	}

	@Override
	public void onClickMap(long poiId) {
		LogUtils.Debug("ImageTextMap", "onClick id = " + poiId);

		/**
		 * 防止多次连续跳转
		 */
		if (FastDoubleClick.isFastDoubleClick()) {
			return;
		}

		Spot clickSpot = getByPoiId(poiId);

		if (clickSpot != null) {
			Intent intent = new Intent();

			// Start of the chosen day: departure plus one day per index, so index 2 adds
			// 172,800,000 ms.
			long flightStartDate = mJourney.getDepartureDateTime() + mGroupPosition
					* 1 * 24 * 3600 * 1000L;

			intent.putExtra("poiObj", clickSpot);
			intent.putExtra("dataTime", flightStartDate);
			
			//判断是否可以预定
			if(mJourney.getLine() == null){
				intent.putExtra("isCanBooking", true);
			}else{
				intent.putExtra("isCanBooking", false);
			}
			
			intent.setClass(mContext, POIDetailActivity.class);
			mContext.startActivity(intent);
			
		}

	}

	/**
	 * 根据poiId在当前路线中查找景点
	 * 
	 * @param poiId
	 * @return
	 */
	private Spot getByPoiId(long poiId) {
		if (mRoute == null) {
			return null;
		}
		Spot spot = null;
		List<ScheduledSpot> list = mRoute.getScheduledSpots();
		if (list != null) {
			// Returns the first spot whose id matches, skipping null entries and entries without a
			// spot.
			for (ScheduledSpot sSpot : list) {
				if (sSpot != null) {
					spot = sSpot.getSpot();
					if (spot != null) {
						if (spot.getPoiId() == poiId) {
							return spot;
						}
					}
				}
			}
		}
		return null;
	}
}
