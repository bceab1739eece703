/*
 * Lists visa products in a shared route row layout. Each row shows the sell price, the visa name
 * and a fixed icon, and has a reserve button that opens BookingTicketActivity with the visa's link
 * and a fixed loading message. setListData replaces the adapter's own list and triggers a redraw.
 * getView reuses the holder stored in each row's tag.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.item.Visa;

import java.util.ArrayList;
import java.util.List;

public class JourneyReserveVisaAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Created empty in the constructor and refilled only by setListData, so getCount returns 0
     * until data arrives.
     */
    private List<Visa> visa;
    private LayoutInflater inflater;

    public JourneyReserveVisaAdapter(Context Context) {
        mContext = Context;
        visa = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears the list and copies in every visa passed, then asks the list to redraw.
     */
    public void setListData(List<Visa> obj) {
        visa.clear();
        visa.addAll(obj);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visa == null ? 0 : visa.size();
    }

    @Override
    public Object getItem(int position) {
        return visa.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaneViewHolder palneViewHolder;
        if (convertView == null) {
            palneViewHolder = new PlaneViewHolder();
            // Uses the same row layout as the train, bus and ship rows. Here the time and flight
            // code views are hidden on every bind.
            convertView = inflater.inflate(R.layout.item_resever_journey, null);
            palneViewHolder.price = (TextView) convertView.findViewById(R.id.price);
            palneViewHolder.startTimeAndEndTime = (TextView) convertView.findViewById(R.id.startTimeAndEndTime);
            palneViewHolder.flightCode = (TextView) convertView.findViewById(R.id.flightCode);

            palneViewHolder.depCityAndEndCity = (TextView) convertView.findViewById(R.id.depCityAndEndCity);

            palneViewHolder.priceUnits = (TextView) convertView.findViewById(R.id.priceUnits);
            palneViewHolder.reserveBtn = (ImageView) convertView.findViewById(R.id.reserveBtn);
            palneViewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
            convertView.setTag(palneViewHolder);
        } else {
            palneViewHolder = (PlaneViewHolder) convertView.getTag();
        }
        final Visa v = visa.get(position);

        // These are hidden on each bind instead of at inflation, so a recycled view gets the same
        // state either way.
        palneViewHolder.startTimeAndEndTime.setVisibility(View.GONE);
        palneViewHolder.flightCode.setVisibility(View.GONE);
        palneViewHolder.price.setText(String.valueOf(StringUtils.delDot(v.getSellPrice())));
        palneViewHolder.depCityAndEndCity.setText(v.getVisaName());

        palneViewHolder.imageIcon.setImageResource(R.drawable.ic_cost_baichen);

        // The link is copied into a final local so the listener opens this row's link. A new
        // listener replaces the old one on every bind, so a reused view never keeps a previous
        // row's link.
        final String link = v.getLink();
        palneViewHolder.reserveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BookingTicketActivity.class);
                // The link goes under "key_url" and the loading message under "bookingType".
                intent.putExtra("key_url", link);
                intent.putExtra("bookingType", "正在跳转到  百程旅行网");
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views, looked up once at inflation and then reached through the view tag.
     */
    class PlaneViewHolder {
        TextView flightCode;
        TextView startTimeAndEndTime;
        TextView depCityAndEndCity;
        TextView price;
        TextView priceUnits;

        ImageView reserveBtn;
        TextView symble;  // 金額前面的貨幣符號

        ImageView imageIcon;

    }


}
