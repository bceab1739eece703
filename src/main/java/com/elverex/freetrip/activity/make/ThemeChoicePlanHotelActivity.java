/*
 * Runs the theme-choice flow for a special-offer line. The selected team and the line feed a
 * trip-product filter. On success the first loaded journey is tied to the line, which is cut down
 * to the selected team, and opened with that team's departure date.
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

public class ThemeChoicePlanHotelActivity extends ThemeChoiceActivity {

	
	private static final String STAT_NAME = "特价-选择心愿";

	private Team mCheckedTeam;
	
	private Line mLine;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so mLine and mCheckedTeam are set before the base setup runs.
		mLine = mLineParams;
		if(mLine!=null){
			mCheckedTeam = LineUtils.getSelectTeamFromLine(mLine);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected JourneyFilter createJourneyFilter() {
		return new MakeJourneyTripProductFilter(mMakeJourneyParams, mCheckedTeam, mLine);
	}
	

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
	
	
	@Override
	public void onLoadJourneysSuccess(Journey[] arrJourney, JourneyFilter filter) {
		if (arrJourney == null || arrJourney.length <= 0) {
			mMakeJourneyLoadingView.stopLoading();
			mMakeJourneyLoadingView.goneLoading();
			Toast.makeText(mContext, "没有行程", Toast.LENGTH_SHORT).show();
		} else {
			mMakeJourneyLoadingView.stopLoading();
			onSuccess(arrJourney[0]);
		}
	}
	
	private void onSuccess(Journey journey){
		removeLineNoSelectTeam();
		journey.setLine(mLine);
		// The departure time is the checked team's date, not the date from the make-journey params
		// as in the base class.
		journey.setDepartureTime(mCheckedTeam.getDepartureDate());
		Intent detailIntent = new Intent();
		detailIntent.setClass(mContext, JourneyAllActivity.class);
		Bundle bundle = new Bundle();
		JourneyAllActivity.mJourney = journey;
		detailIntent.putExtra("in_type", JourneyAllActivity.TYPE_MAKE);
		detailIntent.putExtras(bundle);
		this.mContext.startActivity(detailIntent);
		// The shared line params are cleared once the journey has been opened.
		mLineParams = null;
		this.setResult(CODE_RESP);
		this.onBack();
	}
	
	private void removeLineNoSelectTeam(){
		// Replaces the line's team list with a one-item list holding just the selected team, so
		// the line attached to the journey carries only that team.
		Team selectTeam = LineUtils.getSelectTeamFromLine(mLine);
		List<Team> teams = new ArrayList<Team>();
		teams.add(selectTeam);
		mLine.setTeams(teams);
	}

}
