/*
 * Shows a place's details when adding places from an itinerary's detail view. For a non-hotel
 * spot, or a spot with no category, a button adds the spot to the shared JourneyDetailsAddPoiUtils
 * list and closes the screen. Hotels hide that button, and a null spot leaves the button as the
 * base class set it. Nearby images open another copy of this same screen, so the user can keep
 * adding through nearby spots. See-more opens the nearby list with keySource 2.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.JourneyDetailsAddPoiUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

/**
 * 行程详情 添加地点 的地点详情
 * 
 */
public class PoiDetailsJourneyDetailsAddSpotActivity extends POIDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mSpot != null) {
			Category category = mSpot.getCategory();
			if (category == null || category.getType() != Category.TYPE_HOTEL) {
				mBtnAdoptPoiToJourney.setText("加入我的行程");
				mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
				mBtnAdoptPoiToJourney.setOnClickListener(this);
			} else {
				mBtnAdoptPoiToJourney.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (adapterView.getId() == R.id.nearbyImages) {
			Spot sopt = spotsNearbyList.get(position);
			Intent intentMore = new Intent();
			Bundle bdMore = new Bundle();
			bdMore.putSerializable("poiObj", sopt);
			intentMore.putExtras(bdMore);
			// This screen opens itself again, so several copies can stack up. Each copy adds to
			// the same singleton list, not to a result intent.
			intentMore.setClass(mContext, PoiDetailsJourneyDetailsAddSpotActivity.class);
			startActivity(intentMore);
		} else {
			super.onItemClick(adapterView, view, position, id);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.poiDetailBtnAdopt) {
			if (mSpot != null) {
				// 添加 地点
				ToastUtils.toastDetails(mContext);
				// The spot goes into the shared singleton list, so adding does not depend on any
				// result passed back through the stacked screens.
				JourneyDetailsAddPoiUtils.getInstance().addSpot2List(mSpot);
			}

			// This runs even when mSpot is null, so the button always closes the screen.
			finish();
		} else if (id == R.id.nearbySeeMore) {
			if (RESULT_FLAG != "comeFromPois") {
				Intent intentMore = new Intent();
				Bundle bdMore = new Bundle();
				bdMore.putSerializable("PoiObj", mSpot);
				if (mSpot != null) {
					if (mSpot.getCategory() != null) {
						Category category = mSpot.getCategory();
						if (category != null) {
							// This mapping matches PoiDetailsForJourneyDetailsActivity: airports
							// get the shopping index and all other categories get the scene index.
							// With no category, the key is omitted.
							if (category.getType() == Category.TYPE_AIRPORT) {
								bdMore.putSerializable("keyIndexType", Category.TYPE_SHOPPING);
							} else {
								bdMore.putSerializable("keyIndexType", Category.TYPE_SCENE);
							}
						}
					}

				}
				bdMore.putInt("keySource", 2);
				intentMore.putExtras(bdMore);
				intentMore.setClass(mContext, POIDetailNearByActivity.class);
				startActivity(intentMore);
			}
		} else {
			super.onClick(v);
		}

	}

}
