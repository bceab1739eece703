/*
 * Shows the route between a start spot and an end spot on a web map. After the base class's
 * findViews runs, initTraffic either reuses the route JSON stored on an existing traffic record or
 * asks the server for one. With no record, the transit mode is used. initMap then draws either the
 * record's route or only the two spots. When no route can be shown, openAlertDialog draws the bare
 * two-spot map and opens a dialog.
 */
package com.elverex.freetrip.activity.map;

import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.up.freetrip.domain.map.Leg;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;

public class WebViewJourneyDetailActivity extends WebViewBaseActivity implements View.OnClickListener {
	/**
	 * Page name returned by getStatPageName.
	 */
	private final static String STAT_NAME = "小交通";

	@Override
	protected int getContentViewId() {
		return R.layout.journey_traffic_detail_map;
	}

	@Override
	public void findViews() {
		super.findViews();
		initTraffic();
	}

	@Override
	protected void initHeadInfo() {
		// The title is built only when both spots exist, as two lines: start after "从" and end
		// after "到".
		if (mSelfSpot != null && mOtherSpot != null) {
			mHeadItem.setMiddleAndBack(
					"从  " + SpotUtils.getSpotTitle(mSelfSpot) + "\n" + "到  " + SpotUtils.getSpotTitle(mOtherSpot), -1,
					15);
		}
		// The back image is set even when the title is skipped.
		mHeadItem.setLeftBacktImg(R.drawable.btn_left_gray);
	}

	private void initTraffic() {
		// With no traffic record, transit is both requested and used for the view colours, and
		// mFlagMode is not set here.
		if (mTraffic == null) {
			requestTraffic(Traffic.TRAFFIC_MODE_TRANSIT);
			initViewColor(Traffic.TRAFFIC_MODE_TRANSIT);
		}else {
			initViewColor(mTraffic.getTransportation());
		// A non-empty stored route is parsed as a Leg, and it counts as usable only when it has at
		// least one maneuver.
		if (mTraffic.getDirectionRoute() != null && mTraffic.getDirectionRoute().length() > 0) {
			showTrafficDetail(true);
				Leg leg = JsonUtils.json2bean(mTraffic.getDirectionRoute(), Leg.class);
				if (leg!= null && leg.getManeuvers() != null && leg.getManeuvers().size() > 0) {
					// mFlagMode takes the record's mode, and the record is cached in mLegMap under
					// that mode before the detail is filled in.
					mFlagMode = mTraffic.getTransportation();
					mLegMap.put(mFlagMode, mTraffic);
				setTrafficDetail(mTraffic);
			}else {
				// A leg that fails to parse or has no maneuvers falls back to the plain map and
				// the dialog.
				openAlertDialog();
			}
		}else {
			// A record without stored route JSON hides the detail and requests a route for the
			// record's own transport mode.
			showTrafficDetail(false);
			requestTraffic(mTraffic.getTransportation());
			}
		}
	}

	@Override
	protected void initMap() {

		if (mTraffic != null) {
			// The last argument is true only when mFlagMode is walking. In this file only the
			// stored-route branch of initTraffic sets mFlagMode.
			mWebView.initMap(mSelfSpot, mOtherSpot, mTraffic, mFlagMode == Traffic.TRAFFIC_MODE_WALKING);

		} else {
			mWebView.initMap(mSelfSpot, mOtherSpot);
		}

	}

	@Override
	protected void requestTraffic(int mode) {

		// Order matters: start first, then end. The array is sent as the JSON in "jsonSpots".
		Spot[] arraySpot = { mSelfSpot, mOtherSpot };

		// Without both spots no request is made, and the user sees the dialog instead.
		if (mSelfSpot == null || mOtherSpot == null) {
			openAlertDialog();
		} else {
			String param = JsonUtils.bean2json(arraySpot);
			// The mode goes both to the task and into the "transportation" parameter.
			HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,
					"/traffic/traffics/here/route/spots", this, mode);
			task.setOnTaskFinishListener(this);
			task.addParam("jsonSpots", param);
			task.addParam("transportation", mode);
			task.execute();
		}

	}

	private void openAlertDialog() {
		mWebView.initMap(mSelfSpot, mOtherSpot);

		NTDialog alertDialog = new NTDialog(this, getResources().getString(R.string.dialog_journey_save_known));
		alertDialog.setCancelable(false);
		alertDialog.show(getResources().getString(R.string.no_detail_traffic_false));
	}

	@Override
	protected boolean isRecordLocus() {
		// Returns false here, while the POI-detail map returns true.
		return false;
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

}
