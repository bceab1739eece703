/*
 * Binds a list of Necessary items to list rows, each showing a category icon, a short title, a
 * rounded price and a booking button. setListData hands in the list and triggers a refresh.
 * getView then reuses row views through a JourneyReserveViewHolder kept in the view tag. Tapping
 * the button runs intentBookingTicketActivity, which maps the item's category to a statistics code
 * and a label. It sends a report when a code was found and opens BookingTicketActivity with the
 * link, the item and the label as extras.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.List;

/**
 * 出行准备
 *
 */
public class JourneyReserveBeforeGoodsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    public JourneyReserveBeforeGoodsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Kept by reference as given; null means an empty list, since getCount returns 0 for it.
     */
    private List<Necessary> mNecessary;

    /**
     * Replaces the data and calls notifyDataSetChanged so the list view asks getCount and getView
     * again.
     */
    public void setListData(List<Necessary> necessaries) {
        this.mNecessary = necessaries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNecessary == null ? 0 : mNecessary.size();
    }

    @Override
    public Object getItem(int position) {
        return mNecessary.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // the tag is reused, so every field below must be set again on each call or the row keeps
        // an earlier item's values.
        JourneyReserveViewHolder beforeViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_journey_reserver_view, null);
            beforeViewHolder = new JourneyReserveViewHolder(convertView);
            convertView.setTag(beforeViewHolder);
        } else {
            beforeViewHolder = (JourneyReserveViewHolder) convertView.getTag();
        }

        final Necessary necessary = mNecessary.get(position);
        // A null entry leaves the row untouched, so a recycled row would still show whatever it
        // held before.
        if (necessary != null) {

            setBeforeGoodsIcon(beforeViewHolder, necessary);  //清单
            setShortTitle(beforeViewHolder, necessary); //物品名称
            setBeforeGoodsPrice(beforeViewHolder, necessary);  //价格

            // Visibility, text and listener are reset on every bind because a recycled button
            // still carries the previous item's listener; the new listener captures this row's
            // item through the final local.
            beforeViewHolder.itemJourneyReserveBookBtn.setVisibility(View.VISIBLE);
            beforeViewHolder.itemJourneyReserveBookBtn.setText(mContext.getString(R.string._booking));
            beforeViewHolder.itemJourneyReserveBookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentBookingTicketActivity(necessary);
                }
            });
        }
        return convertView;
    }

    /**
     * 跳转到预定页面
     */
    private void intentBookingTicketActivity(Necessary necessary) {
        if (null != necessary) {
            String link = necessary.getLink();  //预定URL
            int category = necessary.getCategory();
            // For any category outside the four cases, the label stays empty and statisticsInfo
            // stays -1, so no report is sent but the activity still opens.
            String bookingType = "";
            int statisticsInfo = -1;
            switch (category) {
                case MainItem.ITEM_TYPE_INSURANCE:
                    bookingType = "正在跳转到  insurance";
                    statisticsInfo = Statistics.FN_VIEW_INSURANCE;
                    break;
                case MainItem.ITEM_TYPE_PHONE_CARD:
                    bookingType = "正在跳转到  phoneCard";
                    statisticsInfo = Statistics.FN_VIEW_PHONECARD;
                    break;
                case MainItem.ITEM_TYPE_VISA:
                    bookingType = "正在跳转到  visa";
                    statisticsInfo = Statistics.FN_VIEW_VISA;
                    break;
                case MainItem.ITEM_TYPE_WIFI:
                    bookingType = "正在跳转到  wifi";
                    statisticsInfo = Statistics.FN_VIEW_WIFI;
                    break;
            }

            // -1 marks that no category matched.
            if (statisticsInfo != -1)
                StatisticUtils.getInstance().sendReport(statisticsInfo, mContext); //详情点击量

            // The extras go under the string keys "key_url", "key_necessary" and "bookingType";
            // the receiving activity has to read the same keys.
            Intent intent = new Intent();
            intent.setClass(mContext, BookingTicketActivity.class);
            intent.putExtra("key_url", link);
            intent.putExtra("key_necessary", necessary);
            intent.putExtra("bookingType", bookingType);
            mContext.startActivity(intent);
        }
    }

    /**
     * 物品名称
     */
    private void setShortTitle(JourneyReserveViewHolder beforeViewHolder, Necessary necessary) {
        String shortTitle = necessary.getShortTitle();  //名称
        // A null or empty title hides the name view entirely (GONE), so it takes no space in the
        // row.
        if (!TextUtils.isEmpty(shortTitle)) {
            beforeViewHolder.itemJourneyReserveName.setVisibility(View.VISIBLE);
            beforeViewHolder.itemJourneyReserveName.setText(shortTitle);
        } else {
            beforeViewHolder.itemJourneyReserveName.setVisibility(View.GONE);
        }
    }


    /**
     * 价格
     */
    private void setBeforeGoodsPrice(JourneyReserveViewHolder beforeViewHolder, Necessary necessary) {
        // Hidden first so a recycled row never keeps an earlier item's price; it is shown again
        // only for a positive price.
        beforeViewHolder.itemJourneyReservePriceLinear.setVisibility(View.GONE);
        // price
        int category = necessary.getCategory();
        float price = necessary.getPrice();  //价格

        if (price > 0) {
            beforeViewHolder.itemJourneyReservePriceLinear.setVisibility(View.VISIBLE);
            // Math.round on the float gives an int, e.g. 129.5f becomes 130, which is then passed
            // to the comma-separator formatter.
            beforeViewHolder.itemJourneyReservePrice.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
        }

    }


    /**
     * 图标
     */
    private void setBeforeGoodsIcon(JourneyReserveViewHolder beforeViewHolder, Necessary necessary) {
        int category = necessary.getCategory();
        // Categories outside the four known ones fall to the default branch and get the visa icon,
        // so every row shows some icon.
        beforeViewHolder.itemJourneyReserveIcon.setVisibility(View.VISIBLE);
        switch (category) {
            case MainItem.ITEM_TYPE_INSURANCE:
                beforeViewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_safe);
                break;
            case MainItem.ITEM_TYPE_PHONE_CARD:
                beforeViewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_card);
                break;
            case MainItem.ITEM_TYPE_VISA:
                beforeViewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_visa);
                break;
            case MainItem.ITEM_TYPE_WIFI:
                beforeViewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_wifi);
                break;
            default:
                beforeViewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_visa);
                break;
        }
    }
}
