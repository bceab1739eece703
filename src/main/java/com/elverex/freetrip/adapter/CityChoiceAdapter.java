/*
 * Builds the rows of a city picker list, inflating a new row on every getView call and leaving
 * convertView unused. Each row shows the city name, how many themes it has, its visit rate as a
 * whole percent, up to three theme names, a checkbox and a cover image. The checked state lives in
 * each CityHolder. A click writes it there and then passes the row position to the registered
 * listener, so a rebuilt row shows the current state.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.CityHolder;
import com.elverex.freetrip.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.res.Resource;

import java.util.ArrayList;
import java.util.List;

public class CityChoiceAdapter extends BaseAdapter {
    /**
     * Upper bound on theme names shown per row; extra names are not displayed.
     */
    public static final int MAX_THEME_SHOW_COUNT = 3;

    private LayoutInflater mInflater;
    private List<CityHolder> mHolders = new ArrayList<CityHolder>();
    private OnCityCheckedChangeListener mOnCityCheckedChangeListener;

    public interface OnCityCheckedChangeListener {
        public void onCityCheckedChanged(int position, boolean isChecked);
    }

    public CityChoiceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnCityCheckedChangeListener(OnCityCheckedChangeListener l) {
        mOnCityCheckedChangeListener = l;
    }

    /**
     * A null list is ignored, so the previous cities stay and no refresh happens. Otherwise the
     * given list object itself is kept, not a copy.
     */
    public void setCitys(List<CityHolder> holders) {
        if (null != holders) {
            this.mHolders = holders;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mHolders != null ? mHolders.get(position) : null;
    }

    @Override
    public int getCount() {
        return mHolders == null ? 0 : mHolders.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because each row is new, a view hidden for one city, such as the wish count, never
        // carries over to another.
        View itemView = mInflater.inflate(R.layout.item_city_choice, parent, false);
        TextView tvName = (TextView) itemView.findViewById(R.id.item_city_choice_tv);
        ImageView ivBG = (ImageView) itemView.findViewById(R.id.item_city_choice_img);
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.item_city_choice_checkBox);
        TextView tvThemeCount = (TextView) itemView.findViewById(R.id.item_city_choice_tv_theme_count);
        LinearLayout llThemeNames = (LinearLayout) itemView.findViewById(R.id.item_city_choice_ll_names);
        LinearLayout llWishCount = (LinearLayout) itemView.findViewById(R.id.item_city_choice_ll_wishes_count);
        TextView tvVisitNumber = (TextView) itemView.findViewById(R.id.item_city_choice_tv_visit_number);

        final CityHolder holder = mHolders.get(position);

        City city = holder.getCity();
        tvName.setText(city.getCityName());

        // With no themes the whole wish count block is hidden instead of showing 0.
        if (holder.getThemeCount() < 1) {
            llWishCount.setVisibility(View.GONE);
        } else {
            tvThemeCount.setText(String.valueOf(holder.getThemeCount()));
        }

        // The rate is scaled by 100 and then cut at the decimal point without rounding. For
        // example, 0.256 gives 25.6, shown as "25%".
        String visitRate = String.valueOf(city.getVisitRate() * 100.0f);
        int index = visitRate.indexOf(".");
        if (index > 0) {
            visitRate = visitRate.substring(0, index);
        }
        tvVisitNumber.setText(visitRate + "%");

        llThemeNames.removeAllViews();
        ArrayList<String> themeNames = holder.getThemeNames();
        if (null != themeNames && themeNames.size() > 0) {
            // With five theme names, only the first three are added, each wrapped as "-name-".
            int count = Math.min(themeNames.size(), MAX_THEME_SHOW_COUNT);
            for (int i = 0; i < count; i++) {
                View viewNames = mInflater.inflate(R.layout.item_city_choice_theme_names, llThemeNames, false);
                TextView tvNameWish = (TextView) viewNames.findViewById(R.id.item_theme_name_tv);
                String name = themeNames.get(i);
                tvNameWish.setText("-" + name + "-");
                llThemeNames.addView(viewNames);
            }
        }

        checkBox.setChecked(holder.isChecked());
        // Position and holder are captured as finals, so the click updates this row's holder and
        // reports this row's position.
        final int pos = position;
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.item_city_choice_checkBox) {
                    // A CheckBox has already toggled when onClick runs, so isChecked is the new
                    // state.
                    boolean isChecked = ((CheckBox) v).isChecked();
                    holder.setChecked(isChecked);
                    if (null != mOnCityCheckedChangeListener) {
                        mOnCityCheckedChangeListener.onCityCheckedChanged(pos, isChecked);
                    }
                }
            }
        });

        String coverUrl = city.getCoverUrl();
        // The cover URL is preferred. With none, the first resource's URL is used, and with
        // neither, no image is loaded into this row.
        if (TextUtils.isEmpty(coverUrl)) {
            List<Resource> resources = city.getResources();
            if (resources != null && resources.size() > 0) {
                Resource resource = resources.get(0);
                ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(resource.getUrl()), ivBG);
            }
        } else {
            ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(coverUrl), ivBG);
        }

        return itemView;
    }
}
