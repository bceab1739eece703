/*
 * Draws a list of cities, each with a cover image taken from its first resource, its name, and a
 * description shortened once it reaches 50 characters. setCitys replaces the contents by copying
 * the given list and then refreshes. Rows reuse recycled views through a ViewHolder. Every field
 * is set or cleared on each bind so that no data from a previous row stays visible.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.res.Resource;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<City> mCitys = new ArrayList<City>();

    /**
     * getView relies on mInflater, which only the Context constructor sets.
     */
    public CityListAdapter() {

    }

    public CityListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setCitys(List<City> list) {
        mCitys.clear();
        // The entries are copied, so later changes to the caller's list do not show here. A null
        // list throws at list.size().
        assignData(list);
        notifyDataSetChanged();
    }

    void assignData(List<City> list) {
        int nCount = list.size();
        for (int i = 0; i < nCount; ++i) {
            mCitys.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return mCitys == null ? 0 : mCitys.size();
    }

    @Override
    public Object getItem(int position) {
        return (mCitys == null || mCitys.size() <= position || position < 0) ? null : mCitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_journey_city, parent, false);

            viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tvJourneyCityName);
            viewHolder.tvDescribe = (TextView)convertView.findViewById(R.id.tvJourneyCityDetail);
            viewHolder.ivBackground = (ImageView)convertView.findViewById(R.id.ivJourneyCityPic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        City city = mCitys.get(position);
        Resource res = null;
        // Only the first resource is used as the cover source. A city with no resources goes to
        // the placeholder branch.
        if (city.getResources() != null && city.getResources().size() != 0) {
            res = city.getResources().get(0);
        }

        // With no cover, any pending load for this recycled view is cancelled and its image
        // cleared, so the previous row's picture cannot appear. A loading background is shown
        // instead.
        if (SpotUtils.getResCoverUrl(res) == null) {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivBackground);
            viewHolder.ivBackground.setImageDrawable(null);
            viewHolder.ivBackground.setBackgroundResource(R.drawable.ic_loading);
        } else {
            // The view is tagged with the full URL of the image that this row loads.
            viewHolder.ivBackground.setTag(FileUtils.getFullUrl(SpotUtils.getResCoverUrl(res)));
            //同一个view进行了回收
            if (viewHolder.ivBackground.getTag() != null && viewHolder.ivBackground.getTag().equals(FileUtils.getFullUrl(SpotUtils.getResCoverUrl(res)))) {
                ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(SpotUtils.getResCoverUrl(res)),
                        viewHolder.ivBackground);
            }
        }

        ViewUtils.str2XmlView(city.getCityName(), viewHolder.tvTitle);
        if (city.getDescription() != null && city.getDescription().length() > 0) {
            String desc = city.getDescription();
            // Descriptions of 50 characters or more go through cutLongString with a limit of 50.
            // Shorter ones are shown as they are.
            if (desc.length() >= 50) {
                desc = StringUtils.cutLongString(desc, 50);
            }
            viewHolder.tvDescribe.setText(desc);
        } else {
            // Cleared so a recycled row does not keep the previous city's description.
            viewHolder.tvDescribe.setText("");
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        ImageView ivBackground;
        TextView tvDescribe;
    }
}
