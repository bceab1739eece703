/*
 * Lists departure cities by name, one item_textview row per City. Recycled rows are reused, and
 * the item id is simply the position.
 */
package com.elverex.freetrip.util.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

/**
 * Departure city rows of the flight + hotel filter.
 */
public class HotelPlaneDepCityAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<City> mCitys;

	public HotelPlaneDepCityAdapter(Context context, List<City> citys) {
		mInflater = LayoutInflater.from(context);
		mCitys = citys;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing. getItem and getView, which read the list
		// directly, are only asked for positions below this count.
		return mCitys == null ? 0 : mCitys.size();
	}

	@Override
	public Object getItem(int position) {
		return mCitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against the parent for its layout params but not attached,
			// because the ListView adds the returned row itself.
			convertView = mInflater.inflate(R.layout.item_textview, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.txtvCityName);
		name.setText(mCitys.get(position).getCityName());
		return convertView;
	}
}
