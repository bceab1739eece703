/*
 * Shows a place's details when opened from an itinerary's detail view. Tapping a nearby image
 * opens the add-spot detail screen for that spot. The see-more control opens the nearby list, with
 * a category index chosen from the current spot. Any other click or list tap goes to
 * POIDetailActivity. Back is replaced completely: it always returns RESP_CODE_ADD_POI with an
 * empty intent.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

/**
 * 行程详情里，从行程，去地点详情
 * 
 */
public class PoiDetailsForJourneyDetailsActivity extends POIDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentSpot(Intent intent) {
		super.getIntentSpot(intent);

	}
	


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (adapterView.getId() == R.id.nearbyImages) {
			// This opens PoiDetailsJourneyDetailsAddSpotActivity rather than this class. On that
			// screen a non-hotel nearby spot can be added to the itinerary.
			Spot sopt = spotsNearbyList.get(position);
			Intent intentMore = new Intent();
			Bundle bdMore = new Bundle();
			bdMore.putSerializable("poiObj", sopt);
			intentMore.putExtras(bdMore);
			intentMore.setClass(this, PoiDetailsJourneyDetailsAddSpotActivity.class);
			startActivity(intentMore);
		} else {
			super.onItemClick(adapterView, view, position, id);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nearbySeeMore) {
			if (RESULT_FLAG != "comeFromPois") {
				Intent intentMore = new Intent();
				Bundle bdMore = new Bundle();
				bdMore.putSerializable("PoiObj", mSpot);
				if (mSpot != null) {
					if (mSpot.getCategory() != null) {
						Category category = mSpot.getCategory();
						if (category != null) {
							// Airports get the shopping index, and every other category gets the
							// scene index. If there is no spot or no category, keyIndexType is
							// left out. PoisBaseSuperActivity then picks the page from the spot's
							// category instead.
							if (category.getType() == Category.TYPE_AIRPORT) {
								bdMore.putSerializable("keyIndexType", Category.TYPE_SHOPPING);
							} else {
								bdMore.putSerializable("keyIndexType", Category.TYPE_SCENE);
							}
						}
					}

				}
				bdMore.putInt("keySource", KEY_SOURCE_JOURNEY_DETAILS);
				intentMore.putExtras(bdMore);
				intentMore.setClass(PoiDetailsForJourneyDetailsActivity.this, POIDetailNearByActivity.class);
				startActivity(intentMore);
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called. Setting the result and finishing here means the
		// caller always gets RESP_CODE_ADD_POI, even when nothing was added.
		Intent intent = new Intent();
		setResult(JourneyDetailFragment.RESP_CODE_ADD_POI, intent);
		finish();
	}
}
