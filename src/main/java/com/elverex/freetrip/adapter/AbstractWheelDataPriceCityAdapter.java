/*
 * Feeds a wheel picker with one row per Team, showing either the departure date and price or only
 * the departure city. setLineData stores the list and the display mode together and fires the
 * wheel's change event. getItem then builds every row from that shared state, so one mode applies
 * to all rows at once. Each call inflates a fresh row and ignores convertView.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.CalendarUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.view.wheel.adapter.AbstractWheelTextAdapter;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

/**
 * 滚轮中显示团期的出发日期、价格或出发城市
 */
public class AbstractWheelDataPriceCityAdapter extends AbstractWheelTextAdapter {

    private final LayoutInflater mInflater;
    private List<Team> mData;
    /**
     * Set only through setLineData, together with the list, so the mode and the data always change
     * at the same time.
     */
    private int extraType;

    public AbstractWheelDataPriceCityAdapter(Context context) {
        super(context);

        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is accepted and gives zero items through getItemsCount.
     */
    public void setLineData(List<Team> data, int type) {

        mData = data;
        extraType = type;
        notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        return mData == null ? 0 : mData.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_date_price, null);
        TextView itemDate = (TextView) view.findViewById(R.id.itemDate);
        TextView itemPrice = (TextView) view.findViewById(R.id.itemPrice);
        TextView itemCity = (TextView) view.findViewById(R.id.itemCity);
        LinearLayout priceLinear = (LinearLayout) view.findViewById(R.id.priceLinear);
        // index must lie within the list last passed to setLineData.
        Team team = mData.get(index);
        // 11141: 显示日期和价格，否则只显示出发城市
        if (extraType == 11141){
            itemCity.setVisibility(View.GONE);
            priceLinear.setVisibility(View.VISIBLE);
            itemDate.setVisibility(View.VISIBLE);
        }else{
            itemCity.setVisibility(View.VISIBLE);
            priceLinear.setVisibility(View.GONE);
            itemDate.setVisibility(View.GONE);
        }
        City city = team.getDepCity();
        if(city != null){
            itemCity.setText(city.getCityName());
        }else {
            itemCity.setText("");
        }
        // A date of zero or less falls back to a CalendarUtils date formatted with the Chinese
        // year-month-day pattern, so the date label is never left blank.
        long departureDate = team.getDepartureDate();
        if (departureDate > 0) {
            String time = TimesUtils.getTimeFormat(departureDate);
            itemDate.setText(time);
        } else {
            String data = CalendarUtils.getTodayFormatAfter30Day("yyyy年MM月dd日");
            itemDate.setText(data);
        }
        // The price is rounded to a whole number before comma grouping, so 12345.6 becomes 12346
        // and is then grouped by StringUtils. Zero or a negative price leaves the label empty.
        float price = team.getPrice();
        if (price > 0) {
            String strPrice = StringUtils.getStringCommaSeparator("" + Math.round(price));
            itemPrice.setText(strPrice);
        } else {
            itemPrice.setText("");
        }
        return view;
    }

    /**
     * Returns null because getItem fills the row's text views directly.
     */
    @Override
    protected CharSequence getItemText(int index) {

        return null;
    }
}
