/*
 * Draws city cards showing the name, English name, visit rate as a whole percent and a cover
 * image. setCitys copies the given list into the adapter's own list and refreshes. Rows reuse
 * recycled views through a ViewHolder, and getItem returns null for any position outside the list.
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
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class CitysAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<City> mCitys = new ArrayList<City>();

    public CitysAdapter() {

    }

    public CitysAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setCitys(List<City> list) {
        mCitys.clear();
        // The entries are copied into the adapter's own list. A null argument makes addAll throw
        // NullPointerException.
        mCitys.addAll(list);
        notifyDataSetChanged();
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
            // getView relies on mInflater, which only the Context constructor sets.
            convertView = mInflater.inflate(R.layout.item_citys, parent, false);

            viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.txtCityName);
            viewHolder.tvEnglishTitle = (TextView)convertView.findViewById(R.id.txtEnglishCityName);
            viewHolder.ivBackground = (ImageView)convertView.findViewById(R.id.iv_city_background);
            viewHolder.tvVisitRate = (TextView)convertView.findViewById(R.id.txtVisitRate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        City city = mCitys.get(position);

        // The rate is scaled by 100 and rounded to a whole percent: 0.5 gives "50", which shows
        // as "50%".
        viewHolder.tvVisitRate.setText(Math.round(city.getVisitRate() * 100) + "%");

        // When coverUrl is empty the URL of the first resource is used instead. If there is none,
        // the empty value is still passed to the image loader.
        String coverUrl = city.getCoverUrl();
        if (TextUtils.isEmpty(coverUrl)) {
            if (city.getResources() != null && city.getResources().size() > 0) {
                coverUrl = city.getResources().get(0).getUrl();
            }
        }
        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(coverUrl), viewHolder.ivBackground);
        ViewUtils.str2XmlView(city.getCityName(), viewHolder.tvTitle);
        ViewUtils.str2XmlView(city.getEnglishName(), viewHolder.tvEnglishTitle);

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvEnglishTitle;
        ImageView ivBackground;
        TextView tvVisitRate;
    }
}
