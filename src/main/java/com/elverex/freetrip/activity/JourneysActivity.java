/*
 * Lists journeys that match day count, budget, theme and motion values taken from the intent
 * extras, five per request. Two filters are built from the same values, a default one and a
 * budget-ordered one, and mIsClickSort decides which of them sendRequest hands to
 * JourneyListLoader. When a result arrives from the filter the flag does not name, the flag flips
 * and the rows are replaced rather than appended, so a change of order starts a fresh list.
 * Tapping a row opens JourneyAllActivity for that journey.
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
import com.elverex.freetrip.util.journey.MakeBudgetOrderFilter;
import com.elverex.freetrip.util.journey.MakeDefaultFilter;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.freetrip.domain.Constants;
import com.up.freetrip.domain.journey.Journey;

import java.util.List;

public class JourneysActivity extends NTActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		JourneyListLoader.JourneyListLoaderListener {
	private static final String STAT_NAME = "定制行程-根据条件选出行程";
	/**
	 * Extra keys; PARAM_FROM is not read in this class.
	 */
	public static final String PARAM_DAY = "p_day";
	public static final String PARAM_BUDGET = "p_budget";
	public static final String PARAM_THEME = "p_theme";
	public static final String PARAM_MOTION = "p_motion";
	public static final String PARAM_FROM = "p_from";

	// UI
	private PullToRefreshListView mJourneyListView = null;
	private JourneysAdapter mJourneysAdapter;

	private int mBudget;
	private int mDay;
	private int mTheme;
	private int mMotion;

	private JourneyFilter mDefaultFilter;
	private JourneyFilter mMakeBudgetOrderFilter;
	private JourneyListLoader mJourneyLoader;
	/**
	 * True makes sendRequest use the budget-ordered filter; onLoadJourneysSuccess flips it when
	 * results come from the other filter.
	 */
	public boolean mIsClickSort = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_hot_line);
		// All setup, including reading extras and the first request, happens in findViews.
		findViews();
	}

	/**
	 * 初始化item
	 * 
	 * @Title: findViews
	 */
	private void findViews() {
		mLayoutNoNetTips = findViewById(R.id.layout_NoNetTips);
		
		mProgressBar = (ProgressBar) findViewById(R.id.poiHotLinePB);
		mHeadItem = (HeadItem) findViewById(R.id.hotLineHead);
		mJourneyListView = (PullToRefreshListView) findViewById(R.id.lvHotJourneyList);

		// 初始化数据
		mHeadItem.setMiddleAndBack(getResources().getString(
				R.string.head_title_journey_choice));
		mHeadItem.setOnHeadItemClickListener(this);
		mJourneyLoader = new JourneyListLoader(this);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each default applies when the bundle exists but lacks that key, e.g. no p_budget
				// gives 4000. With no extras neither filter is built and no request is sent.
				mDay = bundle.getInt(PARAM_DAY, 4);
				mBudget = bundle.getInt(PARAM_BUDGET, 4000);
				mTheme = bundle.getInt(PARAM_THEME, 1000);
				mMotion = bundle.getInt(PARAM_MOTION, Constants.MOTION_DOWN);

				mDefaultFilter = new MakeDefaultFilter(mDay, mBudget, mTheme,
						mMotion);
				mMakeBudgetOrderFilter = new MakeBudgetOrderFilter(mDay,
						mBudget, mTheme, mMotion);

				mJourneyLoader.setFilter(mDefaultFilter);
				// The first request uses the default filter from index 0, matching mIsClickSort
				// starting as false.
				mJourneyLoader.loadJourneys(0, 5);
			}
		}
		mJourneyLoader.setJourneyListLoaderListener(this);

		mJourneysAdapter = new JourneysAdapter(this, 0);

		mJourneyListView.setAdapter(mJourneysAdapter);
		mJourneyListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		mJourneyListView.setOnRefreshListener(this);
		mJourneyListView.setOnItemClickListener(this);
	}

	public void onResume() {

		// Rebinds the visible rows on each return to the screen; the adapter exists because
		// findViews ran in onCreate.
		mJourneysAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// nothing to do, // 下拉加载

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		int count = mJourneysAdapter.getCount();
		// The next request starts at the current row count, under whichever order is active.
		sendRequest(count, mIsClickSort);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on an empty list does nothing.
		if (mJourneysAdapter == null || mJourneysAdapter.getCount() == 0) {
			return;
		}
		Journey journey = (Journey) mJourneysAdapter.getItem(position);

		Intent intent = new Intent();
		intent.setClass(this, JourneyAllActivity.class);
		intent.putExtra("journey_id", journey.getJourneyId());
		startActivity(intent);
	}

	/**
	 * 
	 * @Title: sendRequest
	 * @param startIndex
	 * @param click
	 *            是否按照价格排序
	 * @Description:
	 */
	private void sendRequest(int startIndex, boolean click) {
		if (click) {
			mJourneyLoader.setFilter(mMakeBudgetOrderFilter);
		} else {
			mJourneyLoader.setFilter(mDefaultFilter);
		}
		// Every request asks with the same second argument, 5, whichever filter is chosen.
		mJourneyLoader.loadJourneys(startIndex, 5);
	}

	@Override
	public void onLoadJourneysSuccess(Journey[] arrJourney, JourneyFilter filter) {
		mProgressBar.setVisibility(View.INVISIBLE);
		// A success always hides the tip, even one that follows an earlier failure.
		mLayoutNoNetTips.setVisibility(View.GONE);
		List<Journey> list = ArrayUtils.getArrayList(arrJourney);

		// Filters are compared by reference to the two instances built in findViews. With
		// mIsClickSort false, a result from mMakeBudgetOrderFilter sets it to true and replaces
		// the rows, while a result from mDefaultFilter is appended; a result from any other filter
		// is appended as well.
		if (((!mIsClickSort) && (filter == mMakeBudgetOrderFilter))
				|| ((mIsClickSort) && (filter == mDefaultFilter))) {
			mIsClickSort = !mIsClickSort;
			mJourneysAdapter.setJourneys(list);
		} else {
			mJourneysAdapter.addJourneys(list);
		}

		mJourneyListView.onRefreshComplete();
	}

	@Override
	public void onLoadJourneysFailed(JourneyFilter filter) {
		// Like success, failure ends the refresh indicator.
		mProgressBar.setVisibility(View.INVISIBLE);
		mJourneyListView.onRefreshComplete();

		// 如果数据为空则提示
		if (mJourneysAdapter.getCount() == 0) {
			// The tip appears only when no rows exist; unlike JourneyChoiceActivity the list is
			// not hidden.
			mLayoutNoNetTips.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

}
