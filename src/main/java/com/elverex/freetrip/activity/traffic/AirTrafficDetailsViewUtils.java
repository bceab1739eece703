/*
 * Builds the flight detail rows for one air trip inside a LinearLayout supplied by the caller,
 * then adds a trailing price and booking row. setFlightTripInfo drives the build and calls
 * setDetailsViews once per row. setDetailsViews takes its values either from the whole trip or
 * from one of its nodes, fills the departure, arrival, duration and day-crossing labels, and shows
 * the layover for every node after the first. setDetailsAirMoreView shows either the price or a
 * no-price label and registers this object as the click handler for the booking area. onClick then
 * passes the constructor's position to the listener set through setOnBookingAndMoreFlightListener.
 */
package com.elverex.freetrip.activity.traffic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.List;

public class AirTrafficDetailsViewUtils implements View.OnClickListener {
	private LayoutInflater mInflater;
	/**
	 * TYPE_START hides the stop section. TYPE_END shows a layover measured from the previous
	 * node's arrival, so a TYPE_END row needs both its node and the previous node to be non-null.
	 */
	public enum FlightType {
		TYPE_START, TYPE_END
	}
	/**
	 * Callback that receives mPosition when the booking area is clicked.
	 */
	public interface OnQunaFlightListener {
		void onQuna(int childPosition);
	}
	private LinearLayout mView;
	private int mPosition;
	private OnQunaFlightListener listener;
	private Line mLine;
	/**
	 * If mGroupIndex or mGroupSize is -1, or mLine is null, isShowMoreFlightButton skips every
	 * lookup and returns false.
	 */
	private int mGroupIndex, mGroupSize, mChildIndex;

	/**
	 * The given view is the container whose children are all replaced on each call to
	 * setFlightTripInfo. The position is kept only so it can be reported back on a booking click.
	 */
	public AirTrafficDetailsViewUtils(Context context, LinearLayout view,
			int pos, Line line, int groupIndex, int groupSize, int childIndex) {
		this.mPosition = pos;
		this.mInflater = LayoutInflater.from(context);
		this.mView = view;
		this.mLine = line;
		this.mGroupIndex = groupIndex;
		this.mGroupSize = groupSize;
		this.mChildIndex = childIndex;
	}

	/**
	 * 设置详情信息
	 * 
	 * @param trafficTrip
	 */
	public void setFlightTripInfo(final TrafficTrip trafficTrip) {
		// A null trip returns at once and leaves whatever rows the container already holds.
		if (trafficTrip != null) {
			List<TrafficTripNode> nodes = trafficTrip.getNodes();
			// Clearing first keeps repeated calls from stacking duplicate rows.
			mView.removeAllViews();
			if (nodes != null && nodes.size() > 0) {
				int size = nodes.size();
				for (int i = 0; i < size; i++) {
					View view = mInflater.inflate(
							R.layout.item_traffic_details_air_view, mView,
							false);
					// The first node has no layover. Each later node is paired with the one before
					// it. For nodes A, B and C, the rows are A with no stop, B with a stop after
					// A's arrival, and C with a stop after B's arrival.
					if (i == 0) {
						TrafficTripNode trafficTripNode = nodes.get(i);
						// The trip argument is null here, so setDetailsViews reads every field
						// from the node.
						setDetailsViews(view, trafficTripNode, null,
								FlightType.TYPE_START, null);
					} else {
						TrafficTripNode trafficTripNodeLast = nodes.get(i - 1);
						TrafficTripNode trafficTripNode = nodes.get(i);
						setDetailsViews(view, trafficTripNode,
								trafficTripNodeLast, FlightType.TYPE_END, null);
					}
					mView.addView(view);
				}
				View viewMore = mInflater.inflate(
						R.layout.item_traffic_details_air_more, mView, false);
				setDetailsAirMoreView(viewMore, trafficTrip);
				mView.addView(viewMore);
			} else {
				mView.removeAllViews();
				// With a null or empty node list, a single row is built from the trip itself.
				// Passing a null node forces setDetailsViews to read the trip's fields.
				View view = mInflater.inflate(
						R.layout.item_traffic_details_air_view, mView, false);
				mView.addView(view);
				setDetailsViews(view, null, null, FlightType.TYPE_START,
						trafficTrip);

				View viewMore = mInflater.inflate(
						R.layout.item_traffic_details_air_more, mView, false);
				setDetailsAirMoreView(viewMore, trafficTrip);
				mView.addView(viewMore);
			}
		}
	}

	/**
	 * 设置详情下的价格预定信息
	 * 
	 * @param viewMore
	 * @param trafficTrip
	 */
	private void setDetailsAirMoreView(final View viewMore,
			final TrafficTrip trafficTrip) {
		TextView airInfoTextPrice, ariInfoTextNoPrice;
		LinearLayout ariInfoTypeEndLayoutPrice;
		airInfoTextPrice = (TextView) viewMore
				.findViewById(R.id.airInfoTextPrice);
		ariInfoTextNoPrice = (TextView) viewMore
				.findViewById(R.id.ariInfoTextNoPrice);
		ariInfoTypeEndLayoutPrice = (LinearLayout) viewMore
				.findViewById(R.id.ariBookingLayoutPrice);
		// The price is cut to an int before formatting, so 1299.8 is shown as 1299 with comma
		// grouping.
		float price = trafficTrip.getPrice();
		// A zero or negative price hides the price layout and shows the no-price label instead.
		if (price > 0) {
			ariInfoTypeEndLayoutPrice.setVisibility(View.VISIBLE);
			ariInfoTextNoPrice.setVisibility(View.GONE);
			airInfoTextPrice.setText(StringUtils
					.getStringCommaSeparator((int) price));
		} else {
			ariInfoTypeEndLayoutPrice.setVisibility(View.GONE);
			ariInfoTextNoPrice.setVisibility(View.VISIBLE);
		}
		RelativeLayout airInfoTextBooking = (RelativeLayout) viewMore
				.findViewById(R.id.airInfoTextBooking);
		// Clicks on the booking area reach onClick, which matches on this same view id.
		airInfoTextBooking.setOnClickListener(this);
	}

	/**
	 * 是否显示详情底部的更多Button
	 * 
	 * @param trip
	 * @return
	 */
	private boolean isShowMoreFlightButton(TrafficTrip trip) {
		List<TrafficTrip> trafficTrips = null;
		if (mGroupIndex != -1 && mGroupSize != -1 && mLine != null) {
			// For the first child of the first group, the result comes from the line's trips that
			// LineUtils finds suitable for the given trip.
			if (mGroupIndex == 0 && mChildIndex == 0) {
				trafficTrips = LineUtils.getSutableTrip(trip,
						mLine.getTrafficTrips());
			} else if (mGroupIndex == (mGroupSize - 1)) {
				if (mChildIndex == 0 && mGroupSize > 2) {
					trafficTrips = LineUtils.getTrafficTripByGroup(mGroupIndex,
							mLine);
				} else if (mChildIndex > 0) {
					trafficTrips = LineUtils.getSutableTrip(trip,
							mLine.getTrafficTrips());
				} else {
					trafficTrips = LineUtils.getTrafficTripByGroup(mGroupIndex,
							mLine);
				}
			}
		}
		// True only when a lookup returned a list that is non-empty.
		return trafficTrips != null && trafficTrips.size() > 0;
	}

	/**
	 * 设置详情View
	 * 
	 * @param view
	 * @param trafficTripNode
	 * @param trafficTripNodeLast
	 * @param type
	 * @param trafficTrip
	 */
	private void setDetailsViews(View view, TrafficTripNode trafficTripNode,
			TrafficTripNode trafficTripNodeLast, FlightType type,
			TrafficTrip trafficTrip) {
		LinearLayout airDetailsStopLinear;
		TextView airDetailsStopTime, airDetailsCodeStart, airDetailsStartName, airDetailsStartTime;
		TextView airDetailsFlightElapsedtime, airDetailsFlightCode,airDetailsFlightType;
		TextView airDetailsCodeEnd, airDetailsEndName, airDetailsEndTime, acrossDayText;

		airDetailsStopLinear = (LinearLayout) view
				.findViewById(R.id.airDetailsStopLinear);
		airDetailsStopTime = (TextView) view
				.findViewById(R.id.airDetailsStopTime);

		airDetailsCodeStart = (TextView) view
				.findViewById(R.id.airDetailsCodeStart);
		airDetailsStartName = (TextView) view
				.findViewById(R.id.airDetailsStartName);
		airDetailsStartTime = (TextView) view
				.findViewById(R.id.airDetailsStartTime);

		airDetailsFlightElapsedtime = (TextView) view
				.findViewById(R.id.airDetailsFlightElapsedtime);
		airDetailsFlightCode = (TextView) view
				.findViewById(R.id.airDetailsFlightCode);
		airDetailsFlightType = (TextView) view
				.findViewById(R.id.airDetailsFlightType);

		airDetailsCodeEnd = (TextView) view
				.findViewById(R.id.airDetailsCodeEnd);
		airDetailsEndName = (TextView) view
				.findViewById(R.id.airDetailsEndName);
		airDetailsEndTime = (TextView) view
				.findViewById(R.id.airDetailsEndTime);

		acrossDayText = (TextView) view
				.findViewById(R.id.airDetailsFlightAcrossDay);

		String depCode, depPoint, arrCode, arrPoint, code, grade;
		long depTime, arrTime, depTimezone, arrTimezone, duration;
		// When trafficTrip is null, or its exist flag is 0 and a node is given, every field comes
		// from trafficTripNode instead.
		if (trafficTrip != null && (trafficTrip.getExist() != 0 || trafficTripNode == null)) {
			depCode = trafficTrip.getDepCode();
			depPoint = trafficTrip.getDepStation();
			depTime = trafficTrip.getDepTime();
			arrCode = trafficTrip.getArrCode();
			arrPoint = trafficTrip.getArrStation();
			arrTime = trafficTrip.getArrTime();
			code = trafficTrip.getCode();
			grade = trafficTrip.getGrade();
			depTimezone = trafficTrip.getDepTimezone();
			arrTimezone = trafficTrip.getArrTimezone();
			duration = trafficTrip.getDuration();
		} else {
			depCode = trafficTripNode.getDepCode();
			depPoint = trafficTripNode.getDepStation();
			depTime = trafficTripNode.getDepTime();
			arrCode = trafficTripNode.getArrCode();
			arrPoint = trafficTripNode.getArrStation();
			arrTime = trafficTripNode.getArrTime();
			code = trafficTripNode.getCode();
			grade = trafficTripNode.getGrade();
			depTimezone = trafficTripNode.getDepTimezone();
			arrTimezone = trafficTripNode.getArrTimezone();
			duration = trafficTripNode.getDuration();
		}

		// Missing values are set INVISIBLE rather than GONE. INVISIBLE keeps each label's space in
		// the row's layout.
		if (depCode != null && !TextUtils.isEmpty(depCode)) {
			airDetailsCodeStart.setVisibility(View.VISIBLE);
			airDetailsCodeStart.setText(depCode);
		} else {
			airDetailsCodeStart.setVisibility(View.INVISIBLE);
		}

		if (depPoint != null && !TextUtils.isEmpty(depPoint)) {
			airDetailsStartName.setVisibility(View.VISIBLE);
			airDetailsStartName.setText(depPoint);
		} else {
			airDetailsStartName.setVisibility(View.INVISIBLE);
		}

		// A time of zero or less counts as absent and hides its label.
		if (depTime > 0) {
			airDetailsStartTime.setVisibility(View.VISIBLE);
			airDetailsStartTime.setText(TimesUtils.getStringTime(depTime));
		} else {
			airDetailsStartTime.setVisibility(View.INVISIBLE);
		}
		if (arrCode != null && !TextUtils.isEmpty(arrCode)) {
			airDetailsCodeEnd.setVisibility(View.VISIBLE);
			airDetailsCodeEnd.setText(arrCode);
		} else {
			airDetailsCodeEnd.setVisibility(View.INVISIBLE);
		}

		if (arrPoint != null && !TextUtils.isEmpty(arrPoint)) {
			airDetailsEndName.setVisibility(View.VISIBLE);
			airDetailsEndName.setText(arrPoint);
		} else {
			airDetailsEndName.setVisibility(View.INVISIBLE);
		}
		if (arrTime > 0) {
			airDetailsEndTime.setVisibility(View.VISIBLE);
			airDetailsEndTime.setText(TimesUtils.getStringTime(arrTime));
		} else {
			airDetailsEndTime.setVisibility(View.INVISIBLE);
		}
		// Both timezone fields are multiplied by 1000L in long arithmetic before being passed with
		// the times. A delta of zero or less hides the elapsed-time label.
		long elapsedTime = TimeUtil.getDeltaTime(depTime, depTimezone * 1000L,
				arrTime, arrTimezone * 1000L);

		if (elapsedTime > 0) {
			airDetailsFlightElapsedtime.setVisibility(View.VISIBLE);
			airDetailsFlightElapsedtime.setText(TimesUtils
					.getStringOfTime(elapsedTime));
		} else {
			airDetailsFlightElapsedtime.setVisibility(View.INVISIBLE);
		}

		/** 跨天数 */
		int acrossDays = TimeUtil.getAcrossDaysInEndTimeZone(depTime,
				depTimezone * 1000L, arrTimezone * 1000L, duration);

		// The day marker appears only when the duration is positive and the count is above zero.
		// For example, a count of 1 shows "+1天". A count of zero or a negative count hides the
		// marker.
		if (acrossDays >= 0 && duration > 0) {
			if (acrossDays > 0) {
				acrossDayText.setText("+" + acrossDays + "天");
				acrossDayText.setVisibility(View.VISIBLE);
			} else {
				acrossDayText.setVisibility(View.GONE);
			}
		} else {
			acrossDayText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(code)) {
			airDetailsFlightCode.setVisibility(View.VISIBLE);
			airDetailsFlightCode.setText(code);
		} else {
			airDetailsFlightCode.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(grade)) {
			airDetailsFlightType.setVisibility(View.VISIBLE);
			airDetailsFlightType.setText(grade);
		} else {
			airDetailsFlightType.setVisibility(View.INVISIBLE);
		}

		if (type == FlightType.TYPE_START) {
			airDetailsStopLinear.setVisibility(View.GONE);
		} else {
			airDetailsStopLinear.setVisibility(View.VISIBLE);
			// Only TYPE_END reaches this branch, and setFlightTripInfo passes TYPE_END only for
			// index 1 and up. So both the previous node and the current node are non-null here.
			long arrTimeLast = trafficTripNodeLast.getArrTime();
			long depTimeStop = trafficTripNode.getDepTime();
			long stopTime = TimeUtil.getDeltaTime(arrTimeLast,
					trafficTripNodeLast.getArrTimezone() * 1000L, depTimeStop,
					trafficTripNode.getDepTimezone() * 1000L);

			// Reads as the previous arrival station followed by the layover length. The layover is
			// formatted without first checking that it is positive.
			airDetailsStopTime.setText("在" + trafficTripNodeLast.getArrStation()
					+ "停留" + TimesUtils.getStringOfTime(stopTime));
		}
	}

	public void setOnBookingAndMoreFlightListener(OnQunaFlightListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// A click that arrives before a listener is set is ignored.
		if (listener != null) {
			switch (v.getId()) {
			// Only the booking area is handled here. Any other view id does nothing.
			case R.id.airInfoTextBooking:
				listener.onQuna(mPosition);
				break;
			}
		}
	}

}
