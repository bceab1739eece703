/*
 * Shows a list of pre-trip items, each wrapper holding either a Necessary or a PickupService
 * according to its type. setBeforeGoods sorts the given list in place by the wrapper's natural
 * ordering and refreshes the list. getView then sends each row to setNecessary or
 * setPickUpService, and both fill the same BeforeViewHolder with a banner, a name and a rounded
 * price. A wrapper whose type matches neither constant leaves its recycled row showing whatever it
 * held before.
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
import com.elverex.freetrip.object.BeforeGoodsPickUpWrapper;
import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.push.MainItem;

import java.util.Collections;
import java.util.List;

public class LineHelpBeforeGoodsAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Null until setBeforeGoods is called; it is the caller's own list, reordered by the sort.
	 */
	List<BeforeGoodsPickUpWrapper> mBeforeGoodsPickUp;

	public LineHelpBeforeGoodsAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setBeforeGoods(List<BeforeGoodsPickUpWrapper> beforeGoods) {
		mBeforeGoodsPickUp = beforeGoods;
		if (mBeforeGoodsPickUp != null) {
			// Sorts the caller's list itself rather than a copy, so the caller sees the new order
			// too.
			Collections.sort(mBeforeGoodsPickUp);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBeforeGoodsPickUp == null ? 0 : mBeforeGoodsPickUp.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeforeGoodsPickUp.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BeforeViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_before_goods, parent, false);
			viewHolder = new BeforeViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BeforeViewHolder) convertView.getTag();
		}

		BeforeGoodsPickUpWrapper beforeGoodsPickUpWrapper = mBeforeGoodsPickUp.get(position);
		int type = beforeGoodsPickUpWrapper.getType();
		// Types matching neither constant skip both setters, and the row's views stay as last
		// bound.
		if (type == BeforeGoodsPickUpWrapper.type_before_goods) {
			Necessary necessary = beforeGoodsPickUpWrapper.getNecessary();
			setNecessary(necessary,viewHolder);
		} else if (type == BeforeGoodsPickUpWrapper.type_pick_up) {
			PickupService pickupService = beforeGoodsPickUpWrapper.getPickupService();
			setPickUpService(pickupService,viewHolder);
		}

		return convertView;
	}

	private void setPickUpService(PickupService pickupService,BeforeViewHolder viewHolder) {
		// Pickup rows always use the shuttle banner, whatever the service.
		viewHolder.beforeGoodsRightImage.setImageResource(R.drawable.bg_ontheway_banner_shuttle);
		String title = pickupService.getTitle();
		if (!TextUtils.isEmpty(title)) {
			// Titles over 18 characters keep their first 18 and get "...", so a 25-character title
			// shows as 21 characters; exactly 18 is kept whole.
			if (title.length() > 18) {
				title = title.substring(0,18);
				title += "...";
			}
			viewHolder.beforeGoodsName.setVisibility(View.VISIBLE);
			viewHolder.beforeGoodsName.setText(title);
		} else {
			viewHolder.beforeGoodsName.setVisibility(View.INVISIBLE);
		}

		float price = pickupService.getPrice();
		if (price > 0) {
			viewHolder.beforeGoodsPriceLinear.setVisibility(View.VISIBLE);
			// Math.round turns the float price into the nearest whole number, 199.5 becoming 200,
			// before StringUtils formats it.
			viewHolder.beforeGoodsPrice.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
		} else {
			// INVISIBLE rather than GONE keeps the price block's space, so rows with and without a
			// price keep the same layout.
			viewHolder.beforeGoodsPriceLinear.setVisibility(View.INVISIBLE);
		}
	}

	private void setNecessary(Necessary necessary,BeforeViewHolder viewHolder) {
		int category = necessary.getCategory();
		// Only categories 2000 to 2003 have a banner. Any other category shows no banner.
		switch (category) {
			case MainItem.ITEM_TYPE_INSURANCE:
				viewHolder.beforeGoodsRightImage.setImageResource(R.drawable.bg_ontheway_banner_safe);
				break;
			case MainItem.ITEM_TYPE_PHONE_CARD:
				viewHolder.beforeGoodsRightImage.setImageResource(R.drawable.bg_ontheway_banner_card);
				break;
			case MainItem.ITEM_TYPE_VISA:
				viewHolder.beforeGoodsRightImage.setImageResource(R.drawable.bg_ontheway_banner_visa);
				break;
			case MainItem.ITEM_TYPE_WIFI:
				viewHolder.beforeGoodsRightImage.setImageResource(R.drawable.bg_ontheway_banner_wifi);
				break;
			default:
				// The image is cleared here so a recycled row can't keep the banner of the item it
				// showed before.
				viewHolder.beforeGoodsRightImage.setImageDrawable(null);
				break;
		}

		// Unlike pickup titles, the short title is shown without truncation.
		String shortTitle = necessary.getShortTitle();
		if (!TextUtils.isEmpty(shortTitle)) {
			viewHolder.beforeGoodsName.setVisibility(View.VISIBLE);
			viewHolder.beforeGoodsName.setText(shortTitle);
		} else {
			viewHolder.beforeGoodsName.setVisibility(View.INVISIBLE);
		}

		float price = necessary.getPrice();
		if (price > 0) {
			viewHolder.beforeGoodsPriceLinear.setVisibility(View.VISIBLE);
			viewHolder.beforeGoodsPrice.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
		} else {
			viewHolder.beforeGoodsPriceLinear.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Holds the four views shared by both item kinds, looked up once per inflated row.
	 */
	class BeforeViewHolder {
		public ImageView beforeGoodsRightImage;
		public TextView beforeGoodsName;
		public TextView beforeGoodsPrice;
		public View beforeGoodsPriceLinear;

		public BeforeViewHolder(View view) {
			beforeGoodsRightImage = (ImageView) view.findViewById(R.id.beforeGoodsRightImage);
			beforeGoodsName 	  = (TextView)  view.findViewById(R.id.beforeGoodsName);
			beforeGoodsPrice 	  = (TextView) view.findViewById(R.id.beforeGoodsPrice);
			beforeGoodsPriceLinear= view.findViewById(R.id.beforeGoodsPriceLinear);
		}
	}
}
