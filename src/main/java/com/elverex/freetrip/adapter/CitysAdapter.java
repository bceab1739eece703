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

    /**
     * This constructor leaves the inflater null, so getView needs the Context constructor.
     */
    public CitysAdapter() {

    }

    public CitysAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setCitys(List<City> list) {
        mCitys.clear();
        // list must not be null. Its elements are copied into the adapter's own list.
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
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_citys, parent, false);

            mViewHolder.tvTitle = (TextView)convertView.findViewById(R.id.txtCityName);
            mViewHolder.tvEnglishTitle = (TextView)convertView.findViewById(R.id.txtEnglishCityName);
            mViewHolder.ivBackground = (ImageView)convertView.findViewById(R.id.iv_city_background);
            mViewHolder.tvVisitRate = (TextView)convertView.findViewById(R.id.txtVisitRate);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder)convertView.getTag();
        }

        City mCity = mCitys.get(position);

        // The rate is scaled by 100 and rounded to a whole percent: 0.5 gives "50", which shows
        // as "50%".
        mViewHolder.tvVisitRate.setText(Math.round(mCity.getVisitRate() * 100) + "%");

        String coverUrl = mCity.getCoverUrl();
        // An empty cover URL falls back to the URL of the first resource, if any.
        if (TextUtils.isEmpty(coverUrl)) {
            if (mCity.getResources() != null && mCity.getResources().size() > 0) {
                coverUrl = mCity.getResources().get(0).getUrl();
            }
        }
        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(coverUrl), mViewHolder.ivBackground);
        ViewUtils.str2XmlView(mCity.getCityName(), mViewHolder.tvTitle);
        ViewUtils.str2XmlView(mCity.getEnglishName(), mViewHolder.tvEnglishTitle);

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvEnglishTitle;
        ImageView ivBackground;
        TextView tvVisitRate;
    }
}
