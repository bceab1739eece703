/*
 * Renders one leg of a flight trip: flight number, departure and arrival airports and times,
 * distance, aircraft type and flight duration, plus a header chosen by the leg's FlightType role.
 * setFlight stores the trip, picks the leg at the given position and fills the departure and
 * arrival views through setDepAirInfo and setArrAirInfo. It calls setImageType for the
 * role-specific icon, title, layover time and, for the last leg, the price and booking title. That
 * booking title is built from TrafficAirInfoActivity.mArrTime, moved forward a day when
 * flightTimeToDay reports an overnight trip. Booking and more-flights clicks go to one static
 * listener shared by every instance.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.TrafficAirInfoActivity;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.TimeZoneUtil;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.traffic.flight.Flight;
import com.up.freetrip.domain.traffic.flight.FlightTrip;

import java.util.List;

/**
 * 航班信息控件
 *
 */
@Deprecated
public class AirInfoView extends RelativeLayout implements View.OnClickListener {
	private TextView mTextAirCode;// 航班号
	private ImageView mImageType;// 航班是否停靠的类型
	private TextView mTextTitle;// 标题
	/**
	 * Hidden for the start (multi-leg), stop and none roles; no code in this class sets it back to
	 * VISIBLE.
	 */
	private View mLayoutEnd;// EndView的布局

	/**
	 * For the last leg, shows either the price with its fraction cut off or a no-ticket message.
	 */
	private TextView mTextFree;// 价格
	private View mButtonBooking;// 预定按钮

	private TextView mTextStartCode;// 起飞机场三字码
	private TextView mTextStartTime;// 起飞时间
	private TextView mTextStartAirport;// 起飞机场

	private TextView mTextEndCode;// 降落机场三字码
	private TextView mTextEndTime;// 降落时间
	private TextView mTextEndAirport;// 降落机场

	private TextView mTextDuration;
	private TextView mTextDistance;
	/**
	 * Filled with the cabin but always set GONE by setFlight.
	 */
	private TextView mTextLevel;
	private TextView mTextAirType;

	private TextView mTextTitleBooking;
	private TextView mTextCNY;
	private View mButtonMoreFlights;
	// 订票
	private static OnBookingAndMoreFlightListener mListener;

	public AirInfoView(Context context) {
		this(context, null);
	}

	public AirInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so the layout is always inflated and bound before
	 * setFlight can run.
	 */
	public AirInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_air_info, this);
		initViews(view);
	}

	/**
	 * 控件绑定
	 */
	private void initViews(View view) {
		mTextAirCode = (TextView) view.findViewById(R.id.airInifoTextAirCode);
		mImageType = (ImageView) view.findViewById(R.id.airInfoImageType);
		mTextTitle = (TextView) view.findViewById(R.id.airInfoTextTitle);
		mLayoutEnd = (View) view.findViewById(R.id.airLayoutTypeEnd);
		mTextFree = (TextView) view.findViewById(R.id.airInfoTextFree);
		mButtonBooking = (View) view.findViewById(R.id.airInfoTextBooking);
		// Both buttons share this view's onClick, which tells them apart by view id.
		mButtonBooking.setOnClickListener(this);

		mTextStartCode = (TextView) view
				.findViewById(R.id.imageTextAirCodeStart);
		mTextStartTime = (TextView) view
				.findViewById(R.id.imageTextAirTimeStart);
		mTextStartAirport = (TextView) view
				.findViewById(R.id.imageTextAirAirportStart);

		mTextEndCode = (TextView) view.findViewById(R.id.imageTextAirCodeEnd);
		mTextEndTime = (TextView) view.findViewById(R.id.imageTextAirTimeEnd);
		mTextEndAirport = (TextView) view
				.findViewById(R.id.imageTextAirAirportEnd);

		mTextDuration = (TextView) view.findViewById(R.id.airInfoTextDuration);
		mTextDistance = (TextView) view.findViewById(R.id.airInfoTextDistance);
		mTextLevel = (TextView) view.findViewById(R.id.airInfoTextLevel);
		mTextAirType = (TextView) view.findViewById(R.id.airInfoTextAirType);

		mTextTitleBooking = (TextView) view
				.findViewById(R.id.airInfoTextTitleBooking);
		layoutPriceView = (View)view.findViewById(R.id.ariInfoTypeEndLayoutPrice);
		mTextCNY = (TextView) view.findViewById(R.id.ariInfoTextCNY);
		mButtonMoreFlights = (View) view
				.findViewById(R.id.airInfoTextMoreFlights);
		mButtonMoreFlights.setOnClickListener(this);
		priceRightArrow= (View)view.findViewById(R.id.airInfoArrowRight) ;
		mPriceLow=view.findViewById(R.id.airInfoPriceLow);
	}

	/**
	 * Written by setFlight and read by flightTimeToDay, so flightTimeToDay is only valid after a
	 * setFlight call.
	 */
	private FlightTrip mTrip;

	/**
	 * 给控件赋值
	 */
	public void setFlight(FlightTrip flightTrip, int position, FlightType flightType, float totalPrice, int index, int inType) {
		// Stored before setImageType runs, because the end role calls flightTimeToDay, which reads
		// mTrip.
		this.mTrip = flightTrip;
		List<Flight> flights = flightTrip.getFlights();
		// A null flight list leaves every view unchanged; a null leg is only logged.
		if (flights != null) {
			Flight flight = flights.get(position);
			if (null == flight) {
				LogUtils.Debug("flight is null");
				return;
			}
			setImageType(flightTrip, flight, flightType, totalPrice, index);
			// A null airline contributes an empty prefix, so airline "CA" with number "1234" shows
			// "CA1234", and a null airline shows "1234".
			String airLines = "";
			if (flight.getAirlines() != null)
				airLines = flight.getAirlines();
			mTextAirCode.setText(airLines + flight.getFno());
			setDepAirInfo(flight);
			setArrAirInfo(flight);

			// The stored distance is divided by 1000 for display, e.g. 1234 shows as 1.234公里; zero
			// or negative values hide the view.
			double distance = flight.getFlightDist() / 1000.0d;
			if (distance > 0) {
				mTextDistance.setVisibility(View.VISIBLE);
				mTextDistance.setText(distance + "公里");
			} else {
				mTextDistance.setVisibility(View.GONE);
			}
			// 属性级别 TODO
			mTextLevel.setVisibility(View.GONE);
			mTextLevel.setText(flight.getCabin());
			mTextAirType.setText(flight.getAirplaneType());
			//计算 飞行时间
			long depTime = flight.getDepTime();
			long arrTime = flight.getArrTime();
			// Both timezone values are scaled by 1000 before getDeltaTime compares the two times,
			// so legs crossing time zones get a corrected duration.
			long deltaTime = TimeZoneUtil.getDeltaTime(depTime,
					flight.getDepTimezone() * 1000L, arrTime,
					flight.getArrTimezone() * 1000L);
			mTextDuration.setText(TimesUtils.getStringOfTime(deltaTime));

			// Only acts while the button is VISIBLE: inType 1 hides it, and once GONE no later
			// call shows it again.
			if (mButtonMoreFlights.getVisibility() == View.VISIBLE) {
				if (inType != 1) {
					mButtonMoreFlights.setVisibility(View.VISIBLE);
				} else {
					mButtonMoreFlights.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 设置 到达机场 信息
	 */
	private void setArrAirInfo(Flight flight) {
		mTextEndAirport.setText(flight.getArrAirport());
		mTextEndCode.setText(flight.getArrCode());
		String time = TimesUtils.getStringTime(flight.getArrTime());
		mTextEndTime.setText(time);

	}

	/**
	 * 设置 起飞机场信息
	 */
	private void setDepAirInfo(Flight flight) {
		mTextStartCode.setText(flight.getDepCode() + "");
		mTextStartAirport.setText(flight.getDepAirport());
		mTextStartTime.setText(TimesUtils.getStringTime(flight.getDepTime()));
	}

	/**
	 * 设置并且显示类型
	 */
	private void setImageType(FlightTrip flightTrip, Flight flight,
			FlightType flightType, float price, int index) {
		// The layover shown for the stop and end roles always uses legs 0 and 1, whatever position
		// the current leg has.
		List<Flight> flights = flightTrip.getFlights();
		if (flightType == FlightType.TYPE_START) {
			mImageType.setImageResource(R.drawable.ic_star);
			// A single-leg trip keeps the end layout, because the same view is later filled again
			// as the end role.
			if (flightTrip.getFlights().size() != 1) {
				mLayoutEnd.setVisibility(View.GONE);
			}
			City depCity = flightTrip.getDepCity();
			String cityName = "";
			if (depCity != null)
				cityName = " ,从" + depCity.getCityName() + " 出发";
			mTextTitle.setText(TimesUtils
					.getTimeFormat(TrafficAirInfoActivity.mArrTime)
					+ cityName);

		} else if (flightType == FlightType.TYPE_STOP) {
			mImageType.setImageResource(R.drawable.ic_stoptime);
			mLayoutEnd.setVisibility(View.GONE);
			if (flights.size() > 1) {

				List<Flight> flightStopTime = flightTrip.getFlights();
				long stopTime = flightStopTime.get(1).getDepTime()
						- flightStopTime.get(0).getArrTime();
				// A negative gap is taken as crossing midnight, e.g. arriving 23:00 and departing
				// 01:00 gives −22h, plus one day gives 2h.
				if (stopTime < 0)
					stopTime += TimesUtils.TIME_1_DAY;
				if (flight.getDepAirport() != null)
					mTextTitle.setText("在  " + flight.getDepAirport() + " 停留"
							+ TimesUtils.getStringOfTime(stopTime));
			}
		} else if (flightType == FlightType.TYPE_END) {
			mImageType.setImageResource(R.drawable.ic_stoptime);
			if (price>0) {
				mTextCNY.setVisibility(View.VISIBLE);
				priceRightArrow.setVisibility(View.VISIBLE);
				mPriceLow.setVisibility(View.VISIBLE);
				// Cuts the float's text at the decimal point, e.g. 1280.5 becomes "1280"; no
				// rounding happens.
				String strPrice=String.valueOf(price);
				if (strPrice.contains(".")) {
					strPrice=strPrice.substring(0,strPrice.indexOf("."));
				}
				mTextFree.setText(strPrice);
			}else {
				priceRightArrow.setVisibility(View.INVISIBLE);
				mTextCNY.setVisibility(View.INVISIBLE);
				mPriceLow.setVisibility(View.INVISIBLE);
				mTextFree.setText(" 无票请选择其他航班");
			}
			
			// 到达时间，跨天时加一天
			long arrTime = TrafficAirInfoActivity.mArrTime;
			// Adds one day when the trip lands on a later day than it departs, e.g. departing
			// 22:00 and arriving 06:00.
			if (flightTimeToDay()) {
				arrTime = TrafficAirInfoActivity.mArrTime + TimesUtils.TIME_1_DAY;
			}
			String cityName = "";
			City arrCity = flightTrip.getArrCity();
			if (arrCity != null)
				cityName = arrCity.getCityName();
			mTextTitleBooking.setText(TimesUtils.getTimeFormat(arrTime)
					+ ", 到达 " + cityName);
			if (flights.size() > 1) {
				List<Flight> flightStopTime = flightTrip.getFlights();
				long stopTime = flightStopTime.get(1).getDepTime()
						- flightStopTime.get(0).getArrTime();
				if (stopTime < 0)
					stopTime += TimesUtils.TIME_1_DAY;
				if (flight.getDepAirport() != null)
					mTextTitle.setText("在  " + flight.getDepAirport() + " 停留"
							+ TimesUtils.getStringOfTime(stopTime));
			} else {
				// Single-leg trip: replaces the stop icon set above with the start icon.
				mImageType.setImageResource(R.drawable.ic_star);
			}
		} else if (flightType == FlightType.TYPE_NONE) {
			// The none role only hides the icon and end layout, leaving the title untouched.
			mImageType.setVisibility(View.GONE);
			mLayoutEnd.setVisibility(View.GONE);
		}
	}

	/**
	 * Static, so one listener serves all instances; each call replaces the previous one for every
	 * view.
	 */
	public static void setOnBookingListener(
			OnBookingAndMoreFlightListener listener) {
		mListener = listener;
	}

	/**
	 * Role of a leg within its trip, chosen by MultipartAirView from the leg's index.
	 */
	public enum FlightType {
		TYPE_START, // 第一个航班
		TYPE_STOP, // 中转
		TYPE_END, // 最后一个航班
		TYPE_NONE;

	}

	public interface OnBookingAndMoreFlightListener {
		public void onBooking();
		public void moreFlights();
	}

	@Override
	public void onClick(View v) {
		// A click is ignored when no listener has been registered.
		if (v.getId() == R.id.airInfoTextBooking) {
			if (mListener != null)
				mListener.onBooking();
		} else if (v.getId() == R.id.airInfoTextMoreFlights) {
			if (mListener != null)
				mListener.moreFlights();
		}
	}

	View layoutPriceView;
	View priceRightArrow,mPriceLow;

	/**
	 * true：跨天
	 * 
	 * false：当天
	 */
	private boolean flightTimeToDay() {
		// Compares departure and arrival times: one leg is overnight if it departs later than it
		// arrives, two legs if the first departure is later than the second arrival; three or more
		// legs always return false.
		List<Flight> list = mTrip.getFlights();
		int tripStopTime = mTrip.getFlights().size();
		Flight flgihtOne = list.get(0);
		switch (tripStopTime) {
		case 1:// 直飞
		{
			if (flgihtOne.getDepTime() > flgihtOne.getArrTime()) {
				return true;
			}
			break;
		}
		case 2:// 一次中转
		{
			Flight flgihtTow = list.get(1);
			if (flgihtOne.getDepTime() > flgihtTow.getArrTime()) {
				return true;
			}
			break;
		}
		default:// 多于两次不处理
			break;
		}
		return false;

	}
}
