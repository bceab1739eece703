/*
 * Base class for the tabbed POI category screens. It holds a ViewPager of restaurant, scene,
 * entertainment, shopping and, optionally, hotel fragments. onCreate reads the spot and options
 * from the intent, lets the subclass create the fragments, then calls findViews, which fills the
 * page list in a fixed order, attaches the adapter and picks the starting page. Changing page
 * retitles the header and records mCategoryType. The header's middle item opens a full-screen
 * popup that highlights that category and moves the pager. The right icon opens local search
 * limited to the spot's city.
 */
package com.elverex.freetrip.activity.pois;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.adapter.ViewPageAdapter;
import com.elverex.freetrip.fragment.POIsFragmentBase;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是POIS各分类页面的基类
 */

public abstract class PoisBaseSuperActivity extends NTActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		HeadItem.OnHeadItemClickListener, HeadItem.onHeadMiddleClickListener {

	public static final String KEY_POI_OBJ = "PoiObj";
	public static final String KEY_HOTEL_HIDE = "hotelHide";
	public static final String KEY_SELECT_INDEX_TYPE = "keyIndexType";
	protected int mCategoryType;
	/**
	 * Both flags default to false when the extras are missing. isHotelHide removes the hotel page
	 * and the hotel popup entry.
	 */
	protected boolean isHotelHide, isSearchVisible;

	public ViewPageAdapter mPoisViewPageAdapter;
	/**
	 * initList fixes the page order: 0 restaurant, 1 scene, 2 entertainment, 3 shopping, 4 hotel.
	 * Every hard-coded index in setCurrentItem, onPageSelected and onClick depends on this order.
	 */
	public List<Fragment> mList = new ArrayList<Fragment>();
	public POIsFragmentBase mPoiScenceFragment = null;
	public POIsFragmentBase mPoiHotelFragment = null;
	public POIsFragmentBase mPoiRestaurantFragment = null;
	public POIsFragmentBase mPoiAmusementFragment = null;
	public POIsFragmentBase mPoiShoppingFragment = null;

	protected View imgAr, imgMap, layoutArMap;
	public ViewPager mViewPager;

	protected PopupWindow mPopupWindow;
	/**
	 * This stays -1 unless the intent carries keyIndexType. In that case it holds the category
	 * value from that extra.
	 */
	private int mCategoryFIrstShow = -1; // 有些页面进来可以设置显示第几页。

	/**
	 * This is null when the intent has no extras or no PoiObj. The pager then starts on page 1,
	 * and search sends city id -1.
	 */
	public Spot mSpot; // 头部 标题，地点ID等

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pois);

		Intent intent = getIntent();
		// This must run before initFragment and findViews, because mSpot, isHotelHide and
		// mCategoryFIrstShow decide which pages exist and which one shows first.
		getIntents(intent);

		// The subclass fills the fragment fields here. initList adds them to mList exactly as they
		// are.
		initFragment();

		findViews();

	}

	public void findViews() {
		mViewPager = (ViewPager) findViewById(R.id.vPagerPois);
		mHeadItem = (HeadItem) findViewById(R.id.poisHead);
		mHeadItem.setBottomDividerVisible(View.GONE);
		// 底部的 图标
		layoutArMap = findViewById(R.id.poisLayoutArMap);

		imgAr = findViewById(R.id.poisImageAr);
		imgMap = findViewById(R.id.poisImageMap);

		// 初始化head
		initViewHeadIsShow();
		initHead();
		// 初始化滑动组件
		initList();

		mViewPager.setOnPageChangeListener(this);

		mPoisViewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPoisViewPageAdapter);
		mPoisViewPageAdapter.setDatas(mList);
		// With no keyIndexType, the spot's category picks the page: 2000→1, 2001→4 (1 when the
		// hotel page is hidden), 2003→0, 2006→3, 2007→2, anything else→1. With keyIndexType set,
		// only 2000 and 2006 move the pager; any other value leaves it on page 0, whose restaurant
		// fragment then gets the spot directly.
		if (mSpot != null && mSpot.getCategory() != null) {
			if (mCategoryFIrstShow == -1) {
				switch (mSpot.getCategory().getType()) {
				case Category.TYPE_SCENE:
					mViewPager.setCurrentItem(1);
					break;
				case Category.TYPE_HOTEL:
					mViewPager.setCurrentItem(isHotelHide ? 1 : 4);
					break;
				case Category.TYPE_RESTAURANT:
					mViewPager.setCurrentItem(0);
					// ViewPager only reports onPageSelected when the page actually changes.
					// Starting on page 0 therefore skips onPageSelected, so the restaurant
					// fragment gets the spot here directly.
					mCategoryType = Category.TYPE_RESTAURANT;
					mPoiRestaurantFragment.setDataSpot(mSpot);
					break;
				case Category.TYPE_SHOPPING:
					mViewPager.setCurrentItem(3);
					break;
				case Category.TYPE_ENTERTAINMENT:
					mViewPager.setCurrentItem(2);
					break;

				default:
					mViewPager.setCurrentItem(1);
					break;
				}
			} else {
				if (mCategoryFIrstShow == Category.TYPE_SCENE) {
					mViewPager.setCurrentItem(1);
				} else if (mCategoryFIrstShow == Category.TYPE_SHOPPING) {
					mViewPager.setCurrentItem(3);
				} else {
					// Page 0 stays current in this branch, so the fragment gets the spot directly
					// for the same reason.
					mPoiRestaurantFragment.setDataSpot(mSpot);
				}

			}

		} else {
			// With no spot, or a spot with no category, the screen opens on the scene page.
			mViewPager.setCurrentItem(1);
		}

	}

	public void initHead() {
		// The title and category match page 0, which is current before findViews chooses the
		// starting page.
		setHeadTitle("美食", Category.TYPE_RESTAURANT);

	}

	/**
	 * Each call re-registers both header listeners and resets the header images. The mCategoryType
	 * set here is the one the next popup highlights.
	 */
	private void setHeadTitle(String title, int categoryType) {

		mHeadItem.setMiddleAndBack(title);

		mHeadItem.setOnHeadItemClickListener(this);
		mHeadItem.setOnMiddleClickListener(this);

		mHeadItem.setMiddleImage(R.drawable.btn_poi_list_down);

		mHeadItem.setRightIconRight(R.drawable.btn_poi_search);

		mHeadItem.setLeftBacktImg(R.drawable.btn_left);
		mHeadItem.setBackLeftMargin(10);
		mHeadItem.setBackLeftParm(84, 84);
		mHeadItem.setRightIconRightParm(25, 25);

		mCategoryType = categoryType;

	}

	@Override
	public void onClickRight(View v) {
		Intent intent = new Intent(this, LocalPoiSearchActivityIntentToDetail.class);
		City city = mSpot != null ? mSpot.getCity() : null;
		// If there is no spot or no city, -1 is sent as keySearchCityId.
		long cityId = -1;

		if (city != null) {
			cityId = city.getCityId();
		}
		intent.putExtra("keySearchCityId", cityId);
		startActivity(intent);

	}

	/**
	 * 初始化List，mList中设置PagerView 的item 个数
	 */
	public void initList() {
		mList.add(mPoiRestaurantFragment);
		mList.add(mPoiScenceFragment);
		mList.add(mPoiAmusementFragment);
		mList.add(mPoiShoppingFragment);
		// The hotel page is added last, so hiding it leaves indices 0 to 3 unchanged.
		if (!isHotelHide) {
			mList.add(mPoiHotelFragment);
		}
	}

	/**
	 * 初始化viewPager,设置不同的Fragment
	 * 
	 */
	public abstract void initFragment();

	/**
	 * 初始化头部是否可见，有些页面在，有些页面没有
	 */
	public void initViewHeadIsShow() {

	}

	/**
	 * 从 Intent 中读取地点、是否隐藏酒店、是否显示搜索及默认显示的分类
	 * 
	 * @param intent
	 */
	public void getIntents(Intent intent) {
		// If there are no extras, mSpot and the flags keep their defaults. keyIndexType is read
		// only when it is present, so mCategoryFIrstShow otherwise stays -1.
		if (intent != null && intent.getExtras() != null) {
			Bundle bdl = intent.getExtras();
			mSpot = (Spot) bdl.getSerializable(KEY_POI_OBJ);
			isHotelHide = bdl.getBoolean(KEY_HOTEL_HIDE, false);
			isSearchVisible = bdl.getBoolean("keyIsSearch", false);
			if (bdl.containsKey(KEY_SELECT_INDEX_TYPE)) {
				mCategoryFIrstShow = bdl.getInt(KEY_SELECT_INDEX_TYPE);
			}

		}
	}

	

	@Override
	public void onPageSelected(int position) {
		// Every page change gives the current spot to that page's fragment and retitles the
		// header. Position 4 only occurs when the hotel page is shown.
		switch (position) {
		case 0:
			mPoiRestaurantFragment.setDataSpot(mSpot);
			setHeadTitle("美食", Category.TYPE_RESTAURANT);
			break;
		case 1:
			mPoiScenceFragment.setDataSpot(mSpot);
			setHeadTitle("景点", Category.TYPE_SCENE);
			break;
		case 2:
			mPoiAmusementFragment.setDataSpot(mSpot);
			setHeadTitle("娱乐", Category.TYPE_ENTERTAINMENT);
			break;
		case 3:
			mPoiShoppingFragment.setDataSpot(mSpot);
			setHeadTitle("购物", Category.TYPE_SHOPPING);
			break;
		case 4:
			mPoiHotelFragment.setDataSpot(mSpot);
			setHeadTitle("酒店", Category.TYPE_HOTEL);
			break;

		default:

			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onClick(View v) {
		// Setting mCategoryType here matters when the chosen page is already current. In that case
		// onPageSelected does not run to set it.
		switch (v.getId()) {
		case R.id.popuPoisTitleFood:
			mViewPager.setCurrentItem(0);
			mCategoryType = Category.TYPE_RESTAURANT;
			break;
		case R.id.popuPoisTitleSence:
			mViewPager.setCurrentItem(1);
			mCategoryType = Category.TYPE_SCENE;
			break;
		case R.id.popuPoisTitleShopping:
			mViewPager.setCurrentItem(3);
			mCategoryType = Category.TYPE_SHOPPING;
			break;
		case R.id.popuPoisTitleAumesu:
			mViewPager.setCurrentItem(2);
			mCategoryType = Category.TYPE_ENTERTAINMENT;
			break;
		case R.id.popuPoisTitleHotel:
			// The hotel entry is hidden when isHotelHide is set, so this index is only reached
			// when the hotel page exists.
			mViewPager.setCurrentItem(4);
			mCategoryType = Category.TYPE_HOTEL;
			break;

		default:
			break;
		}
		// The popup is dismissed after every click, including the cancel entry, which has no case
		// of its own. mPopupWindow is set in onClickMiddle before any entry can be clicked.
		mPopupWindow.dismiss();
	}

	private static final String STAT_NAME = "POI_Base";

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onClickMiddle() {
		// A new popup is built on every tap, so its highlight always follows the current
		// mCategoryType.
		mPopupWindow = createPopuWindow();
		mPopupWindow.showAsDropDown(mHeadItem);
	}

	@SuppressLint("InflateParams")
	protected PopupWindow createPopuWindow() {
		// The arrow points up while the popup is open. The dismiss listener turns it back down.
		mHeadItem.setMiddleImage(R.drawable.btn_poi_list_top);
		View popuView = LayoutInflater.from(mContext).inflate(R.layout.layout_popu_poi_title, null);

		popuView.findViewById(R.id.popuPoisTitleAumesu).setOnClickListener(this);
		popuView.findViewById(R.id.popuPoisTitleFood).setOnClickListener(this);
		popuView.findViewById(R.id.popuPoisTitleHotel).setOnClickListener(this);
		popuView.findViewById(R.id.popuPoisTitleSence).setOnClickListener(this);
		popuView.findViewById(R.id.popuPoisTitleShopping).setOnClickListener(this);
		popuView.findViewById(R.id.popuPoisTitleLayoutCancle).setOnClickListener(this);

		TextView mtvFood, mtvAumesu, mtvHotel, mtvSence, mtvShopping;
		mtvFood = (TextView) popuView.findViewById(R.id.popuPoisTitleFood);
		mtvAumesu = (TextView) popuView.findViewById(R.id.popuPoisTitleAumesu);
		mtvHotel = (TextView) popuView.findViewById(R.id.popuPoisTitleHotel);
		mtvSence = (TextView) popuView.findViewById(R.id.popuPoisTitleSence);
		mtvShopping = (TextView) popuView.findViewById(R.id.popuPoisTitleShopping);
		Resources resources = mContext.getResources();
		// Only the current category's entry is recoloured. The other entries keep their inflated
		// colour.
		switch (mCategoryType) {
		case Category.TYPE_RESTAURANT:
			mtvFood.setTextColor(resources.getColor(R.color.red_e87272));
			break;
		case Category.TYPE_SCENE:
			mtvSence.setTextColor(resources.getColor(R.color.red_e87272));
			break;
		case Category.TYPE_SHOPPING:
			mtvShopping.setTextColor(resources.getColor(R.color.red_e87272));
			break;
		case Category.TYPE_ENTERTAINMENT:
			mtvAumesu.setTextColor(resources.getColor(R.color.red_e87272));
			break;
		case Category.TYPE_HOTEL:
			mtvHotel.setTextColor(resources.getColor(R.color.red_e87272));
			break;
		default:
			break;
		}

		if (isHotelHide) {
			popuView.findViewById(R.id.popuPoisTitleHotel).setVisibility(View.GONE);
			popuView.findViewById(R.id.popuPoisHotelDivider).setVisibility(View.GONE);
		}
		// 全屏的 PopuWindow
		PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		// 设置背景后，点击其他地方或者按back可以关闭popuWindow
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mHeadItem.setMiddleImage(R.drawable.btn_poi_list_down);
			}
		});
		return popupWindow;

	}

}
