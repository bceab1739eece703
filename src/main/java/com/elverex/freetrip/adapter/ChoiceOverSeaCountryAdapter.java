/*
 * Lists overseas countries, each with an optional destination count, and highlights one selected
 * row. setCountries keeps the given list and refreshes; setSelectIndex changes which position is
 * drawn in red and refreshes. getView reuses rows through CountryVH and recolors every row on each
 * bind, so no stale highlight stays on a recycled view.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.CountryWrapper;
import com.up.freetrip.domain.metadata.Country;

import java.util.List;

public class ChoiceOverSeaCountryAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<CountryWrapper> mCountries;
	/**
	 * Position drawn as selected; it is 0 by default, so the first row is highlighted until
	 * setSelectIndex is called.
	 */
	private int mSelectIndex = 0;
	private Context mContext;
	public ChoiceOverSeaCountryAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	public void setCountries(List<CountryWrapper> datas){
		this.mCountries = datas;
		notifyDataSetChanged();
	}

	public void setSelectIndex(int index){
		this.mSelectIndex = index;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mCountries==null?0:mCountries.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not guard against a null list or an out-of-range position.
		return mCountries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the country's id rather than its position.
		return mCountries.get(position).getCountryId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryVH vh = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.layout_choice_oversea_country_item, null);
			vh = new CountryVH(convertView);
			convertView.setTag(vh);
		}else{
			vh = (CountryVH) convertView.getTag();
		}
		CountryWrapper countryWrapper = (CountryWrapper) getItem(position);
		Country country = countryWrapper.getCountry();
		String countryName = country.getCountryName();
		if(!TextUtils.isEmpty(countryName)){
			vh.countryName.setVisibility(View.VISIBLE);
			vh.countryName.setText(countryName);
		}else{
			vh.countryName.setVisibility(View.INVISIBLE);
		}
		int cityNumber = countryWrapper.getCityCount();
		// With a city count of zero or less, the count view is GONE and takes no space, whereas an
		// empty name stays INVISIBLE.
		if(cityNumber>0){
			vh.cityCount.setText(cityNumber+"个目的地");
			vh.cityCount.setVisibility(View.VISIBLE);
		}else{
			vh.cityCount.setVisibility(View.GONE);
		}
		Resources res = mContext.getResources();
		// Both branches set all three colors, because a recycled view may still carry the red from
		// a previously selected row.
		if(position == mSelectIndex){
			int red = res.getColor(R.color.red_ff5a5f);
			vh.countryName.setTextColor(red);
			vh.cityCount.setTextColor(red);
			vh.divider.setBackgroundColor(red);
		}else{
			vh.countryName.setTextColor(res.getColor(R.color.black_4d4d4d));
			vh.cityCount.setTextColor(res.getColor(R.color.black_888888));
			vh.divider.setBackgroundColor(res.getColor(R.color.black_cecece));
		}
		return convertView;
	}
	class CountryVH{
		public TextView countryName;
		public TextView cityCount;
		public View divider;
		public CountryVH(View view){
			countryName = (TextView) view.findViewById(R.id.itemOverseaCountryName);
			cityCount = (TextView) view.findViewById(R.id.itemOverseaDetinationCount);
			divider = view.findViewById(R.id.itemOverseaDetinationDivider);
		}
	}
}
