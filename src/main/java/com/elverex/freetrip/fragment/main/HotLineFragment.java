/*
 * Shows a paged list of recommended journeys that loads five at a time when the user pulls up.
 * onResume requests the first page only when the adapter is empty, and every later page starts at
 * the adapter's current count. The loader calls back into onLoadJourneysSuccess, which appends
 * results, or onLoadJourneysFailed, which shows the no-network layout only while the list is still
 * empty. Both callbacks hide the loading animation and end the pull-to-refresh state. Tapping a
 * row opens that journey in JourneyAllActivity as a recommendation.
 */
package com.elverex.freetrip.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.adapter.JourneysAdapter;
import com.elverex.freetrip.fragment.NTFragment;
import com.elverex.freetrip.util.ArrayUtils;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.JourneyListLoader;
import com.elverex.freetrip.util.journey.RecommendDefaultFilter;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.freetrip.domain.journey.Journey;

import java.util.List;

public class HotLineFragment extends NTFragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		JourneyListLoader.JourneyListLoaderListener {
	private JourneysAdapter mJourneysAdapter;
	private PullToRefreshListView mJourneyListView = null;
	// 行程数据
	private JourneyListLoader mJourneyLoader;
	private JourneyFilter mDefaultFilter;
	// 缺省页
	private AnimationLoadingView mLoadView;
	private View mLayoutNoNetTips;
	public static final int JOURNEY_DISORDER = 1000;
	public static final int JOURNEY_ORDER = 1001;
	public static final String JOURNEY_ID = "journeyId";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.init(inflater, container, savedInstanceState,
				R.layout.fragment_hot_line);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void findView() {
		mLayoutNoNetTips = mView.findViewById(R.id.layout_NoNetTips);
		// The head view in this layout is always hidden for this screen.
		mView.findViewById(R.id.hotLineHead).setVisibility(View.GONE);
		mLoadView = (AnimationLoadingView) mView
				.findViewById(R.id.hotLineAnimationView);
		// The loading view cannot be dismissed by touching outside it, so it stays until a load
		// callback dismisses it.
		mLoadView.setCancleTouchOutside(false);
		mLoadView.show();

		// 设置产品行程数据
		mJourneyListView = (PullToRefreshListView) mView
				.findViewById(R.id.lvHotJourneyList);
		mJourneysAdapter = new JourneysAdapter(mContext, JourneysAdapter.KEY_HOT_LINE_JOURNEY);
		mJourneyListView.setAdapter(mJourneysAdapter);
		// Image loading is paused while the list is scrolled and while it flings, which keeps
		// scrolling smooth.
		mJourneyListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		mJourneyListView.setOnRefreshListener(this);
		mJourneyListView.setOnItemClickListener(this);
		mJourneyLoader = new JourneyListLoader(mContext);
		mJourneyLoader.setJourneyListLoaderListener(this);
		// Every request uses this same RecommendDefaultFilter.
		mDefaultFilter = new RecommendDefaultFilter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Journey journey = (Journey) mJourneysAdapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(mContext, JourneyAllActivity.class);
		intent.putExtra("journey_id", journey.getJourneyId());
		intent.putExtra("in_type", JourneyAllActivity.TYPE_RECOMMEND);
		this.mContext.startActivity(intent);
	}

	/**
	 * Left empty, so pulling down does not reload or clear the list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Passing the current count as the offset fetches the next page. For example, with 10 journeys
	 * shown, the request asks for items starting at 10, five at a time.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 加载更多
		sendRequest(mJourneysAdapter.getCount());
	}

	/**
	 * 加载行程数据
	 * 
	 * @param nPosition
	 */
	private void sendRequest(int nPosition) {
		// The loader is only created in findView, so this guard skips requests made before that.
		if (mJourneyLoader != null) {
			mJourneyLoader.setFilter(mDefaultFilter);
			// 发送请求
			mJourneyLoader.loadJourneys(
					nPosition,
					5);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mJourneysAdapter.getCount() == 0) {
			sendRequest(0);
		}
		// Refreshes the rows on every resume, even when no new request was sent.
		mJourneysAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadJourneysSuccess(Journey[] arrJourney,
			JourneyFilter filter) {
		// 加载成功
		mLoadView.dismiss();
		mLayoutNoNetTips.setVisibility(View.GONE);
		// The results are appended rather than replacing the list, which is why offsets keep
		// growing with the adapter count.
		List<Journey> list = ArrayUtils.getArrayList(arrJourney);
		mJourneysAdapter.addJourneys(list);
		mJourneyListView.onRefreshComplete();
	}

	@Override
	public void onLoadJourneysFailed(JourneyFilter filter) {
		// 加载失败
		mLoadView.dismiss();
		mJourneyListView.onRefreshComplete();
		// With journeys already shown, a failed page load keeps the old rows visible and shows no
		// error.
		if (mJourneysAdapter.getCount() == 0) {
			// 无数据下，显示异常信息
			mLayoutNoNetTips.setVisibility(View.VISIBLE);
		}
	}
}
