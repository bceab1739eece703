/*
 * Runs the on-the-trip help screen. It listens for location fixes, picks which city to show, then
 * loads that city's map spots, weather, travel necessities, pickup services, themes and any saved
 * journey passing through it. A location update or user action puts a pending case in mShowType.
 * showLayoutCity then either renders it directly or asks the server for the city at a position,
 * and getLocationCityResult or getLocationResultFail turns the pending case into a display mode
 * that showLayoutToUI renders. Every per-city HTTP reply comes back through onHttpRequestSuccess
 * or onHttpRequestFailed, keyed by a flag. Saved journeys are read on a background thread and
 * handed to mHandler for the day-by-day route panel.
 */
package com.elverex.freetrip.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.ARActivity;
import com.elverex.freetrip.activity.ChoiceOverseasDestinationActivity;
import com.elverex.freetrip.activity.LineHelpMapsActivity;
import com.elverex.freetrip.activity.LineHelperMorePlaceActivityByCityId;
import com.elverex.freetrip.activity.LineHelperMoreThemesActivity;
import com.elverex.freetrip.activity.ScenicSpotDiscountActivity;
import com.elverex.freetrip.activity.ThemesSpotActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.journey.ChoiceJourneyActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.activity.poidetails.PoiDetailActivityForLineHelp;
import com.elverex.freetrip.activity.pois.LineHelpNearByPoisActivity;
import com.elverex.freetrip.adapter.LineHelpBeforeGoodsAdapter;
import com.elverex.freetrip.adapter.LineHelpJourneyAdapter;
import com.elverex.freetrip.adapter.OnTheWayGridViewAdapter;
import com.elverex.freetrip.adapter.OtwLineHelpThemeAdapter;
import com.elverex.freetrip.core.util.RegionUtil;
import com.elverex.freetrip.fragment.NTFragment;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.BeforeGoodsPickUpWrapper;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LineHelpUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.listener.ChangeLineHelpShowListener;
import com.elverex.freetrip.util.listener.OnRecyclerViewItemClickListener;
import com.elverex.freetrip.util.loader.LineHelpMapLoader;
import com.elverex.freetrip.util.route.TripLoader;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.view.FullyLinearLayoutManager;
import com.elverex.freetrip.view.GridViewWithScroll;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.ScrollViewScrollListener;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.listview.ListViewNoScroll;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.Address;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.statistics.Statistics;
import com.up.freetrip.domain.weather.Forecast;
import com.up.freetrip.domain.weather.ForecastVerbose;
import com.up.freetrip.domain.weather.Weather;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Line Help Fragment
 */
public class LineHelpFragment extends NTFragment implements View.OnClickListener, Observer,
        OnTaskFinishListener, AdapterView.OnItemClickListener, NTDialog.AlertDialogListener, ChangeLineHelpShowListener,
        ScrollViewScrollListener.ScrollViewListener, TripLoader.OnJourneyLoadListener,
        LineHelpMapLoader.OnLineHelpMapDataListener {

    //替换行程
    public static final int REQ_CODE_REPLACE_JOURNEY = 11011;
    /**
     * Result code that the journey chooser started with REQ_CODE_REPLACE_JOURNEY must return.
     * onActivityResult reads the returned journey summary only when the result code equals this
     * value.
     */
    public static final int RESP_CODE_REPLACE_JOURNEY = 11022;

    /**
     * Map inside the city layout. setCityData initialises and centres it on mPosition, and the
     * LineHelpMapLoader callbacks draw the fetched spots and re-centre it on mPosition.
     */
    protected MapWebView mMapWebView;

    /**
     * Centre point used by the map, the AR screen, the map screen and the nearby-POI screen. It
     * holds the device fix in the address-only views and in SHOW_WEATHER_MAP_AR, and the shown
     * city's own position otherwise.
     */
    private Position mPosition;

    /**
     * Header background; setCityData loads the city's cover image into it, but only when the city
     * has a cover URL.
     */
    private ImageView mTitleBg;

    /**
     * Flags passed to each HttpDataTask and handed back as the flag argument of
     * onHttpRequestSuccess and onHttpRequestFailed, which branch on them to tell which request
     * finished.
     */
    private final static Integer LOCATIONPOSITION = 801;
    private final static Integer WEATHER = 802;
    private final static Integer BEGOREGOODS_URL = 1123;
    private final static Integer PICKUP_SERVICE_LIST = 1124;
    private final static Integer TODAY_WEATHER = 807;
    /**
     * Request code for the destination chooser; its result carries the chosen City under
     * "city_data".
     */
    public final static Integer REQ_FOR_COUNERY_LIST = 803;

    /**
     * Both theme requests go to the same endpoint and differ only in the type parameter (1000 or
     * 1001); these two flags tell their replies apart.
     */
    private final static Integer FLAG_GET_COMMEN_THEMES = 5241;
    private final static Integer FLAG_GET_SPEMCEl_THEMES = 5242;

    /**
     * Header over the necessities and pickup grid; notifyBeforeGoodsPickUp shows it only while
     * mBeforeGoodsPickUps is non-empty.
     */
    private View mFreeLineTitle;
    private LineHelpBeforeGoodsAdapter mLineHelpBeforeGoodsAdapter;

    /**
     * City chosen in the destination chooser. While it is non-null, update() no longer re-decides
     * the layout; the current-location button sets it back to null.
     */
    private City mSelectCity;
    /**
     * City the server returned for the device position. Once set, update() stops re-deciding the
     * layout, and abroad the current-location button reuses it without a new lookup.
     */
    private City mLocationCity;
    /**
     * The two bodies are shown one at a time: mCityInDBLayout holds a server city with map,
     * weather and lists, and mCityNoDBLayout holds only an address name or a location error.
     */
    private RelativeLayout mCityInDBLayout;
    private TextView mInDBCityName;
    private TextView mInDBEnglishCityName;

    private LinearLayout mCityNoDBLayout;
    private TextView mUnDBCityName;
    /**
     * setAddressData and hintLocationFailed always set these two to opposite visibility: the
     * layout when an address is known, the error text when it is not.
     */
    private View mPositionErrorLayout;
    private View mPositionErrorLayoutText;

    /**
     * Title bar that onScrollChanged fades in as the page scrolls; tapping it or its city name
     * opens the destination chooser.
     */
    private RelativeLayout mTitleCityNameRelative;
    private TextView mTitleCityName;

    /**
     * Weather views. The today temperature comes from the TODAY_WEATHER reply, and the two day
     * icons and labels come from the two-day WEATHER forecast.
     */
    private TextView otwTempC;
    private ImageView weatherTodayIcon;
    private ImageView weatherTromorryIcon;
    private TextView weatherTodayTxtv;
    private TextView weatherTrommorryTxtv;
    private TextView mTemperature;

    /**
     * Containers and horizontal lists for the two theme rows; see findView for which adapter each
     * list is bound to.
     */
    private View mLayoutNasseryPlace, mLayoutSpencelExpence;
    private RecyclerView otw_nasseryPlace, otw_spencelExprese;
    private OtwLineHelpThemeAdapter otwNasseryPlaceAdapter, otwSpencelExpresedapter;
    /**
     * location
     */
    private AMapLocation mLocation;
    /**
     * Address from the latest location update, or UPLocationUtils.getAddress(0) when the update
     * carried none. Its city name is the text shown in the address-only view and, through
     * isInSpecialCity, decides whether AR is offered in China.
     */
    private Address mAddress;
    /**
     * Latest device position from UPLocationUtils. It stays null until an update with data
     * arrives, and the current-location button does nothing while it is null.
     */
    private Position locationPosition;
    /**
     * City of the first saved user journey, read by determinedShowLayoutIs. changeShowListener
     * compares against it so that an unchanged journey city causes no reload.
     */
    private City mUserJourneyCity;
    /**
     * Page loading view. findView and changeShowListener show it; showLayoutToUI, every HTTP reply
     * and a destination chooser result dismiss it.
     */
    private AnimationLoadingView mAnimLoadingView;
    protected AnimationLoadingView mThemeLoadingView;
    /**
     * Kept in a field so that onOK and onCancel can dismiss the same dialog that showDialog
     * opened.
     */
    private NTDialog dialog;
    /**
     * Set to true by the current-location button and not reset anywhere in this class. From then
     * on update() still stores new fixes but no longer re-decides the layout on its own.
     */
    private boolean mIsClickBtnCurrent = false;
    private final int SHOW_DEFAULT_VALUE = -1;
    /**
     * Holds either a pending case (the USER_* values, set in determinedShowLayoutIs and resolved
     * after a city lookup) or a display mode (the SHOW_* values, rendered by showLayoutToUI). The
     * *_NOAR display modes make the AR button show a dialog instead of opening AR.
     */
    private int mShowType = SHOW_DEFAULT_VALUE;
    private final int USER_SELECT_LOCATION_FOREIGN = 0x02;
    private final int USER_NO_SELECT_LOCATION_CHINA_HAVE_USER_JOURNEY = 0x04;
    private final int USER_NO_SELECT_LOCATION_FOREIGN = 0x06;
    private final int USER_SELECT_CITY_IS_ALL = 0x08;
    private final int SHOW_USER_NO_SELECT_LOCATION_FAILED = 0x07;
    private final int SHOW_WEATHER_MAP_NOAR = 0x01;
    private final int SHOW_WEATHER_MAP_AR = 0x03;
    private final int SHOW_ADDRESS_CITY_NAME_NOAR = 0x09;
    private final int SHOW_ADDRESS_CITY_NAME_AR = 0x0a;
    /**
     * City currently loaded into the in-DB layout. setCityData compares ids with it to skip
     * reloading the same city, and the more-places, more-themes, theme, nearby, map and
     * journey-chooser intents read it.
     */
    private City mItemShowCity;

    /**
     * One list fed by both the necessities reply and the pickup-service reply, each appending with
     * addAll. Grid positions in onItemClick index straight into it, and setCityData clears it
     * before requesting a new city so entries of two cities never mix.
     */
    private List<BeforeGoodsPickUpWrapper> mBeforeGoodsPickUps = new ArrayList<BeforeGoodsPickUpWrapper>();

    public TextView mJourneyName;
    protected TextView mJourneyDepTime;
    public TextView mJourneyOngoing;

    protected View mJourneyOngoingLinear;
    protected View mJourneyLinear;
    protected View mReplaceJourneyLinear;
    protected View mJourneyLeftBtn;
    protected View mJourneyRightBtn;
    private TextView mShowJourneyDayCity;
    /**
     * Index of the day shown in the route panel. The arrow handlers keep it within
     * 0..mRoutes.size()-1, and showSwitchJourneyDay resets it to 0 or to today.
     */
    private int mSelectPosition;
    private TextView mShowJourneyDay;
    /**
     * Routes of mJourney, indexed by the same value as mSelectPosition; showDayRouteList labels
     * index i as "Day" i+1.
     */
    private List<Route> mRoutes;
    private Journey mJourney;
    public LineHelpJourneyAdapter mJourneyDayAdapter;
    /**
     * Zero-based index of today within an ongoing journey, or -1. showDayRouteList adds "(今日)" to
     * the label of that day.
     */
    public int mHowDay = -1;
    /**
     * AR button of the address-only layout. showLayoutToUI makes it visible only for
     * SHOW_ADDRESS_CITY_NAME_AR, and INVISIBLE for SHOW_ADDRESS_CITY_NAME_NOAR so the layout keeps
     * its space.
     */
    private LinearLayout otwNodbARModel;


    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public LineHelpFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers through a static method of UserJourneyFragment, so the fragment receives
        // changeShowListener calls from there from attach time on.
        UserJourneyFragment.setOnChangeLineHelpShowListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is delegated to NTFragment.init with the fragment_line_help layout; mView and
        // mContext, used throughout, are set up there.
        return super.init(inflater, container, savedInstanceState, R.layout.fragment_line_help);
    }

    /**
     * The theme loading view shown here is dismissed in onResume, or where no detail opens.
     */
    private void getSpotByTheme(Theme theme) {
        mThemeLoadingView.show();
        // Asks for only the first spot of the theme (start 0, count 1). The FLAG_GET_SPOT_BY_THEME
        // reply opens that spot's detail page directly, with no list in between.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/minor/theme", mContext, FLAG_GET_SPOT_BY_THEME);
        task.addParam("themeId", theme.getThemeId());
        task.addParam("start", 0);
        task.addParam("count", 1);
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void findView() {
        mAnimLoadingView = (AnimationLoadingView) mView.findViewById(R.id.help_line_loadingView);
        // The page loader stays up until the first layout decision reaches showLayoutToUI or any
        // HTTP reply arrives, since both dismiss it.
        mAnimLoadingView.show();
        mThemeLoadingView = (AnimationLoadingView) mView
                .findViewById(R.id.helpLineThemeLoadingView);
        // The theme loader stays hidden until a theme tap calls getSpotByTheme.
        mThemeLoadingView.dismiss();
        mView.findViewById(R.id.otw_more_nasseaeryPlace).setOnClickListener(this);
        mView.findViewById(R.id.otw_more_spencelExpencel).setOnClickListener(this);

        // Both theme rows scroll horizontally and use FullyLinearLayoutManager rather than the
        // stock manager, because they sit inside a scroll view.
        FullyLinearLayoutManager nasseryPlaceLayoutManager = 
                new FullyLinearLayoutManager(mContext);
        nasseryPlaceLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        FullyLinearLayoutManager spencelExpreseLayoutManager = 
                new FullyLinearLayoutManager(mContext);
        spencelExpreseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        otw_nasseryPlace = (RecyclerView) mView.findViewById(R.id.otw_nasseryPlace);
        otw_spencelExprese = (RecyclerView) mView.findViewById(R.id.otw_spencelExprese);
        otw_nasseryPlace.setLayoutManager(nasseryPlaceLayoutManager);
        otw_spencelExprese.setLayoutManager(spencelExpreseLayoutManager);
        otw_nasseryPlace.setHasFixedSize(true);
        otw_spencelExprese.setHasFixedSize(true);
        otwNasseryPlaceAdapter = new OtwLineHelpThemeAdapter(mContext, otwNasseryPlaceListener);
        otwSpencelExpresedapter = new OtwLineHelpThemeAdapter(mContext, otwSpencelExpenceListener);
        // The lists are bound crosswise: otw_nasseryPlace shows otwSpencelExpresedapter, which the
        // FLAG_GET_SPEMCEl_THEMES reply fills, and otw_spencelExprese shows
        // otwNasseryPlaceAdapter, which the FLAG_GET_COMMEN_THEMES reply fills. Each reply toggles
        // the container and list that actually show its adapter, so a change here must be mirrored
        // in onHttpRequestSuccess, onHttpRequestFailed and both click listeners.
        otw_nasseryPlace.setAdapter(otwSpencelExpresedapter);
        otw_spencelExprese.setAdapter(otwNasseryPlaceAdapter);
        mLayoutNasseryPlace = mView.findViewById(R.id.otw_FreeLineNasseaeryPlace);
        mLayoutSpencelExpence = mView.findViewById(R.id.otw_FreeLineSpencelExprese);

        mCityInDBLayout = (RelativeLayout) mView.findViewById(R.id.otw_db_RelativeLayout);
        // Both bodies start hidden; showLayoutToUI reveals one of them once the layout is decided.
        mCityInDBLayout.setVisibility(View.GONE);
        mCityNoDBLayout = (LinearLayout) mView.findViewById(R.id.unDbLinearLayout);
        mCityNoDBLayout.setVisibility(View.GONE);

        mTitleCityNameRelative = (RelativeLayout) mView.findViewById(R.id.otw_TitleCityRelative);
        mTitleCityNameRelative.setVisibility(View.GONE);
        mTitleCityName = (TextView) mView.findViewById(R.id.otw_TitleCityName);
        mTitleCityName.setOnClickListener(this);

        ScrollViewScrollListener scrollListener = (ScrollViewScrollListener) mView
                .findViewById(R.id.otw_db_ScrollViewScrollView);
        // Scroll events drive onScrollChanged, which fades the title bar in and out.
        scrollListener.setScrollViewListener(this);
        mTitleBg = (ImageView) mView.findViewById(R.id.otw_TitleBg);

        mView.findViewById(R.id.otw_CurrentCity).setOnClickListener(this);
        mView.findViewById(R.id.otw_CurrentLocation).setOnClickListener(this);

        mTemperature = (TextView) mView.findViewById(R.id.otw_Temperature);
        otwTempC = (TextView) mView.findViewById(R.id.otw_tempC);
        weatherTodayIcon = (ImageView) mView.findViewById(R.id.otw_weatherTodayIcon);
        weatherTromorryIcon = (ImageView) mView.findViewById(R.id.otw_weatherTomorrowIcon);
        weatherTodayTxtv = (TextView) mView.findViewById(R.id.otw_weatherToday_txtv);
        weatherTrommorryTxtv = (TextView) mView.findViewById(R.id.otw_weatherTomorrow_txtv);
        mInDBCityName = (TextView) mView.findViewById(R.id.otw_LineHelpCityName);
        mInDBEnglishCityName = (TextView) mView.findViewById(R.id.otw_LineHelpCityEnglishName);

        GridView nearbyGv = (GridView) mView.findViewById(R.id.otw_NearbyGridView);
        nearbyGv.setOnItemClickListener(this);
        OnTheWayGridViewAdapter adapter = new OnTheWayGridViewAdapter(mContext);
        nearbyGv.setAdapter(adapter);
        // The grid entries filled here are matched by position in intentToNearByActivity: position
        // 0 is scenes, 1 restaurants, 2 hotels, 3 entertainment and 4 shopping.
        adapter.setListDate();

        mView.findViewById(R.id.otw_mapModel).setOnClickListener(this);
        mView.findViewById(R.id.otw_ARModel).setOnClickListener(this);
        mView.findViewById(R.id.otw_TitleCityRelative).setOnClickListener(this);

        mMapWebView = (MapWebView) mView.findViewById(R.id.otw_MapView);

        mFreeLineTitle = mView.findViewById(R.id.otw_FreeLineTitle);
        // Hidden until a necessities or pickup reply adds items; see notifyBeforeGoodsPickUp.
        mFreeLineTitle.setVisibility(View.GONE);
        GridViewWithScroll freeLineGridView = (GridViewWithScroll) mView
                .findViewById(R.id.otw_FreeLineGridView);
        freeLineGridView.setFocusable(false);
        freeLineGridView.setOnItemClickListener(this);

        mLineHelpBeforeGoodsAdapter = new LineHelpBeforeGoodsAdapter(mContext);
        freeLineGridView.setAdapter(mLineHelpBeforeGoodsAdapter);

        mUnDBCityName = (TextView) mView.findViewById(R.id.unDB_cityName);
        mView.findViewById(R.id.unDB_changeDestination).setOnClickListener(this);

        otwNodbARModel = (LinearLayout) mView.findViewById(R.id.otw_nodb_ARModel);
        otwNodbARModel.setOnClickListener(this);
        mPositionErrorLayout = mView.findViewById(R.id.fragmentLineHelpPositionError);
        mPositionErrorLayoutText = mView.findViewById(R.id.fragmentLineHelpPositionErrorText);

        // The journey panel views are wired last, so the shared click handler already exists when
        // their listeners are set.
        findViewsOngoing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The city card, the title bar, its city name and the change-destination button all
            // open the same chooser; its result arrives in onActivityResult under
            // REQ_FOR_COUNERY_LIST.
            case R.id.otw_CurrentCity:
            case R.id.otw_TitleCityRelative:
            case R.id.otw_TitleCityName:
            case R.id.unDB_changeDestination:
                Intent intentDestination = new Intent();
                intentDestination.setClass(mContext, ChoiceOverseasDestinationActivity.class);
                startActivityForResult(intentDestination, REQ_FOR_COUNERY_LIST);
                break;
            case R.id.otw_CurrentLocation:
                btnCurrentLoactionClick();
                break;
            case R.id.otw_ARModel:
            case R.id.otw_nodb_ARModel:
                btnARModelClick();
                break;
            case R.id.otw_mapModel:
                btnMapModelClick();
                break;

            case R.id.replaceJourneyBtn:
                Intent intent = new Intent();
                intent.setClass(mContext, ChoiceJourneyActivity.class);
                // The chooser receives the currently shown city so it can list journeys for it;
                // its answer returns under REQ_CODE_REPLACE_JOURNEY.
                intent.putExtra("keyCity", mItemShowCity);
                startActivityForResult(intent, REQ_CODE_REPLACE_JOURNEY);
                break;

            case R.id.otw_Journey_Day_Left:
                // The arrows step through mRoutes and stop at both ends. For example, with three
                // routes the right arrow stops at index 2, and the left arrow at index 0.
                if (mSelectPosition > 0) {
                    mSelectPosition--;
                    showDayRouteList();
                }
                break;

            case R.id.otw_Journey_Day_Right:
                if (mSelectPosition < mRoutes.size() - 1) {
                    mSelectPosition++;
                    showDayRouteList();
                }
                break;
            case R.id.otw_more_nasseaeryPlace:
                Intent intent2MorePlace = new Intent(mContext, LineHelperMorePlaceActivityByCityId.class);
                // Both "more" screens are keyed by the shown city's id; the themes screen also
                // gets the city's position.
                intent2MorePlace.putExtra("_keyCityId", mItemShowCity.getCityId());
                startActivity(intent2MorePlace);
                break;
            case R.id.otw_more_spencelExpencel:
                Intent intent2MoreTheme = new Intent(mContext, LineHelperMoreThemesActivity.class);
                intent2MoreTheme.putExtra("_keyCityId", mItemShowCity.getCityId());
                intent2MoreTheme.putExtra("_keyPosition", mItemShowCity.getPosition());
                startActivity(intent2MoreTheme);
                break;

            default:
                break;
        }
    }

    /**
     * click current location btn
     */
    private void btnCurrentLoactionClick() {
        // Without a location fix there is no position to go to, so the tap changes nothing.
        if (locationPosition == null) {
            return;
        }
        // The flag stops update() from overriding this choice, and clearing mSelectCity drops any
        // chosen destination so that the device position drives the view.
        mIsClickBtnCurrent = true;
        mSelectCity = null;
        mPosition = locationPosition;
        boolean cityIsChina = RegionUtil.isInsideChinaByWGS84(locationPosition.getLatitude(),
                locationPosition.getLongitude());
        // In China only the address name is shown, with AR offered when isInSpecialCity accepts
        // the address city. Abroad, a city already resolved for the fix is shown at once with AR;
        // otherwise a lookup is sent, and getLocationCityResult turns
        // USER_NO_SELECT_LOCATION_FOREIGN into SHOW_WEATHER_MAP_AR.
        if (cityIsChina) {
            if (mAddress == null || mAddress.getCity() == null || !isInSpecialCity()) {
                mShowType = SHOW_ADDRESS_CITY_NAME_NOAR;
                showLayoutToUI(null);
            } else {
                mShowType = SHOW_ADDRESS_CITY_NAME_AR;
                showLayoutToUI(null);
            }
        } else {
            if (mLocationCity != null) {
                mShowType = SHOW_WEATHER_MAP_AR;
                showLayoutToUI(mLocationCity);
            } else {
                mShowType = USER_NO_SELECT_LOCATION_FOREIGN;
                getCityByPosition(locationPosition);
            }
        }
    }

    /**
     * Compares mAddress's city name with a fixed set of four city names, each accepted with and
     * without the trailing 市; for example both 上海 and 上海市 return true. Every caller checks
     * mAddress and its city for null first, because this method dereferences both.
     */
    protected boolean isInSpecialCity() {
        boolean isInSpecialCity = (mAddress.getCity().equals("北京市") || mAddress.getCity()
                .equals("北京") || mAddress.getCity().equals("西安市")
                || mAddress.getCity().equals("西安") || mAddress.getCity().equals("南京市")
                || mAddress.getCity().equals("南京") || mAddress.getCity().equals("上海市") 
                || mAddress.getCity().equals("上海"));
        return isInSpecialCity;
    }

    /**
     * click map model
     */
    private void btnMapModelClick() {
        // Does nothing until a city or address view has set mPosition; otherwise it opens the map
        // screen with the shown city and the centre point.
        if (mPosition != null) {
            Intent intentMap = new Intent(mContext, LineHelpMapsActivity.class);
            intentMap.putExtra("_keyCity", mItemShowCity);
            intentMap.putExtra("_keyPosition", mPosition);
            startActivity(intentMap);
        }
    }

    /**
     * btn AR model
     */
    private void btnARModelClick() {
        // The NOAR display modes only show an explanatory dialog. Every other value of mShowType,
        // including the *_AR modes, opens ARActivity with mPosition under "PositionObj". For
        // example, a chosen city that does not match the device's location city leaves
        // SHOW_WEATHER_MAP_NOAR, so tapping AR only shows the dialog.
        if (mShowType == SHOW_WEATHER_MAP_NOAR || mShowType == SHOW_ADDRESS_CITY_NAME_NOAR) {
            showDialog(getResources().getString(R.string.dialog_line_help_fragment));
        } else {
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            intent.setClass(mContext, ARActivity.class);
            bd.putSerializable("PositionObj", mPosition);
            intent.putExtras(bd);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The nearby-category grid and the necessities/pickup grid share this handler and are told
        // apart by the parent view id.
        switch (parent.getId()) {
            case R.id.otw_NearbyGridView:
                intentToNearByActivity(position);
                break;

            case R.id.otw_FreeLineGridView:
                // The position is checked against the list because the adapter's contents and
                // mBeforeGoodsPickUps are updated in separate steps.
                if (mBeforeGoodsPickUps != null && position >= 0 && position < mBeforeGoodsPickUps.size()) {
                    BeforeGoodsPickUpWrapper beforeGoodsPickUpWrapper = mBeforeGoodsPickUps.get(position);
                    int type = beforeGoodsPickUpWrapper.getType();
                    // Each wrapper holds either a necessity or a pickup service; its type decides
                    // which screen opens, and any other type does nothing.
                    if (type == BeforeGoodsPickUpWrapper.type_before_goods) {
                        Necessary necessary = beforeGoodsPickUpWrapper.getNecessary();
                        intentBookingTicketActivity(necessary);
                    } else if (type == BeforeGoodsPickUpWrapper.type_pick_up) {
                        PickupService pickupService = beforeGoodsPickUpWrapper.getPickupService();
                        intentPickUpServices(pickupService);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the discount screen for the pickup station with the air entry type. Nothing happens
     * when the service has no station or the station's poiId is negative.
     */
    private void intentPickUpServices(PickupService pickupService) {
        Spot station = pickupService.getStation();
        if (station != null && station.getPoiId() >= 0) {
            Intent intent = new Intent();
            intent.setClass(mContext, ScenicSpotDiscountActivity.class);
            intent.putExtra("key_poiId", station.getPoiId());
            intent.putExtra("key_inType", ScenicSpotDiscountActivity.KEY_IN_TYPE_AIR);
            startActivity(intent);
        }
    }

    /**
     * Chooses a label and a statistics event from the necessity's category. An unknown category
     * still opens the booking page, but with an empty label and no report. For example, a WIFI
     * item sends FN_VIEW_WIFI and passes "正在跳转到  wifi" as bookingType along with the item's link.
     */
    private void intentBookingTicketActivity(Necessary necessary) {
        String link = necessary.getLink();
        int category = necessary.getCategory();
        String bookingType = "";
        switch (category) {
            case MainItem.ITEM_TYPE_INSURANCE:
                bookingType = "正在跳转到  insurance";
                StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_INSURANCE, mContext);
                break;
            case MainItem.ITEM_TYPE_PHONE_CARD:
                bookingType = "正在跳转到  phoneCard";
                StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_PHONECARD, mContext);
                break;
            case MainItem.ITEM_TYPE_VISA:
                bookingType = "正在跳转到  visa";
                StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_VISA, mContext);
                break;
            case MainItem.ITEM_TYPE_WIFI:
                bookingType = "正在跳转到  wifi";
                StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_WIFI, mContext);
                break;

            default:
                break;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, BookingTicketActivity.class);
        intent.putExtra("key_necessary", necessary);
        intent.putExtra("key_url", link);
        intent.putExtra("bookingType", bookingType);
        mContext.startActivity(intent);
    }

    /**
     * Turns the grid position into a category, with positions outside 0–4 falling back to scenes.
     * It then opens the nearby-POI screen around mPosition for the shown city.
     */
    private void intentToNearByActivity(int position) {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        switch (position) {
            case 0:
                bd.putInt("categoryType", Category.TYPE_SCENE);
                break;
            case 1:
                bd.putInt("categoryType", Category.TYPE_RESTAURANT);
                break;
            case 2:
                bd.putInt("categoryType", Category.TYPE_HOTEL);
                break;
            case 3:
                bd.putInt("categoryType", Category.TYPE_ENTERTAINMENT);
                break;
            case 4:
                bd.putInt("categoryType", Category.TYPE_SHOPPING);
                break;
            default:
                bd.putInt("categoryType", Category.TYPE_SCENE);
                break;
        }
        bd.putSerializable("PositionObj", mPosition);
        bd.putSerializable("keyCity", mItemShowCity);
        intent.putExtras(bd);
        intent.setClass(mContext, LineHelpNearByPoisActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Asks the server which city contains the position. A reply under LOCATIONPOSITION sets
     * mLocationCity and continues in getLocationCityResult; a failure continues in
     * getLocationResultFail. Both read mShowType to know which pending case they are resolving.
     */
    private void getCityByPosition(Position position) {
        LogUtils.Debug("LineHelp", "send getCityByPosition");
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/city/city/position", mContext,
                LOCATIONPOSITION);
        task.setOnTaskFinishListener(this);
        task.addParam("longitude", position.getLongitude());
        task.addParam("latitude", position.getLatitude());
        task.execute();
    }

    /**
     * Requests a forecast of two days (dayCount 2). The WEATHER branch of onHttpRequestSuccess
     * uses entry 0 for today and entry 1 for tomorrow, and a null position sends nothing.
     */
    private void getCityWeatherDetails(Position position) {
        LogUtils.Debug("LineHelp", "send Weather 1");
        if (position != null) {
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this,
                    "/weather/weathers/forecast", mContext, WEATHER);
            task.setOnTaskFinishListener(this);
            task.addParam("latitude", position.getLatitude());
            task.addParam("longitude", position.getLongitude());
            task.addParam("dayCount", 2);
            task.execute();
        }
    }

    /**
     * Requests current conditions for the position. The TODAY_WEATHER branch shows the temperature
     * truncated to an int, so 23.8 is shown as 23.
     */
    private void getCityTodayWeather(Position position) {
        LogUtils.Debug("LineHelp", "send Weather Today");
        if (position != null) {
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this,
                    "/weather/weather", mContext, TODAY_WEATHER);
            task.setOnTaskFinishListener(this);
            task.addParam("latitude", position.getLatitude());
            task.addParam("longitude", position.getLongitude());
            task.execute();
        }
    }

    /**
     * Sends the city id as a one-element JSON array with category -1. The reply appends to
     * mBeforeGoodsPickUps, and no request is sent when city is null.
     */
    private void getBeforeGoodsUrl(City city) {
        LogUtils.Debug("LineHelp", "getBeforeGoodsUrl");
        if (city != null) {
            long cityId = city.getCityId();
            long[] cityIds = {cityId};
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/necessary/necessaries/cities",
                    mContext, BEGOREGOODS_URL);
            task.setOnTaskFinishListener(this);
            task.addParam("cityIds", JsonUtils.bean2json(cityIds));
            task.addParam("category", -1);
            task.execute();
        }
    }

    /**
     * Requests the city's pickup services from start 0 with count -1. The reply appends to the
     * same list as the necessities, so the two replies may arrive in either order.
     */
    private void getPickUpServiceList(City city) {
        LogUtils.Debug("LineHelp", "getPickUpServiceList");
        if (city == null && city.getCityId() < 0) return;
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/pickup/pickups/city",
                mContext, PICKUP_SERVICE_LIST);
        task.setOnTaskFinishListener(this);
        task.addParam("cityId", city.getCityId());
        task.addParam("start", 0);
        task.addParam("count", -1);
        task.execute();
    }

    /**
     * The dialog is stored in a field so that onOK and onCancel, which this fragment receives as
     * its listener, can dismiss it.
     */
    private void showDialog(String detaile) {
        dialog = new NTDialog(mContext, getResources().getString(R.string.dialog_journey_save_known));
        dialog.setAlertDialogListener(this);
        dialog.show(detaile);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the theme loader that getSpotByTheme left up while the spot detail screen was
        // open.
        mThemeLoadingView.dismiss();
        // Location observing follows the visible lifetime: onResume subscribes and resumes the
        // location helper, and onPause unsubscribes and pauses it, so update() only runs while the
        // fragment is resumed.
        UPLocationUtils.getInstance().addObserver(this);
        UPLocationUtils.getInstance().setRequestLocationInfo(true);
        UPLocationUtils.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        UPLocationUtils.getInstance().deleteObserver(this);
        UPLocationUtils.getInstance().setRequestLocationInfo(false);
        UPLocationUtils.getInstance().pause();
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.Debug("LineHelp", "update()");
        // A non-null payload is a map carrying the raw location under
        // "AMapException_getErrorCode", the position under "position" and an optional address
        // under "address". A null payload is treated as a failed fix and shows the error view.
        if (observable instanceof UPLocationUtils) {
            if (data != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) data;
                if (map != null) {
                    mLocation = (AMapLocation) map.get("AMapException_getErrorCode");
                    locationPosition = (Position) map.get("position");
                    Address address = (Address) map.get("address");
                    if (address != null) {
                        mAddress = address;
                    } else {
                        mAddress = UPLocationUtils.getInstance().getAddress(0);
                    }
                    // The layout is re-decided only while nothing has fixed the view yet: no
                    // current-location tap, no chosen city and no resolved location city. For
                    // example, after a foreign lookup sets mLocationCity, later fixes only refresh
                    // locationPosition and mAddress.
                    if (!mIsClickBtnCurrent && mSelectCity == null && mLocationCity == null) {
                        determinedShowLayoutIs();
                    }
                }
            } else {
                mShowType = SHOW_USER_NO_SELECT_LOCATION_FAILED;
                showLayoutToUI(null);
            }
        }
    }

    /**
     * Maps the fix and the user's choices to a case. A failed fix with no chosen city shows the
     * error; a failed fix with a chosen city shows that city. With a good fix and a chosen city,
     * China gives USER_SELECT_CITY_IS_ALL and abroad gives USER_SELECT_LOCATION_FOREIGN. With no
     * chosen city, abroad gives USER_NO_SELECT_LOCATION_FOREIGN. In China it gives the journey
     * case if a saved journey exists, and otherwise the address view. The address cases return
     * early; every other case continues in showLayoutCity.
     */
    private void determinedShowLayoutIs() {
        LogUtils.Debug("LineHelp", "determinedShowLayoutIs()");
        // A location whose AMap error code is not 0 counts as a failed fix, exactly like a missing
        // one.
        if (mLocation == null || mLocation.getAMapException().getErrorCode() != 0) {
            if (mSelectCity == null) {
                mShowType = SHOW_USER_NO_SELECT_LOCATION_FAILED;
                showLayoutToUI(null);
                return;
            } else {
                mShowType = USER_SELECT_CITY_IS_ALL;
            }
        } else {
            boolean cityIsChina = RegionUtil.isInsideChinaByWGS84(locationPosition.getLatitude(), locationPosition.getLongitude());
            if (mSelectCity != null) {
                if (cityIsChina) {
                    mShowType = USER_SELECT_CITY_IS_ALL;
                } else {
                    mShowType = USER_SELECT_LOCATION_FOREIGN;
                }
            } else {
                if (cityIsChina) {
                    mUserJourneyCity = DBUserJourneyUtils.getInstance()
                            .getFirstUserJourney();
                    if (mUserJourneyCity == null) {
                        if (mAddress == null || mAddress.getCity() == null || !isInSpecialCity()) {
                            mShowType = SHOW_ADDRESS_CITY_NAME_NOAR;
                        } else {
                            mShowType = SHOW_ADDRESS_CITY_NAME_AR;
                        }
                        showLayoutToUI(null);
                        return;
                    } else {
                        mShowType = USER_NO_SELECT_LOCATION_CHINA_HAVE_USER_JOURNEY;
                    }
                } else {
                    mShowType = USER_NO_SELECT_LOCATION_FOREIGN;
                }
            }
        }
        showLayoutCity();
    }

    /**
     * The two foreign cases both ask the server for the device's city. The journey case asks only
     * when the journey city has a position but no English name; otherwise the journey city is
     * shown as it is. A chosen city inside China is shown directly, without AR.
     */
    private void showLayoutCity() {
        LogUtils.Debug("LineHelp", "showLayoutCity() " + mShowType);
        switch (mShowType) {
            case USER_NO_SELECT_LOCATION_FOREIGN:
                getCityByPosition(locationPosition);
                break;

            case USER_SELECT_LOCATION_FOREIGN:
                getCityByPosition(locationPosition);
                break;

            case USER_NO_SELECT_LOCATION_CHINA_HAVE_USER_JOURNEY:
                Position position = mUserJourneyCity.getPosition();
                if (position != null) {
                    if (TextUtils.isEmpty(mUserJourneyCity.getEnglishName())) {
                        getCityByPosition(position);
                    } else {
                        mShowType = SHOW_WEATHER_MAP_NOAR;
                        showLayoutToUI(mUserJourneyCity);
                    }
                } else {
                    mShowType = SHOW_WEATHER_MAP_NOAR;
                    showLayoutToUI(mUserJourneyCity);
                }
                break;

            case USER_SELECT_CITY_IS_ALL:
                mShowType = SHOW_WEATHER_MAP_NOAR;
                showLayoutToUI(mSelectCity);
                break;

            default:
                break;
        }
    }

    /**
     * Every path that settles the view goes through here, so the page loader is dismissed first.
     * Unknown values, including the initial -1, fall through to the location-failed view.
     */
    private void showLayoutToUI(City city) {
        LogUtils.Debug("LineHelp", "showLayoutToUI() " + mShowType);
        mAnimLoadingView.dismiss();

        switch (mShowType) {
            case SHOW_WEATHER_MAP_NOAR:
                setCityData(city);
                break;

            case SHOW_WEATHER_MAP_AR:
                setCityData(city);
                break;

            case SHOW_USER_NO_SELECT_LOCATION_FAILED:
                hintLocationFailed();
                break;

            case SHOW_ADDRESS_CITY_NAME_NOAR:
                otwNodbARModel.setVisibility(View.INVISIBLE);
                setAddressData();
                break;

            case SHOW_ADDRESS_CITY_NAME_AR:
                otwNodbARModel.setVisibility(View.VISIBLE);
                setAddressData();
                break;

            default:
                hintLocationFailed();
                break;
        }
    }

    /**
     * A null city hides both bodies. A city with the same id as mItemShowCity changes nothing, so
     * repeated updates do not refetch. A new city clears the shared necessities list, fills the
     * header, and then starts the map, weather, necessities, pickup, theme and journey requests
     * for it. All these requests share mPosition, which must be set before they start.
     */
    private void setCityData(City city) {
        if (city == null) {
            mCityInDBLayout.setVisibility(View.GONE);
            mCityNoDBLayout.setVisibility(View.GONE);
        } else if (mItemShowCity == null || city.getCityId() != mItemShowCity.getCityId()) {
            mBeforeGoodsPickUps.clear();
            notifyBeforeGoodsPickUp();

            mCityInDBLayout.setVisibility(View.VISIBLE);
            mCityNoDBLayout.setVisibility(View.GONE);
            mItemShowCity = city;
            // Only SHOW_WEATHER_MAP_AR centres on the device fix, because the user is standing in
            // that city; every other mode centres on the city's stored position.
            if (mShowType == SHOW_WEATHER_MAP_AR) {
                mPosition = locationPosition;
            } else {
                mPosition = city.getPosition();
            }
            if (city.getCoverUrl() != null) {
                ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(city.getCoverUrl()), mTitleBg);
            }
            if (!TextUtils.isEmpty(city.getCityName())) {
                mInDBCityName.setVisibility(View.VISIBLE);
                mTitleCityName.setVisibility(View.VISIBLE);
                mInDBCityName.setText(city.getCityName());
                mTitleCityName.setText(city.getCityName());
            } else {
                mInDBCityName.setVisibility(View.INVISIBLE);
                mTitleCityName.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(city.getEnglishName())) {
                mInDBEnglishCityName.setVisibility(View.VISIBLE);
                mInDBEnglishCityName.setText(city.getEnglishName());
            } else {
                mInDBEnglishCityName.setVisibility(View.INVISIBLE);
            }

            mMapWebView.initMap(mPosition);
            mMapWebView.loadCenterMap(mPosition);
            getMapSpots(mPosition);
            getCityTodayWeather(mPosition);
            getCityWeatherDetails(mPosition);
            getBeforeGoodsUrl(city);
            getPickUpServiceList(city);
            getCityTheme(city);
            
            // The journey lookup runs off the main thread and answers through mHandler, so the
            // journey panel may update after the other requests have started.
            getContainsCityJourney(city);
        }
    }

    /**
     * Sends both theme requests for the city; they finish independently, and each reply toggles
     * only its own row.
     */
    private void getCityTheme(City city) {
        getSpencelThemes(city);
        getCommenThemes(city);
    }

    private void getCommenThemes(City city) {
        // Requests up to 10 themes of type 1000 from the start. The reply fills
        // otwNasseryPlaceAdapter, which is shown in the otw_spencelExprese row.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/theme/themes/city", mContext, FLAG_GET_COMMEN_THEMES);
        task.addParam("cityId", city.getCityId());
        task.addParam("type", 1000);
        task.addParam("start", 0);
        task.addParam("count", 10);
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    private void getSpencelThemes(City city) {
        // Requests up to 10 themes of type 1001 from the start. The reply fills
        // otwSpencelExpresedapter, which is shown in the otw_nasseryPlace row.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/theme/themes/city", mContext, FLAG_GET_SPEMCEl_THEMES);
        task.addParam("cityId", city.getCityId());
        task.addParam("type", 1001);
        task.addParam("start", 0);
        task.addParam("count", 10);
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    private void getMapSpots(Position position) {
        // A new loader is made for each request and reports back to the three onRequestSpot
        // callbacks below; every callback re-centres the map on mPosition.
        new LineHelpMapLoader(mContext, this).requestSpots(position, 200.0, 50);
    }

    @Override
    public void onRequestSpotStart() {
        mMapWebView.loadCenterMap(mPosition);
    }

    @Override
    public void onRequestSpotSuccess(List<Spot> spots) {
        LogUtils.Debug("LineHelp", "onRequestSpotSuccess");
        // Draws the returned spots relative to mPosition, then re-centres the map on it.
        mMapWebView.drawRoute(spots, mPosition);
        mMapWebView.loadCenterMap(mPosition);
    }

    @Override
    public void onRequestSpotFailed() {
        LogUtils.Debug("LineHelp", "onRequestSpotFailed");
        mMapWebView.loadCenterMap(mPosition);
    }

    /**
     * Shows the address-only body centred on the device fix. The name falls back from city to
     * state to country. For example, an address with no city but a state shows the state name.
     * With no address at all, the error text replaces the name.
     */
    private void setAddressData() {
        mCityInDBLayout.setVisibility(View.GONE);
        mCityNoDBLayout.setVisibility(View.VISIBLE);
        mPosition = locationPosition;
        if (mAddress != null) {
            mPositionErrorLayout.setVisibility(View.VISIBLE);
            mPositionErrorLayoutText.setVisibility(View.INVISIBLE);
            String tempCity = mAddress.getCity();
            if (tempCity != null) {
                mUnDBCityName.setText(tempCity);
            } else {
                if (mAddress.getState() != null) {
                    mUnDBCityName.setText(mAddress.getState());
                } else {
                    mUnDBCityName.setText(mAddress.getCountry());
                }
            }
        } else {
            mPositionErrorLayout.setVisibility(View.INVISIBLE);
            mPositionErrorLayoutText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the address-only body with the error text and no place name; no map or city requests
     * are sent from this view.
     */
    private void hintLocationFailed() {
        mCityInDBLayout.setVisibility(View.GONE);
        mCityNoDBLayout.setVisibility(View.VISIBLE);
        mPositionErrorLayout.setVisibility(View.INVISIBLE);
        mPositionErrorLayoutText.setVisibility(View.VISIBLE);
    }
    
    /**
     * Reads the local journey store on a new thread, then posts to mHandler: what 1 carries the
     * matching journey summary, and what 0 hides the whole journey panel.
     */
    private void getContainsCityJourney(final City city) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                DBUserJourneyUtils dbUserJourneyUtils = DBUserJourneyUtils.getInstance();
                boolean hasJourney = dbUserJourneyUtils.getContainsCityIsHasJourney(city);
                Message message = Message.obtain();
                if (hasJourney) {
                    Journey journeySummary = dbUserJourneyUtils.getContainsCityJourney(city);
                    message.what = 1;
                    message.obj = journeySummary;
                    mHandler.sendMessage(message);
                } else {
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        };
        thread.start();
    }
    
    /**
     * 包含城市的行程
     * @param journeySummary 
     */
    protected void findViewsJourneyOngoing(Journey journeySummary) {
        mReplaceJourneyLinear.setVisibility(View.VISIBLE);
        mJourneyOngoingLinear.setVisibility(View.VISIBLE);
        if (journeySummary != null) {
            mJourneyOngoing.setText(R.string._journey);
            mJourneyName.setText(journeySummary.getJourneyName());
            mJourneyLinear.setVisibility(View.GONE);
            setJourneyDepTime(journeySummary);
            DBUserJourneyUtils dbUserJourneyUtils = DBUserJourneyUtils.getInstance();
            Journey journeyByUUID = dbUserJourneyUtils.getJourneyByUUID(journeySummary.getUuId());
            if (journeyByUUID == null) {
                long journeyId = journeySummary.getJourneyId();
                if (journeyId > 0) {
                    TripManager tripManager = new TripManager();
                    tripManager.loadJourneyDetail(this, mContext, journeyId, "/journey/journey/account");
                }
            } else {
                showSwitchJourneyDay(journeyByUUID);
            }
        } else {
            mJourneyOngoing.setText(R.string._journey);
            mJourneyName.setText(R.string.no_ongoing_journey);
            mJourneyDepTime.setVisibility(View.VISIBLE);
            mJourneyDepTime.setText("切换行程看看");
            mJourneyLinear.setVisibility(View.GONE);
        }
    }
    
    /**
     * Every journey view starts hidden, and the journey handlers reveal them. The day list adapter
     * is built with locationPosition as it stands at this call; later fixes are not passed to it
     * here.
     */
    protected void findViewsOngoing() {
        mJourneyOngoingLinear = mView.findViewById(R.id.otw_JourneyOngoingLinear);
        mJourneyOngoingLinear.setVisibility(View.GONE);

        mReplaceJourneyLinear = mView.findViewById(R.id.otw_replaceJourneyLinear);
        mReplaceJourneyLinear.setVisibility(View.GONE);
        mView.findViewById(R.id.replaceJourneyBtn).setOnClickListener(this);

        mJourneyOngoing = (TextView) mView.findViewById(R.id.otw_Journey_ongoing);
        mJourneyName = (TextView) mView.findViewById(R.id.otw_JourneyName);
        mJourneyDepTime = (TextView) mView.findViewById(R.id.otw_JourneyDepTime);

        mJourneyLinear = mView.findViewById(R.id.otw_Journey_Linear);
        mJourneyLinear.setVisibility(View.GONE);

        mJourneyLeftBtn = mView.findViewById(R.id.otw_Journey_Day_Left);
        mJourneyLeftBtn.setOnClickListener(this);
        mJourneyRightBtn = mView.findViewById(R.id.otw_Journey_Day_Right);
        mJourneyRightBtn.setOnClickListener(this);

        mShowJourneyDayCity = (TextView) mView.findViewById(R.id.otw_Journey_City);
        mShowJourneyDay = (TextView) mView.findViewById(R.id.otw_Journey_Day);
        ListViewNoScroll dayListView = (ListViewNoScroll) mView.findViewById(R.id.otw_Journey_Day_ListView);
        dayListView.setFocusable(false);

        addJourneyDayListFooderView(dayListView);
        
        mJourneyDayAdapter = new LineHelpJourneyAdapter(mContext, locationPosition);
        dayListView.setAdapter(mJourneyDayAdapter);
    }

    /**
     * Position 0 is tested first, then the last index. With five routes, index 0 hides the left
     * arrow, index 4 hides the right arrow, and indexes 1–3 show both.
     */
    private void setLeftRightBtnVisible() {
        if (mSelectPosition == 0) {
            mJourneyLeftBtn.setVisibility(View.INVISIBLE);
            mJourneyRightBtn.setVisibility(View.VISIBLE);
        } else if (mRoutes.size() - 1 == mSelectPosition) {
            mJourneyLeftBtn.setVisibility(View.VISIBLE);
            mJourneyRightBtn.setVisibility(View.INVISIBLE);
        } else {
            mJourneyLeftBtn.setVisibility(View.VISIBLE);
            mJourneyRightBtn.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Builds the summary line from the departure date as yyyy.MM.dd, two spaces, then the day and
     * night counts, and skips each part that is not positive. For example, no departure date with
     * dayCount 5 and nightCount 4 gives "5天4晚". If nothing is left, the view is hidden.
     */
    protected void setJourneyDepTime(Journey journeySummary) {
        long departureDateTime = journeySummary.getDepartureDateTime();
        String timeFormat = "";
        if (departureDateTime > 0) {
            timeFormat = timeFormat + TimesUtils.getTimeFormat(departureDateTime, "yyyy.MM.dd");
        }
        int dayCount = journeySummary.getDayCount();
        int nightCount = journeySummary.getNightCount();
        if (!TextUtils.isEmpty(timeFormat)) {
            timeFormat = timeFormat + "  ";
        }
        if (dayCount > 0) {
            timeFormat = timeFormat + dayCount;
            timeFormat = timeFormat + "天";
        }
        if (nightCount > 0) {
            timeFormat = timeFormat + nightCount;
            timeFormat = timeFormat + "晚";
        }
        if (!TextUtils.isEmpty(timeFormat)) {
            mJourneyDepTime.setVisibility(View.VISIBLE);
            mJourneyDepTime.setText(timeFormat);
        } else {
            mJourneyDepTime.setVisibility(View.GONE);
        }
    }
    
    /**
     * Stores the journey and its routes, and opens the panel on day 0. If the journey is ongoing
     * it opens on today instead. The end time adds dayCount days of 86,400,000 ms each, so a 3-day
     * trip ends 259,200,000 ms after departure. A journey without routes leaves the day panel
     * hidden.
     */
    protected void showSwitchJourneyDay(Journey journey) {
        if (journey != null) {
            mJourney = journey;
            mRoutes = journey.getRoutes();
            if (mRoutes != null) {
                mJourneyLinear.setVisibility(View.VISIBLE);
                mHowDay = -1;
                mSelectPosition = 0;
                long depTime = journey.getDepartureDateTime();
                long endTime = depTime + journey.getDayCount() * 86400000L;
                if (LineHelpUtils.judgeJourneyIsOngoing(depTime, endTime)) {
                    mHowDay = LineHelpUtils.todayInJourneyHowDay(depTime);
                    if (mHowDay >= 0) {
                        mJourneyOngoing.setText(R.string.journey_loading);
                        mSelectPosition = mHowDay;
                    }
                }
                showDayRouteList();
            }
        }
    }
    
    /**
     * 添加所有按钮进入显示全部行程
     * @param dayListView 
     */
    protected void addJourneyDayListFooderView(ListViewNoScroll dayListView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.line_help_listview_fooder, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, JourneyAllActivity.class);
                Bundle bundle = new Bundle();
                JourneyAllActivity.mJourney = mJourney;
                intent.putExtra("in_type", JourneyAllActivity.TYPE_LINE_HELP);
                intent.putExtra("journey_select_group", mSelectPosition);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        dayListView.addFooterView(view);
    }
    
    /**
     * Out-of-range indexes are ignored. A valid index updates the arrows, the city line, the day
     * label and the route list. For example, index 2 while mHowDay is 2 shows "Day3(今日)".
     */
    protected void showDayRouteList() {
        if (mSelectPosition >= 0 && mSelectPosition <= mRoutes.size() - 1) {
            setLeftRightBtnVisible();
            mShowJourneyDayCity.setText(LineHelpUtils.getDayCityString(mJourney, mSelectPosition));
            if (mSelectPosition == mHowDay) {
                mShowJourneyDay.setText("Day" + (mSelectPosition + 1) + "(今日)");
            } else {
                mShowJourneyDay.setText("Day" + (mSelectPosition + 1));
            }
            mJourneyDayAdapter.setDataRoute(mRoutes.get(mSelectPosition));
        }
    }
    
    /**
     * A fetched journey is shown first and then saved through updateJourneySyncInfo, so the next
     * findViewsJourneyOngoing can find it locally by UUID.
     */
    @Override
    public void onJourneyDetailSuccess(Journey journey, int code) {
        showSwitchJourneyDay(journey);
        if (journey != null) {
            DBUserJourneyUtils.getInstance().updateJourneySyncInfo(journey);
        }
    }
    
    @Override
    public void onJourneyDetailFailed(int code) {
        LogUtils.Debug(TAG, "line help journey failed");
    }

    /**
     * Pushes the current list to the adapter and shows the header only when there are items; a
     * null or empty list hides it.
     */
    protected void notifyBeforeGoodsPickUp() {
        mLineHelpBeforeGoodsAdapter.setBeforeGoods(mBeforeGoodsPickUps);
        if (mBeforeGoodsPickUps != null && mBeforeGoodsPickUps.size() > 0) {
            mFreeLineTitle.setVisibility(View.VISIBLE);
        } else {
            mFreeLineTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Every reply dismisses the page loader, then branches on the request flag; a reply whose flag
     * matches no branch is ignored.
     */
    @Override
    public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
        mAnimLoadingView.dismiss();
        String msg = (String) message;
        // A non-empty reply becomes mLocationCity and resolves the pending case; an empty reply
        // leaves that case unresolved.
        if (LOCATIONPOSITION == (Integer) flag) {
            if (!TextUtils.isEmpty(msg)) {
                mLocationCity = JsonUtils.json2bean(msg, City.class);
                getLocationCityResult(mLocationCity);
            }
        } else if (WEATHER == (Integer) flag) {
            if (!TextUtils.isEmpty(msg)) {
                Forecast openWeather = JsonUtils.json2bean(msg, Forecast.class);
                List<ForecastVerbose> verboseslist = openWeather.getVerboses();

                // The first forecast entry fills the today icon and label. The tomorrow views are
                // shown only when a second entry exists, so a one-day reply leaves them as they
                // were.
                if (verboseslist != null && verboseslist.size() > 0) {
                    ImageLoader.getInstance().displayImage(
                            FileUtils.getFullUrl(verboseslist.get(0).getIcon()),
                            weatherTodayIcon, FreeTripApp.getInstance().getWeatherDisplayer());

                    weatherTodayTxtv.setText("今天");
                    weatherTodayTxtv.setVisibility(View.VISIBLE);
                    weatherTodayIcon.setVisibility(View.VISIBLE);
                    if (verboseslist.size() > 1) {

                        weatherTrommorryTxtv.setText("明天");
                        ImageLoader.getInstance().displayImage(
                                FileUtils.getFullUrl(verboseslist.get(1).getIcon()),
                                weatherTromorryIcon,
                                FreeTripApp.getInstance().getWeatherDisplayer());

                        weatherTromorryIcon.setVisibility(View.VISIBLE);
                        weatherTrommorryTxtv.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (TODAY_WEATHER == (Integer) flag) {
            if (!TextUtils.isEmpty(msg)) {
                // Replies of two characters or fewer are skipped before parsing, and the
                // temperature views stay as they were.
                if (msg.length() > 2) {
                    Weather todayWeather = JsonUtils.json2bean(msg, Weather.class);
                    if (todayWeather != null) {
                        mTemperature.setText(String.valueOf((int) todayWeather.getTmp()));
                        mTemperature.setVisibility(View.VISIBLE);
                        otwTempC.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (BEGOREGOODS_URL == (Integer) flag) {
            // Necessity replies append to the shared list; an empty or unparsable reply leaves
            // whatever the pickup reply has added.
            Necessary[] necessary = JsonUtils.json2bean(msg, Necessary[].class);
            if (necessary != null && necessary.length > 0) {
                mBeforeGoodsPickUps.addAll(BeforeGoodsPickUpWrapper.coverBeforeGoods(necessary));
                notifyBeforeGoodsPickUp();
            }
        } else if (PICKUP_SERVICE_LIST == (Integer) flag) {
            if (!TextUtils.isEmpty(msg)) {
                PickupService[] pickUps = JsonUtils.json2bean(msg, PickupService[].class);
                if (pickUps != null && pickUps.length > 0) {
                    mBeforeGoodsPickUps.addAll(BeforeGoodsPickUpWrapper.coverPickUp(pickUps));
                    notifyBeforeGoodsPickUp();
                }
            }
        } else if ((Integer) flag == FLAG_GET_COMMEN_THEMES) {
            // Each theme reply shows its row only when it holds at least one theme; an empty or
            // missing reply hides the container and the list.
            if (!TextUtils.isEmpty(msg)) {
                Theme[] themes = JsonUtils.json2bean(msg, Theme[].class);
                if (themes != null && themes.length > 0) {
                    mLayoutSpencelExpence.setVisibility(View.VISIBLE);
                    otw_spencelExprese.setVisibility(View.VISIBLE);
                    otwNasseryPlaceAdapter.setDatas(JsonUtils.arr2List(themes));
                } else {
                    mLayoutSpencelExpence.setVisibility(View.GONE);
                    otw_spencelExprese.setVisibility(View.GONE);
                }
            } else {
                mLayoutSpencelExpence.setVisibility(View.GONE);
                otw_spencelExprese.setVisibility(View.GONE);
            }
        } else if ((Integer) flag == FLAG_GET_SPEMCEl_THEMES) {
            if (!TextUtils.isEmpty(msg)) {
                Theme[] themes = JsonUtils.json2bean(msg, Theme[].class);
                if (themes != null && themes.length > 0) {
                    mLayoutNasseryPlace.setVisibility(View.VISIBLE);
                    otw_nasseryPlace.setVisibility(View.VISIBLE);
                    otwSpencelExpresedapter.setDatas(JsonUtils.arr2List(themes));
                } else {
                    mLayoutNasseryPlace.setVisibility(View.GONE);
                    otw_nasseryPlace.setVisibility(View.GONE);
                }
            } else {
                mLayoutNasseryPlace.setVisibility(View.GONE);
                otw_nasseryPlace.setVisibility(View.GONE);
            }
        } else if ((Integer) flag == FLAG_GET_SPOT_BY_THEME) {
            // Opens the first returned spot's detail page, marked with comeFromPois 2 and booking
            // enabled; the theme loader is left up until onResume dismisses it. An empty reply
            // dismisses the loader and shows a retry toast.
            if (!TextUtils.isEmpty(msg)) {
                Spot[] spots = JsonUtils.json2bean(msg, Spot[].class);
                if (spots != null && spots.length > 0) {
                    Spot spot = spots[0];
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    bd.putSerializable("poiObj", spot);
                    intent.putExtras(bd);
                    intent.putExtra("comeFromPois", 2);
                    intent.putExtra("isCanBooking", true);
                    intent.setClass(mContext, PoiDetailActivityForLineHelp.class);
                    startActivity(intent);
                } else {
                    mThemeLoadingView.dismiss();
                    ToastUtils.toastDetails(mContext, "获取失败，点击重试");
                }
            } else {
                mThemeLoadingView.dismiss();
                ToastUtils.toastDetails(mContext, "获取失败，点击重试");
            }
        }
    }

    /**
     * Resolves a pending case with the server's city for a position. A chosen foreign city gets AR
     * only when it has the same id as the device's city. An unchosen foreign location always gets
     * AR. The journey case shows the looked-up city without AR. A null city goes to the failure
     * fallbacks, and any other case is ignored.
     */
    private void getLocationCityResult(City locationCity) {
        if (locationCity != null) {
            switch (mShowType) {
                case USER_SELECT_LOCATION_FOREIGN:
                    if (locationCity.getCityId() == mSelectCity.getCityId()) {
                        mShowType = SHOW_WEATHER_MAP_AR;
                        showLayoutToUI(locationCity);
                    } else {
                        mShowType = SHOW_WEATHER_MAP_NOAR;
                        showLayoutToUI(mSelectCity);
                    }

                    break;

                case USER_NO_SELECT_LOCATION_FOREIGN:
                    mShowType = SHOW_WEATHER_MAP_AR;
                    showLayoutToUI(locationCity);
                    break;

                case USER_NO_SELECT_LOCATION_CHINA_HAVE_USER_JOURNEY:
                    mShowType = SHOW_WEATHER_MAP_NOAR;
                    showLayoutToUI(locationCity);
                    break;

                default:
                    break;
            }
        } else {
            getLocationResultFail();
        }
    }

    /**
     * Fallbacks when the city lookup fails or returns nothing. A chosen city is still shown,
     * without AR. An unchosen foreign location drops to the address view without AR. The journey
     * case drops to the address view, with AR only for the cities isInSpecialCity accepts.
     */
    private void getLocationResultFail() {
        switch (mShowType) {
            case USER_SELECT_LOCATION_FOREIGN:
                mShowType = SHOW_WEATHER_MAP_NOAR;
                showLayoutToUI(mSelectCity);
                break;

            case USER_NO_SELECT_LOCATION_FOREIGN:
                mShowType = SHOW_ADDRESS_CITY_NAME_NOAR;
                showLayoutToUI(null);
                break;

            case USER_NO_SELECT_LOCATION_CHINA_HAVE_USER_JOURNEY:
                if (mAddress == null || mAddress.getCity() == null || !isInSpecialCity()) {
                    mShowType = SHOW_ADDRESS_CITY_NAME_NOAR;
                } else {
                    mShowType = SHOW_ADDRESS_CITY_NAME_AR;
                }
                showLayoutToUI(null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
        // Failures dismiss the page loader. A failed city lookup goes to the fallbacks, a failed
        // theme request hides its row, and a failed spot lookup dismisses the theme loader. Other
        // failures change nothing else.
        mAnimLoadingView.dismiss();
        if (LOCATIONPOSITION == (Integer) flag) {
            getLocationResultFail();
        } else if ((Integer) flag == FLAG_GET_COMMEN_THEMES) {
            mLayoutSpencelExpence.setVisibility(View.GONE);
            otw_spencelExprese.setVisibility(View.GONE);
        } else if ((Integer) flag == FLAG_GET_SPEMCEl_THEMES) {
            mLayoutNasseryPlace.setVisibility(View.GONE);
            otw_nasseryPlace.setVisibility(View.GONE);
        } else if ((Integer) flag == FLAG_GET_SPOT_BY_THEME) {
            mThemeLoadingView.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen destination always replaces the current view. It starts as
        // SHOW_WEATHER_MAP_NOAR and is upgraded to AR only when the device is abroad and its
        // resolved city has the same id. In that case the location city object is used in place of
        // the chooser's copy.
        if (requestCode == REQ_FOR_COUNERY_LIST) {
            if (data != null) {
                mAnimLoadingView.dismiss();
                mSelectCity = (City) data.getSerializableExtra("city_data");
                mShowType = SHOW_WEATHER_MAP_NOAR;
                // Without a location fix the check below is skipped, so AR stays off.
                boolean cityIsChina = locationPosition == null
                        || RegionUtil.isInsideChinaByWGS84(locationPosition.getLatitude(),
                        locationPosition.getLongitude());
                if (mLocationCity != null && !cityIsChina) {
                    if (mLocationCity.getCityId() == mSelectCity.getCityId()) {
                        mSelectCity = mLocationCity;
                        mShowType = SHOW_WEATHER_MAP_AR;
                    }
                }
                // Switching to a different city clears the necessities grid right away, so old
                // items are not visible until the new replies arrive.
                if (mItemShowCity != null) {
                    if (mSelectCity.getCityId() != mItemShowCity.getCityId()) {
                        clearPickUpAndBeforeGoods();
                    }
                }
                showLayoutToUI(mSelectCity);
            }
        } else if (requestCode == REQ_CODE_REPLACE_JOURNEY) {
            // A journey chosen in the chooser replaces the panel's content directly, without a new
            // database lookup.
            if (resultCode == RESP_CODE_REPLACE_JOURNEY) {
                if (data != null) {
                    Journey journeySummary = (Journey) data.getSerializableExtra("keyJourneySummary");
                    findViewsJourneyOngoing(journeySummary);
                }
            }
        }
    }

    @Override
    public void onOK() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    /**
     * Called through the listener registered in onAttach. It acts only when the device position
     * drives the view, with no chosen city, inside China. With no saved journey it re-decides the
     * layout and then forgets mItemShowCity, so the next city shown reloads fully. With a saved
     * journey whose city differs from mUserJourneyCity, it shows the loader, clears the grid and
     * re-decides.
     */
    @Override
    public void changeShowListener() {
        if (locationPosition != null && mSelectCity == null) {
            boolean cityIsChina = RegionUtil.isInsideChinaByWGS84(locationPosition.getLatitude(), locationPosition.getLongitude());
            if (cityIsChina) {
                City userJourneyCity = DBUserJourneyUtils.getInstance()
                        .getFirstUserJourney();
                if (userJourneyCity == null) {
                    determinedShowLayoutIs();
                    mItemShowCity = null;
                } else {
                    if (mUserJourneyCity == null || mUserJourneyCity.getCityId() != userJourneyCity.getCityId()) {
                        mAnimLoadingView.show();
                        clearPickUpAndBeforeGoods();
                        determinedShowLayoutIs();
                    }
                }
            }
        }
    }

    /**
     * Empties only the adapter and the header; mBeforeGoodsPickUps itself is cleared in
     * setCityData once the new city's requests start.
     */
    private void clearPickUpAndBeforeGoods() {
        mLineHelpBeforeGoodsAdapter.setBeforeGoods(null);
        mFreeLineTitle.setVisibility(View.GONE);

    }

    /**
     * The scroll offset is converted to dip. Below 130 dip the title bar is hidden, and above 200
     * dip it is opaque white. In between, the alpha rises linearly and is written as two hex
     * digits of an #AARRGGBB colour. For example, 165 dip gives 35*255/70 = 127, or "7f", which is
     * about half-transparent white, and 130 gives "00".
     */
    @Override
    public void onScrollChanged(ScrollViewScrollListener scrollView, int x, int y, int oldx, int oldy) {
        int px2dip = DensityUtils.px2dip(mContext, y);
        if (px2dip < 130) {
            mTitleCityNameRelative.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            mTitleCityNameRelative.setVisibility(View.GONE);
        }
        if (px2dip >= 130 && px2dip <= 200) {
            String s = Integer.toHexString((px2dip - 130) * 255 / 70);
            if (s.length() == 1) {
                s = "0" + s;
            }
            if (s.length() > 2) {
                s = "FF";
            }
            mTitleCityNameRelative.setVisibility(View.VISIBLE);
            mTitleCityNameRelative.setBackgroundColor(Color.parseColor("#" + s + "FFFFFF"));
        }
        if (px2dip > 200) {
            mTitleCityNameRelative.setVisibility(View.VISIBLE);
            mTitleCityNameRelative.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
    }

    /**
     * Theme taps in the otw_spencelExprese row open the theme's spot list for the shown city,
     * passing the city's id and position.
     */
    private OnRecyclerViewItemClickListener otwNasseryPlaceListener = new OnRecyclerViewItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            Theme theme = otwNasseryPlaceAdapter.getItem(position);
            Intent intent = new Intent(mContext, ThemesSpotActivity.class);
            intent.putExtra("keyThemeObj", theme);
            intent.putExtra("_keyCityId", mItemShowCity.getCityId());
            intent.putExtra("_keyPosition", mItemShowCity.getPosition());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    /**
     * Theme taps in the otw_nasseryPlace row skip the list and, through getSpotByTheme, open the
     * theme's first spot directly.
     */
    private OnRecyclerViewItemClickListener otwSpencelExpenceListener = new OnRecyclerViewItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            Theme theme = otwSpencelExpresedapter.getItem(position);
            getSpotByTheme(theme);
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };
    
    /**
     * Flag for the first-spot-of-theme lookup sent by getSpotByTheme.
     */
    private final static Object FLAG_GET_SPOT_BY_THEME = 5251;

    /**
     * Receives the result of the journey lookup thread on the thread that created the fragment, so
     * the journey views are changed there and not on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
            case 0:
                mReplaceJourneyLinear.setVisibility(View.GONE);
                mJourneyLinear.setVisibility(View.GONE);
                mJourneyOngoingLinear.setVisibility(View.GONE);
                break;

            case 1:
                Journey journeySummary = (Journey) msg.obj;
                findViewsJourneyOngoing(journeySummary);
                break;

            default:
                break;
            }
        }
    };
    
}
