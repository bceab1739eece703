/*
 * Loads the flight list from the server: it shows the loading view and starts the first fetch as
 * soon as the base views are set up. Sort taps set mSortType, show only that order's indicator and
 * let onTypeCick reuse or fetch the cache.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.FlightConditionParam;
import com.up.freetrip.domain.Constants;

public class ChoiceOtherFlightsActivityCommon extends ChoiceOtherFlightsActivity {
	@Override
	protected void initViews(Intent intent) {
		super.initViews(intent);

		mAnimationLoadingView.show();
		getAllTripsByCity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.OtherlayoutSortPrice:
				mSortType = Constants.SORT_TYPE_PRICE;
				viewEndTime.setVisibility(View.GONE);
				viewPrice.setVisibility(View.VISIBLE);
				viewStartTime.setVisibility(View.GONE);
				onTypeCick(mSortType);
				break;

			case R.id.OtherlayoutSortStartTime:
				mSortType = Constants.SORT_TYPE_DEPTIME;
				viewEndTime.setVisibility(View.GONE);
				viewPrice.setVisibility(View.GONE);
				viewStartTime.setVisibility(View.VISIBLE);
				onTypeCick(mSortType);
				break;
			case R.id.OtherlayoutSortEndTime:
				mSortType = Constants.SORT_TYPE_ARRTIME;
				viewEndTime.setVisibility(View.VISIBLE);
				viewPrice.setVisibility(View.GONE);
				viewStartTime.setVisibility(View.GONE);
				onTypeCick(mSortType);
				break;
			// Opens the condition screen with the current filters; its result comes back to the
			// base onActivityResult, which refetches when a filter changed.
			case R.id.imgBtnChoiceCondition:
				Intent intent = new Intent(ChoiceOtherFlightsActivityCommon.this, ChoiceFlightsConditionActivity.class);
				FlightConditionParam value = new FlightConditionParam();
				value.setDirectOrNot(mDirectOrNot);
				value.setJsonStrAirLines(mAirLines);
				intent.putExtra("params", value);
				startActivityForResult(intent, REQ_CODE_CHANGE_CONDITION);
				break;
			default:
				break;
		}
	}
}
