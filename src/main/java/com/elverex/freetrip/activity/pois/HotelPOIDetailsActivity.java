/*
 * Runs a hotel's detail screen that lets the user adopt the hotel into one or more cities of a
 * journey, then hands the choice back to the calling screen as an activity result. The city list
 * comes in with the launching intent. The adopt button and the ticket adapter's booking callback
 * both open a bottom popup listing those cities. Confirming reads the checked cities from the
 * popup's adapter, packs them with the hotel into a result intent and finishes; cancelling only
 * closes the popup.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

public class HotelPOIDetailsActivity extends POIDetailActivity implements ScenicSpotTicketAdpater.OnClickBookingListener {
    public static final String KEY_CITY_LIST = "mapCities";
    public static final String KEY_HOTEL_POI = "hotelPOI";
    public static final String KEY_IS_ADOPT_ALL = "isAdoptAll";

    private PopupWindow mPopuWindow;

    private List<CityWrapper> mCityWrappers;
    private RecommendHotelAdoptAdapter recommendHotelAdoptAdapter;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The extra name is the same string as KEY_CITY_LIST, so the list read here has the same
        // shape as the list this screen sends back.
        mCityWrappers = (List<CityWrapper>) getIntent().getSerializableExtra("mapCities");
        setBtnOnClick();
    }

    /**
     * Called from onCreate after super.onCreate, so the adopt button and ticket adapter set up by
     * the parent already exist.
     */
    protected void setBtnOnClick(){
        mBtnAdoptPoiToJourney.setVisibility(View.VISIBLE);
        mBtnAdoptPoiToJourney.setOnClickListener(this);

            mTicketAdapter.setOnClickBookingListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.poiDetailBtnAdopt: //选中
                createPopuWindowCityList();
                break;

            case R.id.hotelPopuCancelView:
            case R.id.hotelPopuCancel:
                mPopuWindow.dismiss();
                break;

            case R.id.hotelPopuSure: //城市采纳
                // The adapter read here is the one built by the latest createPopuWindowCityList
                // call, so confirming only works while a popup made by this screen is showing.
                List<CityWrapper> cityWrappers = recommendHotelAdoptAdapter.getCheckedCityToAdd();
                mPopuWindow.dismiss();
                Intent intent;
                if(cityWrappers != null && cityWrappers.size() > 0){
                    // isAdoptAll is true only when every incoming city was checked: with 3
                    // incoming cities, checking 3 gives true and checking 2 gives false.
                    intent = intentToJourneyAllActivity(mContext,cityWrappers,mSpot,cityWrappers.size() == mCityWrappers.size());
                    setResult(JourneyDetailFragment.RESP_CODE_ADOPT_HOTEL,intent);
                    finish();
                } else{
                    finish();
                }


                break;

        }
    }

    /**
     * Builds the result intent the caller reads through the three KEY_ constants, and shows a
     * toast on the given context as a side effect.
     */
    public static Intent intentToJourneyAllActivity(Context context,List<CityWrapper> cityWrappers,Spot spot, boolean isAdoptAll){
        ToastUtils.toastDetails(context);
        Intent intent = new Intent();
        intent.putExtra(KEY_CITY_LIST, (Serializable) cityWrappers);
        intent.putExtra(KEY_HOTEL_POI,spot);
        intent.putExtra(KEY_IS_ADOPT_ALL,isAdoptAll);
        return intent;
    }

    protected void createPopuWindowCityList() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popu_recommend_hotel_view, null);
        view.findViewById(R.id.hotelPopuCancel).setOnClickListener(this);
        view.findViewById(R.id.hotelPopuCancelView).setOnClickListener(this);
        view.findViewById(R.id.hotelPopuSure).setOnClickListener(this);

        ListView listView = (ListView) view.findViewById(R.id.hotelPopuListView);

        // A new adapter is made each time the popup opens, so checks from an earlier popup are not
        // kept.
        recommendHotelAdoptAdapter = new RecommendHotelAdoptAdapter(mContext);
        listView.setAdapter(recommendHotelAdoptAdapter);

        recommendHotelAdoptAdapter.setCityWrappersData(mCityWrappers, mSpot);

        // The last argument makes the popup focusable; together with the background drawable this
        // lets touches outside or the back key close it.
        mPopuWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopuWindow.setTouchable(true);
        mPopuWindow.setAnimationStyle(R.style.PopupAnimationBottomInOrOut);
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopuWindow.showAtLocation(mHeadItemTop, Gravity.FILL, 0, 0);
    }

    /**
     * A booking tap in the ticket list goes to the same city-choice popup as the adopt button.
     */
    @Override
    public void onClickBooking() {
        createPopuWindowCityList();
    }
}
