/*
 * Lists cities so one can be picked when adding a day, showing the name, English name, visit-rate
 * label, cover image and a check box. setCityHolder resets a selection map, keyed by position, to
 * all false. Each check box click clears every entry, sets the clicked position to its toggled
 * value, tells the listener and redraws, so at most one city is checked. Selection lives in this
 * map rather than in the reused row views, which is why getView reapplies it on every bind.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.City;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本类是添加一天，选择城市需要的适配器
 */
@SuppressLint({"UseSparseArrays", "InflateParams"})
public class AddDayChoiceCityAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<City> mCities;
    // Every list position needs an entry here, because getView and the click handler unbox the
    // value directly. setCityHolder provides those entries.
    private Map<Integer, Boolean> isSelected;
    private OnClickCheckedCityListener mListener;


    public AddDayChoiceCityAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
        isSelected = new HashMap<>();

    }

    // The list must be non-null, and every position starts unchecked. Keys left over from a longer
    // earlier list stay in the map and are cleared again by the next click.
    public void setCityHolder(List<City> cityHolder) {

        mCities = cityHolder;
        for (int i = 0; i < mCities.size(); i++) {
            isSelected.put(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mCities == null ? 0 : mCities.size();

    }

    @Override
    public Object getItem(int position) {

        return mCities.get(position);

    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CityViewHolder holder;
        // Rows are recycled, and the holder is cached in the tag so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_day_city, null);
            holder = new CityViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        final City city = mCities.get(position);
        String cityName = city.getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            holder.cityName.setVisibility(View.VISIBLE);
            holder.cityName.setText(cityName);
        } else {
            holder.cityName.setVisibility(View.GONE);
        }
        String englishName = city.getEnglishName();
        if (!TextUtils.isEmpty(englishName)) {
            holder.cityEnglishName.setVisibility(View.VISIBLE);
            holder.cityEnglishName.setText(englishName);
        } else {
            holder.cityEnglishName.setVisibility(View.GONE);
        }
        // The percentage is rounded to a whole percent. A rate of 0.356 is shown as "36%人会去". A
        // rate of 0.004 gives 0, so the label is hidden.
        int goRate = Math.round(city.getVisitRate() * 100);
        if (goRate > 0) {
            holder.cityPersonGo.setVisibility(View.VISIBLE);
            holder.cityPersonGo.setText(goRate + "%人会去");
        } else {
            holder.cityPersonGo.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind so it captures this row's position and city,
        // replacing the one the recycled view carried.
        holder.cityChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = false;
                if (!isSelected.get(position)) {
                    checked = true;
                } else {
                    checked = false;
                }
                // Clearing keys 0 to size-1 works because setCityHolder stores consecutive
                // positions from 0. With 3 cities and position 1 checked, clicking position 2
                // clears all three, sets 2 to true and reports (city 2, true). Clicking 2 again
                // reports (city 2, false) and leaves nothing checked.
                Set<Integer> keySet = isSelected.keySet();
                for (int i = 0; i < keySet.size(); i++) {
                    isSelected.put(i, false);
                }
                isSelected.put(position, checked);
                if (mListener != null) {
                    mListener.OnClickCheckCity(city, checked);
                }
                notifyDataSetChanged();
            }
        });
        // A plain OnClickListener is not fired by setChecked, so restoring the state here does not
        // notify the listener.
        holder.cityChecked.setChecked(isSelected.get(position));
        // The cover path is expanded to a full URL, and ImageLoader then loads it asynchronously
        // into the reused image view.
        String url = FileUtils.getFullUrl(city.getCoverUrl());
        ImageLoader.getInstance().displayImage(url, holder.cityImage);
        return convertView;

    }

    public void setOnClickCheckedCityListener(OnClickCheckedCityListener listener) {

        mListener = listener;

    }

    class CityViewHolder {

        public ImageView cityImage;
        public TextView cityName;
        public TextView cityEnglishName;
        public TextView cityPersonGo;
        public CheckBox cityChecked;

        public CityViewHolder(View convertView) {

            cityImage = (ImageView) convertView.findViewById(R.id.itemAddDayCityImage);
            cityName = (TextView) convertView.findViewById(R.id.itemAddDayCityName);
            cityEnglishName = (TextView) convertView.findViewById(R.id.itemAddDayCityEnglishName);
            cityPersonGo = (TextView) convertView.findViewById(R.id.itemAddDayCityPersonGo);
            cityChecked = (CheckBox) convertView.findViewById(R.id.itemAddDayCityChecked);

        }

    }

    // Called on every check box click with the city and its new state, where false means the city
    // was deselected.
    public interface OnClickCheckedCityListener {

        public void OnClickCheckCity(City city, boolean checked);

    }
}
