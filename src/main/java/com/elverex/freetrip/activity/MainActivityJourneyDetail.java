/*
 * Shows the journey detail screen: onCreate inflates its layout and binds the view pager, and the
 * check for KEY_IN_TYPE has no effect on what follows.
 */
package com.elverex.freetrip.activity;

import android.os.Bundle;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.ViewPagerNoScroll;

public class MainActivityJourneyDetail extends NTActivity {
    public static final int TYPE_PERSENAL = 0;
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_MAKE = 2;
    public static final String KEY_IN_TYPE = "in_type";
    private ViewPagerNoScroll mViewPager;
    private static final String STAT_NAME = "行程详情";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_journey_detail);
        // getExtras() is used without a null check, so starting this activity with no extras
        // throws a NullPointerException.
        if (getIntent().getExtras().containsKey(KEY_IN_TYPE)) {
        }
        // init views
        initViews();

    }

    private void initViews() {
        mViewPager = (ViewPagerNoScroll) findViewById(R.id.journeyDetailViewPager);

    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

}
