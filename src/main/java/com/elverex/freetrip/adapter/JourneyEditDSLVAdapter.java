/*
 * Binds a list of RouteHolder stops to rows that show each stop's 1-based order, its city name, a
 * night count and start and end day labels, and passes taps on a row's time-change area to an
 * OnTimeChangeListener. setRoutes replaces the list and refreshes the view, and getView reuses
 * recycled rows through a JourneyEditViewHolder stored as the view tag. remove and insert change
 * the list that setRoutes handed over, so they need setRoutes to have been called first.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.RouteHolder;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

@SuppressLint("ViewHolder")
public class JourneyEditDSLVAdapter extends BaseAdapter  {
	
	private LayoutInflater mInflater;
	/**
	 * The caller's list is kept by reference and is not copied, so remove and insert also change
	 * the caller's list.
	 */
	private List<RouteHolder> holders;
	
	/**
	 * Receives the row position, that row's RouteHolder, and whether the row is the last in the
	 * list.
	 */
	public interface OnTimeChangeListener {
		public void onChange(int position, RouteHolder rh, boolean isLast);
	}
	
	private OnTimeChangeListener mListener;
	
	public JourneyEditDSLVAdapter(Context context, OnTimeChangeListener listener) {
		this.mInflater = LayoutInflater.from(context);
		mListener = listener;
	}
	
	public void setRoutes(List<RouteHolder> holders) {
		this.holders = holders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not reached before setRoutes supplies data.
		return (null == holders) ? 0 : holders.size();
	}

	@Override
	public Object getItem(int position) {
		return holders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Deprecated
	public void remove(int position) {
		// Needs a list from setRoutes that can be changed; the refresh rebinds every row, so the
		// numbering closes up after the removal.
		this.holders.remove(position);
		this.notifyDataSetChanged();
	}
	
	@Deprecated
	public void insert(RouteHolder value, int position) {
		this.holders.add(position, value);
		this.notifyDataSetChanged();
	}
	
	@Deprecated
	public void swap(int from, int to, RouteHolder rh) {
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The click listener is replaced on every bind, so a recycled row reports the position it
		// was last bound to.
		final int index = position;
		JourneyEditViewHolder jViewHolder;
		if (convertView == null) {
			jViewHolder = new JourneyEditViewHolder();
			convertView = mInflater.inflate(R.layout.item_journey_edit_drag_lv, null);
			jViewHolder.mTxt = (TextView) convertView.findViewById(R.id.itemJourneyEditText);
			jViewHolder.mCityName = (TextView) convertView.findViewById(R.id.itemJourneyEditCityName);
			jViewHolder.mTime = (TextView) convertView.findViewById(R.id.itemJourneyEditTime);
			jViewHolder.mStartTime = (TextView) convertView.findViewById(R.id.itemJourneyEditStartTime);
			jViewHolder.mEndTime = (TextView) convertView.findViewById(R.id.itemJourneyEditEndTime);
			jViewHolder.mLayoutTimeChange = convertView.findViewById(R.id.itemJourneyEditTimeChange);

			convertView.setTag(jViewHolder);
		} else {
			jViewHolder = (JourneyEditViewHolder) convertView.getTag();
		}
		
		final RouteHolder holder = holders.get(position);
		City city = holder.getCity();
		jViewHolder.mLayoutTimeChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					// isLast is worked out when the tap happens, against the current list size:
					// with 3 stops, tapping index 2 gives true.
					mListener.onChange(index, holder, index == holders.size() - 1);
				}
			}
		});
		
		int fromDay = holder.getFromDay();
		int toDay = holder.getToDay();
		// Positions are 0-based, so the first row shows 1.
		jViewHolder.mTxt.setText(String.valueOf(position + 1));
		jViewHolder.mCityName.setText(city.getCityName());
		// The night count is the absolute day difference: fromDay 2 and toDay 5 give 3, and it
		// stays the same if the two days are swapped.
		jViewHolder.mTime.setText(Math.abs(toDay - fromDay) + "晚");
		
		// Day labels are the raw day numbers after a D, for example D2 and D5.
		jViewHolder.mStartTime.setText("D" + fromDay);                                                                           
		jViewHolder.mEndTime.setText("D" + toDay);
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	class JourneyEditViewHolder {
		private TextView mTxt;
		private TextView mCityName;
		private TextView mTime;
		
		private View mLayoutTimeChange;
		private TextView mStartTime, mEndTime;
	}
}
