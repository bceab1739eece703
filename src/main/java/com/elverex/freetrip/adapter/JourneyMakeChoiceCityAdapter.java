/*
 * Shows city cards in a grid, each with a background image, Chinese and English names, and a visit
 * rate. The constructor fixes one of two modes. With a listener, a tap only forwards the position.
 * Without one, taps toggle the city in mCheckCities up to Consts.MAX_SELECT_DAY_COUNT_LIMIT
 * entries, and a cover image marks checked cards. The checked list is kept apart from setCities,
 * so selections survive a new city list and getCheckedCitys returns that same list as it changes.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.R;
import com.elverex.freetrip.object.CityHolder;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class JourneyMakeChoiceCityAdapter extends BaseAdapter {
    private List<CityHolder> mCitysHolders;
    /**
     * Selected cities in tap order. Membership uses List.contains, so matching relies on
     * City.equals.
     */
    private List<City> mCheckCities = new ArrayList<City>();
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;

    public JourneyMakeChoiceCityAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the given holders into a fresh list, so later changes to the caller's list do not
     * alter the grid until setCities is called again.
     */
    public void setCities(List<CityHolder> cities) {
        mCitysHolders = new ArrayList<CityHolder>();
        mCitysHolders.addAll(cities);
        notifyDataSetChanged();
    }

    public List<City> getCheckedCitys() {
        return mCheckCities;
    }

    @Override
    public int getCount() {
        return mCitysHolders == null ? 0 : mCitysHolders.size();
    }

    @Override
    public Object getItem(int position) {
        return mCitysHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_journey_make_city_choice_gridview, null);
            viewHolder = new HotCityViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotCityViewHolder) convertView.getTag();
        }

        final CityHolder holder = mCitysHolders.get(position);
        final City city = holder.getCity();
        // The cover reflects selection only in toggle mode. With a listener it is never touched
        // here and keeps its layout visibility.
        if (mListener == null) {
            viewHolder.cover.setVisibility(isChecked(city) ? View.VISIBLE : View.GONE);
        }

        // The position and the row views are copied into finals for the click listener. The
        // listener is replaced on each bind, so a recycled view acts on the city it now shows.
        final int clickItem = position;
        final HotCityViewHolder finalViewHolder = viewHolder;
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    // Unchecking hides the cover, clears the holder's flag and removes the city,
                    // keeping the flag and the list in step.
                    if (isChecked(city)) {
                        finalViewHolder.cover.setVisibility(View.GONE);
                        holder.setChecked(false);
                        mCheckCities.remove(city);
                    } else {
                        // 如果当前选择的城市数量已达到最大可以插入的数量
                        if (mCheckCities != null
                                && mCheckCities.size() >= Consts.MAX_SELECT_DAY_COUNT_LIMIT) {
                            // When the list already holds the maximum, the tap only shows a toast
                            // and changes nothing.
                            ToastUtils.toastDetails(mContext, "最大游玩城市限制："
                                    + Consts.MAX_SELECT_DAY_COUNT_LIMIT);
                            return;
                        }

                        // Checking updates the cover, the holder flag and the list in the same
                        // order as the uncheck branch.
                        finalViewHolder.cover.setVisibility(View.VISIBLE);
                        holder.setChecked(true);
                        mCheckCities.add(city);
                    }
                } else {
                    // Listener mode bypasses selection entirely, and the receiver gets the grid
                    // position, not the city.
                    mListener.onItemClick(clickItem);
                }
            }
        });

        // The city's background path is expanded to a full URL before ImageLoader loads it into
        // the card.
        String url = FileUtils.getFullUrl(city.getBgUrl());
        ImageLoader.getInstance().displayImage(url, viewHolder.imageView);

        String title = city.getCityName();
        if (!TextUtils.isEmpty(title)) {
            viewHolder.title.setText(title);
        }
        String engTitle = city.getEnglishName();
        if (!TextUtils.isEmpty(engTitle)) {
            viewHolder.engTitle.setText(engTitle);
        }

        // The percentage is rounded to a whole percent. For example, 0.5F shows "50%人会去",
        // while a rate that rounds to 0 hides the rate.
        int rateValue = Math.round(city.getVisitRate() * 100.0F);
        if (rateValue > 0) {
            viewHolder.rate.setVisibility(View.VISIBLE);
            viewHolder.rate.setText(rateValue + "%人会去");
        } else {
            viewHolder.rate.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Checked state comes from the list, not from CityHolder's flag.
     */
    private boolean isChecked(City city) {
        return mCheckCities.contains(city);
    }

    /**
     * Caches the card image, the selection cover and the three text views.
     */
    class HotCityViewHolder {
        SelectableRoundedImageView imageView;
        ImageView cover;
        TextView title, engTitle, rate;

        public HotCityViewHolder(View view) {
            imageView = (SelectableRoundedImageView) view.findViewById(R.id.choiceCityItemImage);
            cover = (ImageView) view.findViewById(R.id.choiceCityItemImageCover);
            title = (TextView) view.findViewById(R.id.choiceCityItemTitle);
            engTitle = (TextView) view.findViewById(R.id.choiceCityItemEnglishTitle);
            rate = (TextView) view.findViewById(R.id.choiceCityItemRate);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
