/*
 * Shows an ordered list of hotel stays, one row per Spot, with its sequence number, star rating
 * and Chinese and English titles. A caller hands the list to setHotelData, which triggers a
 * refresh. getView then binds each row, reusing recycled rows through a HotelViewHolder kept in
 * the view's tag. Star ratings are drawn by hotelGradeLinear, which rebuilds the star strip from
 * scratch on each bind.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.DensityUtils;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 
 * @func 飞机、酒店、住宿界面逻辑
 * 
 */
public class PlaneHotelDetailsStayAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference as given to setHotelData; a null list gives a count of zero.
	 */
	private List<Spot> mHotels;

	public PlaneHotelDetailsStayAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public void setHotelData(List<Spot> orderedSpotHotelDay) {
		this.mHotels = orderedSpotHotelDay;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mHotels == null ? 0 : mHotels.size();
	}

	@Override
	public Object getItem(int position) {

		return this.mHotels.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HotelViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_plane_hotel_stay,
					null);
			holder = new HotelViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HotelViewHolder) convertView.getTag();
		}

		Spot orderedSpotHotelDay = mHotels.get(position);
		if (orderedSpotHotelDay != null) {
			// 酒店星级
			if ((int) orderedSpotHotelDay.getStar() > 0) {
				// The star value is truncated toward zero before use, so 3.9 draws three stars and
				// 0.5 falls to the else branch and draws none.
				this.hotelGradeLinear((int) orderedSpotHotelDay.getStar(),
						holder.hotelStar);
			} else {
				// Clearing is needed because a recycled row may still hold stars from a previous
				// hotel.
				holder.hotelStar.removeAllViews();
			}
			// 住宿的数量
			holder.stayNumber.setText(String.valueOf(position + 1));
			// 中文酒店名称
			String cHotelName = orderedSpotHotelDay.getTitle();
			// INVISIBLE rather than GONE keeps the name's slot in the layout when a title is
			// missing, and resetting visibility either way undoes what a recycled row last showed.
			if (!TextUtils.isEmpty(cHotelName)) {
				holder.hotelName.setVisibility(View.VISIBLE);
				holder.hotelName.setText(cHotelName);
			} else {
				holder.hotelName.setVisibility(View.INVISIBLE);
			}
			// 英文酒店名称
			String eHotelName = orderedSpotHotelDay.getEnglishTitle();
			if (!TextUtils.isEmpty(eHotelName)) {
				holder.hotelEnglishName.setVisibility(View.VISIBLE);
				holder.hotelEnglishName.setText(eHotelName);
			} else {
				holder.hotelEnglishName.setVisibility(View.INVISIBLE);
			}

		}
		return convertView;
	}

	/**
	 * 酒店星级
	 */
	private void hotelGradeLinear(int hotelGrade, ViewGroup hotelStar) {
		ImageView dots[];
		// Existing children are removed first so rebinding a recycled row never adds to stars
		// already there; for grade 4 the strip ends with exactly four images.
		hotelStar.removeAllViews();
		dots = new ImageView[hotelGrade];
		for (int i = 0; i < dots.length; i++) {
			ImageView iv = new ImageView(mContext);
			// Each star is 12dp square, converted to pixels for the screen density, with a
			// 10-pixel right margin separating it from the next.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					DensityUtils.dip2px(mContext, 12.0F),
					DensityUtils.dip2px(mContext, 12.0F));
			lp.setMargins(0, 0, 10, 0);
			iv.setLayoutParams(lp);
			dots[i] = iv;
			dots[i].setBackgroundResource(R.drawable.ic_yellow_newstar);
			hotelStar.addView(iv);
		}
	}

	class HotelViewHolder {
		ViewGroup hotelStar;// 酒店星级
		TextView stayNumber, hotelName, hotelDayNumber, hotelEnglishName;

		public HotelViewHolder(View convertView) {
			stayNumber = (TextView) convertView
					.findViewById(R.id.itemHotelStayNumber);
			hotelName = (TextView) convertView
					.findViewById(R.id.itemHotelName);
			hotelDayNumber = (TextView) convertView
					.findViewById(R.id.itemHotelDayNumber);
			hotelEnglishName = (TextView) convertView
					.findViewById(R.id.itemHotelEnglishName);
			hotelStar = (ViewGroup) convertView
					.findViewById(R.id.itemHotelStar);
		}
	}

}
