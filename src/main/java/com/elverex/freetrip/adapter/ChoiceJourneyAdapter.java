/*
 * Shows a list of journeys, each row with a name, a departure reminder line, a cover image and a
 * button. setChoiceJourney keeps the given list by reference, sorts it in place by departure time
 * (earliest first) and refreshes. removeAll clears that same list and drops it, so getCount
 * returns 0. getView reuses rows through ChoiceJourneyViewHolder and builds the reminder text in
 * showBuyToRemind. Button taps are passed to the ItemBtnOnClickListener along with the row
 * position.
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
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.listener.ItemBtnOnClickListener;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.journey.Journey;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChoiceJourneyAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Journey> mJourneys;
	/**
	 * Receives the row position when a row's button is tapped; may be null, in which case taps are
	 * ignored.
	 */
	private ItemBtnOnClickListener mListener;
	
	public ChoiceJourneyAdapter(Context context,ItemBtnOnClickListener l){
		this.mContext = context;
		this.mListener = l;
		this.mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * The list must not be null because it is sorted in place, which also reorders the caller's
	 * own list.
	 */
	public void setChoiceJourney(List<Journey> datas){
		mJourneys = datas;
		sortJourney();
		notifyDataSetChanged();
	}
	/**
	 * Clears the shared list itself, so the caller's list is emptied too; when no list is set,
	 * nothing happens and no refresh is sent.
	 */
	public void removeAll(){
		if(mJourneys!=null){
			mJourneys.clear();
			mJourneys = null;
			notifyDataSetChanged();
		}
	}
	
	private void sortJourney(){
		Collections.sort(mJourneys, new Comparator<Journey>() {
			@Override
			public int compare(Journey lhs, Journey rhs) {
				long lTime = lhs.getDepartureDateTime();
				long rTime = rhs.getDepartureDateTime();
				// Compares explicitly instead of subtracting, because casting the long difference
				// to int could overflow and flip the sign.
				return (lTime==rTime)?0:(lTime<rTime?-1:1);
			}
		});
	}
	
	@Override
	public int getCount() {
		return mJourneys==null?0:mJourneys.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when there is no list or the position falls outside
		// 0..size-1.
		return mJourneys==null?null:(mJourneys.size()>position&&position>=0)?mJourneys.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChoiceJourneyViewHolder vh = null;
		if(convertView==null){
			// Inflated without a parent; the holder is stored in the tag so recycled rows skip the
			// findViewById lookups.
			convertView = mInflater.inflate(R.layout.item_choice_journey_view, null);
			vh = new ChoiceJourneyViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ChoiceJourneyViewHolder) convertView.getTag();
		}
		final Journey journey = mJourneys.get(position);
		String journeyName = journey.getJourneyName();
		if(!TextUtils.isEmpty(journeyName)){
			vh.itemChoiceJourneyName.setVisibility(View.VISIBLE);
			vh.itemChoiceJourneyName.setText(journeyName);
		}else{
			// INVISIBLE keeps the name's space, so the rest of the row does not shift.
			vh.itemChoiceJourneyName.setVisibility(View.INVISIBLE);
		}
		long depTime = journey.getDepartureDateTime();
		int date = journey.getDayCount();
		int night = journey.getNightCount();
		showBuyToRemind(depTime,date,night,vh.itemChoiceJourneyTime);
		String url = journey.getCoverUrl();
		ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(url), vh.itemChoiceJourneyImage);
		// Set on every bind so that a recycled row reports its current position, not the one it
		// was created for.
		vh.itemChoiceJourneyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.onClickItemBtn(position);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 距离出行时间显示开始
	 */
	protected void showBuyToRemind(long depTime, int dateCount,int nightCount , TextView tvUserJourneyMemind) {
		// Starts hidden so that a recycled row shows nothing when none of the three cases below
		// applies, e.g. day = -5 with dateCount = 3.
		tvUserJourneyMemind.setVisibility(View.GONE);
		int day = TimesUtils.getDepTimeOnBadDay(depTime);
		// Built from the day and night counts: dateCount 3 and nightCount 2 give two spaces
		// followed by 3天2晚, and counts of zero or less add nothing.
		String suffix = "  ";
		if(dateCount>0){
			suffix += dateCount;
			suffix += "天";
		}
		if(nightCount>0){
			suffix += nightCount;
			suffix += "晚";
		}
		if (day > 15) {// 出发日期在15天以外
			tvUserJourneyMemind.setVisibility(View.VISIBLE);
			tvUserJourneyMemind.setTextColor(mContext.getResources().getColor(
					R.color.black_a8a8a8));
			tvUserJourneyMemind.setText(TimesUtils.getTimeFormat(depTime,
					"yyyy.MM.dd")
					+ " 出发" + suffix);
		} else if (day > 0 && day <= 15) {// 出发日期没到，开始倒计时
			tvUserJourneyMemind.setVisibility(View.VISIBLE);
			tvUserJourneyMemind.setTextColor(mContext.getResources().getColor(
					R.color.black_5e5e5e));
			tvUserJourneyMemind.setText(day + mContext.getString(R.string.day_start) + suffix);
		} else if (Math.abs(day) <= dateCount && day <= 0) {// 已经在路上了
			tvUserJourneyMemind.setVisibility(View.VISIBLE);
			tvUserJourneyMemind.setTextColor(mContext.getResources().getColor(
					R.color.black_5e5e5e));
			tvUserJourneyMemind.setText(mContext.getString(R.string.journey_loading) + suffix);
		}
	}


	/**
	 * Holds the row's views, looked up once when the row is inflated.
	 */
	public class ChoiceJourneyViewHolder{
		public SelectableRoundedImageView itemChoiceJourneyImage;
		public TextView itemChoiceJourneyName;
		public TextView itemChoiceJourneyTime;
		public View itemChoiceJourneyBtn;
		public ChoiceJourneyViewHolder(View view){
			this.itemChoiceJourneyImage = (SelectableRoundedImageView) view.findViewById(R.id.itemChoiceJourneyImage);
			this.itemChoiceJourneyName = (TextView) view.findViewById(R.id.itemChoiceJourneyName);
			this.itemChoiceJourneyTime = (TextView) view.findViewById(R.id.itemChoiceJourneyTime);
			this.itemChoiceJourneyBtn = view.findViewById(R.id.itemChoiceJourneyBtn);
			
		}
	}

}
