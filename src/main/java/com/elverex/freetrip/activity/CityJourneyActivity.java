/*
 * Lists recommended journeys for one city and day count taken from the intent extras. A
 * RecommendByCityFilter drives JourneyListLoader, which loads the first 5 journeys and, on each
 * pull-up, 5 more starting at the adapter's current count. Loader callbacks hide the progress bar,
 * pass results to the adapter or show a failure state, and end the pull-to-refresh. Tapping a row
 * opens JourneyAllActivity in recommend mode.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.JourneysAdapter;
import com.elverex.freetrip.util.ArrayUtils;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.JourneyListLoader;
import com.elverex.freetrip.util.journey.RecommendByCityFilter;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class CityJourneyActivity extends NTActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
											AdapterView.OnItemClickListener,
											JourneyListLoader.JourneyListLoaderListener{

	/**
	 * Extras keys the caller must set: the day count and a serialized City.
	 */
	public static final String PARAM_DAY = "p_day";
	public static final String PARAM_CITY = "p_city";
	
	private static final String STAT_NAME = "城市列表获取行程";
	private int mDay;//天数
	private City mCity;//当前城市
	private PullToRefreshListView mJourneyListView = null;	
	private JourneysAdapter mJourneysAdapter;	

	private JourneyListLoader mJourneyLoader;//行程加载器
	private JourneyFilter mRecommendCityFilter;

	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.fragment_hot_line);
		findViews();
	}
	/**
	 * 初始化界面和数据
	 */
	private void findViews() {
		mLayoutNoNetTips = findViewById(R.id.layout_NoNetTips);
		mProgressBar = (ProgressBar) findViewById(R.id.poiHotLinePB);
		mHeadItem = (HeadItem) findViewById(R.id.hotLineHead);
		mJourneyListView = (PullToRefreshListView) findViewById(R.id.lvHotJourneyList);
		mHeadItem.setOnHeadItemClickListener(this);
		
		
		mJourneysAdapter = new JourneysAdapter(this, 2);
		mJourneyListView.setAdapter(mJourneysAdapter);
		mJourneyListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		mJourneyListView.setOnRefreshListener(this);
		mJourneyListView.setOnItemClickListener(this);
		
		//预设置行程加载类
		mJourneyLoader = new JourneyListLoader(this);
		mJourneyLoader.setJourneyListLoaderListener(this);
		
		//获取传递的参数数据，天数和城市
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
			// The day count defaults to 4. A City extra must be present, because its id is read at
			// once for the filter.
			mDay=bundle.getInt(PARAM_DAY, 4);
		    mCity=(City) bundle.getSerializable(PARAM_CITY);
		    //通过城市和天数获行程
		    mRecommendCityFilter = new RecommendByCityFilter
					(mDay, mCity.getCityId());
			
			mJourneyLoader.setFilter(mRecommendCityFilter);
			//加载城市行程
			mJourneyLoader.loadJourneys(0, 5);
			}
		}
		
		// The header title is only set when getHeadTitle yields a value; otherwise the layout's
		// header text stays.
		if(getHeadTitle(mCity)!=null){
			mHeadItem.setMiddleAndBack(getHeadTitle(mCity));
		}
	}
	/**
	 * Maps day counts 1 to 5 to fixed suffixes after the city name; day 3 gives the name plus the
	 * three-day suffix. Other day counts, a null city or an empty name give null.
	 */
	private String getHeadTitle(City city) {
		String title=null;
		if(city!=null){
			String cityName=city.getCityName();
			String dayStr=null;
			switch(mDay){
			case 1:
				dayStr="一日游";
				break;
			case 2:
				dayStr="二日游";
				break;
			case 3:
				dayStr="三日游";
				break;
			case 4:
				dayStr="四日游";
				break;
			case 5:
				dayStr="五日游";
				break;
				
			}
			if(dayStr!=null){
				if(cityName!=null&&!cityName.isEmpty()){
					title=cityName+dayStr;
				}
			}
		}
		return title;
	}
	@Override
	public void onResume() {
		mJourneysAdapter.notifyDataSetChanged();
		super.onResume(); 
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards against taps while the adapter is still empty.
		if (null != mJourneysAdapter && 0 != mJourneysAdapter.getCount()) {
			Journey journey= (Journey) mJourneysAdapter.getItem(position);
			Intent intent = new Intent();
			intent.setClass(this, JourneyAllActivity.class);
			intent.putExtra("journey_id", journey.getJourneyId());
			intent.putExtra("in_type", JourneyAllActivity.TYPE_RECOMMEND);
			startActivity(intent);
		}
	}
	
	/**
	 * Pull-down is left without effect; only pull-up loads more.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset is the number of journeys already shown: after the first 5, the next request
		// starts at 5. The load uses the filter already set in findViews.
		mJourneyLoader.loadJourneys(mJourneysAdapter.getCount(),
				5);
		
		mJourneyLoader.setFilter(mRecommendCityFilter);
	}

	@Override
	public void onLoadJourneysSuccess(Journey[] arrJourney,
			JourneyFilter filter) {
		mProgressBar.setVisibility(View.INVISIBLE);
		mLayoutNoNetTips.setVisibility(View.GONE);
		List<Journey> list = ArrayUtils.getArrayList(arrJourney);
		mJourneysAdapter.setJourneys(list);
		mJourneyListView.onRefreshComplete();
	}


	/**
	 * A failure with an empty list shows the no-network layout, otherwise a toast. The refresh is
	 * always completed so the pull indicator stops.
	 */
	@Override
	public void onLoadJourneysFailed(JourneyFilter filter) {
		mProgressBar.setVisibility(View.INVISIBLE);
		if (mJourneysAdapter.getCount() == 0) {
			mLayoutNoNetTips.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(mContext, "出现异常", Toast.LENGTH_SHORT).show();
		}
		mJourneyListView.onRefreshComplete();
	}
	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

}
