/*
 * Lets the user pick a departure date and departure and return cities for a journey, then on
 * confirm builds its traffic and spots and opens JourneyAllActivity with the result. The journey
 * arrives through the static mStaticJourney, which must be set before this screen starts. onCreate
 * rebuilds it from its JSON form, so the screen edits its own instance. The date and city pickers
 * are separate activities started for a result; their results only update fields and labels.
 * Confirming writes those fields into mJourney, then runs an asynchronous chain: traffic build,
 * then spot build through the listener callbacks, then navigation.
 */
package com.elverex.freetrip.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.PopuActivity;
import com.elverex.freetrip.activity.PopuCityActivity;
import com.elverex.freetrip.activity.make.JourneyMakeChoiceHotelAir;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.db.model.DBDomesticCity;
import com.elverex.freetrip.object.CalendarData;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.util.CalendarUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LocalCityUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.journey.JourneySettingUtils;
import com.elverex.freetrip.util.journey.edit.TripPoiBuilder;
import com.elverex.freetrip.util.journey.edit.TripTrafficBuilder;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.preferences.FlightPreference;
import com.up.freetrip.domain.journey.preferences.HotelPreference;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.List;

/**
 * 选择住宿、航班优先级
 * 
 */
public class JourneyAllSettingActivity extends NTActivity implements
        View.OnClickListener, TripTrafficBuilder.OnTrafficBuildListener, TripPoiBuilder.OnPoiBuilderListener {
    /**
     * Year, month and day of the departure date as plain numbers parsed from CalendarData or the
     * picker result; setTimes treats -1 in any of them as unset and draws nothing.
     */
    private int mIndexTimeYear, mIndexTimeMonth, mIndexTimeDay;
    private Journey mJourney;
    private TextView mTvDepData, mTvReturnData;
    private TextView mTvDepCity, mTvReturnCity;
    private AnimationLoadingView mLoadingView;
    protected JourneySettingUtils mJourneySettingUtils;
    /**
     * Static handoff from the caller; onCreate reads it, so it must be assigned before this
     * activity starts.
     */
    public static Journey mStaticJourney;

    /**
     * Cities chosen on this screen; they reach mJourney only when the user confirms, in
     * setUpdateJourney.
     */
    private City mArrCity;
    private City mDepCity;
    /**
     * Not launched as an activity: it is created directly and handed the bottom layout, and
     * buildParams later reads the hotel and air choices from it.
     */
    private JourneyMakeChoiceHotelAir mHotelAirActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journeyall_setting);
        // The JSON round trip gives this screen a journey object of its own, separate from the
        // static one.
        mJourney = JsonUtils.json2bean(
                JsonUtils.bean2json(mStaticJourney), Journey.class);
        initViews();
    }

    private void initViews() {
        CustomerTitleView titleView = (CustomerTitleView) findViewById(R.id.journeyAllSettingHeader);
        titleView.setMiddleText("选择你的旅行计划");
        // Only the left header button does anything (back); the right callback is empty.
        titleView
                .setOnCustomizeHeaderListener(new CustomerTitleView.OnClickCustomizeHeaderListener() {

                    @Override
                    public void onClickRight() {
                        
                    }

                    @Override
                    public void onClickHeadLeft() {
                        onBackPressed();
                    }
                });

        findViewById(R.id.journeyAllSettingSureLayout).setOnClickListener(this);

        mLoadingView = (AnimationLoadingView) findViewById(R.id.journeyAllSettingLoading);
        findViewById(R.id.journeyAllSettingDepDataLayout)
                .setOnClickListener(this);
        mTvDepData = (TextView) findViewById(R.id.journeyAllSettingDepData);
        mTvReturnData = (TextView) findViewById(R.id.journeyAllSettingReturnData);

        findViewById(R.id.journeyAllSettingDepCityLayout).setOnClickListener(
                this);
        mTvDepCity = (TextView) findViewById(R.id.journeyAllSettingDepCity);
        findViewById(R.id.journeyAllSettingReturnCityLayout)
                .setOnClickListener(this);
        mTvReturnCity = (TextView) findViewById(R.id.journeyAllSettingReturnCity);

        View vs = findViewById(R.id.journeyAllSettingBottomLayout);
        mHotelAirActivity = new JourneyMakeChoiceHotelAir();
        mHotelAirActivity.onCreate(vs, mContext);
        // Must run after the TextViews above are found, because it writes the initial date and
        // city labels into them.
        dataInflate();
    }

    /**
     * 点击确定后，按设置更新行程并生成交通路线
     */
    private void handleBackEvent() {
        MakeJourneyParams params = new MakeJourneyParams();
        // Fills the params with the direct-flight, traffic-priority and hotel-priority choices
        // read below.
        mHotelAirActivity.buildParams(params);

        FlightPreference flightPreference = new FlightPreference();
        flightPreference.setIsDirect(params.getDirect());
        flightPreference.setPreference(params.getTrafficPriority());

        // A fresh utils object on every confirm, carrying this press's flight preference.
        mJourneySettingUtils = new JourneySettingUtils(mContext,
                flightPreference);
        // The journey must be fully updated before buildTraffics hands it to the utils.
        setUpdateJourney(params);

        buildTraffics();
    }

    /**
     * Returns null when the route at the index is null; callers only pass indexes inside a
     * non-empty list.
     */
    private City getCityFromRoutes(List<Route> routes, int indexRoute) {
        City city = null;
        if (routes.get(indexRoute) != null) {
            city = routes.get(indexRoute).getCity();
        }
        return city;
    }

    protected void setUpdateJourney(MakeJourneyParams params) {
        // 设置城市
        mJourney.setDepartureCity(mDepCity);
        // The chosen departure city becomes where the trip starts and the chosen return city
        // becomes where the return leg ends. The first and last route cities below become the
        // outbound arrival and the return departure.
        mJourney.setReturnArriveCity(mArrCity);

        List<Route> routes = mJourney.getRoutes();
        City cityend = null, citystart = null;
        if (routes != null && routes.size() > 0) {
            citystart = getCityFromRoutes(routes, 0);
            mJourney.setDepartureArriveCity(citystart);
            cityend = getCityFromRoutes(routes, routes.size() - 1);
            mJourney.setReturnCity(cityend);
        }

        // 时间
        long selectedTime = TimesUtils.getMillisLong(mIndexTimeYear,
                mIndexTimeMonth, mIndexTimeDay);
        // --系统时间
        TimeUtil.getClockMillis(System.currentTimeMillis());
        mJourney.setDepartureDateTime(selectedTime);

        if (routes != null && routes.size() > 0) {
            // 每条路线一天
            mJourney.setReturnDateTime(selectedTime + (routes.size() - 1)
                    * 86400000L);
        } else {
            // With no routes the return falls on the departure day.
            mJourney.setReturnDateTime(selectedTime);
        }

        HotelPreference hotelPreference = new HotelPreference();
        hotelPreference.setPreference(params.getHotelPriority());
        mJourney.setHotelPreference(hotelPreference);
    }

    /**
     * 生成交通路线
     */
    private void buildTraffics() {
        mJourneySettingUtils.setJourney(mJourney);
        // Asynchronous; progress comes back through onTrafficStart and onTrafficFinish on this
        // activity.
        mJourneySettingUtils.getAndBuildTrafficRoute(this);
    }

    /**
     * The journey goes across through the static JourneyAllActivity.mJourney, not the Intent; the
     * bundle is empty and only in_type is passed.
     */
    void intent2JourneyDetail(Journey journey) {
        Intent intent = new Intent();
        intent.setClass(mContext, JourneyAllActivity.class);
        Bundle bundle = new Bundle();
        JourneyAllActivity.mJourney = journey;
        intent.putExtra("in_type", JourneyAllActivity.TYPE_MAKE);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void dataInflate() {
        long departureDateTime = mJourney.getDepartureDateTime();
        CalendarData todayFormat;
        // A stored departure time is shown when positive; zero or less falls back to a date 30
        // days ahead.
        if (departureDateTime > 0) {
            todayFormat = CalendarUtils.getTodayFormat(departureDateTime);
        } else {
            // 默认30天后
            todayFormat = CalendarUtils.getTodayFormatAfter30Day();
        }
        mIndexTimeYear = Integer.parseInt(todayFormat.getYear());
        mIndexTimeMonth = Integer.parseInt(todayFormat.getMonth());
        mIndexTimeDay = Integer.parseInt(todayFormat.getDay());
        // Draws both date labels from the fields just parsed.
        setTimes();
        mDepCity = mJourney.getDepartureCity();
        mArrCity = mJourney.getReturnArriveCity();

        // Beijing is looked up in the local city database on every call and used for either city
        // the journey lacks.
        City beijing = LocalCityUtils.getCity(DBDomesticCity
                .getDBCityByName("北京"));
        if (mDepCity == null) {
            mDepCity = beijing;
        }
        // setReturnCity writes mArrCity into the return-city label, and setDepCity writes mDepCity
        // into the departure label.
        if (mArrCity == null) {
            mArrCity = beijing;
        }
        setReturnCity();
        setDepCity();
    }

    private void setTimes() {
        // Guards against an unset date so no label shows -1 values.
        if (mIndexTimeYear == -1 || mIndexTimeMonth == -1 || mIndexTimeDay == -1) {
            return;
        }

        String ee = TimesUtils.getEE(mIndexTimeYear, mIndexTimeMonth,
                mIndexTimeDay);

        mTvDepData.setText(mIndexTimeYear + "-" + mIndexTimeMonth + "-"
                + mIndexTimeDay + " " + ee);

        List<Route> routes = mJourney.getRoutes();
        // Return offset in days is routes − 1 (e.g. 5 routes → 4 days later), or 0 for a null or
        // empty list, the same rule setUpdateJourney uses.
        int indexDay = (routes == null || routes.isEmpty() ? 0 : (routes.size() - 1));
        CalendarData formatDay = CalendarUtils.getFormatDay(mIndexTimeYear,
                mIndexTimeMonth, mIndexTimeDay, indexDay);
        int year = Integer.parseInt(formatDay.getYear());
        int month = Integer.parseInt(formatDay.getMonth());
        int day = Integer.parseInt(formatDay.getDay());
        String returnEE = TimesUtils.getEE(year, month, day);
        mTvReturnData.setText(year + "-" + month + "-" + day + " " + returnEE);
    }

    private void setReturnCity() {
        // A null city leaves the previous label text in place.
        if (mArrCity != null) {
            mTvReturnCity.setText(mArrCity.getCityName());
        }
    }

    private void setDepCity() {
        if (mDepCity != null) {
            mTvDepCity.setText(mDepCity.getCityName());
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes: 274 for the date, 275 for the departure city and 4136 for the return
        // city; onActivityResult tells results apart by these same numbers.
        switch (v.getId()) {
        case R.id.journeyAllSettingDepDataLayout:
            // 出发时间
            Intent dialogPeriod = new Intent();
            dialogPeriod.setClass(this, PopuActivity.class);
            dialogPeriod.putExtra("key_val_year",
                    mIndexTimeYear);
            dialogPeriod.putExtra("key_val_month",
                    mIndexTimeMonth);
            dialogPeriod.putExtra("key_val_day",
                    mIndexTimeDay);
            startActivityForResult(dialogPeriod, 274);
            break;
        case R.id.journeyAllSettingDepCityLayout:
            // 离开城市
            Intent intentDepCity = new Intent();
            intentDepCity.setClass(this, PopuCityActivity.class);
            // The current city is passed so the picker can start from it.
            intentDepCity.putExtra("keyCity", mDepCity);
            startActivityForResult(intentDepCity, 275);
            break;
        case R.id.journeyAllSettingReturnCityLayout:
            // 返回城市
            Intent intentArrCity = new Intent();
            intentArrCity.setClass(this, PopuCityActivity.class);
            intentArrCity.putExtra("keyCity", mArrCity);
            startActivityForResult(intentArrCity, 4136);
            break;
        case R.id.journeyAllSettingSureLayout:
            handleBackEvent();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without data changes nothing; resultCode is not checked, so any result
        // that carries data is applied.
        if (data == null) {
            return;
        }
        if (requestCode == 274) {
            String year = data
                    .getStringExtra("key_val_year");
            String month = data
                    .getStringExtra("key_val_month");
            String day = data
                    .getStringExtra("key_val_day");
            // The picker returns the date parts as strings, though they were sent as ints; a
            // missing or non-numeric extra makes parseInt throw.
            mIndexTimeYear = Integer.parseInt(year);
            mIndexTimeMonth = Integer.parseInt(month);
            mIndexTimeDay = Integer.parseInt(day);
            setTimes();

        } else if (requestCode == 4136) {
            // A missing key_val_city extra sets the city to null; the label keeps its old text,
            // but null would reach the journey on confirm.
            mArrCity = (City) data
                    .getSerializableExtra("key_val_city");
            setReturnCity();

        } else if (requestCode == 275) {
            mDepCity = (City) data
                    .getSerializableExtra("key_val_city");
            setDepCity();
        }
    }

    @Override
    public String getStatPageName() {
        return "旅行设置";
    }

    @Override
    public void onTrafficStart() {
        mLoadingView.show();
    }

    @Override
    public void onTrafficFinish(TrafficRoute[] trafficRoutes) {
        mLoadingView.dismiss();
        // Traffic is done; spots are fetched next, and that result arrives in onPoiBuildFinish
        // with the same traffic routes.
        mJourneySettingUtils.getAndMergeSpots(trafficRoutes, this);
    }

    @Override
    public void onPoiBuildStart() {
        mLoadingView.show();

    }

    @Override
    public void onPoiBuildFinish(Spot[] spots, TrafficRoute[] trafficRoutes) {
        mLoadingView.dismiss();
        // Merges traffic and spots into the utils' journey, which is then handed to the detail
        // screen.
        mJourneySettingUtils.mergeTrafficRouteAndSpot(trafficRoutes, spots);
        Journey journey = mJourneySettingUtils.getJourney();
        intent2JourneyDetail(journey);
    }
}
