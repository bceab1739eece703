/*
 * Shows a POI opened from journey editing and hands the spot back when the add button is tapped.
 * The click puts mSpot under key_poi, sets result_code and finishes. Taps on nearby spots open the
 * base POIDetailActivity instead of this class.
 */
package com.elverex.freetrip.activity.poidetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.poi.Spot;

/**
 * 行程编辑添加poi，点击添加后返回到行程编辑界面
 */
public class PoiDetailJourneyEditAddPoi extends POIDetailActivity {
    /**
     * A caller reading this screen's result checks for result_code and then reads the spot stored
     * under key_poi.
     */
    public static final int result_code = 9001;
    public static final int req_code = 9002;
    public static final String key_poi = "poi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBtnAdoptPoiToJourney.setText("添加");
        mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
        mBtnAdoptPoiToJourney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.poiDetailBtnAdopt:
                Intent intent = new Intent();
                intent.putExtra(key_poi, mSpot);
                setResult(result_code, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getId() == R.id.nearbyImages) {
            // 附近景点
            Spot spot = spotsNearbyList.get(position);

            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putSerializable("poiObj", spot);
            intent.putExtras(bd);

            intent.putExtra("comeFromPois", FLAG_GONE_NEARBY_MORE);
            intent.putExtra("isCanBooking", true);

            // Nearby spots open the base class rather than this one, so this class's
            // add-and-return handling is not attached to them.
            intent.setClass(mContext, POIDetailActivity.class);
            startActivity(intent);
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }
}
