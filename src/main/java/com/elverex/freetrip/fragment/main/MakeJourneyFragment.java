/*
 * Lets the user pick a trip length, a budget and a theme on three wheel pickers, then opens the
 * journey list with the matching values. initData fills parallel arrays, pairing each wheel's
 * display label with the numeric value at the same index. The chosen index for each wheel is kept
 * in mResultDay, mResultBudget and mResultTheme. These update when a scroll settles or an item is
 * tapped, and onResume applies them to the wheels again. The header's right button turns the three
 * indexes into values and starts JourneysActivity with them as extras.
 */
package com.elverex.freetrip.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.JourneysActivity;
import com.elverex.freetrip.fragment.NTFragment;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.elverex.freetrip.view.wheel.OnWheelChangedListener;
import com.elverex.freetrip.view.wheel.OnWheelClickedListener;
import com.elverex.freetrip.view.wheel.OnWheelScrollListener;
import com.elverex.freetrip.view.wheel.adapter.ArrayWheelAdapter;
import com.up.freetrip.domain.Constants;

/**
 * 定制行程
 */
public class MakeJourneyFragment extends NTFragment implements HeadItem.OnHeadItemClickListener, OnWheelChangedListener,
        OnWheelScrollListener, OnWheelClickedListener {
    /**
     * Each wheel shows five rows at a time.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** Headitem */
    private HeadItem mHeadItem;
    /** 时间Adapter */
    private ArrayWheelAdapter<String> mAdapterDay;
    /** 预算Adapter */
    private ArrayWheelAdapter<String> mAdapterBudget;
    /** 主题Adapter */
    private ArrayWheelAdapter<String> mAdapterTheme;
    /** 时间控件 */
    private AbstractWheelView mChoiceDay;
    /** 预算控件 */
    private AbstractWheelView mChoiceBudget;
    /** 主题控件 */
    private AbstractWheelView mChoiceTheme;
    /** 天数集合 */
    private String[] mDayStrs;
    /** 天数 */
    private int[] mDays;
    /** 预算集合 */
    private String[] mBudgetStrs;
    /** 预算 */
    private int[] mBudgets;
    /** 主题集合 */
    private String[] mThemeStrs;
    /** 主题 */
    private int[] mThemeIds;
    /** 天数选中项 */
    private int mResultDay = 3;
    /** 预算选中项 **/
    private int mResultBudget = 2;
    /** 主题选中项 **/
    private int mResultTheme = 2;
    private static final int DEFAULT_INDEX = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.init(inflater, container, savedInstanceState, R.layout.fragment_make_journeys);
    }

    @Override
    protected void findView() {
        // 初始化数据
        initData();

        // The header's right button, labeled as confirm, triggers onClickRight, which launches the
        // search.
        mHeadItem = (HeadItem) mView.findViewById(R.id.makeJourneyHead);

        mHeadItem.setMiddleAndRightText("行程定制", "确定");

        // 注册监听器
        mHeadItem.setOnHeadItemClickListener(this);

        mChoiceDay = (AbstractWheelView) mView.findViewById(R.id.makeJourneyDay);

        mChoiceBudget = (AbstractWheelView) mView.findViewById(R.id.makeJourneyBudget);

        mChoiceTheme = (AbstractWheelView) mView.findViewById(R.id.makeJourneyTheme);

        // 天数切换Adapter
        mAdapterDay = new ArrayWheelAdapter<String>(mContext, mDayStrs);
        // Each wheel row is inflated from item_scroll_choice, with its label text placed in
        // tv_label; the three adapters share this setup.
        mAdapterDay.setItemResource(R.layout.item_scroll_choice);
        mAdapterDay.setItemTextResource(R.id.tv_label);
        // 预算切换Adapter
        mAdapterBudget = new ArrayWheelAdapter<String>(mContext, mBudgetStrs);
        mAdapterBudget.setItemResource(R.layout.item_scroll_choice);
        mAdapterBudget.setItemTextResource(R.id.tv_label);

        // 主题切换Adapter
        mAdapterTheme = new ArrayWheelAdapter<String>(mContext, mThemeStrs);
        mAdapterTheme.setItemResource(R.layout.item_scroll_choice);
        mAdapterTheme.setItemTextResource(R.id.tv_label);

        // 天数控件
        mChoiceDay.setViewAdapter(mAdapterDay);
        mChoiceDay.setWheelBGResource(R.drawable.img_bg);
        mChoiceDay.setWheelCenterResource(R.drawable.wheel_ring);
        mChoiceDay.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        // The wheel starts at the stored index; the default 3 maps to mDays[3] = 7 days, budget
        // index 2 to 6000 and theme index 2 to 1002.
        mChoiceDay.setCurrentItem(mResultDay);
        mChoiceDay.setShowShadow(false);
        // All three listener types are registered, but only scroll-finish and item-click record a
        // selection.
        mChoiceDay.addChangingListener(this);
        mChoiceDay.addClickingListener(this);
        mChoiceDay.addScrollingListener(this);

        // 预算控件
        mChoiceBudget.setViewAdapter(mAdapterBudget);
        mChoiceBudget.setWheelBGResource(R.drawable.img_bg);
        mChoiceBudget.setWheelCenterResource(R.drawable.wheel_ring);
        mChoiceBudget.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        mChoiceBudget.setCurrentItem(mResultBudget);
        mChoiceBudget.setShowShadow(false);
        mChoiceBudget.addChangingListener(this);
        mChoiceBudget.addClickingListener(this);
        mChoiceBudget.addScrollingListener(this);
        // 主题控件
        mChoiceTheme.setViewAdapter(mAdapterTheme);
        mChoiceTheme.setWheelBGResource(R.drawable.img_bg);
        mChoiceTheme.setWheelCenterResource(R.drawable.wheel_ring);
        mChoiceTheme.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        mChoiceTheme.setCurrentItem(mResultTheme);
        mChoiceTheme.setShowShadow(false);
        mChoiceTheme.addChangingListener(this);
        mChoiceTheme.addClickingListener(this);
        mChoiceTheme.addScrollingListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 天数集合
        mDayStrs = new String[] { "\t4天\t", "\t5天\t", "\t6天\t", "\t7天\t", "\t8天\t", "\t9天\t", "10天\t" };
        // 获取预算字符串
        mBudgetStrs = new String[] { "4000\n以下", "5000\n以下", "6000\n以下", "7000\n以下", "8000\n以下", "8000\n以上" };

        // 主题字符串
        mThemeStrs = new String[] { "情侣游", "家庭游", "蜜月游", "商旅游", "单人游" };
        // mThemeIds lines up by index with mThemeStrs, and mDays and mBudgets line up with the day
        // and budget labels.
        mThemeIds = new int[] { 1000, 1001, 1002, 1003, 1004 };
        mDays = new int[] { 4, 5, 6, 7, 8, 9, 10 };
        // The last two budgets are both 8000; the "below" or "above" meaning is carried by the
        // motion flag that onClickRight derives from the index.
        mBudgets = new int[] { 4000, 5000, 6000, 7000, 8000, 8000 };
    }

    @Override
    public void onResume() {
        // Applying the saved indexes again makes the wheels show the last selection when the user
        // comes back to this screen.
        mChoiceDay.setCurrentItem(mResultDay);
        mChoiceBudget.setCurrentItem(mResultBudget);
        mChoiceTheme.setCurrentItem(mResultTheme);
        super.onResume();
    }

    /**
     * The left header button has no action on this screen.
     */
    @Override
    public void onClickLeft() {
        // do nothing

    }

    @Override
    public void onClickRight(View v) {

        // 旅游天数
        int day;
        // An index past the end falls back to the last value; for example, index 9 against seven
        // days gives 10.
        if (mResultDay >= mDays.length) {
            day = mDays[mDays.length - 1];
        } else {
            day = mDays[mResultDay];
        }
        // 预算
        int budget;
        if (mResultBudget >= mBudgets.length) {
            budget = mBudgets[mBudgets.length - 1];
        } else {
            budget = mBudgets[mResultBudget];
        }

        // 预算是否以上
        int motion = Constants.MOTION_DOWN;
        // Only the last budget index sets MOTION_UP: index 5 sends 8000 with MOTION_UP, while
        // index 4 sends 8000 with MOTION_DOWN.
        if (mResultBudget == mBudgets.length - 1) {
            // 以上
            motion = Constants.MOTION_UP;
        }

        // 主题
        int theme;
        if (mResultTheme >= mThemeIds.length) {
            theme = mThemeIds[mThemeIds.length - 1];
        } else {
            theme = mThemeIds[mResultTheme];
        }

        Intent intent = new Intent();
        // JourneysActivity receives the selection under the keys p_day, p_budget, p_theme and
        // p_motion.
        intent.putExtra("p_day", day);
        intent.putExtra("p_budget", budget);
        intent.putExtra("p_theme", theme);
        intent.putExtra("p_motion", motion);

        intent.setClass(mContext, JourneysActivity.class);
        startActivity(intent);
    }

    /**
     * Positions passed through mid-scroll are ignored; the selection is committed in
     * onScrollingFinished instead.
     */
    @Override
    public void onChanged(AbstractWheelView wheel, int oldValue, int newValue) {

    }

    @Override
    public void onScrollingStarted(AbstractWheelView wheel) {

    }

    @Override
    public void onScrollingFinished(AbstractWheelView wheel) {
        // The wheel is identified by its view id, and its current item is read only once scrolling
        // has settled.
        switch (wheel.getId()) {
        case R.id.makeJourneyDay:
            mResultDay = mChoiceDay.getCurrentItem();
            break;
        case R.id.makeJourneyBudget:
            mResultBudget = mChoiceBudget.getCurrentItem();
            break;
        case R.id.makeJourneyTheme:
            mResultTheme = mChoiceTheme.getCurrentItem();
            break;
        }

    }

    @Override
    public void onItemClicked(AbstractWheelView wheel, int itemIndex) {
        switch (wheel.getId()) {
        case R.id.makeJourneyDay:
            // A tap animates the wheel to the tapped row and records the index at once, without
            // waiting for a scroll-finish event.
            mChoiceDay.setCurrentItem(itemIndex, true);
            mResultDay = itemIndex;
            break;
        case R.id.makeJourneyBudget:
            mChoiceBudget.setCurrentItem(itemIndex, true);
            mResultBudget = itemIndex;
            break;
        case R.id.makeJourneyTheme:
            mChoiceTheme.setCurrentItem(itemIndex, true);
            mResultTheme = itemIndex;
            break;
        }

    }
}
