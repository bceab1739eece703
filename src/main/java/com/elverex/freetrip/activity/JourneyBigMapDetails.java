/*
 * Shows a journey on a web map above a bottom list of its days and spots. The journey arrives
 * through the static field journey, which onCreate moves into mJourney and clears. With a group
 * position extra, the list opens on that day and later spot clicks draw that route; otherwise all
 * of the journey's cities are plotted. Day clicks redraw one route or the full city set, and the
 * header steps back through the web map's history before leaving.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.map.MapAnnotation;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.bottom.impl.MutipartBottomView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;

import java.util.List;
import java.util.Map;

/**
 * 地图形式的行程
 */
public class JourneyBigMapDetails extends NTActivity implements
		MutipartBottomView.ItemClickCallBack, MapAnnotation.MapAnnotationListener, View.OnClickListener {

	private static final String STAT = "地图行程";
	public static final String KEY_JOURNEY = "key_journey";
	public static final String KEY_GROUP_POSITION = "key_group_position";

	private MutipartBottomView bottomView;
	private MapWebView mapWebView;
	private Journey mJourney;
	/**
	 * Read once in onCreate and then set to null, so the static reference is held only until this
	 * screen takes it.
	 */
	public static Journey journey;
	private int mGroupPosition;
	private Route mRoute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey_big_map);
		mJourney = journey;
		journey = null;
		initViews(getIntent());
	}

	private void initViews(Intent intent) {
		// Without a journey there is nothing to show, so the screen closes.
		if (mJourney == null) {
			finish();
			return;
		}
		bottomView = (MutipartBottomView) findViewById(R.id.act_journey_big_map);
		bottomView.setItemClickCallBack(this);
		bottomView.setData(mJourney);
		LogUtils.Debug(mJourney + "--big map");
		mapWebView = (MapWebView) findViewById(R.id.act_journey_big_map_mapView);

		// 如果有城市选中，默认开始选中一个城市
		mGroupPosition = intent.getIntExtra(KEY_GROUP_POSITION, -1);
		if (mGroupPosition != -1) {
			bottomView.setSelection(mGroupPosition);
			// The position must be a valid index into the journey's routes.
			mRoute = mJourney.getRoutes().get(mGroupPosition);
		} else {
			// 绘制全部城市
			drawAllCitys();
		}

		findViewById(R.id.act_journey_big_headItem).setOnClickListener(this);
	}

	private void drawAllCitys() {
		List<Route> routes = mJourney.getRoutes();
		// A null or empty route list leaves the map undrawn.
		if (routes != null && routes.size() >= 1) {
			Map<City, String> map = RouteUtils.getDatasToMap(routes, mJourney);
			Map<City, String> markerMap = RouteUtils.tranlationMap(map);
			mapWebView.initMap(markerMap);
		}
	}

	@Override
	public String getStatPageName() {
		return STAT;
	}

	@Override
	public void onItemClick(ScheduledSpot scheduledSpot, int position,
			boolean isSelected) {
		LogUtils.Debug("onItemClick - >position = " + position + ",isSelected = "+ isSelected);
		if (mRoute != null) {
			// A selected spot passes its position; deselecting passes -1 instead.
			if (isSelected) {
				mapWebView.drawRoute(mRoute, position, true);
			} else {
				mapWebView.drawRoute(mRoute, -1, true);
			}
		}

	}

	@Override
	public synchronized void onDayClick(Route route, int position, MutipartBottomView.RouteType type) {

		// TYPE_CHILD keeps the route in mRoute so later spot clicks draw on it; TYPE_FULL replots
		// every city.
		if (type == MutipartBottomView.RouteType.TYPE_CHILD) {
			if (route != null) {
				mRoute = route;
				mapWebView.drawRoute(route, -1, true);
			}
		} else if (type == MutipartBottomView.RouteType.TYPE_FULL) {
			// 绘制全部城市
			drawAllCitys();
		}
	}

	private void handBackPress() {
		// Web map history is unwound before the activity itself goes back.
		if (mapWebView.canGoBack()) {
			mapWebView.goBack();
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onClickMap(long poiId) {
		LogUtils.Debug("journeyBigMap...= " + poiId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_journey_big_headItem:
			handBackPress();
			break;
		default:
			break;
		}

	}

}
