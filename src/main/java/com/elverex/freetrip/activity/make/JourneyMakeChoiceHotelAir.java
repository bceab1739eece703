/*
 * Collects the hotel and flight preferences from an already inflated layout and copies them into
 * MakeJourneyParams on request. onCreate must run first: it stores the view and resources and
 * attaches this object as listener to every checkbox it looks up, and without it no choice is ever
 * recorded and buildParams reports only the field defaults. Two groups of four checkboxes act as
 * single-choice groups that may also be left empty, each storing a priority code. Three star-class
 * boxes add or remove star levels in a list and recolour their labels, and two more boxes set the
 * direct-flight and international flags.
 */
package com.elverex.freetrip.activity.make;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

public class JourneyMakeChoiceHotelAir implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	
	private static final String STAT_NAME = "行程定制-选择酒店交通偏好";

	private View mView;
	private TextView mTvCheapTop;
	private TextView mTvCheapBottom;
	private TextView mTvLuxuryTop;
	private TextView mTvLuxuryBottom;
	private TextView mTvComfortTop;
	private TextView mTvComfortBottom;

	private CheckBox mRadioHotelPrice;
	private CheckBox mRadioHotelAll;
	private CheckBox mRadioHotelLocation;
	private CheckBox mRadioHotelPoint;
	private CheckBox mRadioAirPrice;
	private CheckBox mRadioAirAll;
	private CheckBox mRadioAirComfortable;
	private CheckBox mRadioAirTime;
	private Resources mResources;

	/**
	 * Defaults that buildParams reports until the matching checkbox changes state;
	 * onCheckedChanged runs only on a change, so these are not taken from the layout's initial
	 * check state.
	 */
	private int mAirDirect = TrafficTrip.NO_LIMIT;
	private int mAirInternational = TrafficTrip.INTERNATIONAL;
	/**
	 * Star levels as floats, built by the three star-class boxes; checking luxury and then comfort
	 * gives [5.0, 3.0, 4.0].
	 */
	private List<Float> mHotelStars = new ArrayList<Float>();
	/**
	 * Both priorities use -1 for nothing chosen and 0 to 3 for the chosen box, set in onClick.
	 */
	private int mHotelPriority = -1;
	private int mAirPriority = -1;

	public void onCreate(View view, Context ctx) {
		this.mView = view;
		this.mResources = ctx.getResources();
		findViews();
	}

	/**
	 * The text views are kept because onCheckedChanged recolours them. The star and flag boxes
	 * only need a checked-change listener. The eight priority boxes get click listeners and stay
	 * in fields so onClick can clear the others in their group.
	 */
	private void findViews() {

		mTvLuxuryTop = (TextView) mView
				.findViewById(R.id.choiceHotelTvLuxuryTop);
		mTvLuxuryBottom = (TextView) mView
				.findViewById(R.id.choiceHotelTvLuxuryBottom);

		mTvCheapBottom = (TextView) mView
				.findViewById(R.id.choiceHotelTvCheapBottom);
		mTvCheapTop = (TextView) mView.findViewById(R.id.choiceHotelTvCheapTop);

		mTvComfortBottom = (TextView) mView
				.findViewById(R.id.choiceHotelTvComfortBottom);
		mTvComfortTop = (TextView) mView
				.findViewById(R.id.choiceHotelTvComfortTop);

		CheckBox hotelLuxury = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioHotelStarLuxury);
		CheckBox hotelCheap = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioHotelStarCheap);
		CheckBox hotelComfort = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioHotelStarComfort);
		hotelLuxury.setOnCheckedChangeListener(this);
		hotelCheap.setOnCheckedChangeListener(this);
		hotelComfort.setOnCheckedChangeListener(this);

		CheckBox boxAirIsDirect = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirIsDirect);
		boxAirIsDirect.setOnCheckedChangeListener(this);

		CheckBox boxAirIsInternationl = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirIsInternational);
		boxAirIsInternationl.setOnCheckedChangeListener(this);

		mRadioHotelPrice = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioHotelPrice);
		mRadioHotelAll = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioHotelAll);
		mRadioHotelLocation = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioHotellocation);
		mRadioHotelPoint = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioHotelPoint);

		mRadioHotelPrice.setOnClickListener(this);
		mRadioHotelAll.setOnClickListener(this);
		mRadioHotelLocation.setOnClickListener(this);
		mRadioHotelPoint.setOnClickListener(this);

		mRadioAirPrice = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioAirPrice);
		mRadioAirAll = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioAirAll);
		mRadioAirComfortable = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioAircomfortable);
		mRadioAirTime = (CheckBox) mView
				.findViewById(R.id.choiceHotelAirRadioAirTime);
		mRadioAirPrice.setOnClickListener(this);
		mRadioAirAll.setOnClickListener(this);
		mRadioAirComfortable.setOnClickListener(this);
		mRadioAirTime.setOnClickListener(this);
	}

	/**
	 * Reads fields only, so it reflects the latest clicks whenever it is called after onCreate.
	 */
	public void buildParams(MakeJourneyParams makeJourneyParams) {
		makeJourneyParams.setDirect(mAirDirect);
		makeJourneyParams.setHotelPriority(mHotelPriority);
		makeJourneyParams.setTrafficPriority(mAirPriority);
		makeJourneyParams.setHotelStars(mHotelStars);
		makeJourneyParams.setInternational(mAirInternational);
	}

	/**
	 * A CheckBox has already toggled itself when its click listener runs, so isChecked() is the
	 * new state. Each case leaves the clicked box as the click set it, unchecks the other three in
	 * its group, and stores its code, or -1 if the click unchecked it: clicking hotel price once
	 * gives 0, clicking it again gives -1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hotel codes: price 0, location 1, point 2, all 3.
		case R.id.choiceHotelAirRadioHotelPrice:
			mRadioHotelPrice.setChecked(mRadioHotelPrice.isChecked());
			mRadioHotelAll.setChecked(false);
			mRadioHotelLocation.setChecked(false);
			mRadioHotelPoint.setChecked(false);
			if (mRadioHotelPrice.isChecked()) {
				mHotelPriority = 0;
			} else {
				mHotelPriority = -1;
			}
			break;
		case R.id.choiceHotelAirRadioHotellocation:
			mRadioHotelPrice.setChecked(false);
			mRadioHotelAll.setChecked(false);
			mRadioHotelLocation.setChecked(mRadioHotelLocation.isChecked());
			mRadioHotelPoint.setChecked(false);
			if (mRadioHotelLocation.isChecked()) {
				mHotelPriority = 1;
			} else {
				mHotelPriority = -1;
			}
			break;
		case R.id.choiceHotelAirRadioHotelPoint:
			mRadioHotelPrice.setChecked(false);
			mRadioHotelAll.setChecked(false);
			mRadioHotelLocation.setChecked(false);
			mRadioHotelPoint.setChecked(mRadioHotelPoint.isChecked());
			if (mRadioHotelPoint.isChecked()) {
				mHotelPriority = 2;
			} else {
				mHotelPriority = -1;
			}
			break;
		case R.id.choiceHotelAirRadioHotelAll:
			mRadioHotelPrice.setChecked(false);
			mRadioHotelAll.setChecked(mRadioHotelAll.isChecked());
			mRadioHotelLocation.setChecked(false);
			mRadioHotelPoint.setChecked(false);

			if (mRadioHotelAll.isChecked()) {
				mHotelPriority = 3;
			} else {
				mHotelPriority = -1;
			}
			break;
		// The flight group follows the same pattern with its own codes: price 0, comfortable 1,
		// time 2, all 3.
		case R.id.choiceHotelAirRadioAirPrice:
			mRadioAirPrice.setChecked(mRadioAirPrice.isChecked());
			mRadioAirAll.setChecked(false);
			mRadioAirComfortable.setChecked(false);
			mRadioAirTime.setChecked(false);
			if (mRadioAirPrice.isChecked()) {
				mAirPriority = 0;
			} else {
				mAirPriority = -1;
			}
			break;
		case R.id.choiceHotelAirRadioAircomfortable:
			mRadioAirPrice.setChecked(false);
			mRadioAirAll.setChecked(false);
			mRadioAirComfortable.setChecked(mRadioAirComfortable.isChecked());
			mRadioAirTime.setChecked(false);
			if (mRadioAirComfortable.isChecked()) {
				mAirPriority = 1;
			} else {
				mAirPriority = -1;
			}
			break;
		case R.id.choiceHotelAirRadioAirTime:
			mRadioAirPrice.setChecked(false);
			mRadioAirAll.setChecked(false);
			mRadioAirComfortable.setChecked(false);
			mRadioAirTime.setChecked(mRadioAirTime.isChecked());
			if (mRadioAirTime.isChecked()) {
				mAirPriority = 2;
			} else {
				mAirPriority = -1;
			}
			break;
		case R.id.choiceHotelAirRadioAirAll:
			mRadioAirPrice.setChecked(false);
			mRadioAirAll.setChecked(mRadioAirAll.isChecked());
			mRadioAirComfortable.setChecked(false);
			mRadioAirTime.setChecked(false);
			if (mRadioAirAll.isChecked()) {
				mAirPriority = 3;
			} else {
				mAirPriority = -1;
			}
			break;
		}
	}

	/**
	 * Runs only when a box actually changes state, so each add is matched by one later remove for
	 * the same box. Checked star boxes turn their two labels white, and unchecked ones turn them
	 * back to the grey colour.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int colorWhite = mResources.getColor(R.color.white);
		int colorBlack = mResources.getColor(R.color.black_5e5e5e);
		switch (buttonView.getId()) {
		case R.id.choiceHotelAirRadioHotelStarLuxury:
			if (isChecked) {
				mHotelStars.add(5f);
				mTvLuxuryBottom.setTextColor(colorWhite);
				mTvLuxuryTop.setTextColor(colorWhite);
			} else {
				// 5f is boxed to Float, so this calls List.remove(Object) and drops one matching
				// element instead of treating the value as an index.
				mHotelStars.remove(5f);
				mTvLuxuryBottom.setTextColor(colorBlack);
				mTvLuxuryTop.setTextColor(colorBlack);
			}
			break;
		case R.id.choiceHotelAirRadioHotelStarComfort:
			if (isChecked) {
				// Comfort covers two star levels, 3 and 4, just as cheap covers 1 and 2.
				mHotelStars.add(3f);
				mHotelStars.add(4f);

				mTvComfortBottom.setTextColor(colorWhite);
				mTvComfortTop.setTextColor(colorWhite);
			} else {

				mHotelStars.remove(3f);
				mHotelStars.remove(4f);
				mTvComfortBottom.setTextColor(colorBlack);
				mTvComfortTop.setTextColor(colorBlack);
			}

			break;
		case R.id.choiceHotelAirRadioHotelStarCheap:
			if (isChecked) {
				mHotelStars.add(1f);
				mHotelStars.add(2f);

				mTvCheapBottom.setTextColor(colorWhite);
				mTvCheapTop.setTextColor(colorWhite);

			} else {
				mHotelStars.remove(1f);
				mHotelStars.remove(2f);
				mTvCheapBottom.setTextColor(colorBlack);
				mTvCheapTop.setTextColor(colorBlack);
			}
			break;
		// The flag boxes only map checked or unchecked onto TrafficTrip constants; unchecking
		// direct returns to NO_LIMIT.
		case R.id.choiceHotelAirIsInternational:
			if (isChecked) {
				mAirInternational = TrafficTrip.INTERNATIONAL;
			} else {
				mAirInternational = TrafficTrip.NO_INTERNATIONAL;
			}
			break;
		case R.id.choiceHotelAirIsDirect:
			if (isChecked) {
				mAirDirect = TrafficTrip.DIRECT;
			} else {
				mAirDirect = TrafficTrip.NO_LIMIT;
			}
			break;
		}
	}
	
	
}
