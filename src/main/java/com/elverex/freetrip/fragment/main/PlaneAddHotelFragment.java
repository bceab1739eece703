/*
 * Shows a flight-plus-hotel screen: an activity banner, a list of Line results fetched in pages,
 * and three popups that filter by departure city, destination country, and price sort or month.
 * Filter values are restored from SPUtilsLineFilter in findView, sent as parameters by
 * sendLineRequest, and saved back whenever a popup selection changes. Each change calls init,
 * which clears mLines and asks again from offset 0. The list's refresh callback requests the next
 * offset instead. Both HTTP responses come back through the same success and failure callbacks,
 * told apart by the flag given to HttpDataTask, while scroll callbacks slide the title bar over
 * the banner.
 */
package com.elverex.freetrip.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.make.PlaneHotelDetailsActivity;
import com.elverex.freetrip.adapter.PlaneAddHotelGoodsAdapter;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.db.model.DBCountry;
import com.elverex.freetrip.db.model.DBDomesticCity;
import com.elverex.freetrip.fragment.NTFragment;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.object.PlaneMonth;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.popup.HotelPlaneDepCityAdapter;
import com.elverex.freetrip.util.popup.HotelPlaneDestinationAdapter;
import com.elverex.freetrip.util.popup.HotelPlanePopupFilterUtils;
import com.elverex.freetrip.util.popup.HotelPlanePopupUtils;
import com.elverex.freetrip.util.popup.OnPopuSelectListener;
import com.elverex.freetrip.util.sp.SPUtilsLineFilter;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.observableview.ObservablePTRListView;
import com.elverex.freetrip.view.observableview.ObservableScrollViewCallbacks;
import com.elverex.freetrip.view.observableview.ScrollState;
import com.elverex.freetrip.view.pager.HotBannerViewPager;
import com.up.freetrip.domain.activity.Activity;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票加酒首页的Fragment view   Title bar 的Fragment view
 */
public class PlaneAddHotelFragment extends NTFragment implements
        AdapterView.OnItemClickListener, OnTaskFinishListener, ObservablePTRListView.OnListViewRefresh,
        View.OnClickListener, ObservableScrollViewCallbacks {

    /**
     * Flags are handed to each HttpDataTask and come back as the flag argument of
     * onHttpRequestSuccess/onHttpRequestFailed to tell the line response from the banner response.
     */
    private static final Integer FLAG_LINE_LIST = 0x1121;// 行程列表
    private static final Integer FLAG_BANNER_LIST = 0x1122;// 画报
    /**
     * In dp; converted with DensityUtils.dip2px wherever it limits how far mFragTitleLinear
     * scrolls over the banner.
     */
    private final int BANNER_HEIGHT = 145;
    private List<Line> mLines;
    private ObservablePTRListView lvHotSaleList;
    private PlaneAddHotelGoodsAdapter mPlaneHotelAdapter;
    private AnimationLoadingView mAnimLoading;
    private CheckBox mCheckBoxDepCity;
    private PopupWindow mPopupWindowDepCity;
    private CheckBox mCheckBoxDestination;
    private PopupWindow mPopupWindowDestination;
    private CheckBox mCheckBoxFilter;
    private PopupWindow mPopupWindowFilter;
    private View mTopView;
    private LinearLayout mFragTitleLinear;
    private View mBannerRelative;// home页的banner广告显示这个区域
    private View mLvHeaderView;//筛选条件headerview
    private HotBannerViewPager mBannerViewPager;
    private RelativeLayout mHotSalefail;//notify fail view
    /**
     * The five filter fields are loaded from SPUtilsLineFilter in findView and sent unchanged as
     * query parameters; the popup listeners update them and persist them together.
     */
    private long mFilterEndDate;
    private long mFilterStartDate;
    private int mFilterPriceType;
    private long mFilterDepCityId;
    private long mFilterDestination;
    private SPUtilsLineFilter mLineFilter;
    /**
     * Last scroll offset reported by onScrollChanged; onScrollTitleChange reads it to decide
     * whether the title still needs to be docked.
     */
    private int mScrollY;
    /**
     * Positions in this list equal the departure popup adapter positions, which
     * mListenerDepCity.onSelect relies on; when the DB returns cities, index 0 is an "all" entry
     * with id -1.
     */
    private List<City> mCityListDatas = new ArrayList<City>();
    private List<Country> mDestinationDatas = new ArrayList<Country>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.init(inflater, container, savedInstanceState, R.layout.fragment_plane_add_hotel);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void findView() {
        // Saved filters must be read before initDepCityName and initDestination run, because those
        // methods label the checkboxes from these fields.
        mLineFilter = new SPUtilsLineFilter(mContext);
        mFilterDestination = mLineFilter.getDestinationId();
        mFilterDepCityId = mLineFilter.getDepCityId();
        mFilterPriceType = mLineFilter.getPriceSortType();
        mFilterStartDate = mLineFilter.getDepStartDate();
        mFilterEndDate = mLineFilter.getDepEndDate();
        /**
         * 在加载的前面添加一项。所有城市
         */
        List<City> cities = DBDomesticCity.loadCitys();
        // When the DB returns no cities, the list stays empty and no "all" entry is added.
        if (cities != null && cities.size() > 0) {
            mCityListDatas.addAll(cities);
            City c = new City();
            c.setCityId(-1);
            c.setCityName("所有出发地");
            mCityListDatas.add(0, c);
        }
        /**
         * 在加载的前面添加一项。所有目的地
         */
        Country country = new Country();
        country.setCountryId(-1);
        country.setCountryName("所有目的地");
        // The initially allocated list is replaced by the DB result, and the "all" entry with id
        // -1 is inserted at index 0 of that returned list.
        mDestinationDatas = DBCountry.getHotCountries();
        mDestinationDatas.add(0, country);

        mCheckBoxDepCity = (CheckBox) mView
                .findViewById(R.id.fragHotelPlaneDepCity);
        mCheckBoxDestination = (CheckBox) mView
                .findViewById(R.id.fragHotelPlaneArr);
        mCheckBoxFilter = (CheckBox) mView.findViewById(R.id.fragHotelPlaneFilter);
        mCheckBoxDepCity.setOnClickListener(this);
        mCheckBoxDestination.setOnClickListener(this);
        mCheckBoxFilter.setOnClickListener(this);

        // Called only after both checkboxes are found and both lists are filled, since each looks
        // up a saved id in a list and sets checkbox text.
        initDepCityName();
        initDestination();

        mBannerRelative = mView.findViewById(R.id.fragHotelPlaneBannerRelative);
        mBannerRelative.setVisibility(View.VISIBLE);
        mBannerViewPager = (HotBannerViewPager) mView.findViewById(R.id.fragHotelPlaneBanner);
        mTopView = mView.findViewById(R.id.fragPlaneHotelTop);
        mTopView.setOnClickListener(this);
        mFragTitleLinear = (LinearLayout) mView.findViewById(R.id.fragHotelPlaneTitleLinear);
        mLines = new ArrayList<Line>();
        lvHotSaleList = (ObservablePTRListView) mView.findViewById(R.id.lvHotSaleList);
        mHotSalefail = (RelativeLayout) mView.findViewById(R.id.hotSalefail);
        mHotSalefail.setVisibility(View.GONE);
        // The header takes list position 0, so every line item is shifted by one position;
        // onItemClick subtracts 1 to compensate.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_header_planehotel, null);
        mLvHeaderView = headerView.findViewById(R.id.lvHotSaleLVHeader);
        mLvHeaderView.setVisibility(View.VISIBLE);
        lvHotSaleList.addHeaderView(headerView);
        mPlaneHotelAdapter = new PlaneAddHotelGoodsAdapter(mContext);
        lvHotSaleList.setAdapter(mPlaneHotelAdapter);
        lvHotSaleList.setOnItemClickListener(this);
        lvHotSaleList.setOnListViewRefresh(this);
        lvHotSaleList.setScrollViewCallbacks(this);
        mAnimLoading = (AnimationLoadingView) mView.findViewById(R.id.hotSaleAnimationView);
        // Only the banner is requested here; the first line request comes from onResume once the
        // adapter is empty, and the loading view is dismissed when that line response arrives.
        mAnimLoading.show();
        sendRequestBanner();
    }

    /**
     * init destination name
     */
    private void initDestination() {
        // Ids of 0 or below, including the -1 "all" entry, keep the layout's default label. The
        // loop does not break, so if two entries share the id, the later name wins.
        if (mFilterDestination > 0) {
            try {
                for (Country c : mDestinationDatas) {
                    if (c.getCountryId() == mFilterDestination) {
                        String countryName = c.getCountryName();
                        if (!TextUtils.isEmpty(countryName)) {
                            mCheckBoxDestination.setText(countryName);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.Debug(e.getMessage());
            }
        }
    }

    /**
     * 初始化show出发地名称
     */
    private void initDepCityName() {
        // Same lookup as initDestination, against the city list; an empty city list leaves the
        // default label.
        if (mFilterDepCityId > 0) {
            try {
                for (City c : mCityListDatas) {
                    if (c.getCityId() == mFilterDepCityId) {
                        String cityName = c.getCityName();
                        if (!TextUtils.isEmpty(cityName)) {
                            mCheckBoxDepCity.setText(cityName);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.Debug(e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests only while the adapter is empty, so returning to the fragment keeps already
        // loaded lines instead of fetching page 0 again.
        if (mPlaneHotelAdapter != null && mPlaneHotelAdapter.getCount() == 0) {
            sendLineRequest(0);
        }
    }

    //line filter request
    private void sendLineRequest(int index) {
        // index is the offset of the first line wanted, and each page asks for 8; with 8 items in
        // the adapter, onRefresh sends start=8 and the result is appended.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/line/lines/filter", mContext, FLAG_LINE_LIST);
        task.setOnTaskFinishListener(this);
        task.addParam("start", index);
        task.addParam("count", 8);
        task.addParam("cityId", mFilterDepCityId);
        task.addParam("countryId", mFilterDestination);
        task.addParam("sortType", mFilterPriceType);
        task.addParam("startDateTime", mFilterStartDate);
        task.addParam("endDateTime", mFilterEndDate);
        task.execute();
    }

    /**
     * 请求banner数据
     */
    private void sendRequestBanner() {
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
                "/activity/activitys", mContext,
                FLAG_BANNER_LIST);
        task.setOnTaskFinishListener(this);
        task.addParam("start", 0);
        task.addParam("count", -1);
        task.execute();
    }

    @Override
    public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
        String msg = (String) message;
        // A line response with an empty body falls through to the third branch and is treated like
        // a failure; a banner response with an empty body is ignored.
        if ((Integer) flag == FLAG_LINE_LIST && !TextUtils.isEmpty(msg)) {
            lvHotSaleList.dismissOnRefresh();
            mAnimLoading.dismiss();
            Line[] line = JsonUtils.json2bean(msg, Line[].class);
            List<Line> lineList = ArrayUtil.getArrayList(line);
            if (lineList != null && lineList.size() > 0) {
                mHotSalefail.setVisibility(View.GONE);
                // Results are appended, not replaced; init clears mLines before a fresh filter
                // query, so only paged loads accumulate.
                mLines.addAll(lineList);
                mPlaneHotelAdapter.setPlaneHotelData(mLines);
            } else {
                // An empty page only refreshes the adapter; showFailView hides the fail view if
                // earlier pages are still in mLines, so a later empty page keeps the old results
                // on screen.
                mPlaneHotelAdapter.notifyDataSetChanged();
                showFailView();
            }
        } else if ((Integer) flag == FLAG_BANNER_LIST && !TextUtils.isEmpty(msg)) {
            Activity[] ay = JsonUtils.json2bean(msg, Activity[].class);
            if (ay != null && ay.length > 0) {
                mBannerViewPager.setViewPagerData(ay);
                mBannerRelative.setVisibility(View.VISIBLE);
                mLvHeaderView.setVisibility(View.VISIBLE);
            }
        } else if ((Integer) flag == FLAG_LINE_LIST) {
            lvHotSaleList.dismissOnRefresh();
            mAnimLoading.dismiss();
            showFailView();
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
        // Only line failures are reported; a failed banner request leaves the banner area as
        // findView set it.
        if ((Integer) flag == FLAG_LINE_LIST) {
            lvHotSaleList.dismissOnRefresh();
            mAnimLoading.dismiss();
            mPlaneHotelAdapter.notifyDataSetChanged();
            showFailView();
        }
    }

    // 显示无网络 或者无线路
    private void showFailView() {
        // The fail view appears only when no lines are loaded at all, whatever the cause.
        if (mLines != null && mLines.size() > 0) {
            mHotSalefail.setVisibility(View.GONE);
        } else {
            mHotSalefail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Valid item positions are 1 through mLines.size() because of the header; for example,
        // position 3 opens mLines.get(2), while position 0 (the header) returns early.
        if ((position - 1) < 0 || position > mLines.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, PlaneHotelDetailsActivity.class);
        MakeJourneyParams params = new MakeJourneyParams();
        params.setLineId(mLines.get(position - 1).getItemId());
        intent.putExtra("keyParams", params);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap on the top bar or on a filter checkbox first docks the filter bar via
            // onScrollTitleChange.
            case R.id.fragPlaneHotelTop:
                onScrollTitleChange();
                break;
            case R.id.fragHotelPlaneDepCity:
                onScrollTitleChange();
                // A new popup is built on every click and anchored to mTopView; the dismiss
                // listener unchecks the checkbox, so its checked state follows the popup's
                // visibility.
                HotelPlanePopupUtils depCityUtils = new HotelPlanePopupUtils(mContext, mTopView, new HotelPlaneDepCityAdapter(mContext, mCityListDatas), mListenerDepCity);
                mPopupWindowDepCity = depCityUtils.init();
                mPopupWindowDepCity.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        mCheckBoxDepCity.setChecked(false);
                    }
                });
                break;
            case R.id.fragHotelPlaneArr:
                onScrollTitleChange();
                HotelPlanePopupUtils destinationUtils = new HotelPlanePopupUtils(mContext, mTopView, new HotelPlaneDestinationAdapter(mContext, mDestinationDatas), mListenerDestination);
                mPopupWindowDestination = destinationUtils.init();
                mPopupWindowDestination.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        mCheckBoxDestination.setChecked(false);
                    }
                });
                break;
            case R.id.fragHotelPlaneFilter:
                onScrollTitleChange();
                HotelPlanePopupFilterUtils filterUtils = new HotelPlanePopupFilterUtils(mContext, mTopView, mListenerFilter);
                mPopupWindowFilter = filterUtils.init();
                mPopupWindowFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        mCheckBoxFilter.setChecked(false);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * right popup 机票加酒列表筛选
     */
    OnPopuSelectListener mListenerFilter = new OnPopuSelectListener() {

        @Override
        public void onSelect(int index) {

        }

        @Override
        public void onFilter(int priceType, PlaneMonth month) {
            // The price type is always saved, but month is saved only when non-null, so the
            // previous date range stays in force when no month is chosen; init then reloads from
            // offset 0.
            mPopupWindowFilter.dismiss();
            //set select data
            mFilterPriceType = priceType;
            mLineFilter.savePriceSortType(mFilterPriceType);
            if (month != null) {
                mFilterStartDate = month.getMonthStartMills();
                mFilterEndDate = month.getMonthEndMills();
                mLineFilter.saveDepMonth(month.getId());
                mLineFilter.saveDepStarDate(mFilterStartDate);
                mLineFilter.saveDepEndDate(mFilterEndDate);
            }
            init();
        }
    };

    /**
     * choose destination
     */
    OnPopuSelectListener mListenerDestination = new OnPopuSelectListener() {

        @Override
        public void onSelect(int index) {
            // index is the popup adapter's position, valid because the same mDestinationDatas list
            // was passed to HotelPlaneDestinationAdapter. Picking the -1 "all" entry resets the
            // label to the generic text, and that -1 is still saved and sent as countryId.
            Country country = mDestinationDatas.get(index);
            long countryId = country.getCountryId();
            if (countryId > 0) {
                mCheckBoxDestination.setText(country.getCountryName());
            } else {
                mCheckBoxDestination.setText("目的地");
            }
            mLineFilter.saveDestinationId(countryId);
            mFilterDestination = countryId;
            init();
            mPopupWindowDestination.dismiss();
        }

        @Override
        public void onFilter(int priceType, PlaneMonth month) {

        }
    };

    /**
     * choose depart city
     */
    OnPopuSelectListener mListenerDepCity = new OnPopuSelectListener() {

        @Override
        public void onSelect(int index) {
            // Same flow as the destination listener: the label is set, the id is saved so the next
            // findView restores it, and the list is reloaded before the popup closes.
            City city = mCityListDatas.get(index);
            long cityId = city.getCityId();
            if (cityId > 0) {
                mCheckBoxDepCity.setText(city.getCityName());
            } else {
                mCheckBoxDepCity.setText("出发地");
            }

            mLineFilter.saveDepCity(cityId);
            mFilterDepCityId = cityId;
            // reload data
            init();
            mPopupWindowDepCity.dismiss();
        }

        @Override
        public void onFilter(int priceType, PlaneMonth month) {

        }
    };

    /**
     * 重新加载机票加酒列表
     * init data
     */
    private void init() {
        // Clearing mLines before the request means the appended response becomes the whole list;
        // the loading view is dismissed in the response callbacks.
        mAnimLoading.show();
        mLines.clear();
        sendLineRequest(0);
    }

    @Override
    public void onRefresh() {
        // The adapter's current count serves as the next offset, so each refresh pages forward
        // rather than reloading page 0.
        sendLineRequest(mPlaneHotelAdapter.getCount());
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // While the banner is showing, the title follows the list up to the banner height in px
        // and is then pinned. For example, if dip2px gives 290, a scrollY of 100 moves the title
        // to 100, and 400 pins it at 290. When the fail view is visible, the title is pinned
        // regardless of scroll.
        mScrollY = scrollY;
        if (mBannerRelative.getVisibility() != View.GONE) {
            if (mScrollY < DensityUtils.dip2px(mContext, BANNER_HEIGHT) && mHotSalefail.getVisibility() == View.GONE) {
                mFragTitleLinear.scrollTo(0, mScrollY);
            } else {
                mFragTitleLinear.scrollTo(0, DensityUtils.dip2px(mContext, BANNER_HEIGHT));
            }
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * 点击，筛选列表滚动频道
     */
    private void onScrollTitleChange() {
        if (mBannerRelative.getVisibility() != View.GONE) {
            // When the title is not yet docked, it jumps to the banner height and the list selects
            // position 1, the first item after the header, so the filter bar is at the top before
            // a popup opens.
            if (mScrollY < DensityUtils.dip2px(mContext, BANNER_HEIGHT)) {
                mFragTitleLinear.scrollTo(0, DensityUtils.dip2px(mContext, BANNER_HEIGHT));
                lvHotSaleList.setSelection(1);
            }
        }
    }
}
