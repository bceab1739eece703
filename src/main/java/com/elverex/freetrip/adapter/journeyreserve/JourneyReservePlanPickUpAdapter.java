/*
 * Feeds a plain list with one row per pickup service, using the same row layout and
 * JourneyReserveViewHolder as the pickup rows of the expandable adapter. setListData stores the
 * given list and notifies. getView fills a shuttle icon, a title cut to 18 characters, a
 * people-count line, a rounded per-person price and, only when the service has a station, a button
 * that opens ScenicSpotDiscountActivity with that station's poi id and the air entry type.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.ScenicSpotDiscountActivity;
import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class JourneyReservePlanPickUpAdapter extends BaseAdapter {
    /**
     * Null until setListData is called, and null may be stored again; getCount reports that as an
     * empty list.
     */
    private List<PickupService> mPickUpList;
    private Context mContext;
    private LayoutInflater mInflater;

    public JourneyReservePlanPickUpAdapter (Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list object as it is; passing null empties the list on screen.
     */
    public void setListData(List<PickupService> obj) {
        mPickUpList = obj;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mPickUpList == null ? 0 : mPickUpList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPickUpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JourneyReserveViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_journey_reserver_view, null);
            viewHolder = new JourneyReserveViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JourneyReserveViewHolder)convertView.getTag();
        }

        final PickupService pickupService = mPickUpList.get(position);
        viewHolder.itemJourneyReserveIcon.setVisibility(View.VISIBLE);
        viewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_shuttle);
        // A title longer than 18 characters keeps its first 18 and gets "..."; an empty title
        // leaves the name INVISIBLE, so it keeps its space.
        String title = pickupService.getTitle();
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 18) {
                title = title.substring(0, 18);
                title += "...";
            }
            viewHolder.itemJourneyReserveName.setVisibility(View.VISIBLE);
            viewHolder.itemJourneyReserveName.setText(title);
        } else {
            viewHolder.itemJourneyReserveName.setVisibility(View.INVISIBLE);;
        }

        // Same rule as in the expandable adapter: min 2 with max 6 shows "2 - 6", one bound alone
        // shows only that bound, and neither above zero hides the line.
        int minPeopleCount = pickupService.getMinPeoplesCount();
        int maxPeoplesCount = pickupService.getMaxPeoplesCount();
        if (minPeopleCount <= 0 && maxPeoplesCount <= 0) {
            viewHolder.itemJourneyReserveTimeCityLinear.setVisibility(View.GONE);
        } else {
            String msg = "适合人数：";
            if (minPeopleCount > 0) {
                msg += minPeopleCount;
            }

            if (maxPeoplesCount > 0 && maxPeoplesCount > minPeopleCount) {
                if (minPeopleCount > 0) {
                    msg = msg + " - " + maxPeoplesCount;
                } else {
                    msg += maxPeoplesCount;
                }
            }
            msg += "人";
            viewHolder.itemJourneyReserveTimeCityLinear.setVisibility(View.VISIBLE);
            viewHolder.itemJourneyReserveTime.setVisibility(View.VISIBLE);
            viewHolder.itemJourneyReserveCity.setVisibility(View.GONE);
            viewHolder.itemJourneyReserveTime.setText(msg);
        }

        float price = pickupService.getPrice();
        if (price > 0) {
            viewHolder.itemJourneyReservePriceLinear.setVisibility(View.VISIBLE);
            viewHolder.itemJourneyReserveSymbol.setText("CNY");
            viewHolder.itemJourneyReservePrice.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
            // The unit here marks the rounded price as per person, unlike the expandable adapter's
            // plain unit.
            viewHolder.itemJourneyReservePriceUnits.setText("起/人");
        } else {
            viewHolder.itemJourneyReservePriceLinear.setVisibility(View.GONE);
        }

        final Spot station = pickupService.getStation();
        // Both branches set the button's visibility because a recycled row may carry the other
        // state; without a station there is no poi id to send.
        if (station != null) {
            final long poiId = station.getPoiId();

            viewHolder.itemJourneyReserveBookBtn.setVisibility(View.VISIBLE);
            viewHolder.itemJourneyReserveBookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ScenicSpotDiscountActivity.class);
                    intent.putExtra("key_poiId", poiId);
                    intent
                            .putExtra("key_inType",
                                    ScenicSpotDiscountActivity.KEY_IN_TYPE_AIR);
                    mContext.startActivity(intent);

                }
            });
        } else {
            viewHolder.itemJourneyReserveBookBtn.setVisibility(View.GONE);
        }

        return convertView;
    }
}
