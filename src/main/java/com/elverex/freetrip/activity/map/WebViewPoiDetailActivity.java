/*
 * Map screen opened from a POI detail page that shows the route to that POI. The header names the
 * destination. A driving route from the no-cache endpoint is requested only when the start spot
 * has a position. Otherwise an empty map and a location-failed toast are shown, and no request is
 * made. Locus recording is enabled on this screen.
 */
package com.elverex.freetrip.activity.map;

import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;

public class WebViewPoiDetailActivity extends WebViewBaseActivity{
	private final static String STAT_NAME = "带我去页面 - 地图， 从POI详情页面进入";
	
	@Override
	protected int getContentViewId() {
		return  R.layout.journey_traffic_detail_map;
	}
	@Override
	public void findViews() {
		super.findViews();
		initTraffic();
	}
	
	@Override
	protected void initHeadInfo() {
		// The header is set only when the destination has a non-null title.
		if (mOtherSpot != null && SpotUtils.getSpotTitle(mOtherSpot) != null) {
			mHeadItem.setMiddleAndBack("带我去  " + SpotUtils.getSpotTitle(mOtherSpot));
		}
		mHeadItem.setLeftBacktImg(R.drawable.btn_left_gray);
	}
	
	private void initTraffic() {
		//		有起点位置时请求交通数据
		if (mSelfSpot != null && mSelfSpot.getPosition() != null) {
				showTrafficDetail(false);
				requestTraffic(Traffic.TRAFFIC_MODE_DRIVING);
		}
	}
	
	@Override
	protected void initMap() {
		if (mSelfSpot != null && mSelfSpot.getPosition() != null) {
			// The start is passed as its Position, not as the Spot itself.
			mWebView.initMap(mSelfSpot.getPosition(), mOtherSpot);
		}else {
			mWebView.initMap();
			Toast.makeText(mContext, "定位失败", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void requestTraffic(int mode) {
		// There is no null check here. Within this file the method is only called after
		// initTraffic has confirmed that the start spot has a position.
		Spot[] arraySpot = {mSelfSpot, mOtherSpot};
        String param = JsonUtils.bean2json(arraySpot);
	      HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/traffic/traffics/here/route/spots/nocache", this, mode);
	      task.setOnTaskFinishListener(this);
	      task.addParam("jsonSpots", param);
	      task.addParam("transportation", mode);
	      task.execute();
	}
	@Override
	protected boolean isRecordLocus() {
		return true;
	}
	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
}
