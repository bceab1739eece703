/*
 * Backs the right-hand list of a traffic filter panel, with one CheckBox row per
 * TrafficFilterWrapper showing its name and checked state. setFilterData swaps in the list and
 * refreshes it. getView then picks the checkbox's right-hand indicator from the wrapper's type
 * through changeCheckBoxDrawableRight, so single-choice and multi-choice groups look different.
 * The checked state is only displayed here; nothing in this adapter changes it.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.TrafficFilterWrapper;

import java.util.List;

public class TrafficFilterRightAdapter extends BaseAdapter{
	
	private final LayoutInflater mInflater;
	private List<TrafficFilterWrapper> mDatas;
	/**
	 * Kept for access to resources, since the indicator drawables are loaded each time a row is
	 * bound.
	 */
	private Context mContext;
	
	public TrafficFilterRightAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setFilterData(List<TrafficFilterWrapper> filters){
		mDatas = filters;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (mDatas == null) ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterRightViewHolder vh;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_traffic_filter_right, null);
			vh = new FilterRightViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (FilterRightViewHolder) convertView.getTag();
		}
		
		TrafficFilterWrapper trafficFilter = mDatas.get(position);
		int type = trafficFilter.getType();
		
		// The indicator, text and checked state are all set on every bind, so a recycled row shows
		// only the current wrapper's data.
		changeCheckBoxDrawableRight(position,type,vh.trafficFilterRightCb);
		
		String name = trafficFilter.getName();
		vh.trafficFilterRightCb.setText(name);
		vh.trafficFilterRightCb.setChecked(trafficFilter.getIsChecked());
		
		return convertView;
	}
	
	/**
	 * checkbox  drawableRight
	 */
	private void changeCheckBoxDrawableRight(int position,int type,CheckBox checkBox){
		// setBounds is needed because setCompoundDrawables draws with the drawable's own bounds;
		// without it the indicator would have zero size.
		Drawable drawableRadio = mContext.getResources().getDrawable(R.drawable.selector_choice_flight_condition);
		drawableRadio.setBounds(0, 0, drawableRadio.getMinimumWidth(),drawableRadio.getMinimumHeight());
		
		Drawable drawableMulti = mContext.getResources().getDrawable(R.drawable.selector_choice_flight_condition_many);
		drawableMulti.setBounds(0, 0, drawableMulti.getMinimumWidth(),drawableMulti.getMinimumHeight());
		
		// A type other than the five listed leaves whatever drawable the checkbox already had.
		switch(type){
		
		//单选
		case TrafficFilterWrapper.TYPE_WAY:
		case TrafficFilterWrapper.TYPE_DIRECT_TRANS:
			checkBox.setCompoundDrawables(null, null, drawableRadio, null);
			break;
		//多选
		case TrafficFilterWrapper.TYPE_DEP_TIME:
		case TrafficFilterWrapper.TYPE_ARR_TIME:
			checkBox.setCompoundDrawables(null, null, drawableMulti, null);
			break;
			
		case TrafficFilterWrapper.TYPE_AIR_LINE:
			// The single-choice airline entry must come first in the list. For example, position 0
			// gets the radio indicator, and positions 1 and up get the multi indicator.
			if(position == 0){//如果是全部的话，单选
				checkBox.setCompoundDrawables(null, null, drawableRadio, null);
			}else{					
			checkBox.setCompoundDrawables(null, null, drawableMulti, null);
			}
			break;
		}
	}
	
	public  class FilterRightViewHolder{
		public CheckBox trafficFilterRightCb;
		public FilterRightViewHolder(View view){
			trafficFilterRightCb = (CheckBox) view.findViewById(R.id.trafficFilterRightCb);
		}
	}

}
