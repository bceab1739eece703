/*
 * Abstract activity that lists POI spots in a pull-to-refresh list, lets the user check one as the
 * replacement, and offers sort and filter popups whose choices are saved through SPUtilsPoiFilter.
 * onCreate reads the spot, city and city-wrapper list from the intent, then findViews wires the
 * header, list, buttons and adapter. Results arrive through onHttpRequestSuccess, which appends
 * parsed spots to mSpotList and resets isSelected for every row. The adapter's check box callback
 * stores the chosen spot in mIntentSpot. The bottom button then opens a city popup, whose confirm
 * builds the result intent and finishes the activity.
 */
package com.elverex.freetrip.activity.pois;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.poidetails.HotelPOIDetailsActivity;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.adapter.POIsAdapter;
import com.elverex.freetrip.adapter.RecommendHotelAdoptAdapter;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.CityWrapper;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.sp.SPUtilsPoiFilter;
import com.elverex.freetrip.view.H5ActiveView;
import com.elverex.freetrip.view.PoiFilterSelectView;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.priceDistanceView.DistanceRangeSliderView;
import com.elverex.freetrip.view.priceDistanceView.RangeSliderView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.elverex.freetrip.view.rangeSeekBar.RangeBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public abstract class ReplacePOIActivity extends NTActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        OnTaskFinishListener, AdapterView.OnItemClickListener, POIsAdapter.OnCheckBoxClickListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Sort codes that are written to preferences per POI type and matched in createSortPopuWindow
     * to mark the current choice.
     */
    protected final static int SORT_TYPE_DISTANCE = 0;
    protected final static int SORT_TYPE_COMMENT = 1;
    protected final static int SORT_TYPE_POINT = 2;
    protected final static int SORT_TYPE_PRICE_LOW = 3;
    protected final static int SORT_TYPE_PRICE_HIGHT = 4;

    private final static String STAT_NAME = "替换-POI列表";

    /**
     * Distance steps in metres. The last slot holds -1, and initDistanceView maps a stored -1
     * index to this last slot, index 4.
     */
    protected final static int[] mFilterDistance = { 500, 1000, 3000, 5000, -1 };// 距离（米）
    protected final static int[] mFilterPriceIndex = { 0, 300, 500, 700, -1 };// 价格
    protected final static int[] mFilterPoint = { 5, 4, 3, 2, 1 };// 评分星级

    /**
     * Labels for the five price range bar slots. Its length gives index 4 for the right thumb when
     * no maximum index is stored.
     */
    protected final static String[] mFilterStr = { "0", "300", "500", "700", "不限" };// 价格区间

    /**
     * The spot passed in the intent. Its category decides whether the hotel H5 view starts, and
     * its city supplies the search city id.
     */
    protected Spot mSpot;
    /**
     * mLongitude, mLatitude and mCoordinate are only assigned by setDataSpot, from the spot's
     * Position.
     */
    protected double mLongitude;
    protected double mLatitude;
    protected int mCoordinate;
    /**
     * Chooses which sort rows and filter sections are shown and which preference keys are read and
     * written; defaults to hotel.
     */
    protected int mType = Category.TYPE_HOTEL;
    protected String mStrHead = "选择酒店";

    protected HeadItem mHeadItem;
    protected PullToRefreshListView mPullToRefreshListView;
    protected POIsAdapter mPOIsAdapter;
    protected List<Spot> mSpotList = new ArrayList<Spot>();
    protected AnimationLoadingView mLoadingView;
    protected LayoutInflater mInflater;
    protected PopupWindow mSortPopupWindow;
    protected PopupWindow mFilterPopupWindow;

    protected CheckBox mCbSortType;// 右上角排序

    public final static String KEY_SPOT_OBJ = "spotObj";
    protected CheckBox mCbFilterType;// 右上角过滤

    protected int mCurrentSortType;// 当前排序类型

    protected int mDistanceIndex; // 过滤距离
    protected int mMaxPriceIndex;
    protected int mMinPriceIndex;
    protected int mPointIndex;
    protected boolean isFromRefresh;
    protected View poiNearLayoutCondication;
    /**
     * Per-row check flags keyed by list position. They are handed to the adapter after each
     * successful load.
     */
    protected SparseBooleanArray isSelected = new SparseBooleanArray();// 用来标识哪个选项被选中
    protected boolean isExcludeSelf = false;//是否排除自身
    /**
     * Spot last reported by the adapter's check box. A null value here makes the city-popup
     * confirm return result code 0.
     */
    protected Spot mIntentSpot;//用来上层用户返回
    protected View mBottomReplace;//底部按钮
    /**
     * Same string as KEY_SPOT_OBJ, so both constants name the same extra.
     */
    public static final String KEY_REPLACE_SPOT_OBJ = "spotObj";
    protected City mCity;
    /**
     * Cities shown in the confirm popup. Its size is compared with the checked count to build the
     * boolean passed to HotelPOIDetailsActivity.
     */
    protected List<CityWrapper> mCityWrappers;
    protected RecommendHotelAdoptAdapter recommendHotelAdoptAdapter;
    public static final String KEY_CITY_OBJ = "cityObj";
    public static final String KEY_CITY_LIST = "cityList";
    public static final String KEY_IN_TYPE = "keyInType";
    /**
     * City-list popup, created anew by each createPopuWindowCityList call and dismissed by its
     * cancel and confirm ids.
     */
    protected PopupWindow mPopuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_poi_nearby);
        getIntents();
        findViews();
    }

    /**
     * Each field is null when its extra is absent, since getSerializableExtra returns null for a
     * missing key. The list cast is unchecked.
     */
    protected void getIntents() {
        Intent intent = getIntent();
        mSpot = (Spot) intent.getSerializableExtra(KEY_SPOT_OBJ);
        mCity = (City) intent.getSerializableExtra(KEY_CITY_OBJ);
        mCityWrappers = (List<CityWrapper>) intent.getSerializableExtra(KEY_CITY_LIST);
    }

    /**
     * Loads the saved distance index before any popup exists, and routes every click to onClick,
     * including header clicks via onClickRight.
     */
    protected void findViews() {
        mInflater = LayoutInflater.from(mContext);
        mDistanceIndex = SPUtilsPoiFilter.getInstence().getFilterDistanceIndex(mContext);
        mCbSortType = (CheckBox) findViewById(R.id.poisNearBySortType);
        mCbFilterType = (CheckBox) findViewById(R.id.poisNearByFiterType);
        findViewById(R.id.poiNearByLayoutSort).setOnClickListener(this);
        findViewById(R.id.poiNearByLayoutFilter).setOnClickListener(this);
        poiNearLayoutCondication = findViewById(R.id.poiNearLayoutCondication);
        View searchLayout = findViewById(R.id.poiReplaceBtn);
        searchLayout.setOnClickListener(this);
        searchLayout.setVisibility(View.VISIBLE);
        mLoadingView = (AnimationLoadingView) findViewById(R.id.poisLoading);
        mBottomReplace = findViewById(R.id.replaceSureBtn);
        mBottomReplace.setVisibility(View.VISIBLE);
        mBottomReplace.setOnClickListener(this);
        // 无网络提示
        mLayoutNoNetTips = findViewById(R.id.layout_NoNetTips);
        mHeadItem = (HeadItem) findViewById(R.id.poisNearBy);
        mHeadItem.setOnHeadItemClickListener(this);
        mHeadItem.setBottomDividerVisible(View.GONE);
        mHeadItem.setBackgroundColor(getResources().getColor(R.color.white));
        mHeadItem.setLeftBacktImg(R.drawable.btn_back_selector_journey_make);
        mHeadItem.setBackLeftMargin(10);
        mHeadItem.setBackLeftParm(DensityUtils.dip2px(mContext, 23), DensityUtils.dip2px(mContext, 23));

        // The adapter is created and given this activity as check box listener before it is
        // attached to the list.
        mPOIsAdapter = new POIsAdapter(this);
        // 设置上拉刷新
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lvpoisNearBy);
        mHeadItem.setMiddleText(mStrHead);
        mHeadItem.setRightTextColor(getResources().getColor(R.color.red_e87272));
        mPOIsAdapter.setOnCheckBoxClickListener(this);
        mPullToRefreshListView.setAdapter(mPOIsAdapter);
        // Universal Image Loader pauses loading while the list scrolls and while it flings, since
        // both flags are true.
        mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Without a spot or category only the hotel H5 view is skipped; every listener above is
        // already wired, so the screen still works.
        if (mSpot==null||mSpot.getCategory()==null) {
        	return ;
		}
        if (mSpot.getCategory().getType() == Category.TYPE_HOTEL) {
            H5ActiveView h5View = (H5ActiveView) findViewById(R.id.hotelActiveView);
            h5View.startAndGetUrl();
        }
    }

    /**
     * Reached from the bottom confirm button. The user then picks cities in the popup before the
     * result is set.
     */
    protected void onReplaceDone() {
        createPopuWindowCityList();

    }

    @Override
    public void onClickRight(View v) {
    }

    /**
     * Builds a full-width popup listing mCityWrappers with the chosen spot, and binds its cancel,
     * backdrop and confirm views to onClick. The third constructor argument makes the popup
     * focusable. It is shown over the header's window with Gravity.FILL.
     */
    protected void createPopuWindowCityList() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popu_recommend_hotel_view, null);
        view.findViewById(R.id.hotelPopuCancel).setOnClickListener(this);
        view.findViewById(R.id.hotelPopuCancelView).setOnClickListener(this);
        view.findViewById(R.id.hotelPopuSure).setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.hotelPopuListView);
        recommendHotelAdoptAdapter = new RecommendHotelAdoptAdapter(mContext);
        listView.setAdapter(recommendHotelAdoptAdapter);
        recommendHotelAdoptAdapter.setCityWrappersData(mCityWrappers, mIntentSpot);

        mPopuWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopuWindow.setTouchable(true);
        mPopuWindow.setAnimationStyle(R.style.PopupAnimationBottomInOrOut);

        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(mHeadItem, Gravity.FILL, 0, 0);
    }

    @Override
    public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
        mLoadingView.dismiss();
        String msg = (String) message;
        if (!TextUtils.isEmpty(msg)) {
            Spot[] arrSpot = JsonUtils.json2bean(msg, Spot[].class);
            // Example: with 10 rows already listed and 5 parsed, size is 10, sum is 5 and allNum
            // is 15. Keys 0 to 14 are then all set to false, so any earlier check marks are
            // cleared too.
            int size=mSpotList.size();
            int sum=arrSpot != null ? arrSpot.length : 0;
            if (arrSpot != null && arrSpot.length > 0) {
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                mLayoutNoNetTips.setVisibility(View.GONE);
                for (Spot spot : arrSpot) {
                    mSpotList.add(spot);
                }
            } else {
                // An empty or unparsable response keeps the current rows visible. The no-network
                // tips replace the list only when nothing has been loaded yet.
                if (mSpotList == null || mSpotList.size() == 0) {
                    mPullToRefreshListView.setVisibility(View.INVISIBLE);
                    mLayoutNoNetTips.setVisibility(View.VISIBLE);
                }
            }

            //这里是为了做是否选中标志
            int allNum = sum + size;
            for (int i = 0; i < allNum; i++) {
            	isSelected.put(i, false);
            }
            
            mPOIsAdapter.setPois(mSpotList);
            mPOIsAdapter.setCheckBoxInit(isSelected);
        }
        // Called on every outcome, so the pull indicator stops even when the message was empty.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
        mLoadingView.dismiss();
        if (mSpotList == null || mSpotList.size() == 0) {
            mPullToRefreshListView.setVisibility(View.INVISIBLE);
            mLayoutNoNetTips.setVisibility(View.VISIBLE);
        }
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onResume() {
        // Redraws rows on return, for example after a detail screen or the search screen closes.
        mPOIsAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * A spot without a Position leaves the previous coordinates in place. A null spot only clears
     * mSpot.
     */
    public void setDataSpot(Spot spot) {
        this.mSpot = spot;
        if (spot != null) {
            Position position = spot.getPosition();
            if (position != null) {
                mLongitude = position.getLongitude();
                mLatitude = position.getLatitude();
                mCoordinate = position.getCoordinateSystem();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSpotList != null && mSpotList.size() > 0) {
            if (mSpotList.get(position) != null) {
                Intent intent = new Intent();
                intent.putExtra("poiObj", mSpotList.get(position));
                intent.setClass(this, POIDetailActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCheckBoxClick(Spot spot) {
        // mIntentSpot is overwritten even with null. The bottom button is only made visible, never
        // hidden, here.
        mIntentSpot = spot;
        if (spot!=null) {
            mBottomReplace.setVisibility(View.VISIBLE);
		}
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == LocalPoiSearchActivity.REQ_CODE && resultCode == LocalPoiSearchActivity.RESP_CODE) {
            Spot spot = (Spot) data.getSerializableExtra("KeyResultObj");
            if (spot != null) {
                mSpotList.clear();
                mSpotList.add(spot);
                mPOIsAdapter.setPois(mSpotList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.poiReplaceBtn:
            // Opens the hotel-only search, passing the current spot's city id when both spot and
            // city exist.
            Intent poiSearchIntent = new Intent(this, LocalPoiSearchActivityOnlyHotel.class);
            if (mSpot != null) {
                City city = mSpot.getCity();
                if (city != null) {
                    poiSearchIntent.putExtra("keySearchCityId", city.getCityId());
                }
            }
            startActivityForResult(poiSearchIntent, LocalPoiSearchActivity.REQ_CODE);
            break;
        case R.id.poiNearByLayoutSort:
            // 排序弹出
            mSortPopupWindow = createSortPopuWindow();
            mSortPopupWindow.showAsDropDown(poiNearLayoutCondication);
            break;
        case R.id.poiNearByLayoutFilter:
            // 过滤弹出
            mFilterPopupWindow = createFilterPopuWindow();
            mFilterPopupWindow.showAsDropDown(poiNearLayoutCondication);
            break;
        case R.id.replaceSureBtn:
            onReplaceDone();
            break;
        case R.id.poiFilterSure://过滤确定
            // Distance is always saved, price only for hotels and restaurants, and star and point
            // only for hotels. This matches the sections that createFilterPopuWindow initialises.
            SPUtilsPoiFilter.getInstence().saveFilterDistance(mContext, mDistanceIndex);
            if (mType == Category.TYPE_HOTEL || mType == Category.TYPE_RESTAURANT) {
                SPUtilsPoiFilter.getInstence().saveFilterPriceMax(mContext, mMaxPriceIndex);
                SPUtilsPoiFilter.getInstence().saveFilterPriceMin(mContext, mMinPriceIndex);
            }
            if (mType == Category.TYPE_HOTEL) {
                SPUtilsPoiFilter.getInstence().saveFilterStar(mContext, mStarLevel);
                SPUtilsPoiFilter.getInstence().saveFilterPoint(mContext, mPointIndex);
            }
            isFromRefresh = false;
            // Dismissing runs the filter popup's dismiss listener, which reloads mDistanceIndex
            // from the value just saved.
            mFilterPopupWindow.dismiss();
            break;
        case R.id.popuFilterCancle:
            // Cancel saves nothing. The dismiss listener then restores mDistanceIndex from
            // preferences, discarding slider moves.
            mFilterPopupWindow.dismiss();
            break;
        case R.id.popuPoisSortLayoutCancle:
            mSortPopupWindow.dismiss();
            break;
        case R.id.layoutPopuSortDistance:
            // Each sort row sets its code, then dismisses the popup and stores the code under the
            // key for mType.
            mCurrentSortType = SORT_TYPE_DISTANCE;
            dismissAndSaveDataAndSendRequest();
            break;
        case R.id.layoutPopuSortComment:
            mCurrentSortType = SORT_TYPE_COMMENT;
            dismissAndSaveDataAndSendRequest();
            break;
        case R.id.layoutPopuSortPoint:
            mCurrentSortType = SORT_TYPE_POINT;
            dismissAndSaveDataAndSendRequest();

            break;
        case R.id.layoutPopuSortPriceLow:
            mCurrentSortType = SORT_TYPE_PRICE_LOW;
            dismissAndSaveDataAndSendRequest();
            break;
        case R.id.layoutPopuSortPriceHight:
            mCurrentSortType = SORT_TYPE_PRICE_HIGHT;
            dismissAndSaveDataAndSendRequest();
            break;
        case R.id.hotelPopuCancelView:
        // The backdrop view and the cancel button both just close the city popup.
        case R.id.hotelPopuCancel:
            mPopuWindow.dismiss();
            break;
        case R.id.hotelPopuSure:
            mPopuWindow.dismiss();
            // The flag is true only when every wrapper is checked, for example 3 of 3 gives true
            // and 2 of 3 gives false. Without a chosen spot the result code is 0 and nothing is
            // returned.
            List<CityWrapper> checkedCityToAdd = recommendHotelAdoptAdapter.getCheckedCityToAdd();
            if (mIntentSpot != null) {
                Intent intent = HotelPOIDetailsActivity.intentToJourneyAllActivity(mContext, checkedCityToAdd,
                        mIntentSpot, (checkedCityToAdd.size() == mCityWrappers.size()) ? true : false);
                setResult(JourneyDetailFragment.RESP_CODE_ADOPT_HOTEL, intent);
            } else {
                setResult(0);
            }
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Dismissing first lets the sort popup's dismiss listener uncheck the header sort box. The
     * code is then saved under the hotel, restaurant or general key.
     */
    protected void dismissAndSaveDataAndSendRequest() {
        mSortPopupWindow.dismiss();
        if (mType == Category.TYPE_HOTEL) {
            SPUtilsPoiFilter.getInstence().saveSortTypeHotel(mContext, mCurrentSortType);
        } else if (mType == Category.TYPE_RESTAURANT) {
            SPUtilsPoiFilter.getInstence().saveSortTypeFood(mContext, mCurrentSortType);
        } else {
            SPUtilsPoiFilter.getInstence().saveSortType(mContext, mCurrentSortType);
        }
    }

    /**
     * 过滤
     */
    @SuppressLint("InflateParams")
    private PopupWindow createFilterPopuWindow() {
        View filterPopuView = mInflater.inflate(R.layout.layout_popup_pois_filter, null);
        filterPopuView.findViewById(R.id.popuFilterCancle).setOnClickListener(this);
        DistanceRangeSliderView distanceView = (DistanceRangeSliderView) filterPopuView
                .findViewById(R.id.poiFilterDistance);
        //距离
        initDistanceView(distanceView);

        View layoutHotel = filterPopuView.findViewById(R.id.poisLayoutPriceTexts);
        View layoutPrice = filterPopuView.findViewById(R.id.poisLayoutPrice);
        if (mType == Category.TYPE_HOTEL) {// 酒店
            initHotelPrice(filterPopuView);
            initHotelStar(filterPopuView);
            PoiFilterSelectView pointView = (PoiFilterSelectView) filterPopuView.findViewById(R.id.poiFilterStar);
            initPointView(pointView);

        } else {
            layoutHotel.setVisibility(View.GONE);
            if (mType != Category.TYPE_RESTAURANT) {
                layoutPrice.setVisibility(View.GONE);
            } else {
                initHotelPrice(filterPopuView);
            }
        }
        filterPopuView.findViewById(R.id.poiFilterSure).setOnClickListener(this);
        PopupWindow popupWindow = new PopupWindow(filterPopuView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mCbFilterType.setChecked(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCbFilterType.setChecked(false);
                // Reverts any unsaved slider move, so only a confirmed distance survives closing
                // the popup.
                mDistanceIndex = SPUtilsPoiFilter.getInstence().getFilterDistanceIndex(mContext);
            }
        });
        return popupWindow;
    }

    // 酒店星级
    private CheckBox mStarNoLimit, mStarNoStar, mStarThreeBelow, mStarThreeStar, mStarFourStar, mStarFiveStar;
    /**
     * Star codes -1, 0, 1, 2, 3, 4 and 5 collected from the checked boxes. The below-three box
     * adds both 1 and 2.
     */
    protected List<Integer> mStarLevel;// 记录选中的酒店星级

    // 酒店星级
    private void initHotelStar(View filterPopuView) {
        mStarNoLimit = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarNoLimit);
        mStarNoStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarNoStar);
        mStarThreeBelow = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarThreeBelow);
        mStarThreeStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarThreeStar);
        mStarFourStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarFourStar);
        mStarFiveStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarFiveStar);

        mStarNoLimit.setOnCheckedChangeListener(this);
        mStarNoStar.setOnCheckedChangeListener(this);
        mStarThreeBelow.setOnCheckedChangeListener(this);
        mStarThreeStar.setOnCheckedChangeListener(this);
        mStarFourStar.setOnCheckedChangeListener(this);
        mStarFiveStar.setOnCheckedChangeListener(this);

        List<Integer> temp = SPUtilsPoiFilter.getInstence().getFilterStar(mContext);
        mStarLevel = new ArrayList<Integer>(8);
        if (temp != null && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                int val = temp.get(i);

                if (val == -1) {
                    mStarNoLimit.setChecked(true);
                } else if (val == 0) {
                    mStarNoStar.setChecked(true);
                } else if (val == 1 || val == 2) {
                    mStarThreeBelow.setChecked(true);
                } else if (val == 3) {
                    mStarThreeStar.setChecked(true);
                } else if (val == 4) {
                    mStarFourStar.setChecked(true);
                } else if (val == 5) {
                    mStarFiveStar.setChecked(true);
                }

            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
        case R.id.poiFilterHotelStarNoLimit:
            // Unchecking a checked box here fires its callback, which unchecks no-limit and
            // removes -1. Re-checking no-limit below restores it. The final clear and add then
            // leave mStarLevel as exactly [-1].
            if (isChecked) {
                mStarFiveStar.setChecked(false);
                mStarFourStar.setChecked(false);
                mStarNoStar.setChecked(false);
                mStarThreeBelow.setChecked(false);
                mStarThreeStar.setChecked(false);
                mStarNoLimit.setChecked(true);
                mStarLevel.clear();

                mStarLevel.add(-1);

            } else {
                mStarLevel.remove(Integer.valueOf(-1));
            }
            break;
        case R.id.poiFilterHotelStarNoStar:
            // Any other box unchecks no-limit; if it was checked, its callback removes -1 from
            // mStarLevel.
            mStarNoLimit.setChecked(false);
            if (isChecked) {
                mStarLevel.add(0);
            } else {
                mStarLevel.remove(Integer.valueOf(0));
            }
            break;
        case R.id.poiFilterHotelStarThreeBelow:
            mStarNoLimit.setChecked(false);
            if (isChecked) {
                mStarLevel.add(1);
                mStarLevel.add(2);
            } else {
                mStarLevel.remove(Integer.valueOf(1));
                mStarLevel.remove(Integer.valueOf(2));
            }
            break;
        case R.id.poiFilterHotelStarThreeStar:
            mStarNoLimit.setChecked(false);
            if (isChecked) {
                mStarLevel.add(3);
            } else {
                mStarLevel.remove(Integer.valueOf(3));
            }
            break;
        case R.id.poiFilterHotelStarFourStar:
            mStarNoLimit.setChecked(false);
            if (isChecked) {
                mStarLevel.add(4);
            } else {
                mStarLevel.remove(Integer.valueOf(4));
            }
            break;
        case R.id.poiFilterHotelStarFiveStar:
            mStarNoLimit.setChecked(false);
            if (isChecked) {
                mStarLevel.add(5);
            } else {
                mStarLevel.remove(Integer.valueOf(5));
            }
            break;
        default:
            break;
        }
    }

    // 酒店评分
    private void initPointView(PoiFilterSelectView pointView) {
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.drawable.btn_list_screen_commen5);
        list.add(R.drawable.btn_list_screen_commen4);
        list.add(R.drawable.btn_list_screen_comment3);
        list.add(R.drawable.btn_list_screen_comment2);
        list.add(R.drawable.btn_list_screen_comment1);
        pointView.setImageIds(list);

        mPointIndex = SPUtilsPoiFilter.getInstence().getFilterPointIndex(mContext);
        pointView.setSelect(mPointIndex);
        pointView.setOnPoiFilterChangeListener(new PoiFilterSelectView.OnPoiFilterChangeListener() {

            @Override
            public void onChange(int position, int redId) {
                mPointIndex = position;
            }
        });

    }

    // 距离
    private void initDistanceView(DistanceRangeSliderView distanceView) {
        // A stored index of -1 selects the last slot, 4. Otherwise the stored index is used as the
        // slider position.
        mDistanceIndex = SPUtilsPoiFilter.getInstence().getFilterDistanceIndex(mContext);
        if (mDistanceIndex == -1) {
            distanceView.setSelected(mFilterDistance.length - 1);
        } else {
            distanceView.setSelected(mDistanceIndex);
        }
        distanceView.setOnSlideListener(new RangeSliderView.OnSlideListener() {
            @Override
            public void onSlide(int index) {
                mDistanceIndex = index;
            }
        });
    }

    /** 酒店/美食价格区间 */
    private void initHotelPrice(View filterPopuView) {
        // Loads saved thumb indices. The listener keeps both fields in step with the bar until the
        // filter confirm saves them.
        RangeBar seekBar = (RangeBar) filterPopuView.findViewById(R.id.poisFilterRangeBar);// 滑动条
        mMinPriceIndex = SPUtilsPoiFilter.getInstence().getFilterPriceMinIndex(mContext);
        mMaxPriceIndex = SPUtilsPoiFilter.getInstence().getFilterPriceMaxIndex(mContext);
        seekBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                mMaxPriceIndex = rightThumbIndex;
                mMinPriceIndex = leftThumbIndex;
            }
        });
        // Same labels as mFilterStr.
        String[] infos = { "0", "300", "500", "700", "不限" };// 酒店/美食价格区间
        seekBar.setTextInfos(infos);
        // A stored maximum of 0 or less puts the right thumb on the last slot. Example: min 1 and
        // max 0 gives thumbs (1, 4).
        if (mMaxPriceIndex > 0) {
            seekBar.setThumbIndices(mMinPriceIndex, mMaxPriceIndex);
        } else {
            seekBar.setThumbIndices(mMinPriceIndex, mFilterStr.length - 1);
        }
    }

    /**
     * 排序
     */
    @SuppressLint("InflateParams")
    private PopupWindow createSortPopuWindow() {
        // Checks the header sort box while the popup is open; the dismiss listener unchecks it.
        mCbSortType.setChecked(true);
        View sortPopuView = mInflater.inflate(R.layout.layout_popup_pois_sort, null);
        CheckBox cb;
        sortPopuView.findViewById(R.id.layoutPopuSortDistance).setOnClickListener(this);// 距离排序
        sortPopuView.findViewById(R.id.layoutPopuSortComment).setOnClickListener(this);// 热门点评排序
        sortPopuView.findViewById(R.id.layoutPopuSortPriceHight).setOnClickListener(this);// 价格由高到低
        sortPopuView.findViewById(R.id.layoutPopuSortPriceLow).setOnClickListener(this);// 价格由低到高
        sortPopuView.findViewById(R.id.popuPoisSortLayoutCancle).setOnClickListener(this);
        sortPopuView.findViewById(R.id.layoutPopuSortPoint).setOnClickListener(this);
        // Hotels hide the comment row; restaurants hide comment and both price rows; other types
        // hide point and both price rows. The current code is read from that type's own preference
        // key.
        if (mType == Category.TYPE_HOTEL) {

            sortPopuView.findViewById(R.id.layoutPopuSortComment).setVisibility(View.GONE);
            mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortTypeHotel(mContext);

        } else if (mType == Category.TYPE_RESTAURANT) {

            sortPopuView.findViewById(R.id.layoutPopuSortComment).setVisibility(View.GONE);
            sortPopuView.findViewById(R.id.layoutPopuSortPriceHight).setVisibility(View.GONE);
            sortPopuView.findViewById(R.id.layoutPopuSortPriceLow).setVisibility(View.GONE);
            mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortTypeFood(mContext);

        } else {
            sortPopuView.findViewById(R.id.layoutPopuSortPoint).setVisibility(View.GONE);
            sortPopuView.findViewById(R.id.layoutPopuSortPriceHight).setVisibility(View.GONE);
            sortPopuView.findViewById(R.id.layoutPopuSortPriceLow).setVisibility(View.GONE);
            mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortType(mContext);

        }

        // Marks the saved sort row with its image and check box. An unknown code marks no row.
        switch (mCurrentSortType) {
        case SORT_TYPE_DISTANCE:// 距离
            sortPopuView.findViewById(R.id.sortPoisImageDistance).setVisibility(View.VISIBLE);
            cb = (CheckBox) sortPopuView.findViewById(R.id.sortPoisCbDistance);
            cb.setChecked(true);
            break;
        case SORT_TYPE_COMMENT:// 点评
            sortPopuView.findViewById(R.id.sortPoisImageComment).setVisibility(View.VISIBLE);
            cb = (CheckBox) sortPopuView.findViewById(R.id.sortPoisCbComment);
            cb.setChecked(true);
            break;
        case SORT_TYPE_POINT:// 评分
            sortPopuView.findViewById(R.id.sortPoisImagePoint).setVisibility(View.VISIBLE);
            cb = (CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPoint);
            cb.setChecked(true);
            break;
        case SORT_TYPE_PRICE_LOW:// 价格 低-高
            sortPopuView.findViewById(R.id.sortPoisImagePriceLow).setVisibility(View.VISIBLE);
            cb = (CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPriceLow);
            cb.setChecked(true);
            break;
        case SORT_TYPE_PRICE_HIGHT:// 价格 高-低
            sortPopuView.findViewById(R.id.sortPoisImagePriceHight).setVisibility(View.VISIBLE);
            cb = (CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPriceHight);
            cb.setChecked(true);
            break;
        default:
            break;
        }
        PopupWindow popupWindow = new PopupWindow(sortPopuView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touching outside closes the popup, which runs the dismiss listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCbSortType.setChecked(false);
            }
        });
        return popupWindow;
    }

}
