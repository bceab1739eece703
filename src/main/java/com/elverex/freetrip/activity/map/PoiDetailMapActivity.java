/*
 * Shows a single destination spot on a map page. onCreate reads the local and destination Spot
 * objects from the intent extras under WebViewBaseActivity's keys. findViews then titles the
 * header from the destination and hands only that spot to MapWebView for drawing. The activity
 * registers itself as the map's annotation listener and as the click listener for the header and
 * the bottom bar. Tapping the bottom bar forwards both spots, unchanged, to
 * WebViewPoiDetailActivity.
 */
package com.elverex.freetrip.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.up.freetrip.domain.poi.Spot;

public class PoiDetailMapActivity extends NTActivity implements View.OnClickListener,
		MapAnnotation.MapAnnotationListener {
	public static final String KEY_SOPT = "spot";
	
	private Spot selfSpot; // 本地Spot
	private Spot mOtherSpot; // 外地spot
	
	private static final String STAT_NAME = "POI详情，带我去地图页面"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_detail_map);
		
		Intent it = getIntent();
		Bundle bd = it.getExtras();
		// With no extras both spots stay null, so the header gets no title and the map is never
		// initialised.
		if (bd != null) {
			if (bd.containsKey(WebViewBaseActivity.KEY_SELF_SPOT_OBJ)) {
				selfSpot = (Spot) bd.getSerializable(WebViewBaseActivity.KEY_SELF_SPOT_OBJ);
			}
			if (bd.containsKey(WebViewBaseActivity.KEY_OTHER_SPOT_OBJ)) {
				mOtherSpot = (Spot) bd.getSerializable(WebViewBaseActivity.KEY_OTHER_SPOT_OBJ);
			}
		}
		findViews();
	}
	
	private void findViews() {
		MapWebView mapWebView = (MapWebView) findViewById(R.id.poiDetailMapView);
		mHeadItem = (HeadItem) findViewById(R.id.poiDetailMapHeadItem);
		mHeadItem.setLeftBacktImg(R.drawable.btn_left_gray);
		// 地图本块儿，标题和English标题都不为空时，两个都显示，为空时谁有显示谁
		String title = mOtherSpot != null ? mOtherSpot.getTitle() : null;
		String englishTitle = mOtherSpot != null ? mOtherSpot.getEnglishTitle() : null;
		
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(englishTitle)) {
			mHeadItem.setMiddleTextAndBack(title, englishTitle);
		} else if (!TextUtils.isEmpty(title)) {
			mHeadItem.setMiddleAndBack(title);
		} else if (!TextUtils.isEmpty(englishTitle)) {
			mHeadItem.setMiddleAndBack(englishTitle);
		} 
		
		mHeadItem.setOnHeadItemClickListener(this);
		mapWebView.setMapAnnotationListener(this);
		findViewById(R.id.poiDetailLayout_bottom).setOnClickListener(this);
		
		// Only the destination spot is sent to the map; selfSpot is kept here just so the bottom
		// bar can forward it.
		if (mOtherSpot != null) {
			mapWebView.initMap(mOtherSpot, false);
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.poiDetailLayout_bottom: // 点击底部
			// Either spot may be null here; the extras reuse the keys read in onCreate, so the
			// next screen gets the spots in the same slots.
			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable(WebViewBaseActivity.KEY_SELF_SPOT_OBJ, selfSpot);
			bd.putSerializable(WebViewBaseActivity.KEY_OTHER_SPOT_OBJ, mOtherSpot);
			intent.putExtras(bd);
			intent.setClass(PoiDetailMapActivity.this, WebViewPoiDetailActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}



	
	@Override
	public void onInfoBoxClick(long spotId) {
		
	}



	@Override
	public void onMarkerClick(long spotid, int index) {
		
	}



	@Override
	public void onMapMove(double lat, double lng, double radius) {
		
	}
	
	
}
