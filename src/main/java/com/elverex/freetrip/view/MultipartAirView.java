/*
 * Builds a vertical list of AirInfoView rows, one per leg of a flight trip. Each row gets a role
 * from its index: the first is the start, the last is the end and the ones between are stops. A
 * single-leg trip is filled twice on the same row, first as start and then as end. Every row
 * receives the whole trip price and the caller's inType.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.traffic.flight.Flight;
import com.up.freetrip.domain.traffic.flight.FlightTrip;

import java.util.List;

/**
 * 多个航班 O-》A,A-》B,B-》C
 * 
 */
@Deprecated
public class MultipartAirView extends RelativeLayout {

	private LayoutInflater mInflater;
	private LinearLayout mLayout;

	public MultipartAirView(Context context) {
		this(context, null);
	}

	public MultipartAirView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultipartAirView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.view_multipary_air_view, this);
		mLayout = (LinearLayout) view
				.findViewById(R.id.viewTrafficAirInfoTripLayout);
	}

	/**
	 * A null trip or an empty flight list leaves the current rows as they are; otherwise old rows
	 * are cleared before rebuilding, so repeated calls replace rather than append.
	 */
	public void setTripInfo(FlightTrip flightTrip, int inType) {
		if (flightTrip != null) {
			float price = flightTrip.getPrice();
			List<Flight> flights = flightTrip.getFlights();
			int size = flights == null ? 0 : flights.size();
			if (flights != null && size > 0) {
				mLayout.removeAllViews();
				for (int i = 0; i < size; i++) {
					View view = mInflater.inflate(R.layout.item_air_info_trip,
							mLayout, false);
					AirInfoView aiv = (AirInfoView) view.findViewById(R.id.item_air_info_trip_view);
					if (i == 0) {
						// The end pass runs second so its icon and price settings overwrite those
						// of the start pass.
						if (size == 1) {
							aiv.setFlight(flightTrip, i,
									AirInfoView.FlightType.TYPE_START, price,i,inType);
							aiv.setFlight(flightTrip, i, AirInfoView.FlightType.TYPE_END,
									price,i,inType);
						} else {
							aiv.setFlight(flightTrip, i,
									AirInfoView.FlightType.TYPE_START, price,i,inType);
						}
					} else if (i == size - 1) {
						aiv.setFlight(flightTrip, i, AirInfoView.FlightType.TYPE_END,
								price,i,inType);
					} else {
						aiv.setFlight(flightTrip, i, AirInfoView.FlightType.TYPE_STOP,
								price,i,inType);
					}
					mLayout.addView(view);
				}
			}
		}

	}
	 
}
