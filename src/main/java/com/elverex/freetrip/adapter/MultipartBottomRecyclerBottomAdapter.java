/*
 * Drives the horizontal strip of map items, where each entry is either a day header or a scheduled
 * spot. setData replaces the entries and setSelected marks one position. onBindViewHolder draws
 * the text and picks the selected or plain colours. Taps go through each ViewHolder to the
 * OnItemClickListener, which gets the tapped position.
 */
package com.elverex.freetrip.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.MapBottomData;
import com.elverex.freetrip.util.SpotUtils;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class MultipartBottomRecyclerBottomAdapter extends
		RecyclerView.Adapter<MultipartBottomRecyclerBottomAdapter.ViewHolder> {
	private List<MapBottomData> mapBottomRouteShows;

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * -1 matches no position, so no item is highlighted until setSelected is called.
	 */
	private int mSelectedPosition = -1;
	private OnItemClickListener mListener;

	public MultipartBottomRecyclerBottomAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<MapBottomData> mapBottomRouteShows) {
		this.mapBottomRouteShows = mapBottomRouteShows;
		notifyDataSetChanged();
	}

	/**
	 * Rebinds every item, so the old highlight is cleared and the new one is drawn in a single
	 * pass.
	 */
	public void setSelected(int position) {
		mSelectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(
				R.layout.item_mutipart_bottom_adapter, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		MapBottomData mapBottomRouteShow = mapBottomRouteShows.get(position);
		int type = mapBottomRouteShow.getType();
		// type 0 is a day header, everything else is a spot
		if (type == MapBottomData.typeDay) {
			// The stored day is zero-based, so getDay() 0 is shown as "Day1".
			viewHolder.txtv.setText("Day"
					+ (mapBottomRouteShow.getDay() + 1));
		} else {
			ScheduledSpot scheduledSpot = mapBottomRouteShow.getScheduledSpot();
			Spot spot = scheduledSpot.getSpot();
			String title = SpotUtils.getSpotTitle(spot);
			if (!TextUtils.isEmpty(title)) {
				Category category = spot.getCategory();
				// category type 2001 is shown without a sequence number
				if (category != null
						&& category.getType() != Category.TYPE_HOTEL) {
					// Prefixes the spot's sequence number; with sequence 3 and title "Museum" the
					// text becomes "3.Museum". Spots with no category keep the bare title.
					title = mapBottomRouteShow.getPoiSequence() + "."
							+ title;
				}
				viewHolder.txtv.setText(title);
			} else {
				// The text is cleared explicitly because a recycled holder would otherwise still
				// show the previous item's title.
				viewHolder.txtv.setText("");
			}
		}
		// The selected item gets white text on the red shape and every other item gets black text
		// on the white shape, so both branches must set both properties.
		if (mSelectedPosition == position) {
			viewHolder.txtv.setTextColor(mContext.getResources().getColor(
					R.color.white));
			viewHolder.linearLayout.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.shape_map_bg_red));
		} else {
			viewHolder.txtv.setTextColor(mContext.getResources().getColor(
					R.color.black));
			viewHolder.linearLayout.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.shape_map_bg_white));
		}

	}

	@Override
	public int getItemCount() {
		return mapBottomRouteShows == null ? 0 : mapBottomRouteShows.size();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView txtv;
		LinearLayout linearLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			txtv = (TextView) itemView.findViewById(R.id.mapBottomViewTxtv);
			linearLayout = (LinearLayout)itemView.findViewById(R.id.mapBottomViewLinear);
			// The click handler is attached once per holder and reads mListener at click time, so
			// a listener set after the views exist still gets clicks.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(v, getPosition());
					}
				}
			});
		}

	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
