/*
 * Lets the user pick a journey while building a custom trip. onCreate reads theme, city and
 * preference lists from the intent extras and wraps them in a MakeByThemeAndCityFilter, which
 * JourneyListLoader uses for each request. The JourneyListLoaderListener callbacks append results
 * to JourneysAdapter, and when a batch holds a journey they open JourneyAllActivity for its first
 * one in make mode. Pulling up requests more from the current adapter count, and tapping a row
 * opens that journey with the chosen themes attached. While nothing has loaded, the no-network tip
 * replaces the list.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.JourneysAdapter;
import com.elverex.freetrip.util.ArrayUtils;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.JourneyListLoader;
import com.elverex.freetrip.util.journey.MakeByThemeAndCityFilter;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: JourneyChoiceActivity
 * @Description:行程编排中的行程选择
 * 
 */
public class JourneyChoiceActivity extends NTActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
        JourneyListLoader.JourneyListLoaderListener {
    /**
     * Page name returned by getStatPageName.
     */
    private static final String STAT_NAME = "定制行程-行程选择";
    /**
     * Intent extra keys; onCreate reads values only for the themes, cities and preference lists,
     * each as a serializable list.
     */
    public static final String KEY_THEMES = "themes";
    public static final String KEY_CITYS = "citys";
    public static final String KEY_PREFERENCE = "themePreference";
    public static final String KEY_DAY_COUNT = "dayCount";
    public static final String KEY_DEP_TIME = "depTime";
    public static final String KEY_DEP_CITY = "depCity";

    private PullToRefreshListView mListView;
    private JourneysAdapter mJourneysAdapter;
    private JourneyListLoader mJourneyLoader;
    private JourneyFilter mMakeByThemeAndCityFilter;
    /**
     * These start as empty lists, so the filter and the themes passed in onItemClick still get a
     * list when an extra key is absent; a present extra replaces the list outright.
     */
    private List<Theme> mThemes = new ArrayList<Theme>();
    private List<City> mCities = new ArrayList<City>();
    private List<Theme> mPreference=new ArrayList<Theme>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_choice);
        // The loader must exist before the extras are read, because sendRequest below uses it; its
        // listener is set just before the first request.
        mJourneyLoader = new JourneyListLoader(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(KEY_THEMES)) {
                mThemes = (List<Theme>) bundle
                        .getSerializable(KEY_THEMES);
            }
            if (bundle.containsKey(KEY_CITYS)) {
                mCities = (List<City>) bundle
                        .getSerializable(KEY_CITYS);
            }
            if (bundle.containsKey(KEY_PREFERENCE)) {
                mPreference=(List<Theme>) bundle.getSerializable(KEY_PREFERENCE);
            }
            if (bundle.containsKey(KEY_DAY_COUNT)){
            }
            // The filter is built only when extras exist; without extras no request is sent and
            // mMakeByThemeAndCityFilter stays null.
            mMakeByThemeAndCityFilter = new MakeByThemeAndCityFilter(mThemes, mCities,mPreference,
                    -1, 1012123540L, 21L);
            mJourneyLoader.setJourneyListLoaderListener(this);
            // The first request starts at index 0. The callbacks touch views that findViews
            // assigns below, so results are expected after onCreate returns.
            sendRequest(0);
        }

        findViews();
    }

    private void findViews() {
        // mHeadItem, mProgressBar and mLayoutNoNetTips are not declared in this class; the loader
        // callbacks rely on them being assigned here.
        mHeadItem = (HeadItem) findViewById(R.id.activity_journey_choice_headItem);
        mHeadItem.setOnHeadItemClickListener(new HeadItem.OnHeadItemClickListener() {

            @Override
            public void onClickRight(View v) {

            }

            @Override
            public void onClickLeft() {
                // Only the left head button acts; the right one does nothing.
                JourneyChoiceActivity.this.onBack();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.activity_journey_choice_progressBar);
        mListView = (PullToRefreshListView) findViewById(R.id.activity_journey_choice_refreshListView);
        mListView.setOnRefreshListener(this);
        mJourneysAdapter = new JourneysAdapter(this);
        mListView.setAdapter(mJourneysAdapter);
        mListView.setOnItemClickListener(this);
        mHeadItem.setMiddleAndBack(getString(R.string.title_choice_journey));
        mLayoutNoNetTips = findViewById(R.id.act_journey_choice_NoNetTips);
    }

    private void sendRequest(int startIndex) {
        // The filter is set again before every load; the second loadJourneys argument is 1 here,
        // where JourneysActivity passes 5.
        mJourneyLoader.setFilter(mMakeByThemeAndCityFilter);
        mJourneyLoader.loadJourneys(startIndex, 1);
    }

    @Override
    public void onLoadJourneysSuccess(Journey[] arrJourney,
            JourneyFilter filter) {
        mProgressBar.setVisibility(View.GONE);
        List<Journey> list = ArrayUtils.getArrayList(arrJourney);

        mJourneysAdapter.addJourneys(list);
        mListView.onRefreshComplete();

        // 如果数据为空则提示
        if (mJourneysAdapter.getCount() == 0) {
            mLayoutNoNetTips.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            // The adapter can hold rows from earlier loads while this batch is empty or null, so
            // the jump is tied to this batch: a pull-up that returns nothing leaves the screen in
            // place.
            if (null != list && list.size() > 0) {
                Journey journey = list.get(0);
                
                Intent intent = new Intent();
                intent.setClass(mContext, JourneyAllActivity.class);
                Bundle bundle = new Bundle();
                // The id travels in a bundle under journey_id and in_type is TYPE_MAKE; this
                // activity is not finished, so it stays on the back stack.
                bundle.putSerializable("journey_id", journey.getJourneyId());
                intent.putExtra("in_type", JourneyAllActivity.TYPE_MAKE);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
           
        }
    }

    @Override
    public void onLoadJourneysFailed(JourneyFilter filter) {
        mProgressBar.setVisibility(View.GONE);
        // 如果数据为空则提示
        if (mJourneysAdapter.getCount() == 0) {
            mLayoutNoNetTips.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next request starts after the rows already shown: with 3 journeys listed it starts
        // at index 3.
        int startIndex = mJourneysAdapter.getCount();
        sendRequest(startIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Journey journey = (Journey) mJourneysAdapter.getItem(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(mContext, JourneyAllActivity.class);
        intent.putExtra("journey_id", journey.getJourneyId());
        // Unlike the launch after loading, no in_type is set and the themes go along; the
        // Serializable cast holds because mThemes is either the initial ArrayList or a value read
        // back with getSerializable.
        bundle.putSerializable("themes", (Serializable) mThemes);

        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

}
