/*
 * Lists traffic trips, one row per TrafficTrip, showing the row number, the first node's departure
 * time and station, the last node's arrival time and station, a combined code and a day-offset
 * marker. setTrafficDate swaps in the list and refreshes. getView binds each row through a
 * PlaneViewHolder cached in the view's tag.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.List;

/**
 * 
 * @func 飞机、酒店、交通界面逻辑
 * 
 */
public class PlaneHotelDetailsTrafficAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<TrafficTrip> mTrafficTrips;

	public PlaneHotelDetailsTrafficAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);

	}

	public void setTrafficDate(List<TrafficTrip> planeDates) {
		this.mTrafficTrips = planeDates;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTrafficTrips == null ? 0 : mTrafficTrips.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mTrafficTrips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaneViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_plane_hotel_traffic,
					null);
			holder = new PlaneViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PlaneViewHolder) convertView.getTag();
		}
		TrafficTrip trafficTrip = this.mTrafficTrips.get(position);
		if (trafficTrip != null) {
			// 飞机的第几条了列表
			holder.trafficNum.setText(String.valueOf(position + 1));

			// A trip with several legs is summarized by its first and last node only; intermediate
			// nodes do not appear in the row.
			List<TrafficTripNode> trafficTripNodes = trafficTrip.getNodes();
			if (trafficTripNodes != null) {
				if (trafficTripNodes.size() > 0) {
					TrafficTripNode firstFlight = trafficTripNodes
							.get(0);
					TrafficTripNode lastFlight = trafficTripNodes
							.get(trafficTripNodes.size() - 1);
					long firstTime = firstFlight.getDepTime();// 第一段飞机的起飞时间
					long lastTime = lastFlight.getArrTime();// 最后一段飞机的到达时间

					// 起飞时间
					holder.trafficDepTime
							.setText(TimesUtils.getTime(firstTime));
					// 起飞机场
					holder.trafficDepAir.setText(firstFlight.getDepStation());
					// 到达时间
					holder.trafficArrTime
							.setText(TimesUtils.getTime(lastTime));
					// 到达机场
					holder.trafficArrAir.setText(lastFlight.getArrStation());

					// A single code is shown when the first and last codes match, which covers a
					// one-leg trip; otherwise the two are joined, so codes A1 and B2 give A1+B2.
					String flightCodes = null;
					// 航班代码
					if (firstFlight.getCode().equals(lastFlight.getCode())) {
						// 只有一段
						flightCodes = firstFlight.getCode();
					} else {
						// 航班代码不一样的
						flightCodes = firstFlight.getCode() + "+"
								+ lastFlight.getCode();
					}
					// After the code is shown, both times are rewritten through getGreenwichTime
					// with their timezone values scaled by 1000; from then on they are used only
					// in the fallback day comparison.
					holder.trafficCode.setText(flightCodes);
					// 起飞时间转为格林时间
					firstTime = TimeUtil.getGreenwichTime(firstTime,
							firstFlight.getDepTimezone() * 1000L);
					// 到达时间转为格林时间
					lastTime = TimeUtil.getGreenwichTime(lastTime,
							lastFlight.getArrTimezone() * 1000L);
					// 跨天
					int across_days = TimeUtil
							.getAcrossDaysInEndTimeZone(
									trafficTrip.getDepTime(),
									trafficTrip.getDepTimezone() * 1000L,
									trafficTrip.getArrTimezone() * 1000L,
									trafficTrip.getDuration());
					// The trip-level day count decides when it is non-negative and the duration is
					// positive: across_days 2 shows +2天, 0 hides the marker. Otherwise the
					// converted node times decide, showing the marker only when departure is later
					// than arrival.
					if (across_days >= 0 && trafficTrip.getDuration() > 0) {
						if (across_days > 0) {
							holder.textAddDay.setVisibility(View.VISIBLE);
							holder.textAddDay.setText("+" + across_days + "天");
						} else {
							// GONE is set explicitly because a recycled row may still show a
							// marker from an earlier trip.
							holder.textAddDay.setVisibility(View.GONE);
						}
					} else {
						if (firstTime > lastTime) {
							holder.textAddDay.setVisibility(View.VISIBLE);
						} else {
							holder.textAddDay.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the seven text views of a row so recycled rows skip repeated findViewById lookups.
	 */
	class PlaneViewHolder {
		TextView trafficCode, trafficNum, trafficDepTime, trafficDepAir,
				trafficArrTime, trafficArrAir, textAddDay;

		public PlaneViewHolder(View convertView) {
			trafficCode = (TextView) convertView
					.findViewById(R.id.itemTrafficCode);
			trafficNum = (TextView) convertView
					.findViewById(R.id.itemTrafficNumber);
			trafficDepTime = (TextView) convertView
					.findViewById(R.id.itemTrafficDepTime);
			trafficDepAir = (TextView) convertView
					.findViewById(R.id.itemTrafficDepAirport);
			trafficArrTime = (TextView) convertView
					.findViewById(R.id.itemTrafficArrTime);
			trafficArrAir = (TextView) convertView
					.findViewById(R.id.itemTrafficArrAirport);
			textAddDay = (TextView) convertView
					.findViewById(R.id.itemTrafficAddDay);
		}
	}
}
