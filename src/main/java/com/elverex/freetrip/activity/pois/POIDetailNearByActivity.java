/*
 * Shows the five-category nearby list (scenic spots, hotels, restaurants, entertainment, shopping)
 * around a point of interest, using the parent's intent parsing and adding only a source code.
 * initFragment gives each list fragment the parent's Spot, search flag and this source, with a
 * category type as the only difference.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.os.Bundle;

import com.elverex.freetrip.fragment.POIsFragmentNoMemory;
import com.up.freetrip.domain.metadata.Category;

public class POIDetailNearByActivity extends PoisBaseSuperActivity {

	private int mSource;

	@Override
	public void getIntents(Intent in) {
		// The parent parses the intent first; this method then needs an intent with extras, since
		// it reads them without a null check.
		super.getIntents(in);
		// A missing "keySource" gives -1, the same default NearByPoisActivity uses.
		mSource = in.getExtras().getInt("keySource", -1);
	}


	@Override
	public void initFragment() {
		mPoiScenceFragment = new POIsFragmentNoMemory();
		Bundle bd0 = new Bundle();
		bd0.putInt("keyType", Category.TYPE_SCENE);
		bd0.putSerializable("keySpot", mSpot);
		bd0.putBoolean("keyIsSearch", isSearchVisible);
		bd0.putInt("keySource", mSource);
		mPoiScenceFragment.setArguments(bd0);

		mPoiHotelFragment = new POIsFragmentNoMemory();
		Bundle bd1 = new Bundle();
		bd1.putInt("keyType",
				Category.TYPE_HOTEL);
		bd1.putSerializable("keySpot", mSpot);
		bd1.putBoolean("keyIsSearch", isSearchVisible);
		bd1.putInt("keySource", mSource);
		mPoiHotelFragment.setArguments(bd1);

		mPoiRestaurantFragment = new POIsFragmentNoMemory();
		Bundle bd = new Bundle();
		bd.putInt("keyType",
				Category.TYPE_RESTAURANT);
		bd.putSerializable("keySpot", mSpot);
		bd.putBoolean("keyIsSearch", isSearchVisible);
		bd.putInt("keySource", mSource);
		mPoiRestaurantFragment.setArguments(bd);

		mPoiAmusementFragment = new POIsFragmentNoMemory();
		Bundle bd2 = new Bundle();
		bd2.putInt("keyType", Category.TYPE_ENTERTAINMENT);
		bd2.putSerializable("keySpot", mSpot);
		bd2.putBoolean("keyIsSearch", isSearchVisible);
		bd2.putInt("keySource", mSource);
		mPoiAmusementFragment.setArguments(bd2);

		mPoiShoppingFragment = new POIsFragmentNoMemory();
		Bundle bd3 = new Bundle();
		bd3.putInt("keyType", Category.TYPE_SHOPPING);
		bd3.putSerializable("keySpot", mSpot);
		bd3.putBoolean("keyIsSearch", isSearchVisible);
		bd3.putInt("keySource", mSource);
		mPoiShoppingFragment.setArguments(bd3);
	}

}
