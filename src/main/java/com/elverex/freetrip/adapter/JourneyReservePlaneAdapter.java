/*
 * Shows transport routes from TrafficRouteSummary items in the item_resever_journey row: price,
 * date, route code and a departure-to-arrival city label. setListData refills the adapter's list,
 * and getView binds a new or recycled row through its tagged holder. Each reserve button reports
 * its position to the OnClickPlaneReserve listener, which must be set through
 * setOnClickPlaneReserve before a tap.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.TrafficRouteSummary;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class JourneyReservePlaneAdapter extends BaseAdapter {

	public static final int TYPE_TITLE = 1;
	public static final int TYPE_DETAILS = 2;

	private List<TrafficRouteSummary> planTicKet;
	private LayoutInflater inflater;
	private OnClickPlaneReserve onPlaneReserve;
	private Context mContext;

	public JourneyReservePlaneAdapter(Context context) {
		mContext = context;
		planTicKet = new ArrayList<TrafficRouteSummary>();
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Empties and refills the list made in the constructor, so getItem and getView always read
	 * from that same list.
	 */
	public void setListData(List<TrafficRouteSummary> obj) {
		planTicKet.clear();
		planTicKet.addAll(obj);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return planTicKet == null ? 0 : planTicKet.size();
	}

	@Override
	public Object getItem(int position) {
		return planTicKet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlaneViewHolder palneViewHolder;

		// A new row is inflated with no parent and its views are looked up once; later calls read
		// them back from the tag.
		if (null == convertView) {
			palneViewHolder = new PlaneViewHolder();

			convertView = inflater.inflate(R.layout.item_resever_journey, null);

			palneViewHolder.price = (TextView) convertView.findViewById(R.id.price);
			palneViewHolder.startTimeAndEndTime = (TextView) convertView
					.findViewById(R.id.startTimeAndEndTime);
			palneViewHolder.flightCode = (TextView) convertView.findViewById(R.id.flightCode);
			palneViewHolder.depCityAndEndCity = (TextView) convertView
					.findViewById(R.id.depCityAndEndCity);
			palneViewHolder.reserveBtn = (ImageView) convertView.findViewById(R.id.reserveBtn);
			palneViewHolder.priceUnits = (TextView) convertView.findViewById(R.id.priceUnits);
			palneViewHolder.symbol = (TextView) convertView.findViewById(R.id.symbol);

			convertView.setTag(palneViewHolder);
		} else {
			palneViewHolder = (PlaneViewHolder) convertView.getTag();
		}

		TrafficRouteSummary airTicket = planTicKet.get(position);

		// A positive price shows the price, symbol and units. Zero or less hides all three while
		// keeping their space.
		if (airTicket.getPrice() > 0) {
			palneViewHolder.price.setVisibility(View.VISIBLE);
			palneViewHolder.priceUnits.setVisibility(View.VISIBLE);
			palneViewHolder.symbol.setVisibility(View.VISIBLE);
			palneViewHolder.price.setText(String.valueOf(StringUtils.delDot(airTicket.getPrice())));
		} else {
			palneViewHolder.price.setVisibility(View.INVISIBLE);
			palneViewHolder.priceUnits.setVisibility(View.INVISIBLE);
			palneViewHolder.symbol.setVisibility(View.INVISIBLE);
		}

		// Only the route's single time is shown, formatted as yyyy-MM-dd.
		String startTime = TimesUtils.getTimeFormat(airTicket.getTime(), "yyyy-MM-dd");

		palneViewHolder.startTimeAndEndTime.setText(startTime);

		// A missing code removes the view with GONE so it takes no space, unlike the price views,
		// which stay INVISIBLE.
		if (airTicket.getCode() != null) {
			palneViewHolder.flightCode.setVisibility(View.VISIBLE);
			palneViewHolder.flightCode.setText(airTicket.getCode() + "");
		} else {
			palneViewHolder.flightCode.setVisibility(View.GONE);
		}

		City depCity = airTicket.getDepCity();
		City arrCity = airTicket.getArrCity();

		// The label is built from whichever cities exist: both give "Dep-Arr", only a departure
		// city gives "Dep", only an arrival city gives "-Arr", and neither leaves it empty.
		String cityName = "";

		if (depCity != null) {
			cityName += depCity.getCityName();
		}

		if (arrCity != null) {
			cityName += "-";
			cityName += arrCity.getCityName();

		}

		palneViewHolder.depCityAndEndCity.setText(cityName);
		// Rebound on every call, so a recycled button reports the current position to the
		// listener.
		palneViewHolder.reserveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlaneReserve.onClickPlane(position);
			}
		});

		return convertView;
	}

	class PlaneViewHolder {
		TextView startTimeAndEndTime;
		TextView price;
		TextView flightCode;
		TextView depCityAndEndCity;
		TextView priceUnits;
		TextView symbol;
		ImageView reserveBtn;
	}

	public void setOnClickPlaneReserve(OnClickPlaneReserve onReserve) {
		onPlaneReserve = onReserve;
	}

	public interface OnClickPlaneReserve {
		public void onClickPlane(int position);
	}
}
