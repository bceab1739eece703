/*
 * Lists the days of a trip together with their cities so the user can pick which ones the given
 * hotel Spot should be added to. Every row shows the same hotel name and has its own checkbox.
 * Check state lives in each CityWrapper: the checkbox listener writes it, and getCheckedCityToAdd
 * collects the checked wrappers in list order. setCityWrappersData replaces the list and the hotel
 * together and redraws.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.CityWrapper;
import com.elverex.freetrip.util.SpotUtils;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class RecommendHotelAdoptAdapter extends BaseAdapter {

    private List<CityWrapper> mCityWrappers;
    private Spot mSpot;
    private final LayoutInflater mInflater;

    public RecommendHotelAdoptAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setCityWrappersData(List<CityWrapper> mCityWrappers, Spot spot) {
        this.mCityWrappers = mCityWrappers;
        this.mSpot = spot;

        notifyDataSetChanged();
    }

    public int getCount() {
        return (mCityWrappers == null ? 0 : mCityWrappers.size());
    }

    public Object getItem(int position) {
        return mCityWrappers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null when no data has been set; otherwise it returns a new list, which is empty if
     * nothing is checked.
     */
    public List<CityWrapper> getCheckedCityToAdd() {
        if (mCityWrappers == null) {
            return null;
        }
        List<CityWrapper> checkedCityWrappers = new ArrayList<>();
        for (int i = 0; i < mCityWrappers.size(); i++) {
            CityWrapper c = mCityWrappers.get(i);
            if (c.isChecked()) {
                checkedCityWrappers.add(c);
            }
        }
        return checkedCityWrappers;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HotelViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recommend_adopt_hotel, null);
            viewHolder = new HotelViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotelViewHolder) convertView.getTag();
        }

        final CityWrapper cityWrapper = mCityWrappers.get(position);
        int day = cityWrapper.getCityInDay();
        // getCityInDay is zero-based, so day 0 shows as "Day1".
        viewHolder.hotelDay.setText("Day" + (day + 1));

        City city = cityWrapper.getCity();
        // getCity must be non-null, since getCityName is called on it directly.
        String cityName = city.getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            viewHolder.hotelCity.setText(cityName);
        } else {
            viewHolder.hotelCity.setText("");
        }

        String hotelName = SpotUtils.getSpotTitle(mSpot);
        viewHolder.hotelName.setText(hotelName);

        // The listener is swapped before setChecked. Otherwise, on a recycled row, setChecked
        // would fire the previous row's listener and write this row's state into the previous
        // CityWrapper.
        viewHolder.hotelChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cityWrapper.setIsChecked(isChecked);
            }
        });
        viewHolder.hotelChecked.setChecked(cityWrapper.isChecked());

        return convertView;
    }

    class HotelViewHolder {
        TextView hotelDay;
        TextView hotelCity;
        TextView hotelName;
        CheckBox hotelChecked;

        public HotelViewHolder(View v) {
            hotelDay = (TextView) v.findViewById(R.id.adoptHotelDay);
            hotelCity = (TextView) v.findViewById(R.id.adoptHotelCity);
            hotelName = (TextView) v.findViewById(R.id.adoptHotelName);
            hotelChecked = (CheckBox) v.findViewById(R.id.adoptHotelChecked);
        }
    }

}
