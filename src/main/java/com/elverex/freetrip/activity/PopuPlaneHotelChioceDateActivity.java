/*
 * Shows a popup wheel of Team entries and returns the one the user confirms. The caller fills the
 * static mTeams list before starting the activity. getIntents moves that list into mTeamsList,
 * clears the static field, and loads the list into the adapter with the type and start index read
 * from the intent. onItemSelected tracks the wheel position, and confirm sends the chosen Team and
 * the type back with RESULT_FIRST_USER. Both the button clicks and onBack play the bottom_out
 * animation.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.AbstractWheelDataPriceCityAdapter;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.elverex.freetrip.view.wheel.OnWheelSelectedListener;
import com.elverex.freetrip.view.wheel.WheelView;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.metadata.City;

import java.util.Iterator;
import java.util.List;

/**
 * 机加酒-出发日期选择Popup
 */
public class PopuPlaneHotelChioceDateActivity extends com.elverex.freetrip.activity.NTActivity implements View.OnClickListener, OnWheelSelectedListener {

    private static final String STAT_NAME = "机加酒-出发日期选择页面";

	public static final int KEY_DEP_CITY_VALUE = 0x00002b84, KEY_DEP_DATE_VALUE = 0x00002b85;

	/** popu页面返回所选Team的KEY */
	public static final String KEY_TEAM = "keyTeam";
	/** 向popu页面传入气泡类型的KEY */
	public static final String KEY_TYPE = "key_Type";
	/** 向popu页面传入需要滚动到的索引位置的KEY */
	public static final String KEY_INDEX = "key_Index";
	/**
	 * 为popu页面传入的Team集合,读取后置空
	 */
	public static List<Team> mTeams;
	public static final String KEY_LINE = "key_line";

	private AbstractWheelDataPriceCityAdapter mWheelAdapter;	
	/**
	 * mSelectIndex starts at -1, so confirming before any wheel selection event returns no Team.
	 * mIndex stays -1 when KEY_INDEX is absent.
	 */
	private int mSelectIndex = -1, extraType, mIndex;
	private WheelView mWheelView;
	private List<Team> mTeamsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popu_date_price);

		// findViews must run first, because getIntents calls into mWheelAdapter and mWheelView,
		// which are created there.
		findViews();
		getIntents(getIntent());
	}

	private void findViews() {

		findViewById(R.id.actPopuExit).setOnClickListener(this);
		findViewById(R.id.actPopuSure).setOnClickListener(this);
		findViewById(R.id.popuDateExit).setOnClickListener(this);

		mWheelView = (WheelView) findViewById(R.id.activityPopupDatePrice);
		mWheelView.setWheelBGResource(R.drawable.weel_view_bg);
		mWheelView.setWheelCenterResource(
				R.drawable.wheel_val_custome_transparent);
		mWheelView.addSelectListener(this);
		mWheelView.setShowShadow(false);
		mWheelAdapter = new AbstractWheelDataPriceCityAdapter(this);
		mWheelView.setViewAdapter(mWheelAdapter);

	}

	/** 读取传入的信息 */
	private void getIntents(Intent intent) {
		if (null != intent) {
			
			// The list arrives through the static field rather than the intent. Nulling it after
			// reading drops the static reference, so another instance started without refilling
			// mTeams gets no teams.
			mTeamsList = mTeams;
			mTeams = null;

			extraType = intent.getIntExtra(KEY_TYPE, 0);
			mIndex = intent.getIntExtra(KEY_INDEX, -1);

			// The adapter data and start position are set only for a non-empty list. extraType is
			// also sent back on confirm.
			if (mTeamsList != null && mTeamsList.size() > 0) {
				mWheelAdapter.setLineData(mTeamsList, extraType);
				mWheelView.setCurrentItem(mIndex);
			}
		}
	}

	/** 查询集合中是否已有相同出发城市的Team */
	private boolean containsThem(Team team) {
		City city = team.getDepCity();
		if (city != null) {
			long cityId = city.getCityId();
			Iterator<Team> iterator = mTeamsList.iterator();
			while (iterator.hasNext()) {
				Team existingTeam = iterator.next();
				City existingCity = existingTeam.getDepCity();
				if (existingCity.getCityId() == cityId) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String getStatPageName() {

		return STAT_NAME;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actPopuExit: case R.id.popuDateExit:
				finish();
				break;

			case R.id.actPopuSure:
				// The bounds check keeps the index from onItemSelected inside the list. For
				// example, with 3 teams only indices 0 to 2 return a result. Otherwise the popup
				// closes without calling setResult.
				if (mTeamsList != null && mTeamsList.size() > 0 && mSelectIndex >= 0 && mSelectIndex < mTeamsList.size()) {
					Intent data = new Intent();
					data.putExtra(KEY_TEAM, mTeamsList.get(mSelectIndex));
					data.putExtra(KEY_TYPE, extraType);
					setResult(RESULT_FIRST_USER, data);
				}
				finish();
				break;
		}

		// Runs after finish() for each click handled here, replacing the closing animation with
		// bottom_out.
		overridePendingTransition(R.anim.bottom_out, 0);
	}

	@Override
	public void onBack() {
		
		super.onBack();

		overridePendingTransition(R.anim.bottom_out, 0);
	}

	@Override
	public void onItemSelected(AbstractWheelView wheel, int itemIndex) {
		// Stores the position unchecked. onClick checks it against mTeamsList before using it.
		mSelectIndex = itemIndex;
	}

}
