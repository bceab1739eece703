/*
 * Binds a list of PoiSortType entries to list rows, where each row is a single CheckBox. The
 * CheckBox shows the entry's name, a left icon chosen by its sort type, a fixed right drawable,
 * and the entry's checked flag. setDatas replaces the list and refreshes the view. getView reuses
 * rows through a SortViewHolder kept in each row's tag.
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
import com.elverex.freetrip.object.PoiSortType;

import java.util.List;

public class PoisSortPopupAdapter extends BaseAdapter {

	protected final LayoutInflater mInflater;
	protected Context mContext;
	/**
	 * Null until setDatas is called. getCount treats null as empty, but getItem and getView index
	 * into it directly.
	 */
	protected List<PoiSortType> mSortDatas;

	public PoisSortPopupAdapter(Context cxt) {
		mContext = cxt;
		mInflater = LayoutInflater.from(cxt);
	}

	public void setDatas(List<PoiSortType> sortDatas) {
		this.mSortDatas = sortDatas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSortDatas == null ? 0 : mSortDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mSortDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortViewHolder vh;
		if (convertView == null) {
			// Inflated with a null parent, so the inflater does not apply the root layout params
			// of item_sort_view.
			convertView = mInflater.inflate(R.layout.item_sort_view, null);
			vh = new SortViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (SortViewHolder) convertView.getTag();
		}
		PoiSortType sortData = mSortDatas.get(position);
		vh.checkBox.setText(sortData.getName());

		Drawable drawableLeft;
		// Types 1 and 2 share the comment icon, and any value outside 0 to 4 falls back to the
		// distance icon, so drawableLeft is always assigned.
		switch (sortData.getSortType()) {
		case 0:
			drawableLeft = mContext.getResources().getDrawable(R.drawable.select_pois_sort_distance);
			break;
		case 1:
			drawableLeft = mContext.getResources().getDrawable(R.drawable.select_pois_sort_comment);
			break;
		case 2:
			drawableLeft = mContext.getResources().getDrawable(R.drawable.select_pois_sort_comment);
			break;
		case 3:
			drawableLeft = mContext.getResources().getDrawable(R.drawable.select_pois_sort_price_low);
			break;
		case 4:
			drawableLeft = mContext.getResources().getDrawable(R.drawable.select_pois_sort_price_hight);
			break;
		default:
			drawableLeft = mContext.getResources().getDrawable(R.drawable.select_pois_sort_distance);
			break;
		}
		// setCompoundDrawables draws a drawable only within its bounds, so both drawables are
		// sized to their minimum dimensions first.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

		Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.selector_traffic_sort_yes);

		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

		vh.checkBox.setCompoundDrawables(drawableLeft, null, drawableRight, null);
		// Both branches set the state explicitly because a reused row still holds the previous
		// entry's checked state.
		if (sortData.isChecked()) {
			// 选中
			vh.checkBox.setChecked(true);
		} else {
			vh.checkBox.setChecked(false);
		}

		return convertView;
	}

	/**
	 * Keeps the row's CheckBox so findViewById runs only once per inflated row.
	 */
	public class SortViewHolder {
		public CheckBox checkBox;

		public SortViewHolder(View view) {
			checkBox = (CheckBox) view.findViewById(R.id.sortCb);
		}
	}

}
