/*
 * Loads the cities of the country stored in the shared journey parameters, shows them in a
 * selectable grid and passes the user's picks on to DayChoiceActivity. onCreate reads the country
 * ID, then findViews wires the header, grid adapter and next button and starts the GET request at
 * once. The success callback turns the JSON array into CityHolder entries in mCities and hands
 * them to the adapter. An empty or unmatched response, or a failed request, opens a retry dialog
 * whose OK reloads only while the list is still empty.
 */
package com.elverex.freetrip.activity.make;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.JourneyMakeChoiceCityAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.CityHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.headeritem.CustomizeJourneyHeadItem;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class CityChoiceActivity extends NTActivityForMakeJourney implements
							OnTaskFinishListener,View.OnClickListener,NTDialog.AlertDialogListener {
	private final static String STAT_NAME = "定制行程-选择城市";
	/*** 根据国家ID，查询城市 */
	private final static Integer FLAG_BY_COUNTRYID = 110;

	private AnimationLoadingView mLoadingView;
	/**
	 * Collects every parsed city; handNextStepClick and onOK check whether it is empty to decide
	 * if data has loaded.
	 */
	private List<CityHolder> mCities = new ArrayList<CityHolder>();
	/** 城市适配器 */
	private JourneyMakeChoiceCityAdapter mCityChoiceAdapter;
	/** 国家ID */
	private long mCountryId = 0;

	@Override
	protected void onCreate(Bundle buldle) {
		super.onCreate(buldle);
		setContentView(R.layout.activity_city_choice);
		mCountryId = mMakeJourneyParams.getCountryId();
		findViews();
	}

	private void findViews() {
		mLoadingView = (AnimationLoadingView) findViewById(R.id.cityChoiceLoading);
		CustomizeJourneyHeadItem customizeJourneyHeadItem = (CustomizeJourneyHeadItem) findViewById(R.id.cityChoiceTitleLayout);
		customizeJourneyHeadItem
				.setMiddleText(getString(R.string.select_you_city));
		customizeJourneyHeadItem.setOnJourneyHeadItemClickListener(new CustomizeJourneyHeadItem.OnJourneyHeadItemClickListener() {
			@Override
			public void onClickHeadLeft() {
				finish();
			}
		});
		GridView gridView = (GridView) findViewById(R.id.act_city_choice_gridView);
		// Starts with no data; loadfinish later supplies mCities through setCities.
		mCityChoiceAdapter = new JourneyMakeChoiceCityAdapter(mContext, null);
		gridView.setAdapter(mCityChoiceAdapter);
		findViewById(R.id.nextStep).setOnClickListener(this);
		// Called last so the loading view and adapter are already assigned when the request starts
		// and when its callbacks use them.
		getCityByCountryId();
	}
	
	private void getCityByCountryId(){
		mLoadingView.show();
		// The task reports back to this activity through the listener set below, carrying
		// FLAG_BY_COUNTRYID as its flag.
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,"/city/cities/dayTour",mContext,FLAG_BY_COUNTRYID);
		task.setOnTaskFinishListener(this);
		task.addParam("start", 0);
		task.addParam("count", -1);
		task.addParam("countryId", mCountryId);
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,Object flag) {
		LogUtils.Debug(TAG,"flag= "+flag);
		if(FLAG_BY_COUNTRYID == flag){
			String msg = (String) message;
			if (msg != null && msg.length() > 0){
				// Parses the body as a City array; each element is wrapped in a new CityHolder and
				// appended to mCities.
				City citys[] = JsonUtils.json2bean(msg, City[].class);
				if (citys != null && citys.length > 0){
					for (City city : citys) {
            			CityHolder cityHolder = new CityHolder();
            			cityHolder.setCity(city);
            			mCities.add(cityHolder);
					}
					loadfinish();
            	} else {
            		loadFailed();
            	}
				
			}else{
				loadFailed();
			}
		}else{
			loadFailed();
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,Object flag) {
		// Hides the loading animation and gives the adapter the current, possibly empty, list
		// before the retry dialog appears.
		loadfinish();
		loadFailed();
	}
	
	public void loadFailed() {
		NTDialog dialog = new NTDialog(this,
				getString(R.string.load_wish_retry),
				getString(R.string.load_wish_cancle));
		// Not cancelable, so the user has to answer with retry (onOK) or cancel (onCancel).
		dialog.setCancelable(false);
		dialog.setAlertDialogListener(this);
		dialog.show(getString(R.string.load_wish_faild));
	}

	/** 加载完成 */
	private void loadfinish() {
		mCityChoiceAdapter.setCities(mCities);
		mLoadingView.dismiss();
	}

	private void handNextStepClick() {
		// Blocks moving on until the city request has produced at least one city.
		if (null == mCities || mCities.size() < 1) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.data_not_ready), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		List<City> checkedCitys = mCityChoiceAdapter.getCheckedCitys();
		if (null == checkedCitys || checkedCitys.size()  < 1) {
			Toast.makeText(getApplicationContext(), "请选择城市，可多选", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		// Stores the checked cities in the shared parameter object, which is then serialized into
		// the extras under keyParams for DayChoiceActivity.
		mMakeJourneyParams.setCitys(checkedCitys);
		Intent intent = new Intent(this, DayChoiceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("keyParams", mMakeJourneyParams);
		intent.putExtras(bundle);
		startActivityForResult(intent, CODE_REQ);
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextStep:
			handNextStepClick();
			break;
		}

	}
	@Override
	public void onOK() {
		// Reloads only when nothing has loaded; if cities are already present, OK does nothing
		// here.
		if (null == mCities || mCities.size() < 1) {
			getCityByCountryId();
		}
	}
	@Override
	public void onCancel() {
		onBack();
	}

}
