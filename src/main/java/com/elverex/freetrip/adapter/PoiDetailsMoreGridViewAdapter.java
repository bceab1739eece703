/*
 * Fills a grid with five fixed nearby-category entries, each an icon resource and a Chinese title
 * stored in a map under the IMAGE and TITLE keys. The grid stays empty until setListDate builds
 * the entries with initData and refreshes. getView then reads each map and binds it through a
 * ViewHolder kept in the view's tag.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiDetailsMoreGridViewAdapter extends BaseAdapter {

	/**
	 * Keys shared by initData and getView; both must use the same strings for the lookups to find
	 * the values.
	 */
	public static String IMAGE = "image";
	public static String TITLE = "title";
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public PoiDetailsMoreGridViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Each call builds a fresh five-entry list, so repeated calls replace the items rather than
	 * adding to them.
	 */
	public void setListDate() {
		list = initData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();

	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_poi_details_nearby_see_more, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> data = list.get(position);

		// The IMAGE value is cast to Integer, so every map must hold a drawable resource id there.
		// TITLE goes through String.valueOf, which turns a missing title into the text null.
		viewHolder.imageView.setImageResource((Integer) data.get(IMAGE));

		viewHolder.txtv.setText(String.valueOf(data.get(TITLE)));

		return convertView;

	}

	class ViewHolder {

		public ImageView imageView;
		public TextView txtv;

		public ViewHolder(View convertView) {

			imageView = (ImageView) convertView.findViewById(R.id.itemPoiDetailsImg);
			txtv = (TextView) convertView.findViewById(R.id.itemPoiDetailsTxtv);
		}
	}

	private ArrayList<Map<String, Object>> initData() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(IMAGE, R.drawable.btn_poi_scenicspot);
		map.put(TITLE, "景点");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put(IMAGE, R.drawable.btn_poi_eat);
		map.put(TITLE, "美食");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put(IMAGE, R.drawable.btn_poi_hotel);
		map.put(TITLE, "酒店");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put(IMAGE, R.drawable.btn_poi_entertainment);
		map.put(TITLE, "娱乐");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put(IMAGE, R.drawable.btn_poi_shopping);
		map.put(TITLE, "购物");
		list.add(map);
		return list;
	}

}
