/*
 * Shows a paged list of points of interest of one category around a spot passed in the fragment
 * arguments, with popups to sort, filter and search it. The arguments set the type, the spot and
 * the search flag. findView wires the views and, once the spot's position is known, sends the
 * first request, and setUserVisibleHint sends it again whenever the fragment becomes visible after
 * that. sendRequest builds one GET query from the spot, the stored filter and sort choices and the
 * paging offset, and the HTTP callbacks append the parsed spots to mSpotList and hand it to the
 * adapter. The sort and filter popups edit working fields, save them through SPUtilsPoiFilter and
 * reload from the first page, because sendRequest reads the sort, price, star and point choices
 * back from storage.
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
import com.elverex.freetrip.activity.pois.PoiSearchActivity;
import com.elverex.freetrip.adapter.POIsAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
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

/**
 * Acts as its own listener for pull-to-refresh, HTTP results, row clicks, view clicks and the star
 * checkboxes, so every callback shares the fields below on the same instance.
 */
public class POIsFragment extends POIsFragmentBase implements PullToRefreshBase.OnRefreshListener2<ListView>,
		OnTaskFinishListener, AdapterView.OnItemClickListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/** 日志TAG. */
	protected String TAG = POIsFragment.class.getName();
	/** 上拉加载从界面传过来的参数,Spot对象，不能为null. */
	public static final String KEY_SPOT_OBJ = "keySpot";

	/** 上拉加载从界面传过来的参数,Spot类型，不能为-1. */
	public static final String KEY_TYPE = "keyType";
	/** 是否显示搜索按钮. */
	public static final String KEY_SEARCH = "keyIsSearch";

	/** 从传递过来的POIs类型. */
	private int mType;

	/** 是否可搜索POI. */
	private boolean isSearchVisible;

	/** 按距离远近排序. */
	private static final int SORT_TYPE_DISTANCE = 0;

	/** 按点评数排序. */
	private static final int SORT_TYPE_COMMENT = 1;

	/** 按资源点等级排序. */
	private static final int SORT_TYPE_POINT = 2;

	/** 按资源点价格低-高. */
	private static final int SORT_TYPE_PRICE_LOW = 3;
	/** 按资源点价格高-低. */
	private static final int SORT_TYPE_PRICE_HIGHT = 4;
	/** 标题布局. */
	private HeadItem mHeadItem;
	/** 滑动ListView布局. */
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Checked state per list row, keyed by position; every successful load sets each index up to
	 * the list size to false before it is handed to the adapter.
	 */
	private SparseBooleanArray isSelected = new SparseBooleanArray();
	/**
	 * When true, sendRequest adds one to the paging offset taken from the adapter count.
	 */
	private boolean isExcudeSelf = false;
	/** 布局填充器. */
	private LayoutInflater mInflater;

	/** 排序checkbox. */
	private CheckBox mCbSortType;
	/** 是否属于上拉加载操作. */
	private boolean isFromRefresh;
	/** 网络异常提示语. */
	private LinearLayout ivPoiNetTips;

	/** 排序POPUWINDOW. */
	private PopupWindow mSortPopupWindow;

	/** 筛选条件POPUWINDOW. */
	private PopupWindow mFilterPopupWindow;
	/** 筛选checkbox. */
	private CheckBox mCbFilterType;
	/** 排序条件布局. */
	private View poiNearLayoutCondication;
	/** 当前选择的排序方式. */
	private int mCurrentSortType;

	/**
	 * Search radius sent for each distance slider index, e.g. index 1 sends radius 1000; the last
	 * slot holds -1, the same value sent when the stored index is -1.
	 */
	private static final int mFilterDistance[] = { 500, 1000, 3000, 5000, -1 };
	/**
	 * Price sent for each range-bar thumb index, e.g. index 2 sends 500; index 0 gives a minimum
	 * of 0, while a max index of 0 is sent as -1 instead.
	 */
	private static final int mFilterPriceIndex[] = { 0, 300, 500, 700, -1 };
	/**
	 * Point threshold sent for each rating row, in the same order as the five icons in
	 * initPointView, so index i sends 5 - i.
	 */
	private static final int mFilterPoint[] = { 5, 4, 3, 2, 1 };
	/**
	 * Working filter indices edited by the popup listeners; only the Sure button persists them,
	 * while sendRequest reads mDistanceIndex straight from this field.
	 */
	private int mDistanceIndex;
	private int mMaxPriceIndex;
	private int mMinPriceIndex;
	/**
	 * Range-bar labels; only the array's length is read, to put the right thumb on the last slot.
	 */
	private static final String mFilterStr[] = { "0", "300", "500", "700", "不限" };
	/** 星级. */
	private List<Integer> mStarLevel;
	/** 评分筛选索引. */
	private int mPointIndex;
	/** 星级选择. */
	private CheckBox mStarNoLimit;
	/** 无星. */
	private CheckBox mStarNoStar;
	/** 3星及以下. */
	private CheckBox mStarThreeBelow;
	/** 3星. */
	private CheckBox mStarThreeStar;
	/** 4星. */
	private CheckBox mStarFourStar;
	/** 5星. */
	private CheckBox mStarFiveStar;

	/**
	 * Reads each argument only when its key is present, leaving the field's current value
	 * otherwise, then builds the view through the base class's init with the nearby-POI layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

		return super.init(inflater, container, savedInstanceState, R.layout.fragment_poi_nearby);
	}

	/**
	 * Wires the views and the adapter and starts loading; a request goes out here only when the
	 * spot has a position and the fragment is already visible, otherwise setUserVisibleHint sends
	 * it later.
	 */
	@Override
	protected void findView() {
		mInflater = LayoutInflater.from(mContext);
		// The saved distance index is loaded here so that the first request uses it before the
		// filter popup has ever been opened.
		mDistanceIndex = SPUtilsPoiFilter.getInstence().getFilterDistanceIndex(mContext);
		mCbSortType = (CheckBox) mView.findViewById(R.id.poisNearBySortType);
		mCbFilterType = (CheckBox) mView.findViewById(R.id.poisNearByFiterType);
		mView.findViewById(R.id.poiNearByLayoutSort).setOnClickListener(this);
		mView.findViewById(R.id.poiNearByLayoutFilter).setOnClickListener(this);
		poiNearLayoutCondication = mView.findViewById(R.id.poiNearLayoutCondication);
		// The search entry is shown and wired only when the KEY_SEARCH argument was true;
		// otherwise it keeps its layout visibility and gets no listener.
		if (isSearchVisible) {
			View searchLayout = mView.findViewById(R.id.poiNearByLayoutSearch);
			searchLayout.setVisibility(View.VISIBLE);
			searchLayout.setOnClickListener(this);
		}
		// 表头部分
		mHeadItem = (HeadItem) mView.findViewById(R.id.poisNearBy);
		mHeadItem.setBottomDividerVisible(View.GONE);
		mHeadItem.setVisibility(View.GONE);

		mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.lvpoisNearBy);
		poisLoading = (AnimationLoadingView) mView.findViewById(R.id.poisLoading);
		// The loader is shown from the start and is dismissed by whichever HTTP callback runs
		// first.
		poisLoading.show();
		ivPoiNetTips = (LinearLayout) mView.findViewById(R.id.layout_NoNetTips);

		// 初始化adapter
		mPOIsAdapter = new POIsAdapter(mContext);
		mPullToRefreshListView.setAdapter(mPOIsAdapter);
		// Pauses image loading by the shared ImageLoader while the list scrolls and while it
		// flings.
		mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// 设置下啦刷新和上拉刷新
		mPullToRefreshListView.setOnRefreshListener(this);
		// 设置单项点击时间
		mPullToRefreshListView.setOnItemClickListener(this);

		// The adapter receives the spot now only when its poiId is not -1; onHttpRequestSuccess
		// passes it again on every non-empty load.
		if (mSpot != null && mSpot.getPoiId() != -1) {
			// 如果传入的Spot不为null那么先设置给adapter
			mPOIsAdapter.setPoi(mSpot);
		}

		Position position = mSpot.getPosition();
		// Without a position nothing is requested and isInitViewComplete stays false, so later
		// visibility changes send no request either.
		if (position == null) {
			LogUtils.Debug(TAG, "position == null");
		} else {
			LogUtils.Debug(TAG, "position and spot not null");
			mLongitude = position.getLongitude();
			mLatitude = position.getLatitude();
			mCoordinate = position.getCoordinateSystem();
			// Only the hotel type starts the activity view, and only once the position has been
			// read.
			if (mType == Category.TYPE_HOTEL) {
				// 如果是酒店,请求活动
				H5ActiveView h5View = (H5ActiveView) mView.findViewById(R.id.hotelActiveView);
				h5View.startAndGetUrl();
			}
			// 标记初始化完成
			isInitViewComplete = true;
			// Covers a fragment that was already visible before its view existed, when
			// setUserVisibleHint could not yet send.
			if (getUserVisibleHint()) {
				sendRequest();
			}
		}
	}

	/**
	 * 发送数据请求.
	 */
	private void sendRequest() {
		// Builds one GET for a page of eight spots; the category type also serves as the task flag
		// passed back to the callbacks.
		LogUtils.Debug(TAG, "send request");
		String url = "/spot/spots/thin/location/category";
		if (mSpot != null) {
		}

		// 初始化请求httpTask，TAG，里程标记
		HttpDataTask task = null;
		// Each known category adds a categoryType parameter; any other mType is flagged as a scene
		// but sends no categoryType at all.
		switch (mType) {
		case Category.TYPE_SCENE:
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url, FreeTripApp.getInstance(), Category.TYPE_SCENE);
			task.addParam("categoryType", Category.TYPE_SCENE);
			break;
		case Category.TYPE_HOTEL:
			// 酒店
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url, FreeTripApp.getInstance(), Category.TYPE_HOTEL);
			task.addParam("categoryType", Category.TYPE_HOTEL);
			break;
		case Category.TYPE_RESTAURANT:
			// 餐饮
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url, FreeTripApp.getInstance(), Category.TYPE_RESTAURANT);
			task.addParam("categoryType", Category.TYPE_RESTAURANT);
			break;
		case Category.TYPE_SHOPPING:
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url, FreeTripApp.getInstance(), Category.TYPE_SHOPPING);
			task.addParam("categoryType", Category.TYPE_SHOPPING);
			break;
		case Category.TYPE_ENTERTAINMENT:
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url, FreeTripApp.getInstance(), Category.TYPE_ENTERTAINMENT);
			task.addParam("categoryType", Category.TYPE_ENTERTAINMENT);
			break;
		default:
			// 默认
			task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url, FreeTripApp.getInstance(), Category.TYPE_SCENE);
			break;
		}

		// 当前起始index
		int startIndex = 0;
		// The paging offset equals the rows already shown, e.g. after one page of 8 a pull-up asks
		// for start 8, or 9 when isExcudeSelf is true.
		if (mPOIsAdapter != null) {
			startIndex = mPOIsAdapter.getCount();
			if (isExcudeSelf) {
				// 只有附近排除自身的时候才+1
				startIndex = startIndex + 1;
			}
		}

		// A non-paging request starts over: the list is cleared, the offset is reset to 0 and the
		// loader is shown, so sort, filter and visibility reloads never append.
		if (!isFromRefresh) {
			mSpotList.clear();
			startIndex = 0;
			if (poisLoading != null) {
				poisLoading.show();
			}
		}

		// Hotels send the price range, the star list as JSON and a point threshold from storage;
		// e.g. stored min 1, max 3 and point index 1 send minPrice 300, maxPrice 700 and point 4.
		if (mType == Category.TYPE_HOTEL) {
			int maxPriceIndex = SPUtilsPoiFilter.getInstence().getFilterPriceMaxIndex(mContext);
			// A stored max index of 0 or -1 is the unlimited slot and is sent as -1, not used to
			// index the array.
			if (maxPriceIndex <= 0) {
				task.addParam("maxPrice", -1);
			} else {
				task.addParam("maxPrice", mFilterPriceIndex[maxPriceIndex]);
			}
			int minPriceIndex = SPUtilsPoiFilter.getInstence().getFilterPriceMinIndex(mContext);
			task.addParam("minPrice", mFilterPriceIndex[minPriceIndex]);
			task.addParam("jsonStars", JsonUtils.bean2json(SPUtilsPoiFilter.getInstence().getFilterStar(mContext)));
			int pointIndex = SPUtilsPoiFilter.getInstence().getFilterPointIndex(mContext);
			task.addParam("point", mFilterPoint[pointIndex]);
		} else if (mType == Category.TYPE_RESTAURANT) {
			int maxPriceIndex = SPUtilsPoiFilter.getInstence().getFilterPriceMaxIndex(mContext);
			if (maxPriceIndex <= 0) {
				task.addParam("maxPrice", -1);
			} else {
				task.addParam("maxPrice", mFilterPriceIndex[maxPriceIndex]);
			}
			int minPriceIndex = SPUtilsPoiFilter.getInstence().getFilterPriceMinIndex(mContext);
			task.addParam("minPrice", mFilterPriceIndex[minPriceIndex]);
		}
		// 获取距离筛选参数
		if (mDistanceIndex == -1) {
			task.addParam("radius", -1);
		} else {
			task.addParam("radius", mFilterDistance[mDistanceIndex]);
		}

		// The sort type is re-read from storage for the category, which overrides any value just
		// set in onClick, so callers must save before calling this.
		if (mType == Category.TYPE_HOTEL) {
			// 如果是酒店
			mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortTypeHotel(mContext);
		} else if (mType == Category.TYPE_RESTAURANT) {
			mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortTypeFood(mContext);
		} else {
			mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortType(mContext);
		}

		// cityId is sent only when the spot has a city, while excludeSpotId is sent whenever a
		// spot exists.
		if (mSpot != null) {
			City city = mSpot.getCity();
			if (city != null) {
				task.addParam("cityId", city.getCityId());
			}
			task.addParam("excludeSpotId", mSpot.getPoiId());
		}

		task.addParam("sortType", mCurrentSortType);// sort type
		task.addParam("start", startIndex);
		// Page size; the next pull-up offset grows by the number of rows the adapter then holds.
		task.addParam("count", 8);
		task.addParam("longitude", mLongitude);
		task.addParam("latitude", mLatitude);
		task.addParam("coordinateSystem", mCoordinate);
		task.execute();
	}

	/**
	 * Parses the body as a Spot array and appends it to mSpotList. The first branch runs when the
	 * page has spots or the list already holds some, so an empty page after earlier ones keeps the
	 * rows and shows no toast.
	 */
	@Override
	public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
		poisLoading.dismiss();
		ivPoiNetTips.setVisibility(View.GONE);
		String msg = (String) message;
		Spot[] arrSpot = JsonUtils.json2bean(msg, Spot[].class);
		if (null != arrSpot && (0 != arrSpot.length) || (mSpotList != null && mSpotList.size() != 0)) {
			if (arrSpot != null) {
				for (int i = 0; i < arrSpot.length; i++) {
					// 将所需的已选择的poi加入到list
					mSpotList.add(arrSpot[i]);
				}
			}
			// Every row, old and new, is marked unchecked again after each load.
			for (int i = 0; i < mSpotList.size(); i++) {
				isSelected.put(i, false);
			}
			// 设置监听器并设置setid
			if (mOnCheckBoxClickListener != null) {
				mPOIsAdapter.setOnCheckBoxClickListener(mOnCheckBoxClickListener);
			}
			mPOIsAdapter.setPoi(mSpot);
			mPOIsAdapter.setPois(mSpotList);
			if (mOnCheckBoxClickListener != null) {
				mPOIsAdapter.setCheckBoxInit(isSelected);
			}
			// Ends the pull-up indicator and clears isFromRefresh so that the next non-paging
			// request starts over.
			mPullToRefreshListView.onRefreshComplete();
			isFromRefresh = false;
		} else {
			// Nothing to show: the adapter gets the empty list and a no-data toast appears.
			mPOIsAdapter.setPois(mSpotList);
			mPullToRefreshListView.onRefreshComplete();
			isFromRefresh = false;
			Toast.makeText(mContext, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Keeps the current rows, stops the loader and pull indicator and shows the network tips
	 * layout; isFromRefresh is reset, so only a new pull-up appends again.
	 */
	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
		poisLoading.dismiss();
		mPullToRefreshListView.onRefreshComplete();
		isFromRefresh = false;
		ivPoiNetTips.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// 当fragment可视时，加载网络数据
		super.setUserVisibleHint(isVisibleToUser);
		// Because isFromRefresh is normally false here, each time the fragment becomes visible the
		// list is reloaded from the first page.
		if (isVisibleToUser && isInitViewComplete) {
			/**
			 * 如果可视，并且初始化标识也标志为true，表示已经初始化完成。
			 * 如果这里初始化没有完成的话，就不必send request,因为在初始化完成后已经sendrequest了。
			 */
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
		// Drops the spot and empties the shared list when the fragment is destroyed.
		mSpot = null;
		mSpotList.clear();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 暂不支持下拉刷新
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Marks the request as paging so that sendRequest keeps the rows and asks from the
		// adapter's count.
		isFromRefresh = true;
		sendRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 条目被点击
		if (mSpotList != null && mSpotList.size() > position) {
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a search result, request 10091 with result 10092, replaces the list, with the chosen
		// spot as the only row.
		if (data != null && requestCode == PoiSearchActivity.REQ_CODE && resultCode == PoiSearchActivity.RESP_CODE) {
			Spot spot = (Spot) data.getSerializableExtra("KeyResultObj");
			if (spot != null) {
				mSpotList.clear();
				mSpotList.add(spot);
				mPOIsAdapter.setPois(mSpotList);
			}
		}
	}

	/**
	 * Routes clicks from the condition bar, the search layout and both popups; each sort row sets
	 * mCurrentSortType and then saves and reloads.
	 */
	@Override
	public void onClick(View v) {
		// 处理点击事件
		switch (v.getId()) {
		case R.id.poiNearByLayoutSort:
			// 分类排序
			mSortPopupWindow = createSortPopuWindow();
			mSortPopupWindow.showAsDropDown(poiNearLayoutCondication);
			break;
		case R.id.poiNearByLayoutFilter:
			// 筛选
			mFilterPopupWindow = createFilterPopuWindow();
			mFilterPopupWindow.showAsDropDown(poiNearLayoutCondication);
			break;
		case R.id.poiNearByLayoutSearch:
			// 搜索
			Intent poiSearchIntent = new Intent(mContext, PoiSearchActivity.class);
			// The city id is passed only when the spot has a city; the chosen spot comes back
			// through onActivityResult under REQ_CODE.
			if (mSpot != null) {
				City city = mSpot.getCity();
				if (city != null) {
					poiSearchIntent.putExtra("keySearchCityId", city.getCityId());
				}
			}
			poiSearchIntent.putExtra("KeyInAddOrReplace", PoiSearchActivity.IN_ADD);
			poiSearchIntent.putExtra("KeyIsResp", true);
			startActivityForResult(poiSearchIntent, PoiSearchActivity.REQ_CODE);
			break;

		// Cancel closes the filter popup without saving; the working indices keep whatever the
		// sliders set.
		case R.id.popuFilterCancle:
			mFilterPopupWindow.dismiss();
			break;
		case R.id.popuPoisSortLayoutCancle:
			// 关闭排序popuwindow
			mSortPopupWindow.dismiss();
			break;
		case R.id.layoutPopuSortDistance:
			// 按距离远近排序
			mCurrentSortType = SORT_TYPE_DISTANCE;
			dismissAndSaveDataAndSendRequest();
			break;
		case R.id.layoutPopuSortComment:
			// 按点评数排序
			mCurrentSortType = SORT_TYPE_COMMENT;
			dismissAndSaveDataAndSendRequest();
			break;
		case R.id.layoutPopuSortPoint:
			// 按等级排序
			mCurrentSortType = SORT_TYPE_POINT;
			dismissAndSaveDataAndSendRequest();
			break;
		case R.id.layoutPopuSortPriceLow:
			// 按价格排序 低-高
			mCurrentSortType = SORT_TYPE_PRICE_LOW;
			dismissAndSaveDataAndSendRequest();
			break;
		case R.id.layoutPopuSortPriceHight:
			// 按价格排序 高-低 SORT_TYPE_PRICE_HIGHT
			mCurrentSortType = SORT_TYPE_PRICE_HIGHT;
			dismissAndSaveDataAndSendRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭popuwindow，保存数据并重新请求.
	 */
	private void dismissAndSaveDataAndSendRequest() {
		// Saving must come before sendRequest, which reads the sort type back from the
		// per-category store; without it the old choice would be sent.
		mSortPopupWindow.dismiss();
		if (mType == Category.TYPE_HOTEL) {
			// 保存酒店的排序选项
			SPUtilsPoiFilter.getInstence().saveSortTypeHotel(mContext, mCurrentSortType);
		} else if (mType == Category.TYPE_RESTAURANT) {
			SPUtilsPoiFilter.getInstence().saveSortTypeFood(mContext, mCurrentSortType);
		} else {
			// 保存默认的排序选项
			SPUtilsPoiFilter.getInstence().saveSortType(mContext, mCurrentSortType);
		}

		// 重新请求
		isFromRefresh = false;
		sendRequest();
	}

	/**
	 * 创建筛选条件的popwindow.
	 * 
	 * @return
	 */
	@SuppressLint("InflateParams")
	private PopupWindow createFilterPopuWindow() {
		// Builds a new filter popup each time, restoring from storage the distance for every type,
		// the price for hotels and restaurants, and the stars and point for hotels.
		View filterPopuView = mInflater.inflate(R.layout.layout_popup_pois_filter, null);
		filterPopuView.findViewById(R.id.popuFilterCancle).setOnClickListener(this);
		// 筛选的距离
		DistanceRangeSliderView distanceView = (DistanceRangeSliderView) filterPopuView
				.findViewById(R.id.poiFilterDistance);
		initDistanceView(distanceView);

		View layoutHotel = filterPopuView.findViewById(R.id.poisLayoutPriceTexts);
		View layoutPrice = filterPopuView.findViewById(R.id.poisLayoutPrice);
		// Non-hotels lose the price label row, and types that are neither hotel nor restaurant
		// also lose the price bar.
		if (mType != Category.TYPE_HOTEL) {
			layoutHotel.setVisibility(View.GONE);
			if (mType != Category.TYPE_RESTAURANT) {
				layoutPrice.setVisibility(View.GONE);
			} else {
				// 初始化餐饮价格
				initHotelPrice(filterPopuView);

			}
		} else {
			// 是酒店就显示价格、星级筛选条件
			initHotelPrice(filterPopuView);
			initHotelStar(filterPopuView);
			PoiFilterSelectView pointView = (PoiFilterSelectView) filterPopuView.findViewById(R.id.poiFilterStar);
			initPointView(pointView);
		}

		// Sure persists only the fields that apply to the type, then reloads from the first page
		// and closes the popup.
		filterPopuView.findViewById(R.id.poiFilterSure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 保存数据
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
				sendRequest();
				// 请求数据之后关闭
				mFilterPopupWindow.dismiss();
			}
		});
		PopupWindow popupWindow = new PopupWindow(filterPopuView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The filter checkbox stays checked while the window is open and is unchecked by the
		// dismiss listener.
		mCbFilterType.setChecked(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mCbFilterType.setChecked(false);
			}
		});
		return popupWindow;
	}

	/**
	 * 初始化酒店的星级选择.
	 * 
	 * @param filterPopuView
	 */
	private void initHotelStar(View filterPopuView) {
		// Listeners are registered before the saved stars are restored, so each restoring
		// setChecked that changes a box runs onCheckedChanged and rebuilds mStarLevel.
		mStarNoLimit = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarNoLimit);
		mStarNoStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarNoStar);
		mStarThreeBelow = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarThreeBelow);
		mStarThreeStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarThreeStar);
		mStarFourStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarFourStar);
		mStarFiveStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarFiveStar);

		// 注册监听事件
		mStarNoLimit.setOnCheckedChangeListener(this);
		mStarNoStar.setOnCheckedChangeListener(this);
		mStarThreeBelow.setOnCheckedChangeListener(this);
		mStarThreeStar.setOnCheckedChangeListener(this);
		mStarFourStar.setOnCheckedChangeListener(this);
		mStarFiveStar.setOnCheckedChangeListener(this);

		// 通过取保存的值设置选项
		List<Integer> temp = SPUtilsPoiFilter.getInstence().getFilterStar(mContext);
		// mStarLevel must exist before the restoring calls below, which add to it through the
		// listener.
		mStarLevel = new ArrayList<Integer>(8);
		// E.g. a saved list of 1 and 2: value 1 checks the three-below box, whose listener adds 1
		// and 2; value 2 finds the box already checked, so nothing fires and the list stays [1,
		// 2].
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
		// Keeps mStarLevel in line with the boxes: no-limit stands alone as -1, and any other box
		// adds its values and clears no-limit.
		switch (buttonView.getId()) {
		case R.id.poiFilterHotelStarNoLimit:
			// 不限
			if (isChecked) {
				// Unchecking a checked star box runs that box's case, which unchecks no-limit and
				// removes -1; the setChecked(true) below checks it again, and clear then leaves
				// only -1.
				mStarFiveStar.setChecked(false);
				mStarFourStar.setChecked(false);
				mStarNoStar.setChecked(false);
				mStarThreeBelow.setChecked(false);
				mStarThreeStar.setChecked(false);
				mStarNoLimit.setChecked(true);
				mStarLevel.clear();
				mStarLevel.add(-1);
			} else {
				// remove((Integer) x) removes the element equal to x, not the element at index x,
				// so the casts on every removal here are required.
				mStarLevel.remove((Integer) (-1));
			}

			break;
		case R.id.poiFilterHotelStarNoStar:
			// If no-limit was checked, this runs its case with false and removes -1 before this
			// box's own value is added or removed.
			mStarNoLimit.setChecked(false);
			// 无星
			if (isChecked) {

				mStarLevel.add(0);
			} else {
				mStarLevel.remove((Integer) 0);
			}

			break;
		case R.id.poiFilterHotelStarThreeBelow:
			mStarNoLimit.setChecked(false);
			// 3星及以下
			if (isChecked) {

				// The three-below box stands for both levels 1 and 2, so they are added and
				// removed together.
				mStarLevel.add(1);
				mStarLevel.add(2);
			} else {

				mStarLevel.remove((Integer) 1);
				mStarLevel.remove((Integer) 2);
			}

			break;
		case R.id.poiFilterHotelStarThreeStar:

			mStarNoLimit.setChecked(false);
			// 三星
			if (isChecked) {

				mStarLevel.add(3);
			} else {
				mStarLevel.remove((Integer) 3);
			}

			break;
		case R.id.poiFilterHotelStarFourStar:

			mStarNoLimit.setChecked(false);
			// 四星
			if (isChecked) {
				mStarLevel.add(4);
			} else {
				mStarLevel.remove((Integer) 4);
			}

			break;
		case R.id.poiFilterHotelStarFiveStar:
			mStarNoLimit.setChecked(false);
			// 五星星级
			if (isChecked) {
				mStarLevel.add(5);
			} else {
				mStarLevel.remove((Integer) 5);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 初始化资源点的星级选择View.
	 * 
	 * @param pointView
	 */
	private void initPointView(PoiFilterSelectView pointView) {
		// The five icons run from 5 down to 1, like mFilterPoint, so the selected position maps
		// straight to a point value; changes stay in mPointIndex until Sure saves them.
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

	/**
	 * 初始化距离View.
	 * 
	 * @param distanceView
	 */
	private void initDistanceView(DistanceRangeSliderView distanceView) {
		// A stored -1 puts the slider on its last slot, which mFilterDistance also maps to -1, so
		// both send the same radius; moves update mDistanceIndex, which sendRequest reads
		// directly.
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

	private void initHotelPrice(View filterPopuView) {
		// Used for both hotels and restaurants. A saved max of 0 or less puts the right thumb on
		// the last slot, e.g. saved min 1 and max 0 show thumbs at 1 and 4, and sendRequest sends
		// minPrice 300 and maxPrice -1.
		RangeBar seekBar = (RangeBar) filterPopuView.findViewById(R.id.poisFilterRangeBar);
		mMinPriceIndex = SPUtilsPoiFilter.getInstence().getFilterPriceMinIndex(mContext);
		mMaxPriceIndex = SPUtilsPoiFilter.getInstence().getFilterPriceMaxIndex(mContext);
		seekBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				mMaxPriceIndex = rightThumbIndex;
				mMinPriceIndex = leftThumbIndex;
			}
		});
		String infos[] = { "0", "300", "500", "700", "不限" };
		seekBar.setTextInfos(infos);
		if (mMaxPriceIndex > 0) {
			seekBar.setThumbIndices(mMinPriceIndex, mMaxPriceIndex);
		} else {
			seekBar.setThumbIndices(mMinPriceIndex, mFilterStr.length - 1);
		}
	}

	/**
	 * 创建分裂排序的popuwindow.
	 * 
	 * @return
	 */
	@SuppressLint("InflateParams")
	private PopupWindow createSortPopuWindow() {
		// The sort checkbox is checked while the popup is open and unchecked by its dismiss
		// listener.
		mCbSortType.setChecked(true);
		View sortPopuView = mInflater.inflate(R.layout.layout_popup_pois_sort, null);
		sortPopuView.findViewById(R.id.layoutPopuSortDistance).setOnClickListener(this);
		sortPopuView.findViewById(R.id.layoutPopuSortComment).setOnClickListener(this);
		sortPopuView.findViewById(R.id.layoutPopuSortPriceHight).setOnClickListener(this);
		sortPopuView.findViewById(R.id.layoutPopuSortPriceLow).setOnClickListener(this);
		sortPopuView.findViewById(R.id.popuPoisSortLayoutCancle).setOnClickListener(this);
		sortPopuView.findViewById(R.id.layoutPopuSortPoint).setOnClickListener(this);

		// Hotels show distance, point and both price rows; restaurants show distance and point;
		// other types show distance and comment. Each type reads its own stored sort type.
		if (mType != Category.TYPE_HOTEL) {

			if (mType == Category.TYPE_RESTAURANT) {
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

		} else {
			sortPopuView.findViewById(R.id.layoutPopuSortComment).setVisibility(View.GONE);
			mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortTypeHotel(mContext);
		}

		// Marks the row that matches the stored type with its image and checkbox; a value outside
		// 0 to 4 marks none.
		switch (mCurrentSortType) {
		case SORT_TYPE_DISTANCE:
			// 按距离远近
			sortPopuView.findViewById(R.id.sortPoisImageDistance).setVisibility(View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbDistance)).setChecked(true);
			break;
		case SORT_TYPE_COMMENT:
			// 按点评数
			sortPopuView.findViewById(R.id.sortPoisImageComment).setVisibility(View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbComment)).setChecked(true);
			break;
		case SORT_TYPE_POINT:
			// //按资源点等级,排序类型为2
			sortPopuView.findViewById(R.id.sortPoisImagePoint).setVisibility(View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPoint)).setChecked(true);
			break;

		case SORT_TYPE_PRICE_LOW:
			// //按资源点价格 低-高,排序类型为3
			sortPopuView.findViewById(R.id.sortPoisImagePriceLow).setVisibility(View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPriceLow)).setChecked(true);
			break;
		case SORT_TYPE_PRICE_HIGHT:
			// //按资源点价格 高-低,排序类型为4
			sortPopuView.findViewById(R.id.sortPoisImagePriceHight).setVisibility(View.VISIBLE);
			((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPriceHight)).setChecked(true);
			break;
		default:

			break;
		}

		PopupWindow popupWindow = new PopupWindow(sortPopuView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Sets outside touches on for the sort popup, which the filter popup does not do.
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
