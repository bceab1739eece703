/*
 * Shows POIs near one spot on five category pages, one NearbyPoiDetailsFragment per category,
 * inside the pager held by PoisBaseActivity. getIntents reads the center spot and the starting
 * category from the launching intent. initFragment builds each fragment with its category, that
 * spot and the shared filter request, then gives the list to mViewPageAdapter. getSpotList sends
 * the current filter request only to the fragment that matches mCategoryType. initFragment needs
 * mSpot already set by getIntents, and getSpotList needs the fragments that initFragment creates;
 * otherwise it dereferences null fields.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elverex.freetrip.fragment.NearbyPoiDetailsFragment;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class POIDetailNearByPoisActivity extends PoisBaseActivity{

	protected NearbyPoiDetailsFragment mPoiScenceFragment;
	protected NearbyPoiDetailsFragment mPoiRestaurantFragment;
	protected NearbyPoiDetailsFragment mPoiHotelFragment;
	protected NearbyPoiDetailsFragment mPoiShoppingFragment;
	protected NearbyPoiDetailsFragment mPoiAmusementFragment;
	protected static final String STAT_NAME="POI列表";
	
	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		super.findViews();
		// Runs after super.findViews so that this screen's title replaces whatever the base class
		// put in mHeader.
		mHeader.setMiddleText("附近看看");
	}

	@Override
	public void getIntents() {
		Intent intent = getIntent();
		// Without an intent, mSpot and mCategoryType keep their earlier values.
		if (intent != null) {
			Bundle bdl = intent.getExtras();
			mSpot = (Spot) bdl.getSerializable("PoiObj");
			// When no category is passed, the screen starts on scenic spots (Category.TYPE_SCENE).
			mCategoryType = bdl.getInt("categoryType", Category.TYPE_SCENE);
		}
		
	}

	@Override
	protected void getSpotList() {
		// Only these five categories send a request. Any other value of mCategoryType leaves every
		// fragment untouched.
		switch (mCategoryType) {
		case Category.TYPE_SCENE: {
			mPoiScenceFragment.sendRequest(mPoiFilterRequest);
			break;
		}
		case Category.TYPE_HOTEL: {
			mPoiHotelFragment.sendRequest(mPoiFilterRequest);
			break;
		}
		case Category.TYPE_RESTAURANT: {
			mPoiRestaurantFragment.sendRequest(mPoiFilterRequest);
			break;
		}
		case Category.TYPE_ENTERTAINMENT: {
			mPoiAmusementFragment.sendRequest(mPoiFilterRequest);
			break;
		}
		case Category.TYPE_SHOPPING: {
			mPoiShoppingFragment.sendRequest(mPoiFilterRequest);
			break;
		}
		}
		
	}
	
	@Override
	public void initFragment() {
		// All five fragments get the same mSpot under keySelfSpot and the same mPoiFilterRequest
		// under keyFilter. Only keyCategory differs.
		mPoiScenceFragment = new NearbyPoiDetailsFragment();
		Bundle bd = new Bundle();
		bd.putInt("keyCategory", Category.TYPE_SCENE);
		bd.putSerializable("keySelfSpot", mSpot);
		bd.putSerializable("keyFilter", mPoiFilterRequest);
		mPoiScenceFragment.setArguments(bd);
		
		mPoiRestaurantFragment = new NearbyPoiDetailsFragment();
		Bundle bd1 = new Bundle();
		bd1.putInt("keyCategory", Category.TYPE_RESTAURANT);
		bd1.putSerializable("keySelfSpot", mSpot);
		bd1.putSerializable("keyFilter", mPoiFilterRequest);
		mPoiRestaurantFragment.setArguments(bd1);
		
		mPoiHotelFragment = new NearbyPoiDetailsFragment();
		Bundle bd2 = new Bundle();
		bd2.putInt("keyCategory", Category.TYPE_HOTEL);
		bd2.putSerializable("keySelfSpot", mSpot);
		bd2.putSerializable("keyFilter", mPoiFilterRequest);
		mPoiHotelFragment.setArguments(bd2);
		
		mPoiShoppingFragment = new NearbyPoiDetailsFragment();
		Bundle bd3 = new Bundle();
		bd3.putInt("keyCategory", Category.TYPE_SHOPPING);
		bd3.putSerializable("keySelfSpot", mSpot);
		bd3.putSerializable("keyFilter", mPoiFilterRequest);
		mPoiShoppingFragment.setArguments(bd3);
		
		mPoiAmusementFragment = new NearbyPoiDetailsFragment();
		Bundle bd4 = new Bundle();
		bd4.putInt("keyCategory", Category.TYPE_ENTERTAINMENT);
		bd4.putSerializable("keySelfSpot", mSpot);
		bd4.putSerializable("keyFilter", mPoiFilterRequest);
		mPoiAmusementFragment.setArguments(bd4);
		
		// Pager order is 2000, 2003, 2007, 2006, 2001, the pages that
		// PoisBaseActivity.currentCategoryItem shows for each code. The hotel page comes last even
		// though it is created third.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mPoiScenceFragment);
		fragmentList.add(mPoiRestaurantFragment);
		fragmentList.add(mPoiAmusementFragment);
		fragmentList.add(mPoiShoppingFragment);
		fragmentList.add(mPoiHotelFragment);
		
		// mViewPageAdapter comes from PoisBaseActivity and must already exist when this runs.
		mViewPageAdapter.setDatas(fragmentList);
	}

}
