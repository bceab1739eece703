/*
 * Presents an online preview of a journey that the caller hands over through the static field
 * journey before starting the activity. onCreate copies that field and asks for the journey detail
 * when the local database has no entry for its id. findViews then binds the title, cover, days,
 * budgets, themes and reason, and requests the short city records for the journey's city ids. Both
 * requests report to onHttpRequestSuccess, which tells them apart by the flag given at creation.
 * The city response fills mCityList and the grid adapter, and tapping a grid cell opens
 * CityDetailActivity with that city.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.JourneyCitysAdapter;
import com.elverex.freetrip.db.model.DBJourney;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.view.AnimatTextView;
import com.elverex.freetrip.view.GridViewWithScroll;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于用户的一个行程在线的预览
 * 
 */

public class JourneyOutLineActivity extends NTActivity implements
		AdapterView.OnItemClickListener, OnTaskFinishListener {
	public static final String P_JOURNEY = "mJourney";
	/**
	 * Static hand-off slot: it must be assigned before this activity starts, and onCreate reads it
	 * into mJourney.
	 */
	public static Journey journey;
	private ImageView imgBackground;
	private TextView txtTitle, txtDayNumber, txtFree, txtTheme,
			txtAmusementNumber;
	private LinearLayout layoutTheme, layoutPurpose;

	private Journey mJourney; // 行程对象
	/**
	 * Filled in onHttpRequestSuccess for QUERY_CITYS; onItemClick indexes it by grid position, and
	 * the adapter is given this same list instance, so positions match.
	 */
	private List<City> mCityList;

	private JourneyCitysAdapter mCityListAdapter;
	private GridViewWithScroll instructionGridView; // 城市集合控件
	private TextView mPlayerBudget;

	private TextView mBaseBudget;
	private AnimatTextView mOnLineJourneyPurposes;

	/**
	 * Request codes passed as the flag argument to HttpDataTask and compared in
	 * onHttpRequestSuccess to route each response.
	 */
	public static final int QUERY_CITYS = 1001; // 城市查询
	public static final int QUERY_JOURNEY = 1002;
	public static final int QUERY_CITY_LIST = 1003;

	private LinearLayout mLayoutBaseBudget; // 基础预算图层
	private LinearLayout mLayoutCities;

	private static final String TAG = JourneyOutLineActivity.class.getName(); // log使用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey_outline);
		// When this is null, no request is made and findViews only logs; the views keep their
		// layout defaults.
		this.mJourney = this.journey;
		if (mJourney != null) {
			askJourneyDetail(mJourney);
		}

		findViews();
	}

	// 查询到的数据填充到view
	private void findViews() {

		mPlayerBudget = (TextView) findViewById(R.id.tvPlayerBudget);
		mBaseBudget = (TextView) findViewById(R.id.tvBaseBudget);
		mOnLineJourneyPurposes = (AnimatTextView) findViewById(R.id.tvOnLineJourneyPurposes);
		instructionGridView = (GridViewWithScroll) findViewById(R.id.instructionGridView);
		mLayoutBaseBudget = (LinearLayout) findViewById(R.id.layoutBaseBudget);
		layoutPurpose = (LinearLayout) findViewById(R.id.layoutPurpose);

		mLayoutCities = (LinearLayout) findViewById(R.id.city_list_layout);
		// 基本信息填充到相关的视图控件中
		txtTitle = (TextView) findViewById(R.id.outLineTitle);
		txtAmusementNumber = (TextView) findViewById(R.id.outLineAmusementNubmer);
		txtDayNumber = (TextView) findViewById(R.id.outLineDayNumber);
		txtFree = (TextView) findViewById(R.id.outLineFree);
		txtTheme = (TextView) findViewById(R.id.outlineTheme);
		layoutTheme = (LinearLayout) findViewById(R.id.outLineThemeLayout);
		imgBackground = (ImageView) findViewById(R.id.iv_journeyoutlne_background);

		// Every view lookup above runs even for a null journey, but all binding and the city
		// request happen only in the else branch.
		if (mJourney == null) {
			LogUtils.Info(TAG, "the param mJourney is null");
		} else {

			// 行程名
			String journeyName = mJourney.getJourneyName();
			if (TextUtils.isEmpty(journeyName)) {
				txtTitle.setVisibility(View.GONE);
			} else {
				txtTitle.setVisibility(View.VISIBLE);
				txtTitle.setText(journeyName + "");
			}
			// 封面图
			String coverUrl = mJourney.getCoverUrl();
			ImageLoader.getInstance().displayImage(
					FileUtils.getFullUrl(coverUrl), imgBackground);
			// 天数
			int dayCount = mJourney.getDayCount();
			if (dayCount > 0) {
				txtDayNumber.setText(String.valueOf(dayCount));
			} else
				txtDayNumber.setVisibility(View.GONE);
			// 人均预算
			float mbudget = mJourney.getBudget();
			if (mbudget > 0) {
				String budgetText = String.valueOf(mbudget);
				// Drops the fractional part by cutting at the decimal point. For example, 1280.5f
				// becomes "1280.5", index is 4, and "¥1280" is shown.
				int index = budgetText.indexOf(".");
				txtFree.setText("¥" + budgetText.substring(0, index));
			} else {
				txtFree.setVisibility(View.GONE);
			}

			// 根据主题设置显示信息
			List<Theme> themes = mJourney.getThemes();
			if (themes != null && themes.size() > 0) {
				txtAmusementNumber.setVisibility(View.VISIBLE);
				layoutTheme.setVisibility(View.VISIBLE);
				txtAmusementNumber.setText(themes.size() + "个特色体验");
				// Only the first three themes are named, while the count text gives the full size.
				// Five themes show "5个特色体验" and three names, each wrapped as " -name- ".
				int count = Math.min(themes.size(), 3);
				String strThemes = "";
				for (int i = 0; i < count; i++) {
					strThemes += " -" + themes.get(i).getThemeName() + "- ";
				}
				txtTheme.setText(strThemes);
			} else {
				txtAmusementNumber.setVisibility(View.GONE);
				layoutTheme.setVisibility(View.GONE);
			}
			// 根据具体原因设置内容
			String proposalReason = mJourney.getProposalReason();
			if (proposalReason != null && proposalReason.length() > 0) {
				mOnLineJourneyPurposes.setText(proposalReason);
				layoutPurpose.setVisibility(View.VISIBLE);
				mOnLineJourneyPurposes.setVisibility(View.VISIBLE);

			} else {
				layoutPurpose.setVisibility(View.GONE);
			}

			// 预算
			float budget = mJourney.getBudget();
			float price = mJourney.getProductPrice();// 产品价格

			if (budget > 0) {

				// The player budget is the total budget minus the product price, truncated by the
				// int cast. A budget of 3000 and a price of 1200.5 give 1799.5, shown as "1799元".
				// With a budget of 0 or less, neither text is set.
				float playerBudget = budget - price;
				mPlayerBudget.setText((int) playerBudget + "元");

				// A zero product price hides the base-budget row entirely.
				if (price == 0) {
					mLayoutBaseBudget.setVisibility(View.GONE);
				} else {
					mLayoutBaseBudget.setVisibility(View.VISIBLE);
					mBaseBudget.setText((int) price + "元");
				}

			}

			// 对行程的城市
			mLayoutCities.setVisibility(View.INVISIBLE);
			mCityListAdapter = new JourneyCitysAdapter(this);
			instructionGridView.setAdapter(mCityListAdapter);
			instructionGridView.setOnItemClickListener(this);
			// The header title and its click listener are set only inside this non-null branch.
			mHeadItem = (HeadItem) findViewById(R.id.journeyOutLineHead);
			mHeadItem.setMiddleAndBack(getResources().getString(
					R.string.head_title_journey_introduction));
			mHeadItem.setOnHeadItemClickListener(this);

			askOutLineJourneyCitys(mJourney);
		}
	}

	/**
	 * 请求此行程的城市集合
	 * @param journey
	 */
	public void askOutLineJourneyCitys(Journey journey) {
		// Collects each city's id in list order, turns the list into a Long[] and sends it
		// JSON-encoded as jsonCityIds. getCities() is iterated directly, so it must not return
		// null.
		List<City> cities = journey.getCities();
		List<Long> cityIds = new ArrayList<Long>(); // 城市主键集合

		for (int i = 0; i < cities.size(); i++) {
			cityIds.add(cities.get(i).getCityId());
		}
		Long[] arrCityIds = new Long[cityIds.size()];
		cityIds.toArray(arrCityIds); // 将list转换为Long[]
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/city/cities/minor/ids", mContext, QUERY_CITYS);
		task.setOnTaskFinishListener(this);
		task.addParam("jsonCityIds", JsonUtils.bean2json(arrCityIds));
		task.execute();
	}

	/**
	 * 查询行程详情
	 * @param journey
	 */
	public void askJourneyDetail(Journey journey) {
		if (journey != null) {
			/**
			 * 从本地数据库检查该行程详情是否已经存在，如存在则无须再次查询
			 */
			if (DBJourney.getJourneyById(journey.getJourneyId()) == null) {
				HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
						"/journey/journey/minor", mContext,
						QUERY_JOURNEY);
				task.setOnTaskFinishListener(this);
				task.addParam("journeyId", journey.getJourneyId());
				task.execute();
			}
		}
	}

	// 城市项被选中时，跳转到城市详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, CityDetailActivity.class);
		// The position comes from the grid, whose adapter shares this list, so the tapped cell and
		// the city passed on match.
		City city = mCityList.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cityObj", city);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	public void onClickRight(View v) {

	}

	@Override
	public void onClickLeft() {
		onBackPressed();
	}

	@Override
	public String getStatPageName() {
		return "行程简介";
	}

	@Override
	public void onHttpRequestSuccess(int what, int code, Object message,
			Object flag) {
		// The message is cast to String and the flag is unboxed to int, so the task must deliver a
		// String message and a non-null Integer flag. An empty response is ignored.
		String msg = (String) message;
		if (TextUtils.isEmpty(msg)) {

		} else if (QUERY_CITYS == (Integer) flag) {
			City[] citys = JsonUtils.json2bean(msg, City[].class);
			// A non-empty existing list is reused and cleared, so each response replaces the
			// cities rather than appending to them.
			if (mCityList == null || mCityList.size() == 0)
				mCityList = new ArrayList<City>();
			mCityList.clear();
			for (int i = 0; i < citys.length; i++) {
				mCityList.add(citys[i]);
			}
			int nSize = mCityList.size();
			// Shows the city block only when at least one city was parsed; otherwise it stays
			// invisible.
			if (mCityList != null && nSize > 0) {
				mCityListAdapter.setCitys(mCityList);
				mLayoutCities.setVisibility(View.VISIBLE);
			} else {
				mLayoutCities.setVisibility(View.INVISIBLE);
			}
		} else if (QUERY_JOURNEY == (Integer) flag) {

		}
	}

	// 当查询失败时
	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		// Failures are only logged, so the city block stays invisible and nothing is retried.
		LogUtils.Debug("JourneyOutLineActivity" + String.valueOf(code));
	}
}
