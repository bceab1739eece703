/*
 * Lays out countries two per row, each with a cover image, a name and an English name, and reports
 * taps on a cover to an OnClickCountryItemListener. setCountryData copies the given countries into
 * the adapter's own list, and getView maps row r to list indexes 2r and 2r+1. When a row's second
 * slot has no country, the "more" view is shown in its place. That view's WeChat button is wired
 * once, in CountryViewHolder.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.ClipboardUtils;
import com.elverex.freetrip.util.IntentUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.country.CountryManager;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.up.freetrip.domain.metadata.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<Country> mCountries;
	/**
	 * Shared by all cover loads; failedLoadResId names the drawable shown when a cover fails to
	 * load.
	 */
	private CachedImageLoader.DisplayOption mDisplayOption = new CachedImageLoader.DisplayOption();
	private OnClickCountryItemListener mListener;
	public CountryAdapter(Context context){
		this.mDisplayOption.failedLoadResId = R.drawable.ic_hopeloading;
		this.mInflater = LayoutInflater.from(context);
		// Created here and never replaced, so the null check in getCount is never true.
		mCountries = new ArrayList<Country>();
	}
	
	/**
	 * Copies the entries, so later changes to the caller's list do not affect the adapter; data
	 * must not be null.
	 */
	public void setCountryData(List<Country> data){
		this.mCountries.clear();
		this.mCountries.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds the pair count up: 5 countries give 5/2+1 = 3 rows, while 4 countries give 2
		// rows.
		return mCountries==null?0:(mCountries.size()%2==1?(mCountries.size()/2+1):mCountries.size()/2);
	}

	@Override
	public Object getItem(int position) {
		// Returns only the first country of the row, at index position*2.
		return mCountries.get(position*2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CountryViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_country_adapter_view,null);
			viewHolder = new CountryViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CountryViewHolder) convertView.getTag();
		}
		
		Country countryOne = null;
		// Example with 5 countries, row 2: index 4 exists but index2 = 5 does not, so only the
		// first slot is filled.
		final int index = position*2;
		if(index<mCountries.size()){
			countryOne = mCountries.get(index);
		}
		
		Country countryTwo = null;
		final int index2 = position*2+1;
		if(index2<mCountries.size()){
			countryTwo = mCountries.get(index2);
		}
		
		// Final copies are needed because the click listeners below capture them.
		final Country finalCountryOne = countryOne;
		final Country finalCountryTwo = countryTwo;
		// For any position below getCount, index lies inside the list, so countryOne is set.
		if(null != countryOne){
			String countryName = countryOne.getCountryName();
			if(!TextUtils.isEmpty(countryName)){
				viewHolder.countryNameOne.setText(countryName);
			}else{
				viewHolder.countryNameOne.setText("");
			}
			
			String countryEnglishName = countryOne.getEnglishName();
			if(!TextUtils.isEmpty(countryEnglishName)){
				viewHolder.countryEnglishNameOne.setText(countryEnglishName);
			}else{
				viewHolder.countryEnglishNameOne.setText("");
			}
			
			CountryManager.getInstance().displayCoverImage(countryOne.getCoverUrl(), viewHolder.countryBgOne, mDisplayOption);
			viewHolder.countryBgOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener!=null)
						mListener.onClickCountryView(finalCountryOne);
				}
			});
		}
		// Both slot views are toggled in each branch, so a recycled row never shows the second
		// country and the "more" view together.
		if(null != countryTwo){
			viewHolder.itemCountryRelativeTwo.setVisibility(View.VISIBLE);
			viewHolder.itemCountryRelativeMore.setVisibility(View.GONE);
			String countryName = countryTwo.getCountryName();
			if(!TextUtils.isEmpty(countryName)){
				viewHolder.countryNameTwo.setText(countryName);
			}else{
				viewHolder.countryNameTwo.setText("");
			}
			String countryEnglishName = countryTwo.getEnglishName();
			if(!TextUtils.isEmpty(countryEnglishName)){
				viewHolder.countryEnglishNameTwo.setText(countryEnglishName);
			}else{
				viewHolder.countryEnglishNameTwo.setText("");
			}
			CountryManager.getInstance().displayCoverImage(countryTwo.getCoverUrl(), viewHolder.countryBgTwo, mDisplayOption);
			viewHolder.countryBgTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener!=null)
						mListener.onClickCountryView(finalCountryTwo);
				}
			});
		}else{
			viewHolder.itemCountryRelativeTwo.setVisibility(View.GONE);
			viewHolder.itemCountryRelativeMore.setVisibility(View.VISIBLE);
		}
		return convertView;
	}


	public void setOnClickCountryItemListener(OnClickCountryItemListener l){
		mListener = l;
	}
	
	public interface OnClickCountryItemListener{
		void onClickCountryView(Country country);
	}
	
	class CountryViewHolder{
		public SelectableRoundedImageView countryBgOne;
		public TextView countryNameOne;
		public TextView countryEnglishNameOne;
		public SelectableRoundedImageView countryBgTwo;
		public TextView countryNameTwo;
		public TextView countryEnglishNameTwo;
		/**
		 * Wired only in the constructor, since its click does not depend on the row's data.
		 */
		public final View weChart;
		public final View itemCountryRelativeTwo;
		public final View itemCountryRelativeMore;
		public CountryViewHolder(View view) {
			countryBgOne = (SelectableRoundedImageView) view.findViewById(R.id.itemCountryBgOne);
			countryNameOne = (TextView) view.findViewById(R.id.itemCountryNameOne);
			countryEnglishNameOne = (TextView) view.findViewById(R.id.itemCountryEnglishNameOne);
			countryBgTwo = (SelectableRoundedImageView) view.findViewById(R.id.itemCountryBgTwo);
			countryNameTwo = (TextView) view.findViewById(R.id.itemCountryNameTwo);
			countryEnglishNameTwo = (TextView) view.findViewById(R.id.itemCountryEnglishNameTwo);
			itemCountryRelativeTwo = view.findViewById(R.id.itemCountryRelativeTwo);
			// Both views start hidden, and getView decides which one to show.
			itemCountryRelativeTwo.setVisibility(View.GONE);
			itemCountryRelativeMore = view.findViewById(R.id.itemCountryRelativeMore);
			itemCountryRelativeMore.setVisibility(View.GONE);
			weChart = view.findViewById(R.id.choiceCountryMoreWeChat);
			weChart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes a fixed text to ClipboardUtils.paste and then calls
					// IntentUtils.intent2WeChat.
					ClipboardUtils.paste("玩美自由行nicetrip");
					IntentUtils.intent2WeChat();
				}
			});
		}
	}
}
