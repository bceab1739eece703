/*
 * Shows a map of spots around a position passed in the intent, with a horizontal category strip
 * and a ViewPager of spot cards kept in step with the map markers. The first map move sends a
 * geohash request, using the map centre as the point and the reported altitude as the radius.
 * Later moves only reveal the radar's load button, which re-requests with the latest centre and
 * radius. Responses fill LineHelpMapDataUtils, and show() rebuilds the pager and redraws the map
 * for the selected category. While resumed, the activity observes location updates and reveals a
 * tip when the located city differs from the passed city.
 */
package com.elverex.freetrip.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.map.MapAnnotation;
import com.elverex.freetrip.adapter.LineHelpMapPagerAdapter;
import com.elverex.freetrip.adapter.LineHelpMapRecycleAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.SpotTypeContent;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LineHelpMapDataUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.FullyLinearLayoutManager;
import com.elverex.freetrip.view.MapRadarView;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.headeritem.CustomizeJourneyHeadItem;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.Address;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 行程助手-看身边
 */
public class LineHelpMapsActivity extends NTActivity implements LineHelpMapRecycleAdapter.OnItemClickListener,
        ViewPager.OnPageChangeListener, OnTaskFinishListener, MapAnnotation.MapAnnotationListener,
        MapRadarView.OnLoadListener, View.OnClickListener,Observer{

    private  static final String STAT_NAME="看身边";

    /**
     * Intent extra keys; onCreate reads the position and the city under these keys.
     */
    public static final String KEY_POSITION = "_keyPosition";
    public static final String KEY_CITY = "_keyCity";
    private ViewPager mViewPager;
    private LineHelpMapRecycleAdapter mTitleAdapter;
    private LineHelpMapPagerAdapter mPagerAdapter;
    /**
     * Starts at TYPE_NONE, so the first tap on any other category type always takes effect in
     * onItemClick.
     */
    private int mCurrentCategoryType = SpotTypeContent.TYPE_NONE;
    private List<SpotTypeContent> mTitleContents;
    private MapWebView mMapWebView;
    private View mPagerNoItemView;
    private TextView mPagerNoItemTips;
    private MapRadarView mMapRadarView;
    /**
     * onHttpRequestSuccess compares this Integer against an int, so the value is unboxed and the
     * match is by value.
     */
    private final static Integer FLAG_GET_SPOTS = 1001;
    /**
     * mPosition comes from the intent and is used for the initial map and the current-location
     * button. mZoomPosition is the last map centre reported by onMapMove and is used for requests
     * and for each pager adapter built in show().
     */
    private Position mPosition, mZoomPosition;
    private City mCity;
    //geohash请求范围
    private double mRadius;
    private LineHelpMapDataUtils mDataUtils;
    /**
     * Set when a request starts and never reset, so only the first map move requests
     * automatically.
     */
    private boolean mIsAlreadyRequest = false;
    /**
     * Page selected before the current one, passed to changeMarkerStatusWay together with the new
     * page.
     */
    private int oldIndex = 0;
    private TextView mTvRadius;
    public static Journey mJourney;
    private View mDstTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_help_maps);

        mPosition = (Position) getIntent().getSerializableExtra(KEY_POSITION);
        mCity = (City) getIntent().getSerializableExtra(KEY_CITY);
        mDataUtils = new LineHelpMapDataUtils();
        initViews();

    }

    private void initViews() {
        mDstTips = findViewById(R.id.lineHelpoMapDstTips);
        findViewById(R.id.lineHelpoMapclose).setOnClickListener(this);
        findViewById(R.id.lineHelpoMapCurLocation).setOnClickListener(this);

        mPagerNoItemView = findViewById(R.id.lineHelpMapPagerNoItem);
        mPagerNoItemTips = (TextView) findViewById(R.id.lineHelpMapPagerNoItemTips);
        CustomizeJourneyHeadItem headItem = (CustomizeJourneyHeadItem) findViewById(R.id.lineHelpMapTitle);
        headItem.setMiddleText("周边地图");
        headItem.setOnJourneyHeadItemClickListener(new CustomizeJourneyHeadItem.OnJourneyHeadItemClickListener() {
            @Override
            public void onClickHeadLeft() {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lineHelpMapTypeIndicator);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mTitleAdapter = new LineHelpMapRecycleAdapter(mContext, this);
        recyclerView.setAdapter(mTitleAdapter);
        mTitleContents = mDataUtils.inflateTitleDatas();
        mTitleAdapter.setContents(mTitleContents);

        mViewPager = (ViewPager) findViewById(R.id.lineHelpMapPager);
        // Keeps two pages on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(2);
        mPagerAdapter = new LineHelpMapPagerAdapter(mContext, mPosition);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mPagerAdapter.updateDatas(null);
        mTvRadius = (TextView) findViewById(R.id.lineHelpoMapDistance);
        mMapRadarView = (MapRadarView) findViewById(R.id.lineHelpoMapRadarView);
        mMapRadarView.setOnLoadListener(this);
        Account account = SPUtilsLoginStatus.getUserNickAndIcon();
        if (account != null) {
            String avatar = account.getAvatar();
            if (!TextUtils.isEmpty(avatar)) mMapRadarView.setHeadIcon(avatar);
        }
        // The load button stays hidden until a request has already been made.
        mMapRadarView.showLoadButton(false);
        mMapWebView = (MapWebView) findViewById(R.id.lineHelpMapView);
        mMapWebView.setMapAnnotationListener(this);
        mMapWebView.initMap(mPosition, 15);
    }


    private void requestSpots(Position position, double radius) {
        // A null position sends nothing and leaves mIsAlreadyRequest false, so the next map move
        // tries again automatically.
        if (position == null) return;
        // Set before sending, so any map move while this request is pending only shows the load
        // button.
        mIsAlreadyRequest = true;
        if (mMapRadarView != null) mMapRadarView.start();
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/minor/location/geohash", mContext, FLAG_GET_SPOTS);
        task.addParam("categoryType", -1);
        task.addParam("start", 0);
        task.addParam("count", 150);//写死，取150条
        task.addParam("radius", radius);
        task.addParam("coordinateSystem", 2000);//写死
        task.addParam("latitude", position.getLatitude());
        task.addParam("longitude", position.getLongitude());
        task.setOnTaskFinishListener(this);
        task.execute();
    }


    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is the index in the list given to the title adapter, so it indexes
        // mTitleContents directly.
        SpotTypeContent content = this.mTitleContents.get(position);
        int type = content.getType();
        // Tapping the category already selected does nothing. A new category only refilters the
        // loaded spots through show(0) and sends no request.
        if (type != this.mCurrentCategoryType) {
            mTitleAdapter.setSelectIndex(position);
            this.mCurrentCategoryType = type;
            show(0);//选中第一个位置
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called before oldIndex is overwritten, so the map receives both the new page and the
        // previous one.
        mMapWebView.changeMarkerStatusWay(position, oldIndex);
        oldIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onHttpRequestSuccess(int httpCode, int code, Object message, Object flag) {
        // Concatenation turns a null message into the text "null" rather than an empty string.
        String msg = "" + message;
        // The flag must be a non-null Integer for this unboxing cast.
        int requestCode = (int) flag;
        if (requestCode == FLAG_GET_SPOTS) {
            // The radar stops on every response with this flag, before the body is parsed.
            mMapRadarView.stop();
            if (!TextUtils.isEmpty(msg)) {
                Spot[] spots = JsonUtils.json2bean(msg, Spot[].class);
                if (spots != null) {
                    initDatas(spots);
                } else {
                    loadFailed();
                }
            } else {
                loadFailed();
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
        loadFailed();
    }

    private void loadFailed() {
        mMapRadarView.stop();
        // Clearing the data makes show(0) find no spots for any category, so the empty tip appears
        // and the pager and map get an empty list.
        mDataUtils.clear();
        show(0);
    }

    private void initDatas(Spot[] data) {
        List<Spot> spotsList = JsonUtils.arr2List(data);
        // Spots from an earlier search are cleared before the new ones are added, so the two sets
        // never mix.
        mDataUtils.clear();
        mDataUtils.init(spotsList, mCity);
        show(0);
    }

    private void show(int index) {
        // The spots are filtered locally by the selected category.
        List<Spot> content = this.mDataUtils.getSpotsByType(mCurrentCategoryType);
        if (content == null || content.size() <= 0) {
            // The visibility and text changes are posted rather than set directly, so they run on
            // the UI thread whichever thread calls show.
            mPagerNoItemView.post(new Runnable() {
                @Override
                public void run() {
                    mPagerNoItemView.setVisibility(View.VISIBLE);
                }
            });
            mPagerNoItemTips.post(new Runnable() {
                @Override
                public void run() {
                    mPagerNoItemTips.setText("当前搜索位置没有相关地点\n换一个位置试试看");
                }
            });
        } else {
            mPagerNoItemView.post(new Runnable() {
                @Override
                public void run() {
                    mPagerNoItemView.setVisibility(View.GONE);
                }
            });
        }

        // A new adapter is built on each call, using the latest map centre instead of the intent
        // position.
        mPagerAdapter = new LineHelpMapPagerAdapter(mContext, mZoomPosition);

        mViewPager.setAdapter(mPagerAdapter);
        // Reset to the shown index so the next onPageSelected updates the right previous marker.
        oldIndex = index;
        mPagerAdapter.updateDatas(content);
        mMapWebView.drawMap(content, index);
    }

    @Override
    public void onInfoBoxClick(long id) {

    }

    @Override
    public void onMarkerClick(long spotid, int index) {
        // Moving the pager to the marker's index fires onPageSelected when the page changes, which
        // updates the marker states.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public void onMapMove(double lat, double lng, double altitude) {
        // The altitude is turned into a distance label; an empty label hides the text.
        final String distance = StringUtils.getDistanceStringKM((float) altitude);
        if (TextUtils.isEmpty(distance)) {
            mTvRadius.post(new Runnable() {
                @Override
                public void run() {
                    mTvRadius.setVisibility(View.GONE);
                }
            });
        } else {
            mTvRadius.post(new Runnable() {
                @Override
                public void run() {
                    mTvRadius.setText(distance);
                    mTvRadius.setVisibility(View.VISIBLE);
                }
            });
        }

        Position position = new Position();
        position.setLatitude(lat);
        position.setLongitude(lng);
        mZoomPosition = position;
        // The altitude is kept as the radius for a later onLoadClick.
        mRadius = altitude;
        // For example, the first move sends a request with its centre and altitude. Every later
        // move only shows the load button, and a request is sent when the user taps it.
        if (!mIsAlreadyRequest) {
            mMapRadarView.showLoadButton(false);
            requestSpots(mZoomPosition, altitude);
        } else {
            mMapRadarView.showLoadButton(true);
        }
    }

    @Override
    public void onLoadClick() {
        requestSpots(mZoomPosition, mRadius);
    }

    @Override
    public void onClick(View view) {
        // The close button hides the different-city tip. The location button recentres the map on
        // the intent position, not on the last map centre.
        switch (view.getId()) {
            case R.id.lineHelpoMapclose:
                mDstTips.setVisibility(View.GONE);
                break;
            case R.id.lineHelpoMapCurLocation:
                mMapWebView.loadCenterMap(mPosition);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Observation and location requests are switched on here and switched back off in onPause
        // before super.onPause, so updates arrive only while resumed.
        UPLocationUtils.getInstance().addObserver(this);
        UPLocationUtils.getInstance().setRequestLocationInfo(true);
        UPLocationUtils.getInstance().resume();
    }

    @Override
    public void onPause() {
        UPLocationUtils.getInstance().deleteObserver(this);
        UPLocationUtils.getInstance().setRequestLocationInfo(false);
        UPLocationUtils.getInstance().pause();
        super.onPause();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof UPLocationUtils) {
            if (data == null) return;
            // Unchecked cast; the map is expected to hold an Address under "address".
            Map<String, Object> map = (Map<String, Object>) data;
            if (map != null) {
                Address address = (Address) map.get("address");
                String city = address.getCity();
                if (!TextUtils.isEmpty(city)) {
                    // The tip shows only when the names differ and the passed city's name does not
                    // contain the located one. For example, passed "Chengdu City" and located
                    // "Chengdu" shows no tip; located "Chongqing" shows it.
                    if (!mCity.getCityName().equals(city) && !mCity.getCityName().contains(city)
                            && !city.equals(mCity.getCityName())) {
                        mDstTips.post(new Runnable() {
                            @Override
                            public void run() {
                                mDstTips.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        }
    }
}
