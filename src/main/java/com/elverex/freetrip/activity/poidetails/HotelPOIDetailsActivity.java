/*
 * Shows a hotel's details and lets the user pick which of the caller's cities should adopt the
 * hotel, then returns that choice as the activity result. onCreate reads the city list from the
 * launching intent and wires two controls to this activity: the adopt button and the ticket
 * adapter's booking callback. Both controls open the same bottom popup of cities. Its confirm
 * button collects the checked cities, dismisses the popup and finishes. A result intent from
 * intentToJourneyAllActivity is attached only when at least one city was checked. mCityWrappers
 * and mPopuWindow are shared by these steps, so the popup must exist before any of its buttons can
 * be clicked.
 */
package com.elverex.freetrip.activity.poidetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.RecommendHotelAdoptAdapter;
import com.elverex.freetrip.adapter.ScenicSpotTicketAdpater;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.object.CityWrapper;
import com.elverex.freetrip.util.ToastUtils;
import com.up.freetrip.domain.poi.Spot;

import java.io.Serializable;
import java.util.List;

/**
 * 可编辑的酒店详情界面(能推荐给当前城市，也能预订)
 */
public class HotelPOIDetailsActivity extends POIDetailActivity implements
        ScenicSpotTicketAdpater.OnClickBookingListener {
    /**
     * Extra keys used both to read the incoming intent (KEY_CITY_LIST) and to fill the result
     * intent built by intentToJourneyAllActivity, so the caller reads the result back with these
     * same constants.
     */
    public static final String KEY_HOTEL_POI = "hotelPOI";
    public static final String KEY_CITY_LIST = "mapCities";
    public static final String KEY_IS_ADOPT_ALL = "isAdoptAll";// 是否采纳到全部城市

    /**
     * Cities supplied by the caller under KEY_CITY_LIST; the popup lists them and the confirm step
     * compares its checked count against this list's size.
     */
    private List<CityWrapper> mCityWrappers;
    private PopupWindow mPopuWindow;
    private RecommendHotelAdoptAdapter recommendHotelAdoptAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mCityWrappers = (List<CityWrapper>) getIntent().getSerializableExtra(KEY_CITY_LIST);
        setBtnOnClick();
    }

    protected void setBtnOnClick() {
        mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
        mBtnAdoptPoiToJourney.setOnClickListener(this);
        mTicketAdapter.setOnClickBookingListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the cases below only react to the adopt
        // button and to controls inside the popup.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.poiDetailBtnAdopt:
                createPopuWindowCityList();
                break;
            case R.id.hotelPopuCancelView:// 取消popwindow
            case R.id.hotelPopuCancel:
                // These ids live only in the popup layout, so their clicks can only come after
                // createPopuWindowCityList has assigned mPopuWindow.
                mPopuWindow.dismiss();
                break;
            case R.id.hotelPopuSure:// popwindow 确定按钮
                List<CityWrapper> cityToAdd = recommendHotelAdoptAdapter.getCheckedCityToAdd();
                mPopuWindow.dismiss();
                // With no city checked, the screen closes without setting any result here.
                if (cityToAdd == null || cityToAdd.size() <= 0) {
                    finish();
                } else {
                    // The all-cities flag compares counts only: checking 3 of 3 offered cities
                    // gives true, while 2 of 3 gives false.
                    Intent intent = intentToJourneyAllActivity(mContext, cityToAdd, mSpot, cityToAdd.size() == mCityWrappers.size());
                    setResult(JourneyDetailFragment.RESP_CODE_ADOPT_HOTEL, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 生成带有采纳城市和酒店的结果Intent
     *
     * @param isAdoptAll 是否采纳到所有 城市
     */
    public static Intent intentToJourneyAllActivity(Context context,
                                                    List<CityWrapper> cityToAdd, Spot poi, boolean isAdoptAll) {
        ToastUtils.toastDetails(context);
        Intent intent = new Intent();
        intent.putExtra(HotelPOIDetailsActivity.KEY_CITY_LIST,
                (Serializable) cityToAdd);
        intent.putExtra(HotelPOIDetailsActivity.KEY_HOTEL_POI, poi);
        intent.putExtra(HotelPOIDetailsActivity.KEY_IS_ADOPT_ALL, isAdoptAll);
        return intent;
    }

    /**
     * 将酒店推荐到行程popuWindow
     */
    protected void createPopuWindowCityList() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.popu_recommend_hotel_view, null);
        layout.findViewById(R.id.hotelPopuCancel).setOnClickListener(this);
        layout.findViewById(R.id.hotelPopuCancelView).setOnClickListener(this);
        layout.findViewById(R.id.hotelPopuSure).setOnClickListener(this);
        ListView hotelPopuListView = (ListView) layout.findViewById(R.id.hotelPopuListView);
        // A new adapter is built on every opening, so checks from an earlier popup are dropped;
        // the confirm handler reads from this latest adapter.
        recommendHotelAdoptAdapter = new RecommendHotelAdoptAdapter(mContext);
        hotelPopuListView.setAdapter(recommendHotelAdoptAdapter);
        recommendHotelAdoptAdapter.setCityWrappersData(mCityWrappers, mSpot);


        // The last argument makes the popup focusable, which together with the background drawable
        // set below lets Back dismiss it.
        mPopuWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mPopuWindow.setTouchable(true);
        mPopuWindow.setAnimationStyle(R.style.PopupAnimationBottomInOrOut);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(mHeadItemTop, Gravity.FILL, 0, 0);
    }

    @Override
    public void onClickBooking() {
        // Booking a ticket opens the same city chooser as the adopt button.
        createPopuWindowCityList();
    }
}
