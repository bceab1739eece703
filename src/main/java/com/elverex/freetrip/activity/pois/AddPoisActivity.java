/*
 * Lets the user pick one POI from category tabs and hands it back to the screen that started it.
 * The tab fragments and mList come from PoisBaseActivity. initList adds the tabs and registers
 * this activity as every fragment's checkbox listener. onCheckBoxClick remembers the spot that was
 * clicked. The right header button ends the screen with that spot as RESULT_OK, or with
 * RESULT_CANCELED when nothing was clicked.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.POIsAdapter;
import com.up.freetrip.domain.poi.Spot;

public class AddPoisActivity extends PoisBaseActivity implements POIsAdapter.OnCheckBoxClickListener {

    private static final String STAT_NAME = "添加替换POI";

    /**
     * Extras key for the chosen Spot; callers read it from the Bundle of the result Intent.
     */
    public static final String KEY_ADD_POI = "intentSpot";

    /**
     * 选中的Spot
     */
    private Spot mIntentSpot;

    private String[] arrayHead = {"添加景点", "添加餐厅"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void initList() {

        // The add order fixes the tab order. The hotel tab is appended last and only when
        // isHotelHide is false, though its checkbox listener is still set below.
        mList.add(mPoiRestaurantFragment);
        mList.add(mPoiScenceFragment);
        mList.add(mPoiAmusementFragment);
        mList.add(mPoiShoppingFragment);
        if (!isHotelHide) {
            mList.add(mPoiHotelFragment);
        }

        // 设置checkBox回调
        mPoiHotelFragment.setOnCheckBoxClickListener(this);
        mPoiRestaurantFragment.setOnCheckBoxClickListener(this);
        mPoiScenceFragment.setOnCheckBoxClickListener(this);
        mPoiAmusementFragment.setOnCheckBoxClickListener(this);
        mPoiShoppingFragment.setOnCheckBoxClickListener(this);
    }

    @Override
    public void initHead() {

        mHeadItem.setOnHeadItemClickListener(this);
        mHeadItem.setMiddleAndRighTexttLeft("美食","完成");
        mHeadItem.setLeftBacktImg(R.drawable.btn_back_selector_journey_make);
        mHeadItem.setOnMiddleClickListener(this);
        mHeadItem.setMiddleImage(R.drawable.btn_poi_list_down);
        mHeadItem.isRightIconVisible(false);
    }

    @Override
    public void initViewHeadIsShow() {
    }

    @Override
    public void onCheckBoxClick(Spot spot) {

        // Each click replaces the held spot, so the last one clicked is the one returned.
        mIntentSpot = spot;
    }

    @Override
    public void onClickRight(View v) {
        if (mIntentSpot != null) {
            Intent intRepalce = new Intent();
            Bundle bd = new Bundle();
            bd.putSerializable(KEY_ADD_POI, mIntentSpot);
            intRepalce.putExtras(bd);
            setResult(RESULT_OK, intRepalce);
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }
}
