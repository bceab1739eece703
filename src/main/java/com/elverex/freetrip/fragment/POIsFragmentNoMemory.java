/*
 * Shows a paged list of places of one category around a given spot, with sort and filter popups
 * that rebuild the query. onCreateView reads the category, the centre spot, the search-button flag
 * and the detail-screen source from the arguments. findView wires the list and sends the first
 * request only when the spot has a position and the page is visible; otherwise setUserVisibleHint
 * sends it later. sendRequest builds a GET with the category, filters, sort type and paging
 * offset, and onHttpRequestSuccess appends the parsed spots to mSpotList and hands them to the
 * adapter. Each popup edits Temp working copies of the filters; confirming copies them into the
 * applied fields and reloads from the first page.
 */
package com.elverex.freetrip.fragment;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.activity.poidetails.PoiDetailActivityForLineHelp;
import com.elverex.freetrip.activity.poidetails.PoiDetailsJourneyDetailsAddSpotActivity;
import com.elverex.freetrip.activity.pois.PoiSearchActivity;
import com.elverex.freetrip.adapter.POIsAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 地点列表页面（无地图），带排序和筛选
 */
public class POIsFragmentNoMemory extends POIsFragmentBase implements
		PullToRefreshBase.OnRefreshListener2<ListView>, OnTaskFinishListener,
		AdapterView.OnItemClickListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/** 类型：2001 酒店；2003 餐饮；2000、2006、2007 其它类型 */
	public static final String KEY_TYPE = "keyType";
	/** 当前地点对象 */
	public static final String KEY_SPOT_OBJ = "keySpot";
	/** 是否显示查询按钮 */
	public static final String KEY_SEARCH = "keyIsSearch";

	/**
	 * Category constant from the arguments; it picks the categoryType parameter, which filter
	 * sections appear, which sort entries appear and which saved sort type is used.
	 */
	private int mType;
	/**
	 * When true, findView shows the search layout and routes its clicks to onClick.
	 */
	private boolean isSearchVisible;
	/** 点击列表项跳转的来源：1、2 对应不同详情页，其它为默认详情页 */
	private int mSourceType;

	protected String TAG = POIsFragmentNoMemory.class.getName();

	private LayoutInflater mInflater;
	/** 列表各项的勾选状态，Key为索引 */
	private SparseBooleanArray isSelected = new SparseBooleanArray();
	/** 分页起始位置是否需要跳过自身 */
	private boolean isExcudeSelf = false;

	/** true表示上拉加载更多，false表示重新加载 */
	private boolean isFromRefresh;

	private PullToRefreshListView mPullToRefreshListView;
	private CheckBox mCbSortType;
	private CheckBox mCbFilterType;
	private PopupWindow mSortPopupWindow;
	private PopupWindow mFilterPopupWindow;
	private CheckBox mStarNoLimit;
	private CheckBox mStarNoStar;
	private CheckBox mStarThreeBelow;
	private CheckBox mStarThreeStar;
	private CheckBox mStarFourStar;
	private CheckBox mStarFiveStar;

	/**
	 * Maps a distance slider index to the radius value sent. Index 4 holds -1, so choosing the
	 * last slot sends the same -1 as an unset index.
	 */
	private static final int[] mFilterDistance = { 500, 1000, 3000, 5000, -1 };
	/**
	 * Maps a price thumb index to the value sent. For example, thumbs at 1 and 3 send minPrice 300
	 * and maxPrice 700, and index 4 sends -1.
	 */
	private static final int[] mFilterPriceIndex = { 0, 300, 500, 700, -1 };
	/**
	 * Maps the rating picker index to the point value sent. The picker images run from 5 down to
	 * 1, so position 0 sends 5 and the default index 4 sends 1.
	 */
	private static final int[] mFilterPoint = { 5, 4, 3, 2, 1 };
	/**
	 * Labels for the price bar; only its length is read here, to place the right thumb on the last
	 * slot.
	 */
	private static final String[] mFilterStr = { "0", "300", "500", "700", "不限" };

	/**
	 * Sort codes, sent as sortType and matched against the entries of the sort popup.
	 */
	private static final int SORT_TYPE_DISTANCE = 0;
	private static final int SORT_TYPE_COMMENT = 1;
	private static final int SORT_TYPE_POINT = 2;
	private static final int SORT_TYPE_PRICE_LOW = 3;
	private static final int SORT_TYPE_PRICE_HIGHT = 4;
	/** 未设置过的话，mStarLevel默认 包含-1，表示不限 */
	private Set<Integer> mStarLevel;
	/** 弹窗中临时选择的星级 */
	private Set<Integer> mStarLevelTemp;

	/**
	 * Applied distance index; -1 means no radius limit. The Temp copy is what the slider changes
	 * while the popup is open.
	 */
	private int mDistanceIndex = -1;
	private int mDistanceIndexTemp = -1;
	/** -1表示不限，其它值表示选中的是第几个 */
	private int mMinPriceIndex = 0;
	private int mMaxPriceIndex = -1;
	private int mMinPriceIndexTemp = 0;
	private int mMaxPriceIndexTemp = -1;
	/**
	 * Applied rating index into mFilterPoint; 4 sends point 1.
	 */
	private int mPointIndex = 4;
	private int mPointIndexTemp = 4;

	/**
	 * Rewritten from the per-category saved sort before every request and every sort popup, so a
	 * sort click lasts only once it is saved by dismissAndSaveDataAndSendRequest.
	 */
	private int mCurrentSortType;
	/**
	 * Saved sort type per category group: hotel, restaurant, and every other category. All start
	 * at SORT_TYPE_DISTANCE.
	 */
	private int sortTypeHoltel = 0;
	private int sortTypeFood = 0;
	private int sortTypeOther = 0;
	/**
	 * The request reads these three indices; confirming the filter popup copies mMaxPriceIndex,
	 * mMinPriceIndex and mPointIndex into them. -1 for the maximum means no upper limit.
	 */
	private int filterPriceMaxIndex = -1;
	private int filterPriceMinIndex = 0;
	private int filterPointIndex = 4;
	/** 请求网络失败之需要显示失败界面 */
	private LinearLayout ivPoiNetTips;
	private HeadItem mHeadItem;
	/** sort和filter按钮对应的layout */
	private View poiNearLayoutCondication;

	/**
	 * getArguments() is dereferenced without a null check, so the fragment must be created with an
	 * arguments bundle. Keys that are absent leave mType and mSourceType at 0 and the search flag
	 * false.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bd = getArguments();
		if (bd.containsKey(KEY_TYPE)) {
			mType = bd.getInt(KEY_TYPE);
		}

		if (bd.containsKey(KEY_SPOT_OBJ)) {
			mSpot = (Spot) bd.getSerializable(KEY_SPOT_OBJ);
		}

		if (bd.containsKey(KEY_SEARCH)) {
			isSearchVisible = bd.getBoolean(KEY_SEARCH, false);
		}

		if (bd.containsKey("keySource")) {
			mSourceType = bd.getInt("keySource", -1);
		}
		// The view returned is the one built by the base class's init with the nearby-list layout.
		return super.init(inflater, container, savedInstanceState,
				R.layout.fragment_poi_nearby);
	}

	@Override
	protected void findView() {
		mInflater = LayoutInflater.from(mContext);
		// The applied distance is reset to no limit each time the views are built.
		mDistanceIndex = -1;
		initStarLevel();

		// 控件设置
		mCbSortType = (CheckBox) mView.findViewById(R.id.poisNearBySortType);
		mCbFilterType = (CheckBox) mView.findViewById(R.id.poisNearByFiterType);
		mView.findViewById(R.id.poiNearByLayoutSort).setOnClickListener(this);
		mView.findViewById(R.id.poiNearByLayoutFilter)
				.setOnClickListener(this);
		poiNearLayoutCondication = mView
				.findViewById(R.id.poiNearLayoutCondication);

		// 是否添加查询按钮、按钮事件
		if (isSearchVisible) {
			View searchLayout = mView
					.findViewById(R.id.poiNearByLayoutSearch);
			searchLayout.setVisibility(View.VISIBLE);
			searchLayout.setOnClickListener(this);
		}

		// 隐藏头部view
		mHeadItem = (HeadItem) mView.findViewById(R.id.poisNearBy);
		mHeadItem.setBottomDividerVisible(View.GONE);
		mHeadItem.setVisibility(View.GONE);

		mPullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.lvpoisNearBy);
		poisLoading = (AnimationLoadingView) mView
				.findViewById(R.id.poisLoading);
		// The loading animation stays until onHttpRequestSuccess or onHttpRequestFailed dismisses
		// it.
		poisLoading.show();

		ivPoiNetTips = (LinearLayout) mView.findViewById(R.id.layout_NoNetTips);

		// 初始化mPOIsAdapter
		mPOIsAdapter = new POIsAdapter(mContext);
		mPullToRefreshListView.setAdapter(mPOIsAdapter);

		// Image loading pauses while the list scrolls and while it flings.
		mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));

		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);

		// 设置当前地点
		if (mSpot != null && mSpot.getPoiId() != -1) {
			mPOIsAdapter.setPoi(mSpot);
		}

		// 发送数据请求
		Position position = mSpot != null ? mSpot.getPosition() : null;
		// Without a position this method sends no request and sets no flag here. Longitude,
		// latitude and coordinate system are taken only from the spot.
		if (position == null) {
			LogUtils.Debug(TAG, "position == null");
		} else {
			LogUtils.Debug(TAG, "position and spot not null");
			mLongitude = position.getLongitude();
			mLatitude = position.getLatitude();
			mCoordinate = position.getCoordinateSystem();

			// 酒店页面显示活动H5
			if (mType == Category.TYPE_HOTEL) {
				H5ActiveView h5View = (H5ActiveView) mView
						.findViewById(R.id.hotelActiveView);
				h5View.startAndGetUrl();
			}
			// Logic control
			isInitViewComplete = true;
			if (getUserVisibleHint()) {
				sendRequest();
			}
		}
	}

	/**
	 * Both the applied and working star sets start as {-1}, which is sent as jsonStars meaning no
	 * star limit.
	 */
	private void initStarLevel() {
		mStarLevel = new HashSet<Integer>();
		mStarLevel.add(-1);
		mStarLevelTemp = new HashSet<Integer>();
		mStarLevelTemp.add(-1);
	}

	/**
	 * Builds and runs one page request. isFromRefresh picks between appending (pull-up) and a full
	 * reload from offset 0. Every filter, the sort and the location are read from fields, so
	 * callers set those fields before calling.
	 */
	private void sendRequest() {
		LogUtils.Debug(TAG, "send request");
		String url = "/spot/spots/thin/location/category";
		HttpDataTask task;
		if (mSpot != null) {
		}
		// 按类型创建请求
		switch (mType) {
		// Each known category adds categoryType; the default branch sends no categoryType and
		// passes TYPE_SCENE only as the task's last constructor argument.
		case Category.TYPE_SCENE:
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url,
					FreeTripApp.getInstance(),
					Category.TYPE_SCENE);
			task.addParam("categoryType",
					Category.TYPE_SCENE);
			break;

		case Category.TYPE_HOTEL: // 酒店
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url,
					FreeTripApp.getInstance(),
					Category.TYPE_HOTEL);
			task.addParam("categoryType",
					Category.TYPE_HOTEL);
			break;

		case Category.TYPE_RESTAURANT: // 餐饮
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url,
					FreeTripApp.getInstance(),
					Category.TYPE_RESTAURANT);
			task.addParam("categoryType",
					Category.TYPE_RESTAURANT);
			break;

		case Category.TYPE_SHOPPING:
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url,
					FreeTripApp.getInstance(),
					Category.TYPE_SHOPPING);
			task.addParam("categoryType",
					Category.TYPE_SHOPPING);
			break;

		case Category.TYPE_ENTERTAINMENT:
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url,
					FreeTripApp.getInstance(),
					Category.TYPE_ENTERTAINMENT);
			task.addParam("categoryType",
					Category.TYPE_ENTERTAINMENT);
			break;

		default:
			// 其它类型不带categoryType参数
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url,
					FreeTripApp.getInstance(),
					Category.TYPE_SCENE);
			break;
		}

		// 起始位置为当前已有的数量
		int startIndex = 0;
		// Offset for a pull-up is the number of rows already shown. For example, 8 rows give start
		// 8, or 9 when isExcudeSelf is true.
		if (mPOIsAdapter != null) {
			startIndex = mPOIsAdapter.getCount();
			if (isExcudeSelf) {
				startIndex++;
			}
		}

		// 当不是加载更多时，需要重置数据、显示加载动画
		if (!isFromRefresh) {
			mSpotList.clear();
			startIndex = 0;

			if (poisLoading != null) {
				poisLoading.show();
			}
		}

		// 酒店和餐饮带价格筛选
		if (mType == Category.TYPE_HOTEL) {
			if (filterPriceMaxIndex == -1) {
				task.addParam("maxPrice", -1);
			} else {
				task.addParam("maxPrice", mFilterPriceIndex[filterPriceMaxIndex]);
			}
			task.addParam("minPrice", mFilterPriceIndex[filterPriceMinIndex]);
			// The star set is sent as JSON, for example [3,4] after choosing three and four stars.
			task.addParam("jsonStars", JsonUtils.bean2json(mStarLevel));
			// filterPointIndex is copied from mPointIndex when the filter popup is confirmed.
			task.addParam("point", mFilterPoint[filterPointIndex]);

		} else if (mType == Category.TYPE_RESTAURANT) {
			if (filterPriceMaxIndex == -1) {
				task.addParam("maxPrice", -1);
			} else {
				task.addParam("maxPrice", mFilterPriceIndex[filterPriceMaxIndex]);
			}
			task.addParam("minPrice", mFilterPriceIndex[filterPriceMinIndex]);
		}
		if (mDistanceIndex == -1) {
			task.addParam("radius", -1);
		} else {
			task.addParam("radius", mFilterDistance[mDistanceIndex]);
		}

		// The sort type comes from the saved value of the current category group, so a choice made
		// in the sort popup survives later reloads and page loads.
		if (mType == Category.TYPE_HOTEL) {
			mCurrentSortType = sortTypeHoltel;
		} else if (mType == Category.TYPE_RESTAURANT) {
			mCurrentSortType = sortTypeFood;
		} else {
			mCurrentSortType = sortTypeOther;
		}
		// The centre spot adds its city when known and its own id as excludeSpotId.
		if (mSpot != null) {
			City city = mSpot.getCity();
			if (city != null) {
				task.addParam("cityId", city.getCityId());
			}
			task.addParam("excludeSpotId",
					mSpot.getPoiId());
		}
		task.addParam("sortType", mCurrentSortType);
		task.addParam("start", startIndex);
		// Page size is 8 rows per request.
		task.addParam("count", 8);
		task.addParam("longitude", mLongitude);
		task.addParam("latitude", mLatitude);
		task.addParam("coordinateSystem", mCoordinate);
		task.execute();
	}

	/**
	 * Parses the response string as a Spot array and appends it to mSpotList. Only when both the
	 * response and the list are empty does it toast no-data; an empty page after earlier pages
	 * takes the else branch and just refreshes the adapter with the same rows.
	 */
	@Override
	public void onHttpRequestSuccess(int what, int code, Object message,
			Object flag) {
		poisLoading.dismiss();
		ivPoiNetTips.setVisibility(View.GONE);

		// String转对应实体
		String msg = (String) message;
		Spot[] arrSpot = JsonUtils.json2bean(msg, Spot[].class);

		if ((arrSpot == null || arrSpot.length == 0)
				&& (mSpotList == null || mSpotList.size() == 0)) {
			Toast.makeText(mContext, getResources().getString(R.string.no_data),
					Toast.LENGTH_LONG).show();
			mPOIsAdapter.setPois(mSpotList);
			mPullToRefreshListView.onRefreshComplete();
			isFromRefresh = false;
		} else {
			// 将实体数据放入显示用集合
			if (arrSpot != null) {
				for (int i = 0; i < arrSpot.length; i++) {
					mSpotList.add(arrSpot[i]);
				}
			}
			// Every row's check state is reset to false on each response, including rows loaded
			// earlier.
			for (int i = 0; i < mSpotList.size(); i++) {
				isSelected.put(i, false);
			}

			// 更新视图，顺序不能乱
			if (mOnCheckBoxClickListener != null) {
				// The listener is passed on, and the check states are applied, only when
				// mOnCheckBoxClickListener is set.
				mPOIsAdapter.setOnCheckBoxClickListener(mOnCheckBoxClickListener);
			}

			mPOIsAdapter.setPoi(mSpot);
			mPOIsAdapter.setPois(mSpotList);

			if (mOnCheckBoxClickListener != null) {
				mPOIsAdapter.setCheckBoxInit(isSelected);
			}
			mPullToRefreshListView.onRefreshComplete();

			// Resetting the flag makes the next request a full reload unless another pull-up sets
			// it again.
			isFromRefresh = false;
		}
	}

	/**
	 * Failure keeps whatever is in mSpotList, which a reload has already emptied, ends the pull
	 * state and shows the network tips layout.
	 */
	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		poisLoading.dismiss();
		mPullToRefreshListView.onRefreshComplete();
		isFromRefresh = false;

		ivPoiNetTips.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each time the page becomes visible after findView set the flag, a request is sent; unless a
	 * pull-up is pending, it is a full reload.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isInitViewComplete) {
			sendRequest();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放数据
		mSpot = null;
		mSpotList.clear();
	}

	/** 下拉不处理 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/** 上拉加载更多 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Marks the request as an append, so sendRequest keeps mSpotList and uses the adapter
		// count as the offset.
		isFromRefresh = true;
		sendRequest();
	}

	/**
	 * The position is checked against mSpotList's size before use. The three branches send the
	 * same extras and differ only in the detail activity: source 1, source 2, or any other value.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mSpotList != null && mSpotList.size() > position) {
			if (mSourceType == 1) {
				Intent intent = new Intent();
				Bundle bd = new Bundle();
				bd.putSerializable("poiObj", mSpotList.get(position));
				intent.putExtras(bd);
				intent.putExtra("comeFromPois", "comeFromPois");
				intent.putExtra("isCanBooking", true);
				intent.setClass(mContext, PoiDetailActivityForLineHelp.class);

				startActivity(intent);
			} else if (mSourceType == 2) {
				Intent intent = new Intent();
				Bundle bd = new Bundle();
				bd.putSerializable("poiObj", mSpotList.get(position));
				intent.putExtras(bd);
				intent.putExtra("comeFromPois", "comeFromPois");
				intent.putExtra("isCanBooking", true);
				intent.setClass(mContext,
						PoiDetailsJourneyDetailsAddSpotActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();
				Bundle bd = new Bundle();
				bd.putSerializable("poiObj", mSpotList.get(position));
				intent.putExtras(bd);
				intent.putExtra("comeFromPois", "comeFromPois");
				intent.putExtra("isCanBooking", true);
				intent.setClass(mContext, POIDetailActivity.class);

				startActivity(intent);
			}
		}
	}

	/**
	 * The search result replaces the list with one spot. A later pull-up then starts at offset 1,
	 * because the adapter count is 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is replaced only by the single spot a successful search returns.
		// 搜索页返回选中的地点
		if (data != null && requestCode == PoiSearchActivity.REQ_CODE
				&& resultCode == PoiSearchActivity.RESP_CODE) {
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
		// Sort and filter clicks build a new popup each time, anchored under the condition bar.
		// Sort entries set mCurrentSortType and then save it and reload.
		switch (v.getId()) {
		case R.id.poiNearByLayoutSort:
			mSortPopupWindow = createSortPopuWindow();
			mSortPopupWindow.showAsDropDown(poiNearLayoutCondication);
			break;
		case R.id.poiNearByLayoutFilter:
			mFilterPopupWindow = createFilterPopuWindow();
			mFilterPopupWindow.showAsDropDown(poiNearLayoutCondication);
			break;
		// Opens search for a result, passing the city id when known and IN_ADD mode; the chosen
		// spot comes back in onActivityResult.
		case R.id.poiNearByLayoutSearch:
			Intent poiSearchIntent = new Intent(mContext,
					PoiSearchActivity.class);
			if (mSpot != null) {
				City city = mSpot.getCity();
				if (city != null) {
					poiSearchIntent.putExtra(
							"keySearchCityId",
							city.getCityId());
				}
			}
			poiSearchIntent.putExtra("KeyInAddOrReplace",
					PoiSearchActivity.IN_ADD);
			poiSearchIntent.putExtra("KeyIsResp", true);
			startActivityForResult(poiSearchIntent,
					PoiSearchActivity.REQ_CODE);
			break;

		case R.id.popuFilterCancle:
			mFilterPopupWindow.dismiss();
			break;
		case R.id.popuPoisSortLayoutCancle:
			mSortPopupWindow.dismiss();
			break;
		case R.id.layoutPopuSortDistance:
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
		}
	}

	/**
	 * Dismissing first lets the sort popup's listener uncheck the sort button. The sort just
	 * clicked is then saved into its category's slot, because sendRequest reads it back from
	 * there, and the list reloads from offset 0.
	 */
	private void dismissAndSaveDataAndSendRequest() {
		mSortPopupWindow.dismiss();
		// save
		if (mType == Category.TYPE_HOTEL) {
			sortTypeHoltel = mCurrentSortType;
		} else if (mType == Category.TYPE_RESTAURANT) {
			sortTypeFood = mCurrentSortType;
		} else {
			sortTypeOther = mCurrentSortType;
		}
		isFromRefresh = false;
		sendRequest();
	}

	@SuppressLint("InflateParams")
	private PopupWindow createFilterPopuWindow() {
		View filterPopuView = mInflater.inflate(
				R.layout.layout_popup_pois_filter, null);
		filterPopuView.findViewById(R.id.popuFilterCancle).setOnClickListener(
				this);

		DistanceRangeSliderView distanceView = (DistanceRangeSliderView) filterPopuView
				.findViewById(R.id.poiFilterDistance);
		initDistanceView(distanceView);

		View layoutHotel = filterPopuView
				.findViewById(R.id.poisLayoutPriceTexts);
		View layoutPrice = filterPopuView.findViewById(R.id.poisLayoutPrice);
		if (mType != Category.TYPE_HOTEL) {
			layoutHotel.setVisibility(View.GONE);
			if (mType != Category.TYPE_RESTAURANT) {
				layoutPrice.setVisibility(View.GONE);
			} else {
				initHotelPrice(filterPopuView);
			}
		} else {
			initHotelPrice(filterPopuView);
			initHotelStar(filterPopuView);

			PoiFilterSelectView pointView = (PoiFilterSelectView) filterPopuView
					.findViewById(R.id.poiFilterStar);
			initPointView(pointView);
		}

		filterPopuView.findViewById(R.id.poiFilterSure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 将临时设置的值 赋值为实际用于筛选提交的值
						mStarLevel.clear();
						mStarLevel.addAll(mStarLevelTemp);
						mPointIndex = mPointIndexTemp;
						mDistanceIndex = mDistanceIndexTemp;
						mMaxPriceIndex = mMaxPriceIndexTemp;
						mMinPriceIndex = mMinPriceIndexTemp;
						filterPriceMaxIndex = mMaxPriceIndex;
						filterPriceMinIndex = mMinPriceIndex;
						filterPointIndex = mPointIndex;
						isFromRefresh = false;
						sendRequest();
						mFilterPopupWindow.dismiss();
					}
				});

		PopupWindow popupWindow = new PopupWindow(filterPopuView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 表示弹窗已显示
		mCbFilterType.setChecked(true);

		// 关闭时还原按钮状态和临时筛选值
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Resetting the working values on every dismiss means edits made before cancelling
				// are discarded.
				mCbFilterType.setChecked(false);
				initOriginFilterValues();
			}
		});
		return popupWindow;
	}

	/**
	 * Resets the popup's working copy to the values currently applied for price, distance and
	 * rating. The star set is left empty here.
	 */
	private void initOriginFilterValues() {
		mStarLevelTemp.clear();
		/** -1表示不限，其它值表示选中的是第几个 */
		mMaxPriceIndexTemp = mMaxPriceIndex;
		mMinPriceIndexTemp = mMinPriceIndex;
		mDistanceIndexTemp = mDistanceIndex;
		mPointIndexTemp = mPointIndex;
	}

	/**
	 * Registers this class as the listener before restoring the checks, so each setChecked below
	 * fires onCheckedChanged and rebuilds mStarLevelTemp from mStarLevel. For example, {3,4}
	 * checks the three-star and four-star boxes and adds 3 and 4 to the working set. Values 1 and
	 * 2 both map to the below-three box.
	 */
	private void initHotelStar(View filterPopuView) {
		mStarNoLimit = (CheckBox) filterPopuView
				.findViewById(R.id.poiFilterHotelStarNoLimit);
		mStarNoStar = (CheckBox) filterPopuView
				.findViewById(R.id.poiFilterHotelStarNoStar);
		mStarThreeBelow = (CheckBox) filterPopuView
				.findViewById(R.id.poiFilterHotelStarThreeBelow);
		mStarThreeStar = (CheckBox) filterPopuView
				.findViewById(R.id.poiFilterHotelStarThreeStar);
		mStarFourStar = (CheckBox) filterPopuView
				.findViewById(R.id.poiFilterHotelStarFourStar);
		mStarFiveStar = (CheckBox) filterPopuView
				.findViewById(R.id.poiFilterHotelStarFiveStar);

		mStarNoLimit.setOnCheckedChangeListener(this);
		mStarNoStar.setOnCheckedChangeListener(this);
		mStarThreeBelow.setOnCheckedChangeListener(this);
		mStarThreeStar.setOnCheckedChangeListener(this);
		mStarFourStar.setOnCheckedChangeListener(this);
		mStarFiveStar.setOnCheckedChangeListener(this);

		if (mStarLevel != null && mStarLevel.size() > 0) {
			Iterator<Integer> iter = mStarLevel.iterator();
			while (iter.hasNext()) {
				Integer val = iter.next();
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

	/**
	 * Keeps the no-limit box and the star boxes exclusive while updating mStarLevelTemp. Checking
	 * any star box unchecks no-limit, which removes -1. Unchecking every box leaves the set empty,
	 * and confirm then sends an empty JSON array.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.poiFilterHotelStarNoLimit:
			if (isChecked) {
				// Unchecking a checked star box fires its own case, which unchecks no-limit and
				// removes -1. That is why no-limit is checked again below and the set is reset to
				// {-1} after the cascade.
				mStarFiveStar.setChecked(false);
				mStarFourStar.setChecked(false);
				mStarNoStar.setChecked(false);
				mStarThreeBelow.setChecked(false);
				mStarThreeStar.setChecked(false);
				mStarNoLimit.setChecked(true);
				mStarLevelTemp.clear();
				mStarLevelTemp.add(-1);
			} else {
				mStarLevelTemp.remove(-1);
			}
			break;

		case R.id.poiFilterHotelStarNoStar:
			mStarNoLimit.setChecked(false);
			if (isChecked) {
				mStarLevelTemp.add(0);
			} else {
				mStarLevelTemp.remove(0);
			}
			break;

		case R.id.poiFilterHotelStarThreeBelow:
			mStarNoLimit.setChecked(false);
			if (isChecked) {
				mStarLevelTemp.add(1);
				mStarLevelTemp.add(2);
			} else {
				mStarLevelTemp.remove(1);
				mStarLevelTemp.remove(2);
			}
			break;

		case R.id.poiFilterHotelStarThreeStar:
			mStarNoLimit.setChecked(false);
			if (isChecked) {
				mStarLevelTemp.add(3);
			} else {
				mStarLevelTemp.remove(3);
			}
			break;

		case R.id.poiFilterHotelStarFourStar:
			mStarNoLimit.setChecked(false);
			if (isChecked) {
				mStarLevelTemp.add(4);
			} else {
				mStarLevelTemp.remove(4);
			}
			break;

		case R.id.poiFilterHotelStarFiveStar:
			mStarNoLimit.setChecked(false);
			if (isChecked) {
				mStarLevelTemp.add(5);
			} else {
				mStarLevelTemp.remove(5);
			}
			break;
		}
	}

	/**
	 * The images are added from 5 down to 1, so a picker position equals an index into
	 * mFilterPoint. Changes touch only mPointIndexTemp.
	 */
	private void initPointView(PoiFilterSelectView pointView) {
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.btn_list_screen_commen5);
		list.add(R.drawable.btn_list_screen_commen4);
		list.add(R.drawable.btn_list_screen_comment3);
		list.add(R.drawable.btn_list_screen_comment2);
		list.add(R.drawable.btn_list_screen_comment1);
		pointView.setImageIds(list);
		pointView.setSelect(mPointIndex);
		pointView
				.setOnPoiFilterChangeListener(new PoiFilterSelectView.OnPoiFilterChangeListener() {

					@Override
					public void onChange(int position, int redId) {
						mPointIndexTemp = position;
					}
				});
	}

	/**
	 * An unset distance (-1) is shown on the last slot. Sliding onto that slot stores 4, which
	 * sends the same -1 radius.
	 */
	private void initDistanceView(DistanceRangeSliderView distanceView) {
		if (mDistanceIndex == -1) {
			distanceView.setSelected(mFilterDistance.length - 1);
		} else {
			distanceView.setSelected(mDistanceIndex);
		}

		distanceView
				.setOnSlideListener(new RangeSliderView.OnSlideListener() {

					@Override
					public void onSlide(int index) {
						// Only the working copy changes; confirming the popup applies it.
						mDistanceIndexTemp = index;
					}
				});
	}

	/**
	 * The right thumb goes to the last slot when mMaxPriceIndex is -1 or 0. For example, the
	 * defaults 0 and -1 give thumbs at 0 and 4. Thumb moves write only the Temp indices.
	 */
	private void initHotelPrice(View filterPopuView) {
		RangeBar seekBar = (RangeBar) filterPopuView
				.findViewById(R.id.poisFilterRangeBar);

		seekBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

					@Override
					public void onIndexChangeListener(RangeBar rangeBar,
							int leftThumbIndex, int rightThumbIndex) {
						mMaxPriceIndexTemp = rightThumbIndex;
						mMinPriceIndexTemp = leftThumbIndex;
					}
				});
		// 设置每个区间内的Value
		String[] infos = { "0", "300", "500", "700", "不限" };
		seekBar.setTextInfos(infos);
		if (mMaxPriceIndex > 0) {
			seekBar.setThumbIndices(mMinPriceIndex, mMaxPriceIndex);
		} else {
			seekBar.setThumbIndices(mMinPriceIndex, mFilterStr.length - 1);
		}
	}

	/**
	 * Checks the sort button, then hides entries by category: hotels lose comment; restaurants
	 * keep distance and point; other categories keep distance and comment. The saved sort of the
	 * current category gets its icon and check shown.
	 */
	@SuppressLint("InflateParams")
	private PopupWindow createSortPopuWindow() {
		// 表示弹窗已显示
		mCbSortType.setChecked(true);
		View sortPopuView = mInflater.inflate(
				R.layout.layout_popup_pois_sort, null);
		sortPopuView
				.findViewById(R.id.layoutPopuSortDistance)
				.setOnClickListener(this);
		sortPopuView.findViewById(R.id.layoutPopuSortComment)
				.setOnClickListener(this);
		sortPopuView
				.findViewById(R.id.layoutPopuSortPriceHight)
				.setOnClickListener(this);
		sortPopuView
				.findViewById(R.id.layoutPopuSortPriceLow)
				.setOnClickListener(this);
		sortPopuView
				.findViewById(R.id.popuPoisSortLayoutCancle).setOnClickListener(
						this);
		sortPopuView.findViewById(R.id.layoutPopuSortPoint)
				.setOnClickListener(this);

		// 不同类型取消显示不同按钮
		if (mType == Category.TYPE_HOTEL) {
			sortPopuView.findViewById(R.id.layoutPopuSortComment).setVisibility(View.GONE);
			mCurrentSortType = sortTypeHoltel;
		} else if (mType == Category.TYPE_RESTAURANT) {
			sortPopuView.findViewById(R.id.layoutPopuSortComment)
					.setVisibility(View.GONE);
			sortPopuView.findViewById(R.id.layoutPopuSortPriceHight)
					.setVisibility(View.GONE);
			sortPopuView.findViewById(R.id.layoutPopuSortPriceLow)
					.setVisibility(View.GONE);

			mCurrentSortType = sortTypeFood;
		} else {
			sortPopuView.findViewById(R.id.layoutPopuSortPoint)
					.setVisibility(View.GONE);
			sortPopuView.findViewById(R.id.layoutPopuSortPriceHight)
					.setVisibility(View.GONE);
			sortPopuView.findViewById(R.id.layoutPopuSortPriceLow)
					.setVisibility(View.GONE);

			mCurrentSortType = sortTypeOther;
		}

		// 显示当前排序的选中状态
		switch (mCurrentSortType) {
		case SORT_TYPE_DISTANCE:
			sortPopuView.findViewById(R.id.sortPoisImageDistance)
					.setVisibility(View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbDistance))
					.setChecked(true);
			break;
		case SORT_TYPE_COMMENT:
			sortPopuView.findViewById(R.id.sortPoisImageComment)
					.setVisibility(View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbComment))
					.setChecked(true);
			break;
		case SORT_TYPE_POINT:
			sortPopuView.findViewById(R.id.sortPoisImagePoint).setVisibility(
					View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPoint))
					.setChecked(true);
			break;
		case SORT_TYPE_PRICE_LOW:
			sortPopuView.findViewById(R.id.sortPoisImagePriceLow)
					.setVisibility(View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPriceLow))
					.setChecked(true);
			break;
		case SORT_TYPE_PRICE_HIGHT:
			sortPopuView.findViewById(R.id.sortPoisImagePriceHight)
					.setVisibility(View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPriceHight))
					.setChecked(true);
			break;
		}

		PopupWindow popupWindow = new PopupWindow(sortPopuView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 触摸PopupWindow范围以外的区域时关闭
		popupWindow.setOutsideTouchable(true);
		// 关闭时还原排序按钮状态
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCbSortType.setChecked(false);
			}
		});

		return popupWindow;
	}

}
