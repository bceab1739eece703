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
	public static final int KEY_HOT_LINE_JOURNEY = 3;
	private int mKey;
	private LayoutInflater mInflater;
	private List<Journey> mJourneys = new ArrayList<Journey>();
	
	private final static int MAX_THEME_COUNT = 3;

	/**
	 * This constructor leaves mInflater null, so getView needs an adapter built with the context
	 * constructor.
	 */
	public JourneysAdapter() {
		super();
	}

	public JourneysAdapter(Context context, int key) {
		this.mKey = key;
		mInflater = LayoutInflater.from(context);
	}

	public void setJourneys(List<Journey> journeys) {
		mJourneys.clear();
		mJourneys = journeys == null ? null : new ArrayList<Journey>(journeys);
		notifyDataSetChanged();
	}

	public void addJourneys(List<Journey> journeys) {
		assignData(journeys);
		notifyDataSetChanged();
	}

	/**
	 * Appends in order to the current list. A null argument throws on size().
	 */
	void assignData(List<Journey> journeys) {
		int nCount = journeys.size();
		for (int i = 0; i < nCount; i++) {
			Journey tmp = journeys.get(i);
			mJourneys.add(tmp);
		}
	}

	@Override
	public int getCount() {
		return mJourneys == null ? 0 : mJourneys.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions or a null list give null instead of throwing.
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
		// Only KEY_HOT_LINE_JOURNEY (3) selects the hot-line row layout. Any other key, including
		// the default 0, uses the plain journey row.
		switch (mKey) {
		case KEY_HOT_LINE_JOURNEY:
			return itemHotLineJourney(position, convertView, parent);
		default:
			return itemJourney(position, convertView, parent);
		}
	}
	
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
		ViewHolderHotLine mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolderHotLine();
			convertView = mInflater.inflate(R.layout.item_hot_line_journey, parent, false);
			mViewHolder.tvDayNumber   = (TextView) convertView.findViewById(R.id.hotLineItemDayNumber);
			mViewHolder.tvExNumberm   = (TextView) convertView.findViewById(R.id.hotLineItemExperienceNumber);
			mViewHolder.tvCityName    = (TextView) convertView.findViewById(R.id.hotLineItemCityName);
			mViewHolder.tvTitle       = (TextView) convertView.findViewById(R.id.hotLineItemTitle);
			mViewHolder.hotLineItemImage = (SelectableRoundedImageView) convertView.findViewById(R.id.hotLineItemImage);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolderHotLine) convertView.getTag();
		}
		
		Journey journey = mJourneys.get(position);
		//封面图
		if (TextUtils.isEmpty(journey.getCoverUrl())) {
			// An empty cover URL shows ic_loading instead of starting a load.
			mViewHolder.hotLineItemImage.setImageResource(R.drawable.ic_loading);
		} else {
			ImageLoader.getInstance().displayImage(
					FileUtils.getFullUrl(journey.getCoverUrl()),
					mViewHolder.hotLineItemImage);
		}
		
		//天数
		int dayCount = journey.getDayCount();
		int nightCount = journey.getNightCount();
		// The text is hidden only when both counts are zero or less. Otherwise both are shown: 5
		// days and 4 nights give "5天4晚 自由行", and 0 days with 3 nights gives "0天3晚 自由行".
		if (dayCount <= 0 && nightCount <= 0) {
			mViewHolder.tvDayNumber.setVisibility(View.GONE);
		} else {
			mViewHolder.tvDayNumber.setVisibility(View.VISIBLE);
			mViewHolder.tvDayNumber.setText(
					dayCount + "天" + nightCount + "晚" + " 自由行");
		}
		
		//标题
		mViewHolder.tvTitle.setText(journey.getJourneyName());
		//经验
		List<Theme> themes = journey.getThemes();
		if (themes != null && themes.size() > 0) {
			mViewHolder.tvExNumberm.setVisibility(View.VISIBLE);
			// For example, three themes give "3个特色体验".
			mViewHolder.tvExNumberm.setText(themes.size() + "个特色体验");
		} else {
			mViewHolder.tvExNumberm.setVisibility(View.GONE);
		}
		//地点
		List<City> cities = journey.getCities();
		if (cities != null && cities.size() > 0) {
			mViewHolder.tvCityName.setVisibility(View.VISIBLE);
			String cityNames = "";
			// Null cities and empty names are skipped. Each kept name is followed by " - ".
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
				// Drops the trailing 3-character separator, so "Paris - Rome - " becomes "Paris -
				// Rome".
				if (cityNames.endsWith(" - ")) {
					cityNames = cityNames.substring(0, cityNames.length() - 3);
				}
				mViewHolder.tvCityName.setText(cityNames);
			} else {
				// When every city was null or unnamed, the row is hidden as if there were no
				// cities.
				mViewHolder.tvCityName.setVisibility(View.GONE);
			}
			
		} else {
			mViewHolder.tvCityName.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private View itemJourney(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_journeys, parent,
					false);
			mViewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_journey_title);
			mViewHolder.tvFaCity = (TextView) convertView
					.findViewById(R.id.tv_journey_facity);
			mViewHolder.tvBudget = (TextView) convertView
					.findViewById(R.id.tv_journey_budget);

			mViewHolder.ivBackground = (ImageView) convertView
					.findViewById(R.id.iv_journey_background);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Journey journey = mJourneys.get(position);
		if (TextUtils.isEmpty(journey.getCoverUrl())) {
			ImageLoader.getInstance().cancelDisplayTask(mViewHolder.ivBackground);
			mViewHolder.ivBackground.setImageDrawable(null);
			mViewHolder.ivBackground.setBackgroundResource(R.drawable.ic_loading);
		} else {
			ImageLoader.getInstance().displayImage(
					FileUtils.getFullUrl(journey.getCoverUrl()),
					mViewHolder.ivBackground);
		}

		ViewUtils
				.str2XmlView(journey.getJourneyName(), mViewHolder.tvTitle);
		
		if (journey.getBudget() > 0) {
			// The cast truncates toward zero, so a budget of 1999.9 shows "1999元". Budgets of zero
			// or less clear the text view.
			ViewUtils.str2XmlView(((int) journey.getBudget()) + "元", mViewHolder.tvBudget);
		} else {
			mViewHolder.tvBudget.setText("");
		}
		
		if (journey.getDepartureCity() != null
				&& !TextUtils.isEmpty(journey.getDepartureCity().getCityName())) {
			ViewUtils.str2XmlView(journey.getDepartureCity().getCityName()
					+ "出发", mViewHolder.tvFaCity);
		} else {
			mViewHolder.tvFaCity.setText("");
		}
		
		return convertView;
	}
}
