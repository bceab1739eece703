/*
 * Lists DBForeignCity names, one TextView per row. Both the constructor and setCitys copy the
 * given list, so later changes to the caller's list do not change the rows until setCitys is
 * called again. A null list gives an empty adapter.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.db.model.DBForeignCity;

import java.util.ArrayList;
import java.util.List;

public class SecrchHotCityAdapter extends BaseAdapter {

    /**
     * Never null: it is initialised here and only replaced by a new ArrayList.
     */
    private List<DBForeignCity> cityList = new ArrayList<DBForeignCity>();

    private LayoutInflater inflater;


    public SecrchHotCityAdapter(List<DBForeignCity> list, Context context) {


        if (list != null) {
            cityList.addAll(list);
        }

        inflater = LayoutInflater.from(context);
    }


    public void setCitys(List<DBForeignCity> list) {
        // A new list is built each time, so the previous list is dropped rather than cleared.
        cityList = new ArrayList<DBForeignCity>();

        if (list != null) {
            cityList.addAll(list);
        }


        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public Object getItem(int position) {
        // No range check; an out-of-range position throws.
        return cityList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder = null;
        if (convertView == null) {
            holder = new TextViewHolder();
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.item_textview, null);
            holder.txtvName = (TextView) convertView.findViewById(R.id.txtvCityName);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        // Reads the public cityName field straight from the stored DBForeignCity.
        holder.txtvName.setText(cityList.get(position).cityName);
        return convertView;
    }


    class TextViewHolder {
        TextView txtvName;
    }

}
