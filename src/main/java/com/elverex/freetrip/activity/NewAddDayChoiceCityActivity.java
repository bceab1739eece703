/*
 * Lets the user pick one city for a new trip day: the City passed under KEY_CITY is mapped to its
 * country through DBPOI, that country's day-tour cities are fetched over HTTP and shown in a list
 * with pull-to-refresh disabled, and the adapter's check callback tracks the selection. Confirming
 * returns the chosen city to the caller with result code 1 under the extra "keyAddCity".
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.AddDayChoiceCityAdapter;
import com.elverex.freetrip.db.model.DBPOI;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshBase;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class NewAddDayChoiceCityActivity extends NTActivity implements OnTaskFinishListener ,View.OnClickListener, AddDayChoiceCityAdapter.OnClickCheckedCityListener {
	
	private static final String SATA_NAME = "选择新增一天所在城市";
	/**
	 * Tags the request so onHttpRequestSuccess can tell this response apart from others.
	 */
	private static final Integer FLAG_CITYS_LIST = 5653;// 请求某一个国家的城市列表标志位
	private AddDayChoiceCityAdapter mAddDayAdapter;
	private TextView mSelectCityBtn;
	public static final String KEY_CITY = "keycity";
	private City mSelectCity;
	/**
	 * -1 means no country is known; sendRequest then skips the network and only hides the loading
	 * view, leaving the list empty.
	 */
	private long mCountryId = -1;
	private AnimationLoadingView mAnimLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_addcity_choice_city);
		City city = (City) getIntent().getSerializableExtra(KEY_CITY);
		mCountryId = DBPOI.loadDBPOIByCityIdToCountryId(city.getCityId());
		findViews();
		sendRequest();
	}
	private void findViews() {
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.newAddDayChoiceCity);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAnimLoading = (AnimationLoadingView) findViewById(R.id.addDayCityLoading);
		// Shown here and hidden by sendRequest's early return or by either HTTP callback.
		mAnimLoading.show();
		
		findViewById(R.id.addDayBack).setOnClickListener(this);
		mSelectCityBtn = ((TextView) findViewById(R.id.addDayCityBtn));
		mSelectCityBtn.setOnClickListener(this);
		mAddDayAdapter = new AddDayChoiceCityAdapter(mContext);
		listView.setAdapter(mAddDayAdapter);
		mAddDayAdapter.setOnClickCheckedCityListener(this);
		
	}

	private void sendRequest() {
		if(mCountryId == -1) {
			mAnimLoading.dismiss();
			return;
		}
		
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/city/cities/dayTour", mContext,FLAG_CITYS_LIST);
		task.setOnTaskFinishListener(this);
		task.addParam("start", 0);
		task.addParam("count", -1);
		task.addParam("countryId", mCountryId);
		task.execute();
	}

	@Override
	public String getStatPageName() {
		return SATA_NAME;
	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		mAnimLoading.dismiss();
		// The flag is unboxed for the comparison; an empty body or an empty array leaves the
		// adapter's current cities untouched.
		if (FLAG_CITYS_LIST == (Integer)flag) {
			String msg = (String) message;
			if (null != msg && msg.length() > 0) {
				City[] arrCity = JsonUtils.json2bean(msg, City[].class);
				if (null != arrCity && arrCity.length > 0) {
					List<City> cities = new ArrayList<City>(arrCity.length);
					for (City c : arrCity) {
						cities.add(c);
					}
					mAddDayAdapter.setCityHolder(cities);
				}
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		// Failure only hides the loading view; no message is shown and no retry is made.
		mAnimLoading.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addDayBack:
			this.finish();
			break;
		case R.id.addDayCityBtn:
			getCheckedCityList();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取添加城市
	 */
	private void getCheckedCityList() {
		// Without a checked city the screen stays open and a toast asks for a choice.
		if (mSelectCity != null) {
			Intent intent = new Intent();
			intent.putExtra("keyAddCity", mSelectCity);
			setResult(1, intent);
			this.finish();
		} else {
			Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void OnClickCheckCity(City city,boolean isChecked) {
		if (isChecked) {
			mSelectCity = city;
			mSelectCityBtn.setText("确认添加  "+city.getCityName()); 
		}else{
			mSelectCityBtn.setText("确认添加");
			mSelectCity = null;
		}
		
	}
}
