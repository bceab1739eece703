/*
 * Shows each OrderedCityDay as a row holding the city name and the number of days in that city,
 * written as "N天". setOrderedCityData keeps the caller's list by reference and refreshes the list.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.OrderedCityDay;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class PlaneHotelDateCityAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Null until setOrderedCityData is called; getCount then returns 0, but getItem would throw.
	 */
	private List<OrderedCityDay> mOrderedCityPlayDay;

	public PlaneHotelDateCityAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setOrderedCityData(List<OrderedCityDay> orderedCityPlayDay) {
		mOrderedCityPlayDay = orderedCityPlayDay;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mOrderedCityPlayDay == null ? 0 : mOrderedCityPlayDay.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderedCityPlayDay.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a new row on every call and ignores convertView, so there is no holder and no
		// stale state to reset.
		convertView = mInflater.inflate(R.layout.item_datecity_list, null);
		TextView dateCityArrCity = (TextView) convertView
				.findViewById(R.id.dateCityArrCity);
		TextView dateCityPlayDayCount = (TextView) convertView
				.findViewById(R.id.dateCityPlayDayCount);

		OrderedCityDay orderedCityDay = mOrderedCityPlayDay.get(position);

		City destCity = orderedCityDay.getCity();
		String arrCity = "";
		// A missing city or empty city name leaves the city label blank.
		if (destCity != null && !TextUtils.isEmpty(destCity.getCityName())) {
			arrCity = destCity.getCityName();
			dateCityArrCity.setText(arrCity);
		} else {
			dateCityArrCity.setText("");
		}

		int playDay = orderedCityDay.getPlayDayCount();
		// A count of 3 shows "3天"; 0 or below leaves the label blank.
		if (playDay>0) {
			dateCityPlayDayCount.setText(String.valueOf(playDay)+"天");
		} else {
			dateCityPlayDayCount.setText("");
		}

		return convertView;
	}

}
