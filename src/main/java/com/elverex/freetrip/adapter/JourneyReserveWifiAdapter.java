/*
 * Lists mobile Wi-Fi products in a goods row layout. Each row shows a price per day, a title, an
 * icon chosen by country id, and a reserve button that opens BookingTicketActivity with the item's
 * link and a loading text. setListData replaces the adapter's own list and triggers a redraw.
 * getView reuses the holder from each row's tag and sets loadingText fresh for the row being
 * bound.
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
import com.up.freetrip.domain.item.Wifi;
import com.up.freetrip.domain.metadata.Country;

import java.util.ArrayList;
import java.util.List;

public class JourneyReserveWifiAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Created empty in the constructor and refilled only by setListData.
     */
    private List<Wifi> item;
    private LayoutInflater inflater;
    /**
     * Scratch value for the row currently being bound. getView resets it before choosing a new
     * value from the country.
     */
    private String loadingText = "";

    public JourneyReserveWifiAdapter(Context Context) {
        mContext = Context;
        item = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears the list, copies in every item passed, then asks the list to redraw.
     */
    public void setListData(List<Wifi> obj) {
        item.clear();
        item.addAll(obj);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return item == null ? 0 : item.size();
    }

    @Override
    public Object getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Uses the goods layout, whose view ids end in _Goods, not the route row layout.
            convertView = inflater.inflate(R.layout.item_resever_journey_goods, null);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price_Goods);
            viewHolder.priceUnits = (TextView) convertView.findViewById(R.id.priceUnits_Goods);
            viewHolder.reserveBtn = (ImageView) convertView.findViewById(R.id.reserveBtn_Goods);
            viewHolder.goodsName_Goods = (TextView) convertView.findViewById(R.id.goodsName_Goods);
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon_Goods);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Wifi wifi = item.get(position);
        viewHolder.price.setText(String.valueOf(StringUtils.delDot(wifi.getSellPrice())));
        // The price is shown per day.
        viewHolder.priceUnits.setText("/天");
        viewHolder.goodsName_Goods.setText(wifi.getTitle());
        // The country may be null. Because loadingText is reset first, a missing or unmatched
        // country sends an empty loading text, not the text left over from a previously bound row.
        Country country = wifi.getCountry();

        // Ids 1001 and 1003 pick one icon, 1004 and 1005 the other. Any other country, or none,
        // hides the icon but keeps its space.
        loadingText = "";
        if (country != null) {
            long countryId = country.getCountryId();
            // Made visible again on each matching bind, because an earlier bind of this recycled
            // view may have made it invisible.
            viewHolder.imageIcon.setVisibility(View.VISIBLE);
            if (countryId == 1001 || countryId == 1003) {
                viewHolder.imageIcon.setImageResource(R.drawable.ic_cost_ailvxing);
                loadingText = "正在跳转到  ilvxing";
            } else if (countryId == 1004 || countryId == 1005) {
                viewHolder.imageIcon.setImageResource(R.drawable.ic_cost_huanqiu);
                loadingText = "正在跳转到  Uroaming";
            } else {
                viewHolder.imageIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.imageIcon.setVisibility(View.INVISIBLE);
        }
        // Both values are copied into final locals, so the click handler uses this row's data.
        final String link = wifi.getLink();
        // Capture this row's loading text so a later bound row can't overwrite it
        final String bookingType = loadingText;
        // A new listener replaces the old one on every bind, so a reused view never opens a
        // previous row's link.
        viewHolder.reserveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BookingTicketActivity.class);
                intent.putExtra("key_url", link);
                intent.putExtra("bookingType", bookingType);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the goods row's views, looked up once at inflation and reached through the view tag.
     */
    class ViewHolder {
        TextView goodsName_Goods;
        TextView price;
        TextView priceUnits;
        ImageView reserveBtn;
        TextView symble;
        ImageView imageIcon;
    }
}
