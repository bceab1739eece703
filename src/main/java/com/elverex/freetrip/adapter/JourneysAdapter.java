/*
 * Lists journeys in one of two row layouts chosen by the key fixed at construction:
 * KEY_HOT_LINE_JOURNEY gives rows with cover, day and night count, theme count and joined city
 * names, and any other key gives rows with cover, title, budget and departure city. setJourneys
 * replaces the data with a copy of the given list, while addJourneys appends to the current list.
 * getView dispatches on the key, and each row type keeps its own holder in the view tag so
 * recycled rows skip the findViewById lookups. Fields that can be empty or missing clear or hide
 * their view so a recycled row never shows the previous journey's value.
 */
package com.elverex.freetrip.adapter;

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
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

public class JourneysAdapter extends BaseAdapter {
	/**
	 * Key value that selects the hot-line row layout; every other key falls through to the plain
	 * journey row.
	 */
	public static final int KEY_HOT_LINE_JOURNEY = 3;
	private int mKey;
	private LayoutInflater mInflater;
	/**
	 * Starts empty; setJourneys(null) leaves it null, which getCount reports as zero rows.
	 */
	private List<Journey> mJourneys = new ArrayList<Journey>();
	
	private final static int MAX_THEME_COUNT = 3;

	public JourneysAdapter() {
		super();
	}

	public JourneysAdapter(Context context, int key) {
		this.mKey = key;
		mInflater = LayoutInflater.from(context);
	}

	public void setJourneys(List<Journey> journeys) {
		mJourneys.clear();
		// Copies the list so later changes to the caller's list don't reach the adapter; passing
		// null leaves no rows.
		mJourneys = journeys == null ? null : new ArrayList<Journey>(journeys);
		notifyDataSetChanged();
	}

	public void addJourneys(List<Journey> journeys) {
		assignData(journeys);
		notifyDataSetChanged();
	}

	/**
	 * Appends in the given order; journeys must not be null, since its size is read first.
	 */
	void assignData(List<Journey> journeys) {
		int nCount = journeys.size();
		for (int i = 0; i < nCount; i++) {
			mJourneys.add(journeys.get(i));
		}
	}

	@Override
	public int getCount() {
		return mJourneys == null ? 0 : mJourneys.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for any out-of-range position instead of throwing.
		return (mJourneys != null && mJourneys.size() > position && position >= 0) ? mJourneys
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		ImageView ivBackground;
		TextView tvTitle;
		TextView tvBudget;
		TextView tvFaCity;
	}
	
	class ViewHolderHotLine {
		TextView tvDayNumber;
		TextView tvExNumberm;
		TextView tvCityName;
		TextView tvTitle;
		SelectableRoundedImageView hotLineItemImage;
	}
	
	class ViewHolderMakeJourney {
		TextView tvMoneyNumber;
		ImageView hotLineItemImage;
		
		LinearLayout llThemeNames;
		LinearLayout llTheme;
		
		TextView tvDayNumber;
		TextView tvExNumberm;
		TextView tvTitle;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// mKey never changes after construction, so every recycled convertView carries the holder
		// type of the matching item method and its cast holds.
		switch (mKey) {
		case KEY_HOT_LINE_JOURNEY:
			return itemHotLineJourney(position, convertView, parent);
		default:
			return itemJourney(position, convertView, parent);
		}
	}
	
	/**
	 * Adds at most MAX_THEME_COUNT entries after any children ll already has; 5 themes give 3
	 * views reading "-name-" at 11.5 text size.
	 */
	private void setThemeNames(LinearLayout ll, List<Theme> datas) {
		int count = Math.min(datas.size(), MAX_THEME_COUNT);
		for (int i = 0; i < count; i++) {
			View viewNames = mInflater.inflate(R.layout.item_city_choice_theme_names, ll, false);
			TextView tvName = (TextView) viewNames.findViewById(R.id.item_theme_name_tv);
			tvName.setTextSize(11.5f);
			String name = datas.get(i).getThemeName();
			tvName.setText("-" + name + "-");
			ll.addView(viewNames);
		}
	}
	
	private View itemHotLineJourney(int position, View convertView, ViewGroup parent) {
		ViewHolderHotLine viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolderHotLine();
			convertView = mInflater.inflate(R.layout.item_hot_line_journey, parent, false);
			viewHolder.tvDayNumber   = (TextView) convertView.findViewById(R.id.hotLineItemDayNumber);
			viewHolder.tvExNumberm   = (TextView) convertView.findViewById(R.id.hotLineItemExperienceNumber);
			viewHolder.tvCityName    = (TextView) convertView.findViewById(R.id.hotLineItemCityName);
			viewHolder.tvTitle       = (TextView) convertView.findViewById(R.id.hotLineItemTitle);
			viewHolder.hotLineItemImage = (SelectableRoundedImageView) convertView.findViewById(R.id.hotLineItemImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderHotLine) convertView.getTag();
		}
		
		Journey journey = mJourneys.get(position);
		//封面图
		if (TextUtils.isEmpty(journey.getCoverUrl())) {
			// With no cover URL a fixed loading drawable is shown instead of a network load.
			viewHolder.hotLineItemImage.setImageResource(R.drawable.ic_loading);
		} else {
			ImageLoader.getInstance().displayImage(
					FileUtils.getFullUrl(journey.getCoverUrl()),
					viewHolder.hotLineItemImage);
		}
		
		//天数
		int dayCount = journey.getDayCount();
		int nightCount = journey.getNightCount();
		// Hidden only when both counts are zero or less; 3 days and 2 nights show "3天2晚 自由行", and
		// 1 day with 0 nights still shows "1天0晚 自由行".
		if (dayCount <= 0 && nightCount <= 0) {
			viewHolder.tvDayNumber.setVisibility(View.GONE);
		} else {
			viewHolder.tvDayNumber.setVisibility(View.VISIBLE);
			viewHolder.tvDayNumber.setText(
					dayCount + "天" + nightCount + "晚" + " 自由行");
		}
		
		//标题
		viewHolder.tvTitle.setText(journey.getJourneyName());
		//经验
		List<Theme> themes = journey.getThemes();
		if (themes != null && themes.size() > 0) {
			viewHolder.tvExNumberm.setVisibility(View.VISIBLE);
			// Shows how many themes the journey has, e.g. 4 themes give "4个特色体验".
			viewHolder.tvExNumberm.setText(themes.size() + "个特色体验");
		} else {
			viewHolder.tvExNumberm.setVisibility(View.GONE);
		}
		//地点
		List<City> cities = journey.getCities();
		if (cities != null && cities.size() > 0) {
			viewHolder.tvCityName.setVisibility(View.VISIBLE);
			String cityNames = "";
			// Joins the non-null, non-empty city names with " - ": [Paris, null, Rome] builds
			// "Paris - Rome - ", and the trailing 3 characters are cut to give "Paris - Rome"; if
			// every name is empty the view is hidden.
			for (int i = 0; i < cities.size(); i++) {
				City city = cities.get(i);
				if (city != null) {
					String name = city.getCityName();
					if (!TextUtils.isEmpty(name)) {
						cityNames += name + " - ";
					}
				}
			}
			if(!TextUtils.isEmpty(cityNames)) {
				if (cityNames.endsWith(" - ")) {
					cityNames = cityNames.substring(0, cityNames.length() - 3);
				}
				viewHolder.tvCityName.setText(cityNames);
			} else {
				viewHolder.tvCityName.setVisibility(View.GONE);
			}
			
		} else {
			viewHolder.tvCityName.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private View itemJourney(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_journeys, parent,
					false);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_journey_title);
			viewHolder.tvFaCity = (TextView) convertView
					.findViewById(R.id.tv_journey_facity);
			viewHolder.tvBudget = (TextView) convertView
					.findViewById(R.id.tv_journey_budget);

			viewHolder.ivBackground = (ImageView) convertView
					.findViewById(R.id.iv_journey_background);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Journey journey = mJourneys.get(position);
		if (TextUtils.isEmpty(journey.getCoverUrl())) {
			// Cancels any pending load for this recycled view so an earlier row's image can't
			// arrive later and replace the placeholder, then clears the old image and shows the
			// loading drawable as background.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivBackground);
			viewHolder.ivBackground.setImageDrawable(null);
			viewHolder.ivBackground.setBackgroundResource(R.drawable.ic_loading);
		} else {
			ImageLoader.getInstance().displayImage(
					FileUtils.getFullUrl(journey.getCoverUrl()),
					viewHolder.ivBackground);
		}

		ViewUtils
				.str2XmlView(journey.getJourneyName(), viewHolder.tvTitle);
		
		// The budget text comes from the journey's budget number.
		if (journey.getBudget() > 0) {
			// The cast truncates toward zero, so a budget of 1999.9 shows "1999元". Budgets of zero
			// or less clear the text view.
			ViewUtils.str2XmlView(((int) journey.getBudget()) + "元", viewHolder.tvBudget);
		} else {
			viewHolder.tvBudget.setText("");
		}
		
		// Shows "<name>出发" for a named departure city; otherwise the text is cleared so a recycled
		// row drops the previous journey's city.
		if (journey.getDepartureCity() != null
				&& !TextUtils.isEmpty(journey.getDepartureCity().getCityName())) {
			ViewUtils.str2XmlView(journey.getDepartureCity().getCityName()
					+ "出发", viewHolder.tvFaCity);
		} else {
			viewHolder.tvFaCity.setText("");
		}
		
		return convertView;
	}
}
