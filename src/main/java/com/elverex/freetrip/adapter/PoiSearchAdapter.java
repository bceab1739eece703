/*
 * Feeds a ListView with POI search rows: setDataList swaps in the result list and refreshes, and
 * getView inflates item_poi_search once per recycled row, caching its two TextViews in a
 * ViewHolder tag. A null list counts as no rows.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.LocalPois;

import java.util.List;

/**
 * Rows of local POI search results: the POI's name and its city. A row's id is the POI's id.
 */
public class PoiSearchAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<LocalPois> mDataList;

	public PoiSearchAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept as given, not copied.
	 */
	public void setDataList(List<LocalPois> dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId index the list directly, so they need a non-null list from
		// setDataList; getCount returns 0 until then, so the ListView does not call them.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mDataList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder tag, so the findViewById lookups run only
		// for newly inflated rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_poi_search, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.itemPoiSearchName);
			holder.city = (TextView) convertView.findViewById(R.id.itemPoiSearchCity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LocalPois poi = mDataList.get(position);
		holder.name.setText(poi.getName());
		holder.city.setText(poi.getCityName());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView city;
	}
}
