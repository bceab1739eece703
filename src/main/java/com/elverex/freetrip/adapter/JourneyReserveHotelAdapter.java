/*
 * Fills a list of hotel booking rows from HotelTicketSummary items, one item_resever_journey row
 * per entry. setListData replaces the adapter's list and asks the attached list view to redraw.
 * getView reuses a recycled row through its tagged holder and shows a per-night price converted by
 * the city's rate, a start–end date range, the night count and the title. Tapping a row's reserve
 * button reports the row position to the listener given through setOnClickHotelReserve, which must
 * be set before any tap.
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
import com.elverex.freetrip.object.HotelTicketSummary;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;

import java.util.ArrayList;
import java.util.List;

public class JourneyReserveHotelAdapter extends BaseAdapter {

	private List<HotelTicketSummary> hotelTicKet;
	private LayoutInflater inflater;
	private OnClickHotelReserve onClickHotelReserve;
	private Context mContext;

	public JourneyReserveHotelAdapter(Context context) {
		mContext = context;
		hotelTicKet = new ArrayList<HotelTicketSummary>();
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Clears and refills the list made in the constructor instead of storing the caller's list, so
	 * the adapter always reads from its own list.
	 */
	public void setListData(List<HotelTicketSummary> obj) {
		hotelTicKet.clear();
		hotelTicKet.addAll(obj);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hotelTicKet == null ? 0 : hotelTicKet.size();
	}

	@Override
	public Object getItem(int position) {
		return hotelTicKet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlaneViewHolder palneViewHolder;

		// A new row is inflated and its child views are looked up once. The holder stored as the
		// tag lets recycled rows skip those lookups.
		if (null == convertView) {
			palneViewHolder = new PlaneViewHolder();
			convertView = inflater.inflate(R.layout.item_resever_journey, null);
			palneViewHolder.price = (TextView) convertView
					.findViewById(R.id.price);
			palneViewHolder.startTimeAndEndTime = (TextView) convertView
					.findViewById(R.id.startTimeAndEndTime);
			palneViewHolder.flightCode = (TextView) convertView
					.findViewById(R.id.flightCode);
			palneViewHolder.depCityAndEndCity = (TextView) convertView
					.findViewById(R.id.depCityAndEndCity);
			palneViewHolder.priceUnits = (TextView) convertView
					.findViewById(R.id.priceUnits);
			palneViewHolder.symbol = (TextView) convertView
					.findViewById(R.id.symbol);
			palneViewHolder.reserveBtn = (ImageView) convertView
					.findViewById(R.id.reserveBtn);
			palneViewHolder.imageIcon = (ImageView) convertView
					.findViewById(R.id.imageIcon);
			convertView.setTag(palneViewHolder);
		} else {
			palneViewHolder = (PlaneViewHolder) convertView.getTag();
		}

		HotelTicketSummary hotelTicket = hotelTicKet.get(position);

		int dayCount = hotelTicket.getDayCount();

		// Price, symbol and units are set visible or invisible on every call, so a recycled row
		// never keeps the state of the item it showed before. INVISIBLE keeps their space in the
		// layout.
		if (hotelTicket.getConsumption()>0) {
			palneViewHolder.symbol.setVisibility(View.VISIBLE);
			palneViewHolder.price.setVisibility(View.VISIBLE);
			palneViewHolder.priceUnits.setVisibility(View.VISIBLE);
			
			float rateValue = RateUtils.getRateValueByCityId(hotelTicket.getCityId());
			
			// Consumption is divided by the city's rate value: for example, 600 with a rate of 6
			// gives 100 before StringUtils.delDot formats it.
			double pice = hotelTicket.getConsumption()/rateValue;
			
			palneViewHolder.price.setText(String.valueOf(StringUtils.delDot(pice)));
			palneViewHolder.priceUnits.setText("/间/晚");

		} else {
			palneViewHolder.price.setVisibility(View.INVISIBLE);
			palneViewHolder.priceUnits.setVisibility(View.INVISIBLE);
			palneViewHolder.symbol.setVisibility(View.INVISIBLE);
		}

		String startTime = TimesUtils.getTimeFormat(hotelTicket.getStartTime(),
				"yyyy.MM.dd");

		// The end time is the start time plus dayCount whole days in milliseconds; for example,
		// dayCount 3 adds 3 * 24 * 3600000 = 259200000.
		long endTime1 = hotelTicket.getStartTime() + dayCount * 24 * 3600000L;

		String endTime = TimesUtils.getTimeFormat(endTime1, "yyyy.MM.dd");

		// Index 5 skips the four-digit year and its dot in yyyy.MM.dd, so the range reads as the
		// full start date, a dash, then only MM.dd of the end.
		endTime = (String) endTime.subSequence(5, endTime.length());

		palneViewHolder.startTimeAndEndTime.setText(startTime + "-" + endTime);

		// The night count shows only when it is positive; zero or less hides it but keeps its
		// space.
		if(dayCount>0){
			palneViewHolder.flightCode.setVisibility(View.VISIBLE);
			palneViewHolder.flightCode.setText(String.valueOf(dayCount)+"晚");
			
		}else{
			palneViewHolder.flightCode.setVisibility(View.INVISIBLE);
		}
		
		palneViewHolder.depCityAndEndCity.setText(hotelTicket.getTitle());

		palneViewHolder.imageIcon.setImageResource(R.drawable.ic_cost_booking);

		// A new listener is attached on each bind, so a recycled button reports the position it
		// now shows, not the one it was first created for.
		palneViewHolder.reserveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onClickHotelReserve.onClickHotel(position);
			}

		});

		return convertView;

	}

	class PlaneViewHolder {
		TextView startTimeAndEndTime;
		TextView price;
		TextView priceUnits;
		TextView symbol;
		TextView flightCode;
		TextView depCityAndEndCity;
		ImageView reserveBtn;
		ImageView imageIcon;
		
	}

	public void setOnClickHotelReserve(OnClickHotelReserve onClickHotelReserve){
		this.onClickHotelReserve = onClickHotelReserve;
	}
	public interface OnClickHotelReserve {
		public void onClickHotel(int position);
	}
}
