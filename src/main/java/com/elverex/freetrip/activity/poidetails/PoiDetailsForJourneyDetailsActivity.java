/*
 * Shows a POI opened from a journey's details and sends follow-up taps to journey-aware screens. A
 * tap on a nearby spot opens PoiDetailsJourneyDetailsAddSpotActivity. A tap on the nearby-category
 * grid opens the nearby list for the chosen category. Back always returns RESP_CODE_ADD_POI to the
 * journey detail fragment.
 */
package com.elverex.freetrip.activity.poidetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.pois.POIDetailNearByPoisActivity;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.up.freetrip.domain.poi.Spot;

/**
 * 行程详情中打开的poi详情
 *
 */
public class PoiDetailsForJourneyDetailsActivity extends POIDetailActivity {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.nearbyImages) {
            //附近景点
            Spot spot = spotsNearbyList.get(position);
            Intent intentMore = new Intent();
            Bundle bdMore = new Bundle();
            bdMore.putSerializable("poiObj", spot);
            intentMore.putExtras(bdMore);
            intentMore.setClass(this, PoiDetailsJourneyDetailsAddSpotActivity.class);
            startActivity(intentMore);

        } else if (parent.getId() == R.id.nearbyMoreGridView) {
            // Grid taps are acted on only when isVisibleNearbyMore is 1; any other value ignores
            // them.
            if (isVisibleNearbyMore == 1) {
                Intent intentMore = new Intent();
                Bundle bdMore = new Bundle();
                bdMore.putSerializable("PoiObj", mSpot);
                // The grid position picks the category, for example position 1 gives
                // TYPE_RESTAURANT.
                int categoryType = POIDetailsUtils.getCategoryType(position);
                bdMore.putInt("categoryType", categoryType);
                intentMore.putExtras(bdMore);
                intentMore.setClass(this, POIDetailNearByPoisActivity.class);
                startActivity(intentMore);
            }
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onBackPressed() {
        // The same result code and an empty intent are returned every time, whether or not
        // anything was added.
        Intent intent = new Intent();
        setResult(JourneyDetailFragment.RESP_CODE_ADD_POI, intent);
        finish();
    }
}
