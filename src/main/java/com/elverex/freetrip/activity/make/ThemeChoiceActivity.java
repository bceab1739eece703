/*
 * Lets the user pick wish themes on two pager tabs, then fetches one generated journey and opens
 * it. findViews builds a non-swipeable pager with a necessary-place fragment and an experience
 * fragment, and both get the shared make-journey params. Tab clicks switch the page and restyle
 * the tab labels. The next-step button gathers the selected themes of both fragments into those
 * params, shows the loading view, and has the loader fetch journeys through the filter from
 * createJourneyFilter, which subclasses replace. The loader's success or failure callback stops
 * the loading view, and back presses cancel the loader.
 */
package com.elverex.freetrip.activity.make;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.adapter.JourneyAllPagerAdaper;
import com.elverex.freetrip.fragment.ThemeChoiceExperienceFragment;
import com.elverex.freetrip.fragment.ThemeChoiceNecessaryPlaceFragment;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.JourneyListLoader;
import com.elverex.freetrip.util.journey.MakeByThemeAndCityFilter;
import com.elverex.freetrip.view.ViewPagerNoScroll;
import com.elverex.freetrip.view.headeritem.CustomizeJourneyHeadItem;
import com.elverex.freetrip.view.loadingview.MakeJourneyLoadingView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制行程--选择主题
 */
public class ThemeChoiceActivity extends NTActivityForMakeJourney implements
		View.OnClickListener, JourneyListLoader.JourneyListLoaderListener {

	public static final String KEY_PARAM = "keyParams";

	private static final String STAT_NAME = "定制行程-选择心愿";

	protected MakeJourneyLoadingView mMakeJourneyLoadingView;

	protected ViewPagerNoScroll mPager;

	/**
	 * Order matters here: the page index that onClick passes to the pager is the position in this
	 * list.
	 */
	protected List<Fragment> mPagerFragmentList = new ArrayList<Fragment>();

	protected ThemeChoiceExperienceFragment mFragmentExperience;

	protected ThemeChoiceNecessaryPlaceFragment mFragmentNecessaryPlace;

	protected TextView mTvPlace;

	protected TextView mTvExperience;

	protected View mViewPlace;

	protected View mViewExperience;
	
	protected JourneyListLoader mJourneyLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_choice);
		// Created before findViews and reused for every next-step request; its listener is only
		// set when a request starts.
		mJourneyLoader = new JourneyListLoader(this);
		findViews();
	}

	protected void findViews() {
		CustomizeJourneyHeadItem themeChoiceTitleLayout = (CustomizeJourneyHeadItem) findViewById(R.id.themeChoiceTitleLayout);
		themeChoiceTitleLayout.setMiddleText(getString(R.string.select_you_play_what));
		themeChoiceTitleLayout
				.setOnJourneyHeadItemClickListener(new CustomizeJourneyHeadItem.OnJourneyHeadItemClickListener() {

					@Override
					public void onClickHeadLeft() {
						ThemeChoiceActivity.this.finish();
					}

				});

		mTvPlace = (TextView) findViewById(R.id.themeChoiceTvPlace);
		mTvExperience = (TextView) findViewById(R.id.themeChoiceTvExperience);
		mViewPlace = findViewById(R.id.themeChoiceViewPlace);
		mViewExperience = findViewById(R.id.themeChoiceViewExperience);

		findViewById(R.id.themeChoicePlace).setOnClickListener(this);
		findViewById(R.id.themeChoiceExperience).setOnClickListener(this);
		findViewById(R.id.themeChoiceNextStep).setOnClickListener(this);
		mMakeJourneyLoadingView=(MakeJourneyLoadingView) findViewById(R.id.themesMakeJourneyLoading);

		mPager = (ViewPagerNoScroll) findViewById(R.id.themeChoicePager);
		// One bundle holding the serialized make-journey params is passed as the arguments of both
		// fragments.
		Bundle bgs = new Bundle();
		bgs.putSerializable(KEY_PARAM, mMakeJourneyParams);

		mFragmentExperience = new ThemeChoiceExperienceFragment();
		mFragmentNecessaryPlace = new ThemeChoiceNecessaryPlaceFragment();

		mFragmentNecessaryPlace.setArguments(bgs);
		mFragmentExperience.setArguments(bgs);

		// page 0: necessary places, page 1: experiences
		mPagerFragmentList.add(mFragmentNecessaryPlace);
		mPagerFragmentList.add(mFragmentExperience);

		JourneyAllPagerAdaper adaper = new JourneyAllPagerAdaper(
				getSupportFragmentManager());
		mPager.setAdapter(adaper);
		adaper.setDatas(mPagerFragmentList);
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onClick(View v) {
		Resources resources = getResources();
		// Unselected and selected tab colours: the chosen tab gets red text and a visible
		// underline view, and the other tab gets grey text with its underline gone.
		int nor = resources.getColor(R.color.black_cbcbcb);
		int check = resources.getColor(R.color.red_ff5a5f);
		switch (v.getId()) {
		case R.id.themeChoicePlace:
			mPager.setCurrentItem(0);
			mTvPlace.setTextColor(check);
			mTvExperience.setTextColor(nor);
			mViewPlace.setVisibility(View.VISIBLE);
			mViewExperience.setVisibility(View.GONE);
			break;
		case R.id.themeChoiceExperience:
			mPager.setCurrentItem(1);
			mTvPlace.setTextColor(nor);
			mTvExperience.setTextColor(check);
			mViewPlace.setVisibility(View.GONE);
			mViewExperience.setVisibility(View.VISIBLE);
			break;
		case R.id.themeChoiceNextStep:
			handNextStepClick();
			break;
		default:
			break;
		}

	}

	private void handNextStepClick() {
		List<Theme> checkedThemes= new ArrayList<Theme>();
		// Experience themes come first, then necessary-place themes; the combined list replaces
		// the themes in the params that the filter is built from.
		checkedThemes.addAll(mFragmentExperience.getSelectThemes());
		checkedThemes.addAll(mFragmentNecessaryPlace.getSelectThemes());
		mMakeJourneyParams.setThemes(checkedThemes);
		journeyChoice();

	}
	
	private void journeyChoice() {
		// Shown before the request so that onLoadJourneysSuccess or onLoadJourneysFailed can stop
		// or hide it.
		mMakeJourneyLoadingView.startLoading();
		JourneyFilter journeyFilter = createJourneyFilter();
		mJourneyLoader.setJourneyListLoaderListener(this);
		sendRequest(journeyFilter);
	}
	
	/**
	 * Hook for subclasses; here the filter is built from the make-journey params alone.
	 */
	protected JourneyFilter createJourneyFilter() {
		return new MakeByThemeAndCityFilter(mMakeJourneyParams);
	}
	
	private void sendRequest(JourneyFilter journeyFilter) {
		mJourneyLoader.setFilter(journeyFilter);
		// Only the first journey of the result is used in onLoadJourneysSuccess.
		mJourneyLoader.loadJourneys(0, 1);
	}
	
	@Override
	public void onLoadJourneysSuccess(Journey[] arrJourney, JourneyFilter filter) {
		// Null and empty results are handled the same way: the loading view is hidden, a
		// no-journey toast is shown, and the user stays on this screen.
		if (arrJourney == null || arrJourney.length <= 0) {
			mMakeJourneyLoadingView.stopLoading();
			mMakeJourneyLoadingView.goneLoading();
			Toast.makeText(mContext, "没有行程", Toast.LENGTH_SHORT).show();
		} else {
			mMakeJourneyLoadingView.stopLoading();
			Journey journey = arrJourney[0];
			// The departure time comes from the date chosen in the params, not from the loaded
			// journey.
			journey.setDepartureTime(mMakeJourneyParams.getDepData());
			Intent detailIntent = new Intent();
			detailIntent.setClass(mContext, JourneyAllActivity.class);
			Bundle bundle = new Bundle();
			// The journey reaches JourneyAllActivity through its static field rather than the
			// intent; the bundle added below is empty.
			JourneyAllActivity.mJourney = journey;
			detailIntent.putExtra("in_type", JourneyAllActivity.TYPE_MAKE);
			detailIntent.putExtras(bundle);
			this.mContext.startActivity(detailIntent);
			// The result code is set before leaving so the calling activity receives CODE_RESP.
			this.setResult(CODE_RESP);
			this.onBack();
		}
	}

	@Override
	public void onLoadJourneysFailed(JourneyFilter filter) {
		mMakeJourneyLoadingView.stopLoading();
		mMakeJourneyLoadingView.goneLoading();
		Toast.makeText(mContext, R.string.jounery_get_filed,Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(mJourneyLoader!=null){
				// Back cancels any pending journey request through the loader.
				mJourneyLoader.cancle();
			}
			if(mMakeJourneyLoadingView!=null){
				mMakeJourneyLoadingView.stopLoading();
				// While the loading overlay is visible, this press only hides it. Returning false
				// without calling super skips the default back handling, so the activity stays
				// open.
				if(mMakeJourneyLoadingView.getMakeLoadingVisible()==View.VISIBLE){
					mMakeJourneyLoadingView.goneLoading();
					return false;
				}	
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
