/*
 * Shows a paged list of POIs near the spot being replaced, lets the user narrow it with distance,
 * price, star and rating filters and a sort order, and hands one chosen spot back to the caller.
 * The replaced spot's category decides which request parameters, filter controls and sort rows
 * apply, and its position is the search centre. Filter and sort choices are kept in shared
 * preferences and sendRequest reads them back on every call, so each popup saves before it
 * requests. Pulling up appends a page of five; a filter or sort change clears the list and
 * restarts at zero.
 */
package com.elverex.freetrip.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.pois.PoiSearchActivity;
import com.elverex.freetrip.adapter.POIsAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.sp.SharePreferenceUtils;
import com.elverex.freetrip.view.AnimationLoadingView;
import com.elverex.freetrip.view.HeadItem;
import com.elverex.freetrip.view.PoiFilterSelectView;
import com.elverex.freetrip.view.priceDistanceView.DistanceRangeSliderView;
import com.elverex.freetrip.view.priceDistanceView.RangeSliderView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.elverex.freetrip.view.rangeSeekBar.RangeBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * 在指定地点附近查找用于替换的POI列表信息
 */
public class ReplacePOIActivity extends NTActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, OnTaskFinishListener, AdapterView.OnItemClickListener,
		POIsAdapter.OnCheckBoxClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private HeadItem mHeadItem;
    private PullToRefreshListView mPullToRefreshListView;
    // 中心地点经度和维度
    private double mLongitude;
    /**
     * Both coordinates stay 0 until setDataSpot finds a position, and sendRequest treats a zero
     * value as no location and sends nothing.
     */
    private double mLatitude;
    // 地点类型
    private int mType = Category.TYPE_SCENE;
    private String mStrHead = "替换";
    /**
     * Page name returned by getStatPageName.
     */
    private static final String STAT_NAME = "行程详情--行程替换";

    private LayoutInflater mInflater;
    private POIsAdapter mPOIsAdapter;
    /**
     * Index into mFilterDistance, or -1 for no radius limit. The slider changes it live, but the
     * filter popup reloads it from preferences on dismiss, so only a confirmed value survives.
     */
    private int mDistanceIndex;
    // 是否来自上拉加载（否则为筛选或排序操作，需清空列表）
    private boolean isFromRefresh;
    // 排序方式按钮
    private CheckBox mCbSortType;
    /**
     * Checked while the filter popup is open and unchecked by its dismiss listener.
     */
    private CheckBox mCbFilterType;
    /**
     * Both popups are rebuilt on every tap, so these fields hold the most recently built instance.
     */
    private PopupWindow mSortPopupWindow;
    private PopupWindow mFilterPopupWindow;
    // 排序类型，取 SORT_TYPE_* 之一
    private int mCurrentSortType;
    /**
     * These values are sent as the sortType parameter and stored as the per-category sort
     * preference.
     */
    private static final int SORT_TYPE_DISTANCE = 0;
    private static final int SORT_TYPE_COMMENT = 1;
    private static final int SORT_TYPE_POINT = 2;
    private static final int SORT_TYPE_PRICE_LOW = 3;
    private static final int SORT_TYPE_PRICE_HIGHT = 4;
    /**
     * Coordinate system copied from the spot's position and sent as coordinateSystem.
     */
    private int mCoordinate;

    private AnimationLoadingView mLoadingView;
    /**
     * Route passed in by the caller; the POI ids of its spots are sent as excludeSpotIds.
     */
    private List<ScheduledSpot> mScheduledSpot;
    /**
     * Radius per slider index. The last entry is -1, which matches the unlimited slot:
     * initDistanceView puts a stored -1 on the last slot, and confirming there saves index 4,
     * which also sends -1.
     */
    private final static int[] mFilterDistance = new int[]{500, 1000, 3000, 5000, -1};
    /**
     * Price bound per range-bar index; index 2 sends 500, and the last entry -1 pairs with the
     * unlimited label in mFilterStr.
     */
    private final static int[] mFilterPriceIndex = new int[]{0, 300, 500, 700, -1};
    /**
     * Rating threshold per position of the rating view, highest first; a stored index of 1 sends a
     * point of 4.
     */
    private final static int[] mFilterPoint = new int[]{5, 4, 3, 2, 1};
    /**
     * Labels for the price range bar; its length fixes the default right thumb at the last slot.
     */
    private final static String[] mFilterStr = new String[]{
            "0", "300",
            "500", "700",
            "不限"
    };

    // 价格档位   查询时带入
    private int mMaxPriceIndex;
    /**
     * Working copies edited while the filter popup is open; they reach preferences only when the
     * confirm button is pressed.
     */
    private int mMinPriceIndex;
    private int mPointIndex;
    // 星级别      查询时带入
    private List<Integer> mStarLevel;
    /**
     * Star checkboxes, looked up again each time a hotel filter popup is built.
     */
    private CheckBox mStarNoLimit;
    private CheckBox mStarNoStar;
    private CheckBox mStarThreeBelow;
    private CheckBox mStarThreeStar;
    private CheckBox mStarFourStar;
    private CheckBox mStarFiveStar;
    /**
     * Anchor view below which both popups drop down.
     */
    private View poiNearLayoutCondication;

    // 当前编辑景点
    private Spot mSpot;
    /**
     * Spot last picked through an adapter checkbox; onClickRight returns it, or cancels while it
     * is null.
     */
    private Spot mIntentSpot;
    // 景点列表
    private List<Spot> mSpotList = new ArrayList<Spot>();
    /**
     * Position-to-checked flags handed to the adapter; onFinish resets every known position to
     * false after each response.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();
    /**
     * When true, the paging start skips one extra slot; it starts false.
     */
    private boolean isExcludeSelf = false;
    public static final String KEY_REP_ROUTE = "RouteList";
    public static final String KEY_REPLACE_SPOT_OBJ = "spotObj";
    /**
     * Same key string as KEY_REPLACE_SPOT_OBJ, so the result carries the spot under the key the
     * incoming spot used.
     */
    public static final String KEY_SPOT_OBJ = "spotObj";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews also sends the first request, so the layout must be set before it runs.
        setContentView(R.layout.fragment_poi_nearby);
		findViews();
    }

    /**
     * Binds views and listeners, restores the stored distance index, reads the route and the spot
     * from the intent and, when the spot has a category, takes its type and position and sends the
     * first request. getExtras() is dereferenced directly, so the starting intent must carry
     * extras. The response arrives later through onFinish, after the adapter has been attached
     * below.
     */
    private void findViews() {
		mInflater = LayoutInflater.from(mContext);
		mDistanceIndex = SharePreferenceUtils.getInstence().getFilterDistanceIndex(mContext);
		mCbSortType = (CheckBox) findViewById(R.id.poisNearBySortType);
		mCbFilterType = (CheckBox) findViewById(R.id.poisNearByFiterType);
		findViewById(R.id.poiNearByLayoutSort).setOnClickListener(this);
		findViewById(R.id.poiNearByLayoutFilter).setOnClickListener(this);
		poiNearLayoutCondication = findViewById(R.id.poiNearLayoutCondication);
		View searchLayout = findViewById(R.id.poiNearByLayoutSearch);
		searchLayout.setOnClickListener(this);
		searchLayout.setVisibility(View.VISIBLE);
		mLoadingView = (AnimationLoadingView) findViewById(R.id.poisLoading);
		// Stays visible until a response arrives or sendRequest returns early.
		mLoadingView.show();
        mLayoutNoNetTips = (View) findViewById(R.id.layout_NoNetTips);
		mHeadItem = (HeadItem) findViewById(R.id.poisNearBy);
		mHeadItem.setOnHeadItemClickListener(this);
		mHeadItem.setBottomDividerVisible(View.GONE);
		mHeadItem.setBackgroundColor(getResources().getColor(R.color.white));
		mHeadItem.setLeftBacktImg(R.drawable.btn_back_selector_journey_make);
		mHeadItem.setBackLeftMargin(10);
		mHeadItem.setBackLeftParm(84,
				84);
		mPOIsAdapter = new POIsAdapter(this);
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.lvpoisNearBy);
		Intent intent = getIntent();
		Bundle bdl = intent.getExtras();
		// The route is optional; without it no ids are excluded from the search.
		if (bdl.containsKey(KEY_REP_ROUTE)) {
			mScheduledSpot = (List<ScheduledSpot>) bdl.getSerializable(KEY_REP_ROUTE);
		}
		mSpot = (Spot) intent.getSerializableExtra(KEY_REPLACE_SPOT_OBJ);
		if (mSpot != null) {
			// The category's type must be set before sendRequest, because it selects the price,
			// star and point parameters and the stored sort preference.
			if (mSpot.getCategory() != null) {
				mType = mSpot.getCategory().getType();
				setDataSpot(mSpot);
				// Gives the adapter the spot being replaced, apart from the list of candidates.
				mPOIsAdapter.setPoi(mSpot);
				sendRequest();
			}
		}
		mHeadItem.setMiddleAndRighTexttLeft(mStrHead, "完成");
		mHeadItem.setRightTextColor(getResources().getColor(R.color.red_e87272));
		mPOIsAdapter.setOnCheckBoxClickListener(this);
		mPullToRefreshListView.setAdapter(mPOIsAdapter);
		// Pauses image loading while the list scrolls or flings.
		mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
    }

	@Override
    public void onClickRight(View v) {
        if (mIntentSpot!=null) {
            Intent intRepalce = new Intent();
            Bundle bd = new Bundle();
			bd.putSerializable(KEY_SPOT_OBJ, mIntentSpot);
            intRepalce.putExtras(bd);
            setResult(Activity.RESULT_OK, intRepalce);
        }else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
	}
	
    /**
     * Builds and starts one GET request for a page of nearby spots. Every filter and sort value
     * comes from preferences rather than popup fields, so callers must save their choices first.
     * The request carries paging, centre, category, city and excluded route ids; the reply comes
     * back to onFinish.
     */
    private void sendRequest() {
        // A missing spot or a zero coordinate ends here; onRefreshComplete still runs so a pull-up
        // spinner stops.
        if(mSpot == null || mLongitude == 0 || mLatitude == 0){
            if (mLoadingView != null) {
                mLoadingView.dismiss();
            }
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this,
                "/spot/spots/thin/location/category/coordinate", FreeTripApp.getInstance(), mType);
		// Paging start is the number of rows the adapter already has; after two pages of five it
		// is 10, or 11 when isExcludeSelf is set.
		int startIndex = 0;
		if (mPOIsAdapter != null) {
			startIndex = mPOIsAdapter.getCount();
			if (isExcludeSelf) {
				startIndex ++;
			}
		}
		// Sort and filter changes restart at 0 and empty mSpotList here, while the adapter keeps
		// showing old rows until onFinish pushes the new list.
		if (!isFromRefresh) {
            // 来自筛选  清空列表
            mSpotList.clear();
			startIndex = 0;
            if (mLoadingView != null) {
                mLoadingView.show();
            }
        }
        if (mType == Category.TYPE_HOTEL) {
            // 酒店
            // maxPrice
            int maxPriceIndex = SharePreferenceUtils.getInstence().getFilterPriceMaxIndex(mContext);
            // A stored -1 means no upper bound and is sent as -1 without indexing the table.
            if (maxPriceIndex == -1) {
                task.addParam("maxPrice", -1);
            }else {
                task.addParam("maxPrice", mFilterPriceIndex[maxPriceIndex]);
            }
            // minPrice
            int minPriceIndex = SharePreferenceUtils.getInstence().getFilterPriceMinIndex(mContext);
            // The stored min index is used as a table index with no -1 check.
            task.addParam("minPrice", mFilterPriceIndex[minPriceIndex]);
            // jsonStars
            task.addParam("jsonStars", JsonUtils.bean2json(
                    SharePreferenceUtils.getInstence().getFilterStar(mContext)));
            // point
			int pointIndex = SharePreferenceUtils.getInstence().getFilterPointIndex(mContext);
            // For example, a stored point index of 0 sends a point of 5.
            task.addParam("point", mFilterPoint[pointIndex]);
        }else if (mType == Category.TYPE_RESTAURANT) {
            // 美食
            // maxPrice
			int maxPriceIndex = SharePreferenceUtils.getInstence().getFilterPriceMaxIndex(mContext);
            if (maxPriceIndex == -1) {
                task.addParam("maxPrice", -1);
            }else {
                task.addParam("maxPrice", mFilterPriceIndex[maxPriceIndex]);
            }
            // minPrice
            int minPriceIndex = SharePreferenceUtils.getInstence().getFilterPriceMinIndex(mContext);
            task.addParam("minPrice", mFilterPriceIndex[minPriceIndex]);
        }
        // radius
        if (mDistanceIndex == -1) {
            task.addParam("radius", -1);
        }else {
            task.addParam("radius", mFilterDistance[mDistanceIndex]);
        }
        // sortType
        if (mType == Category.TYPE_HOTEL) {
            mCurrentSortType = SharePreferenceUtils.getInstence().getSortTypeHotel(mContext);
        }else if (mType == Category.TYPE_RESTAURANT) {
            mCurrentSortType = SharePreferenceUtils.getInstence().getSortTypeFood(mContext);
        }else {
            mCurrentSortType = SharePreferenceUtils.getInstence().getSortType(mContext);
        }
        if(mSpot !=  null){
            City city = mSpot.getCity();
            if (city != null) {
                task.addParam("cityId", city.getCityId());
            }
            // Null route entries and entries without a spot are skipped; the ids are sent as a
            // JSON array.
            List<Long> spotsId = new ArrayList<Long>();
            if (mScheduledSpot!=null) {
                for (int i = 0; i < mScheduledSpot.size(); i++) {
                    ScheduledSpot scheduledSpot = mScheduledSpot.get(i);
                    if (scheduledSpot != null) {
                        Spot spot = scheduledSpot.getSpot();
                        if (spot != null) {
                            spotsId.add(spot.getPoiId());
                        }
                    }
                }
                task.addParam("excludeSpotIds", JsonUtils.bean2json(spotsId));
            }
        }

        task.addParam("sortType", mCurrentSortType);
		task.addParam("start", startIndex);
        // Page size; pull-up asks for the next five from the start index.
        task.addParam("count", 5);
        task.addParam("longitude", mLongitude);
        task.addParam("latitude", mLatitude);
        task.addParam("coordinateSystem", mCoordinate);
        task.addParam("categoryType", mType);

        // Runs asynchronously; the outcome is delivered to onFinish on this activity.
        task.execute();
    }

    @Override
    public void onFinish(Object what, int code, Object message, Object flag) {
        mLoadingView.dismiss();
        if("success".equals(what.toString())){
            String msg = (String) message;
            // A null or empty body leaves the list, flags and visibility untouched.
            if (msg != null && !"".equals(msg)) {
                Spot[] arrSpot = (Spot[]) JsonUtils.json2bean(msg, Spot[].class);
                int size = mSpotList.size();
                int sum = arrSpot != null ? arrSpot.length : 0;
                // Appends the new page and swaps the no-data tips back to the list.
                if (arrSpot != null && arrSpot.length > 0) {
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    mLayoutNoNetTips.setVisibility(View.GONE);
                    for (int i = 0; i < arrSpot.length; i++) {
                        mSpotList.add(arrSpot[i]);
                    }
                }else {
                    // An empty page shows the no-data layout only when nothing has been loaded; an
                    // empty page after earlier pages keeps the list.
                    if (mSpotList == null||  mSpotList.size() == 0) {
                        // 显示无网络数据页面
                        mPullToRefreshListView.setVisibility(View.GONE);
                        mLayoutNoNetTips.setVisibility(View.VISIBLE);
                    }
                }
                // Previous size plus new count equals the list size, so with 5 old and 5 new spots
                // keys 0 to 9 are reset, clearing any checked row on every page.
                int allNum = sum + size;
                for (int i = 0; i < allNum; i++) {
                    isSelected.put(i, false);
                }
                // Passes the same list instance each time, so later appends to mSpotList are what
                // the adapter reads.
                mPOIsAdapter.setPois(mSpotList);
                mPOIsAdapter.setCheckBoxInit(isSelected);
            }
        }else {
            // A failed request keeps an already filled list on screen and shows the tips only when
            // the list is empty.
            if (mSpotList == null || mSpotList.size() == 0) {
                mPullToRefreshListView.setVisibility(View.GONE);
                mLayoutNoNetTips.setVisibility(View.VISIBLE);
            }
        }
        mPullToRefreshListView.onRefreshComplete();
    }

    /**
     * Returns false as soon as an element has the same POI id as spot, and true otherwise,
     * including for an empty list.
     */
    private boolean judegListIsExistObj(List<Spot> sSpot ,Spot spot){
        boolean z = true ;
        for (int i = 0; i < sSpot.size(); i++) {
            if(spot.getPoiId() ==  sSpot.get(i).getPoiId()){
                z =   false;
                break;
            }
        }
        return z;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isFromRefresh = true;
        sendRequest();
    }

    @Override
    public void onResume() {
        // Refreshes rows before the superclass resumes, for example after returning from the
        // detail screen.
        mPOIsAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Stores spot even when it is null; without a position the previous coordinates stay, which
     * are zero on first use and make sendRequest return early.
     */
    public void setDataSpot(Spot spot) {
        mSpot = spot;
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Opens the detail screen for the tapped spot, passed under "poiObj".
		if (mSpotList != null && mSpotList.size() > 0 && mSpotList.get(position) != null) {
			Intent intent = new Intent();
			intent.putExtra("poiObj", mSpotList.get(position));
			intent.setClass(this, POIDetailActivity.class);
			startActivity(intent);
		}
    }

    @Override
    public void onCheckBoxClick(Spot spot) {
        // The last checked spot wins; this is the value onClickRight returns.
        mIntentSpot = spot;
    }

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			if (requestCode == PoiSearchActivity.REQ_CODE && resultCode == PoiSearchActivity.RESP_CODE) {
				Spot spot = (Spot) data.getSerializableExtra("KeyResultObj");
				if (spot != null) {
					// 用搜索结果替换适配器中的列表
					List<Spot> list = new ArrayList<Spot>(1);
					list.add(spot);
					// The adapter now shows only the search result, and mSpotList holds the same item.
					mSpotList.clear();
					mSpotList.addAll(list);
					mPOIsAdapter.setPois(list);
				}
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		// Routes taps from the header areas and from rows inside the popups; sort rows set
		// mCurrentSortType and then save and reload.
		switch (v.getId()) {
		case R.id.poiNearByLayoutSort:
			mSortPopupWindow = createSortPopuWindow();
			mSortPopupWindow.showAsDropDown(poiNearLayoutCondication);
			break;
		case R.id.poiNearByLayoutFilter:
			mFilterPopupWindow = createFilterPopuWindow();
			mFilterPopupWindow.showAsDropDown(poiNearLayoutCondication);
			break;
		case R.id.poiNearByLayoutSearch:
			Intent poiSearchIntent = new Intent(this, PoiSearchActivity.class);
			// Limits the search screen to the replaced spot's city when one is known.
			if (mSpot != null) {
				City city = mSpot.getCity();
				if (city != null) {
					poiSearchIntent.putExtra("keySearchCityId", city.getCityId());
				}
			}
			//添加是否需要返回值得标志
			poiSearchIntent.putExtra("KeyIsResp", true);
			startActivityForResult(poiSearchIntent, PoiSearchActivity.REQ_CODE);
			break;
		// 取消筛选popu
		case R.id.popuFilterCancle :
			// This id exists only in the filter popup view, so mFilterPopupWindow is already built
			// when it fires.
			mFilterPopupWindow.dismiss();
			break;
		// 取消排序
		case R.id.popuPoisSortLayoutCancle:
			mSortPopupWindow.dismiss();
			break;
		// 距离从近到远
		case R.id.layoutPopuSortDistance:
			mCurrentSortType = SORT_TYPE_DISTANCE;
			dismissAndSaveDataAndSendRequest();
			break;
		// 点评
		case R.id.layoutPopuSortComment:
			mCurrentSortType = SORT_TYPE_COMMENT;
			dismissAndSaveDataAndSendRequest();
			break;
		// 评分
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
		default:
			break;
		}
	}
	/**
	 * Closes the sort popup and saves the chosen sort for the current category before requesting.
	 * The save must come first, because sendRequest reads the sort type back from preferences and
	 * would otherwise restore the old one.
	 */
	private void dismissAndSaveDataAndSendRequest() {
		mSortPopupWindow.dismiss();
		if (mType == Category.TYPE_HOTEL) {
			SharePreferenceUtils.getInstence().saveSortTypeHotel(mContext, mCurrentSortType);
		}else if (mType == Category.TYPE_RESTAURANT) {
			SharePreferenceUtils.getInstence().saveSortTypeFood(mContext, mCurrentSortType);
		}else {
			SharePreferenceUtils.getInstence().saveSortType(mContext, mCurrentSortType);
		}
		// A sort change starts a fresh list from index 0.
		isFromRefresh = false;
		sendRequest();
	}
	@SuppressLint("InflateParams")
	private PopupWindow createFilterPopuWindow() {
		View filterPopuView = mInflater.inflate(R.layout.layout_popup_pois_filter, null);
		filterPopuView.findViewById(R.id.popuFilterCancle).setOnClickListener(this);
		// 距离栏
		DistanceRangeSliderView distanceView = (DistanceRangeSliderView) filterPopuView.findViewById(R.id.poiFilterDistance);
		initDistanceView(distanceView);
		// 价格栏
		View layoutHotel = filterPopuView.findViewById(R.id.poisLayoutPriceTexts);
		View layoutPrice = filterPopuView.findViewById(R.id.poisLayoutPrice);
		if (mType == Category.TYPE_HOTEL) {
			initHotelPrice(filterPopuView);
			// 星级
			initHotelStar(filterPopuView);
			// 评分
			PoiFilterSelectView pointView = (PoiFilterSelectView)filterPopuView.findViewById(R.id.poiFilterStar);
			initPointView(pointView);
		}else {
			layoutHotel.setVisibility(View.GONE);
			if (mType == Category.TYPE_RESTAURANT) {
				initHotelPrice(filterPopuView);
			}else {
				layoutPrice.setVisibility(View.GONE);
			}
		}
		// 确定按钮
		filterPopuView.findViewById(R.id.poiFilterSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存筛选等级到sp
				SharePreferenceUtils.getInstence().saveFilterDistance(mContext, mDistanceIndex);
				if (mType == Category.TYPE_HOTEL || mType == Category.TYPE_RESTAURANT) {
					SharePreferenceUtils.getInstence().saveFilterPriceMax(mContext, mMaxPriceIndex);
					SharePreferenceUtils.getInstence().saveFilterPriceMin(mContext, mMinPriceIndex);
				}
				if (mType == Category.TYPE_HOTEL) {
					SharePreferenceUtils.getInstence().saveFilterStar(mContext, mStarLevel);
					SharePreferenceUtils.getInstence().saveFilterPoint(mContext, mPointIndex);
				}
				// 重新请求
				isFromRefresh = false;
				sendRequest();
				// Dismissing after the save makes onDismiss reload the index that was just
				// confirmed.
				mFilterPopupWindow.dismiss();
			}
		});
		PopupWindow popupWindow = new PopupWindow(filterPopuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The filter button stays checked while the popup is open.
		mCbFilterType.setChecked(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mCbFilterType.setChecked(false);
				// Reverts an unconfirmed slider move to the stored distance index.
				mDistanceIndex = SharePreferenceUtils.getInstence().getFilterDistanceIndex(mContext);
			}
		});
		return popupWindow;
	}
	/**
	 * Binds the six star boxes and restores them from the stored list. Listeners are attached
	 * before the restore, so each setChecked(true) fires onCheckedChanged and rebuilds mStarLevel:
	 * a stored [1, 2] checks the three-below box once, and its handler adds both 1 and 2; the
	 * second value causes no change and no event.
	 */
	private void initHotelStar(View filterPopuView) {
		mStarNoLimit = (CheckBox)filterPopuView.findViewById(R.id.poiFilterHotelStarNoLimit);
		mStarNoStar = (CheckBox)filterPopuView.findViewById(R.id.poiFilterHotelStarNoStar);
		mStarThreeBelow = (CheckBox)filterPopuView.findViewById(R.id.poiFilterHotelStarThreeBelow);
		mStarThreeStar = (CheckBox)filterPopuView.findViewById(R.id.poiFilterHotelStarThreeStar);
		mStarFourStar = (CheckBox)filterPopuView.findViewById(R.id.poiFilterHotelStarFourStar);
		mStarFiveStar = (CheckBox)filterPopuView.findViewById(R.id.poiFilterHotelStarFiveStar);
		
		mStarNoLimit.setOnCheckedChangeListener(this);
		mStarNoStar.setOnCheckedChangeListener(this);
		mStarThreeBelow.setOnCheckedChangeListener(this);
		mStarThreeStar.setOnCheckedChangeListener(this);
		mStarFourStar.setOnCheckedChangeListener(this);
		mStarFiveStar.setOnCheckedChangeListener(this);
		List<Integer> temp = SharePreferenceUtils.getInstence().getFilterStar(mContext);
		// A fresh list on every build; the restore callbacks fill it.
		mStarLevel = new ArrayList<Integer>(8);
		if (temp != null && temp.size() > 0) {
			for (int i = 0; i < temp.size(); i++) {
				int val = (int) temp.get(i);
				if (val == -1) {
					mStarNoLimit.setChecked(true);
				}else if (val == 0 ) {
					mStarNoStar.setChecked(true);
				}else if (val == 1||val == 2) {
					mStarThreeBelow.setChecked(true);
				}else if (val == 3) {
					mStarThreeStar.setChecked(true);
				}else if (val == 4) {
					mStarFourStar.setChecked(true);
				}else if (val == 5) {
					mStarFiveStar.setChecked(true);
				}
			}
		}
	}

	/**
	 * Adds or removes a star value in mStarLevel. The cast makes remove work on the value, not the
	 * index: remove((Integer) 3) drops the value 3, while remove(3) would drop the fourth element.
	 */
	private void updateStarLevel(boolean isChecked, int star) {
		if (isChecked) {
			mStarLevel.add(star);
		} else {
			mStarLevel.remove((Integer) star);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// -1; 0; 1; 2; 3; 4; 5;
		switch (buttonView.getId()) {
		case R.id.poiFilterHotelStarNoLimit:
			if (isChecked) {
				mStarFiveStar.setChecked(false);
				mStarFourStar.setChecked(false);
				mStarNoStar.setChecked(false);
				mStarThreeBelow.setChecked(false);
				mStarThreeStar.setChecked(false);
				// Needed again because unchecking a checked specific box runs its handler, which
				// unchecks "no limit".
				mStarNoLimit.setChecked(true);
				// Leaves exactly [-1] whatever the loop of unchecks left behind.
				mStarLevel.clear();
				mStarLevel.add(-1);
			}else {
				mStarLevel.remove((Integer)(-1));
			}
			break;
		case R.id.poiFilterHotelStarNoStar:
			mStarNoLimit.setChecked(false);
			updateStarLevel(isChecked, 0);
			break;
		case R.id.poiFilterHotelStarThreeBelow:
			mStarNoLimit.setChecked(false);
			updateStarLevel(isChecked, 1);
			updateStarLevel(isChecked, 2);
			break;
		case R.id.poiFilterHotelStarThreeStar:
			mStarNoLimit.setChecked(false);
			updateStarLevel(isChecked, 3);
			break;
		case R.id.poiFilterHotelStarFourStar:
			mStarNoLimit.setChecked(false);
			updateStarLevel(isChecked, 4);
			break;
		case R.id.poiFilterHotelStarFiveStar:
			mStarNoLimit.setChecked(false);
			updateStarLevel(isChecked, 5);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Loads five rating icons from highest to lowest, in the same order as mFilterPoint, and
	 * selects the stored index. Changes stay in mPointIndex until confirm saves them.
	 */
	private void initPointView(PoiFilterSelectView pointView) {
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.btn_list_screen_commen5);
		list.add(R.drawable.btn_list_screen_commen4);
		list.add(R.drawable.btn_list_screen_comment3);
		list.add(R.drawable.btn_list_screen_comment2);
		list.add(R.drawable.btn_list_screen_comment1);
		pointView.setImageIds(list);
		mPointIndex = SharePreferenceUtils.getInstence().getFilterPointIndex(mContext);
		pointView.setSelect(mPointIndex);
		pointView.setOnPoiFilterChangeListener(new PoiFilterSelectView.OnPoiFilterChangeListener() {
			@Override
			public void onChange(int position, int redId) {
				mPointIndex = position;
			}
		});
	}

	/**
	 * Restores the stored radius index, placing -1 on the last slot, and tracks slider moves in
	 * mDistanceIndex until confirm or dismiss.
	 */
	private void initDistanceView(DistanceRangeSliderView distanceView) {
		mDistanceIndex = SharePreferenceUtils.getInstence().getFilterDistanceIndex(mContext);
		if (mDistanceIndex == -1) {
			distanceView.setSelected(mFilterDistance.length - 1);
		}else {
			distanceView.setSelected(mDistanceIndex);
		}
		distanceView.setOnSlideListener(new RangeSliderView.OnSlideListener() {
			@Override
			public void onSlide(int index) {
				mDistanceIndex = index;
			}
		});
	}

	/**
	 * Restores the price thumbs from preferences and tracks moves in the working min and max
	 * indexes. A stored max of 0 or less puts the right thumb on the last, unlimited slot, and
	 * confirming there saves index 4, which sendRequest sends as -1.
	 */
	private void initHotelPrice(View filterPopuView) {
		RangeBar seekBar = (RangeBar) filterPopuView.findViewById(R.id.poisFilterRangeBar);
		mMinPriceIndex =  SharePreferenceUtils.getInstence().getFilterPriceMinIndex(mContext);
		mMaxPriceIndex =  SharePreferenceUtils.getInstence().getFilterPriceMaxIndex(mContext);
		seekBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
                                              int rightThumbIndex) {
				mMaxPriceIndex = rightThumbIndex;
				mMinPriceIndex = leftThumbIndex;
			}
		});
		// Same labels as mFilterStr, so thumb indexes line up with mFilterPriceIndex.
		String[] infos = new String[] {
			"0", "300",
			"500", "700",
			"不限"
		};
		seekBar.setTextInfos(infos);
		if (mMaxPriceIndex > 0) {
			seekBar.setThumbIndices(mMinPriceIndex, mMaxPriceIndex);
		}else {
			seekBar.setThumbIndices(mMinPriceIndex, mFilterStr.length - 1);
		}
	}

	@SuppressLint("InflateParams")
	private PopupWindow createSortPopuWindow() {
		mCbSortType.setChecked(true);
		View sortPopuView = mInflater.inflate(R.layout.layout_popup_pois_sort, null);
		sortPopuView.findViewById(R.id.layoutPopuSortDistance).setOnClickListener(this);
		sortPopuView.findViewById(R.id.layoutPopuSortComment).setOnClickListener(this);
		sortPopuView.findViewById(R.id.layoutPopuSortPriceHight).setOnClickListener(this);
		sortPopuView.findViewById(R.id.layoutPopuSortPriceLow).setOnClickListener(this);
		sortPopuView.findViewById(R.id.popuPoisSortLayoutCancle).setOnClickListener(this);
		sortPopuView.findViewById(R.id.layoutPopuSortPoint).setOnClickListener(this);
		if (mType == Category.TYPE_HOTEL) {
			sortPopuView.findViewById(R.id.layoutPopuSortComment).setVisibility(View.GONE);
			mCurrentSortType = SharePreferenceUtils.getInstence().getSortTypeHotel(mContext);
		}else if (mType == Category.TYPE_RESTAURANT) {
			sortPopuView.findViewById(R.id.layoutPopuSortComment).setVisibility(View.GONE);
			sortPopuView.findViewById(R.id.layoutPopuSortPriceHight).setVisibility(View.GONE);
			sortPopuView.findViewById(R.id.layoutPopuSortPriceLow).setVisibility(View.GONE);
			mCurrentSortType = SharePreferenceUtils.getInstence().getSortTypeFood(mContext);
		}else {
			sortPopuView.findViewById(R.id.layoutPopuSortPoint).setVisibility(View.GONE);
			sortPopuView.findViewById(R.id.layoutPopuSortPriceHight).setVisibility(View.GONE);
			sortPopuView.findViewById(R.id.layoutPopuSortPriceLow).setVisibility(View.GONE);
			mCurrentSortType = SharePreferenceUtils.getInstence().getSortType(mContext);
		}
		// Marks the current choice; a stored value of a hidden row marks a row that is not shown.
		switch (mCurrentSortType) {
		case SORT_TYPE_DISTANCE:
			sortPopuView.findViewById(R.id.sortPoisImageDistance).setVisibility(View.VISIBLE);
			((CheckBox)sortPopuView.findViewById(R.id.sortPoisCbDistance)).setChecked(true);
			break;
		case SORT_TYPE_COMMENT:
			sortPopuView.findViewById(R.id.sortPoisImageComment).setVisibility(View.VISIBLE);
			((CheckBox)sortPopuView.findViewById(R.id.sortPoisCbComment)).setChecked(true);
			break;
		case SORT_TYPE_POINT:
			sortPopuView.findViewById(R.id.sortPoisImagePoint).setVisibility(View.VISIBLE);
			((CheckBox)sortPopuView.findViewById(R.id.sortPoisCbPoint)).setChecked(true);
			break;
		case SORT_TYPE_PRICE_LOW:
			sortPopuView.findViewById(R.id.sortPoisImagePriceLow).setVisibility(View.VISIBLE);
			((CheckBox)sortPopuView.findViewById(R.id.sortPoisCbPriceLow)).setChecked(true);
			break;
		case SORT_TYPE_PRICE_HIGHT:
			sortPopuView.findViewById(R.id.sortPoisImagePriceHight).setVisibility(View.VISIBLE);
			((CheckBox)sortPopuView.findViewById(R.id.sortPoisCbPriceHight)).setChecked(true);
			break;
		default:
			break;
		}
		PopupWindow popupWindow = new PopupWindow(sortPopuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Lets a tap outside close the popup, and the dismiss listener then unchecks the sort
		// button.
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
