/*
 * Fills the header block of one journey day from a root view whose child views are looked up once,
 * in the constructor. Each call to setSurveyDetailsData stores the route, the zero-based day
 * index, the departure time and a city list, then redraws. The first two cities decide which city
 * labels and the arrow icon appear and which name the right-hand label shows. The first non-null
 * of those cities also gives the time zone used to format the departure time. The day label comes
 * next, and the route's word and overview appear only when the route holds a spot of an
 * entertainment, restaurant, scene or shopping category.
 */
package com.elverex.freetrip.util.journeydetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ImageTextSurveyUtils {
	private LayoutInflater mInflater;
	private Context mContext;
	// view
	private View imageTextSurvey;
	private TextView mRightTextCity;
	private TextView imageTextSurveyDepDate;
	private TextView departureCity;
	private TextView imageTextSurveyDayIndicator;
	private TextView arrivalCity;
	private ImageView cityCenterIcon;
	private TextView routeName;// route word
	private TextView routeIntroduction;

	private List<City> mCityList;
	private Route mRoute;
	private long mDepDate;
	private int mGroupIndex;
	private View view;

	/**
	 * Binds views at once through init, so the view passed in must already contain every id that
	 * init looks up.
	 */
	public ImageTextSurveyUtils(View view, Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.view = view;
		init();
	}

	public void init() {

		imageTextSurvey = view.findViewById(R.id.imageTextSurvey);
		mRightTextCity = (TextView) view.findViewById(R.id.imageTextSurveyDepCity);
		imageTextSurveyDepDate = (TextView) view.findViewById(R.id.imageTextSurveyDepDate);
		imageTextSurveyDayIndicator = (TextView) view.findViewById(R.id.imageTextSurveyDayIndicator);
		departureCity = (TextView) view.findViewById(R.id.departureCity);
		arrivalCity = (TextView) view.findViewById(R.id.arrivalCity);
		cityCenterIcon = (ImageView) view.findViewById(R.id.city_center_icon);

		routeName = (TextView) view.findViewById(R.id.routeName);
		routeIntroduction = (TextView) view.findViewById(R.id.routeIntroduction);

	
	}
	
	/**
	 * Stores the inputs and redraws. Fields persist between calls, so a reused view keeps any
	 * label this call does not set. groupPosition is the zero-based day index: 0 hides the whole
	 * header block, and the label shows the index plus one, so 2 gives "Day3".
	 */
	public void setSurveyDetailsData(Route route,int groupPosition,long depDate,List<City> cityNames) {
		mInflater = LayoutInflater.from(mContext);
		this.mRoute = route;
		this.mCityList = cityNames;
		this.mGroupIndex = groupPosition;
		this.mDepDate = depDate;

		setSurveyDetailsData();
	}

	// 设置显示
	private void setSurveyDetailsData() {
		if (mGroupIndex == 0) {
			imageTextSurvey.setVisibility(View.GONE);
		} else {
			imageTextSurvey.setVisibility(View.VISIBLE);
		}

		setCityShow();

		setPlaySurvey(mRoute);

	}

	private void setCityShow() {
		City depCity = null, arrCity = null;
		String strDepCity = "", strArrCity = "";
		// Only indexes 0 and 1 are read: index 0 is the departure city and index 1 the arrival
		// city. Further entries are ignored, and a null or empty list leaves both names empty.
		if (mCityList != null && mCityList.size() > 0) {
			for (int i = 0; i < mCityList.size(); i++) {
				switch (i) {
				case 0:
					depCity = mCityList.get(i);
					strDepCity = depCity.getCityName();
					break;
				case 1:
					arrCity = mCityList.get(i);
					strArrCity = arrCity.getCityName();
					break;
				default:
					break;
				}
			}
		}

		// set big city
		if (TextUtils.isEmpty(strDepCity) && TextUtils.isEmpty(strArrCity)) {
			departureCity.setVisibility(View.GONE);
			cityCenterIcon.setVisibility(View.GONE);
			arrivalCity.setVisibility(View.GONE);
		} else {
			// With both names, departure, arrow icon and arrival all show. With only one name,
			// that name goes into the departure label and the icon and arrival label are hidden.
			if(!TextUtils.isEmpty(strDepCity) && !TextUtils.isEmpty(strArrCity)){
				departureCity.setVisibility(View.VISIBLE);
				cityCenterIcon.setVisibility(View.VISIBLE);
				arrivalCity.setVisibility(View.VISIBLE);
				// text
				departureCity.setText(strDepCity);
				arrivalCity.setText(strArrCity);
			}else{
				if(!TextUtils.isEmpty(strArrCity)){
					departureCity.setVisibility(View.VISIBLE);
					cityCenterIcon.setVisibility(View.GONE);
					arrivalCity.setVisibility(View.GONE);
					departureCity.setText(strArrCity);
				}else if(!TextUtils.isEmpty(strDepCity)){
					departureCity.setVisibility(View.VISIBLE);
					cityCenterIcon.setVisibility(View.GONE);
					arrivalCity.setVisibility(View.GONE);
					departureCity.setText(strDepCity);
				}else{
					departureCity.setVisibility(View.GONE);
					cityCenterIcon.setVisibility(View.GONE);
					arrivalCity.setVisibility(View.GONE);
				}
			}
			
		}

		// rightTextView city
		if (TextUtils.isEmpty(strArrCity) && TextUtils.isEmpty(strDepCity)) {

		} else {
			// When neither name exists, the right-hand label keeps whatever text it had before.
			// Otherwise it prefers the departure name and falls back to the arrival name.
			if (!TextUtils.isEmpty(strDepCity)) {
				mRightTextCity.setText(strDepCity);
			} else {
				mRightTextCity.setText(strArrCity);
			}
		}

		// The departure time is converted to local time in the departure city's time zone, or the
		// arrival city's when index 0 is absent. A time of zero or less, or no city at all, clears
		// the date label.
		if ((depCity != null || arrCity!=null) && mDepDate > 0) {
			long handleTime=0;
			String time="";
			if(depCity!=null){
				handleTime = TimeUtil.getLocalTime(mDepDate, depCity.getTimeZone());
				time=TimesUtils.getTimeFormat(handleTime);
				imageTextSurveyDepDate.setText(time);
			}else if(arrCity!=null){
				handleTime = TimeUtil.getLocalTime(mDepDate, arrCity.getTimeZone());
				time=TimesUtils.getTimeFormat(handleTime);
				imageTextSurveyDepDate.setText(time);
			}else{
				imageTextSurveyDepDate.setText("");
			}
		} else {
			imageTextSurveyDepDate.setText("");
		}
	}

	/**
	 * Scans the scheduled spots until the first one whose category type is entertainment,
	 * restaurant, scene or shopping. Null entries, entries without a spot and spots without a
	 * category are skipped, so a route holding only such entries shows no texts.
	 */
	private void setPlaySurvey(Route route) {

		// The day label is set and the route texts are hidden first, so the early returns leave
		// no content from a previously shown day.
		imageTextSurveyDayIndicator.setText("Day" + (mGroupIndex + 1));
		routeName.setVisibility(View.GONE);
		routeIntroduction.setVisibility(View.GONE);
		if (route == null) {
			return;
		}
		List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
		if (scheduledSpots == null) {
			return;
		}
		boolean isHasDayTour = false;
		for (ScheduledSpot ss : scheduledSpots) {
			if (ss == null) {
				continue;
			}
			Spot spot = ss.getSpot();
			if (spot == null) {
				continue;
			}
			Category category = spot.getCategory();
			if (category == null) {
				continue;
			}
			int type = category.getType();
			// category types that count as a day tour
			if (type == Category.TYPE_ENTERTAINMENT || type == Category.TYPE_RESTAURANT || type == Category.TYPE_SCENE
					|| type == Category.TYPE_SHOPPING) {
				isHasDayTour = true;
				break;
			}
		}

		if (isHasDayTour) {
			String word = route.getWord();
			String overView = route.getOverView();
			// Each text is shown only when it is non-empty, so a matching route with an empty word
			// still shows its overview.
			if (!TextUtils.isEmpty(word)) {
				routeName.setText(word);
				routeName.setVisibility(View.VISIBLE);
			} else {
				routeName.setVisibility(View.GONE);
			}
			// 设置攻略简介
			if (!TextUtils.isEmpty(overView)) {
				routeIntroduction.setText(overView);
				routeIntroduction.setVisibility(View.VISIBLE);
			} else {
				routeIntroduction.setVisibility(View.GONE);
			}

		} else {
			routeName.setVisibility(View.GONE);
			routeIntroduction.setVisibility(View.GONE);
		}
		imageTextSurveyDayIndicator.setText("Day" + (mGroupIndex + 1));
	}

}
