/*
 * Renders the day list of the journey editor: one row per route wrapper, labelled D1, D2 and so
 * on, with the route's city names joined by hyphens. Two independent markers drive the styling.
 * The selected index colours the row text, and the indicator index tints the row background unless
 * it is also the selected row. Each setter stores its value and then calls notifyChanged, so the
 * list redraws at once.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.RouteWrapper;
import com.elverex.freetrip.util.FontUtils;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

@SuppressLint("InflateParams")
public class JourneyEditExGroupNomalAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RouteWrapper> mdatas;
    private int mSelectIndex = 0;
    /**
     * -1 matches no row, so no background tint appears until setIndicator is called.
     */
    private int mIndicator = -1;

    private Resources resources;

    public JourneyEditExGroupNomalAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        resources = mContext.getResources();
    }

    public void setDatas(List<RouteWrapper> mdatas) {
        this.mdatas = mdatas;
        notifyChanged();
    }

    public void setSelector(int position) {
        this.mSelectIndex = position;
        notifyChanged();
    }

    public void setIndicator(int indicator) {
        this.mIndicator = indicator;
        notifyChanged();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mdatas == null ? 0 : mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the wrapper. Callers that need the route must
        // read it from the list they passed to setDatas.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.journey_edit_nomal_list_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The typeface is applied on every bind because recycled rows are reused across positions.
        holder.txtDay.setTypeface(FontUtils.getTypeface(mContext));
        holder.txtCity.setTypeface(FontUtils.getTypeface(mContext));

        // Colours are set in both branches, so a recycled row that was selected before loses its
        // highlight.
        if (mSelectIndex == position) {
            holder.txtCity.setTextColor(resources.getColor(R.color.red_ff5a5f));
            holder.txtDay.setTextColor(resources.getColor(R.color.red_ff5a5f));
        } else {
            holder.txtCity.setTextColor(resources.getColor(R.color.black_999999));
            holder.txtDay.setTextColor(resources.getColor(R.color.black_666666));
        }

        // The tint marks a row other than the selected one. For example, indicator 2 with
        // selection 0 tints row 2, while indicator 0 with selection 0 keeps the default
        // background.
        if (mIndicator == position && mIndicator != mSelectIndex) {
            convertView.setBackgroundColor(Color.parseColor("#33ff3344"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }

        List<City> datas = mdatas.get(position).getCities();
        if (datas != null && datas.size() > 0) {
            String cityName = "";
            // A hyphen follows every entry except the last, even a null one. So [A, null, B]
            // yields "A--B", while [null] yields an empty string and the city text is hidden.
            for (int i = 0; i <= datas.size() - 1; i++) {
                City city = datas.get(i);
                if (city != null) {
                    cityName = cityName + city.getCityName();
                }
                if (i != datas.size() - 1) {
                    cityName = cityName + "-";
                }
            }
            if (!TextUtils.isEmpty(cityName)) {
                holder.txtCity.setVisibility(View.VISIBLE);
                holder.txtCity.setText("" + cityName);
            } else {
                holder.txtCity.setVisibility(View.GONE);
            }
        } else {
            holder.txtCity.setVisibility(View.GONE);
        }
        // The zero-based position plus one, so the first row reads D1.
        holder.txtDay.setText("D" + (position + 1));
        return convertView;
    }

    /**
     * Caches the day and city text views of one row.
     */
    class ViewHolder {
        private TextView txtDay, txtCity;

        public ViewHolder(View view) {
            txtDay = (TextView) view.findViewById(R.id.itemJourneyEditNomalListDay);
            txtCity = (TextView) view.findViewById(R.id.itemJourneyEditNomalListCity);
        }
    }
}
