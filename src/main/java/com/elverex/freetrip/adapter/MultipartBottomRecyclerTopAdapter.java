/*
 * Lists one tab per route and labels each tab by its day. setData replaces the routes and
 * refreshes the list. A tap on a tab reports its position through the OnItemClickListener.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.journey.Route;

import java.util.List;

public class MultipartBottomRecyclerTopAdapter extends
		RecyclerView.Adapter<MultipartBottomRecyclerTopAdapter.ViewHolder> {

	private List<Route> mRoutes;
	private LayoutInflater mInflater;
	private OnItemClickListener mListener;

	public MultipartBottomRecyclerTopAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<Route> mRoutes) {
		this.mRoutes = mRoutes;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(
				R.layout.item_mutipart_top_adapter, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// The label comes from the position alone, not from the route; position 0 shows "DAY1".
		viewHolder.mTxt.setText("DAY" + (position + 1));
	}

	@Override
	public int getItemCount() {
		// Only the size of the route list matters here, and a null list counts as zero tabs.
		return mRoutes == null ? 0 : mRoutes.size();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		TextView mTxt;

		public ViewHolder(View itemView) {
			super(itemView);
			mTxt = (TextView) itemView.findViewById(R.id.mapBottomDay);
			// The listener field is read when the tap happens, so setOnItemClickListener can be
			// called after the tabs are bound.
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
