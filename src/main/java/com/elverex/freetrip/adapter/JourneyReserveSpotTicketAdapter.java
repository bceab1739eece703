/*
 * Lists sight tickets from SpotTicketSummary items in the item_resever_journey row, showing only a
 * title and a price with the currency symbol from the city's rate. The time, code, reserve button
 * and icon views are switched off in every row, so this adapter attaches no click handling.
 * setListData replaces the list and getView reuses a tagged holder.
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
import com.elverex.freetrip.object.SpotTicketSummary;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.metadata.Rate;

import java.util.ArrayList;
import java.util.List;

public class JourneyReserveSpotTicketAdapter extends BaseAdapter {

	private List<SpotTicketSummary> soptTicKet;
	private LayoutInflater inflater;
	private Context mContext;

	public JourneyReserveSpotTicketAdapter(Context context) {
		mContext = context;
		soptTicKet = new ArrayList<SpotTicketSummary>();
		inflater = LayoutInflater.from(mContext);
	}

	public void setListData(List<SpotTicketSummary> obj) {
		soptTicKet.clear();
		soptTicKet.addAll(obj);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return soptTicKet == null ? 0 : soptTicKet.size();
	}

	@Override
	public Object getItem(int position) {
		return soptTicKet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlaneViewHolder palneViewHolder;

		// A new row is inflated and its views are looked up once. The priceUnits view is not
		// looked up here, so this adapter leaves it untouched.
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

		SpotTicketSummary ticket = soptTicKet.get(position);
		
		// The rate is looked up for each row by city id and may be null, in which case the symbol
		// stays blank.
		Rate rate = RateUtils.getRate(ticket.getCityId());
		
		// Cleared first so a recycled row does not keep the symbol of an earlier ticket when this
		// one is free or has no rate.
		palneViewHolder.symbol.setText("");
		// Only a positive consumption is printed as a number; zero or less shows a fixed text in
		// place of the price.
		if(ticket.getConsumption() >0){
			if(rate != null){
				palneViewHolder.symbol.setText(rate.getSymbol());
			}
			palneViewHolder.price.setText(String.valueOf(StringUtils.delDot(ticket.getConsumption())));
		}else{
			palneViewHolder.price.setText(String.valueOf("免费"));
		}
		
		// These views take no space in the row.
		palneViewHolder.startTimeAndEndTime.setVisibility(View.GONE);
		palneViewHolder.flightCode.setVisibility(View.GONE);
		palneViewHolder.depCityAndEndCity.setText(ticket.getTitle());
		// INVISIBLE, unlike the GONE views above, so the button and icon still hold their space
		// and the row keeps its width.
		palneViewHolder.reserveBtn.setVisibility(View.INVISIBLE);
		palneViewHolder.imageIcon.setVisibility(View.INVISIBLE);
		
		return convertView;

	}

	class PlaneViewHolder {
		TextView startTimeAndEndTime;
		TextView symbol;
		TextView price;
		TextView flightCode;
		TextView depCityAndEndCity;
		ImageView reserveBtn;
		ImageView imageIcon;

	}

}
