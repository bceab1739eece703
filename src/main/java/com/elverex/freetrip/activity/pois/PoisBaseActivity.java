/*
 * Base screen for browsing points of interest by category, with three drop-down popups anchored
 * under mPopupFatherView for category type, sort order and filters. onCreate builds the shared
 * state in a fixed order, and subclasses supply intent reading, page setup and list loading
 * through the abstract methods. Confirmed sort and filter choices are written into
 * mPoiFilterRequest, its refresh flag is set, and then getSpotList runs. The filter popup edits
 * temporary copies of the saved filter values, and only its sure button copies them back.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.adapter.CategoryTypeAdapter;
import com.elverex.freetrip.adapter.PoisSortPopupAdapter;
import com.elverex.freetrip.adapter.ViewPageAdapter;
import com.elverex.freetrip.object.PoiFilterRequest;
import com.elverex.freetrip.object.PoiSortType;
import com.elverex.freetrip.view.PoiFilterSelectView;
import com.elverex.freetrip.view.ViewPagerNoScroll;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.priceDistanceView.DistanceRangeSliderView;
import com.elverex.freetrip.view.priceDistanceView.RangeSliderView;
import com.elverex.freetrip.view.rangeSeekBar.RangeBar;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 附近，景点的筛选辅助的基础类，包括类型、排序、筛选
 */
public abstract class PoisBaseActivity extends NTActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, CustomerTitleView.OnClickCustomizeHeaderListener {
	public static final String 	KEY_POSITION = "PositionObj";//附近
	public static final String 	KEY_POI_OBJ = "PoiObj";
	public static final String 	KEY_CITY = "keyCity";			//本地景点的城市名
	public static final String 	KEY_CATEGORY_TYPE = "categoryType";// 类型

	/**
	 * Category on screen. It picks the sort list in getSortType, the page and label in
	 * currentCategoryItem, and the filter sections in createFilterPopupWindow.
	 */
	protected int 	mCategoryType = Category.TYPE_SCENE;
	/**
	 * Starts at 0, the sort type of the distance entry, which createSortTypeData marks as checked.
	 */
	protected int mCurrentSortType;// 当前排序类型
	protected Spot mSpot;
	/**
	 * Sort options per category. The distance entry is one object shared by all three lists, so
	 * checking or unchecking it in one list changes it in the others too.
	 */
	protected List<PoiSortType> mSortHotelDatas;
	protected List<PoiSortType> mSortFoodDatas;
	protected List<PoiSortType> mSortOtherDatas;
	/**
	 * Request state read by getSpotList; the sort and filter popups write their confirmed choices
	 * into it.
	 */
	protected PoiFilterRequest mPoiFilterRequest;

	// 类型，排序，筛选按钮
	protected CheckBox 	mCategoryTypeCb;
	protected CheckBox 	mSortCb;
	protected CheckBox	mFilterCb;

	protected CustomerTitleView	mHeader;
	protected View 				mPopupFatherView; //三个弹出框的父类View，含有特征
	protected AnimationLoadingView mNearbyPoisLoading;
	protected ViewPagerNoScroll mNearbyPoisViewPager;

	protected ViewPageAdapter	mViewPageAdapter;

	/**
	 * Saved price thumb indices; a max of -1 means unset. The Temp fields hold unconfirmed edits
	 * from the open filter popup.
	 */
	protected int 	mMinPriceIndex = 0;
	protected int 	mMaxPriceIndex = -1;
	protected int 	mMinPriceIndexTemp = 0;
	protected int 	mMaxPriceIndexTemp = -1;
	protected int 	mPointIndex = 4;// 评分默认选中第5个
	private int 	mPointIndexTemp = 4;
	/**
	 * -1 means no distance limit; initDistanceView shows it as the last slider index.
	 */
	protected int 	mDistanceIndex = -1;
	private int 	mDistanceIndexTemp = -1;

	// 价格集合
	protected static final String[] mFilterStr = { "0", "300", "500",
			"700", "不限"};
	/**
	 * Indexed like the distance slider; the last entry, -1, is the slot selected when
	 * mDistanceIndex is -1.
	 */
	protected static final int[] mFilterDistance = { 500, 1000, 3000, 5000, -1};

	// 星级相关
	private CheckBox 				mStarNoLimit;
	private CheckBox				mStarNoStar;
	private CheckBox 				mStarThreeBelow;
	private CheckBox				mStarThreeStar;
	private CheckBox				mStarFourStar;
	private CheckBox				mStarFiveStar;
	/**
	 * Confirmed star levels, starting as {-1} from initStarLevel; a set so the below-three box can
	 * hold both 1 and 2.
	 */
	protected Set<Integer> 			mStarLevel;
	/**
	 * Working copy edited by onCheckedChanged while the filter popup is open.
	 */
	private Set<Integer> 	mStarLevelTemp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_pois);
		// The star sets must exist before any popup reads them, and mPoiFilterRequest must exist
		// before createSortTypeData writes the initial sort type into it.
		initStarLevel();
		mPoiFilterRequest = new PoiFilterRequest();

		createSortTypeData();
		// Runs before findViews and currentCategoryItem, so a category it sets is in place when
		// the label and page are chosen.
		getIntents();
		findViews();
		initFragment();
		// Runs last because it uses the checkbox and pager bound in findViews.
		currentCategoryItem();
	}

	protected abstract void initFragment();
	
	protected abstract void getIntents();
	
	/**
	 * Called after a sort or filter choice is confirmed, once mPoiFilterRequest holds the new
	 * values and its refresh flag is set.
	 */
	protected abstract void getSpotList();

	/**
	 * The click targets are separate buttons; the three checkboxes only show which popup is open.
	 */
	protected void findViews() {
		// 头部视图
		mHeader = (CustomerTitleView) findViewById(R.id.nearbyPoisHeader);
		mHeader.setOnCustomizeHeaderListener(this);
		mHeader.setRightImage(R.drawable.btn_poi_search);

		mCategoryTypeCb= (CheckBox) findViewById(R.id.nearbyPoisTypeCb);
		mSortCb			= (CheckBox) findViewById(R.id.nearbyPoisSortCb);
		mFilterCb		= (CheckBox) findViewById(R.id.nearbyPoisFilterCb);

		findViewById(R.id.nearbyPoisTypeBtn).setOnClickListener(this);
		findViewById(R.id.nearbyPoisSortBtn).setOnClickListener(this);
		findViewById(R.id.nearbyPoisFilterBtn).setOnClickListener(this);

		mPopupFatherView	= findViewById(R.id.nearbyPoisBottomView);
		mNearbyPoisLoading	= (AnimationLoadingView) findViewById(R.id.nearbyPoisLoading);
		mNearbyPoisViewPager= (ViewPagerNoScroll) findViewById(R.id.nearbyPoisViewPager);
		mViewPageAdapter	= new ViewPageAdapter(getSupportFragmentManager());
		mNearbyPoisViewPager.setAdapter(mViewPageAdapter);
	}

	@Override
	public void onClick(View v) {
		// Each button opens its popup; the matching checkbox stays checked until that popup is
		// dismissed.
		switch (v.getId()) {
		case R.id.nearbyPoisTypeBtn:
			createCategoryType();
			break;
		case R.id.nearbyPoisSortBtn:
			createSortPopupWindow();
			break;
		case R.id.nearbyPoisFilterBtn:
			createFilterPopupWindow();
			break;
		}
	}

	@Override
	public void onClickHeadLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		Intent intent = new Intent(mContext, LocalPoiSearchActivityIntentToDetail.class);
		City city = mSpot.getCity();
		// Stays -1 when the spot has no city, and is passed as keySearchCityId either way.
		long cityId = -1;
		if (city != null) {
			cityId = city.getCityId();
		}
		intent.putExtra("keySearchCityId", cityId);
		startActivity(intent);
	}

	// 类型的筛选
	protected void createCategoryType() {
		// Lists the categories with the current one preselected. Picking one switches category,
		// keeps the sort choice when the new category offers it, and shows the matching page.
		mCategoryTypeCb.setChecked(true);
		View typePopuView = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_sort_view, null);
		final PopupWindow typePopupWindow = new PopupWindow(typePopuView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		typePopupWindow.setTouchable(true);
		typePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		typePopupWindow.setOutsideTouchable(true);
		typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCategoryTypeCb.setChecked(false);
			}
		});

		typePopupWindow.showAsDropDown(mPopupFatherView);

		typePopuView.findViewById(R.id.trafficSortView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typePopupWindow.dismiss();
			}
		});

		ListView lv = (ListView) typePopuView.findViewById(R.id.trafficSortLv);
		final CategoryTypeAdapter nearbyPoisTypeAdapter = new CategoryTypeAdapter(mContext);
		lv.setAdapter(nearbyPoisTypeAdapter);
		nearbyPoisTypeAdapter.setIsSelectPosition(nearbyPoisTypeAdapter.getPositionSelect(mCategoryType));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				nearbyPoisTypeAdapter.setIsSelectPosition(position);
				// Taken before mCategoryType changes, so the old category's list can be cleared
				// below.
				List<PoiSortType> oldSortTypes = getSortType();
				mCategoryType = nearbyPoisTypeAdapter.getCategoryType(position);
				List<PoiSortType> sortTypes = getSortType();
				// Falls back to the first entry, distance, unless the new list has the current
				// sort type. E.g. hotel sorted by low price (3) switched to restaurant finds no 3
				// and becomes 0; restaurant by score (2) switched to hotel keeps 2.
				PoiSortType current = sortTypes.get(0);
				for (PoiSortType type : sortTypes) {
					if (type.getSortType() == mCurrentSortType) {
						current = type;
					}
				}
				// Both lists are cleared because an entry can stay checked in a list not on
				// screen. Afterwards only the chosen entry is checked.
				for (PoiSortType type : oldSortTypes) {
					type.setChecked(false);
				}
				for (PoiSortType type : sortTypes) {
					type.setChecked(false);
				}
				current.setChecked(true);
				mCurrentSortType = current.getSortType();
				mPoiFilterRequest.setCurrentSortType(mCurrentSortType);
				currentCategoryItem();
				typePopupWindow.dismiss();
			}
		});
	}
	/**
	 * Maps mCategoryType to its pager index 0 to 4 and the checkbox label. An unknown type goes to
	 * page 0 and leaves the label unchanged.
	 */
	protected void currentCategoryItem() {
		int position = 0;
		switch (mCategoryType) {
		case Category.TYPE_SCENE:
			position = 0;
			mCategoryTypeCb.setText("景点");
			break;
		case Category.TYPE_RESTAURANT:
			position = 1;
			mCategoryTypeCb.setText("美食");
			break;
		case Category.TYPE_ENTERTAINMENT:
			position = 2;
			mCategoryTypeCb.setText("娱乐");
			break;
		case Category.TYPE_SHOPPING:
			position = 3;
			mCategoryTypeCb.setText("购物");
			break;
		case Category.TYPE_HOTEL:
			position = 4;
			mCategoryTypeCb.setText("酒店");
			break;
		}

		mNearbyPoisViewPager.setCurrentItem(position);
	}

	// 排序
	protected PopupWindow createSortPopupWindow() {
		// Shows the current category's options from getSortType. Choosing one checks only that
		// entry, saves its type and reloads through getSpotList.
		mSortCb.setChecked(true);
		View sortPopuView = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_sort_view, null);
		final PopupWindow sortPopupWindows = new PopupWindow(sortPopuView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		sortPopupWindows.setTouchable(true);
		sortPopupWindows.setBackgroundDrawable(new BitmapDrawable());
		sortPopupWindows.setOutsideTouchable(true);
		sortPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mSortCb.setChecked(false);
			}
		});

		sortPopuView.findViewById(R.id.trafficSortView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sortPopupWindows.dismiss();
					}
				});

		sortPopupWindows.showAsDropDown(mPopupFatherView);

		ListView lv = (ListView) sortPopuView.findViewById(R.id.trafficSortLv);
		final PoisSortPopupAdapter poisSortPopupAdapter = new PoisSortPopupAdapter(mContext);
		// 根据美食，酒店，其他设置不同的排序类型
		poisSortPopupAdapter.setDatas(getSortType());
		lv.setAdapter(poisSortPopupAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 将原来的选中的改为非选中
				List<PoiSortType> sortTypes = getSortType();
				for (PoiSortType type : sortTypes) {
					type.setChecked(false);
				}

				 // The adapter was given this same list, so the clicked position indexes it
				 // directly.
				 PoiSortType poiSortType = sortTypes.get(position);
				 poiSortType.setChecked(true);
				 mCurrentSortType = poiSortType.getSortType();
				 poisSortPopupAdapter.setDatas(sortTypes);

				 mPoiFilterRequest.setCurrentSortType(mCurrentSortType);
				 // Sets the refresh flag, as the filter sure button also does, before getSpotList
				 // reads the request.
				 mPoiFilterRequest.setRefresh(true);
				 getSpotList();

				sortPopupWindows.dismiss();
			}
		});

		return sortPopupWindows;
	}

	/**
	 * Hotel gets distance, score, low and high price (0, 2, 3, 4). Restaurant gets distance and
	 * score (0, 2). All other categories get distance and ranking (0, 1).
	 */
	protected void createSortTypeData() {
		mPoiFilterRequest.setCurrentSortType(mCurrentSortType);

		mSortHotelDatas = new ArrayList<PoiSortType>();
		mSortFoodDatas 	= new ArrayList<PoiSortType>();
		mSortOtherDatas = new ArrayList<PoiSortType>();
		// 所有的距离优先
		PoiSortType distanceSort = new PoiSortType();
		distanceSort.setName("距离优先");
		distanceSort.setSortType(0);
		distanceSort.setChecked(true);
		mSortHotelDatas.add(distanceSort);
		mSortFoodDatas.add(distanceSort);
		mSortOtherDatas.add(distanceSort);

		// 酒店相关
		PoiSortType pointSort = new PoiSortType();
		pointSort.setName("评分优先");
		pointSort.setSortType(2);
		mSortHotelDatas.add(pointSort);

		PoiSortType lowPriceSort = new PoiSortType();
		lowPriceSort.setName("低价优先");
		lowPriceSort.setSortType(3);
		mSortHotelDatas.add(lowPriceSort);

		PoiSortType heightPriceSort = new PoiSortType();
		heightPriceSort.setName("高价优先");
		heightPriceSort.setSortType(4);
		mSortHotelDatas.add(heightPriceSort);

		// 美食相关
		PoiSortType foodPointSort = new PoiSortType();
		foodPointSort.setName("评分优先");
		foodPointSort.setSortType(2);
		mSortFoodDatas.add(foodPointSort);

		// 其他相关
		PoiSortType hotSort = new PoiSortType();
		hotSort.setName("排名优先");
		hotSort.setSortType(1);
		mSortOtherDatas.add(hotSort);
	}

	/**
	 * Hotel and restaurant have their own lists, and every other category type shares
	 * mSortOtherDatas. The field itself is returned, so callers changing checked states change the
	 * stored options.
	 */
	protected List<PoiSortType> getSortType() {
		List<PoiSortType> sortTypes;
		switch (mCategoryType) {
		case Category.TYPE_HOTEL:
			sortTypes = this.mSortHotelDatas;
			break;
		case Category.TYPE_RESTAURANT:
			sortTypes = this.mSortFoodDatas;
			break;
		default:
			sortTypes = this.mSortOtherDatas;
			break;
		}

		return sortTypes;
	}

	// 筛选
	protected PopupWindow createFilterPopupWindow() {
		// Distance is shown for every category. Price is added for hotel and restaurant, and star
		// and score only for hotel. Every slider and box writes only to the Temp fields.
		mFilterCb.setChecked(true);
		View filterPopuView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_popup_pois_filter, null);
		final PopupWindow filterPopupWindow = new PopupWindow(filterPopuView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		filterPopupWindow.setTouchable(true);
		filterPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mFilterCb.setChecked(true);
		filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mFilterCb.setChecked(false);
				// Runs on every dismiss, including the one right after the sure button has copied
				// the temp values. Each opening therefore starts its temp values from the
				// saved values.
				initOriginFilterValues();
			}
		});
		filterPopupWindow.showAsDropDown(mPopupFatherView);
		// 取消事件
				filterPopuView.findViewById(R.id.popuFilterCancle)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								filterPopupWindow.dismiss();
							}
						});

				DistanceRangeSliderView distanceView = (DistanceRangeSliderView) filterPopuView
						.findViewById(R.id.poiFilterDistance);

				initDistanceView(distanceView);

				View layoutHotel = filterPopuView.findViewById(R.id.poisLayoutPriceTexts);
				View layoutPrice = filterPopuView.findViewById(R.id.poisLayoutPrice);
				// Both optional sections start hidden, and the switch below shows only those the
				// category uses.
				layoutHotel.setVisibility(View.GONE);
				layoutPrice.setVisibility(View.GONE);
				switch (mCategoryType) {
				case Category.TYPE_HOTEL:
					// 显示酒店的筛选参数
					layoutPrice.setVisibility(View.VISIBLE);
					initHotelPrice(filterPopuView);// 显示筛选价格
					layoutHotel.setVisibility(View.VISIBLE);
					initHotelStar(filterPopuView);// 酒店星级
					PoiFilterSelectView pointView = (PoiFilterSelectView) filterPopuView
							.findViewById(R.id.poiFilterStar);
					initPointView(pointView);
					break;

				case Category.TYPE_RESTAURANT:
					// 美食显示筛选价格
					layoutPrice.setVisibility(View.VISIBLE);
					initHotelPrice(filterPopuView);
					break;
				default:
					break;
				}

				// 确定事件
				filterPopuView.findViewById(R.id.poiFilterSure)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// For categories without the hotel sections, the star and score
								// temps still equal their saved values, so committing them changes
								// nothing.
								mStarLevel.clear();
								mStarLevel.addAll(mStarLevelTemp);
								mPointIndex = mPointIndexTemp;
								mDistanceIndex = mDistanceIndexTemp;
								mMaxPriceIndex = mMaxPriceIndexTemp;
								mMinPriceIndex = mMinPriceIndexTemp;

								mPoiFilterRequest.setDistanceIndex(mDistanceIndex);
								mPoiFilterRequest.setMaxPriceIndex(mMaxPriceIndex);
								mPoiFilterRequest.setMinPriceIndex(mMinPriceIndex);
								mPoiFilterRequest.setPointIndex(mPointIndex);
								mPoiFilterRequest.setStarLevel(mStarLevel);

								mPoiFilterRequest.setRefresh(true);
								getSpotList();
								filterPopupWindow.dismiss();
							}
						});
				return filterPopupWindow;
			}

	// 当Pop不确定取消时重新赋值
	private void initOriginFilterValues() {
		// Refilled from mStarLevel, so the temp values match the saved ones.
		mStarLevelTemp.clear();
		mStarLevelTemp.addAll(mStarLevel);
		mMaxPriceIndexTemp = mMaxPriceIndex;
		mMinPriceIndexTemp = mMinPriceIndex;
		mDistanceIndexTemp = mDistanceIndex;
		mPointIndexTemp = mPointIndex;
	}

	/**
	 * Both sets start as {-1}, the no-limit level, so the first hotel filter popup shows only the
	 * no-limit box checked.
	 */
	private void initStarLevel() {
		mStarLevel = new HashSet<Integer>();
		mStarLevel.add(-1);
		mStarLevelTemp = new HashSet<Integer>();
		mStarLevelTemp.add(-1);

	}
	//距离筛选
	private void initDistanceView(DistanceRangeSliderView distanceView) {
		// -1 is shown as index 4, whose mFilterDistance entry is -1. Sliding stores the raw index,
		// so picking that last slot later saves 4 rather than -1.
		if (mDistanceIndex == -1) {
			distanceView.setSelected(mFilterDistance.length - 1);
		} else {
			distanceView.setSelected(mDistanceIndex);
		}
		distanceView.setOnSlideListener(new RangeSliderView.OnSlideListener() {
			@Override
			public void onSlide(int index) {
				mDistanceIndexTemp = index;
			}
		});
	}

	// 酒店筛选价格
	private void initHotelPrice(View filterPopuView) {
		RangeBar seekBar = (RangeBar) filterPopuView
				.findViewById(R.id.poisFilterRangeBar);
		seekBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
					int rightThumbIndex) {
				// The temp indices follow the thumbs and become saved only on the sure button.
				mMaxPriceIndexTemp = rightThumbIndex;
				mMinPriceIndexTemp = leftThumbIndex;
			}
		});
		// Same five labels as mFilterStr.
		String[] infos = { "0", "300", "500", "700", "不限" };
		seekBar.setTextInfos(infos);
		// A max index of -1 or 0 puts the right thumb on the last label; e.g. the defaults 0 and
		// -1 give thumbs at 0 and 4.
		if (mMaxPriceIndex > 0) {
			seekBar.setThumbIndices(mMinPriceIndex, mMaxPriceIndex);
		} else {
			seekBar.setThumbIndices(mMinPriceIndex, mFilterStr.length - 1);
		}
	}

	// 酒店星级
	private void initHotelStar(View filterPopuView) {
		// Rebinds the star fields to the views of the popup just opened; onCheckedChanged works on
		// these fields.
		mStarNoLimit	= (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarNoLimit);
		mStarNoStar 	= (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarNoStar);
		mStarThreeBelow	= (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarThreeBelow);
		mStarThreeStar 	= (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarThreeStar);
		mStarFourStar 	= (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarFourStar);
		mStarFiveStar	= (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarFiveStar);
		// Listeners are attached before the saved levels are restored below. Each setChecked then
		// fires onCheckedChanged and rebuilds mStarLevelTemp, which is refilled from mStarLevel
		// after every dismiss.
		mStarNoLimit.setOnCheckedChangeListener(this);
		mStarNoStar.setOnCheckedChangeListener(this);
		mStarThreeBelow.setOnCheckedChangeListener(this);
		mStarThreeStar.setOnCheckedChangeListener(this);
		mStarFourStar.setOnCheckedChangeListener(this);
		mStarFiveStar.setOnCheckedChangeListener(this);
		// 显示选中的星级:不限:-1;无星级:0;二星:1,2;三星:3;四星:4;五星:5
		if (mStarLevel != null && mStarLevel.size() > 0) {
			// A saved {1, 2} checks the below-three box twice; the second call changes nothing and
			// fires no listener.
			Iterator<Integer> iter = mStarLevel.iterator();
			while (iter.hasNext()) {
				int val = iter.next();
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
	 * Five images at indices 0 to 4. The saved mPointIndex is selected, and changes go only to
	 * mPointIndexTemp.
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

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// 不限、无星级、二、三、四、五星
		case R.id.poiFilterHotelStarNoLimit:
			if (isChecked) {
				// CompoundButton calls the listener only on a state change. Unchecking a checked
				// box re-enters this method for that box, which unchecks no-limit again; the
				// setChecked(true) below restores it and rebuilds {-1}.
				mStarFiveStar.setChecked(false);
				mStarFourStar.setChecked(false);
				mStarNoStar.setChecked(false);
				mStarThreeBelow.setChecked(false);
				mStarThreeStar.setChecked(false);
				mStarNoLimit.setChecked(true);
				mStarLevelTemp.clear();
				mStarLevelTemp.add(-1);
			} else {
				// Unchecking no-limit while no other box is checked leaves the temp set empty.
				mStarLevelTemp.remove(-1);
			}
			break;
		case R.id.poiFilterHotelStarNoStar:
			// If no-limit was checked, this fires its branch, which removes -1 before this box's
			// level is added.
			mStarNoLimit.setChecked(false);
			if (isChecked) {
				mStarLevelTemp.add(0);
			} else {
				mStarLevelTemp.remove(0);
			}
			break;
		case R.id.poiFilterHotelStarThreeBelow:// 二星1，2星
			mStarNoLimit.setChecked(false);
			if (isChecked) {
				mStarLevelTemp.add(1);
				mStarLevelTemp.add(2);
			} else {
				// Both levels of this box are removed together, matching how they were added.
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

}
