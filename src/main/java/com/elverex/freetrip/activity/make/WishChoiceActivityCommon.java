/*
 * Handles the general customized-journey case of the wish-choice screen. onCreate collects the ids
 * of the non-null cities in mMakeJourneyParams into a set before findViews sends them with the
 * theme request. Journeys are filtered by theme and city. The first journey returned takes the
 * chosen departure date and is handed to JourneyAllActivity, and then this screen reports
 * CODE_RESP and closes.
 */
package com.elverex.freetrip.activity.make;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.util.journey.JourneyFilter;
import com.elverex.freetrip.util.journey.MakeByThemeAndCityFilter;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;

import java.util.HashSet;
import java.util.List;

public class WishChoiceActivityCommon
		extends WishChoiceActivity {

	private static final String STAT_NAME = "定制行程-选择心愿";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List<City> citys = mMakeJourneyParams.getCitys();
		// With no cities, mCityIds stays null and the theme request is still sent.
		if (citys != null && citys.size() > 0) {
			mCityIds = new HashSet<Long>();
			for (City city : citys) {
				if (city != null) {
					mCityIds.add(city.getCityId());
				}
			}
		}
		findViews();
	}

	@Override
	public void onLoadJourneysSuccess(Journey[] arrJourney, JourneyFilter filter) {

		if (arrJourney != null && arrJourney.length > 0) {
			mMakeJourneyLoading.stopLoading();
			Journey journey = arrJourney[0];
			journey.setDepartureTime(mMakeJourneyParams.getDepData());

			// 跳转到结果页面
			Intent intent = new Intent();
			intent.setClass(mContext, JourneyAllActivity.class);
			Bundle bundle = new Bundle();
			// The journey is passed through the static field rather than the intent; the bundle
			// added below is empty.
			JourneyAllActivity.mJourney = journey;
			intent.putExtra("in_type", JourneyAllActivity.TYPE_MAKE);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			setResult(CODE_RESP);
			this.onBack();
		} else {
			// An empty result only shows a toast and hides the loading view, so the user can try
			// again.
			mMakeJourneyLoading.stopLoading();
			mMakeJourneyLoading.goneLoading();
			Toast.makeText(mContext, "没有行程", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected JourneyFilter createJourneyFilter() {
		return new MakeByThemeAndCityFilter(mMakeJourneyParams);
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

}
