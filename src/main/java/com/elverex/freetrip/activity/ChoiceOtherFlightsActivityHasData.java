/*
 * Shows trips taken from a Line passed in the intent instead of from the server, with the filter
 * controls hidden. The group and child indices from the extras decide which LineUtils helper
 * builds the list.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.LineUtils;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

public class ChoiceOtherFlightsActivityHasData extends ChoiceOtherFlightsActivity {
	public static final String KEY_CURRENT_TRAFFIC_TRIP = "_keyCurrentTrafficTrip";
	private TrafficTrip mCurrentTrip;
	private Line line;
	private City arrCity, depCity;
	private int groupIndex, groupSize, childIndex;

	@Override
	protected void initViews(Intent intent) {
		super.initViews(intent);
		findViewById(R.id.otherFlightCondition).setVisibility(View.GONE);
		choiceCondition.setVisibility(View.GONE);
		Bundle bd = intent.getExtras();
		if(bd.containsKey("_keyLine")) {
			line = (Line) bd.getSerializable("_keyLine");
		}
		if (bd.containsKey("_groupIndex")) {
			groupIndex = bd.getInt("_groupIndex");
		}
		if (bd.containsKey("_groupSize")) {
			groupSize = bd.getInt("_groupSize");
		}
		if (bd.containsKey("_childIndex")) {
			childIndex = bd.getInt("_childIndex");
		}
		if (bd.containsKey(KEY_ARR_CITY)) {
			arrCity = (City) bd.getSerializable(KEY_ARR_CITY);
		}
		if (bd.containsKey(KEY_DEP_CITY)) {
			depCity = (City) bd.getSerializable(KEY_DEP_CITY);
		}
		if(bd.containsKey(KEY_CURRENT_TRAFFIC_TRIP)) {
			mCurrentTrip = (TrafficTrip) bd.getSerializable(KEY_CURRENT_TRAFFIC_TRIP);
		}
		List<TrafficTrip> trafficTrips = null;
		// A -1 index or a missing line returns early, leaving the root view hidden behind the
		// loading view.
		if (groupIndex == -1 || groupSize == -1) return;
		if (line == null)
			return;

		// The first child of the first group matches the current trip against the line's trips. In
		// the last group, child 0 takes that group's trips, and a later child matches the current
		// trip. Any other group leaves the list null, so setListData shows the no-data view; with
		// groupSize 3, groupIndex 1 ends there.
		if (groupIndex == 0 && childIndex == 0) {
			trafficTrips = LineUtils.getSutableTrip(mCurrentTrip, line.getTrafficTrips());
		} else if (groupIndex == groupSize - 1) { //最后一个group
			if (childIndex == 0 && groupSize > 2) {
				trafficTrips = LineUtils.getTrafficTripByGroup(groupIndex,  line);
			} else if(childIndex > 0){
				trafficTrips = LineUtils.getSutableTrip(mCurrentTrip, line.getTrafficTrips());
			} else {
				trafficTrips = LineUtils.getTrafficTripByGroup(groupIndex,  line);
			}
		}
		mRootView.setVisibility(View.VISIBLE);
		setListData(trafficTrips);
	}
	@Override
	public void onClick(View v) {
	}
}
