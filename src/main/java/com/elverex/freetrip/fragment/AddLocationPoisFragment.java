/*
 * Shows a paged list of places of one category (scene, hotel, restaurant, shopping or
 * entertainment) for the host AddLocationPoisActivity, fetched from the server with the user's
 * saved filters. onCreateView reads the category, position and city from the arguments. findView
 * wires up the list and starts the first request, and sendRequest builds one HttpDataTask per
 * page. onHttpRequestSuccess appends non-duplicate spots to mSpotHolders, the list handed to the
 * adapter. Tapping a row opens the detail screen, and a choice returned from there marks that spot
 * checked in the adapter.
 */
package com.elverex.freetrip.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.poidetails.PoiDetailJourneyEditAddPoi;
import com.elverex.freetrip.activity.pois.AddLocationPoisActivity;
import com.elverex.freetrip.adapter.AddPoisAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.SpotHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsEntertainmentFilter;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsHotelFilter;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsRestaurantFilter;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsSenceFilter;
import com.elverex.freetrip.util.sp.addpoifilter.SPUtilsShoppingFilter;
import com.elverex.freetrip.view.H5ActiveView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加点，景点
 * <p>
 */
public class AddLocationPoisFragment extends NTFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, OnTaskFinishListener, AdapterView.OnItemClickListener {
    /**
     * Sent as the radius when no distance filter is saved. It is also the last entry of
     * mFilterDistance.
     */
    public static int defaultRadius = 40075240;//距离筛选
    /**
     * These three tables map a saved filter index to the value sent to the server. Example: saved
     * price index 2 sends 500, point index 0 sends 5, and distance index 1 sends 1000.
     */
    private static final int[] mFilterPriceIndex = {0, 300, 500, 700, -1};
    private static final int[] mFilterPoint = {5, 4, 3, 2, 1};
    private static final int[] mFilterDistance = {500, 1000, 3000, 5000, defaultRadius};

    private Position mPosition;//定位到的地区
    private City mSelectCity;
    /**
     * Holds one of the Category.TYPE_* values. It selects both the category sent to the server and
     * which saved filter set is read.
     */
    private int mCategoryType;// 景区，酒店，餐厅，购物，娱乐
    private HttpDataTask task = null;
    /**
     * The backing list for the adapter. It survives view recreation, so findView can show it again
     * without a new request.
     */
    private List<SpotHolder> mSpotHolders = new ArrayList<SpotHolder>();

    private AddPoisAdapter mPoisAdapter;
    private PullToRefreshListView mListView;
    private AnimationLoadingView mAnimLoading;
    private View mFailedImage;
    private AddLocationPoisActivity mActivity;

    public static final String KEY_CATEGORY_TYPE = "key_type";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_SELECT_CITY = "key_city";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AddLocationPoisActivity, or this cast throws ClassCastException. The
        // activity is later registered as the adapter's checkbox listener.
        mActivity = (AddLocationPoisActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The position and city must be present in the arguments, because sendRequest reads their
        // coordinates and city id directly.
        mCategoryType = arguments.getInt(KEY_CATEGORY_TYPE);
        mPosition = (Position) arguments.getSerializable(KEY_POSITION);
        mSelectCity = (City) arguments.getSerializable(KEY_SELECT_CITY);
        return super.init(inflater, container, savedInstanceState, R.layout.fragment_add_location_pois);
    }

    @Override
    protected void findView() {
        mAnimLoading = (AnimationLoadingView) mView.findViewById(R.id.fragmentAddPoisLoading);
        mFailedImage = mView.findViewById(R.id.addPoisFailedImage);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.fragmentAddPoisPulltoListView);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);

        mPoisAdapter = new AddPoisAdapter(mContext, mPosition);
        mListView.setAdapter(mPoisAdapter);

        mPoisAdapter.setOnCheckBoxCheckedListener(mActivity);

        // An empty list means nothing has been loaded yet, so the first page is requested with the
        // loading animation. Otherwise the kept results are shown again.
        if (mSpotHolders.size() == 0) {
            sendRequest(true);
        } else {
            mPoisAdapter.setSpotData(mSpotHolders);
        }

        H5ActiveView h5View = (H5ActiveView) mView.findViewById(R.id.fragaddpoiH5);
        // The H5 view is shown and started only for the hotel category.
        if (mCategoryType != Category.TYPE_HOTEL) {
            h5View.setVisibility(View.GONE);
        } else {
            h5View.setVisibility(View.VISIBLE);
            h5View.startAndGetUrl();
        }
    }

    public void setSelectCityAndRequest(City city) {
        // Changing the city restarts from the first page and clears the current results.
        mSelectCity = city;
        sendRequest(true);
    }

    /**
     * @param s 推荐指定景点
     */
    public void setDataList(Spot s) {
        // Replaces all results with the single given spot, unchecked, and creates the adapter if
        // it does not exist yet.
        SpotHolder h = new SpotHolder();
        h.setSpot(s);
        h.setChecked(false);
        if (mSpotHolders == null) {
            mSpotHolders = new ArrayList<SpotHolder>();
        }
        mSpotHolders.clear();
        mSpotHolders.add(h);
        if (mPoisAdapter == null) {
            mPoisAdapter = new AddPoisAdapter(mContext, mPosition);
            mListView.setAdapter(mPoisAdapter);
        }
        mPoisAdapter.setSpotData(mSpotHolders);
    }

    /**
     * 发出网络请求
     * @param isShowLoading
     */
    public void sendRequest(boolean isShowLoading) {
        // isShowLoading true clears the list and starts a fresh search at offset 0. false loads
        // the next page, starting from the number of rows the adapter already holds. Example: with
        // 16 rows shown, the request asks for start 16 and count 8.
        int startIndex = 0;
        if (isShowLoading) {
            mSpotHolders.clear();
            if (mPoisAdapter == null) {
                mPoisAdapter = new AddPoisAdapter(mContext, mPosition);
                mListView.setAdapter(mPoisAdapter);
            }
            mPoisAdapter.setSpotData(mSpotHolders);
            if (null != mAnimLoading) {
                mAnimLoading.show();
            }
        } else {
            startIndex = mPoisAdapter.getCount();
        }
        // A still-running earlier request is flagged cancelled before the new task replaces it in
        // the task field.
        if (task != null && !task.isCancelled()) {
            task.setCancled(true);
        }

        String url = "/spot/spots/thin/location/category";
        // The category type serves as both the task's flag and the categoryType parameter. An
        // unknown type falls back to scene.
        switch (mCategoryType) {
            case Category.TYPE_SCENE:
                task = new HttpDataTask(HttpConnection.HttpMethod.GET, url, mContext, Category.TYPE_SCENE);
                task.addParam("categoryType", Category.TYPE_SCENE);
                break;
            case Category.TYPE_HOTEL:
                task = new HttpDataTask(HttpConnection.HttpMethod.GET, url, mContext, Category.TYPE_HOTEL);
                task.addParam("categoryType", Category.TYPE_HOTEL);
                break;
            case Category.TYPE_RESTAURANT:
                task = new HttpDataTask(HttpConnection.HttpMethod.GET, url, mContext, Category.TYPE_RESTAURANT);
                task.addParam("categoryType", Category.TYPE_RESTAURANT);
                break;
            case Category.TYPE_SHOPPING:
                task = new HttpDataTask(HttpConnection.HttpMethod.GET, url, mContext, Category.TYPE_SHOPPING);
                task.addParam("categoryType", Category.TYPE_SHOPPING);
                break;
            case Category.TYPE_ENTERTAINMENT:
                task = new HttpDataTask(HttpConnection.HttpMethod.GET, url, mContext, Category.TYPE_ENTERTAINMENT);
                task.addParam("categoryType", Category.TYPE_ENTERTAINMENT);
                break;
            default:
                task = new HttpDataTask(HttpConnection.HttpMethod.GET, url, mContext, Category.TYPE_SCENE);
                task.addParam("categoryType", Category.TYPE_SCENE);
                break;
        }

        //筛选器相关
        int defaultDistance = -1;
        int defaultSort = -1;
        switch (mCategoryType) {
            case Category.TYPE_SCENE:
                defaultDistance = SPUtilsSenceFilter.getInstance().getFilterDistance();
                defaultSort = SPUtilsSenceFilter.getInstance().getSortType();
                break;
            case Category.TYPE_HOTEL:
                defaultDistance = SPUtilsHotelFilter.getInstance().getFilterDistance();
                defaultSort = SPUtilsHotelFilter.getInstance().getSortTypeHotel();
                int maxPrice = SPUtilsHotelFilter.getInstance().getFilterPriceMaxIndex();
                // A saved max price index of -1 sends -1 directly. Any other index goes through
                // mFilterPriceIndex, so index 4 also sends -1.
                if (maxPrice == -1) {
                    task.addParam("maxPrice", -1);
                } else {
                    task.addParam("maxPrice", mFilterPriceIndex[maxPrice]);
                }
                int minPrice = SPUtilsHotelFilter.getInstance().getFilterPriceMin();
                task.addParam("minPrice", mFilterPriceIndex[minPrice]);
                // The selected hotel stars are sent as a JSON array string.
                List<Integer> stars = SPUtilsHotelFilter.getInstance().getFilterStar();
                task.addParam("jsonStars", JsonUtils.bean2json(stars));
                int spoint = SPUtilsHotelFilter.getInstance().getFilterPoint();
                task.addParam("point", mFilterPoint[spoint]);

                break;
            case Category.TYPE_RESTAURANT:
                defaultDistance = SPUtilsRestaurantFilter.getInstance().getFilterDistance();
                defaultSort = SPUtilsRestaurantFilter.getInstance().getSortType();
                int re_maxPrice = SPUtilsRestaurantFilter.getInstance().getFilterPriceMaxIndex();
                if (re_maxPrice == -1) {
                    task.addParam("maxPrice", -1);
                } else {
                    task.addParam("maxPrice", mFilterPriceIndex[re_maxPrice]);
                }
                int re_minPrice = SPUtilsRestaurantFilter.getInstance().getFilterPriceMin();
                task.addParam("minPrice", mFilterPriceIndex[re_minPrice]);
                break;
            case Category.TYPE_SHOPPING:
                defaultDistance = SPUtilsShoppingFilter.getInstance().getFilterDistance();
                defaultSort = SPUtilsShoppingFilter.getInstance().getSortType();
                break;
            case Category.TYPE_ENTERTAINMENT:
                defaultDistance = SPUtilsEntertainmentFilter.getInstance().getFilterDistance();
                defaultSort = SPUtilsEntertainmentFilter.getInstance().getSortType();
                break;
        }
        // Example: saved distance index 2 sends radius 3000, and -1 sends defaultRadius.
        if (defaultDistance == -1) {
            task.addParam("radius", defaultRadius);
        } else {
            task.addParam("radius", mFilterDistance[defaultDistance]);
        }
        task.addParam("sortType", defaultSort);
        task.addParam("start", startIndex);
        // Each page holds 8 items. The offset for the next page comes from the adapter's count.
        task.addParam("count", 8);

        task.addParam("longitude", mPosition.getLongitude());
        task.addParam("latitude", mPosition.getLatitude());
        task.addParam("coordinateSystem", mPosition.getCoordinateSystem());
        task.addParam("cityId", mSelectCity.getCityId());
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest(false);
    }

    @Override
    public void onHttpRequestSuccess(int httpCode, int code, Object message, Object flag) {
        // The refresh indicator and the loading animation are both stopped before parsing,
        // whatever the response holds.
        mListView.onRefreshComplete();
        mAnimLoading.dismiss();
        String msg = message.toString();
        if (!TextUtils.isEmpty(msg)) {
            // The body is parsed as a JSON array of spots. A parse that yields null leaves the
            // list unchanged.
            Spot[] arrSpot = JsonUtils.json2bean(msg, Spot[].class);
            if (arrSpot != null) {
                if (mSpotHolders == null) {
                    mSpotHolders = new ArrayList<SpotHolder>();
                }
                for (Spot s : arrSpot) {
                    // A spot whose poiId is already listed is skipped, so a page that overlaps
                    // earlier results adds no duplicates.
                    if (!removeRepeatPOI(s)) {
                        SpotHolder h = new SpotHolder();
                        h.setSpot(s);
                        h.setChecked(false);
                        mSpotHolders.add(h);
                    }
                }
                mPoisAdapter.setSpotData(mSpotHolders);
            }
        }
        // The failure image is visible only while the list is empty, after both success and
        // failure.
        if (mSpotHolders != null && mSpotHolders.size() > 0) {
            mFailedImage.setVisibility(View.GONE);
        } else {
            mFailedImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
        mListView.onRefreshComplete();
        mAnimLoading.dismiss();
        if (mSpotHolders != null && mSpotHolders.size() > 0) {
            mFailedImage.setVisibility(View.GONE);
        } else {
            mFailedImage.setVisibility(View.VISIBLE);
        }
    }

    private boolean removeRepeatPOI(Spot obj) {
        // A linear scan that compares poiId values and returns true on the first match.
        for (int i = 0; i < mSpotHolders.size(); i++) {
            Spot data = mSpotHolders.get(i).getSpot();
            if (data.getPoiId() == obj.getPoiId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is checked against the list size before indexing into it.
        if (mSpotHolders != null && mSpotHolders.size() > position) {
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            // The detail screen receives the spot under poiObj, plus the comeFromPois and
            // isCanBooking extras. It is started for a result so that onActivityResult can see a
            // choice made there.
            bd.putSerializable("poiObj", mSpotHolders.get(position).getSpot());
            intent.putExtras(bd);
            intent.putExtra("comeFromPois", 2); //点或者景点
            intent.putExtra("isCanBooking", true);
            intent.setClass(mContext, PoiDetailJourneyEditAddPoi.class);
            startActivityForResult(intent, PoiDetailJourneyEditAddPoi.req_code);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter marks the spot checked only when all of these hold: the request code is the
        // detail screen's, the result is result_code, and a non-null spot comes back under poi.
        if (PoiDetailJourneyEditAddPoi.req_code == requestCode) {
            if (PoiDetailJourneyEditAddPoi.result_code == resultCode
                    && data != null) {
                // 打开子页面后 选择添加poi
                Spot poi = (Spot) data.getSerializableExtra("poi");
                if (poi != null) {
                    mPoisAdapter.setCheckedPoi(poi);
                }
            }
        }
    }
}
