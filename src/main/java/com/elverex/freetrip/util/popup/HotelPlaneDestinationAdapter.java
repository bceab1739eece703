/*
 * Lists destination countries by name, one item_textview row per Country. Recycled rows are
 * reused, and the item id is the position.
 */
package com.elverex.freetrip.util.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.metadata.Country;

import java.util.List;

/**
 * Destination country rows of the flight + hotel filter.
 */
public class HotelPlaneDestinationAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Country> mCountrys;

	public HotelPlaneDestinationAdapter(Context context, List<Country> countrys) {
		mInflater = LayoutInflater.from(context);
		mCountrys = countrys;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing; getItem and getView read the list without
		// a null check.
		return mCountrys == null ? 0 : mCountrys.size();
	}

	@Override
	public Object getItem(int position) {
		return mCountrys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_textview, parent, false);
		}
		// This is the same row layout and view id that the city adapter uses, filled here with the
		// country name.
		TextView name = (TextView) convertView.findViewById(R.id.txtvCityName);
		name.setText(mCountrys.get(position).getCountryName());
		return convertView;
	}
}
