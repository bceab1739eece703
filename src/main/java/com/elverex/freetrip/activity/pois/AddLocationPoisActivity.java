/*
 * Lets the user pick points of interest in one of the cities passed in the intent, across five
 * categories: scene, restaurant, entertainment, shopping and hotel. Each category has its own
 * AddLocationPoisFragment page in a pager that the user cannot swipe. The pages are built by
 * setFragment only once a position is known, either at once in onCreate or later when the location
 * Observable calls update. The category, city, sort and filter popups all drop down under
 * mPopuViewBase. Sort and filter choices are saved in a per-category SPUtils filter singleton, and
 * then only the page of the current category is asked to load again. Spots reported through
 * onCheckedClick collect in mSelectSpots, which the confirm button hands back to the calling
 * activity as the result.
 */
package com.elverex.freetrip.activity.pois;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.journey.JourneyEditExActivity;
import com.elverex.freetrip.adapter.AddPoisAdapter;
import com.elverex.freetrip.adapter.ViewPageAdapter;
import com.elverex.freetrip.fragment.AddLocationPoisFragment;
import com.elverex.freetrip.object.CityHolder;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsEntertainmentFilter;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsHotelFilter;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsRestaurantFilter;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsSenceFilter;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsShoppingFilter;
import com.elverex.freetrip.view.PoiFilterSelectView;
import com.elverex.freetrip.view.ViewPagerNoScroll;
import com.elverex.freetrip.view.priceDistanceView.DistanceRangeSliderView;
import com.elverex.freetrip.view.priceDistanceView.RangeSliderView;
import com.elverex.freetrip.view.rangeSeekBar.RangeBar;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 添加地点页面
 *
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class AddLocationPoisActivity extends NTActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Observer,AddPoisAdapter.OnCheckBoxCheckedListener{

    // Page name returned by getStatPageName.
    private static final String SATA_NAME = "添加地点";

	// Intent extra key under which onCreate reads the List of City; the first city in it starts as
	// the selected one.
	public static final String KEY_CITY_LIST="key_city_list";
	
	// 当前添加类型: 2000 景点, 2001 酒店, 2003 美食, 2006 购物, 2007 娱乐
	private int mCategoryType = Category.TYPE_SCENE;
	// ContainerView
	private ViewPagerNoScroll mViewPager;
	// Receives mListFragment through setDatas only in setFragment, so the pager has no pages while
	// no position is known.
	private ViewPageAdapter mViewPageAdapter;
	// Stays null until initFragments runs, and several methods treat null here as "no pages yet".
	// Its indices 0 to 4 are scene, restaurant, entertainment, shopping and hotel, the same order
	// that currentItemClick and the popup row handlers rely on.
	private List<Fragment> mListFragment;
	// One holder per city with a checked flag, rebuilt from mCities. After getCitiesHolder and
	// after each city pick exactly one holder is checked. It stays null when the intent carried no
	// cities or an empty list.
	private List<CityHolder> mCitiesHolder;
	private List<City> mCities;

	// Current location passed to every page as key_position; while it is null, search does nothing
	// and no pages exist.
	private Position mPosition;
	
	// 当前页面
	private AddLocationPoisFragment mCurrentFragment;
	private LayoutInflater mInflater;
	// Anchor view that every popup in this activity is shown below with showAsDropDown.
	private View mPopuViewBase;

	// 选择城市 弹出PopuWindow
	private PopupWindow mSelectCityPopuWindow;
	// Shows the selected city's name, and is checked while the city popup is open; the popup's
	// dismiss listener unchecks it.
	private CheckBox mCityNameCb;
	
	// 排序,筛选,城市或是类型
	private CheckBox mSortCb, mScreeningCb, mCategoryTitle;
	
	

	/**
	 * 排序和筛选弹出窗 -> mPopuViewBase
	 */
	private PopupWindow mSortPopuWindow;
	private PopupWindow mScreeningPopuWindow;
	private PopupWindow mCategoryTypePopuWindow;
	// 排序类型: 0 距离, 1 评论, 2 评分, 3 最低价, 4 最高价
	private int mCurrentSortType;
	// 筛选
	private int mDistanceIndex;
	// Only its length is read in this class: a stored distance index of -1 is shown as the last
	// slider slot, index 5 - 1 = 4.
	private static final int[] mFilterDistance = new int[] { 500, 1000, 3000, 5000, -1 };
	// Labels for the price RangeBar, so thumb indices run from 0 to 4; a stored max index that is
	// not above 0 puts the right thumb on index 4.
	private static final String[] mFilterStr = { "0", "300", "500", "700", "不限" };
	// 筛选酒店
	private int mPointIndex;
	// Star codes chosen in the hotel filter: -1 no limit, 0 no star, 1 and 2 together for three
	// stars and below, and 3, 4 and 5. It is rebuilt empty by initHotelStar and then filled only
	// through onCheckedChanged.
	private List<Integer> mStarLevel;
	// Price thumb indices into mFilterStr, kept in memory and written to the store only when the
	// filter is confirmed.
	private int mMinPriceIndex;
	private int mMaxPriceIndex;
	private CheckBox mStarNoLimit;// 不限
	private CheckBox mStarNoStar;// 无星
	private CheckBox mStarThreeBelow;// 三星及其以下
	private CheckBox mStarThreeStar;
	private CheckBox mStarFourStar;// 4
	private CheckBox mStarFiveStar;// 5
	// Its label counts the selected spots, updated in onCheckedClick.
	private TextView mBtnAddPois;// | 确认添加
	
	// Spots picked so far, without duplicates; contains and remove compare by Spot.equals.
	private List<Spot> mSelectSpots = new ArrayList<Spot>();// 选中Spots
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location_pois);
        // Unchecked cast of the intent extra; if it is missing, mCities is null, no holders are
        // built and setFragment never builds pages.
        this.mCities = (List<City>) getIntent().getSerializableExtra(KEY_CITY_LIST);
        // Holders must exist before setFragment, because setCityTitleShow and getSelectedCity walk
        // mCitiesHolder.
        getCitiesHolder();
        // Views and the pager adapter must be set up before setFragment, which writes the city
        // title and hands pages to the adapter.
        findViews();
        // With a position already known the pages are built at once; otherwise they wait for
        // update to deliver one.
        mPosition = UPLocationUtils.getInstance().getPositionImmediateNoRequest();
        if (mPosition == null) {
            // The observer is added here and again in onResume while no position is known. It is
            // removed in onPause.
            UPLocationUtils.getInstance().addObserver(this);
            UPLocationUtils.getInstance().resume();
        } else {
            setFragment();
        }
    }

	/**
	 * 转换成CityHolder对象
	 */
	private void getCitiesHolder(){
		// Example: three cities give three holders checked as true, false, false, so the first
		// city is the default.
		if (this.mCities != null && this.mCities.size() > 0) {
			this.mCitiesHolder = new ArrayList<CityHolder>(this.mCities.size());
			for(int i=0; i<mCities.size(); i++){
				CityHolder cityHolder = new CityHolder();
				cityHolder.setCity(mCities.get(i));
				if (i==0) {// 默认首个
					cityHolder.setChecked(true);
				}else{// 其它默认为false
					cityHolder.setChecked(false);
				}
				this.mCitiesHolder.add(cityHolder);
			}
		}
	}
	
	
    private void findViews() {
        mInflater = LayoutInflater.from(mContext);
        // Every clickable control on the screen shares this activity as its listener, and onClick
        // routes by view id.
        findViewById(R.id.addLocationPoisBtnSearch).setOnClickListener(this);
        mPopuViewBase = findViewById(R.id.addPoisPopuBottemView);
        findViewById(R.id.addLocationPoisBtnBack).setOnClickListener(this);
        findViewById(R.id.addLocationCityBtn).setOnClickListener(this);
        findViewById(R.id.addLocationCategoryBtn).setOnClickListener(this);
        findViewById(R.id.addLocationScreeningBtn).setOnClickListener(this);
        findViewById(R.id.addLocationSortBtn).setOnClickListener(this);
        mBtnAddPois = (TextView) findViewById(R.id.addLocationPoisBtn);
        mBtnAddPois.setOnClickListener(this);

        mCategoryTitle = (CheckBox) findViewById(R.id.addLocationCategoryTitle);
        this.mSortCb = (CheckBox) findViewById(R.id.addLocationSortCb);
        this.mScreeningCb = (CheckBox) findViewById(R.id.addLocationScreeningCb);
        this.mCityNameCb = (CheckBox) findViewById(R.id.addLocationCityName);

        // The pager cannot be swiped, so it changes page only through currentItemClick.
        mViewPager = (ViewPagerNoScroll) findViewById(R.id.addLocationViewPager);
        this.mViewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(this.mViewPageAdapter);
        // Runs before any pages exist, so it only sets the category type and title;
        // mCurrentFragment is set later in initFragments.
        currentItemClick(0);// 默认选中景点
    }

	// 初始化投入Fragement
	private void initFragments() {
		// Builds five pages in fixed order. Each one gets its category type, the current position
		// and the selected city as arguments, read through the keys key_type, key_position and
		// key_city.
		this.mListFragment = new ArrayList<Fragment>();
		this.mListFragment.clear();

		mScenceFragment = new AddLocationPoisFragment();
		Bundle bd = new Bundle();
		bd.putInt("key_type", Category.TYPE_SCENE);
		bd.putSerializable("key_position", this.mPosition);
		// Each fragment starts on the city whose CityHolder is checked, the first one unless the
		// user picked another. setFragment guarantees the list is non-empty here.
		bd.putSerializable("key_city", getSelectedCity());
		mScenceFragment.setArguments(bd);
		mListFragment.add(mScenceFragment);

		mRestaurantFragment = new AddLocationPoisFragment();
		Bundle bd1 = new Bundle();
		bd1.putInt("key_type", Category.TYPE_RESTAURANT);
		bd1.putSerializable("key_position", this.mPosition);
		bd1.putSerializable("key_city", getSelectedCity());
		mRestaurantFragment.setArguments(bd1);
		mListFragment.add(mRestaurantFragment);

		mEntertainmentFragment = new AddLocationPoisFragment();
		Bundle bd2 = new Bundle();
		bd2.putInt("key_type", Category.TYPE_ENTERTAINMENT);
		bd2.putSerializable("key_position", this.mPosition);
		bd2.putSerializable("key_city", getSelectedCity());
		mEntertainmentFragment.setArguments(bd2);
		mListFragment.add(mEntertainmentFragment);

		mShoppingFragment = new AddLocationPoisFragment();
		Bundle bd3 = new Bundle();
		bd3.putInt("key_type", Category.TYPE_SHOPPING);
		bd3.putSerializable("key_position", this.mPosition);
		bd3.putSerializable("key_city", getSelectedCity());
		mShoppingFragment.setArguments(bd3);
		mListFragment.add(mShoppingFragment);

		mHotelFragment = new AddLocationPoisFragment();
		Bundle bd4 = new Bundle();
		bd4.putInt("key_type", Category.TYPE_HOTEL);
		bd4.putSerializable("key_position", this.mPosition);
		bd4.putSerializable("key_city", getSelectedCity());
		mHotelFragment.setArguments(bd4);
		mListFragment.add(mHotelFragment);
		
		// The first page, the scene page, becomes the current one.
		mCurrentFragment = (AddLocationPoisFragment) mListFragment.get(0);
	}

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates while the screen is hidden; onResume registers again only if no
        // position has arrived yet.
        UPLocationUtils.getInstance().deleteObserver(AddLocationPoisActivity.this);
        UPLocationUtils.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a position is known, coming back to the screen no longer restarts location updates.
        if (mPosition == null) {
            UPLocationUtils.getInstance().addObserver(this);
            UPLocationUtils.getInstance().resume();
        }
    }

    public void setFragment() {
        // Needs a non-empty city list. Each call sets the city title, creates five new pages and
        // replaces the adapter's data; it is called from onCreate and from every update that
        // leaves mPosition set.
        if (this.mCities != null && this.mCities.size() > 0) {
            setCityTitleShow();
            initFragments();
            this.mViewPageAdapter.setDatas(this.mListFragment);
        }
    }

	// Direct references to the five pages, assigned in initFragments and null before it, which is
	// why callers test mListFragment before using them.
	private AddLocationPoisFragment mScenceFragment;
	private AddLocationPoisFragment mRestaurantFragment;
	private AddLocationPoisFragment mEntertainmentFragment;
	private AddLocationPoisFragment mShoppingFragment;
	private AddLocationPoisFragment mHotelFragment;

	@Override
	public void onClick(View v) {
		// Ids from popup views reach this method only because each popup registers this activity
		// as the click listener when it is inflated.
		switch (v.getId()) {
		case R.id.addLocationPoisBtnBack:
			finish();

			break;

		case R.id.addLocationPoisBtnSearch:
			// 搜索
            if (mPosition != null && mListFragment != null) {
				// Search needs a position and built pages; the selected city's id is passed when
				// there are cities, and the result comes back in onActivityResult.
				Intent intentToPick = new Intent(AddLocationPoisActivity.this, LocalPoiSearchActivityExceptHotel.class);
				if (mCities != null && mCities.size() > 0) {
					intentToPick.putExtra("keySearchCityId", getSelectedCity()
							.getCityId());
				}
				startActivityForResult(intentToPick, LocalPoiSearchActivity.REQ_CODE);
			}
			break;

		case R.id.addLocationCityBtn:
			createPopuWindowSelectCity();
			break;

		case R.id.addLocationCategoryBtn:
			createPopuWindowPOIType();

			break;
		case R.id.addLocationScreeningBtn:
			// The checkbox is checked as the popup opens, and the popup's dismiss listener clears
			// it again.
			this.mScreeningCb.setChecked(true);
			createPopuWindowScreening();
			break;
		case R.id.addLocationSortBtn:
			this.mSortCb.setChecked(true);
			createPopuWindowSort();
			break;
		case R.id.addLocationPoisBtn:
			addLocationPois();
			break;
		// Tapping this view inside the city popup closes it without changing the city.
		case R.id.addPoiSelectCityView:
			this.mSelectCityPopuWindow.dismiss();
			break;
		case R.id.addPoisTypeViewCancle:
			this.mCategoryTypePopuWindow.dismiss();
			break;
		case R.id.addPoisTypeSenceRelative:
			// Indices 0 to 4 match the page order built in initFragments.
			currentItemClick(0);
			break;
		case R.id.addPoisTypeRestaurantRelative:
			currentItemClick(1);
			break;
		case R.id.addPoisTypeAmusRelative:
			currentItemClick(2);
			break;
		case R.id.addPoisTypeShoppingRelative:
			currentItemClick(3);
			break;
		case R.id.addPoisTypeHotelRelative:
			currentItemClick(4);
			break;
		case R.id.poiFilterSure:
			dismissAndSaveScreeningSendRequest();
			break;
		case R.id.popuFilterCancle:
			this.mScreeningPopuWindow.dismiss();
			break;

		case R.id.popuPoisSortLayoutCancle:
			this.mSortPopuWindow.dismiss();
			break;

		case R.id.layoutPopuSortDistance:
			// Sort codes 0 to 4 are distance, comments, rating, lowest price and highest price;
			// the code is saved for the current category and the page reloads.
			this.mCurrentSortType = 0;
			dismissAndSaveDataAndSendRequest();

			break;
		case R.id.layoutPopuSortComment:
			this.mCurrentSortType = 1;
			dismissAndSaveDataAndSendRequest();
			break;
		case R.id.layoutPopuSortPoint:
			this.mCurrentSortType = 2;
			dismissAndSaveDataAndSendRequest();
			break;
		case R.id.layoutPopuSortPriceLow:
			this.mCurrentSortType = 3;
			dismissAndSaveDataAndSendRequest();
			break;
		case R.id.layoutPopuSortPriceHight:
			this.mCurrentSortType = 4;
			dismissAndSaveDataAndSendRequest();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is compared. A returned spot is handed to the visible page through
		// setDataList.
		if (resultCode == LocalPoiSearchActivity.RESP_CODE) {
			Spot spot = (Spot) data.getSerializableExtra("KeyResultObj");
			if (spot != null) {
                mCurrentFragment.setDataList(spot);
			}
		}
	}

	/**
	 * 点击添加导航点
	 */
	private void addLocationPois(){
		// A result is set only when at least one spot is chosen; otherwise the activity just
		// finishes and the caller gets Android's default RESULT_CANCELED.
		if (this.mSelectSpots != null && this.mSelectSpots.size() > 0) {
			Intent intent = new Intent();
			// The list goes into the intent as Serializable under the key keyAddPois, which
			// ArrayList supports.
			intent.putExtra("keyAddPois", (Serializable)this.mSelectSpots);
			setResult(JourneyEditExActivity.resultCode_add_poi, intent );
		}
		finish();
	}
	
	/**
	 * 排序对话框中的点击确定 消失.保存本地信息 重新筛选
	 */
	private void dismissAndSaveDataAndSendRequest() {

		// Hotels save through setSortTypeHotel, and the other four categories use setSortType on
		// their own store. A category matching no case saves nothing, but the popup still closes
		// and the page is still asked to load.
		switch (this.mCategoryType) {
		case Category.TYPE_SCENE:
			SPUtilsSenceFilter.getInstance().setSortType(this.mCurrentSortType);
			break;
		case Category.TYPE_HOTEL:
			SPUtilsHotelFilter.getInstance().setSortTypeHotel(this.mCurrentSortType);

			break;
		case Category.TYPE_RESTAURANT:
			SPUtilsRestaurantFilter.getInstance().setSortType(this.mCurrentSortType);

			break;
		case Category.TYPE_ENTERTAINMENT:
			SPUtilsEntertainmentFilter.getInstance().setSortType(this.mCurrentSortType);
			break;
		case Category.TYPE_SHOPPING:
			SPUtilsShoppingFilter.getInstance().setSortType(this.mCurrentSortType);
			break;

		}
		// Dismissing also runs the popup's dismiss listener, which unchecks the sort checkbox.
		this.mSortPopuWindow.dismiss();
		refreshViewShowData();

	}

	/**
	 * 筛选对话框中点击完成 消失,保存数据 重新请求
	 */
	private void dismissAndSaveScreeningSendRequest() {
		// What is saved follows what createPopuWindowScreening shows: hotels save distance, price
		// range, stars and rating, restaurants save distance and price, and the other three save
		// distance only. mStarLevel is read only in the hotel case, the only case where
		// initHotelStar has built it.
		switch (this.mCategoryType) {
		case Category.TYPE_SCENE:
			SPUtilsSenceFilter.getInstance().setFilterDistance(this.mDistanceIndex);
			break;
		case Category.TYPE_HOTEL:
			SPUtilsHotelFilter.getInstance().setFilterDistance(this.mDistanceIndex);
			SPUtilsHotelFilter.getInstance().setFilterPriceMax(this.mMaxPriceIndex);
			SPUtilsHotelFilter.getInstance().setFilterPriceMin(this.mMinPriceIndex);

			SPUtilsHotelFilter.getInstance().setFilterStar(this.mStarLevel);
			SPUtilsHotelFilter.getInstance().setFilterPoint(this.mPointIndex);
			
			break;
		case Category.TYPE_RESTAURANT:
			SPUtilsRestaurantFilter.getInstance().setFilterDistance(this.mDistanceIndex);
			SPUtilsRestaurantFilter.getInstance().setFilterPriceMax(this.mMaxPriceIndex);
			SPUtilsRestaurantFilter.getInstance().setFilterPriceMin(this.mMinPriceIndex);
			break;
		case Category.TYPE_ENTERTAINMENT:
			SPUtilsEntertainmentFilter.getInstance().setFilterDistance(this.mDistanceIndex);

			break;
		case Category.TYPE_SHOPPING:
			SPUtilsShoppingFilter.getInstance().setFilterDistance(this.mDistanceIndex);

			break;
		}
		// Nothing is written unless the user confirms; cancel or an outside tap only dismisses, so
		// slider and checkbox changes made in memory are not saved.
		this.mScreeningPopuWindow.dismiss();
		refreshViewShowData();
	}

	/**
	 * 刷新界面 Fragment显示
	 */
	private void refreshViewShowData() {
		// Without pages there is nothing to reload; the choice just saved stays in its store.
		if (this.mListFragment == null) {
			return;
		}
		switch (this.mCategoryType) {

		case Category.TYPE_SCENE:
			mScenceFragment.sendRequest(true);
			break;
		case Category.TYPE_RESTAURANT:
			mRestaurantFragment.sendRequest(true);
			break;
		case Category.TYPE_SHOPPING:
			mShoppingFragment.sendRequest(true);
			break;
		case Category.TYPE_ENTERTAINMENT:
			mEntertainmentFragment.sendRequest(true);
			break;
		case Category.TYPE_HOTEL:
			mHotelFragment.sendRequest(true);
			break;
		default:
			break;

		}
	}

	/**
	 * 点击某个Fragment
	 * @param index
	 */
	private void currentItemClick(int index) {
		// Example: index 4 sets TYPE_HOTEL, shows the hotel title, and moves the pager to page 4,
		// the hotel page built in initFragments.
		switch (index) {
		case 0:
			this.mCategoryType = Category.TYPE_SCENE;
			this.mCategoryTitle.setText("景点");
			break;
		case 1:
			this.mCategoryType = Category.TYPE_RESTAURANT;
			this.mCategoryTitle.setText("美食");
			break;
		case 2:
			this.mCategoryType = Category.TYPE_ENTERTAINMENT;
			this.mCategoryTitle.setText("娱乐");
			break;
		case 3:
			this.mCategoryType = Category.TYPE_SHOPPING;
			this.mCategoryTitle.setText("购物");
			break;
		case 4:
			this.mCategoryType = Category.TYPE_HOTEL;
			this.mCategoryTitle.setText("酒店");
			break;
		default:
			break;
		}
		
		this.mViewPager.setCurrentItem(index);
		// Before the pages exist only the type and title change; mCurrentFragment keeps its value.
		if (this.mListFragment != null) {
			this.mCurrentFragment = (AddLocationPoisFragment) this.mListFragment.get(index);
		}
		// Null on the first call from findViews, before the category popup has ever been shown.
		if (this.mCategoryTypePopuWindow != null) {
			this.mCategoryTypePopuWindow.dismiss();
		}
	}
	
	/**
	 * 城市名字显示
	 */
	private void setCityTitleShow(){
		// Writes the name of each checked holder, so with the usual single checked holder the
		// title shows exactly that city.
		for(CityHolder ch : this.mCitiesHolder){
			if (ch.isChecked()) {
				this.mCityNameCb.setText(ch.getCity().getCityName());
			}
		}
	}

	// Returns the first checked holder's city, or the first city if none is checked. Callers reach
	// it only when mCities is non-empty.
	private City getSelectedCity() {
		for (CityHolder ch : this.mCitiesHolder) {
			if (ch.isChecked()) {
				return ch.getCity();
			}
		}
		return this.mCities.get(0);
	}
	
	@Override
	public String getStatPageName() {
		return SATA_NAME;
	}
	
	
	/**
	 * 弹出POI对话框
	 */
	private void createPopuWindowPOIType(){
		mCategoryTitle.setChecked(true);
		// Each opening inflates a new view and creates a new PopupWindow, which replaces the one
		// in the field.
		View popuView = mInflater.inflate(R.layout.add_pois_popu_poitype, null);
		popuView.findViewById(R.id.addPoisTypeSenceRelative).setOnClickListener(this);
		popuView.findViewById(R.id.addPoisTypeRestaurantRelative).setOnClickListener(this);
		popuView.findViewById(R.id.addPoisTypeAmusRelative).setOnClickListener(this);
		popuView.findViewById(R.id.addPoisTypeShoppingRelative).setOnClickListener(this);
		popuView.findViewById(R.id.addPoisTypeHotelRelative).setOnClickListener(this);
		popuView.findViewById(R.id.addPoisTypeViewCancle).setOnClickListener(this);
		
		TextView tvSence = (TextView) popuView.findViewById(R.id.addPoisTypeSenceText);
		TextView tvResta = (TextView) popuView.findViewById(R.id.addPoisTypeRestaurantText);
		TextView tvAmeus = (TextView) popuView.findViewById(R.id.addPoisTypeAmusText);
		TextView tvShopping = (TextView) popuView.findViewById(R.id.addPoisTypeShoppingText);
		TextView tvHotel = (TextView) popuView.findViewById(R.id.addPoisTypeHotelText);
		
		ImageView tvSenceImage = (ImageView) popuView.findViewById(R.id.addPoisTypeSenceImage);
		ImageView tvRestaImage = (ImageView) popuView.findViewById(R.id.addPoisTypeRestaurantImage);
		ImageView tvAmeusImage = (ImageView) popuView.findViewById(R.id.addPoisTypeAmusImage);
		ImageView tvShoppingImage = (ImageView) popuView.findViewById(R.id.addPoisTypeShoppingImage);
		ImageView tvHotelImage = (ImageView) popuView.findViewById(R.id.addPoisTypeHotelImage);
		
		Resources resources = mContext.getResources();
		
		// The current category's row is shown in red and its marker image is made visible.
		switch (this.mCategoryType) {
		case Category.TYPE_SCENE:
			tvSence.setTextColor(resources.getColor(R.color.red_e87272));
			tvSenceImage.setVisibility(View.VISIBLE);
			break;
		case Category.TYPE_HOTEL:
			tvHotel.setTextColor(resources.getColor(R.color.red_e87272));
			tvHotelImage.setVisibility(View.VISIBLE);
			break;
		case Category.TYPE_ENTERTAINMENT:
			tvAmeus.setTextColor(resources.getColor(R.color.red_e87272));
			tvAmeusImage.setVisibility(View.VISIBLE);
			break;
		case Category.TYPE_SHOPPING:
			tvShopping.setTextColor(resources.getColor(R.color.red_e87272));
			tvShoppingImage.setVisibility(View.VISIBLE);
			break;
		case Category.TYPE_RESTAURANT:
			tvResta.setTextColor(resources.getColor(R.color.red_e87272));
			tvRestaImage.setVisibility(View.VISIBLE);

			break;
		}
		
		// The popup is focusable and fills the screen below the anchor. The touch interceptor
		// returns false, so touches are handled normally.
		this.mCategoryTypePopuWindow = new PopupWindow(popuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		this.mCategoryTypePopuWindow.setTouchable(true);
		this.mCategoryTypePopuWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		this.mCategoryTypePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every way the popup closes, such as cancel, a category pick or an
				// outside tap, so the title checkbox is always cleared.
				mCategoryTitle.setChecked(false);

			}
		});
		// A background is set because PopupWindow on older Android versions dismisses on outside
		// touches and the back key only when it has one.
		this.mCategoryTypePopuWindow.setBackgroundDrawable(new BitmapDrawable());
		this.mCategoryTypePopuWindow.showAsDropDown(this.mPopuViewBase);
	}
	
	/**
	 * 弹出城市选择
	 */
	private void createPopuWindowSelectCity(){

		
		// The city rows are built from mCitiesHolder, so the popup reflects the currently checked
		// city.
		this.mCityNameCb.setChecked(true);
		View popuView = mInflater.inflate(R.layout.add_poi_popu_select_city, null);
		LinearLayout cityLinear = (LinearLayout) popuView.findViewById(R.id.addPoisPopuSelectCity);
		popuView.findViewById(R.id.addPoiSelectCityView).setOnClickListener(AddLocationPoisActivity.this);
		this.mSelectCityPopuWindow = new PopupWindow(popuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
		this.mSelectCityPopuWindow.setTouchable(true);
		this.mSelectCityPopuWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		this.mSelectCityPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCityNameCb.setChecked(false);

			}
		});
		this.mSelectCityPopuWindow.setBackgroundDrawable(new BitmapDrawable());
		this.mSelectCityPopuWindow.showAsDropDown(this.mPopuViewBase);
		
		// 添加城市名字 ,点击监听
		for (int i = 0; i < this.mCitiesHolder.size(); i++) {
			// The loop index is copied to a final local so the row's click listener can mark that
			// row as checked later.
			final int position = i;
			View cityView = mInflater.inflate(R.layout.layout_addpoi_select_city, cityLinear, false);
			CheckBox cityName = (CheckBox) cityView.findViewById(R.id.sortPoisCbSelectCityName);
			ImageView citySelect = (ImageView) cityView.findViewById(R.id.sortPoisImageSelectCity);
			final CityHolder cityHolder = mCitiesHolder.get(i);
			final City city = cityHolder.getCity();
			cityName.setText(city.getCityName());
			citySelect.setVisibility(View.GONE);
			cityLinear.addView(cityView);
			// Only the checked city's row shows the check mark image.
			if (cityHolder.isChecked()) {// 如果被选取的话，下方显示选中图片
				cityName.setChecked(true);
				citySelect.setVisibility(View.VISIBLE);
			}else{
				cityName.setChecked(false);
				citySelect.setVisibility(View.GONE);
			}
			cityView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 更换城市
					// 根据不同的类型，通知对应的Fragment并刷新数据
					switch (mListFragment != null ? mCategoryType : 0) {
					// The page for the current category is told the new city and reloads. When
					// mListFragment is null, the switch gets 0 instead of the category.
					case Category.TYPE_SCENE:
						mScenceFragment.setSelectCityAndRequest(city);
						break;
					case Category.TYPE_RESTAURANT:
						mRestaurantFragment.setSelectCityAndRequest(city);
						break;
					case Category.TYPE_SHOPPING:
						mShoppingFragment.setSelectCityAndRequest(city);
						break;
					case Category.TYPE_ENTERTAINMENT:
						mEntertainmentFragment.setSelectCityAndRequest(city);
						break;
					case Category.TYPE_HOTEL:
						mHotelFragment.setSelectCityAndRequest(city);
						break;
					default:
						break;
					}
					// The other categories take the city too: a page not made yet reads it from its
					// arguments, and a page already made loads again.
					if (mListFragment != null) {
						for (Fragment fragment : mListFragment) {
							fragment.getArguments().putSerializable("key_city", city);
							// Every page's arguments get the new city. mCurrentFragment is
							// skipped, and only pages whose view already exists are asked to
							// reload.
							if (fragment != mCurrentFragment && fragment.getView() != null) {
								((AddLocationPoisFragment) fragment).setSelectCityAndRequest(city);
							}
						}
					}
					// 关闭选择城市界面
					mSelectCityPopuWindow.dismiss();
					// The clicked row's holder becomes the only checked one; for example, clicking
					// the second of three cities gives false, true, false, and the title is then
					// updated from it.
					for (int k = 0; k < mCitiesHolder.size(); k++) {
						CityHolder cityH = mCitiesHolder.get(k);
						if (k == position) {
							cityH.setChecked(true);
						} else {
							cityH.setChecked(false);
						}
						
					}
					setCityTitleShow();
				}
			});
		}
	}
	
	/**
     * 创建排序 popu window
     * 根据不同的类型隐藏
     */
    private void createPopuWindowSort() {
        View sortPopuView;

        sortPopuView = mInflater.inflate(R.layout.layout_popup_pois_sort, null);

        
        // Every sort row is wired to onClick, which saves the matching sort code 0 to 4.
        RelativeLayout distance = (RelativeLayout) sortPopuView.findViewById(R.id.layoutPopuSortDistance);
        RelativeLayout comment = (RelativeLayout) sortPopuView.findViewById(R.id.layoutPopuSortComment);
        RelativeLayout heightPrice = (RelativeLayout) sortPopuView.findViewById(R.id.layoutPopuSortPriceHight);
        RelativeLayout lowPrice = (RelativeLayout) sortPopuView.findViewById(R.id.layoutPopuSortPriceLow);
        RelativeLayout point = (RelativeLayout) sortPopuView.findViewById(R.id.layoutPopuSortPoint);

        sortPopuView.findViewById(R.id.popuPoisSortLayoutCancle).setOnClickListener(this);
        
        point.setOnClickListener(this);
        distance.setOnClickListener(this);
        comment.setOnClickListener(this);
        heightPrice.setOnClickListener(this);
        lowPrice.setOnClickListener(this);
        
        // 根据不同类型 设置不同的显示
        switch (this.mCategoryType) {
        // Entertainment, shopping and scene show only distance and comments, hotels hide comments,
        // and restaurants hide both price rows.
        case Category.TYPE_ENTERTAINMENT:// 距离，评论
        case Category.TYPE_SHOPPING:// 距离，评论
        case Category.TYPE_SCENE:// 距离，评论
        	heightPrice.setVisibility(View.GONE);
        	lowPrice.setVisibility(View.GONE);
        	point.setVisibility(View.GONE);
        	break;
        case Category.TYPE_HOTEL://距离，评分，最低价，最高价
        	comment.setVisibility(View.GONE);
        	break;
        case Category.TYPE_RESTAURANT://距离，评论，评分
        	heightPrice.setVisibility(View.GONE);
        	lowPrice.setVisibility(View.GONE);
        	break;
        }
        
       
        // 设置默认类型
        int selectType = 1;
        // The marked row comes from the category's stored sort type; a category matching no case
        // keeps the default of 1, comments.
        switch (this.mCategoryType) {
        case Category.TYPE_ENTERTAINMENT:
        	selectType = SPUtilsEntertainmentFilter.getInstance().getSortType();
        	break;
        case Category.TYPE_SHOPPING:
        	selectType = SPUtilsShoppingFilter.getInstance().getSortType();
        	break;
        case Category.TYPE_SCENE:
        	selectType = SPUtilsSenceFilter.getInstance().getSortType();
        	break;
        case Category.TYPE_HOTEL:
        	selectType = SPUtilsHotelFilter.getInstance().getSortTypeHotel();
        	break;
        case Category.TYPE_RESTAURANT:
        	selectType = SPUtilsRestaurantFilter.getInstance().getSortType();
        	break;
        }
        
        // Example: a hotel with stored type 3 shows the marker and checked box on the lowest price
        // row.
        switch (selectType) {
        case 0:// 距离
            sortPopuView.findViewById(R.id.sortPoisImageDistance).setVisibility(View.VISIBLE);
            ((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbDistance)).setChecked(true);
            break;
        case 1:// 评论
            sortPopuView.findViewById(R.id.sortPoisImageComment).setVisibility(View.VISIBLE);
            ((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbComment)).setChecked(true);
            break;
        case 2:// 评分
        	 sortPopuView.findViewById(R.id.sortPoisImagePoint).setVisibility(View.VISIBLE);
             ((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPoint)).setChecked(true);
            break;
        case 3:// 最低价
            sortPopuView.findViewById(R.id.sortPoisImagePriceLow).setVisibility(View.VISIBLE);
            ((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPriceLow)).setChecked(true);
            break;
        case 4:// 最高价
            sortPopuView.findViewById(R.id.sortPoisImagePriceHight).setVisibility(View.VISIBLE);
            ((CheckBox) sortPopuView.findViewById(R.id.sortPoisCbPriceHight)).setChecked(true);
            break;
        }
        // Set up the same way as the category popup; its dismiss listener unchecks the sort
        // checkbox.
        this.mSortPopuWindow = new PopupWindow(sortPopuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                true);
        this.mSortPopuWindow.setTouchable(true);
        this.mSortPopuWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.mSortPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	mSortCb.setChecked(false);

            }
        });
        this.mSortPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        this.mSortPopuWindow.showAsDropDown(this.mPopuViewBase);

    }
    
	/**
	 * 筛选弹出框 景点,娱乐,购物 只有距离 ; 酒店 距离 ,价格,星级,评分 ; 美食 距离 ,人均价格;
	 */
	private void createPopuWindowScreening() {
		// Distance is always shown. Hotels add the price range, stars and rating, and restaurants
		// add only the price range and hide the price text layout.
		View filterPopuView = mInflater.inflate(R.layout.layout_popup_pois_filter, null);
		filterPopuView.findViewById(R.id.popuFilterCancle).setOnClickListener(this);

		DistanceRangeSliderView distanceView = (DistanceRangeSliderView) filterPopuView
				.findViewById(R.id.poiFilterDistance);
		initDistanceView(distanceView);

		View layoutHotel = filterPopuView.findViewById(R.id.poisLayoutPriceTexts);
		View layoutPrice = filterPopuView.findViewById(R.id.poisLayoutPrice);

		switch (mCategoryType) {
		case Category.TYPE_SCENE:// 景点只有距离 ; 选择 500 , 1000, 3000, 5000, 不限
			layoutHotel.setVisibility(View.GONE);// 隐藏TextView,只用显示距离
			layoutPrice.setVisibility(View.GONE);// 隐藏 Price
			break;
		case Category.TYPE_ENTERTAINMENT:
		case Category.TYPE_SHOPPING:
			layoutHotel.setVisibility(View.GONE);// 隐藏TextView,只用显示距离
			layoutPrice.setVisibility(View.GONE);// 隐藏 Price
			break;
		case Category.TYPE_HOTEL:
			// 价格,星级,评分
			initHotelPrice(filterPopuView);
			// Star checkboxes and the rating row are set up only for hotels, so mStarLevel and the
			// star fields are filled only after a hotel filter popup has been opened.
			initHotelStar(filterPopuView);
			PoiFilterSelectView pointView = (PoiFilterSelectView) filterPopuView.findViewById(R.id.poiFilterStar);
			initPointView(pointView);
			break;
		case Category.TYPE_RESTAURANT:
			layoutHotel.setVisibility(View.GONE);// 隐藏TextView,只用显示距离
			// 价格;
			initHotelPrice(filterPopuView);
			break;
		}

		// Confirming runs dismissAndSaveScreeningSendRequest, which saves the values held in the
		// fields.
		filterPopuView.findViewById(R.id.poiFilterSure).setOnClickListener(this);

		mScreeningPopuWindow = new PopupWindow(filterPopuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
		mScreeningPopuWindow.setTouchable(true);
		mScreeningPopuWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mScreeningPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mScreeningCb.setChecked(false);

			}
		});
		mScreeningPopuWindow.setBackgroundDrawable(new BitmapDrawable());
		mScreeningPopuWindow.showAsDropDown(mPopuViewBase);

	}
	
	
	
	private void initDistanceView(DistanceRangeSliderView distanceView) {

		// Loads the stored distance index of the current category into mDistanceIndex.
		switch (this.mCategoryType) {
		case Category.TYPE_ENTERTAINMENT:
			this.mDistanceIndex = SPUtilsEntertainmentFilter.getInstance().getFilterDistance();
			break;
		case Category.TYPE_SHOPPING:
			this.mDistanceIndex = SPUtilsShoppingFilter.getInstance().getFilterDistance();

			break;
		case Category.TYPE_SCENE:
			this.mDistanceIndex = SPUtilsSenceFilter.getInstance().getFilterDistance();

			break;
		case Category.TYPE_HOTEL:
			this.mDistanceIndex = SPUtilsHotelFilter.getInstance().getFilterDistance();

			break;
		case Category.TYPE_RESTAURANT:
			this.mDistanceIndex = SPUtilsRestaurantFilter.getInstance().getFilterDistance();

			break;
		}
		// A stored -1 shows the last slot, the no limit slot. If the user does not move the
		// slider, -1 is what gets saved again on confirm.
		if (this.mDistanceIndex == -1) {// 默认
			distanceView.setSelected(mFilterDistance.length - 1);
		} else {
			distanceView.setSelected(this.mDistanceIndex);
		}
		distanceView.setOnSlideListener(new RangeSliderView.OnSlideListener() {
			@Override
			public void onSlide(int index) {
				// Sliding only updates the field; the value is saved when the filter is confirmed.
				mDistanceIndex = index;
			}
		});
	}
	
	/**
	 * 价格范围
	 */
	private void initHotelPrice(View filterPopuView){
		RangeBar seekBar = (RangeBar) filterPopuView.findViewById(R.id.poisFilterRangeBar);
		// Only hotels and restaurants have stored price indices. Other categories keep the values
		// left from an earlier popup, but they never reach this method.
		switch (this.mCategoryType) {
		case Category.TYPE_HOTEL:
			this.mMinPriceIndex = SPUtilsHotelFilter.getInstance().getFilterPriceMin();
			this.mMaxPriceIndex = SPUtilsHotelFilter.getInstance().getFilterPriceMaxIndex();
			
			break;
		case Category.TYPE_RESTAURANT:
			this.mMinPriceIndex = SPUtilsRestaurantFilter.getInstance().getFilterPriceMin();
			this.mMaxPriceIndex = SPUtilsRestaurantFilter.getInstance().getFilterPriceMaxIndex();
			
			break;
		}
		seekBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				// Moving either thumb updates both indices in memory; they are saved only on
				// confirm.
				mMaxPriceIndex = rightThumbIndex ;
				mMinPriceIndex = leftThumbIndex;
			}
		});

		seekBar.setTextInfos(mFilterStr);
		// Example: stored min 1 and max 0 put the thumbs on indices 1 and 4, with 4 being the last
		// label.
		if (this.mMaxPriceIndex > 0 ) {
			seekBar.setThumbIndices(this.mMinPriceIndex, this.mMaxPriceIndex);
		}else {
			seekBar.setThumbIndices(this.mMinPriceIndex, mFilterStr.length -1);
		}
	}
	
	/**
	 * 星级
	 */
	private void initHotelStar(View filterPopuView){
		this.mStarNoLimit =  (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarNoLimit);
		this.mStarNoStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarNoStar);
		this.mStarThreeBelow = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarThreeBelow);
		this.mStarThreeStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarThreeStar);
		this.mStarFourStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarFourStar);
		this.mStarFiveStar = (CheckBox) filterPopuView.findViewById(R.id.poiFilterHotelStarFiveStar);
		// Listeners are attached and mStarLevel is recreated before the stored stars are restored,
		// so each setChecked(true) below goes through onCheckedChanged and puts its codes back
		// into the list.
		this.mStarNoLimit.setOnCheckedChangeListener(this);
		this.mStarNoStar.setOnCheckedChangeListener(this);
		this.mStarThreeBelow.setOnCheckedChangeListener(this);
		this.mStarThreeStar.setOnCheckedChangeListener(this);
		this.mStarFourStar.setOnCheckedChangeListener(this);
		this.mStarFiveStar.setOnCheckedChangeListener(this);
		
		List<Integer> temp = SPUtilsHotelFilter.getInstance().getFilterStar();
		this.mStarLevel = new ArrayList<Integer>(8);
		if (temp != null && temp.size() > 0) {
			for (int i = 0; i < temp.size(); i++) {
				int val = temp.get(i);
				// Example: stored [1, 2, 4] checks the three-below box for 1, which adds 1 and 2.
				// The call for 2 finds the box already checked, so no callback runs. Then 4 checks
				// the four-star box, and the list ends as [1, 2, 4].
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
	 * 评分筛选初始化
	 */
	private void initPointView(PoiFilterSelectView pointView) {
		List<Integer> list = new ArrayList<Integer>();
		// Five rating images, ordered from 5 down to 1; the stored value is the selected position
		// in this list.
		list.add(R.drawable.btn_list_screen_commen5);
		list.add(R.drawable.btn_list_screen_commen4);
		list.add(R.drawable.btn_list_screen_comment3);
		list.add(R.drawable.btn_list_screen_comment2);
		list.add(R.drawable.btn_list_screen_comment1);
		pointView.setImageIds(list);
		this.mPointIndex = SPUtilsHotelFilter.getInstance().getFilterPoint();
		pointView.setSelect(this.mPointIndex);
		pointView.setOnPoiFilterChangeListener(new PoiFilterSelectView.OnPoiFilterChangeListener() {
			@Override
			public void onChange(int position, int redId) {
				// Only the position is kept, and it is saved on confirm.
				mPointIndex = position;
			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Star checkboxes keep mStarLevel in step with their checked state. "No limit" excludes
		// every other star choice, and any other star choice clears "no limit".
		switch (buttonView.getId()) {
		case R.id.poiFilterHotelStarNoLimit:
			if (isChecked) {
				// 不限选择 0星; 3星;4星;5星,不选中 , 星级清空,并加 不限
				this.mStarFiveStar.setChecked(false);
				this.mStarFourStar.setChecked(false);
				this.mStarNoStar.setChecked(false);
				this.mStarThreeBelow.setChecked(false);
				this.mStarThreeStar.setChecked(false);
				// The box is checked again because unchecking each star box above runs that box's
				// branch, which unchecks "no limit". After clear, the list holds only -1.
				this.mStarNoLimit.setChecked(true);

				this.mStarLevel.clear();
				this.mStarLevel.add(-1);
			} else {
				// Integer objects are passed so that List.remove(Object) removes the value;
				// remove(int) would remove by position instead.
				this.mStarLevel.remove(new Integer(-1));
			}
			break;
		case R.id.poiFilterHotelStarNoStar:
			// Example: with the list [-1], checking four stars unchecks "no limit", whose callback
			// removes -1, and then 4 is added, giving [4].
			this.mStarNoLimit.setChecked(false);
			if (isChecked) {
				this.mStarLevel.add(0);
			} else {
				this.mStarLevel.remove(new Integer(0));
			}
			break;
		case R.id.poiFilterHotelStarThreeBelow:
			this.mStarNoLimit.setChecked(false);
			if (isChecked) {
				// One box stands for two codes, so both 1 and 2 are added or removed together.
				this.mStarLevel.add(1);
				this.mStarLevel.add(2);
			} else {
				this.mStarLevel.remove(new Integer(1));
				this.mStarLevel.remove(new Integer(2));
			}
			break;
		case R.id.poiFilterHotelStarThreeStar:
			this.mStarNoLimit.setChecked(false);
			if (isChecked) {
				this.mStarLevel.add(3);
			} else {
				this.mStarLevel.remove(new Integer(3));
			}
			break;
		case R.id.poiFilterHotelStarFourStar:
			this.mStarNoLimit.setChecked(false);
			if (isChecked) {

				this.mStarLevel.add(4);
			} else {
				this.mStarLevel.remove(new Integer(4));
			}
			break;
		case R.id.poiFilterHotelStarFiveStar:
			this.mStarNoLimit.setChecked(false);
			if (isChecked) {

				this.mStarLevel.add(5);
			} else {
				this.mStarLevel.remove(new Integer(5));
			}
			break;

		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Called by UPLocationUtils while this activity is registered; the data is expected to be
		// a Map holding the Position under "position".
		if (observable instanceof UPLocationUtils) {
			if (data != null) {
				Map<String, Object> map = (Map<String, Object>) data;
				if (map != null) {
					mPosition = (Position) map.get("position");
				}
			}
		}
		// Each notification that leaves mPosition set calls setFragment, which builds a new set of
		// five pages.
		if (mPosition != null) {
			setFragment();
		}
	}

	@Override
	public void onCheckedClick(Spot spot,boolean flag) {
		// A checked spot is added only once; an unchecked spot is removed if present.
		if (flag) {//选中必须添加
			if (!this.mSelectSpots.contains(spot)) {
				this.mSelectSpots.add(spot);
			}
		}else{// 非选中,有就删除
			if (this.mSelectSpots.contains(spot)) {
				this.mSelectSpots.remove(spot);
			}
		}
		
		// The button shows the count when spots are selected; for example, two spots give 确认添加
		// (2).
		if (this.mSelectSpots.size() > 0 ) {
			this.mBtnAddPois.setText("确认添加 (" + mSelectSpots.size()+")");
			
		}else{
			this.mBtnAddPois.setText("确认添加");
		}
	}

}
