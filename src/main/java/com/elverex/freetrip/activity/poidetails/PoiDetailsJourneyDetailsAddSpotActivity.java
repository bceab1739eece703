/*
 * Shows a spot's details with an option to add it to the journey being edited. onCreate shows the
 * adopt button unless the spot is a hotel. Tapping it hands mSpot to the shared
 * JourneyDetailsAddPoiUtils instance and closes the screen. Tapping a nearby spot reopens this
 * same screen, so the add option stays available while the user browses.
 */
package com.elverex.freetrip.activity.poidetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.pois.POIDetailNearByPoisActivity;
import com.elverex.freetrip.util.JourneyDetailsAddPoiUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

public class PoiDetailsJourneyDetailsAddSpotActivity extends POIDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no spot loaded, the button is left as the base layout and POIDetailActivity set it.
        if (mSpot != null) {
            Category category = mSpot.getCategory();
            // hotels cannot be added to the journey
            if (category == null || category.getType() != Category.TYPE_HOTEL) {
                mBtnAdoptPoiToJourney.setText("加入我的行程");
                mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
                mBtnAdoptPoiToJourney.setOnClickListener(this);//点击事件的监听
            } else {
                mBtnAdoptPoiToJourney.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.nearbyImages) {
            // Opens the tapped nearby spot in this subclass rather than the plain detail screen,
            // passing it under the key "poiObj".
            Spot spot = spotsNearbyList.get(position);
            Intent intentMore = new Intent();
            Bundle bdMore = new Bundle();
            bdMore.putSerializable("poiObj", spot);
            intentMore.putExtras(bdMore);
            intentMore.setClass(mContext, PoiDetailsJourneyDetailsAddSpotActivity.class);
            startActivity(intentMore);
        } else if (parent.getId() == R.id.nearbyMoreGridView) {
            // The more grid only navigates when isVisibleNearbyMore is 1. The current spot goes
            // under "PoiObj", and POIDetailsUtils.getCategoryType turns the grid position into a
            // category type.
            if (isVisibleNearbyMore == 1) {
                Intent intentMore = new Intent();
                Bundle bdMore = new Bundle();
                bdMore.putSerializable("PoiObj", mSpot);
                bdMore.putInt("categoryType", POIDetailsUtils.getCategoryType(position));
                intentMore.putExtras(bdMore);
                intentMore.setClass(mContext, POIDetailNearByPoisActivity.class);
                startActivity(intentMore);
            }
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.poiDetailBtnAdopt) {// 采用行程
            if (mSpot != null) {
                ToastUtils.toastDetails(mContext);
                JourneyDetailsAddPoiUtils.getInstance().addSpot2List(mSpot);
            }
            // Finishes even when mSpot is null, so the adopt button always leaves the screen.
            finish();
        } else {
            super.onClick(v);
        }
    }
}
