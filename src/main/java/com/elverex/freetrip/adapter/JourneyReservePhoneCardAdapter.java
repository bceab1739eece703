/*
 * Lists phone card products in the same goods row layout used for insurance, binding the price,
 * the title and a carrier icon chosen by the card's country id. setListData replaces the rows and
 * getView reuses a tagged holder. The reserve button opens BookingTicketActivity with the card
 * link and a loading text picked together with the icon.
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
import com.up.freetrip.domain.item.PhoneCard;
import com.up.freetrip.domain.metadata.Country;

import java.util.ArrayList;
import java.util.List;

public class JourneyReservePhoneCardAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<PhoneCard> item;
	private String loadingText = "";

	public JourneyReservePhoneCardAdapter(Context context) {
		mContext = context;
		item = new ArrayList<PhoneCard>();
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the contents of the adapter's own list and asks the list view to redraw; the
	 * caller's list reference is not stored.
	 */
	public void setListData(List<PhoneCard> obj) {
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

		PhoneCard phoneCard = item.get(position);

		viewHolder.price
				.setText(String.valueOf(StringUtils.delDot(phoneCard.getSellPrice())));
		
		// The units view is hidden for every card and keeps its space in the shared layout.
		viewHolder.priceUnits.setVisibility(View.INVISIBLE);
		viewHolder.goodsName_Goods.setText(phoneCard.getTitle());

		Country country = phoneCard.getCountry();
		// The loading text and the icon are reset before the country check. A null country
		// therefore leaves the icon hidden and the text empty, with nothing carried over from a
		// recycled row.
		loadingText = "";
		viewHolder.imageIcon.setVisibility(View.INVISIBLE);

		if (country != null) {
			
			long countryId = country.getCountryId();

			// Ids 1001, 1003, 1004 and 1005 each select one carrier icon and loading text. Any
			// other id hides the icon again and keeps the empty text.
			viewHolder.imageIcon.setVisibility(View.VISIBLE);
			if (countryId == 1001) {
				viewHolder.imageIcon.setImageResource(R.drawable.ic_cost_dtac);
				loadingText = "正在跳转到  dtac";
			} else if (countryId == 1003) {
				viewHolder.imageIcon.setImageResource(R.drawable.ic_cost_kt);
				loadingText = "正在跳转到  Kt";
			} else if(countryId==1004){
				viewHolder.imageIcon.setImageResource(R.drawable.ic_cost_damoka);
				loadingText = "正在跳转到  docomo";
			}else if(countryId == 1005){
				viewHolder.imageIcon.setImageResource(R.drawable.ic_cost_taiwan);
				loadingText = "正在跳转到  Taiwan";
			}
			else{
				viewHolder.imageIcon.setVisibility(View.INVISIBLE);
			}

		}

		final String link = phoneCard.getLink();
		// keep this row's text; the field is overwritten by later rows
		final String bookingType = loadingText;
		// Each tap sends the link under key_url and the captured loading text under bookingType to
		// BookingTicketActivity, started from the adapter's context.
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
