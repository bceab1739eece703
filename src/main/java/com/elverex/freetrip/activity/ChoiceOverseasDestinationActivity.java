/*
 * Lets the user pick an overseas destination: each hot country read from DBCountry becomes one row
 * in a ListView and one HotCityListFragment page in a ViewPager. Both are built from mHotCountries
 * in the same order, so a row index and a page index name the same country. After the views are
 * bound, one GET request fetches city counts for all hot countries. The response is written into
 * the shared CountryWrapper objects and pushed back to the list adapter. Fragments turn the shared
 * loading animation on and off through onShowAnimLoading. initFragment must run before findViews,
 * because findViews hands mFragments and mHotCountries to the adapters.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.ChoiceOverSeaCountryAdapter;
import com.elverex.freetrip.adapter.ViewPageAdapter;
import com.elverex.freetrip.db.model.DBCountry;
import com.elverex.freetrip.fragment.HotCityListFragment;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.CountryWrapper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.metadata.Country;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择去往的海外目的地：国家在列表中选择，对应城市在ViewPager中显示
 */
public class ChoiceOverseasDestinationActivity extends NTActivity
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
        OnTaskFinishListener,HotCityListFragment.OnShowLoadingAnimListener{


    /**
     * When a result arrives carrying both REQUEST_CODE and RESULT_CODE, onActivityResult closes
     * this screen as well.
     */
    public static final int REQUEST_CODE = 11090;
    public static final int RESULT_CODE = 11091;
    public static final String COUNTRYID = "countryId";
    public static final String DATA_CITY = "city_data";

    /**
     * Passed to HttpDataTask as its flag and checked in onHttpRequestSuccess so that only the
     * city-count response is parsed as a map.
     */
    private static final int FLAG_GET_CITY_COUNT = 0x0031;
    private ViewPager mViewPager;

    private List<Fragment> mFragments = null;
    private ChoiceOverSeaCountryAdapter mCountryAdapter;
    private AnimationLoadingView mCountryCityLoading;
    private List<CountryWrapper> mHotCountries;


    private static final String STAT_NAME = "切换海外目的地";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_overseas_destination);


        initFragment();

        findViews();
    }

    private void findViews() {


        mViewPager = (ViewPager) this.findViewById(R.id.chioce_Overseas_Destination_ViewPager);
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());

        viewPageAdapter.setDatas(mFragments);
        mViewPager.setAdapter(viewPageAdapter);


        // Page 0 matches setSelectIndex(0) below, so the first country row is highlighted and its
        // cities are shown.
        mViewPager.setCurrentItem(0);

        ImageView back = (ImageView) findViewById(R.id.chioce_Overseas_Destination_Back);
        back.setOnClickListener(this);


        /**
         * 海外热点国家城市的加载动画
         */
        mCountryCityLoading = (AnimationLoadingView)findViewById(R.id.hotCountryCityLoading);
        // Starts hidden; the city fragments show it while they load, through onShowAnimLoading.
        mCountryCityLoading.dismiss();

        ListView listView = (ListView) findViewById(R.id.actChoiceOverSeaListView);
        listView.setOnItemClickListener(this);

        mCountryAdapter = new ChoiceOverSeaCountryAdapter(mContext);
        // The adapter receives the same list that fillCountryWrapper later updates, so city counts
        // land on the rows it draws.
        mCountryAdapter.setCountries(mHotCountries);
        mCountryAdapter.setSelectIndex(0);
        listView.setAdapter(mCountryAdapter);

        // Sent only after mCountryAdapter exists, because the response handler writes through it.
        getCountryCount();
    }

    /**
     * 请求获取热门国家城市数量
     */
    private void getCountryCount() {
        final HttpDataTask dataTask = new HttpDataTask(
                HttpConnection.HttpMethod.GET, "/country/country/city/count/ids",
                mContext, FLAG_GET_CITY_COUNT);
        // This local list is read from DBCountry again. The
        // ids are sent as one JSON array parameter.
        List<Country> hotCountries = DBCountry.getHotCountries();
        // Ids are collected in DB order; the server answer is matched back by id, not by position.
        List<Long> ids = new ArrayList<Long>();
        for (Country c : hotCountries) {
            ids.add(c.getCountryId());
        }
        dataTask.addParam("jsonCountryIds", JsonUtils.bean2json(ids));
        // The response comes back to onHttpRequestSuccess with FLAG_GET_CITY_COUNT as its flag.
        dataTask.setOnTaskFinishListener(this);
        dataTask.execute();
    }


    private void initFragment() {

        // The wrapper order fixes both the row order and the page order, which onItemClick relies
        // on.
        mHotCountries = CountryWrapper.convert2Wrapper(DBCountry.getHotCountries());

        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>(mHotCountries.size());
        }

        // With no hot countries, no fragments are added and the pager has no pages.
        if (mHotCountries != null && mHotCountries.size() > 0) {
            for (CountryWrapper wrapper : mHotCountries) {
                Country c = wrapper.getCountry();
                HotCityListFragment countryFrag = new HotCityListFragment();

                Bundle bundle = new Bundle();
                // Each fragment learns which country it shows only from this COUNTRYID argument.
                bundle.putLong(COUNTRYID, c.getCountryId());

                countryFrag.setArguments(bundle);
                mFragments.add(countryFrag);
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // Moves the pager to the index of the child whose id matches the checked id; if no child
        // matches, the page stays as it is.
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            if (radioGroup.getChildAt(j).getId() == i) {
                mViewPager.setCurrentItem(j);
            }
        }
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.chioce_Overseas_Destination_Back:
                this.finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         *  如果 返回码是从ChoiceOverseasDestinationActivity中传递过来的
         */
        super.onActivityResult(requestCode, resultCode, data);
        if (ChoiceOverseasDestinationActivity.REQUEST_CODE == requestCode && ChoiceOverseasDestinationActivity.RESULT_CODE == resultCode) {
            this.finish();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // The same pos works for both the pager and the list because both were built from
        // mHotCountries in one order; for example, tapping row 2 shows page 2 and highlights row
        // 2.
        mViewPager.setCurrentItem(pos);
        mCountryAdapter.setSelectIndex(pos);
    }

    @Override
    public void onHttpRequestSuccess(int httpCode, int code, Object message, Object flag) {

        // The flag is the Integer given to HttpDataTask, so the cast matches what getCountryCount
        // supplied.
        if ((Integer)flag == FLAG_GET_CITY_COUNT){
            // The TypeToken keeps the generic Map<Long, Integer> type, so the JSON object parses
            // to country id mapped to city count.
            Type type = new TypeToken<Map<Long, Integer>>() {
            }.getType();
            if(!TextUtils.isEmpty(message + "")){
                Map<Long, Integer> values = (Map<Long, Integer>) JsonUtils.json2bean(message + "", type);
                if (values != null && values.size() > 0) {
                    fillCountryWrapper(values);
                }
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {

    }

    /**
     * For each entry, every wrapper is scanned and any wrapper with a matching id gets the count;
     * ids without a wrapper are ignored. For example, {12: 5} sets cityCount 5 on the wrapper for
     * country 12. The list is then handed back to the adapter so the rows redraw.
     */
    private void fillCountryWrapper(Map<Long, Integer> values) {
        Set<Map.Entry<Long, Integer>> entrySet = values.entrySet();
        for (Map.Entry<Long, Integer> e : entrySet) {
            // Unboxing turns the Long key and Integer value into primitives for the == comparison
            // with getCountryId().
            long key = e.getKey();
            int value = e.getValue();

            for (CountryWrapper wrapper : mHotCountries) {
                if (key == wrapper.getCountryId()) {
                    wrapper.setCityCount(value);
                }
            }
        }
        mCountryAdapter.setCountries(mHotCountries);
    }


    @Override
    public void onShowAnimLoading(boolean isShow) {
        // True shows the shared loading animation; false hides it.
        if (isShow){
            mCountryCityLoading.show();
        }else{
            mCountryCityLoading.dismiss();
        }
    }
}
