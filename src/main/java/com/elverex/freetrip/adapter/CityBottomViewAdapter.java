/*
 * Holds the ordered list of cities chosen for a BottomView and draws each one as a name with a
 * delete icon. addCity and the two deleteCity methods change the list and refresh the view.
 * Tapping a delete icon does not remove anything here: it passes the city and its position to the
 * listener given to the constructor, which decides what to do.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.bottomView.BottomView;
import com.elverex.freetrip.view.bottomView.BottomViewAdapter;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class CityBottomViewAdapter extends BottomViewAdapter {
    private Context mContext;
    private List<City> mCitys = new ArrayList<City>();
    private LayoutInflater mInflater;

    private BottomView.OnItemViewClickListener mListener;

    public CityBottomViewAdapter(Context context, BottomView.OnItemViewClickListener l) {
        this.mContext = context;
        this.mListener = l;
        mInflater = LayoutInflater.from(mContext);
    }

    public void addCity(City city) {
        // Null cities are skipped, so every entry can be read with getCityName in getView.
        if (city != null) {
            this.mCitys.add(city);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes by index; an index outside the list throws IndexOutOfBoundsException.
     */
    public void deleteCity(int position) {
        mCitys.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to city. If none is equal the list is unchanged, but the view
     * is still refreshed.
     */
    public void deleteCity(City city) {
        mCitys.remove(city);
        notifyDataSetChanged();
    }


    /**
     * The live list is returned, so changes made through it do not refresh the view.
     */
    public List<City> getCitys() {
        return mCitys;
    }

    @Override
    public int getCount() {
        return mCitys == null ? 0 : mCitys.size();
    }

    @Override
    public Object getItem(int position) {
        return mCitys != null ? mCitys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_gallery, parent, false);
            holder.tv = (TextView)convertView.findViewById(R.id.item_gallery_tv);
            holder.imgDel = (ImageView)convertView.findViewById(R.id.item_gallery_img_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        City city = mCitys.get(position);
        // The name is drawn with a leading space.
        holder.tv.setText(" " + city.getCityName());
        holder.tv.setVisibility(View.VISIBLE);

        // The click listener is set again on every bind, capturing this row's position, so a
        // recycled view reports the row it now shows.
        holder.imgDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    Object item = getItem(position);
                    mListener.onItemViewClick(item, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        ImageView imgDel;
    }

}
