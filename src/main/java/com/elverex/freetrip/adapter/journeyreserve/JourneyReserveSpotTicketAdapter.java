/*
 * Shows attraction ticket summaries as rows of the shared journey-reserve item layout. getView
 * reuses the row's JourneyReserveViewHolder through the view tag, shows the ticket icon, a title
 * cut to 18 characters, and the first ticket's rounded price with a CNY symbol and a fixed unit,
 * and hides the date and city group. The row's button opens ScenicSpotDiscountActivity for the
 * summary's poi id in ticket mode, started straight from the adapter with no callback to the
 * caller.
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
import com.elverex.freetrip.activity.ScenicSpotDiscountActivity;
import com.elverex.freetrip.object.SpotTicketSummary;
import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.item.Ticket;

import java.util.List;

public class JourneyReserveSpotTicketAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Held as passed in; a null list gives zero rows.
     */
    private List<SpotTicketSummary> mSpotTicKet;

    public JourneyReserveSpotTicketAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setListData(List<SpotTicketSummary> tickets) {
        mSpotTicKet = tickets;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSpotTicKet == null ? 0 : mSpotTicKet.size();
    }

    @Override
    public Object getItem(int i) {
        return mSpotTicKet.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Suppresses the lint warning for inflating with a null parent below.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JourneyReserveViewHolder journeyViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_journey_reserver_view, null);
            journeyViewHolder = new JourneyReserveViewHolder(convertView);
            convertView.setTag(journeyViewHolder);
        } else {
            journeyViewHolder = (JourneyReserveViewHolder) convertView.getTag();
        }

        SpotTicketSummary spotTicketSummary = mSpotTicKet.get(position);
        // Expects each summary to hold at least one ticket; only the first one's price is shown.
        Ticket ticket = spotTicketSummary.getTickets().get(0);
        // Hidden on every bind, since ticket rows carry no date or city.
        journeyViewHolder.itemJourneyReserveTimeCityLinear.setVisibility(View.GONE);
        // 图标
        journeyViewHolder.itemJourneyReserveIcon.setVisibility(View.VISIBLE);
        journeyViewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_ticket);
        // 门票名称
        String titleStr = spotTicketSummary.getTitle();
        if (!TextUtils.isEmpty(titleStr)) {
            // e.g. a 25-character title keeps its first 18 characters plus "...", 21 in all;
            // titles of 18 or fewer characters stay whole.
            if (titleStr.length() > 18) {
                titleStr = titleStr.substring(0, 18);
                titleStr += "...";
            }
            journeyViewHolder.itemJourneyReserveName.setVisibility(View.VISIBLE);
            journeyViewHolder.itemJourneyReserveName.setText(titleStr);
        } else {
            // INVISIBLE rather than GONE keeps the name's space in the row when there is no title.
            journeyViewHolder.itemJourneyReserveName.setVisibility(View.INVISIBLE);
        }

        //显示价格
        float priceFloat = ticket.getPrice();
        if (priceFloat > 0) {
            journeyViewHolder.itemJourneyReservePriceLinear.setVisibility(View.VISIBLE);
            // Symbol and unit texts are set on every bind here; plane rows never set them and
            // leave them as the layout holds them.
            journeyViewHolder.itemJourneyReserveSymbol.setText("CNY");
            // Rounded to a whole number first, e.g. 88.5 becomes 89.
            String priceStr = StringUtils.getStringCommaSeparator(Math.round(priceFloat));
            journeyViewHolder.itemJourneyReservePrice.setText(priceStr);
            journeyViewHolder.itemJourneyReservePriceUnits.setText("起/人");
        } else {
            journeyViewHolder.itemJourneyReservePriceLinear.setVisibility(View.GONE);
        }
        // Copied to a final local so the click listener captures the id of the summary bound at
        // this position.
        final long poiId = spotTicketSummary.getPoiId();

        journeyViewHolder.itemJourneyReserveBookBtn.setVisibility(View.VISIBLE);
        journeyViewHolder.itemJourneyReserveBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, ScenicSpotDiscountActivity.class);
                // The receiving activity must read these extras under exactly the keys "key_poiId"
                // and "key_inType".
                intent.putExtra("key_poiId", poiId);
                intent.putExtra("key_inType", ScenicSpotDiscountActivity.KEY_IN_TYPE_TICKET);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

}
