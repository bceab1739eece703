/*
 * Fills a given LinearLayout with flight rows for one TrafficTrip and a trailing price-and-actions
 * row, and passes clicks on booking or more-flights to a listener along with the stored position.
 * setFlightTripInfo drives it: it clears the container and inflates one row per trip node, or a
 * single row from the trip itself when there are no nodes. Each row is filled through
 * setDetailsViews, and then the more row is added through setDetailsAirMoreView. That row sets
 * button visibility from the entry type, whether a Line is set, and the group and child indices,
 * using LineUtils and isShowMoreFlightButton.
 */
package com.elverex.freetrip.util.trafficdetails;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.List;

public class AirTrafficDetailsViewUtils implements View.OnClickListener {

	private LayoutInflater mInflater;
	private LinearLayout mView;
	/**
	 * Index handed back to the listener on each click.
	 */
	private int mPosition;
	private OnQunaAndMoreFlightListener listener;
	/**
	 * Entry type; the value 1 always hides the more-flights button.
	 */
	private int mInType;
	/**
	 * When non-null, the booking button is hidden and more-flights depends on where the trip falls
	 * in this Line.
	 */
	private Line mLine;
	/**
	 * Together with mGroupSize, places the trip in the Line; -1 in either one makes
	 * isShowMoreFlightButton return false.
	 */
	private int mGroupIndex;
	private int mGroupSize;
	/**
	 * Position within the group; 0 is the first child.
	 */
	private int mChildIndex;

	/**
	 * Only stores the container and placement values; nothing is drawn until setFlightTripInfo is
	 * called.
	 */
	public AirTrafficDetailsViewUtils(Context context, LinearLayout view, int inType, int postion,
			Line line, int groupIndex, int groupSize, int childIndex) {
		this.mPosition = postion;
		this.mInType = inType;
		this.mInflater = LayoutInflater.from(context);
		this.mView = view;
		this.mLine = line;
		this.mGroupIndex = groupIndex;
		this.mGroupSize = groupSize;
		this.mChildIndex = childIndex;
	}

	/**
	 * Rebuilds the container from scratch; a null trip leaves it untouched. With nodes [A, B, C]
	 * it adds row A as start, then B with the stop after A, then C with the stop after B, and
	 * finally the more row.
	 */
	public void setFlightTripInfo(TrafficTrip trip) {
		if (trip != null) {
			List<TrafficTripNode> nodes = trip.getNodes();
			mView.removeAllViews();
			if (nodes != null && nodes.size() > 0) {
				int size = nodes.size();
				for (int i = 0; i < size; i++) {
					View view = mInflater.inflate(R.layout.item_traffic_details_air_view, mView,
							false);

					// The first node has no predecessor, so its row hides the stop section.
					if (i == 0) {
						TrafficTripNode node = nodes.get(i);
						setDetailsViews(view, node, null, FlightType.TYPE_START, null);
					} else {
						// Later rows get the previous node so the stop between its landing and
						// this take-off can be shown.
						TrafficTripNode node0 = nodes.get(i - 1);
						TrafficTripNode node1 = nodes.get(i);
						setDetailsViews(view, node1, node0, FlightType.TYPE_END, null);
					}

					mView.addView(view);
				}

				View viewMore = mInflater.inflate(R.layout.item_traffic_details_air_more, mView,
						false);
				setDetailsAirMoreView(viewMore, trip);
				mView.addView(viewMore);
			} else {
				// With no nodes, a single row is filled from the trip's own fields, because
				// setDetailsViews falls back to the trip when the node is null.
				mView.removeAllViews();
				View view = mInflater.inflate(R.layout.item_traffic_details_air_view, mView, false);

				mView.addView(view);

				setDetailsViews(view, null, null, FlightType.TYPE_START, trip);

				View viewMore = mInflater.inflate(R.layout.item_traffic_details_air_more, mView,
						false);

				setDetailsAirMoreView(viewMore, trip);

				mView.addView(viewMore);
			}
		}
	}

	/**
	 * @param viewMore
	 *            -查看更多视图
	 * 
	 * @param trip
	 *            -航空的详细信息
	 */
	private void setDetailsAirMoreView(View viewMore, TrafficTrip trip) {

		TextView airInfoTextPrice = (TextView) viewMore.findViewById(R.id.airInfoTextPrice);// 价格文本
		TextView airInfoTextNoPrice = (TextView) viewMore.findViewById(R.id.ariInfoTextNoPrice);// 无价格时的文本

		LinearLayout ariInfoTypeEndLayoutPrice = (LinearLayout) viewMore
				.findViewById(R.id.ariBookingLayoutPrice);// 价格布局
		// The float price is cut to an int before formatting, e.g. 1234.9 is passed as 1234.
		float ariprice = trip.getPrice();

		// A price of zero or less shows the no-price text in place of the price layout.
		if (ariprice > 0) {
			ariInfoTypeEndLayoutPrice.setVisibility(View.VISIBLE);
			airInfoTextNoPrice.setVisibility(View.GONE);
			airInfoTextPrice.setText(StringUtils.getStringCommaSeparator((int) ariprice));
		} else {
			ariInfoTypeEndLayoutPrice.setVisibility(View.GONE);
			airInfoTextNoPrice.setVisibility(View.VISIBLE);
		}

		RelativeLayout airInfoTextBooking = (RelativeLayout) viewMore
				.findViewById(R.id.airInfoTextBooking); // 机票预订布局

		airInfoTextBooking.setOnClickListener(this);

		TextView airInfoTextMoreFlights = (TextView) viewMore.findViewById(R.id.airInfoTextMoreFlights); // 查看更多航班信息

		airInfoTextMoreFlights.setOnClickListener(this);

		// Type 1 never shows more-flights; booking shows only when no Line is set.
		if (mInType == 1) {
			airInfoTextMoreFlights.setVisibility(View.GONE);
			if (mLine == null) {
				airInfoTextBooking.setVisibility(View.VISIBLE);
			} else {
				airInfoTextBooking.setVisibility(View.GONE);
			}

		} else {
			// For other types, both buttons show when no Line is set; with a Line, booking hides
			// and more-flights depends on the checks below.
			airInfoTextMoreFlights.setVisibility(View.VISIBLE);
			if (mLine == null) {
				airInfoTextBooking.setVisibility(View.VISIBLE);
			} else {
				airInfoTextBooking.setVisibility(View.GONE);// 如果mLine不等于空，
															// 说明是在线路之中

				boolean isStartOrEndPlane = LineUtils.isTrafficTripInPlaneHotels(trip, mLine,
						mGroupIndex, mGroupSize);

				// When LineUtils.isTrafficTripInPlaneHotels returns false, more-flights stays
				// visible; when it returns true, more-flights shows only if isShowMoreFlightButton
				// finds other trips.
				if (!isStartOrEndPlane) {
					airInfoTextMoreFlights.setVisibility(View.VISIBLE);
				} else {
					boolean flightButton = isShowMoreFlightButton(trip);

					if (flightButton) {
						airInfoTextMoreFlights.setVisibility(View.VISIBLE);
					} else {
						airInfoTextMoreFlights.setVisibility(View.GONE);
					}
				}
			}

		}
	}

	/**
	 * Returns true only when a candidate list is found and is non-empty. Lookups run only for the
	 * first child of group 0 or for any child of the last group; other positions, a -1 index or
	 * size, or a null Line give false. In the last group, child 0 uses getTrafficTripByGroup, and
	 * later children use trips matched to this one, e.g. groupSize 3, groupIndex 2, childIndex 1
	 * calls getSutableTrip.
	 */
	private boolean isShowMoreFlightButton(TrafficTrip trip) {

		List<TrafficTrip> moreFlight = null;
		if (mGroupIndex != -1 && mGroupSize != -1 && mLine != null) {
			if (mGroupIndex == 0 && mChildIndex == 0) {
				moreFlight = LineUtils.getSutableTrip(trip, mLine.getTrafficTrips());
			} else if (mGroupIndex == mGroupSize - 1) {
				if (mChildIndex == 0 && mGroupSize > 2) {
					moreFlight = LineUtils.getTrafficTripByGroup(mGroupIndex, mLine);
				} else if (mChildIndex > 0) {
					moreFlight = LineUtils.getSutableTrip(trip, mLine.getTrafficTrips());
				} else {
					moreFlight = LineUtils.getTrafficTripByGroup(mGroupIndex, mLine);
				}
			}
		}
		return moreFlight != null && moreFlight.size() > 0;
	}

	/**
	 * Fills one flight row. Each text is shown with its value, or made INVISIBLE, keeping its
	 * space in the row, when the string is empty or the time is not positive. For TYPE_END rows,
	 * node0 is the preceding leg and supplies the stop data.
	 */
	private void setDetailsViews(View v, TrafficTripNode node, TrafficTripNode node0,
			FlightType type, TrafficTrip trip) {

		LinearLayout airDetailsStopLinear = (LinearLayout) v.findViewById(R.id.airDetailsStopLinear); // 停留视图
		ImageView airDetailsStopImage = (ImageView) v.findViewById(R.id.airDetailsStopImage);
		TextView airDetailsStopTime = (TextView) v.findViewById(R.id.airDetailsStopTime); // 机场停留时间

		TextView airDetailsCodeStart = (TextView) v.findViewById(R.id.airDetailsCodeStart); // 出发地代码
		TextView airDetailsStartName = (TextView) v.findViewById(R.id.airDetailsStartName); // 出发机场名称
		TextView airDetailsStartTime = (TextView) v.findViewById(R.id.airDetailsStartTime); // 起飞时间

		TextView airDetailsFlightElapsedtime = (TextView) v
				.findViewById(R.id.airDetailsFlightElapsedtime); // 飞行时间
		TextView airDetailsFlightCode = (TextView) v.findViewById(R.id.airDetailsFlightCode); // 航班号

		TextView airDetailsFlightType = (TextView) v.findViewById(R.id.airDetailsFlightType); // 机票类型

		TextView airDetailsCodeEnd = (TextView) v.findViewById(R.id.airDetailsCodeEnd); // 到达地代码
		TextView airDetailsEndName = (TextView) v.findViewById(R.id.airDetailsEndName); // 到达机场名称
		TextView airDetailsEndTime = (TextView) v.findViewById(R.id.airDetailsEndTime); // 降落时间

		TextView acrossDayText = (TextView) v.findViewById(R.id.airDetailsFlightAcrossDay); // 跨天
		// 出发地代码
		String depCode;
		// 出发地点
		String depPoint;
		// 出发地时间
		long depTime;
		// 达到地代码
		String arrCode;
		// 达到地点
		String arrPoint;
		// 达到时间
		long arrTime;
		// 航班号码
		String code;
		// 机票等级
		String grade;
		// 起飞时区
		long depTimezone;
		// 降落时区
		long arrTimezone;
		// 飞行时间
		long duration;
		// Node fields are used unless a trip is given whose exist flag is non-zero, or a trip is
		// given without a node; in that case the trip's own fields fill the row.
		if (trip == null || (trip.getExist() == 0 && node != null)) {
			depCode = node.getDepCode();
			depPoint = node.getDepStation();
			depTime = node.getDepTime();
			arrCode = node.getArrCode();
			arrPoint = node.getArrStation();
			arrTime = node.getArrTime();
			code = node.getCode();
			grade = node.getGrade();
			depTimezone = node.getDepTimezone();
			arrTimezone = node.getArrTimezone();
			duration = node.getDuration();
		} else {
			depCode = trip.getDepCode();
			depPoint = trip.getDepStation();
			depTime = trip.getDepTime();
			arrCode = trip.getArrCode();
			arrPoint = trip.getArrStation();
			arrTime = trip.getArrTime();
			code = trip.getCode();
			grade = trip.getGrade();
			depTimezone = trip.getDepTimezone();
			arrTimezone = trip.getArrTimezone();
			duration = trip.getDuration();
		}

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

		// Times of zero or less hide the field, so 0 acts as an unknown time.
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

		// Timezone values are scaled by 1000 before TimeUtil, e.g. 28800 is passed as 28800000;
		// the flight time shows only when the result is positive.
		long elapasedTime = TimeUtil.getDeltaTime(depTime, depTimezone * 1000, arrTime, arrTimezone
				* 1000);

		if (elapasedTime > 0) {
			airDetailsFlightElapsedtime.setVisibility(View.VISIBLE);
			airDetailsFlightElapsedtime.setText(TimesUtils.getStringOfTime(elapasedTime));
		} else {
			airDetailsFlightElapsedtime.setVisibility(View.INVISIBLE);
		}

		// The day shift is computed in the arrival timezone from departure and duration. A "+N天"
		// label appears only when N and duration are both positive, e.g. acrossDays 1 shows "+1天".
		int acrossDays = TimeUtil.getAcrossDaysInEndTimeZone(depTime, depTimezone * 1000,
				arrTimezone * 1000, duration);

		LogUtils.println("acrossDays = " + acrossDays + " , duration =" + duration);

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

		// Code and grade rely on TextUtils.isEmpty alone, which treats null as empty too.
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

		// Start rows hide the stop section; other rows show the gap between the previous leg's
		// arrival and this leg's departure.
		if (type == FlightType.TYPE_START) {
			airDetailsStopLinear.setVisibility(View.GONE);
		} else {
			airDetailsStopLinear.setVisibility(View.VISIBLE);

			long departTimeLast = node0.getArrTime(); // 上一段的到达时间
			long arriveTimeLast = node.getDepTime(); // 本段的起飞时间
			if (node0 != null) {
				// Each time is paired with its own airport's timezone: the previous arrival with
				// its arrival zone, and this departure with its departure zone.
				long duringTime = TimeUtil.getDeltaTime(departTimeLast, node0.getArrTimezone()
						* 1000, arriveTimeLast, node.getDepTimezone() * 1000);
				airDetailsStopTime.setText("在" + node0.getArrStation() + "停留"
						+ TimesUtils.getStringOfTime(duringTime));
			}
		}

	}

	/**
	 * Row kind: TYPE_START hides the stop section and TYPE_END shows it.
	 */
	public enum FlightType {
		TYPE_START, // 起始状态
		TYPE_END // 停留状态
	}

	/**
	 * The listener can be replaced or cleared at any time, because onClick checks it on every
	 * click.
	 */
	public void setOnBookingAndMoreFlightListener(OnQunaAndMoreFlightListener listener) {
		this.listener = listener;
	}

	/**
	 * Both callbacks receive the position given to the constructor.
	 */
	public interface OnQunaAndMoreFlightListener {
		public void onQuna(int position);

		public void moreFlights(int position);
	}

	/**
	 * Dispatches by view id, since this one instance listens to both the booking layout and the
	 * more-flights text; other ids, and any click with no listener set, do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.airInfoTextBooking:

				listener.onQuna(mPosition);

				break;
			case R.id.airInfoTextMoreFlights:

				listener.moreFlights(mPosition);

				break;
			default:
				break;
			}
		}
	}

}
