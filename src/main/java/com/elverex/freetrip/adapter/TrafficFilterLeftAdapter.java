/*
 * Backs the left-hand list of a traffic filter panel. Each row shows the name of a
 * TrafficWaySelect, a background that marks the one selected row, and an icon that appears when
 * that entry's isChange() is true. The caller supplies the list and the selected index together
 * through setTrafficWayData, which refreshes the list. Rows are recycled through a view holder
 * stored as the view's tag.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.TrafficWaySelect;

import java.util.List;

public class TrafficFilterLeftAdapter extends BaseAdapter{
	
	private final LayoutInflater mInflater;
	private List<TrafficWaySelect> mTrafficSelect;
	/**
	 * Index of the highlighted row, compared against each position in getView, so a value outside
	 * 0..count-1 highlights nothing.
	 */
	private int mIsSelectPosition;//被点击的地方
	
	public TrafficFilterLeftAdapter(Context cxt){
		mInflater = LayoutInflater.from(cxt);
	}
	
	/**
	 * Replaces the list and the selection together so that one refresh redraws both; a null list
	 * gives zero rows.
	 */
	public void setTrafficWayData(List<TrafficWaySelect> trafficSelects,int selectPosition){
		mTrafficSelect = trafficSelects;
		mIsSelectPosition = selectPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (mTrafficSelect == null) ? 0 : mTrafficSelect.size();
	}

	@Override
	public Object getItem(int position) {
		return mTrafficSelect.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterLeftViewHolder vh;
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.item_traffic_filter_left, null);
			vh = new FilterLeftViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (FilterLeftViewHolder) convertView.getTag();
		}
		
		TrafficWaySelect trafficWaySelect = mTrafficSelect.get(position);
		String name = trafficWaySelect.getName();
		
		vh.tv.setText(name);
		
		// Both branches set a colour because a recycled view keeps the background of the row it
		// showed before.
		if(mIsSelectPosition == position){
			vh.linearLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		}else{
			vh.linearLayout.setBackgroundColor(Color.WHITE);
		}
		
		if (trafficWaySelect.isChange()){
			vh.icon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space reserved in the row.
			vh.icon.setVisibility(View.INVISIBLE);
		}
 		return convertView;
	}
	
	class FilterLeftViewHolder {
		public  TextView tv;
		public LinearLayout linearLayout;
		public ImageView icon;

		public FilterLeftViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.trafficFilterLeftIcon);
			tv = (TextView) view.findViewById(R.id.trafficFilterLeftText);
			linearLayout = (LinearLayout) view.findViewById(R.id.trafficFilterLeftLinear);
		}
	}

}
