/*
 * Shows one departure option (team) of the shared Line and lets the user switch its date or
 * departure city before moving on. onCreate marks the lowest-priced team as checked and fills the
 * summary fields and the per-city list from it. The date and city rows open
 * PopuPlaneHotelChioceDateActivity with a filtered team list and the selected team's index. The
 * picked team returns through onActivityResult, becomes the only checked team, and is redisplayed.
 * The next-step button stores the selected team's cities in MakeJourneyParams and opens
 * ThemeChoicePlanHotelActivity with CODE_REQ, so the base class closes this screen when that flow
 * returns CODE_RESP.
 */
package com.elverex.freetrip.activity.make;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.PopuPlaneHotelChioceDateActivity;
import com.elverex.freetrip.adapter.PlaneHotelDateCityAdapter;
import com.elverex.freetrip.object.OrderedCityDay;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.view.headeritem.CustomizeJourneyHeadItem;
import com.elverex.freetrip.view.listview.ListViewWithScroll;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaneHotelDateCityActivity extends NTActivityForMakeJourney
		implements View.OnClickListener, CustomizeJourneyHeadItem.OnJourneyHeadItemClickListener {
	private static final String STAT_NAME = "特价-选择天数日期";
	/**
	 * Used only for the popup; it differs from CODE_REQ, so the base class's result handling never
	 * acts on popup results.
	 */
	public static final int REQUEST_CODE=0;
	public static final int RESULT_CODE=1;
	
	private TextView mDayCount;
	private TextView mDayCountText;
	private TextView mNightCount;
	private TextView mNightCountText;
	private TextView mPriceUnit;
	private TextView mPrice;
	private TextView mDepTime;
	private TextView mDepCity;

	private List<Team> mTeams;
	private PlaneHotelDateCityAdapter mDateCityAdapter;

	/**
	 * Position of the selected team within the last list built by getDepTimeList or
	 * getDepCityList. Each of them overwrites it, so onClick builds its list before putting the
	 * index in the intent.
	 */
	private int mIndex;

	private ImageView mDepCityIcon;
	private ImageView mDateCityImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_hotel_date_city);

		// mLineParams must already hold a Line here, or this throws.
		mTeams = mLineParams.getTeams();

		findViews();
		if (mTeams != null && mTeams.size() > 0) {
			// Only an index inside the list marks a team and fills the screen; otherwise the
			// fields keep their layout values.
			int teamIndex = LineUtils.getTeamListLowestPrice(mTeams);
			if (teamIndex < mTeams.size() && teamIndex >= 0) {
				Team team = mTeams.get(teamIndex);
				// Marks the starting selection; onActivityResult later moves this mark to the
				// picked team.
				team.setIsChecked(1);
				setDataDetails(team);
				
				viewDepCityIcon();
				viewDateCityImg();
			}
		}
	}

	private void findViews() {
		CustomizeJourneyHeadItem headItem = (CustomizeJourneyHeadItem) findViewById(R.id.activity_day_choice_headItem);
		headItem.setOnJourneyHeadItemClickListener(this);
		headItem.setMiddleText(getString(R.string.selete_travel_plans));

		mPriceUnit = (TextView) findViewById(R.id.dateCityPriceUnit);
		mPrice = (TextView) findViewById(R.id.dateCityPrice);
		mDepTime = (TextView) findViewById(R.id.dateCitytime);
		mDayCount = (TextView) findViewById(R.id.dateCityDayCount);
		mDayCountText = (TextView) findViewById(R.id.dateCityDayCountText);
		mNightCount = (TextView) findViewById(R.id.dateCityNightCount);
		mNightCountText = (TextView) findViewById(R.id.dateCityNightCountText);
		mDepCity = (TextView) findViewById(R.id.dateCityDepCity);
		mDepCityIcon = (ImageView) findViewById(R.id.dateCityDepCityIcon);
		mDateCityImg = (ImageView) findViewById(R.id.dateCityImg);

		ListViewWithScroll arrCityList = (ListViewWithScroll) findViewById(R.id.dateCityListView);
		arrCityList.setFocusable(false);
		mDateCityAdapter = new PlaneHotelDateCityAdapter(mContext);
		arrCityList.setAdapter(mDateCityAdapter);

		findViewById(R.id.dateCityDepCityLinear).setOnClickListener(this);
		findViewById(R.id.dateCityDepTime).setOnClickListener(this);
		findViewById(R.id.dayCityNextStep).setOnClickListener(this);
	}

	/**
	 * 设置当前TEAM
	 */
	private void setDataDetails(Team team) {
		// A null team leaves every field unchanged. Each value that is zero or missing clears its
		// text or hides its label, so values from a previously shown team do not remain.
		if (team != null) {
			/* 设置出发时间 */
			long departureDate = team.getDepartureDate();
			if (departureDate > 0) {
				String depTime = TimesUtils.getTimeFormat(departureDate);
				mDepTime.setText(depTime);
			} else {
				mDepTime.setText("");
			}

			/* 设置价格 */
			float price = team.getPrice();
			if (price > 0) {
				mPriceUnit.setText("CNY");
				// Math.round gives the nearest whole amount, e.g. 1234.6 becomes "1235", before
				// the separator formatting.
				mPrice.setText(StringUtils.getStringCommaSeparator(""
						+ Math.round(price)));
			} else {
				mPriceUnit.setText("");
				mPrice.setText("");
			}

			/* 设置出发城市 */
			City depCity = team.getDepCity();
			if (depCity != null) {
				mDepCity.setText(depCity.getCityName());
			} else {
				mDepCity.setText("");
			}

			/* 设置天数 */
			int dayCount = team.getDayCount();
			// Zero or negative counts hide both the number and its label.
			if (dayCount > 0) {
				mDayCount.setVisibility(View.VISIBLE);
				mDayCountText.setVisibility(View.VISIBLE);
				mDayCount.setText(String.valueOf(dayCount));
			} else {
				mDayCount.setVisibility(View.GONE);
				mDayCountText.setVisibility(View.GONE);
			}

			/* 设置晚数 */
			int nightCount = team.getNightCount();
			if (nightCount > 0) {
				mNightCount.setVisibility(View.VISIBLE);
				mNightCountText.setVisibility(View.VISIBLE);
				mNightCount.setText(String.valueOf(nightCount));
			} else {
				mNightCount.setVisibility(View.GONE);
				mNightCountText.setVisibility(View.GONE);
			}

			/* 设置游玩明细 */
			List<OrderedCityDay> orderedCityPlayDay = LineUtils
					.getOrderedCityPlayDay(team.getNodes());
			if (orderedCityPlayDay != null) {
				mDateCityAdapter.setOrderedCityData(orderedCityPlayDay);
			} else {
				mDateCityAdapter.setOrderedCityData(null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The popup returns the picked team and sends back the type value it was opened with.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data != null) {
			Team pickedTeam = (Team) data.getSerializableExtra("keyTeam");
			int type = data.getIntExtra("key_Type", -1);
			setDataDetails(pickedTeam);

			// Matched by id, not by reference, so only teams with the picked id end up checked and
			// all others are cleared.
			for (Team team : mTeams) {
				if (pickedTeam.getTeamId() == team.getTeamId()) {
					team.setIsChecked(1);
				} else {
					team.setIsChecked(0);
				}
			}
			// After the date popup (11141) the picked team may have another date, so the same-date
			// set behind the city icon is recomputed. After the city popup (11140) the same-city
			// set behind the date image is recomputed.
			if(type==11141){
				viewDepCityIcon();
			}else if(type==11140){
				viewDateCityImg();
			}

		}
	}
	
	/**
	 * 判断出发地图标是否显示
	 */
	private void viewDepCityIcon() {
		List<Team> depCityList = getDepCityList();
		// The city icon appears only when at least two same-date choices exist, which matches the
		// more-than-one test in onClick.
		if(depCityList!=null&&depCityList.size()>=2){
			mDepCityIcon.setVisibility(View.VISIBLE);
		}else{
			mDepCityIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 判断日期选择是否显示
	 */
	private void viewDateCityImg() {
		List<Team> depTimeList = getDepTimeList();
		// The date image needs two same-city teams, but onClick opens the date popup even when
		// there is only one.
		if(depTimeList!=null&&depTimeList.size()>=2){
			mDateCityImg.setVisibility(View.VISIBLE);
		}else{
			mDateCityImg.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.dateCityDepTime:
			List<Team> depTimeList = getDepTimeList();
			if(depTimeList!=null&&depTimeList.size()>0){
				intent.setClass(mContext, PopuPlaneHotelChioceDateActivity.class);
				// The list reaches the popup through a static field, not the intent.
				PopuPlaneHotelChioceDateActivity.mTeams = depTimeList;
				intent.putExtra("key_Type", 11141);
				intent.putExtra("key_Index", mIndex);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.dateCityDepCityLinear:
			List<Team> depCityList = getDepCityList();
			if(depCityList!=null&&depCityList.size()>1){
				intent.setClass(mContext, PopuPlaneHotelChioceDateActivity.class);
				PopuPlaneHotelChioceDateActivity.mTeams = depCityList;
				intent.putExtra("key_Type", 11140);
				intent.putExtra("key_Index", mIndex);
				startActivityForResult(intent, REQUEST_CODE);	
			}
			break;
		case R.id.dayCityNextStep:
			// Needs mMakeJourneyParams, which exists only if this screen was launched with it in
			// its extras.
			Team selectTeamFromLine = LineUtils.getSelectTeamFromLine(mTeams);
			List<City> cities = LineUtils.getTeamCities(selectTeamFromLine);
			mMakeJourneyParams.setCitys(cities);
			Bundle flightExtras = new Bundle();
			flightExtras.putSerializable(KEY_MAKE_JOURNEY_PARAMS,
					mMakeJourneyParams);
			intent.putExtras(flightExtras);
			intent.setClass(mContext, ThemeChoicePlanHotelActivity.class);
			startActivityForResult(intent, CODE_REQ);
			break;
		}

	}

	/**
	 * 获得选中的team对比出相同出发地不同出发日期的team集合
	 */
	private List<Team> getDepTimeList(){
		// Collects every team leaving from the selected team's city, the selected team included,
		// in line order, and sets mIndex to its position. It returns null when nothing is
		// selected. Example: teams A (city 1, day 1), B (city 2, day 1) and C (city 1, day 2) with
		// A selected give [A, C] and mIndex 0.
		Team teamChecked = LineUtils.getSelectTeamFromLine(mLineParams);
		if (teamChecked!=null) {
			long teamId = teamChecked.getTeamId();
			City depCity = teamChecked.getDepCity();

			List<Team> teamsList = new ArrayList<Team>();
			List<Team> teams = mLineParams.getTeams();
			for (Team team : teams) {
				//添加相同出发城市的team
				if(team!=null){
					City teamsCity = team.getDepCity();
					// Two null cities count as equal by reference; otherwise cities match by id.
					if(teamsCity==depCity||(teamsCity!=null&&depCity!=null&&teamsCity.getCityId()==depCity.getCityId())){
						teamsList.add(team);
					}
				}
			}
			
			for(int i=0;i<teamsList.size();i++) {
				Team team = teamsList.get(i);
				if(teamId == team.getTeamId()){
					mIndex = i;
					break;
				}
			}
			return teamsList;
		}
		return null;
	}
	/**
	 * 获得选中的team对比出不同出发地相同出发日期的team集合
	 */
	private List<Team> getDepCityList(){
		// Starts with the selected team, then adds each team on the same departure date whose city
		// is not yet in the list, so each city appears once. With the same example it gives [A, B]
		// and mIndex 0. Teams without a departure city fail the containsThem test, so they are
		// always added when the date matches.
		Team teamChecked = LineUtils.getSelectTeamFromLine(mLineParams);
		if (teamChecked!=null) {
			long teamId = teamChecked.getTeamId();
			long departureDate = teamChecked.getDepartureDate();

			List<Team> teamsList = new ArrayList<Team>();
			teamsList.add(teamChecked);
			List<Team> teams = mLineParams.getTeams();
			for (Team team : teams) {
				//添加相同出发日期且出发城市未出现过的team
				if(team!=null){
					long teamsdepartureDate = team.getDepartureDate();
					if(teamsdepartureDate==departureDate&&!containsThem(team,teamsList)){
						teamsList.add(team);
					}
				}
			}
			for(int i=0;i<teamsList.size();i++) {
				Team team = teamsList.get(i);
				if(teamId == team.getTeamId()){
					mIndex = i;
					break;
				}
			}
			return teamsList;
		}
		return null;
	}


	/**
	 * True when the list already holds a team with the same non-null departure city id; a team
	 * with no city always yields false.
	 */
	private boolean containsThem(Team team, List<Team> teamsList) {
		City depCity = team.getDepCity();
		if(depCity !=null){
			long teamdepCityId = depCity.getCityId();
			for(Team teamChecked1:teamsList){
				City depCity2 = teamChecked1.getDepCity();
				if(depCity2!=null&&depCity2.getCityId()==teamdepCityId){
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * The header's left button closes the screen without setting a result.
	 */
	@Override
	public void onClickHeadLeft() {
		finish();
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

}
