package com.elverex.freetrip.activity.pois;

import android.view.View;
import android.widget.ListView;

import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * Replacing a hotel of a flight+hotel package: the choice is among the package's other hotels,
 * which the journey detail hands over in "_key_plane_hotel_obj", so nothing is requested, paged,
 * sorted or filtered.
 */
public class ReplacePOIActivityPlaneHotel extends ReplacePOIActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void findViews() {
		super.findViews();
		setDataSpot(mSpot);
		if (mSpot != null) {
			mPOIsAdapter.setPoi(mSpot);
		}
		List<Spot> hotels = (List<Spot>) getIntent().getSerializableExtra("_key_plane_hotel_obj");
		if (hotels != null) {
			mSpotList.addAll(hotels);
		}
		// every hotel gets an unchecked box, as the list of ReplacePOIActivityCommon does on each page
		for (int i = 0; i < mSpotList.size(); i++) {
			isSelected.put(i, false);
		}
		mPOIsAdapter.setPois(mSpotList);
		mPOIsAdapter.setCheckBoxInit(isSelected);
		poiNearLayoutCondication.setVisibility(View.GONE);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
