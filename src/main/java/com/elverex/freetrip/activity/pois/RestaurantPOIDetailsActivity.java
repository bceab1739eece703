/*
 * Shows a restaurant's details with the adopt button always visible. Pressing it shows a toast,
 * returns the current spot under KEY_ADOPT_RESTAURANT with RESP_CODE_ADOPT_RESTAURANT, and closes
 * the screen. All other clicks are handled only by POIDetailActivity.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.util.ToastUtils;

/**
 * 餐厅详情
 * 
 */
public class RestaurantPOIDetailsActivity extends POIDetailActivity {

	public static final String KEY_ADOPT_RESTAURANT = "adoptRestaurant";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBtnOnClick();

	}

	/**
	 * This is protected, so a subclass can override how the adopt button is shown or wired.
	 */
	protected void setBtnOnClick() {
		mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
		mBtnAdoptPoiToJourney.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles every click first, including the adopt button, before the result
		// is set.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.poiDetailBtnAdopt:

			ToastUtils.toastDetails(mContext);

			Intent intRepalce = new Intent();
			intRepalce.putExtra(KEY_ADOPT_RESTAURANT, mSpot);
			setResult(JourneyDetailFragment.RESP_CODE_ADOPT_RESTAURANT, intRepalce);
			finish();
			break;

		default:
			break;
		}
	}

}
