/*
 * Lists insurance products in item_resever_journey_goods rows, each with a per-person price, a
 * title and an insurer icon picked from the product's country id. setListData replaces the rows
 * and getView binds them through a tagged holder. The reserve button opens BookingTicketActivity
 * with the product link and a loading text chosen together with the icon.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.item.Insurance;
import com.up.freetrip.domain.metadata.Country;

import java.util.ArrayList;
import java.util.List;

public class JourneyReserveInsuranceAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Insurance> item;
	/**
	 * A scratch value written during each getView call and read only within that same call.
	 */
	private String loadingText = "";

	public JourneyReserveInsuranceAdapter(Context context) {
		mContext = context;
		item = new ArrayList<Insurance>();
		inflater = LayoutInflater.from(mContext);
	}

	public void setListData(List<Insurance> obj) {
		item.clear();
		item.addAll(obj);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return item == null ? 0 : item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (null == convertView) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_resever_journey_goods,
					null);

			viewHolder.price = (TextView) convertView
					.findViewById(R.id.price_Goods);
			viewHolder.priceUnits = (TextView) convertView
					.findViewById(R.id.priceUnits_Goods);
			viewHolder.reserveBtn = (ImageView) convertView
					.findViewById(R.id.reserveBtn_Goods);
			viewHolder.goodsName_Goods = (TextView) convertView
					.findViewById(R.id.goodsName_Goods);

			viewHolder.imageIcon = (ImageView) convertView
					.findViewById(R.id.imageIcon_Goods);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		Insurance insurance = item.get(position);

		viewHolder.price
				.setText(String.valueOf(StringUtils.delDot(insurance.getSellPrice())));
		
		viewHolder.priceUnits.setText("/人");
		viewHolder.goodsName_Goods.setText(insurance.getTitle());

		// Country id 1001 or 1003 selects the cpic icon, 1005 the PingAn icon and 1004 the aig
		// icon, each with its own loading text. Any other id, or no country, hides the icon and
		// leaves the loading text empty.
		Country country = insurance.getCountry();
		// Reset for each row, so an item with no matching country passes an empty string rather
		// than the text of the row bound before it.
		loadingText = "";

		if (country != null) {
			
			long countryId = country.getCountryId();
			// Made visible before the id check because a recycled row may have been hidden for an
			// earlier item; the else branches hide it again.
			viewHolder.imageIcon.setVisibility(View.VISIBLE);
			if (countryId == 1001|| countryId==1003) {
				viewHolder.imageIcon.setImageResource(R.drawable.ic_cost_cpic);
				loadingText = "正在跳转到  cpic";
			} else if (countryId == 1005) {
				viewHolder.imageIcon.setImageResource(R.drawable.ic_cost_pingan);
				loadingText = "正在跳转到  PingAn";
			} else if (countryId == 1004) {
				viewHolder.imageIcon.setImageResource(R.drawable.ic_cost_yamei);
				loadingText = "正在跳转到  aig";
			}else{
				viewHolder.imageIcon.setVisibility(View.INVISIBLE);
			}

		} else {
			viewHolder.imageIcon.setVisibility(View.INVISIBLE);
		}

		final String link = insurance.getLink();
		// keep this row's text; the field is overwritten by later rows
		final String bookingType = loadingText;
		// The click builds an explicit intent for BookingTicketActivity, with the link under
		// key_url and the loading text under bookingType, and starts it from the adapter's
		// context.
		viewHolder.reserveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, BookingTicketActivity.class);
				intent.putExtra("key_url", link);
				intent.putExtra("bookingType", bookingType);
				mContext.startActivity(intent);

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView price;
		TextView symble;
		ImageView imageIcon;
		ImageView reserveBtn;
		TextView priceUnits;
		TextView goodsName_Goods;
	}

}
