/*
 * Provides ViewPager pages for a list of countries. instantiateItem inflates a new page, fills it
 * and adds it to the container, and destroyItem removes that page. The page view itself is
 * returned as the key, which isViewFromObject matches by identity. The final position shows a
 * fixed "more" page instead of country data.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.country.CountryManager;
import com.up.freetrip.domain.metadata.Country;

import java.util.ArrayList;
import java.util.List;

public class StickViewAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private CachedImageLoader.DisplayOption mDisplayOption;
	/**
	 * setDatas may replace this with null, which getCount treats as zero pages.
	 */
	private List<Country> countrys = new ArrayList<Country>();

	public StickViewAdapter(Context context) {
		mContext = context;
		mDisplayOption = new CachedImageLoader.DisplayOption();
		// Pages whose cover fails to load show this placeholder.
		mDisplayOption.failedLoadResId = R.drawable.ic_hopeloading;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDatas(List<Country> list) {
		this.countrys = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == countrys ? 0 : countrys.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = mInflater.inflate(R.layout.layout_choice_country_pager_item, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_cover);
		// The final index shows the "more" page and not the list entry: with 4 countries,
		// positions 0 to 2 show countries 0 to 2, and position 3 shows the more image.
		if (position == getCount() - 1) {
			iv.setImageResource(R.drawable.ic_more_country);
			// The more page shows the no-details view and hides the country's bottom info.
			convertView.findViewById(R.id.countryFragmentNoDetails).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.choiceCountryBottomLayout).setVisibility(View.GONE);
		} else {
			Country country = countrys.get(position);
			CountryManager.getInstance().displayCoverImage(country.getCoverUrl(), iv, mDisplayOption);

			// 国家等数据显示
			TextView name = (TextView) convertView.findViewById(R.id.stickViewItemName);
			TextView eName = (TextView) convertView.findViewById(R.id.stickViewItemEnglishName);
			TextView description = (TextView) convertView.findViewById(R.id.stickViewItemDescription);

			name.setText(country.getCountryName());
			eName.setText(country.getEnglishName());
			description.setText(country.getDescription());
		}
		container.addView(convertView);

		// The view is returned as the page's key so that isViewFromObject and destroyItem can find
		// it.
		return convertView;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view that instantiateItem returned for this page.
		container.removeView((View) object);
	}
}
