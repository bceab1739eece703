/*
 * Shows a popup wheel of up to 100 domestic cities loaded from the local database and returns the
 * city the user confirms. onCreate sets the layout and the themed background, then inintViews
 * hides the year and day wheels and reuses the month wheel for city names. It preselects the city
 * passed under KEY_CITY. onItemSelected keeps mSelectedIndex in step with the wheel, and the
 * confirm button reads mLocalCities at that index to build the returned City.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elverex.freetrip.R;
import com.elverex.freetrip.db.model.DBDomesticCity;
import com.elverex.freetrip.util.LocalCityUtils;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.elverex.freetrip.view.wheel.OnWheelSelectedListener;
import com.elverex.freetrip.view.wheel.adapter.ArrayWheelAdapter;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class PopuCityActivity extends NTActivity implements View.OnClickListener, OnWheelSelectedListener {

	public static final String KEY_CITY = "keyCity", KEY_VAL_CITY = "key_val_city";

	public static final int REQ_FOR_DEP_CITY = 0x00000113,
							REQ_FOR_ARR_CITY = 0x00001028;
    private static final String STATCITY_NAME = "行程定制-选择出发城市";
	private String[] mLocalCities2Array;
	private AbstractWheelView mWhellViewCity;
	/**
	 * Wheel position to preselect and to return. It stays 2 when no incoming city name matches,
	 * and it is set to -1 when the city list fails to load, so confirm then returns nothing.
	 */
	private int mSelectedIndex = 2;
	private List<DBDomesticCity> mLocalCities = null;
	private View mPopuCancleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_popup);

		// 将主题的窗口背景设置到DecorView的第一个子View上
        TypedArray a = getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.windowBackground });
        int background = a.getResourceId(0, 0);
        // The resource id (0 if the theme sets none) is read before recycling, because a
        // TypedArray must not be read after recycle().
        a.recycle();

        ViewGroup vg = (ViewGroup) this.getWindow().getDecorView();
        ViewGroup v = (ViewGroup) vg.getChildAt(0);
        v.setBackgroundResource(background);
		
        inintViews();
	}
	
	private void inintViews() {
		AbstractWheelView whellViewYearGone = (AbstractWheelView) findViewById(R.id.activity_popup_wheelYear);
		whellViewYearGone.setVisibility(View.GONE);
		
		AbstractWheelView whellViewDayGone = (AbstractWheelView) findViewById(R.id.activity_popup_wheelDay);
		whellViewDayGone.setVisibility(View.GONE);
		
		mWhellViewCity = (AbstractWheelView) findViewById(R.id.activity_popup_wheelMonth);
		mWhellViewCity.setWheelBGResource(R.drawable.weel_view_bg);
		mWhellViewCity.setWheelCenterResource(
				R.drawable.wheel_val_custome_transparent);
		mWhellViewCity.addSelectListener(this);
		mWhellViewCity.setShowShadow(false);
		
		City chioceCity = (City) getIntent().getSerializableExtra(KEY_CITY);
		mLocalCities = DBDomesticCity.loadDBCitys(0, 100);
		if (mLocalCities != null) {
			mLocalCities2Array = LocalCityUtils.localCities2Array(mLocalCities);
			if (null != chioceCity) {
				String cityName = chioceCity.getCityName();
				// Matching is by exact name, and confirm later reads mLocalCities at the same
				// index, so this relies on the array keeping the list's order. For example, if the
				// passed city is the fourth name, mSelectedIndex becomes 3.
				for (int i = 0; i < mLocalCities2Array.length; i++)
					if (cityName.equals(mLocalCities2Array[i])) {
						mSelectedIndex = i;
						break;
					}
			}
			// Must run after mLocalCities2Array and mSelectedIndex are set, because it builds the
			// adapter from the array and scrolls to the index.
			initForCity();
		} else mSelectedIndex = -1;

		findViewById(R.id.actPopuExit).setOnClickListener(this);
		findViewById(R.id.actPopuSure).setOnClickListener(this);
		mPopuCancleView = findViewById(R.id.activity_popu_view);
		mPopuCancleView.setOnClickListener(this);
	}
	
	private void initForCity() {
		ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(mContext, mLocalCities2Array);
		cityAdapter.setTextSize(20);
		cityAdapter.setTextColor(Color.parseColor("#535353"));
		mWhellViewCity.setViewAdapter(cityAdapter);
		mWhellViewCity.setCurrentItem(mSelectedIndex);
	}
	
	@Override
	public String getStatPageName() {
		return STATCITY_NAME;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Tapping the backdrop or the exit button closes without calling setResult, so no city
		// data goes back.
		case R.id.activity_popu_view: case R.id.actPopuExit:
			// The backdrop is cleared before the activity closes.
			mPopuCancleView.setBackgroundColor(Color.TRANSPARENT);
			finish();
			break;

		case R.id.actPopuSure:
			
			// With no city list loaded, confirm closes just like cancel. Otherwise the selected
			// entry is converted to a City and returned under KEY_VAL_CITY with result code
			// RESULT_CANCELED.
			if (mSelectedIndex != -1) {
				Intent data = new Intent();
				DBDomesticCity dbCity = mLocalCities.get(mSelectedIndex);
				City city = LocalCityUtils.getCity(dbCity);
				data.putExtra(KEY_VAL_CITY, city);
				setResult(RESULT_CANCELED, data);
			}
			mPopuCancleView.setBackgroundColor(Color.TRANSPARENT);
			finish();
			break;
		}
	}

	@Override
	public void onItemSelected(AbstractWheelView wheel, int itemIndex) {
		
		// Only the city wheel registers this listener, so only its id updates the selection.
		switch (wheel.getId()) {
		case R.id.activity_popup_wheelMonth:
			mSelectedIndex = itemIndex;
			break;
		}
	}

}
