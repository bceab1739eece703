/*
 * Shows a recommended restaurant's details with an adopt button. The button returns the restaurant
 * to the calling screen as the activity result, under KEY_ADOPT_RESTAURANT with result code
 * JourneyDetailFragment.RESP_CODE_ADOPT_RESTAURANT.
 */
package com.elverex.freetrip.activity.poidetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.util.ToastUtils;

/**
 * 推荐美食
 */
public class RestaurantPOIDetailsActivity extends POIDetailActivity {

    public static final String KEY_ADOPT_RESTAURANT = "adoptRestaurant";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBtnOnClick();
    }

    protected void setBtnOnClick() {
        // The button is shown for every restaurant, with no category check.
        mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
        mBtnAdoptPoiToJourney.setOnClickListener(this);//点击事件的监听
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, including the adopt button, before the
        // result is set.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.poiDetailBtnAdopt: {// 采用该餐厅
                ToastUtils.toastDetails(mContext);
                Intent intRepalce = new Intent();
                intRepalce.putExtra(RestaurantPOIDetailsActivity.KEY_ADOPT_RESTAURANT, mSpot);
                this.setResult(JourneyDetailFragment.RESP_CODE_ADOPT_RESTAURANT, intRepalce);
                finish();
            }
            break;
            default:
                break;
        }
    }
}
