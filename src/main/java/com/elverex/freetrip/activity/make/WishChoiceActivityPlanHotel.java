/*
 * Handles the case where a product line was already chosen. onCreate takes the selected team from
 * mLineParams and uses that team's city ids for the theme request. Journeys are built from the
 * parameters, team and line. The first journey returned gets a copy of the line trimmed to the
 * selected team and the team's departure date. It then opens JourneyAllActivity, clears the shared
 * product parameter, reports CODE_RESP and closes.
 */
package com.elverex.freetrip.activity.make;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.MakeJourneyTripProductFilter;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.journey.Journey;

import java.util.ArrayList;
import java.util.List;

public class WishChoiceActivityPlanHotel
		extends WishChoiceActivity {

	private static final String STAT_NAME = "特价-选择心愿";
	private Team team;
	/**
	 * 来自产品选择界面，带产品属性参数
	 */
	private Line mLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLine = mLineParams;
		// The team and city ids are derived only when a line was passed in.
		if (mLine != null) {
			team = LineUtils.getSelectTeamFromLine(mLine);
			mCityIds = LineUtils.getTeamCityIds(team);
		}
		findViews();
	}

	@Override
	protected JourneyFilter createJourneyFilter() {
		return new MakeJourneyTripProductFilter(mMakeJourneyParams, team, mLine);
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onLoadJourneysSuccess(Journey[] arrJourney, JourneyFilter filter) {
		if (arrJourney != null && arrJourney.length > 0) {
			mMakeJourneyLoading.stopLoading();
			onSuccess(arrJourney[0]);
		} else {
			mMakeJourneyLoading.stopLoading();
			mMakeJourneyLoading.goneLoading();
			Toast.makeText(mContext, "没有行程", Toast.LENGTH_SHORT).show();
		}
	}

	private void onSuccess(Journey journey) {
		// The line is trimmed before it is attached, so the journey carries only the chosen team.
		removeLineNoSelectTeam();
		journey.setLine(mLine);
		journey.setDepartureTime(team.getDepartureDate());

		// 跳转到结果页面
		Intent intent = new Intent();
		intent.setClass(mContext, JourneyAllActivity.class);
		Bundle bundle = new Bundle();
		JourneyAllActivity.mJourney = journey;
		intent.putExtra("in_type", JourneyAllActivity.TYPE_MAKE);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		// 清除产品参数
		mLineParams = null;
		setResult(CODE_RESP);
		this.onBack();
	}

	// 产品只保留选中的团期
	private void removeLineNoSelectTeam() {
		Team selectTeam = LineUtils.getSelectTeamFromLine(mLine);
		// This replaces the line's whole team list; for example, a line with three teams ends up
		// holding just the selected one.
		List<Team> teams = new ArrayList<Team>();
		teams.add(selectTeam);
		mLine.setTeams(teams);
	}
}
