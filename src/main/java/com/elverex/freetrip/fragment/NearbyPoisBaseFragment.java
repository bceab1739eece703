/*
 * Abstract paged list of spots of one category near a given spot, loaded from the server.
 * onCreateView reads the category, the self spot and the filter from the arguments before init
 * calls findView. Subclasses then create the adapter and call sendRequest. Each request asks for
 * the next eight spots, starting after those the adapter already holds. A success appends the
 * spots that are not already in mSpotList and hands the whole list to the adapter, and pulling up
 * repeats the request with the same filter. Subclasses must create mNearbyPoisAdapter before
 * calling sendRequest, because a refresh request uses it.
 */
package com.elverex.freetrip.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.NearbyPoisAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.PoiFilterRequest;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public abstract class NearbyPoisBaseFragment extends NTFragment implements OnTaskFinishListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    public static final String KEY_CATEGORY_TYPE = "keyCategory";
    public static final String KEY_SELF_SPOT = "keySelfSpot";
    public static final String KEY_FILTER = "keyFilter";

    protected AnimationLoadingView mAnimLoading;

    protected PullToRefreshListView mNearbyPoisLv;
    protected NearbyPoisAdapter mNearbyPoisAdapter;

    protected Spot mSelfSpot;
    /**
     * Picks which filter parameters are sent; it defaults to scenic spots when the arguments carry
     * no category.
     */
    protected int mCategoryType = Category.TYPE_SCENE;

    protected PoiFilterRequest mPoiFilter;
    /**
     * Accumulates every page received; it is emptied only by a request whose filter has refresh
     * set.
     */
    protected List<Spot> mSpotList = new ArrayList<Spot>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null here, because it is read without a check.
        Bundle arguments = getArguments();
        mCategoryType = arguments.getInt(KEY_CATEGORY_TYPE, Category.TYPE_SCENE);
        mSelfSpot = (Spot) arguments.getSerializable(KEY_SELF_SPOT);
        mPoiFilter = (PoiFilterRequest) arguments.getSerializable(KEY_FILTER);
        return super.init(inflater, container, savedInstanceState, R.layout.fragment_nearby_pois);
    }

    @Override
    protected void findView() {
        mAnimLoading = (AnimationLoadingView) mView.findViewById(R.id.nearbyPoisFragmentLoading);
        mAnimLoading.show();
        mNearbyPoisLv = (PullToRefreshListView) mView.findViewById(R.id.nearbyPoisFragmentLv);

        mNearbyPoisLv.setOnRefreshListener(this);
        mNearbyPoisLv.setOnItemClickListener(this);

    }

    /**
     * Stores the filter so that pull-up paging reuses it, then builds a GET request with category,
     * filter, paging and location parameters and runs it asynchronously; results arrive in
     * onHttpRequestSuccess or onHttpRequestFailed.
     */
    public void sendRequest(PoiFilterRequest poiFilterRequest) {
        mPoiFilter = poiFilterRequest;
        String url = "/spot/spots/thin/location/category";
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, url, mContext);
        task.setOnTaskFinishListener(this);
        task.addParam("categoryType", mCategoryType);
        
        // A refresh empties both the list and the adapter and shows the loader, so the start
        // offset below becomes the adapter's count after clearing.
        if (poiFilterRequest.isRefresh()) {
        	mSpotList.clear();
        	mNearbyPoisAdapter.setSpotList(mSpotList, mSelfSpot);
        	mAnimLoading.show();
        }
        // Paging offset: if the adapter currently shows 16 spots, this request asks for start 16
        // and count 8.
        int startIndex = 0;
        if (mNearbyPoisAdapter != null) {
            startIndex = mNearbyPoisAdapter.getCount();
        }
        int maxPriceIndex = poiFilterRequest.getMaxPriceIndex();
        int minPriceIndex = poiFilterRequest.getMinPriceIndex();
        int pointIndex = poiFilterRequest.getPointIndex();
        int distanceIndex = poiFilterRequest.getDistanceIndex();
        int[] filterDistance = poiFilterRequest.getFilterDistance();
        int[] filterPrice = poiFilterRequest.getFilterPrice();
        int[] filterPoint = poiFilterRequest.getFilterPoint();

        // an index of -1 means "no limit"
        if (distanceIndex == -1) {
            task.addParam("radius", -1);
        } else {
            // The filter stores indexes into its value arrays, not the values themselves: a
            // distanceIndex of 2 sends filterDistance[2] as the radius.
            task.addParam("radius", filterDistance[distanceIndex]);
        }
        // Price bounds go only to hotels and restaurants; hotels also send their star levels as
        // JSON and a point value. Other categories send only the radius.
        switch (mCategoryType) {
            case Category.TYPE_HOTEL:
                if (maxPriceIndex == -1) {
                    task.addParam("maxPrice", -1);
                } else {
                    task.addParam("maxPrice", filterPrice[maxPriceIndex]);
                }
                task.addParam("minPrice", filterPrice[minPriceIndex]);
                task.addParam("jsonStars",
                        JsonUtils.bean2json(poiFilterRequest.getStarLevel()));
                task.addParam("point", filterPoint[pointIndex]);
                break;
            case Category.TYPE_RESTAURANT:
                if (maxPriceIndex == -1) {
                    task.addParam("maxPrice", -1);
                } else {
                    task.addParam("maxPrice", filterPrice[maxPriceIndex]);
                }
                task.addParam("minPrice", filterPrice[minPriceIndex]);
                break;
            default:
                break;
        }
        // Everything location-based comes from the self spot: its city, its id so it is left out
        // of the results, and its coordinates. Without a self spot none of these are sent.
        Position position = null;
        if (mSelfSpot != null) {
            City city = mSelfSpot.getCity();
            if (city != null) {
                task.addParam("cityId", city.getCityId());
            }
            task.addParam("excludeSpotId", mSelfSpot.getPoiId());
            position = mSelfSpot.getPosition();
        }
        task.addParam("sortType",
                poiFilterRequest.getCurrentSortType());
        task.addParam("start", startIndex);
        // Page size is fixed at 8 per request.
        task.addParam("count", 8);

        if (position != null) {
            task.addParam("longitude", position.getLongitude());
            task.addParam("latitude", position.getLatitude());
            task.addParam("coordinateSystem", position.getCoordinateSystem());
        }
        task.execute();
    }

    /**
     * inputParams carries the response body as a JSON string. The loader and the pull indicator
     * are cleared first, so they stop even when the body is empty.
     */
    @Override
    public void onHttpRequestSuccess(int httpCode, int code, Object inputParams,
            Object distinct) {
        mAnimLoading.dismiss();
        mNearbyPoisLv.onRefreshComplete();
        String msg = (String)inputParams;
        if (!TextUtils.isEmpty(msg)) {
            Spot[] arrSpot = JsonUtils.json2bean(msg, Spot[].class);
            for (int i = 0; i < arrSpot.length; i++) {
                // Skips spots that Spot.equals reports as already present, so overlapping pages do
                // not add duplicates.
                if (!mSpotList.contains(arrSpot[i])){
                    mSpotList.add(arrSpot[i]);
                }
            }
            mNearbyPoisAdapter.setSpotList(mSpotList, mSelfSpot);
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object msg,
            Object distinct) {
    	// A failure keeps the spots already shown and only stops the indicators.
    	mNearbyPoisLv.onRefreshComplete();
        mAnimLoading.dismiss();
    }

    /**
     * Pull-down is left empty; a reload happens only through sendRequest with a filter whose
     * refresh flag is set.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears the refresh flag so that sendRequest appends the next page instead of emptying
        // the list first.
        mPoiFilter.setRefresh(false);
        sendRequest(mPoiFilter);
    }
}
