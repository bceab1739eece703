/*
 * Feeds an ExpandableListView with one group per trip day and one child row per reservable item of
 * that day: an admission ticket, a pickup service or a day tour. Data comes in through the set and
 * add methods, which replace or append the day list, expand every group through the held list view
 * and then notify. getChildType reads each item's stored type, and getChildView uses it both to
 * choose the layout and to pick the fill method; ticket and pickup rows share one layout and
 * holder, while day tours have their own. Each fill method wires a button that opens
 * ScenicSpotDiscountActivity with poi data and an entry type that tells that screen which kind of
 * item was chosen.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.ScenicSpotDiscountActivity;
import com.elverex.freetrip.object.SpotTicketSummary;
import com.elverex.freetrip.object.ticket.DayTourWrapper;
import com.elverex.freetrip.object.ticket.PickUpDayTourTicker;
import com.elverex.freetrip.object.ticket.PickUpDayTourTickerWrapper;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JourneyReservePickUpTicketAdapter extends BaseExpandableListAdapter {

    /**
     * One wrapper per day, in display order. It starts empty, but setPickupDayTourTickerData can
     * store null; getGroupCount and the add method allow for that, while the other accessors index
     * it directly and so only run for positions below the group count.
     */
    private List<PickUpDayTourTickerWrapper> mPickUpDayTourTickerWrappers = new ArrayList<>();
    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Held only so expandGroupList can open groups after each data change, so this adapter has to
     * be the one set on this same view.
     */
    private ExpandableListView mExpandableListView;

    public JourneyReservePickUpTicketAdapter(Context context, ExpandableListView expandableListView) {
        mContext = context;
        mExpandableListView = expandableListView;
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * Keeps the caller's list object itself, not a copy, so a later add appends into that same
     * list. Groups are expanded before notifying, using the count of the new list.
     */
    public void setPickupDayTourTickerData(List<PickUpDayTourTickerWrapper> pickUpDayTourTickerWrappers) {
        mPickUpDayTourTickerWrappers = pickUpDayTourTickerWrappers;
        expandGroupList();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current days; if set was last given null, a fresh list is created first. The
     * argument itself must not be null, since addAll throws on null.
     */
    public void addPickupDayTourTickerData(List<PickUpDayTourTickerWrapper> pickUpDayTourTickerWrappers) {
        if (mPickUpDayTourTickerWrappers == null) {
            mPickUpDayTourTickerWrappers = new ArrayList<>();
        }
        mPickUpDayTourTickerWrappers.addAll(pickUpDayTourTickerWrappers);
        expandGroupList();
        notifyDataSetChanged();
    }

    /**
     * Expands every group from 0 to the count minus 1, including ones already open, so all days
     * stay open after any data change.
     */
    private void expandGroupList() {
        for (int i = 0; i < getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return mPickUpDayTourTickerWrappers == null ? 0 : mPickUpDayTourTickerWrappers.size();
    }

    /**
     * A null wrapper or a null item list counts as zero children, so that day shows only its
     * header.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        PickUpDayTourTickerWrapper pickUpDayTourTickerWrapper = mPickUpDayTourTickerWrappers.get(groupPosition);
        if (pickUpDayTourTickerWrapper != null) {
            List<PickUpDayTourTicker> pickUpDayTourTickers = pickUpDayTourTickerWrapper.getPickUpDayTourTickers();
            if (pickUpDayTourTickers != null) {
                count = pickUpDayTourTickers.size();
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mPickUpDayTourTickerWrappers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mPickUpDayTourTickerWrappers.get(groupPosition).getPickUpDayTourTickers().
                get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reuses the holder kept in the recycled view's tag, so findViewById runs only when a header
     * is first inflated.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_pickup_daytour_ticket_group, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder)convertView.getTag();
        }

       final PickUpDayTourTickerWrapper pickUpDayTourTickerWrapper =
               mPickUpDayTourTickerWrappers.get(groupPosition);
        List<PickUpDayTourTicker> pickUpDayTourTickers = pickUpDayTourTickerWrapper.getPickUpDayTourTickers();
        // A day with at least one item shows the item block; an empty or null list shows the other
        // view in its place instead.
        if (pickUpDayTourTickers != null && pickUpDayTourTickers.size() > 0) {
            viewHolder.pickupTicketLinear.setVisibility(View.VISIBLE);
            viewHolder.pickupTicketView.setVisibility(View.GONE);
        } else {
            viewHolder.pickupTicketLinear.setVisibility(View.GONE);
            viewHolder.pickupTicketView.setVisibility(View.VISIBLE);
        }
        int day = pickUpDayTourTickerWrapper.getDay();
        // Days are stored from zero, so day 0 is labelled D1 and day 2 is labelled D3.
        viewHolder.day.setText("D"+String.valueOf(day+1));

        // The date is formatted as year, month and day with Chinese unit characters; when the
        // formatter returns an empty string, the field is hidden instead of left blank.
        String date = TimesUtils.getTimeFormat(pickUpDayTourTickerWrapper.getDate(), "yyyy年MM月dd日");
        if (!TextUtils.isEmpty(date)) {
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.time.setText(date);
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }

        City city = pickUpDayTourTickerWrapper.getCity();
        if (city != null && !TextUtils.isEmpty(city.getCityName())) {
            viewHolder.cityName.setVisibility(View.VISIBLE);
            viewHolder.cityName.setText(city.getCityName());
        } else {
            viewHolder.cityName.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The same type value decides the layout to inflate and the fill method to call. ListView
        // recycling hands back a convertView of that same type only because getChildTypeCount and
        // getChildType report types, and the tag casts below depend on that match.
        int childType = getChildType(groupPosition,childPosition);
        JourneyReserveViewHolder viewHolder = null;
        JourneyReserveDayTourViewHolder dayTourViewHolder = null;

        if (convertView == null) {
            switch (childType) {
                // Ticket and pickup rows share one layout and holder, so each fill method must set
                // every shared view it relies on, because the row may have last shown the other
                // kind.
                case PickUpDayTourTicker.TYPE_TICKET :
                case PickUpDayTourTicker.TYPE_PICK_UP :
                    convertView = mInflater.inflate(
                            R.layout.item_journey_reserver_view, null);
                    viewHolder = new JourneyReserveViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case PickUpDayTourTicker.TYPE_DAY_TOUR :
                    convertView = mInflater.inflate(
                            R.layout.item_journey_reserver_day_tour, null);
                    dayTourViewHolder = new JourneyReserveDayTourViewHolder(convertView);
                    convertView.setTag(dayTourViewHolder);
                    break;
                default:
                    break;
            }
        } else {
            switch (childType) {
                case PickUpDayTourTicker.TYPE_TICKET :
                case PickUpDayTourTicker.TYPE_PICK_UP :
                    viewHolder = (JourneyReserveViewHolder)convertView.getTag();
                    break;
                case PickUpDayTourTicker.TYPE_DAY_TOUR :
                    dayTourViewHolder = (JourneyReserveDayTourViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        PickUpDayTourTickerWrapper pickUpDayTourTickerWrapper = mPickUpDayTourTickerWrappers.get(groupPosition);
        List<PickUpDayTourTicker> pickUpDayTourTickers = pickUpDayTourTickerWrapper.getPickUpDayTourTickers();
        PickUpDayTourTicker pickUpDayTourTicker = pickUpDayTourTickers.get(childPosition);

        // The child is looked up again here because only its type was read above; each case passes
        // the holder that matches the layout it inflated.
        switch (childType) {
            case PickUpDayTourTicker.TYPE_TICKET:
                SpotTicketSummary spotTicket = pickUpDayTourTicker.getTicketSummary();
                setTicketDetails(viewHolder,spotTicket);
                break;
            case PickUpDayTourTicker.TYPE_PICK_UP:
                PickupService pickupService = pickUpDayTourTicker.getPickupService();
                setPickUpDetails(viewHolder,pickupService);
                break;
            case PickUpDayTourTicker.TYPE_DAY_TOUR:
                DayTourWrapper dayTourWrapper = pickUpDayTourTicker.getDayTourWrapper();
                setDayTourDetails(dayTourViewHolder,dayTourWrapper);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Fills a shared row for a pickup service: a shuttle icon, the title cut to 18 characters plus
     * "...", a people-count line, the rounded price, and a button. For example, a 25-character
     * title shows its first 18 characters followed by "...". An empty title makes the name
     * INVISIBLE, so it still takes up its space in the row.
     */
    private void setPickUpDetails(JourneyReserveViewHolder viewHolder,
                                  PickupService pickupService) {
        viewHolder.itemJourneyReserveIcon.setVisibility(View.VISIBLE);
        viewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_shuttle);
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

        int minPeopleCount = pickupService.getMinPeoplesCount();
        int maxPeoplesCount = pickupService.getMaxPeoplesCount();
        // With neither bound above zero the count line is hidden. A minimum of 4 alone gives the
        // label followed by 4 and the person unit; a minimum of 2 with a maximum of 6 gives "2 -
        // 6"; a maximum of 6 alone gives 6.
        if (minPeopleCount <= 0 && maxPeoplesCount <= 0) {
            viewHolder.itemJourneyReserveTimeCityLinear.setVisibility(View.GONE);
        } else {
            String msg = "适合人数：";
            if (minPeopleCount > 0) {
                msg += minPeopleCount;
            }

            // The maximum is added only when it is larger than the minimum, so min 3 with max 3
            // shows just 3, and max 2 below min 5 shows just 5.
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
            // The city view in this shared row is hidden here because the row carries only the
            // people count for a pickup.
            viewHolder.itemJourneyReserveCity.setVisibility(View.GONE);
            viewHolder.itemJourneyReserveTime.setText(msg);
        }

        // Math.round turns the float into a whole number before formatting, for example 199.6
        // becomes 200; a price of zero or below hides the whole price block.
        float price = pickupService.getPrice();
        if (price > 0) {
            viewHolder.itemJourneyReservePriceLinear.setVisibility(View.VISIBLE);
            viewHolder.itemJourneyReserveSymbol.setText("CNY");
            viewHolder.itemJourneyReservePrice.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
            viewHolder.itemJourneyReservePriceUnits.setText("起");
        } else {
            viewHolder.itemJourneyReservePriceLinear.setVisibility(View.GONE);
        }
        // The id is copied into a final local when the row is bound. Each bind replaces the
        // listener, so a recycled row opens the service it now shows.
        final Spot station = pickupService.getStation();
        final long poiId = station.getPoiId();
        viewHolder.itemJourneyReserveBookBtn.setVisibility(View.VISIBLE);
        viewHolder.itemJourneyReserveBookBtn.setText(mContext.getString(R.string.seeBtn));
        viewHolder.itemJourneyReserveBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ScenicSpotDiscountActivity.class);
                intent.putExtra("key_poiId", poiId);
                intent.putExtra("key_inType", ScenicSpotDiscountActivity.KEY_IN_TYPE_AIR);
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Fills a shared row for a scenic-spot ticket. Only the first ticket's price is shown, so the
     * ticket list must hold at least one entry. The click passes the summary's poi id with the
     * ticket entry type.
     */
    private void setTicketDetails(JourneyReserveViewHolder viewHolder, SpotTicketSummary spotTicket) {
        List<Ticket> tickets = spotTicket.getTickets();
        final Ticket ticket = tickets.get(0);

        // Hidden explicitly because a recycled pickup row may have left the time and city row
        // visible.
        viewHolder.itemJourneyReserveTimeCityLinear.setVisibility(View.GONE);
        viewHolder.itemJourneyReserveIcon.setVisibility(View.VISIBLE);
        viewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_ticket);

        String title = spotTicket.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // Truncated the same way as pickup titles: anything past 18 characters becomes the
            // first 18 followed by "...".
            if (title.length() > 18) {
                title = title.substring(0, 18);
                title += "...";
            }
            viewHolder.itemJourneyReserveName.setVisibility(View.VISIBLE);
            viewHolder.itemJourneyReserveName.setText(title);
        } else {
            viewHolder.itemJourneyReserveName.setVisibility(View.INVISIBLE);;
        }

        float price = ticket.getPrice();
        if (price > 0) {
            viewHolder.itemJourneyReservePriceLinear.setVisibility(View.VISIBLE);
            viewHolder.itemJourneyReserveSymbol.setText("CNY");
            viewHolder.itemJourneyReservePrice.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
            viewHolder.itemJourneyReservePriceUnits.setText("起");
        } else {
            viewHolder.itemJourneyReservePriceLinear.setVisibility(View.GONE);
        }

        final long poiId = spotTicket.getPoiId();
        viewHolder.itemJourneyReserveBookBtn.setVisibility(View.VISIBLE);
        viewHolder.itemJourneyReserveBookBtn.setText(mContext.getString(R.string.seeBtn));
        viewHolder.itemJourneyReserveBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ScenicSpotDiscountActivity.class);
                intent.putExtra("key_poiId", poiId);
                intent.putExtra("key_inType", ScenicSpotDiscountActivity.KEY_IN_TYPE_TICKET);
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Fills a day-tour row: a horizontal strip of the tour's spots, the title, the rounded price,
     * the recommendation reason, and two buttons. A new layout manager and a new spot adapter are
     * made on every bind, so a recycled row only lists the current tour's spots. An empty title is
     * made INVISIBLE, while an empty reason is removed with GONE.
     */
    public void setDayTourDetails(JourneyReserveDayTourViewHolder dayTourViewHolder,
                                  final DayTourWrapper dayTourWrapper) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dayTourViewHolder.dayTourRecyclerView.setHasFixedSize(true);
        dayTourViewHolder.dayTourRecyclerView.setLayoutManager(linearLayoutManager);
        RecommendDayTourSpotAdapter recommendDayTourSpotAdapter = new RecommendDayTourSpotAdapter(mContext);
        final DayTour dayTour = dayTourWrapper.getDayTour();
        List<Spot> spots = dayTour.getSpots();
        recommendDayTourSpotAdapter.setDayTourSpots(spots);
        dayTourViewHolder.dayTourRecyclerView.setAdapter(recommendDayTourSpotAdapter);

        String title = dayTour.getTitle();
        if (!TextUtils.isEmpty(title)) {
            dayTourViewHolder.dayTourTitle.setVisibility(View.VISIBLE);
            dayTourViewHolder.dayTourTitle.setText(title);
        } else {
            dayTourViewHolder.dayTourTitle.setVisibility(View.INVISIBLE);
        }

        float price = dayTour.getPrice();
        if (price > 0) {
            dayTourViewHolder.dayTourPriceLinear.setVisibility(View.VISIBLE);
            dayTourViewHolder.dayTourPrice.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
            dayTourViewHolder.dayTourPriceUnit.setText("起");
        } else {
            dayTourViewHolder.dayTourPriceLinear.setVisibility(View.GONE);
        }

        String proposalReason = dayTour.getProposalReason();
        if (!TextUtils.isEmpty(proposalReason)) {
            dayTourViewHolder.dayTourReason.setVisibility(View.VISIBLE);
            dayTourViewHolder.dayTourReason.setText(proposalReason);
        } else {
            dayTourViewHolder.dayTourReason.setVisibility(View.GONE);
        }
        // The Serializable cast only selects the putExtra overload; the list object itself has to
        // be serializable for the intent to carry it.
        final List<List<Long>> dayPois = dayTourWrapper.getDayPois();
        dayTourViewHolder.dayTourBtn.setText(R.string.seeBtn);
        dayTourViewHolder.dayTourBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ScenicSpotDiscountActivity.class);
                intent.putExtra("key_pois_list", (Serializable)dayPois);
                intent.putExtra("key_inType", ScenicSpotDiscountActivity.KEY_IN_TYPE_DAY_TOUR);
                mContext.startActivity(intent);

            }
        });

        // The details button hands the whole DayTour to a static helper on
        // ScenicSpotDiscountActivity instead of building an intent here.
        dayTourViewHolder.dayTourDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicSpotDiscountActivity.onDayTourItemClick(mContext,dayTour);
            }
        });
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * ExpandableListView expects every child type to fall between 0 and this count minus 1, so
     * TYPE_COUNT has to be larger than every type value.
     */
    @Override
    public int getChildTypeCount() {
        return PickUpDayTourTicker.TYPE_COUNT;
    }

    /**
     * Returns -1 when the wrapper or its item list is null; otherwise it returns the type stored
     * on the item, which getChildView switches on.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int childType = -1;
        PickUpDayTourTickerWrapper pickUpDayTourTickerWrapper = mPickUpDayTourTickerWrappers.get(groupPosition);
        if (pickUpDayTourTickerWrapper != null) {
            List<PickUpDayTourTicker> pickUpDayTourTickers = pickUpDayTourTickerWrapper.getPickUpDayTourTickers();
            if (pickUpDayTourTickers != null) {
                PickUpDayTourTicker pickUpDayTourTicker = pickUpDayTourTickers.get(childPosition);
                childType = pickUpDayTourTicker.getType();
            }
        }

        return childType;
    }

    /**
     * Caches the day label, date, city and the two views that toggle, all looked up once per
     * inflated header.
     */
    class GroupViewHolder {
        TextView day, time, cityName;
        View pickupTicketLinear, pickupTicketView;

        public GroupViewHolder (View convertView) {
            day = (TextView) convertView.findViewById(R.id.pickupTicketDayTxtv);
            time = (TextView) convertView.findViewById(R.id.pickupTicketDayTime);
            cityName = (TextView) convertView.findViewById(R.id.pickupTicketDayCity);
            pickupTicketLinear = convertView.findViewById(R.id.pickupTicketLinear);
            pickupTicketView = convertView.findViewById(R.id.pickupTicketView);
        }
    }
}
