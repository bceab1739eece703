/*
 * Shows PickupService offers as banner rows with fixed shuttle artwork and a fixed label, and
 * fills each row's price and title from its own service. setPickUpData replaces the list and
 * refreshes the view. getView reuses rows through a PickUpViewHolder stored as the view tag and
 * sets every field on each bind, so a recycled row carries nothing over from its previous item.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.item.PickupService;

import java.util.List;

public class LineHelpPickUpAdapter extends BaseAdapter {
	private List<PickupService> mPickupServices;
	private final LayoutInflater mInflater;

	public LineHelpPickUpAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setPickUpData(List<PickupService> ps) {
		mPickupServices = ps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows until setPickUpData is called.
		return (null == mPickupServices) ? 0 : mPickupServices.size();
	}

	@Override
	public Object getItem(int i) {
		return mPickupServices.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		PickUpViewHolder viewHolder = null;
		if (view == null) {
			// Inflating against the parent without attaching it gives the row the parent's layout
			// params.
			view = mInflater.inflate(R.layout.item_before_goods, viewGroup, false);
			viewHolder = new PickUpViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (PickUpViewHolder) view.getTag();
		}
		
		// The artwork and label are the same for every row but are set again on each bind.
		viewHolder.beforeGoodsLeftImage.setImageResource(R.drawable.bg_ontheway_banner_shuttle2);
		viewHolder.beforeGoodsRightImage.setImageResource(R.drawable.bg_ontheway_banner_shuttle);
		viewHolder.beforeGoodsLeftImageIcon.setImageResource(R.drawable.ic_ontheway_shuttle);
		viewHolder.beforeGoodsLeftTxtv.setText("接送机");
		
		PickupService pickupService = mPickupServices.get(i);
		float price = pickupService.getPrice();
		// A price of zero or less hides the price. INVISIBLE keeps its space, so the row's layout
		// does not shift.
		if (price > 0) {
			viewHolder.beforeGoodsPrice.setVisibility(View.VISIBLE);
			// The float is rounded before formatting: 1299.6 becomes 1300, which is then passed to
			// StringUtils for separators.
			viewHolder.beforeGoodsPrice.setText("特价CNY" + StringUtils.getStringCommaSeparator(Math.round(price)) + "起");
		} else {
			viewHolder.beforeGoodsPrice.setVisibility(View.INVISIBLE);
		}
		
		String title = pickupService.getTitle();
		if (!TextUtils.isEmpty(title)) {
			// Titles over 18 characters keep the first 18 and get "..." added, so a 20-character
			// title shows as 21 characters.
			if (title.length() > 18) {
				title =title.substring(0, 18);
				title = title + "...";
			}
			viewHolder.beforeGoodsName.setVisibility(View.VISIBLE);
			viewHolder.beforeGoodsName.setText(title);
		} else {
			// A null or empty title hides the name but keeps its space.
			viewHolder.beforeGoodsName.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	class PickUpViewHolder {
		ImageView beforeGoodsLeftImage;
		TextView beforeGoodsLeftTxtv;
		ImageView beforeGoodsRightImage;
		ImageView beforeGoodsLeftImageIcon;
		TextView beforeGoodsName;
		TextView beforeGoodsPrice;

		/**
		 * Looks up each child view once when the row is first inflated.
		 */
		public PickUpViewHolder(View v) {
			beforeGoodsLeftImage = (ImageView) v.findViewById(R.id.beforeGoodsLeftImage);
			beforeGoodsRightImage = (ImageView) v.findViewById(R.id.beforeGoodsRightImage);
			beforeGoodsLeftImageIcon = (ImageView) v.findViewById(R.id.beforeGoodsLeftImageIcon);
			beforeGoodsName = (TextView) v.findViewById(R.id.beforeGoodsName);
			beforeGoodsPrice = (TextView) v.findViewById(R.id.beforeGoodsPrice);
			beforeGoodsLeftTxtv = (TextView) v.findViewById(R.id.beforeGoodsLeftTxtv);
		}
	}
}
