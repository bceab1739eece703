/*
 * Fills one expandable row of a trip's traffic details: stations, times, duration, transport icon
 * and code, timetable rows, distance, prices, remarks, station shortcuts and a website link. The
 * constructor looks up every child view once. setSpotsTrafficTrips must then store the spot map,
 * trip list and row positions before setTrafficDetails runs, because the station helpers read
 * those fields. setTrafficDetails takes its data from the node when one is given and from the
 * whole trip otherwise, and shows or hides each view by whether its value is present. The expand
 * toggle and the website link go through the shared onClick, which starts other activities with
 * mContext.
 */
package com.elverex.freetrip.activity.traffic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Rate;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for its own toggle controls and the website row, so one instance
 * serves one inflated detail view.
 */
public class OtherTrafficDetailsViewUtils implements View.OnClickListener{
	private TextView trafficStartPoint;
	private TextView trafficStartTime;
	private ImageView trafficTypeImage ,btn_image_more;
	private TextView trafficDetailsTypeText;
	private TextView trafficDetailsTime;
	private TextView trafficDetailsEndPoint;
	private TextView trafficDetailsEndTime;
	private TextView trafficPrice;
	private View trafficPriceLinear;
	private TextView trafficDetailsFirstBus;
	private LinearLayout trafficDetailsFirstBusLinear;
	private TextView trafficDetailsLastBus;
	private LinearLayout trafficDetailsLastBusLinear;
	private TextView trafficDetailsDepInterval;
	private LinearLayout trafficDetailsDepIntervalLinear;
	private TextView trafficDetailsAboutDistance;
	private LinearLayout trafficDetailsAboutDistanceLinear;
	private TextView trafficDetailsPrice;
	private LinearLayout trafficDetailsPriceLinear;
	private TextView trafficDetailsRemark;
	private LinearLayout trafficDetailsRemarkLinear;
	/**
	 * Website of the last non-null trip passed to setTrafficDetails. onClick reads it when the
	 * website row is tapped.
	 */
	private String provederWebsite;
	private LinearLayout trafficDetailsOfficialWeb;
	private LinearLayout detailsList;

	private Context mContext;
	
	private View startStationLinear;
	private View startStationGoneView;
	private View startTopLine;
	
	private ImageView startStationIcon;
	private View startBottomLine;
	private TextView startStationName;
	
	private View endStationLinear;
	private View endStationGoneView;
	private View endTopLine;
	
	private ImageView endStationIcon;
	private View endBottomLine;
	private TextView endStationName;
	/**
	 * Expanded flag as last set by setDetailsListState. onClick reads it to choose which way to
	 * toggle.
	 */
	private boolean state;
	private OnChangeStateListener listener;
	/**
	 * Row position handed back to the listener with each toggle.
	 */
	private int morePosition;
	
	private HashMap<Long, Spot> mSpotList;
	private List<TrafficTrip> mTrafficTrips;
	private int mGroupPosition;
	private int mChildPosition;
	/**
	 * Node count of the current trip, or 1 when it has no node list. It is compared with
	 * mChildPosition to detect the trip's last node.
	 */
	private int mChildTrafficCount;

	public OtherTrafficDetailsViewUtils(Context context, View otherTransitDetailsView){
		mContext = context;
		initViews(otherTransitDetailsView);
	}
	
	
	/**
	 * The start and end stations reuse the same item layout, so their children are found inside
	 * each include's root rather than the outer view. Otherwise the shared ids would both resolve
	 * to the first match.
	 */
	public void initViews(View otherTransitDetailsView){
		trafficStartPoint = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsStartPoint);
		trafficStartTime = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsStartTime);
		trafficTypeImage = (ImageView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsTypeImage);
		trafficDetailsTime = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsTime);
		trafficDetailsTypeText = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsTypeText);
		trafficDetailsEndPoint = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsEndPoint);
		trafficDetailsEndTime = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsEndTime);
		trafficPrice = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficPrice);
		trafficPriceLinear = otherTransitDetailsView.findViewById(R.id.ontherTrafficPriceLinear);
		trafficDetailsFirstBus = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsFirstBus);
		trafficDetailsFirstBusLinear = (LinearLayout) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsFirstBusLinear);
		trafficDetailsLastBus = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsLastBus);
		trafficDetailsLastBusLinear = (LinearLayout) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsLastBusLinear);
		trafficDetailsDepInterval = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsDepInterval);
		trafficDetailsDepIntervalLinear = (LinearLayout) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsDepIntervalLinear);
		trafficDetailsAboutDistance = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsAboutDistance);
		trafficDetailsAboutDistanceLinear = (LinearLayout) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsAboutDistanceLinear);
		trafficDetailsPrice = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsPrice);
		trafficDetailsPriceLinear = (LinearLayout) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsPriceLinear);
		trafficDetailsRemark = (TextView) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsRemark);
		trafficDetailsRemarkLinear = (LinearLayout) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsRemarkLinear);
		trafficDetailsOfficialWeb = (LinearLayout) otherTransitDetailsView.findViewById(R.id.ontherTrafficDetailsOfficialWeb);
		detailsList = (LinearLayout) otherTransitDetailsView.findViewById(R.id.detailsList);
		btn_image_more = (ImageView) otherTransitDetailsView.findViewById(R.id.btn_image_more);
		// All three controls route to the same toggle branch in onClick, so tapping the arrow, its
		// container or the header has one effect.
		btn_image_more.setOnClickListener(this);
		otherTransitDetailsView.findViewById(R.id.btnImageMoreLinear).setOnClickListener(this);
		otherTransitDetailsView.findViewById(R.id.trafficDetailsClickMore).setOnClickListener(this);
		
		View startView = otherTransitDetailsView.findViewById(R.id.ontherTrafficStationLinearStart);
		
		startStationLinear = startView.findViewById(R.id.itemStationIconLinear);
		startStationGoneView = startView.findViewById(R.id.itemStationGoneView);
		startTopLine = startView.findViewById(R.id.itemStationTopLine);
		
		startStationIcon = (ImageView) startView.findViewById(R.id.itemStationIcon);
		startBottomLine = startView.findViewById(R.id.itemStationBottomLine);
		startStationName = (TextView) startView.findViewById(R.id.itemStationName);
		
		View endView = otherTransitDetailsView.findViewById(R.id.ontherTrafficStationLinearEnd);
		
		endStationLinear = endView.findViewById(R.id.itemStationIconLinear);
		endStationGoneView = endView.findViewById(R.id.itemStationGoneView);
		endTopLine = endView.findViewById(R.id.itemStationTopLine);
		
		endStationIcon = (ImageView) endView.findViewById(R.id.itemStationIcon);
		endBottomLine = endView.findViewById(R.id.itemStationBottomLine);
		endStationName = (TextView) endView.findViewById(R.id.itemStationName);
	}
	
	/**
	 * Must be called before setTrafficDetails, because the station helpers read these fields. A
	 * null spot map hides both station shortcuts.
	 */
	public void setSpotsTrafficTrips(HashMap<Long, Spot> spotList, List<TrafficTrip> trafficTrips,
			int groupPosition, int childPosition){
		mSpotList = spotList;
		mGroupPosition = groupPosition;
		mTrafficTrips = trafficTrips;
		mChildPosition = childPosition;
	}
	/**
	 * Node values win over trip values: with a node, every field comes from it; with only the
	 * trip, every field comes from the trip. With neither, the zero and empty defaults leave most
	 * views hidden.
	 */
	public void setTrafficDetails(TrafficTripNode trafficDetails, TrafficTripNode nextTrafficDetails,
			TrafficTrip  trafficTrip) {
		// Computed first because setEndStationIconName compares mChildTrafficCount with
		// mChildPosition.
		List<TrafficTripNode> trafficTripNodes = trafficTrip != null ? trafficTrip.getNodes() : null;
		if(trafficTripNodes != null){
			mChildTrafficCount = trafficTripNodes.size();
		} else {
			mChildTrafficCount = 1;
		}
		int transType = 0;
		String depStation = "", arrStation = "", code = "", tips = "";
		long time = 0, depTime = 0, arrTime = 0, openTime = 0, closeTime = 0, stopTime = 0,
				depStationId = 0, arrStationId = 0;
		float distance = 0;
		if(trafficTrip != null){
			transType = trafficTrip.getTransportation();
			provederWebsite = trafficTrip.getProvederWebsite();
		}
		if(trafficDetails != null){
			depStation = trafficDetails.getDepStation();
			// Time zone offsets are multiplied by 1000L so the product is a long before
			// TimeUtil.getDeltaTime receives it. The result drives the duration text, which is
			// shown only when positive.
			time = TimeUtil.getDeltaTime(trafficDetails.getDepTime(), trafficDetails.getDepTimezone()* 1000L,
					trafficDetails.getArrTime(), trafficDetails.getArrTimezone()* 1000L);
			arrStation = trafficDetails.getArrStation();
			depTime = trafficDetails.getDepTime();
			arrTime = trafficDetails.getArrTime();
			code = trafficDetails.getCode();
			openTime = trafficDetails.getOpenTime();
			closeTime = trafficDetails.getCloseTime();
			stopTime = trafficDetails.getStopTime();
			distance = trafficDetails.getTripDist();
			tips = trafficDetails.getTips();
			depStationId = trafficDetails.getDepStationId();
			arrStationId = trafficDetails.getArrStationId();
		} else if(trafficTrip != null){
			depStation = trafficTrip.getDepStation();
			time = TimeUtil.getDeltaTime(trafficTrip.getDepTime(), trafficTrip.getDepTimezone()* 1000L,
					trafficTrip.getArrTime(), trafficTrip.getArrTimezone()* 1000L);
			arrStation = trafficTrip.getArrStation();
			depTime = trafficTrip.getDepTime();
			arrTime = trafficTrip.getArrTime();
			code = trafficTrip.getCode();
			openTime = trafficTrip.getOpenTime();
			closeTime = trafficTrip.getCloseTime();
			stopTime = trafficTrip.getStopTime();
			distance = trafficTrip.getTripDist();
			tips = trafficTrip.getTips();
			depStationId = trafficTrip.getDepStationId();
			arrStationId = trafficTrip.getArrStationId();
		}
		
		// The station helpers run before the text views are filled. They depend only on the ids
		// and on the fields set by setSpotsTrafficTrips.
		setStartStationIconName(depStationId);
		setEndStationIconName(arrStationId, trafficDetails, nextTrafficDetails);
		
		// Main-row fields turn INVISIBLE when empty, so the row keeps its space. The detail rows
		// below use GONE, so they collapse.
		if(!TextUtils.isEmpty(depStation)){
			trafficStartPoint.setVisibility(View.VISIBLE);
			trafficStartPoint.setText(depStation);
		} else {
			trafficStartPoint.setVisibility(View.INVISIBLE);
		}
		if(depTime > 0){
			trafficStartTime.setVisibility(View.VISIBLE);
			trafficStartTime.setText(TimesUtils.getStringTime(depTime));
		} else {
			trafficStartTime.setVisibility(View.INVISIBLE);
		}
		if(time > 0){
			trafficDetailsTime.setVisibility(View.VISIBLE);
			trafficDetailsTime.setText(TimesUtils.getStringOfTime(time));
		} else {
			trafficDetailsTime.setVisibility(View.INVISIBLE);
		}
		if(!TextUtils.isEmpty(arrStation)){
			trafficDetailsEndPoint.setVisibility(View.VISIBLE);
			trafficDetailsEndPoint.setText(arrStation);
		} else {
			trafficDetailsEndPoint.setVisibility(View.INVISIBLE);
		}
		if(arrTime > 0){
			trafficDetailsEndTime.setVisibility(View.VISIBLE);
			trafficDetailsEndTime.setText(TimesUtils.getStringTime(arrTime));
		} else {
			trafficDetailsEndTime.setVisibility(View.INVISIBLE);
		}
		setTrafficType(transType, code);
		if(openTime > 0){
			trafficDetailsFirstBusLinear.setVisibility(View.VISIBLE);
			// The first-run and last-run lines join the StringUtils text for the millis value with
			// the TimesUtils clock string.
			trafficDetailsFirstBus.setText(StringUtils.getTimeByMillis(openTime) + TimesUtils.getStringTime(openTime));
		} else {
			trafficDetailsFirstBusLinear.setVisibility(View.GONE);
		}
		if(closeTime > 0){
			trafficDetailsLastBusLinear.setVisibility(View.VISIBLE);
			trafficDetailsLastBus.setText(StringUtils.getTimeByMillis(closeTime) + TimesUtils.getStringTime(closeTime));
		} else {
			trafficDetailsLastBusLinear.setVisibility(View.GONE);
		}
		
		if(stopTime > 0){
			trafficDetailsDepIntervalLinear.setVisibility(View.VISIBLE);
			// The interval formatted by TimesUtils.getStringOfTime is wrapped in fixed text on
			// both sides.
			trafficDetailsDepInterval.setText("每" + TimesUtils.getStringOfTime(stopTime) + "一班");
		} else {
			trafficDetailsDepIntervalLinear.setVisibility(View.GONE);
		}
		

		if(distance > 0){
			trafficDetailsAboutDistanceLinear.setVisibility(View.VISIBLE);
			trafficDetailsAboutDistance.setText(StringUtils.getDistanceString(distance));
		} else {
			trafficDetailsAboutDistanceLinear.setVisibility(View.GONE);
		}
		
		// Prices are read only from nodes, so a trip shown without a node has its price line
		// hidden.
		if(trafficDetails != null){
			setTrifficPrice(trafficDetails);
		} else {
			trafficDetailsPriceLinear.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(tips)){
			trafficDetailsRemarkLinear.setVisibility(View.VISIBLE);
			trafficDetailsRemark.setText("" + tips);
		} else {
			trafficDetailsRemarkLinear.setVisibility(View.GONE);
		}
		// The click listener is attached only here, so the website row reacts to taps only after a
		// trip with a website has been shown.
		if(!TextUtils.isEmpty(provederWebsite)){
			trafficDetailsOfficialWeb.setVisibility(View.VISIBLE);
			trafficDetailsOfficialWeb.setOnClickListener(this);
		} else {
			trafficDetailsOfficialWeb.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the departure spot when mSpotList holds depStationId, otherwise swaps in the
	 * placeholder view. The top connector is hidden only for the first node of the first trip, so
	 * the line starts at the first station. Tapping the station opens POIDetailActivity with the
	 * spot under "poiObj".
	 */
	private void setStartStationIconName(long depStationId){
		if(mSpotList == null){
			startStationLinear.setVisibility(View.GONE);
			startStationGoneView.setVisibility(View.VISIBLE);
		} else {
			final Spot spot = mSpotList.get(depStationId);
			if(spot == null){
				startStationLinear.setVisibility(View.GONE);
				startStationGoneView.setVisibility(View.VISIBLE);
			} else {
				startStationLinear.setVisibility(View.VISIBLE);
				startStationGoneView.setVisibility(View.GONE);
				String depName = spot.getTitle();
				if(!TextUtils.isEmpty(depName)){
					startStationName.setVisibility(View.VISIBLE);
					startStationName.setText(depName);
				} else {
					startStationName.setVisibility(View.INVISIBLE);
				}
				if(mGroupPosition == 0 && mChildPosition == 0){
					startTopLine.setVisibility(View.INVISIBLE);
				} else {
					startTopLine.setVisibility(View.VISIBLE);
				}
				setStationIcon(startStationIcon, spot);
				startStationLinear.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (spot != null) {
							Intent intentPOIDetalis = new Intent();
							intentPOIDetalis.putExtra("poiObj", spot);
							intentPOIDetalis.setClass(mContext,
									POIDetailActivity.class);
							mContext.startActivity(intentPOIDetalis);
						}
					}
				});
			}
		}
		
	}
	
	/**
	 * Picks the icon from the spot's category type. Unmatched types fall back to the plane image.
	 */
	private void setStationIcon(ImageView iconImageView, Spot spot){
		Category cate = spot.getCategory();
		int typeCate = cate.getType();
		switch (typeCate) {
		case Category.TYPE_TRAIN_STATION:
			iconImageView.setImageResource(R.drawable.ic_image_text_train);
			break;
		case Category.TYPE_AIRPORT:
			iconImageView.setImageResource(R.drawable.ic_image_text_bigplane);
			break;
		case 2010:
			iconImageView.setImageResource(R.drawable.ic_image_text_ship);
			break;
		case Category.TYPE_BUS_STATION:
			iconImageView.setImageResource(R.drawable.ic_image_text_bus);
			break;
		default:
			iconImageView.setImageResource(R.drawable.ic_image_text_bigplane);
			break;
		}
	}
	
	/**
	 * Same lookup and click behaviour as the start station, plus rules for the bottom connector
	 * and for hiding a repeated station.
	 */
	private void setEndStationIconName(long arrStationId, TrafficTripNode trafficDetails,
			TrafficTripNode nextTrafficDetails){
		if(mSpotList == null){
			endStationLinear.setVisibility(View.GONE);
			endStationGoneView.setVisibility(View.VISIBLE);
		} else {
			final Spot spot = mSpotList.get(arrStationId);
			if(spot == null){
				endStationLinear.setVisibility(View.GONE);
				endStationGoneView.setVisibility(View.VISIBLE);
			} else {

				endStationLinear.setVisibility(View.VISIBLE);
				endStationGoneView.setVisibility(View.GONE);
				String arrName = spot.getTitle();
				if(!TextUtils.isEmpty(arrName)){
					endStationName.setVisibility(View.VISIBLE);
					endStationName.setText(arrName);
				} else {
					endStationName.setVisibility(View.INVISIBLE);
				}
				
				// Hide the end station when the following leg departs from the same station
				int tripSize = mTrafficTrips.size();
				endBottomLine.setVisibility(View.VISIBLE);
				// Example: with 3 trips and 4 nodes in the current one, group 2 child 3 is the
				// last node overall, so the bottom line is hidden. Group 0 child 3 is the last
				// node of a trip that has a successor, so the station is hidden when trip 1
				// departs from the same id. Any other node compares its own arrival id with the
				// next node's departure id.
				if(tripSize - 1 == mGroupPosition && mChildTrafficCount - 1 == mChildPosition){
					endBottomLine.setVisibility(View.INVISIBLE);
				} else if(mChildTrafficCount -1 == mChildPosition && mGroupPosition + 1 < tripSize){
					TrafficTrip nextTrafficTrip = mTrafficTrips.get(mGroupPosition + 1);
					long currentArrId = arrStationId;
					long nextDepId = nextTrafficTrip.getDepStationId();
					if(currentArrId == nextDepId){
						endStationLinear.setVisibility(View.GONE);
					}
				} else if(trafficDetails != null && nextTrafficDetails != null){
					long depId = nextTrafficDetails.getDepStationId();
					long arrId = trafficDetails.getArrStationId();
					if(arrId == depId){
						endStationLinear.setVisibility(View.GONE);
					}
				}

				// The icon and listener are set even when the station row was hidden above.
				setStationIcon(endStationIcon, spot);
				endStationLinear.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (spot != null) {
							Intent intentPOIDetalis = new Intent();
							intentPOIDetalis.putExtra("poiObj", spot);
							intentPOIDetalis.setClass(mContext,
									POIDetailActivity.class);
							mContext.startActivity(intentPOIDetalis);
						}
					}
				});
			}
		}
		
	}
	
	/**
	 * With a positive type, shows the travel code and the matching grey icon. Unknown positive
	 * types hide both views. A type of zero or below changes neither view.
	 */
	private void setTrafficType(int transType, String travelCode){
		if(transType > 0){
			trafficTypeImage.setVisibility(View.VISIBLE);
			
			if(!TextUtils.isEmpty(travelCode)){
				trafficDetailsTypeText.setVisibility(View.VISIBLE);
				trafficDetailsTypeText.setText(travelCode);
			} else {
				trafficDetailsTypeText.setVisibility(View.INVISIBLE);
			}

			switch (transType) {
			case 1010:
				trafficTypeImage.setImageResource(R.drawable.ic_image_text_plane_grey);
				break;
			case 1011:
				trafficTypeImage.setImageResource(R.drawable.ic_image_text_train_grey);
				break;
			case 1012:
				trafficTypeImage.setImageResource(R.drawable.ic_image_text_ship_grey);
				break;
			case 1013:
				trafficTypeImage.setImageResource(R.drawable.ic_image_text_car_grey);
				break;
			default:
				trafficTypeImage.setVisibility(View.INVISIBLE);
				trafficDetailsTypeText.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * The departure city wins and the arrival city is the fallback. 0 is returned when neither is
	 * set, and that value is passed on to RateUtils as is.
	 */
	private long getTrafficCityId(TrafficTripNode trafficDetails){
		long cityId = 0;
		City city = trafficDetails.getDepCity();
		if(city != null){
			cityId = city.getCityId();
		} else {
			city = trafficDetails.getArrCity();
			if(city != null){
				cityId = city.getCityId();
			}
		}
		return cityId;
	}
	
	/**
	 * Builds a label from the full price and the other price, each added only when positive and
	 * prefixed with the city's currency symbol. An empty label hides the line.
	 */
	private void setTrifficPrice(TrafficTripNode trafficDetails){
		float price = trafficDetails.getPrice();
		float lPrice = trafficDetails.getLovePrice();
		String priceStr = "";
		long cityId = getTrafficCityId(trafficDetails);
		String rateSymbol = RateUtils.getRateSymbolByCityId(cityId);
		if(price > 0 ){
			priceStr += "全价 " + rateSymbol + " " + price;
		}
		if(lPrice > 0 ){
			priceStr += " 其他价格 " + rateSymbol + " " + lPrice;
		}
		if(!TextUtils.isEmpty(priceStr)){
			trafficDetailsPriceLinear.setVisibility(View.VISIBLE);
			trafficDetailsPrice.setText(priceStr);
		} else {
			trafficDetailsPriceLinear.setVisibility(View.GONE);
		}
		
		// The converted figure needs both a positive price and a rate for the city. Example: price
		// 1200 and rate value 6.5 give 184.6…, Math.round makes 185, and StringUtils adds the
		// separators.
		Rate rate = RateUtils.getRate(cityId);
		if( price > 0 && rate != null){
			String truePrice = StringUtils.getStringCommaSeparator(Math.round(price / rate.getVal()));
			if(!TextUtils.isEmpty(truePrice)){
				trafficPriceLinear.setVisibility(View.VISIBLE);
				trafficPrice.setText(truePrice);
			} else {
				trafficPriceLinear.setVisibility(View.GONE);
			}
		} else {
			trafficPriceLinear.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets both the stored state and the views. Unlike onClick, it makes no listener call.
	 */
	public void setDetailsListState(boolean state, int position) {
		this.morePosition = position;
		this.state = state;
		if(state){
			btn_image_more.setBackgroundResource(R.drawable.btn_catalog_top);
			detailsList.setVisibility(View.VISIBLE);
		} else {
			btn_image_more.setBackgroundResource(R.drawable.btn_catalog_down);
			detailsList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.trafficDetailsClickMore:
		case R.id.btnImageMoreLinear:
		case R.id.btn_image_more:
			// onClick does not change state: it shows the flipped view and reports the new value.
			// state changes only when setDetailsListState is called again.
			if(!state){
				
				detailsList.setVisibility(View.VISIBLE);
				btn_image_more.setBackgroundResource(R.drawable.btn_catalog_top);
				if(listener != null){
					listener.onChangeState(true, morePosition);
				}
			}  
			else {
				detailsList.setVisibility(View.GONE);
				btn_image_more.setBackgroundResource(R.drawable.btn_catalog_down);
				if(listener != null){
					listener.onChangeState(false, morePosition);
				}
			}
			break;
		// Opens BookingTicketActivity with the stored website under "key_url" and a fixed message
		// under "bookingType".
		case R.id.ontherTrafficDetailsOfficialWeb:
			Intent intent = new Intent();
			intent.setClass(mContext, BookingTicketActivity.class);
			intent.putExtra("key_url", provederWebsite);
			intent.putExtra("bookingType", "正在跳转到  去哪儿");
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	public void setOnChangeStateListener(OnChangeStateListener listener){
		this.listener = listener;
	}
	
	/**
	 * Receives the new expanded flag and the position last given to setDetailsListState.
	 */
	public interface OnChangeStateListener{
		void onChangeState(boolean state, int morePosition);
	}

}
