/*
 * Lists journeys, each row showing the departure date formatted as yyyy-MM-dd and the journey
 * name. The list is fixed at construction, and rows are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.TimeUtil;
import com.up.freetrip.domain.journey.Journey;

import java.util.List;

public class PoiDetailForLineHelpListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<Journey> mJourneys;

	public PoiDetailForLineHelpListAdapter(Context context,List<Journey> journies){
		// Kept by reference, so later changes to the list show only after notifyDataSetChanged is
		// called on this adapter.
		mJourneys = journies;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mJourneys == null ? 0 : mJourneys.size();
	}

	@Override
	public Object getItem(int position) {
		return mJourneys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			// Inflated with a null parent and attachToRoot false; the list view attaches the
			// returned row itself.
			convertView = mInflater.inflate(R.layout.adapter_poidetail_for_linehelp, null, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Journey jny = mJourneys.get(position);
		String dateString = TimeUtil.formatDate(jny.getDepartureDateTime(), "yyyy-MM-dd");
		// Both fields are set to empty text when missing, since a recycled row would otherwise
		// keep the previous journey's date or name.
		if(!TextUtils.isEmpty(dateString)){
			viewHolder.mDate.setText(dateString);
		}else{
			viewHolder.mDate.setText("");
		}
		if(!TextUtils.isEmpty(jny.getJourneyName())){
			viewHolder.mName.setText(jny.getJourneyName());
		}else{
			viewHolder.mName.setText("");
		}
		return convertView;
	}
	
	class ViewHolder{
		
		public TextView mDate;
		public TextView mName;
		
		public ViewHolder(View view){
			mDate = (TextView) view.findViewById(R.id.poidetailLineHelpDate);
			mName = (TextView) view.findViewById(R.id.poidetailLineHelpName);
		}
		
	}

}
