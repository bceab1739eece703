/*
 * Fills the back-cover view of a journey with its name and its day and night counts. The
 * constructor stores the journey and view and calls init to look up the three text views, so
 * setBottomCoverData can run straight after construction.
 */
package com.elverex.freetrip.util.journeydetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.journey.Journey;

/**
 * 封底
 * @className BottomCoverUtils
 */
public class BottomCoverUtils implements View.OnClickListener {
	private Journey mJourney;
	private Context mContext;
	private View mView;
	private TextView tvName,mTvDayCount,mTvNightCount;
	
	public BottomCoverUtils(View view,Journey j,Context c){
		this.mJourney = j;
		this.mContext = c;
		this.mView = view;
		init();
	}
	
	public void init(){
		tvName = (TextView) mView.findViewById(R.id.imageTextBottomJourneyName);
		mTvDayCount = (TextView) mView.findViewById(R.id.imageTextBottomDayCount);
		mTvNightCount = (TextView) mView.findViewById(R.id.imageTextBottomNightCount);
	}
	
	/**
	 * The name is always set; a day or night count of zero or less skips its setText, so that view
	 * keeps whatever text it had. For 5 days and 4 nights it shows "5天" and "4晚".
	 */
	public void setBottomCoverData(){
		tvName.setText(mJourney.getJourneyName());
		int dayCount = mJourney.getDayCount();
		if(dayCount > 0){
			mTvDayCount.setText(dayCount+"天");
		}
		int nightCount = mJourney.getNightCount();
		if(nightCount > 0){
			mTvNightCount.setText(nightCount+"晚");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
