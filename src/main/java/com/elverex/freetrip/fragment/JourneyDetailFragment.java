/*
 * Shows one journey as an expandable list in which each group is a day's Route and each child is a
 * scheduled stop, framed by a front cover, a header and a footer. findView builds the views and
 * the adapter, and fillingData then loads the journey from the host activity's TripManager once
 * the views exist and the fragment is visible. Taps on spots, hotels, restaurants, traffic,
 * booking and editing open other screens with startActivityForResult. onActivityResult then
 * changes the shared journey's routes in place and calls notifyDataAndChangeEdit to redraw and
 * flag the edit. The clicked positions and meal type are kept in fields between launch and result,
 * and scroll callbacks track the visible row to update the day title and the map and booking
 * buttons.
 */
package com.elverex.freetrip.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JouerneyDetailCountryRaidersActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.activity.journey.JourneyBookingActivity;
import com.elverex.freetrip.activity.journey.JourneyEditExActivity;
import com.elverex.freetrip.activity.map.ImageTextBigMapActivity;
import com.elverex.freetrip.activity.poidetails.HotelPOIDetailsActivity;
import com.elverex.freetrip.activity.poidetails.PoiDetailsForJourneyDetailsActivity;
import com.elverex.freetrip.activity.poidetails.RestaurantPOIDetailsActivity;
import com.elverex.freetrip.activity.pois.ReplacePOIActivityCommon;
import com.elverex.freetrip.activity.pois.ReplacePOIActivityPlaneHotel;
import com.elverex.freetrip.activity.traffic.TrafficInfoActivity;
import com.elverex.freetrip.adapter.FragmentImageTextExpandableLVAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.CityWrapper;
import com.elverex.freetrip.util.CityUtils;
import com.elverex.freetrip.util.FastDoubleClick;
import com.elverex.freetrip.util.ImageTextUtils;
import com.elverex.freetrip.util.JourneyDetailsAddPoiUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.RecommendRestaurantUtils;
import com.elverex.freetrip.util.SpotExistsUtils;
import com.elverex.freetrip.util.journeydetail.BottomCoverUtils;
import com.elverex.freetrip.util.journeydetail.FrontCoverUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextHotelUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextTrafficUtils;
import com.elverex.freetrip.util.listener.RecommendHotelClickListener;
import com.elverex.freetrip.util.listener.RecommendRestaurantClickListener;
import com.elverex.freetrip.util.listener.SpotOnClickListener;
import com.elverex.freetrip.util.loader.RecommendHotelLoader;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.route.TripAirReplacer;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.util.theme.ThemeUtils;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.item.TeamNode;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's and utilities' callback interfaces, so one object receives every tap;
 * fillingData passes this same instance five times to setJourneyData.
 */
@SuppressLint("InflateParams")
public class JourneyDetailFragment extends NTFragment implements ExpandableListView.OnGroupClickListener, View.OnClickListener,
        ImageTextUtils.OnPopuWindowsSpotClickListener, AbsListView.OnScrollListener, OnTaskFinishListener,
        TripAirReplacer.OnAirReplaceListener, ImageTextTrafficUtils.OnTrafficClickListener,
        ImageTextHotelUtils.OnHotelSpotClickListener, SpotOnClickListener,
        RecommendRestaurantClickListener, RecommendHotelClickListener {

    /**
     * Passed to HttpDataTask as its flag and checked again in onHttpRequestSuccess, so that only
     * the spot lookup response is parsed.
     */
    private static final int FLAG_SPOTS_ARRAY = 10201;

    /**
     * Host activity, cast in findView. The fragment reads its mTripManager and mInType and sets
     * its mIsEdit, so it only works inside JourneyAllActivity.
     */
    private JourneyAllActivity mContext;

    private LayoutInflater mInflater;

    private ExpandableListView mExpandableListView;
    private FragmentImageTextExpandableLVAdapter mExpandableLVAdapter;

    private View mFrontCoverView;
    private View mFootView;
    private View mHeaderView;

    /**
     * Day to jump to, taken from the arguments. The default -1, or any value outside the group
     * range, means no jump.
     */
    protected int mSelectGroup;

    private View mViewMap;
    private View mViewBooking;
    private View popuWindowParent;
    private TextView mCityName;
    private TextView mDayIndex;

    /**
     * Zero-based day shown in the navigation bar. It is used as the group for the map button and
     * by setNavigationInfo, so it must stay within 0..groupCount-1.
     */
    private int groupIndex = 0;
    /**
     * Latest values from onScroll, as flat list positions in which the header occupies position 0.
     * They are read later by getGroupIndexToDay, handleMapAndBookingEvent and the day-picker
     * popup.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;

    // 上一次点击的项（景点，餐厅）
    private int clickGroupPosition;
    /**
     * Child index within that day. New restaurants and selected spots are inserted directly after
     * it when the detail screen returns.
     */
    private int clickChildPosition;

    /**
     * Each REQ_ code is paired with a RESP_ result code that onActivityResult checks.
     * REQ_CODE_ADOPT_HOTEL is shared by booking, hotel details, hotel replacement and the "more
     * hotels" list, so any of them returning RESP_CODE_ADOPT_HOTEL goes through the hotel
     * insertion path.
     */
    public static final int REQ_CODE_TRAFFIC = 102;
    public static final int REQ_CODE_EDIT_JOURNEY = 103;
    public static final int RESP_CODE_EDIT_JOURNEY = 104;
    public static final int REQ_CODE_ADD_POI = 105;
    public static final int RESP_CODE_ADD_POI = 106;
    public static final int REQ_CODE_ADOPT_RESTAURANT = 1101;
    public static final int RESP_CODE_ADOPT_RESTAURANT = 1102;
    public static final int REQ_CODE_ADOPT_HOTEL = 1103;
    public static final int RESP_CODE_ADOPT_HOTEL = 1104;

    /**
     * Traffic route chosen on the traffic screen. It is held until the spot lookup answers, then
     * handed to replaceAirPort.
     */
    private TrafficRoute mTripFromResult;
    /**
     * Spot ids sent in the lookup request; the response's spots are matched against them by poiId.
     */
    private long arrStationId;
    private long depStationId;

    /**
     * Meal slot of the last tapped recommended restaurant: 1 gives a 10-14 window and 2 gives
     * 18-21 in insertRestaurantToRoute; any other value leaves the times unset.
     */
    private int lunchOrDinner;

    /**
     * Journey object taken in fillingData and used by the map, guide, popup and header. The insert
     * methods read the journey from the TripManager directly instead.
     */
    private Journey mJourney;

    /**
     * getArguments() is read without a null check, so the fragment must be created with arguments.
     * The inflater is kept because findView and the day popup inflate views with it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 接收组的位置
        mSelectGroup = getArguments().getInt("journey_select_group", -1);
        mInflater = inflater;
        return super.init(inflater, container, savedInstanceState, R.layout.fragment_journey_detail);
    }

    /**
     * Together with the getUserVisibleHint check at the end of findView, this makes fillingData
     * run whether the fragment becomes visible before or after its views are built.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInitViewComplete) {
            fillingData();
        }
    }

    /**
     * Rebuilds the entire screen from the TripManager's current journey, and is called again after
     * an edit returns. The recommendation caches are set up before setJourneyData so the adapter
     * can find restaurant and hotel positions.
     */
    private void fillingData() {
        mJourney = mContext.mTripManager.getJourney();
        // 初始化推荐列表
        RecommendRestaurantUtils.getInstance().getRestaurantPositionInRoute(mJourney);
        RecommendHotelLoader.getInstance().init(mContext, mJourney);
        List<Theme> selectThemes = ThemeUtils.getThemesUserSelect(mJourney.getThemes());

        // 初始化列表
        mExpandableLVAdapter.setJourneyData(mContext.mTripManager, selectThemes, this, this, this, this, this);
        // Clamps the current day when the journey has fewer days than before, as after editing:
        // with groupIndex 5 and 4 groups it becomes 3.
        if (groupIndex >= mExpandableLVAdapter.getGroupCount() - 1) {
            groupIndex = mExpandableLVAdapter.getGroupCount() - 1;
        }

        // 填充尾部和头部
        long departureDateTime = mJourney.getDepartureDateTime();
        // Both covers are built fresh on each fill, so they reflect the latest journey and themes.
        FrontCoverUtils coverUtils = new FrontCoverUtils(mFrontCoverView, mJourney, mContext, selectThemes, departureDateTime);
        coverUtils.init();
        BottomCoverUtils bottomCoverUtils = new BottomCoverUtils(mFootView, mJourney, mContext);
        bottomCoverUtils.setBottomCoverData();

        setHeaderViewData();

        // 定位到指定的天
        if (mSelectGroup >= 0 && mSelectGroup < mExpandableLVAdapter.getGroupCount()) {
            // A valid requested day hides the front cover and scrolls to that group. mSelectGroup
            // is never reset, so each later fillingData call jumps back to the same day.
            mFrontCoverView.setVisibility(View.GONE);
            mExpandableListView.setSelectedGroup(mSelectGroup);
            groupIndex = mSelectGroup;
        }

        // Must come after the clamp and the jump, because it reads groupIndex to choose the route
        // and the day label.
        setNavigationInfo();
    }

    /**
     * Listeners are bound again on every fill. The proposal text block is shown only when the
     * reason is non-empty; otherwise it is removed from layout.
     */
    private void setHeaderViewData() {
        mHeaderView.findViewById(R.id.journeyDetailHeaderTxtBooking).setOnClickListener(this);
        mHeaderView.findViewById(R.id.journeyDetailHeaderTxtMap).setOnClickListener(this);
        TextView description = (TextView) mHeaderView.findViewById(R.id.itemCoverListViewItemDescription);
        LinearLayout layoutDescription = (LinearLayout) mHeaderView.findViewById(R.id.frontCoverLayoutDescription);
        String reason = mJourney.getProposalReason();
        if (!TextUtils.isEmpty(reason)) {
            layoutDescription.setVisibility(View.VISIBLE);
            description.setText(reason);
        } else {
            layoutDescription.setVisibility(View.GONE);
        }
    }

    // 找到view
    @Override
    protected void findView() {
        // The cast ties this fragment to JourneyAllActivity, and it must happen before anything
        // below reads mContext.
        mContext = (JourneyAllActivity) getActivity();
        popuWindowParent = mView.findViewById(R.id.popuWindowParent);
        mExpandableListView = (ExpandableListView) mView.findViewById(R.id.imageTextExpandable);
        View journeyEditText = mView.findViewById(R.id.journeyAllEditJourney);
        mView.findViewById(R.id.journeyAllBooking).setOnClickListener(this);
        // Recommended journeys get no edit entry: the button is hidden and no listener is
        // attached.
        if (mContext.mInType == JourneyAllActivity.TYPE_RECOMMEND) {
            journeyEditText.setVisibility(View.GONE);
        } else {
            journeyEditText.setVisibility(View.VISIBLE);
            journeyEditText.setOnClickListener(this);
        }
        mCityName = (TextView) mView.findViewById(R.id.imageTextCityName);
        mDayIndex = (TextView) mView.findViewById(R.id.imageTextDayOf);
        // Removes the default expand arrow, since group taps are swallowed in onGroupClick anyway.
        mExpandableListView.setGroupIndicator(null);

        mExpandableLVAdapter = new FragmentImageTextExpandableLVAdapter(mContext, mExpandableListView);

        // 加载底部的数据，必须在设置adapter之前加载
        mFootView = mInflater.inflate(R.layout.image_text_bottom_cover, null);
        mExpandableListView.addFooterView(mFootView);

        // 头部标题
        mHeaderView = mInflater.inflate(R.layout.header_layout_fragment_detail, null);
        // The header takes flat position 0, which is why getGroupIndexToDay subtracts one before
        // counting groups.
        mExpandableListView.addHeaderView(mHeaderView);

        mExpandableListView.setAdapter(mExpandableLVAdapter);
        mExpandableListView.setOnGroupClickListener(this);
        mExpandableListView.setOnScrollListener(this);

        mFrontCoverView = mView.findViewById(R.id.journeyDetailFrontCover);
        // 找到地图和选择天
        mViewMap = mView.findViewById(R.id.imageTextMapIcon);
        mViewMap.setOnClickListener(this);
        // 预定跳转
        mViewBooking = mView.findViewById(R.id.imageTextBookingIcon);
        mViewBooking.setOnClickListener(this);

        mView.findViewById(R.id.imageTextTitleDay).setOnClickListener(this);

        // The flag is set before the visibility check, so whichever of this method and
        // setUserVisibleHint runs second performs the fill.
        isInitViewComplete = true;

        if (getUserVisibleHint()) {
            fillingData();
        }
    }

    /**
     * Returning true consumes the tap, so days can never be collapsed or expanded by the user.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 地图跳转
        case R.id.imageTextMapIcon:
        case R.id.journeyDetailHeaderTxtMap:
            // Child -1 and poi -1 tell the map to show the whole current day rather than one stop.
            intentToMap(groupIndex, -1, -1);
            break;
        // 国家图标跳转
        case R.id.imageTextBookingIcon:
        case R.id.journeyDetailHeaderTxtBooking:
            intentToRaiders();
            break;
        case R.id.imageTextTitleDay:
            popuWindowSelectLocation();
            break;
        // 编辑
        case R.id.journeyAllBtnEditJourney:
        case R.id.journeyAllEditJourney:
            intent2JourneyEditActivity();
            break;
        // 行程明细预订事件
        case R.id.journeyAllBooking:
            // Ignores a second tap that arrives in quick succession, so the booking screen is not
            // opened twice.
            if (!FastDoubleClick.isFastDoubleClick()) {
                intentToBooking();
            }
            break;
        }
    }

    /**
     * 跳转到编辑行程
     */
    private void intent2JourneyEditActivity() {
        // The journey JSON travels through a static field rather than the intent. The edited
        // journey comes back through JourneyAllActivity.mJourney under REQ_CODE_EDIT_JOURNEY.
        Intent intentEdit = new Intent(mContext, JourneyEditExActivity.class);
        JourneyEditExActivity.journeyStr = mContext.mTripManager.getmJourneyJson();
        startActivityForResult(intentEdit, REQ_CODE_EDIT_JOURNEY);
        mContext.overridePendingTransition(R.anim.bigmap_right_in, 0);
    }

    /**
     * Opens the map centred on the tapped stop, identified by its day, child index and poi id.
     */
    @Override
    public void onClickSpotCity(int groupPosition, int childPosition, long poiId) {
        // 行程跳转地图
        intentToMap(groupPosition, childPosition, poiId);
    }

    /**
     * 跳转至PoiDetailsActivity
     *
     * @param groupPosition
     * @param childPosition
     * @param spot
     */
    @Override
    public void onClickSpotDetails(int groupPosition, int childPosition, Spot spot, ScheduledSpot preScheduledSpot) {
        // 跳转Poi详情
        clickGroupPosition = groupPosition;
        // Positions are stored so that insertSpotsToRoute can place newly chosen spots after this
        // stop. An optional preceding scheduled spot is passed along for the nearby-spot details.
        clickChildPosition = childPosition;
        Intent intentPOIDetalis = new Intent();
        intentPOIDetalis.putExtra("poiObj", spot);
        // 如果parentSpot存在，就放到附近景点的详细信息里
        if (preScheduledSpot != null)
        {
            intentPOIDetalis.putExtra("_preSchedulePoiObj", preScheduledSpot);
        }
        intentPOIDetalis.setClass(mContext, PoiDetailsForJourneyDetailsActivity.class);
        startActivityForResult(intentPOIDetalis, REQ_CODE_ADD_POI);
    }

    /* 跳转至大地图 */
    private void intentToMap(int groupIndex, int childIndex, long poiId) {
        // Serialises the mJourney snapshot, not a fresh TripManager read, into the map activity's
        // static field before launching it.
        ImageTextBigMapActivity.strJourney = JsonUtils.bean2json(mJourney);
        Intent intent = new Intent();
        intent.setClass(mContext, ImageTextBigMapActivity.class);
        intent.putExtra("keyPosition", groupIndex);
        intent.putExtra("childPosition", childIndex);
        intent.putExtra("poiId", poiId);
        startActivity(intent);
        mContext.overridePendingTransition(R.anim.bigmap_right_in, 0);
    }

    /* 跳转至攻略 */
    private void intentToRaiders() {
        // The guide screen is opened for the single city id that CityUtils derives from the
        // journey's city list.
        long cityid = CityUtils.getCitiesCityId(mJourney.getCities());
        Intent intentCountryRaiders = new Intent(mContext, JouerneyDetailCountryRaidersActivity.class);
        intentCountryRaiders.putExtra("_key_city_id", cityid);
        startActivity(intentCountryRaiders);
        mContext.overridePendingTransition(R.anim.bigmap_right_in, 0);
    }

    private void intentToBooking() {
        Intent intentBooking = new Intent(mContext, JourneyBookingActivity.class);
        // Booking is launched with the hotel request code, so a hotel adopted from booking is
        // inserted through the same path as one from hotel details.
        JourneyBookingActivity.mJourneyStr = mContext.mTripManager.getmJourneyJson();

        startActivityForResult(intentBooking, REQ_CODE_ADOPT_HOTEL);
        mContext.overridePendingTransition(R.anim.bigmap_right_in, 0);
    }

    /* 展示popu */
    private void popuWindowSelectLocation() {
        // Registers this fragment first so that the popup's pick comes back through
        // selectSpotClick. The first visible row is passed so the popup knows the current
        // position.
        ImageTextUtils.getInstance().setpopuWindowsSpotClickListener(this);
        ImageTextUtils.getInstance().showPopuWindowSelectSpot(popuWindowParent, mInflater, mJourney, mContext, mFirstVisibleItem);
    }

    /**
     * 跳转到相应导航选项 popuwindows类的监听事件
     *
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void selectSpotClick(int groupPosition, int childPosition) {
        // Sets the day directly instead of waiting for a scroll-state change. The buttons are
        // forced visible because jumping to a child leaves the top of the list.
        groupIndex = groupPosition;
        mExpandableListView.setSelectedChild(groupPosition, childPosition, true);
        setNavigationInfo();
        showMapAndBooking();
    }

    // 设置导航栏信息
    private void setNavigationInfo() {
        // Hides the city name unless the day's route has a city with a non-empty name. The day
        // label is one-based, so groupIndex 0 shows day 1.
        Route groupRoute = (Route) mExpandableLVAdapter.getGroup(groupIndex);
        mCityName.setVisibility(View.INVISIBLE);
        City city = RouteUtils.getRouteCity(groupRoute);
        if (city != null) {
            String cityName = city.getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                mCityName.setVisibility(View.VISIBLE);
                mCityName.setText(cityName);
            }
        }
        mDayIndex.setText("第" + (groupIndex + 1) + "天");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 设置天数
        getGroupIndexToDay();
        // 设置地图和预定按钮的显示或隐藏
        handleMapAndBookingEvent();
        // 显示底部返回登按钮
        mContext.handleNavigation();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
    }

    /**
     * 处理地图和预定按钮的显示display
     */
    private void handleMapAndBookingEvent() {
        if (mFirstVisibleItem == 0) {
            mViewMap.setVisibility(View.GONE);
            mViewBooking.setVisibility(View.GONE);
        } else {
            showMapAndBooking();
        }
    }

    // 显示地图和预定按钮
    private void showMapAndBooking() {
        mViewMap.setVisibility(View.VISIBLE);
        mViewBooking.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_TRAFFIC) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK is assumed to carry extras holding the chosen route. The replacement
                // itself waits for the spot lookup started below.
                mTripFromResult = (TrafficRoute) data.getExtras().getSerializable("_flightTrip");
                // 得到站点信息
                getSpotByTrafficRoute();
            }  else if (resultCode == Activity.RESULT_CANCELED) { // 返回值为0时，表示这次替换大交通失败（用户没有选择其他的替换方式）
                // A cancel clears the edited position that onTrafficClick stored in the
                // TripManager.
                mContext.mTripManager.setEditedIndex(-1,-1);
            }
        }
        //  编辑行程返回
        else if (requestCode == REQ_CODE_EDIT_JOURNEY)
        {
            if (resultCode == RESP_CODE_EDIT_JOURNEY && data != null) {
                // The edited journey is read from JourneyAllActivity's static field. The intent
                // only has to be non-null, and the screen is then rebuilt from it.
                mContext.mTripManager.setJourney(JourneyAllActivity.mJourney);
                mContext.mIsEdit = true;
                SpotExistsUtils.poiExistsInRoute(mContext.mTripManager.getJourney());
                fillingData();
            }
        }
        //  餐厅预定返回
        else if (requestCode == REQ_CODE_ADOPT_RESTAURANT)
        {
            if (resultCode == RESP_CODE_ADOPT_RESTAURANT)
            {
                // Restaurant results are null-checked inside insertRestaurantToRoute instead of
                // here.
                insertRestaurantToRoute(data);
            }
        }
        //  酒店替换返回
        else if (requestCode == REQ_CODE_ADOPT_HOTEL)
        {
            if (resultCode == RESP_CODE_ADOPT_HOTEL && data != null)
            {
                // 携带城市
                List<CityWrapper> cityWrappers = (List<CityWrapper>) data.getExtras().getSerializable("mapCities");
                // The hotel and its city list come from the result intent, and both must be
                // non-null for insertHotelToRoute to change anything. isAdoptAll defaults to
                // false.
                Spot hotelSpot = (Spot) data.getSerializableExtra("hotelPOI");
                boolean isAdoptAll = data.getBooleanExtra("isAdoptAll", false);

                // 将酒店插入其中
                insertHotelToRoute(hotelSpot, cityWrappers, isAdoptAll);
            }
        }
        //  封装景点返回
        else if (requestCode == REQ_CODE_ADD_POI)
        {
            // The selected spots come from the JourneyDetailsAddPoiUtils singleton, not from the
            // intent.
            if (resultCode == RESP_CODE_ADD_POI && data != null)
            {
                // 插入封装list
                insertSpotsToRoute();
            }
        }
        // The base Fragment handling runs after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts the adopted restaurant right after the stored child in the stored day. For example,
     * clickChildPosition 2 puts it at index 3, so a tap on a later stop without a matching result
     * must not overwrite these fields.
     */
    public void insertRestaurantToRoute(Intent data)
    {
        if (data != null)
        {
            // 获得数据
            Spot replaceSpot = (Spot) data.getExtras().getSerializable("adoptRestaurant");
            Journey journey = mContext.mTripManager.getJourney();
            List<Route> routes = journey.getRoutes();

            Route route = routes.get(clickGroupPosition);

            List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
            ScheduledSpot scheduledSpot = new ScheduledSpot();
            // 设置id为-1使得在完成edit后生成新的route走生成开始时间的逻辑
            scheduledSpot.setScheduledSpotId(-1);
            scheduledSpot.setSpot(replaceSpot);

            // 设置时间
            if (lunchOrDinner == 1)
            {
                scheduledSpot.setStartTime(RecommendRestaurantUtils.TIME_TEN);
                scheduledSpot.setEndTime(RecommendRestaurantUtils.TIME_FOURTEEN);
            }
            else if (lunchOrDinner == 2)
            {
                scheduledSpot.setStartTime(RecommendRestaurantUtils.TIME_EIGHTEEN);
                scheduledSpot.setEndTime(RecommendRestaurantUtils.TIME_TWENTY_ONE);
            }

            // The stop is added at clickChildPosition + 1 and the route is re-sequenced. Its
            // cached recommendation is dropped, the times are recomputed, and restaurant positions
            // are found again for that day only.
            scheduledSpots.add(clickChildPosition + 1 , scheduledSpot);
            RouteUtils.updateSpotSequence(route);

            // 去掉缓存中movePosition
            RecommendRestaurantUtils.getInstance().removeSpotWrapper(clickGroupPosition, clickChildPosition);
            RouteUtils.updateRouteTime(route);
            RecommendRestaurantUtils.getInstance().getRestaurantPositionRoute(route, clickGroupPosition);
            notifyDataAndChangeEdit();
        }
    }

    /**
     * Does nothing when the selection is null or empty. Otherwise the selected spots are added to
     * the stored day after the stored child.
     */
    public void insertSpotsToRoute()
    {
        List<Spot> spots = JourneyDetailsAddPoiUtils.getInstance().getSelectSpots();
        if (spots != null && spots.size() > 0)
        {
            // 获得数据
            Journey journey = mContext.mTripManager.getJourney();
            List<Route> routes = journey.getRoutes();

            Route route = routes.get(clickGroupPosition);

            List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();

            for (int i = 0; i < spots.size(); i++)
            {
                Spot spot = spots.get(i);
                ScheduledSpot scheduledSpot = new ScheduledSpot();
                // 设置id为-1使得在完成edit后生成新的route走生成开始时间的逻辑
                scheduledSpot.setScheduledSpotId(-1);
                scheduledSpot.setSpot(spot);
                // Each spot goes after the previous one, so the selection order is kept.
                // Selecting [A, B] after child 1 yields A at index 2, then B at index 3, giving A,
                // B.
                scheduledSpots.add(clickChildPosition + 1 + i, scheduledSpot);
            }


            // 去掉缓存中movePosition
            RecommendRestaurantUtils.getInstance().removeMapSpotList(clickGroupPosition);
            RouteUtils.updateRouteTime(route);
            RecommendRestaurantUtils.getInstance().getRestaurantPositionRoute(route, clickGroupPosition);
            // 集合清空
            JourneyDetailsAddPoiUtils.getInstance().clearSpotList();
            notifyDataAndChangeEdit();
        }
    }

    /**
     * 酒店插入
     * @param hotelSpot
     * @param cityWrappers
     * @param isAdoptAll
     */
    public void insertHotelToRoute(Spot hotelSpot, List<CityWrapper> cityWrappers, boolean isAdoptAll)
    {
        // Needs both the hotel and the city list. An empty list changes no route but still
        // triggers the refresh and the edit flag.
        if (cityWrappers != null && hotelSpot != null)
        {
            // 获得数据
            Journey journey = mContext.mTripManager.getJourney();
            List<Route> routes = journey.getRoutes();

            // Each day listed in cityWrappers gets its own ScheduledSpot, numbered last in that day.
            // getCityInDay is used directly as the index into routes.
            for (int i = 0; i < cityWrappers.size(); i++)
            {
                // 得到ScheduledSpot的wrapper
                ScheduledSpot scheduledSpot = new ScheduledSpot();
                // 设置id为-1使得在完成edit后生成新的route走生成开始时间的逻辑
                scheduledSpot.setScheduledSpotId(-1);
                scheduledSpot.setSpot(hotelSpot);

                CityWrapper cityWrapper = cityWrappers.get(i);
                int cityInDay = cityWrapper.getCityInDay();

                Route route = routes.get(cityInDay);
                List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();

                // 判断最后类型是不是hotel类型，如果是的话先删除（两个酒店相连）
                if (RouteUtils.lastPOIIsHotelType(route))
                {
                    // A day that already ends in a hotel has that hotel replaced rather than
                    // getting a second one: [..., hotelA] becomes [..., hotelNew].
                    scheduledSpots.remove(scheduledSpots.size() - 1);
                }
                scheduledSpots.add(scheduledSpot);
                RouteUtils.updateSpotSequence(route);
                RouteUtils.updateRouteTime(route);
            }

            // 设置全部
            if (isAdoptAll && cityWrappers.size() > 0)
            {
                // 去掉地图中的地图点
                RecommendHotelLoader.getInstance().removeRecommendHotelMap(cityWrappers.get(0).getCity().getCityId());
            }
            notifyDataAndChangeEdit();
        }
    }

    /* 根据交通变化的景点ids得到景点的结构体对象 */
    public void getSpotByTrafficRoute() {
        List<Long> spotIds = new ArrayList<Long>();

        // The list holds the arrival and departure spot ids returned by the
        // traffic screen. Both ids are kept in fields so the response can be matched against them.
        arrStationId = mTripFromResult.getDestSpotId();
        // Origin and destination ids are stored before the request so the response can be matched
        // to them.
        depStationId = mTripFromResult.getOriginSpotId();
        spotIds.add(arrStationId);
        spotIds.add(depStationId);

        // Sends both ids as a JSON array. The answer arrives in onHttpRequestSuccess tagged with
        // FLAG_SPOTS_ARRAY.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/thin/ids", mContext,
                FLAG_SPOTS_ARRAY);
        task.setOnTaskFinishListener(this);
        task.addParam("spotIds", JsonUtils.bean2json(spotIds));
        task.execute();
    }

    /**
     * 重置天数 设置导航显示信息天数
     */
    private void getGroupIndexToDay() {
        int firstItem = mFirstVisibleItem-1;

        // 显示天数，如第1页，第2页...
        for (int i = 0; i < mExpandableLVAdapter.getGroupCount(); i++) {
            int size = mExpandableLVAdapter.getChildrenCount(i);
            // Offset 0 is the day's group row and 1..size are its child rows, so "<=" keeps the
            // last child in the same day.
            if (firstItem <= size) {
                firstItem = i;
                break;
            }
            firstItem -= (mExpandableLVAdapter.getChildrenCount(i) + 1);
        }
        // When one row or fewer is visible, which means the list is scrolled to its end, the last
        // day is shown. Otherwise the bar is updated only if the day changed.
        if (mVisibleItemCount <=1) {
            groupIndex = mExpandableLVAdapter.getGroupCount() - 1;
            setNavigationInfo();
        } else if (firstItem != groupIndex) {
            groupIndex = firstItem;
            setNavigationInfo();
        }
    }

    @Override
    public void onHttpRequestSuccess(final int httpCode, int code, Object message, Object flag) {
        // The flag is expected to be the Integer passed to HttpDataTask; another type would fail
        // the cast.
        int flagCode = (Integer) flag;
        // 精简版景点返回
        if (flagCode == FLAG_SPOTS_ARRAY) {
            String msg = (String) message;
            if (!TextUtils.isEmpty(msg)) {
                // 将json转成景点数组
                Spot[] spots = JsonUtils.json2bean(msg, Spot[].class);
                Spot selfSpot = null;
                Spot otherSpot = null;
                if (spots != null) {
                    // 取出景点
                    for (Spot spot : spots) {
                        // Spots are matched by poi id: the destination becomes selfSpot and the
                        // origin becomes otherSpot. The replacement runs only when both are found,
                        // so a partial answer leaves the journey unchanged.
                        if (spot.getPoiId() == arrStationId) {
                            selfSpot = spot;
                        }

                        if (spot.getPoiId() == depStationId) {
                            otherSpot = spot;
                        }
                    }
                }
                if (selfSpot != null && otherSpot != null) {
                    managerReplaceAir(selfSpot, otherSpot);
                }
            }
        }
    }

    /**
     * Failures are ignored: the journey is left as it was and no message is shown.
     */
    @Override
    public void onHttpRequestFailed(final int httpCode, int code, Object message, Object flag) {
    }

    /**
     * Passes the departure spot first, then the arrival spot, together with the stored traffic
     * route and this fragment as listener.
     */
    void managerReplaceAir(Spot sSpot, Spot oSpot) {
        mContext.mTripManager.replaceAirPort(mContext, this, mTripFromResult, oSpot, sSpot);
    }

    @Override
    public void onAirPrereplace(int child, int group) {
        mContext.mIsEdit = true;
    }

    @Override
    public void onAirReplaceSuccess(int child, int group) {
        // Success and failure are handled the same way: the day is refreshed and the prompt is
        // shown either way.
        airReplaceComplete(group);
    }

    @Override
    public void onAirReplaceFailed(int child, int group) {
        airReplaceComplete(group);
    }

    /**
     * Recomputes the affected day's times, drops its cached restaurant map spots, finds restaurant
     * positions again and redraws. It then asks the user: OK only closes the dialog, while cancel
     * also opens the journey editor.
     */
    private void airReplaceComplete(final int group) {
        Route route = mContext.mTripManager.getRoutes().get(group);
        // 有大交通变化时候,更新路线的时间
        RouteUtils.updateRouteTime(route);
        // 有大交通变化，去缓存
        RecommendRestaurantUtils.getInstance().removeMapSpotList(group);

        // 获取餐厅推荐位置
        RecommendRestaurantUtils.getInstance().getRestaurantPositionRoute(route, group);

        notifyDataAndChangeEdit();

        final NTDialog alertDialog = new NTDialog(mContext, getResources().getString(R.string.change_big_traffic_cancel), getResources()
                .getString(R.string.change_big_traffic_sure));
        alertDialog.setAlertDialogListener(new NTDialog.AlertDialogListener() {

            @Override
            public void onOK() {
                alertDialog.dismiss();
            }

            @Override
            public void onCancel() {
                alertDialog.dismiss();
                intent2JourneyEditActivity();
            }

        });
        alertDialog.show(getResources().getString(R.string.change_big_traffic));
    }

    /**
     * Shared final step of every change made in place. It redraws the list, flags the host as
     * edited, refreshes the TripManager and recomputes which pois appear in the routes.
     */
    private void notifyDataAndChangeEdit() {
        mExpandableLVAdapter.notifyDataSetChanged();
        mContext.mIsEdit = true;
        mContext.mTripManager.refresh();
        SpotExistsUtils.poiExistsInRoute(mContext.mTripManager.getJourney());
    }

    /**
     * 行程详情点击交通回调方法
     */
    @Override
    public void onTrafficClick(TripManager tm, ScheduledSpot scheduledSpot, ScheduledSpot nextScheduledSpot, long depData, int group,
            int child, Line line) {
        if (scheduledSpot == null || nextScheduledSpot == null) {
            return;
        }
        Spot startSpot = scheduledSpot.getSpot();
        Spot endSpot = nextScheduledSpot.getSpot();
        TrafficRoute trafficStart = scheduledSpot.getTrafficRoute();
        if (trafficStart == null || trafficStart.getTrips() == null) {
            return;
        }
        if ((startSpot == null) || (endSpot == null)) {
            return;
        }

        // 保存被编辑过的index
        tm.setEditedIndex(child, group);

        Intent inteTraffic = new Intent();
        Bundle bdTraffic = new Bundle();
        City startCity = startSpot.getCity();
        City endCity = endSpot.getCity();

        bdTraffic.putSerializable("key_trafficRoute", trafficStart);
        bdTraffic.putSerializable("_depCity", startCity);
        bdTraffic.putSerializable("_arrCity", endCity);
        // 占用group和child
        bdTraffic.putInt("_groupIndex", group);
        bdTraffic.putInt("_childIndex", child);
        // The day count and the edited route are sent so the traffic screen knows where the
        // replaced leg sits.
        bdTraffic.putInt("_groupSize", tm.getRoutes().size());

        /* 将原先的RouteID与ScheduleID传过去 */
        bdTraffic.putSerializable("_keyEditRoute", tm.getEditedRoute());

        // 大交通查询时间设置，按所在天数顺延
        long flightStartDate = depData + group * 24 * 3600 * 1000L;
        // The search date moves forward one day per group: group 2 adds 172,800,000 ms to depData.
        // The 1000L keeps the product in long arithmetic.
        bdTraffic.putLong("_arrTime", flightStartDate);

        // 线路
        bdTraffic.putSerializable("_keyLine", line);

        inteTraffic.putExtras(bdTraffic);

        inteTraffic.setClass(mContext, TrafficInfoActivity.class);
        startActivityForResult(inteTraffic, REQ_CODE_TRAFFIC);
    }

    @Override
    public void onHotelSpotClick(int group, int child) {
        // 行程
        Journey journey = mContext.mTripManager.getJourney();
        Route route = mContext.mTripManager.getRoutes().get(group);

        mContext.mTripManager.setEditedIndex(child, group);

        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        ScheduledSpot scheduledSpot = scheduledSpots.get(child);
        if (scheduledSpot != null) {
            Spot spot = scheduledSpot.getSpot();
            if (spot != null) {
                City city = spot.getCity();
                List<CityWrapper> cityWrappers = CityUtils.getCityWrapperList(mContext.mTripManager.getJourney(), city);
                Intent intRepalce = new Intent();
                Bundle bd = new Bundle();

                bd.putSerializable("spotObj", spot);
                bd.putSerializable("cityList", (Serializable) cityWrappers);

                // 关于飞机包括的酒店
                Line line = journey.getLine();
                if (line != null) {
                    Team team = LineUtils.getSelectTeamFromLine(line);
                    if (team != null) {
                        List<TeamNode> nodes = team.getNodes();
                        if (nodes != null) {
                            // The team's node list is indexed by the day's group, so it is
                            // expected to have an entry for every day.
                            List<Spot> hotels = nodes.get(group).getHotels();
                            if (LineUtils.isHotelInPlaneHotel(spot, hotels)) {
                                bd.putSerializable("_key_plane_hotel_obj", (Serializable) LineUtils.getMoreHotelToReplace(spot, hotels));
                                intRepalce.setClass(mContext, ReplacePOIActivityPlaneHotel.class);
                            } else {
                                intRepalce.setClass(mContext, ReplacePOIActivityCommon.class);
                            }
                        } else {
                            intRepalce.setClass(mContext, ReplacePOIActivityCommon.class);
                        }
                    } else {
                        intRepalce.setClass(mContext, ReplacePOIActivityCommon.class);
                    }
                }
                else
                {
                    intRepalce.setClass(mContext, ReplacePOIActivityCommon.class);
                }
                intRepalce.putExtras(bd);
                startActivityForResult(intRepalce, REQ_CODE_ADOPT_HOTEL);
            }
        }
    }

    /**
     * 跳转至经典餐厅item详情
     */
    @Override
    public void onClickRecommendRestaurant(Spot spot, int ld, int groupPosition, int childPosition) {
        clickGroupPosition = groupPosition;
        clickChildPosition = childPosition;
        lunchOrDinner = ld;
        Intent intent = new Intent();
        intent.putExtra("poiObj", spot);
        intent.setClass(mContext, RestaurantPOIDetailsActivity.class);
        startActivityForResult(intent, REQ_CODE_ADOPT_RESTAURANT);
    }

    @Override
    public void onClickRecommendHotel(Spot spot) {
        City city = spot.getCity();
        if (city != null)
        {
            List<CityWrapper> cityWrappers = CityUtils.getCityWrapperList(mContext.mTripManager.getJourney(), city);
            Intent intent = new Intent();
            // 传酒店对象
            intent.putExtra("poiObj", spot);
            // 传酒店包含的城市
            intent.putExtra("mapCities", (Serializable) cityWrappers);
            intent.setClass(mContext, HotelPOIDetailsActivity.class);
            startActivityForResult(intent, REQ_CODE_ADOPT_HOTEL);
        }
    }

    /**
     * 点击更多
     */
    @Override
    public void onClickRecommendHotelMore(Spot spot, int groupPosition) {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        City city = null;
        // 判断是否是在去住宿时的替换按钮
        if (spot != null) {
            // 城市
            city = spot.getCity();
            bd.putSerializable("spotObj", spot);
        } else {
            // 行程
            Journey journey = mContext.mTripManager.getJourney();
            List<Route> routes = journey.getRoutes();
            Route route = routes.get(groupPosition);
            city = RouteUtils.getRouteCity(route);
            bd.putSerializable("cityObj", city);
        }
        if (city != null) {
            // 当前城市列表
            bd.putSerializable("cityList", (Serializable) CityUtils.getCityWrapperList(mContext.mTripManager.getJourney(), city));
            intent.setClass(mContext, ReplacePOIActivityCommon.class);
            intent.putExtras(bd);
            startActivityForResult(intent, REQ_CODE_ADOPT_HOTEL);
        }
    }
}
