/*
 * Shows a place's details while an itinerary is being edited, with a visible add button. Pressing
 * it returns the current spot to the calling screen under key_poi with result_code, then closes
 * this screen. Tapping a nearby image opens a plain POIDetailActivity for that spot, marked as
 * coming from the POI list and as bookable. Every other list tap is handled by the base class.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.poi.Spot;

/**
 * 行程编辑添加中，地点详情 界面
 * 
 */
public class PoiDetailJourneyEditAddPoi extends POIDetailActivity {

	public static final String key_poi = "poi";// 搜索结果返回给行程编辑的值，标识
	public static final int req_code = 2;
	/**
	 * This is the result code the caller gets back when a spot has been added. Only the add button
	 * sets it.
	 */
	public static final int result_code = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBtnAdoptPoiToJourney.setText("添加");

		mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
		mBtnAdoptPoiToJourney.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles every click first. The add button then also returns the spot and
		// finishes.
		super.onClick(v);
		if (v.getId() == R.id.poiDetailBtnAdopt) {// 添加
			Intent intent = new Intent();
			intent.putExtra(key_poi, mSpot);
			setResult(result_code, intent);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (adapterView.getId() == R.id.nearbyImages) {
			// The nearby spot is passed under "poiObj". That is a different key from the "PoiObj"
			// key that PoisBaseSuperActivity reads.
			Spot sopt = spotsNearbyList.get(position);

			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("poiObj", sopt);
			intent.putExtras(bd);
			intent.putExtra("comeFromPois", "comeFromPois");
			intent.putExtra("isCanBooking", true);
			intent.setClass(mContext, POIDetailActivity.class);
			startActivity(intent);

		} else {
			super.onItemClick(adapterView, view, position, id);
		}
	}
}
