/*
 * Collects hotel and traffic preferences for a custom trip and passes them to the wish-choice
 * step. findViews connects every star check box, priority radio button and the direct-flight box
 * to onCheckedChanged. That method keeps the direct-flight flag, the star list and the two
 * priority codes in step with the widgets. Tapping the make button copies those values into the
 * inherited mMakeJourneyParams and starts WishChoiceActivityCommon, passing the params as the
 * "keyParams" extra.
 */
package com.elverex.freetrip.activity.make;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.headeritem.CustomizeJourneyHeadItem;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店与交通偏好选择
 */
public class JourneyMakeChoiceHotelAirActivity extends NTActivityForMakeJourney
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Page name returned by getStatPageName.
	 */
	private static final String STAT_NAME = "行程定制-选择酒店交通偏好";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_choice_hotel_air);
		findViews();
	}

	/** 是否选择直飞 ***/
	private int mAirDirect = TrafficTrip.NO_LIMIT;
	/** 选择酒店星级 默认无 **/
	private List<Float> mHotelStars = new ArrayList<Float>();
	/** 酒店优先级 **/
	private int mHotelPriority = 0x0003;
	/** 交通优先级 **/
	private int mAirPriority = 0x0003;

	/**
	 * Only the hotel header gets a left-click handler, and it calls onBack(). Both headers get the
	 * same background colour.
	 */
	private void findViews() {
		final CustomizeJourneyHeadItem headItemAir = (CustomizeJourneyHeadItem)findViewById(R.id.choiceHotelAirHeadOfAir);
		CustomizeJourneyHeadItem headItemHotel = (CustomizeJourneyHeadItem)findViewById(R.id.choiceHotelAirHeadHotel);

		headItemHotel.setOnJourneyHeadItemClickListener(new CustomizeJourneyHeadItem.OnJourneyHeadItemClickListener() {
			@Override
			public void onClickHeadLeft() {
				JourneyMakeChoiceHotelAirActivity.this.onBack();
			}
		});
		headItemHotel.setMiddleIconImage(R.drawable.ic_hotel_like);
		headItemAir.setMiddleIconImage(R.drawable.ic_hotel_trafficx_like);
		Resources res = getResources();
		headItemAir.setBackLeftImage(-1);
		headItemAir.setHeadBackground(res.getColor(R.color.white_f2f2f2));
		headItemHotel.setHeadBackground(res.getColor(R.color.white_f2f2f2));
		// 酒店星级
		CheckBox boxStarNoLimit = (CheckBox) findViewById(R.id.choiceHotelAirCbNoStar);
		CheckBox boxStarTwo = (CheckBox) findViewById(R.id.choiceHotelAirCbStarTwo);
		CheckBox boxStarThree = (CheckBox) findViewById(R.id.choiceHotelAirCbStarThree);
		CheckBox boxStarFour = (CheckBox) findViewById(R.id.choiceHotelAirCbStarFour);
		CheckBox boxStarFive = (CheckBox) findViewById(R.id.choiceHotelAirCbStarFive);

		boxStarNoLimit.setOnCheckedChangeListener(this);
		boxStarTwo.setOnCheckedChangeListener(this);
		boxStarThree.setOnCheckedChangeListener(this);
		boxStarFour.setOnCheckedChangeListener(this);
		boxStarFive.setOnCheckedChangeListener(this);
		// 是否直飞
		CheckBox boxAirIsDirect = (CheckBox) findViewById(R.id.choiceHotelAirIsDirect);
		boxAirIsDirect.setOnCheckedChangeListener(this);

		RadioButton radioHotelPrice = (RadioButton) findViewById(R.id.choiceHotelAirRadioHotelPrice);
		RadioButton radioHotelAll = (RadioButton) findViewById(R.id.choiceHotelAirRadioHotelAll);
		RadioButton radioHotelLocation = (RadioButton) findViewById(R.id.choiceHotelAirRadioHotellocation);
		RadioButton radioHotelPoint = (RadioButton) findViewById(R.id.choiceHotelAirRadioHotelPoint);
		// The "all" hotel button is checked before any listener is attached, so no callback fires.
		// The field default of 0x0003 already matches it.
		radioHotelAll.setChecked(true);
		radioHotelPrice.setOnCheckedChangeListener(this);
		radioHotelAll.setOnCheckedChangeListener(this);
		radioHotelLocation.setOnCheckedChangeListener(this);
		radioHotelPoint.setOnCheckedChangeListener(this);

		RadioButton radioAirPrice = (RadioButton) findViewById(R.id.choiceHotelAirRadioAirPrice);
		RadioButton radioAirAll = (RadioButton) findViewById(R.id.choiceHotelAirRadioAirAll);
		RadioButton radioAirComfortable = (RadioButton) findViewById(R.id.choiceHotelAirRadioAircomfortable);
		RadioButton radioAirTime = (RadioButton) findViewById(R.id.choiceHotelAirRadioAirTime);
		// Same as for the hotel buttons: "all" is pre-checked silently, and mAirPriority starts at
		// the matching 0x0003.
		radioAirAll.setChecked(true);
		radioAirPrice.setOnCheckedChangeListener(this);
		radioAirAll.setOnCheckedChangeListener(this);
		radioAirComfortable.setOnCheckedChangeListener(this);
		radioAirTime.setOnCheckedChangeListener(this);

		View makeJourney = findViewById(R.id.choiceHotelAirMake);
		makeJourney.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choiceHotelAirMake:
			// The params are filled from the fields at the moment of the tap, so they reflect the
			// widgets as they stand; request code 1000 is used for the result.
			mMakeJourneyParams.setDirect(mAirDirect);
			mMakeJourneyParams.setHotelPriority(mHotelPriority);
			mMakeJourneyParams.setTrafficPriority(mAirPriority);
			mMakeJourneyParams.setHotelStars(mHotelStars);
			Intent intent = new Intent(this, WishChoiceActivityCommon.class);
			Bundle b = new Bundle();
			b.putSerializable("keyParams", mMakeJourneyParams);
			intent.putExtras(b);
			startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.choiceHotelAirCbNoStar:
			// Each star box adds its level to mHotelStars when checked and removes one equal entry
			// when unchecked, so the list holds the checked levels in the order they were checked.
			// For example, checking three, then two, then unchecking three leaves [2.0].
			// Float.parseFloat yields a primitive float, which cannot narrow to int, so
			// remove(Object) is chosen after boxing and an equal Float is removed instead of an
			// index.
			if (isChecked) {
				mHotelStars.add(0.0F);
			} else {
				// 删除 无星级
				mHotelStars.remove(Float.parseFloat(0.0F + ""));
			}
			break;
		case R.id.choiceHotelAirCbStarTwo:
			if (isChecked) {
				mHotelStars.add(2.0F);
			} else {
				// 删除 二星
				mHotelStars.remove(Float.parseFloat(2.0F + ""));
			}
			break;
		case R.id.choiceHotelAirCbStarThree:
			if (isChecked) {
				mHotelStars.add(3.0F);
			} else {
				// 删除 三星
				mHotelStars
						.remove(Float.parseFloat(3.0F + ""));
			}
			break;
		case R.id.choiceHotelAirCbStarFour:
			if (isChecked) {
				mHotelStars.add(4.0F);
			} else {
				// 删除 四星
				mHotelStars.remove(Float.parseFloat(4.0F + ""));
			}
			break;
		case R.id.choiceHotelAirCbStarFive:
			if (isChecked) {
				mHotelStars.add(5.0F);
			} else {
				// 删除 五星
				mHotelStars.remove(Float.parseFloat(5.0F + ""));
			}
			break;
		// Hotel priority codes are 0 for price, 1 for location, 2 for point and 3 for all. Only
		// the isChecked branch assigns, so the uncheck callback of the previously selected button
		// changes nothing.
		case R.id.choiceHotelAirRadioHotelPrice:
			if (isChecked) {
				mHotelPriority = 0x0000;
			}
			break;
		case R.id.choiceHotelAirRadioHotellocation:
			if (isChecked) {
				mHotelPriority = 0x0001;
			}
			break;
		case R.id.choiceHotelAirRadioHotelPoint:
			if (isChecked) {
				mHotelPriority = 0x0002;
			}
			break;
		case R.id.choiceHotelAirRadioHotelAll:
			if (isChecked) {
				mHotelPriority = 0x0003;
			}
			break;
		// Direct flights are required only while this box is checked; unchecking restores
		// TrafficTrip.NO_LIMIT, the starting value.
		case R.id.choiceHotelAirIsDirect:
			if (isChecked) {
				mAirDirect = TrafficTrip.DIRECT;
			} else {
				mAirDirect = TrafficTrip.NO_LIMIT;
			}
			break;
		// Traffic priority codes follow the same scheme: 0 for price, 1 for comfortable, 2 for
		// time and 3 for all.
		case R.id.choiceHotelAirRadioAirPrice:
			if (isChecked) {
				mAirPriority = 0x0000;
			}
			break;
		case R.id.choiceHotelAirRadioAircomfortable:
			if (isChecked) {
				mAirPriority = 0x0001;
			}
			break;
		case R.id.choiceHotelAirRadioAirTime:
			if (isChecked) {
				mAirPriority = 0x0002;
			}
			break;
		case R.id.choiceHotelAirRadioAirAll:
			if (isChecked) {
				mAirPriority = 0x0003;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

}
