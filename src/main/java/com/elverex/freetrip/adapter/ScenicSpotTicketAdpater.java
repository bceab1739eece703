/*
 * Feeds a list view with a sorted mix of ticket, day-tour, pickup and booking rows, each wrapped
 * in a DiscountWrapper. setTicketData copies and sorts the input, then refreshes the list. getView
 * picks a layout and view holder from the wrapper's type and hands the row to one of four setters,
 * which show or hide each field based on the domain object's values. Ticket and day-tour rows
 * share one layout and holder class but report separate view types, so the list recycles each only
 * among its own kind. The only outward callback is OnClickBookingListener, fired after the booking
 * button starts BookingTicketActivity.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.object.BookingActive;
import com.elverex.freetrip.object.DiscountWrapper;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//一日游 票券paga
public class ScenicSpotTicketAdpater extends BaseAdapter{
    /**
     * Used both to build the inflater and to start BookingTicketActivity from the booking button,
     * so it must be a context that can start activities.
     */
    private Context mContext ;
    private LayoutInflater mInflater ;
    /**
     * Optional; while it is null, a booking click still starts the activity and simply skips the
     * callback.
     */
    private OnClickBookingListener mListener;

    /**
     * The adapter reports zero rows until setTicketData is called.
     */
    public ScenicSpotTicketAdpater(Context context){
        this.mContext = context ;
        this.mInflater=LayoutInflater.from(mContext);
    }

    /**
     * Null until the first setTicketData call. getCount maps null to zero, so getItem and getView
     * are only reached once a list exists.
     */
    private List<DiscountWrapper> mWrappers  ;

    /**
     * Copies into a fresh list so sorting never reorders the caller's list, then sorts by
     * DiscountWrapper's natural ordering. A null argument would throw from addAll, so callers must
     * pass an empty list rather than null.
     */
    public void setTicketData(List<DiscountWrapper> wrappers){
        this.mWrappers = new ArrayList<DiscountWrapper>();
        mWrappers.addAll(wrappers);
        if (mWrappers.size() > 0){
            Collections.sort(mWrappers);
        }
        // Must come after the list is replaced so the view re-reads the count and rebinds every
        // visible row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWrappers==null?0:mWrappers.size();
    }

    @Override
    public Object getItem(int position) {
        return mWrappers.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle bin per view type, so every value getType returns must lie
        // between 0 and type_count minus 1.
        return DiscountWrapper.type_count;
    }

    @Override
    public int getItemViewType(int position) {
        DiscountWrapper wrapper = (DiscountWrapper)getItem(position);
        return wrapper.getType();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across setTicketData calls, because
        // sorting can move items.
        return position;
    }

    /**
     * A recycled convertView always comes from the same view type, so the tag cast in each branch
     * matches the holder created for that type.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DiscountWrapper discountWrapper = mWrappers.get(position);

        int myViewType = getItemViewType(position);
        if(myViewType == DiscountWrapper.type_ticket){
            TicketViewHolder discountHolder = null;
            if(convertView == null){
                // Inflating without a parent is why InflateParams is suppressed. The root's layout
                // params from the XML are not applied.
                convertView = mInflater.inflate(R.layout.item_scenic_discount, null);
                discountHolder = new TicketViewHolder(convertView);
                convertView.setTag(discountHolder);
            } else {
                discountHolder = (TicketViewHolder) convertView.getTag();
            }
            // The setter runs for new and recycled rows alike, so it must reset every view it
            // touches, or values from a previous row stay visible.
            setTickerDetails(discountWrapper, discountHolder);
        } else if (myViewType == DiscountWrapper.type_transfer){
            PickupViewHolder transferViewHolder = null;
            if(convertView==null){
                convertView = mInflater.inflate(R.layout.item_scenic_transfer,null);
                transferViewHolder = new PickupViewHolder(convertView);
                convertView.setTag(transferViewHolder);
            }else{
                transferViewHolder = (PickupViewHolder)convertView.getTag();
            }
            setPickUpDetails(discountWrapper,transferViewHolder);
        } else if (myViewType == DiscountWrapper.type_booking_active){
            BookingActiveViewHolder bookingActiveHolder = null;

            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_scenic_booking_active, null);
                bookingActiveHolder = new BookingActiveViewHolder(convertView);
                convertView.setTag(bookingActiveHolder);
            } else {
                bookingActiveHolder = (BookingActiveViewHolder) convertView.getTag();
            }
            setBookingActiveDetails(discountWrapper,bookingActiveHolder);
        } else if (myViewType == DiscountWrapper.type_day_tour){
            TicketViewHolder discountHolder = null;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_scenic_discount, null);
                discountHolder = new TicketViewHolder(convertView);
                convertView.setTag(discountHolder);
            } else {
                discountHolder = (TicketViewHolder) convertView.getTag();
            }
            // Day-tour rows reuse the ticket layout and TicketViewHolder, with a setter that reads
            // a DayTour instead of a Ticket.
            setDayTourDetails(discountWrapper,discountHolder);
        }
        return convertView;
    }

    /**
     * Applies the same show-or-hide rules as setTickerDetails, field for field, but reads from
     * getDayTour. If the DayTour is null, nothing is touched and a recycled row keeps its old
     * content.
     */
    private void setDayTourDetails(DiscountWrapper discountWrapper, TicketViewHolder discountHolder){
        DayTour dayTour = discountWrapper.getDayTour();
        if (dayTour != null){
            String title = dayTour.getTitle();
            if(!TextUtils.isEmpty(title)){
                discountHolder.scenicSpotName.setVisibility(View.VISIBLE);
                discountHolder.scenicSpotName.setText(title);
            }else{
                // INVISIBLE rather than GONE keeps the title's space, so the rest of the row does
                // not shift up when there is no title.
                discountHolder.scenicSpotName.setVisibility(View.INVISIBLE);
            }

            int turnBack = dayTour.getTurnBack();
            // Only a turnBack value of exactly 0 shows the label; any other value hides it.
            if (turnBack == 0){
                discountHolder.scenicSpotTurnBack.setVisibility(View.VISIBLE);
                //不可退改
                discountHolder.scenicSpotTurnBack.setImageResource(R.drawable.ic_poi_ticket_label);
            }else {
                discountHolder.scenicSpotTurnBack.setVisibility(View.GONE);
            }
            int takeDate = dayTour.getTakeDate();
            // The day tour's takeDate is compared with Ticket's TODAY and TOMORROW constants; each
            // shows its own label image, and any other value hides the image.
            if (takeDate == Ticket.TODAY || takeDate == Ticket.TOMORROW){
                discountHolder.scenicSpotTakeDate.setVisibility(View.VISIBLE);
                if (takeDate == Ticket.TODAY){
                    discountHolder.scenicSpotTakeDate.setImageResource(R.drawable.ic_poi_ticket_label2);
                }else if (takeDate == Ticket.TOMORROW){
                    discountHolder.scenicSpotTakeDate.setImageResource(R.drawable.ic_poi_ticket_label3);
                }else {
                    discountHolder.scenicSpotTakeDate.setVisibility(View.GONE);
                }
            }else {
                discountHolder.scenicSpotTakeDate.setVisibility(View.GONE);
            }
            float price = dayTour.getPrice();

            // Unit, amount and the 起 suffix are toggled together, so a price of zero or below
            // hides all three.
            if(price>0){
                //价格不为无效价格
                discountHolder.scenicSpotPriceUnit.setVisibility(View.VISIBLE);
                discountHolder.scenicSpotPrice.setVisibility(View.VISIBLE);
                discountHolder.scenicSpotPriceStart.setVisibility(View.VISIBLE);

                discountHolder.scenicSpotPriceUnit.setText("CNY");
                // Math.round turns the float into the nearest whole number before formatting; for
                // example, 128.5 becomes 129.
                discountHolder.scenicSpotPrice.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
                discountHolder.scenicSpotPriceStart.setText("起");

            }else {
                //价格为无效价格
                discountHolder.scenicSpotPriceUnit.setVisibility(View.GONE);
                discountHolder.scenicSpotPrice.setVisibility(View.GONE);
                discountHolder.scenicSpotPriceStart.setVisibility(View.GONE);
            }

            float originalPrice = dayTour.getOriginalPrice();
            if (originalPrice > 0){
                discountHolder.scenicSpotPriceOriginal.setVisibility(View.VISIBLE);
                // The rounded original price is padded with a space on each side before
                // formatting; for example, 199.4 becomes " 199 ". The strike-through comes from
                // the holder's paint flags.
                discountHolder.scenicSpotPriceOriginal.setText(StringUtils.getStringCommaSeparator(" "+Math.round(originalPrice)+" "));
            }else {
                discountHolder.scenicSpotPriceOriginal.setVisibility(View.GONE);
            }
            String proposalReason = dayTour.getProposalReason();
            if (!TextUtils.isEmpty(proposalReason)){
                discountHolder.scenicSpotRecommend.setVisibility(View.VISIBLE);
                discountHolder.scenicSpotRecommend.setText(proposalReason);
            }else {
                discountHolder.scenicSpotRecommend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a booking row: the spot title goes in through ViewUtils.str2XmlView, the price is the
     * spot's consumption divided by the city's rate value, and the booking button opens a page for
     * the booking URL.
     */
    private void setBookingActiveDetails(DiscountWrapper discountWrapper, BookingActiveViewHolder holder){
        final BookingActive ba = discountWrapper.getBookingActive();
        if(ba != null){

            Spot spot = ba.getSpot();
            if(spot!=null){
                String titleStr = SpotUtils.getSpotTitle(spot);
                ViewUtils.str2XmlView(titleStr, holder.title);
            }

            // 价格
            float rateValue = 1;
            if(spot!=null && spot.getCity()!=null){
                rateValue = RateUtils.getRateValueByCityId(spot.getCity().getCityId());
            }
            // With no spot the price is 0, which hides the price layout. Otherwise a consumption
            // of 300 with a rate value of 6 gives 50.
            double price = spot != null ? spot.getConsumption()/rateValue : 0;
            if(price > 0){
                holder.price.setText(StringUtils.getStringCommaSeparator(StringUtils.delDot(price)));
                holder.layoutPrice.setVisibility(View.VISIBLE);
            }else{
                holder.layoutPrice.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(ba.getUrlActive())){
                holder.activeBtn.setVisibility(View.GONE);
            }else{
                holder.activeBtn.setVisibility(View.GONE);
            }

            // The click listener is only attached when a booking URL exists; without one the
            // button is hidden.
            if(TextUtils.isEmpty(ba.getUrlBooking())){
                holder.bookingBtn.setVisibility(View.GONE);
            }else{
                holder.bookingBtn.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, which replaces one left on a recycled row,
                // so a click always uses this row's BookingActive (captured as final ba).
                holder.bookingBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The receiving activity reads these extras by the keys "bookingType" and
                        // "key_url", so both sides must use the same names. The callback fires
                        // only after startActivity has been called.
                        Intent intent = new Intent(mContext, BookingTicketActivity.class);
                        intent.putExtra("bookingType", "正在跳转到  Booking");
                        intent.putExtra("key_url",ba.getUrlBooking());
                        mContext.startActivity(intent);
                        if(null!=mListener){
                            mListener.onClickBooking();
                        }
                    }
                });
            }

        }
    }

    /**
     * Passing null turns the callback off; booking clicks then only start the activity.
     */
    public void setOnClickBookingListener(OnClickBookingListener listener){
        this.mListener = listener;
    }

    public interface OnClickBookingListener {
        void onClickBooking();
    }

    /**
     * Fills a ticket row from getTicket, using the same rules as setDayTourDetails. A null Ticket
     * leaves the row untouched.
     */
    public void setTickerDetails(DiscountWrapper discountWrapper, TicketViewHolder discountHolder){

        Ticket ticket=discountWrapper.getTicket();
        if (ticket != null) {
            String title = ticket.getTitle();
            if(!TextUtils.isEmpty(title)){
                discountHolder.scenicSpotName.setVisibility(View.VISIBLE);
                discountHolder.scenicSpotName.setText(title);
            }else{
                discountHolder.scenicSpotName.setVisibility(View.INVISIBLE);
            }

            int turnBack = ticket.getTurnBack();
            if (turnBack == 0){
                discountHolder.scenicSpotTurnBack.setVisibility(View.VISIBLE);
                //不可退改
                discountHolder.scenicSpotTurnBack.setImageResource(R.drawable.ic_poi_ticket_label);
            }else {
                discountHolder.scenicSpotTurnBack.setVisibility(View.GONE);
            }
            int takeDate = ticket.getTakeDate();
            if (takeDate == Ticket.TODAY || takeDate == Ticket.TOMORROW){
                discountHolder.scenicSpotTakeDate.setVisibility(View.VISIBLE);
                if (takeDate == Ticket.TODAY){
                    discountHolder.scenicSpotTakeDate.setImageResource(R.drawable.ic_poi_ticket_label2);
                }else if (takeDate == Ticket.TOMORROW){
                    discountHolder.scenicSpotTakeDate.setImageResource(R.drawable.ic_poi_ticket_label3);
                }else {
                    discountHolder.scenicSpotTakeDate.setVisibility(View.GONE);
                }
            }else {
                discountHolder.scenicSpotTakeDate.setVisibility(View.GONE);
            }
            float price = ticket.getPrice();

            if(price>0){
                //价格不为无效价格
                discountHolder.scenicSpotPriceUnit.setVisibility(View.VISIBLE);
                discountHolder.scenicSpotPrice.setVisibility(View.VISIBLE);
                discountHolder.scenicSpotPriceStart.setVisibility(View.VISIBLE);

                discountHolder.scenicSpotPriceUnit.setText("CNY");
                discountHolder.scenicSpotPrice.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
                discountHolder.scenicSpotPriceStart.setText("起");

            }else {
                //价格为无效价格
                discountHolder.scenicSpotPriceUnit.setVisibility(View.GONE);
                discountHolder.scenicSpotPrice.setVisibility(View.GONE);
                discountHolder.scenicSpotPriceStart.setVisibility(View.GONE);
            }

            float originalPrice = ticket.getOriginalPrice();
            if (originalPrice > 0){
                discountHolder.scenicSpotPriceOriginal.setVisibility(View.VISIBLE);
                discountHolder.scenicSpotPriceOriginal.setText(StringUtils.getStringCommaSeparator(" "+Math.round(originalPrice)+" "));
            }else {
                discountHolder.scenicSpotPriceOriginal.setVisibility(View.GONE);
            }
            String proposalReason = ticket.getProposalReason();
            if (!TextUtils.isEmpty(proposalReason)){
                discountHolder.scenicSpotRecommend.setVisibility(View.VISIBLE);
                discountHolder.scenicSpotRecommend.setText(proposalReason);
            }else {
                discountHolder.scenicSpotRecommend.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Reads the wrapper's PickupService without a null check, so pickup-type wrappers are expected
     * to carry a transfer.
     */
    public void setPickUpDetails(DiscountWrapper discountWrapper, PickupViewHolder transferViewHolder){

        PickupService transfer = discountWrapper.getTransfer();
        String title = transfer.getTitle();
        if(TextUtils.isEmpty(title)){
            transferViewHolder.title.setVisibility(View.GONE);
        }else{
            transferViewHolder.title.setText(title);
            transferViewHolder.title.setVisibility(View.VISIBLE);
        }
        // 0 shows the ic_poi_ticket_oneway image and 1 shows ic_poi_ticket_return; any other value
        // hides the image.
        Integer hasReturn = transfer.getHasReturn();
        if(hasReturn==0){
            transferViewHolder.isReturn.setVisibility(View.VISIBLE);
            transferViewHolder.isReturn.setImageResource(R.drawable.ic_poi_ticket_oneway);
        }else if(hasReturn==1){
            transferViewHolder.isReturn.setVisibility(View.VISIBLE);
            transferViewHolder.isReturn.setImageResource(R.drawable.ic_poi_ticket_return);
        }else {
            transferViewHolder.isReturn.setVisibility(View.GONE);
        }

        // Category 1001 maps to the ic_poi_ticket_carpooling image and 1000 to ic_poi_ticket_car;
        // any other category hides the image.
        int category = transfer.getCategory();
        if(category == 1001){
            transferViewHolder.carType.setVisibility(View.VISIBLE);
            transferViewHolder.carType.setImageResource(R.drawable.ic_poi_ticket_carpooling);
        }else if(category == 1000){
            transferViewHolder.carType.setVisibility(View.VISIBLE);
            transferViewHolder.carType.setImageResource(R.drawable.ic_poi_ticket_car);
        }else{
            transferViewHolder.carType.setVisibility(View.GONE);
        }

        //price
        float price = transfer.getPrice();
        if(price>0){
            transferViewHolder.layoutPrice.setVisibility(View.VISIBLE);
            // The layout around the price is toggled rather than the text, so the whole price
            // block disappears when the price is zero or below.
            transferViewHolder.price.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
        }else{
            transferViewHolder.layoutPrice.setVisibility(View.GONE);
        }

        int minPeopleCount = transfer.getMinPeoplesCount();
        int maxPeoplesCount = transfer.getMaxPeoplesCount();
        // Builds the people-count text from whichever bounds are positive. For example, min 2 and
        // max 6 give "适合人数：2 - 6人", min 4 and max 4 give "适合人数：4人", and min 0 and max 5 give
        // "适合人数：5人". Hidden when both are zero or below.
        if(minPeopleCount<=0 && maxPeoplesCount <=0){
            transferViewHolder.peopleCount.setVisibility(View.GONE);
        }else{
            transferViewHolder.peopleCount.setVisibility(View.VISIBLE);
            String msg = "适合人数：";
            if(minPeopleCount>0){
                msg += minPeopleCount;
            }
            if(maxPeoplesCount>0 && maxPeoplesCount != minPeopleCount){
                if(minPeopleCount>0){
                    msg += " - " + maxPeoplesCount;
                }else{
                    msg += maxPeoplesCount;
                }
            }
            msg += "人";
            transferViewHolder.peopleCount.setText(msg);
        }
    }

    /**
     * Caches the view lookups once per inflated row; shared by ticket and day-tour rows.
     */
    class TicketViewHolder {
        public TextView scenicSpotName ;
        public TextView scenicSpotRecommend ;
        public TextView scenicSpotPriceUnit ;
        public TextView scenicSpotPrice ;
        public TextView scenicSpotPriceStart ;
        public TextView scenicSpotPriceOriginal;
        public TextView scenicSpotBtnDetails ;
        public ImageView scenicSpotTurnBack ;
        public ImageView scenicSpotTakeDate ;

        public View scenicSpotBottomLine;

        public TicketViewHolder(View view){
            this.scenicSpotName = (TextView) view.findViewById(R.id.scenicSpotName);
            this.scenicSpotRecommend = (TextView) view.findViewById(R.id.scenicSpotRecommend);
            this.scenicSpotPriceUnit = (TextView) view.findViewById(R.id.scenicSpotPriceUnit);
            this.scenicSpotPrice = (TextView) view.findViewById(R.id.scenicSpotPrice);
            this.scenicSpotPriceStart = (TextView) view.findViewById(R.id.scenicSpotPriceStart);
            this.scenicSpotPriceOriginal = (TextView) view.findViewById(R.id.scenicSpotPriceOriginal);
            // 加上删除线
            this.scenicSpotPriceOriginal.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            this.scenicSpotBtnDetails = (TextView) view.findViewById(R.id.scenicSpotBtnDetails) ;
            this.scenicSpotTurnBack = (ImageView) view.findViewById(R.id.scenicSpotTurnBack) ;
            this.scenicSpotTakeDate = (ImageView) view.findViewById(R.id.scenicSpotTakeDate) ;
            this.scenicSpotBottomLine = view.findViewById(R.id.scenicSpotBottomLine);
        }
    }

    /**
     * Holds the views of item_scenic_transfer rows, looked up once when the row is inflated.
     */
    class PickupViewHolder {
        public TextView title ;
        public ImageView isReturn ;
        public TextView price ;
        public View layoutPrice ;
        public TextView peopleCount ;
        public View btnGo ;
        public ImageView carType ;

        public PickupViewHolder(View view){
            title = (TextView)view.findViewById(R.id.transferTitle);
            isReturn = (ImageView)view.findViewById(R.id.transferReturn);
            price = (TextView)view.findViewById(R.id.transferPrice);
            layoutPrice = view.findViewById(R.id.transferPriceLayout);
            peopleCount = (TextView)view.findViewById(R.id.transferPeopleCount);
            btnGo = view.findViewById(R.id.transferGoDetail);
            carType = (ImageView)view.findViewById(R.id.transferCarType);
        }
    }

    /**
     * Its fields are private, but as an inner class they can still be reached from
     * setBookingActiveDetails in the enclosing adapter.
     */
    class BookingActiveViewHolder {
        private TextView title;
        private TextView price;
        private View layoutPrice;
        private View bookingBtn;
        private View activeBtn;

        public BookingActiveViewHolder(View view){
            title = (TextView) view.findViewById(R.id.itemBookingActiveTitle);
            price = (TextView) view.findViewById(R.id.itemBookingActiveTxtPrice);
            layoutPrice = view.findViewById(R.id.itemBookingActiveLayoutPrice);
            bookingBtn = view.findViewById(R.id.itemBookingActiveBtnBooking);
            activeBtn = view.findViewById(R.id.itemBookingActiveBtnActive);
        }
    }

}
