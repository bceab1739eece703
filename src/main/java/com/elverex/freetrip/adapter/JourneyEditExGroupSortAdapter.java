/*
 * Renders the sortable day list of the journey editor: one row per route wrapper, labelled D1, D2
 * and so on, with its city names joined by hyphens. Each row's handle icon opens that row's swipe
 * menu on the SwipeMenuListView given to the constructor. The adapter therefore has to be built
 * with the same list view it is attached to.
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
import com.elverex.freetrip.object.RouteWrapper;
import com.elverex.freetrip.util.FontUtils;
import com.elverex.freetrip.view.swipemenulistview.SwipeMenuListView;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class JourneyEditExGroupSortAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RouteWrapper> mdatas;
    /**
     * Used only to open a row's swipe menu when its handle is clicked.
     */
    private SwipeMenuListView mListView;

    public JourneyEditExGroupSortAdapter(Context context, SwipeMenuListView listView) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListView = listView;
    }

    public void setDatas(List<RouteWrapper> mdatas) {
        this.mdatas = mdatas;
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
        // Returns the position, not the wrapper.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.journey_edit_sort_list_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtDay.setTypeface(FontUtils.getTypeface(mContext));
        holder.txtCity.setTypeface(FontUtils.getTypeface(mContext));

        List<City> datas = mdatas.get(position).getCities();
        if (datas != null && datas.size() > 0) {
            String cityName = "";
            // A hyphen goes after every entry but the last, even after a null city, so [A, null,
            // B] shows "A--B". A single null entry leaves the text empty, and the city view is
            // hidden.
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

        // A new listener is attached on every bind because convertView may come from another
        // position. The captured final position makes the handle open the menu of the row being
        // bound now.
        holder.handler.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListView.smoothOpenMenu(position);
            }
        });

        holder.txtDay.setText("D" + (position + 1));
        return convertView;
    }

    /**
     * Caches the day and city texts and the handle icon of one row.
     */
    class ViewHolder {
        private TextView txtDay, txtCity;
        ImageView handler;

        public ViewHolder(View view) {
            txtDay = (TextView) view.findViewById(R.id.itemJourneyEditSortListDay);
            txtCity = (TextView) view.findViewById(R.id.itemJourneyEditSortListCity);
            handler = (ImageView) view.findViewById(R.id.itemJourneyEditSortListIcon);
        }
    }
}
