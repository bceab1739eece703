/*
 * Shows Line products, such as flight-plus-hotel packages, in rows from item_plane_add_hotel. Each
 * row has the title, a departure-city string built from the line's teams, the first team's price,
 * a struck-through original price, a discount ratio and a rounded cover image. setPlaneHotelData
 * keeps the caller's list by reference and refreshes the list. getView reuses rows through
 * PlaneHotelViewHolder.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;

import java.util.List;

public class PlaneAddHotelGoodsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Null until setPlaneHotelData is called; getCount reports 0 then, but getItem would throw.
	 */
	private List<Line> mLine;

	public PlaneAddHotelGoodsAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setPlaneHotelData(List<Line> line) {
		mLine = line;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mLine == null ? 0 : mLine.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check, unlike getCount.
		return mLine.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaneHotelViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, which is why the lint warning is suppressed.
			convertView = mInflater.inflate(R.layout.item_plane_add_hotel, null);
			holder = new PlaneHotelViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PlaneHotelViewHolder) convertView.getTag();
		}

		Line line = mLine.get(position);
		// Name
		String planeAddHotelName = line.getTitle();
		// An empty title hides the name with INVISIBLE, so the row keeps its layout.
		if (planeAddHotelName != null
				&& !TextUtils.isEmpty(planeAddHotelName)) {
			holder.planeAddHotelName.setVisibility(View.VISIBLE);
			holder.planeAddHotelName.setText(planeAddHotelName);
		} else {
			holder.planeAddHotelName.setVisibility(View.INVISIBLE);
		}

		List<Team> teamData = line.getTeams();
		String depCityName = LineUtils.depCityNameString(teamData,
				13);
		// Dep City
		if (!TextUtils.isEmpty(depCityName)) {
			holder.depCity.setVisibility(View.VISIBLE);
			holder.depCity.setText(depCityName);
		} else {
			holder.depCity.setVisibility(View.GONE);
		}
		
		float originPrice = 0.00f;
		float currentPrice = 0.00f;
		// Only the first team's prices are used; with no teams both stay 0, which hides the price
		// and the discount.
		if (teamData != null && teamData.size() > 0) {
			currentPrice = teamData.get(0).getPrice();
			originPrice = teamData.get(0).getOriginalPrice();
		}

		// Price
		if (currentPrice > 0) {
			holder.price.setVisibility(View.VISIBLE);
			// The price is rounded to a whole number before grouping, so 1234.6 becomes 1235.
			holder.price.setText(StringUtils.getStringCommaSeparator(""
					+ Math.round(currentPrice)));
		} else {
			holder.price.setVisibility(View.INVISIBLE);
		}
		
		// former Price
		if (originPrice > 0 && originPrice > currentPrice) {
			holder.fromerPrice.setVisibility(View.VISIBLE);
			holder.fromerPrice.setText(" CNY"
					+ StringUtils.getStringCommaSeparator(""
							+ Math.round(originPrice)) + " ");
		} else {
			holder.fromerPrice.setVisibility(View.INVISIBLE);
		}

		// discount
		if (originPrice > 0 && currentPrice > 0 && originPrice > currentPrice) {
			holder.priceDiscount.setVisibility(View.VISIBLE);
			// The discount is the ratio of current to original price, so 800 against 1000 gives
			// 0.8, which is formatted and followed by "折".
			double discount = currentPrice / originPrice;
			holder.priceDiscount.setText(StringUtils.getOneDecimal(discount)
					+ "折");
		} else {
			holder.priceDiscount.setVisibility(View.INVISIBLE);
		}

		// 背景
		holder.imageCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Loaded with the app-wide display options from FreeTripApp; a missing cover URL is still
		// passed through FileUtils.getFullUrl.
		ImageLoader.getInstance().displayImage(
				FileUtils.getFullUrl(line.getCoverUrl()), holder.imageCover,
				FreeTripApp.getInstance().getCircleTopDisplayer());

		return convertView;
	}

	/**
	 * Looks up the row's views once when the row is created; getView then only fills in text and
	 * images.
	 */
	class PlaneHotelViewHolder {
		public TextView planeAddHotelName;
		public TextView depCity;
		public TextView price;
		public TextView priceUnit;
		public TextView planeAddHotelLabel;
		public TextView priceDiscount;
		public TextView fromerPrice;
		public SelectableRoundedImageView imageCover;

		public PlaneHotelViewHolder(View view) {
			planeAddHotelName = (TextView) view
					.findViewById(R.id.planeAddHotelName);
			depCity = (TextView) view.findViewById(R.id.planeAddHotelDepCity);
			planeAddHotelLabel = (TextView) view
					.findViewById(R.id.planeAddHoteFragmentlLabel);
			priceUnit = (TextView) view
					.findViewById(R.id.planeAddHotelPriceFragmentUnit);
			price = (TextView) view
					.findViewById(R.id.planeAddHotelFragmentPrice);
			priceDiscount = (TextView) view
					.findViewById(R.id.planeAddHotelPriceFragmentDiscount);
			fromerPrice = (TextView) view
					.findViewById(R.id.planeAddHotelFromerPrice);
			// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
			// former price always renders crossed out.
			fromerPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

			imageCover = (SelectableRoundedImageView) view
					.findViewById(R.id.planeAddHotelImageCover);
			imageCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

}
