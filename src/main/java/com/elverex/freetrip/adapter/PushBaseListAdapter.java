/*
 * Renders pushed trip suggestions (flights, pickup cars, wifi, visa, phone card, insurance and
 * hotels) into one shared row layout. getView inflates a row or reuses a recycled one through its
 * ViewHolder, then picks a handler by the wrapper's type. The handler fills the icon, name,
 * description, price and right-hand button. Each handler sets the visibility of every row part it
 * fills, because a recycled row still shows whatever the previous item left in it. Tapping the
 * right-hand button reports the row index and its wrapper to the listener passed in at
 * construction.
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
import com.elverex.freetrip.object.PushObjectWrapper;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

public class PushBaseListAdapter extends BaseAdapter {

	private final OnPushListClickListener mListener; // 点击监听回调接口
	private final LayoutInflater mInflater;
	/**
	 * Holds the list exactly as passed to setDatas; it stays null until then, and getCount treats
	 * null as an empty list.
	 */
	private List<PushObjectWrapper> mWrapperList;

	public PushBaseListAdapter(Context context, OnPushListClickListener l) {
		mInflater = LayoutInflater.from(context);
		mListener = l;
	}

	/**
	 * Replaces the whole list and calls notifyDataSetChanged so the ListView asks getCount and
	 * getView again; passing null empties the list.
	 */
	public void setDatas(List<PushObjectWrapper> wrappers) {
		this.mWrapperList = wrappers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mWrapperList == null ? 0 : mWrapperList.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes setDatas has supplied a list and that position is within it; unlike getCount
		// there is no null guard here.
		return mWrapperList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not tied to the data and change when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means the ListView has no recycled row to offer, so a row is inflated
		// and its holder is stored in the tag; otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_push_base_listview,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PushObjectWrapper wrapper = mWrapperList.get(position);
		int type = wrapper.getType();

		// The four necessary-item types (wifi, visa, phone card, insurance) share one handler,
		// which gets the type so it can choose the icon.
		if (type == PushObjectWrapper.type_flight_trip) {
			this.handleTrafficInfo(holder, wrapper, position);

		} else if (type == PushObjectWrapper.type_pickup) {
			handlePickupInfo(holder, wrapper, position);

		} else if (type == PushObjectWrapper.type_wifi) {
			handleNecessaryInfo(holder, wrapper, position, type);

		} else if (type == PushObjectWrapper.type_visa) {
			handleNecessaryInfo(holder, wrapper, position, type);

		} else if (type == PushObjectWrapper.type_phone_card) {
			handleNecessaryInfo(holder, wrapper, position, type);

		} else if (type == PushObjectWrapper.type_insurance) {
			handleNecessaryInfo(holder, wrapper, position, type);

		} else if (type == PushObjectWrapper.type_hotel) {
			handleHotelInfo(holder, wrapper, position);

		}

		return convertView;
	}

	/**
	 * Fills a hotel row from the wrapper's hotel Spot and its MainItem; both must be non-null
	 * because their getters are called directly.
	 */
	private void handleHotelInfo(ViewHolder holder,
			final PushObjectWrapper wrapper, final int index) {
		Spot hotel = wrapper.getHotel();
		MainItem item = wrapper.getItem();

		// 酒店图标
		holder.mImgTypeIcon.setImageResource(R.drawable.ic_cost_hotel);

		// 酒店名称
		String name = hotel.getTitle();

		if (TextUtils.isEmpty(name)) {
			holder.mTvName.setVisibility(View.GONE);
		} else {
			// Names longer than 18 characters keep their first 18 and get "...", so a 20-character
			// name is shown as 21 characters.
			if (name.length() > 18) {
				name = name.substring(0, 18);
				name = name + "...";
			}

			holder.mTvName.setVisibility(View.VISIBLE);
			holder.mTvName.setText(name);
		}

		// 酒店描述
		String descInfo = "";

		// 描述时间
		long time = item.getStartTime();
		// The description joins the start date as yyyy.MM.dd plus a space, then the city name,
		// then " N晚" for the night count; a start time of 0 or less, a null city or a count of 0
		// simply drops that piece. With only count 2 the text is " 2晚", which is not empty and is
		// therefore shown.
		if (time > 0) {
			descInfo = descInfo
					+ TimesUtils.getTimeFormat(time, "yyyy.MM.dd") + " ";
		}

		// 描述所在城市
		City city = hotel.getCity();
		if (city != null) {
			descInfo = descInfo + city.getCityName();
		}

		// 描述入住晚数
		int count = item.getCount();
		if (count > 0) {
			descInfo = descInfo + " " + count + "晚";
		}

		if (TextUtils.isEmpty(descInfo)) {
			holder.mTvDesc.setVisibility(View.GONE);
		} else {
			holder.mTvDesc.setVisibility(View.VISIBLE);
			holder.mTvDesc.setText(descInfo);
		}

		// 描述价格
		if (hotel.getConsumption() > 0) {
			holder.mLayoutPrice.setVisibility(View.VISIBLE);
			holder.mTvPrice.setText(StringUtils
					.getStringCommaSeparator(Math.round(hotel
							.getConsumption())));
		} else {
			holder.mLayoutPrice.setVisibility(View.GONE);
		}

		// Uses the same positive-consumption test as the block above, so whenever the price is
		// shown, this converted text replaces the rounded raw value written there.
		double consumption = hotel.getConsumption();
		// 描述按汇率换算后的价格
		if (consumption > 0) {
			holder.mLayoutPrice.setVisibility(View.VISIBLE);
			// Without a city the rate stays 1 and the price is unchanged; with a rate of 7, a
			// consumption of 700 becomes 100 before formatting.
			float rateValue = 1;
			if (city != null) {
				rateValue = RateUtils.getRateValueByCityId(city
						.getCityId());
			}
			consumption = consumption / rateValue;
			holder.mTvPrice.setText(StringUtils
					.getStringCommaSeparator(StringUtils.delDot(consumption)));
		} else {
			holder.mLayoutPrice.setVisibility(View.GONE);
		}

		// 右侧按钮
		holder.mTvButtonRight.setVisibility(View.VISIBLE);
		holder.mTvButtonRight.setText("预订");

		// A new listener is set on every bind and replaces the one left by the row's previous
		// item, so the callback always gets this row's index and wrapper.
		holder.mTvButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onPushListclick(index, wrapper);
			}
		});

	}

	/**
	 * Fills a row for a wifi, visa, phone card or insurance item; type only chooses the icon, and
	 * the wifi icon is the default if none of the branches match.
	 */
	private void handleNecessaryInfo(ViewHolder holder,
			final PushObjectWrapper wrapper, final int index, int type) {
		Necessary necessary = wrapper.getNecessary();
		wrapper.getItem();

		int resid = R.drawable.ic_cost_wifi;

		if (type == PushObjectWrapper.type_wifi) {
			resid = R.drawable.ic_cost_wifi;
		} else if (type == PushObjectWrapper.type_visa) {
			resid = R.drawable.ic_cost_visa;
		} else if (type == PushObjectWrapper.type_phone_card) {
			resid = R.drawable.ic_cost_card;
		} else if (type == PushObjectWrapper.type_insurance) {
			resid = R.drawable.ic_cost_safe;
		}

		holder.mImgTypeIcon.setImageResource(resid);

		// 名称
		String name = necessary.getTitle();

		if (TextUtils.isEmpty(name)) {
			holder.mTvName.setVisibility(View.GONE);
		} else {
			if (name.length() > 18) {
				name = name.substring(0, 18);
				name = name + "...";
			}

			holder.mTvName.setVisibility(View.VISIBLE);
			holder.mTvName.setText(name);
		}

		// 不显示描述
		holder.mTvDesc.setVisibility(View.GONE);

		// 描述价格
		if (necessary.getPrice() > 0) {
			// The price is only rounded and comma-separated here, with no exchange-rate conversion
			// as in the hotel row.
			holder.mLayoutPrice.setVisibility(View.VISIBLE);
			holder.mTvPrice.setText(StringUtils.getStringCommaSeparator(Math
					.round(necessary.getPrice())));
		} else {
			holder.mLayoutPrice.setVisibility(View.GONE);
		}

		// 右侧按钮
		holder.mTvButtonRight.setVisibility(View.VISIBLE);
		holder.mTvButtonRight.setText("预订");

		holder.mTvButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onPushListclick(index, wrapper);
			}
		});

	}

	/**
	 * Fills a car pickup row; its button reads "查看" rather than "预订".
	 */
	private void handlePickupInfo(ViewHolder holder,
			final PushObjectWrapper wrapper, final int index) {
		PickupService pickupService = wrapper.getPickupService();
		wrapper.getItem();

		// 用车图标
		holder.mImgTypeIcon.setImageResource(R.drawable.ic_cost_shuttle);

		// 用车名称
		String name = pickupService.getTitle();

		if (TextUtils.isEmpty(name)) {
			holder.mTvName.setVisibility(View.GONE);
		} else {
			if (name.length() > 18) {
				name = name.substring(0, 18);
				name = name + "...";
			}

			holder.mTvName.setVisibility(View.VISIBLE);
			holder.mTvName.setText(name);
		}

		// 用车描述
		int minPeopleCount = pickupService.getMinPeoplesCount();
		int maxPeoplesCount = pickupService.getMaxPeoplesCount();
		// Examples of the people range: min 2 and max 5 give "适合人数：2 - 5人"; min 0 and max 4 give
		// "适合人数：4人"; min 3 with max 3 or max 0 gives "适合人数：3人". A max that is not above the min is
		// left out.
		if (minPeopleCount > 0 || maxPeoplesCount > 0) {
			String msg = "适合人数：";
			if (minPeopleCount > 0) {
				msg += minPeopleCount;
			}

			if (maxPeoplesCount > 0 && maxPeoplesCount > minPeopleCount) {
				if (minPeopleCount > 0) {
					msg += " - " + maxPeoplesCount;
				} else {
					msg += maxPeoplesCount;
				}
			}
			msg += "人";

			holder.mTvDesc.setVisibility(View.VISIBLE);
			holder.mTvDesc.setText(msg);
		} else {
			// 没有信息 不需要这一项
			holder.mTvDesc.setVisibility(View.GONE);
		}

		// 描述价格
		if (pickupService.getPrice() > 0) {
			holder.mLayoutPrice.setVisibility(View.VISIBLE);
			holder.mTvPrice.setText(StringUtils
					.getStringCommaSeparator(Math.round(pickupService
							.getPrice())));
		} else {
			holder.mLayoutPrice.setVisibility(View.GONE);
		}

		// 右侧按钮
		holder.mTvButtonRight.setVisibility(View.VISIBLE);
		holder.mTvButtonRight.setText("查看");

		holder.mTvButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onPushListclick(index, wrapper);
			}
		});

	}

	/**
	 * Fills a flight row; the name is "航班" followed by the flight code and is hidden when the code
	 * is empty.
	 */
	private void handleTrafficInfo(ViewHolder holder,
			final PushObjectWrapper wrapper, final int index) {
		TrafficTrip trafficTrip = wrapper.getTrafficTrip();
		MainItem item = wrapper.getItem();

		// 交通图标
		holder.mImgTypeIcon.setImageResource(R.drawable.ic_cost_plane);

		// 航班名称
		String code = trafficTrip.getCode();

		if (TextUtils.isEmpty(code)) {
			holder.mTvName.setVisibility(View.GONE);
		} else {

			holder.mTvName.setVisibility(View.VISIBLE);
			holder.mTvName.setText("航班" + code);
		}

		// 航班描述
		String descInfo = "";

		// 描述时间
		long time = item.getStartTime();
		if (time > 0) {
			descInfo = descInfo
					+ TimesUtils.getTimeFormat(time, "yyyy.MM.dd") + " ";
		}

		// 描述出发城市
		City depCity = trafficTrip.getDepCity();
		City arrCity = trafficTrip.getArrCity();
		// When only the arrival city is known and there is no start time, the text starts with the
		// dash, for example "-" followed by the city name.
		if (depCity != null) {
			descInfo = descInfo + depCity.getCityName();
		}

		// 描述目的地城市
		if (arrCity != null) {
			descInfo = descInfo + "-";
			descInfo = descInfo + arrCity.getCityName();
		}

		if (TextUtils.isEmpty(descInfo)) {
			holder.mTvDesc.setVisibility(View.GONE);
		} else {
			holder.mTvDesc.setVisibility(View.VISIBLE);
			holder.mTvDesc.setText(descInfo);
		}

		// 描述价格
		if (trafficTrip.getPrice() > 0) {
			holder.mLayoutPrice.setVisibility(View.VISIBLE);
			holder.mTvPrice.setText(StringUtils
					.getStringCommaSeparator(Math.round(trafficTrip.getPrice())));
		} else {
			holder.mLayoutPrice.setVisibility(View.GONE);
		}

		// 右侧按钮
		holder.mTvButtonRight.setVisibility(View.VISIBLE);
		holder.mTvButtonRight.setText("预订");

		holder.mTvButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onPushListclick(index, wrapper);
			}
		});
	}

	/**
	 * Keeps the row's child views after one findViewById pass; it lives in the row's tag so
	 * recycled rows skip the lookups.
	 */
	class ViewHolder {
		private ImageView mImgTypeIcon;
		private TextView mTvName;
		private TextView mTvDesc;
		private View mLayoutPrice;
		private TextView mTvPrice;
		private TextView mTvButtonRight;

		public ViewHolder(View view) {
			mImgTypeIcon = (ImageView) view
					.findViewById(R.id.itemJourneyReserveIcon);
			mTvName = (TextView) view.findViewById(R.id.itemJourneyReserveName);
			mTvDesc = (TextView) view.findViewById(R.id.itemJourneyReserveDesc);
			mLayoutPrice = view.findViewById(R.id.itemJourneyReservePriceLinear);
			mTvPrice = (TextView) view.findViewById(R.id.itemJourneyReservePrice);
			mTvButtonRight = (TextView) view.findViewById(R.id.itemJourneyReserveBookBtn);

		}

	}

	/**
	 * 点击监听的回调接口
	 */
	public interface OnPushListClickListener {

		/**
		 * position is the index in the list when the row was last bound; wrapper is the item shown
		 * on that row.
		 */
		public void onPushListclick(int position, PushObjectWrapper wrapper);
	}

}
