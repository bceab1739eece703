/*
 * Loads a page of replacement places from "/spot/spots/thin/location/category" for the category
 * type in mType, building the query from filter choices stored in SPUtilsPoiFilter. findViews
 * takes mType from the current spot's category and sends the first request. A pull-up sets
 * isFromRefresh and appends, starting from the adapter's row count. Closing the filter clears
 * isFromRefresh, empties mSpotList and restarts at 0. Hotels add price, star and point filters,
 * restaurants add price only, and every type gets radius and sort type.
 */
package com.elverex.freetrip.activity.pois;

import android.view.View;
import android.widget.ListView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.sp.SPUtilsPoiFilter;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;

public class ReplacePOIActivityCommon extends ReplacePOIActivity {

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Set before the request so sendRequest keeps mSpotList and pages on from the adapter
		// count instead of restarting.
		isFromRefresh = true;
		sendRequest();
	}

	@Override
	protected void dismissAndSaveDataAndSendRequest() {
		super.dismissAndSaveDataAndSendRequest();
		// Filters changed, so false makes sendRequest clear mSpotList and ask again from start 0.
		isFromRefresh = false;
		sendRequest();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Sends with isFromRefresh as last set, so after a pull-up this also appends rather than
		// resets.
		if (v.getId() == R.id.poiFilterSure) {
			sendRequest();
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		mLoadingView.show();

		// mType changes only when both the spot and its category exist; otherwise the request uses
		// the value it already had.
		if (null != mSpot) {
			if (mSpot.getCategory() != null) {
				mType = mSpot.getCategory().getType();
				setDataSpot(mSpot);
				mPOIsAdapter.setPoi(mSpot);
			}
		}

		sendRequest();
	}

	private void sendRequest() {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this,
				"/spot/spots/thin/location/category", FreeTripApp.getInstance(), mType);

		// Paging offset taken from rows already shown, e.g. 8 rows with isExcludeSelf set gives
		// start 9.
		int startIndex = 0;
		if (mPOIsAdapter != null) {
			startIndex = mPOIsAdapter.getCount();
			if (isExcludeSelf) {
				startIndex++;
			}
		}
		// A fresh search drops the offset, so start is always 0 here whatever the adapter holds.
		if (!isFromRefresh) {
			mSpotList.clear();
			startIndex = 0;
			if (mLoadingView != null) {
				mLoadingView.show();
			}
		}
		// 2001: hotel, 2003: food
		if (mType == Category.TYPE_HOTEL) {
			int maxPriceIndex = SPUtilsPoiFilter.getInstence()
					.getFilterPriceMaxIndex(mContext);
			// -1 means no upper bound and is sent as -1 rather than used as an index into
			// mFilterPriceIndex.
			if (maxPriceIndex == -1) {
				task.addParam("maxPrice", -1);
			} else {
				task.addParam("maxPrice", mFilterPriceIndex[maxPriceIndex]);
			}
			int minPriceIndex = SPUtilsPoiFilter.getInstence()
					.getFilterPriceMinIndex(mContext);
			// The minimum index is used directly, so it must be a valid index into
			// mFilterPriceIndex.
			task.addParam("minPrice", mFilterPriceIndex[minPriceIndex]);
			task.addParam("jsonStars", JsonUtils.bean2json(SPUtilsPoiFilter
					.getInstence().getFilterStar(mContext)));
			int pointIndex = SPUtilsPoiFilter.getInstence()
					.getFilterPointIndex(mContext);
			task.addParam("point", mFilterPoint[pointIndex]);
		} else if (mType == Category.TYPE_RESTAURANT) {
			int maxPriceIndex = SPUtilsPoiFilter.getInstence()
					.getFilterPriceMaxIndex(mContext);
			if (maxPriceIndex == -1) {
				task.addParam("maxPrice", -1);
			} else {
				task.addParam("maxPrice", mFilterPriceIndex[maxPriceIndex]);
			}
			int minPriceIndex = SPUtilsPoiFilter.getInstence()
					.getFilterPriceMinIndex(mContext);
			task.addParam("minPrice", mFilterPriceIndex[minPriceIndex]);
		}
		// As with price, -1 means no distance limit and is passed through unchanged.
		if (mDistanceIndex == -1) {
			task.addParam("radius", -1);
		} else {
			task.addParam("radius", mFilterDistance[mDistanceIndex]);
		}

		// Each category keeps its own stored sort choice, read fresh on every request.
		if (mType == Category.TYPE_HOTEL) {
			mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortTypeHotel(
					mContext);
		} else if (mType == Category.TYPE_RESTAURANT) {
			mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortTypeFood(
					mContext);
		} else {
			mCurrentSortType = SPUtilsPoiFilter.getInstence().getSortType(
					mContext);
		}

		if (null != mSpot) {
			City city = mSpot.getCity();
			if (city != null) {
				task.addParam("cityId", city.getCityId());
			}
			task.addParam("excludeSpotId", mSpot.getPoiId());
		}

		// Coordinates are only sent when a spot exists.
		if (mSpot != null) {
			task.addParam("longitude", mLongitude);
			task.addParam("latitude", mLatitude);
			task.addParam("coordinateSystem", mCoordinate);
		}

		// When mCity is set its id is also added, after any city id taken from the spot.
		if (mCity != null) {
			task.addParam("cityId", mCity.getCityId());
		}
		task.addParam("sortType", mCurrentSortType);
		task.addParam("start", startIndex);
		// Fixed page size of 8 per request.
		task.addParam("count", 8);
		task.addParam("categoryType", mType);
		task.execute();
	}
}
