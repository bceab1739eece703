/*
 * Shows HotelTicketSummary items in a list. Each row has an icon, a title, the stay dates, the
 * city, the number of nights, a rate-converted price, a booking button and a cover image.
 * setListData supplies the list and refreshes it. getView reuses rows through the inner
 * JourneyReserveHotelViewHolder, whose constructor hides most views so each appears only when
 * getView has data for it. The booking button does nothing itself: it passes the row position to
 * the OnClickHotelReserve listener, which must be registered through setOnClickHotelReserve before
 * a button is tapped.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.HotelTicketSummary;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class JourneyReserveHotelAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    public JourneyReserveHotelAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Null is treated as empty by getCount.
     */
    private List<HotelTicketSummary> mHotelTicKet;

    public void setListData(List<HotelTicketSummary> hotelTickets) {
        this.mHotelTicKet = hotelTickets;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mHotelTicKet == null ? 0 : mHotelTicKet.size();
    }

    @Override
    public Object getItem(int position) {
        return mHotelTicKet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,
                        View convertView, ViewGroup parent) {
        JourneyReserveHotelViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_journey_reserver_hotel_view, null);
            viewHolder = new JourneyReserveHotelViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JourneyReserveHotelViewHolder) convertView.getTag();
        }

        // position is final so the booking listener below can hand it to the callback.
        final HotelTicketSummary hotelTicket = mHotelTicKet.get(position);

         //图标
        viewHolder.hotelIcon.setVisibility(View.VISIBLE);
        viewHolder.hotelIcon.setImageResource(R.drawable.ic_cost_hotel);

        //名称
        String title = hotelTicket.getTitle();
        if (!TextUtils.isEmpty(title)) {
            viewHolder.hotelName.setVisibility(View.VISIBLE);
            viewHolder.hotelName.setText(title);
        } else {
            viewHolder.hotelName.setVisibility(View.GONE);
        }

        // 时间  yyyy.MM.dd-MM.dd
        int dayCount = hotelTicket.getDayCount(); //共住几天
        String startTime = TimesUtils.getTimeFormat(hotelTicket.getStartTime(), "yyyy.MM.dd");
        // The end date is the start plus dayCount whole days in milliseconds; the 1000L keeps the
        // product long, e.g. 3 nights adds 3 * 86,400,000 = 259,200,000 ms.
        String endTime = TimesUtils.getTimeFormat(hotelTicket.getStartTime() + dayCount * 24 * 60 * 60 * 1000L, "yyyy.MM.dd");
        // Drops the first five characters, the four-digit year and its dot, so the text reads as
        // yyyy.MM.dd-MM.dd.
        endTime = endTime.subSequence(5, endTime.length()) + "";
        viewHolder.hotelTime.setVisibility(View.VISIBLE);
        // Made visible on every bind because the holder constructor starts it as GONE.
        viewHolder.hotelTime.setText(startTime + "-" + endTime);


        // hotelCity
        City city = hotelTicket.getCity();
        if (city != null && !TextUtils.isEmpty(city.getCityName())) {
            viewHolder.hotelCity.setVisibility(View.VISIBLE);
            viewHolder.hotelCity.setText(city.getCityName());
        } else {
            viewHolder.hotelCity.setVisibility(View.GONE);
        }

        //住几晚
        if (dayCount > 0) {
            viewHolder.hotelDay.setVisibility(View.VISIBLE);
            viewHolder.hotelDay.setText(dayCount + "晚");
        } else {
            viewHolder.hotelDay.setVisibility(View.GONE);
        }


        //价格
        double consumption = hotelTicket.getConsumption(); //价格
        if (consumption > 0) {
            viewHolder.hotelPriceLinear.setVisibility(View.VISIBLE);
            // The stored amount is divided by the city's rate from RateUtils, e.g. 600 with a rate
            // of 6.0 gives 100; the result goes through StringUtils.delDot and then the comma
            // formatter.
            float rateValue = RateUtils.getRateValueByCityId(hotelTicket.getCityId());
            consumption = consumption / rateValue;
            viewHolder.hotelPrice.setText(StringUtils.getStringCommaSeparator(StringUtils.delDot(consumption)));
        } else {
            viewHolder.hotelPriceLinear.setVisibility(View.GONE);
        }

        // book
        viewHolder.hotelBookBtn.setVisibility(View.VISIBLE);
        viewHolder.hotelBookBtn.setText(mContext.getString(R.string._booking));
        viewHolder.hotelBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner gets only the adapter position and must look the item up in its own
                // copy of the list.
                onClickHotelReserve.onClickHotel(position);
            }
        });

        // 图片
        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(hotelTicket.getCoverUrl()), viewHolder.hotelImage);
        return convertView;
    }

    /*------------------------以下酒店接口回调--------------------------*/
    private OnClickHotelReserve onClickHotelReserve;

    /**
     * Stores the single listener that every row's booking button calls; a later call replaces it.
     */
    public void setOnClickHotelReserve(OnClickHotelReserve onClickHotelReserve) {
        this.onClickHotelReserve = onClickHotelReserve;
    }

    /**
     * Implemented by the owning screen to react to a booking tap, given the tapped row's position.
     */
    public interface OnClickHotelReserve {
        void onClickHotel(int position);
    }
    /*-----------------------以上酒店接口回调结束--------------------------*/

    class JourneyReserveHotelViewHolder {
        public SelectableRoundedImageView hotelImage; //封面
        public ImageView hotelIcon;//图标
        public TextView hotelName; //名称
        public TextView hotelTime; //时间
        public TextView hotelCity; //城市
        public TextView hotelDay;  //天数

        public View hotelPriceLinear;
        public TextView hotelSymbol;
        public TextView hotelPrice;
        public TextView hotelPriceUnits;
        public TextView hotelBookBtn;  //预定

        /**
         * Looks each view up once and hides the icon, name, time, city, nights, price and button.
         * getView turns each one on only when it has a value, so a fresh row never shows layout
         * placeholder text.
         */
        public JourneyReserveHotelViewHolder(View convertView) {
            hotelImage = (SelectableRoundedImageView) convertView.findViewById(R.id.itemJourneyReserveHotelImage); //封面
            hotelIcon = (ImageView) convertView.findViewById(R.id.itemJourneyReserveHotelIcon); // 图标
            hotelName = (TextView) convertView.findViewById(R.id.itemJourneyReserveHotelName); //名称
            hotelIcon.setVisibility(View.GONE);
            hotelName.setVisibility(View.GONE);

            hotelTime = (TextView) convertView.findViewById(R.id.itemJourneyReserveHotelTime); //时间
            hotelCity = (TextView) convertView.findViewById(R.id.itemJourneyReserveHotelCity); //城市
            hotelDay = (TextView) convertView.findViewById(R.id.itemJourneyReserveHotelDay);  //天数
            hotelTime.setVisibility(View.GONE);
            hotelCity.setVisibility(View.GONE);
            hotelDay.setVisibility(View.GONE);


            hotelPriceLinear = convertView.findViewById(R.id.itemJourneyReserveHotelPriceLinear);
            hotelPriceLinear.setVisibility(View.GONE);
            hotelSymbol = (TextView) convertView.findViewById(R.id.itemJourneyReserveHotelSymbol);
            hotelPrice = (TextView) convertView.findViewById(R.id.itemJourneyReserveHotelPrice);
            hotelPriceUnits = (TextView) convertView.findViewById(R.id.recommendDayTourHotelPriceUnit);

            hotelBookBtn = (TextView) convertView.findViewById(R.id.itemJourneyReserveHotelBookBtn); //预定
            hotelBookBtn.setVisibility(View.GONE);
        }
    }
}
