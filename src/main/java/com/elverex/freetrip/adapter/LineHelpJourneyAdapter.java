/*
 * Lists the scheduled spots of one route as rows, each with a name, an optional ticket button and
 * a go button. Until setDataRoute supplies a list, getCount reports zero rows. For each row,
 * getView reuses a holder cached in the view's tag and shows either a traffic label from
 * getTrafficCityAndType or the spot title. It then wires click handlers that open the detail,
 * ticket-discount or web-view detail screens through the private intent2 methods. The position
 * passed to the constructor is used only as the user's own spot for the web-view screen.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.ScenicSpotDiscountActivity;
import com.elverex.freetrip.activity.map.WebViewPoiDetailActivity;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.util.BigTrafficShowUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

public class LineHelpJourneyAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Set at construction and used only as the position of the "selfSpot" extra when the go button
     * is tapped.
     */
    private Position mPosition;

    private LayoutInflater mInflater;

    /**
     * Spots of the current route, replaced as a whole by setDataRoute; null until then, which
     * getCount treats as an empty list.
     */
    public List<ScheduledSpot> mScheduledSpots;

    public LineHelpJourneyAdapter(Context context, Position locationPosition) {
        mContext = context;
        mPosition = locationPosition;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Takes the route's scheduled-spot list and asks the list view to redraw; the route itself
     * must not be null.
     */
    public void setDataRoute(Route route) {
        mScheduledSpots = route.getScheduledSpots();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mScheduledSpots == null ? 0 : mScheduledSpots.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check, so it may only be called after setDataRoute has
        // set the list.
        return mScheduledSpots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpotViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered; the holder is kept in the
        // tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            // With a null parent, the layout parameters on the row's XML root are not applied.
            convertView = mInflater.inflate(R.layout.item_line_help_poi, null);
            viewHolder = new SpotViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpotViewHolder) convertView.getTag();
        }
        final ScheduledSpot scheduledSpot = mScheduledSpots.get(position);
        final Spot spot = scheduledSpot.getSpot();
        // Stays false when the spot or its category is missing, so such rows take the ordinary
        // title branch below.
        boolean typeSpencal = false;
        if (spot != null && spot.getCategory() != null) {
            int spotType = spot.getCategory().getType();
            typeSpencal = RouteUtils.isCategoryTypeSpencal(spotType);
        }
        // Special-category rows show the traffic route summary, or hide the bottom and linear
        // parts when there is no traffic route; every branch sets visibility because a recycled
        // row keeps whatever the previous row set.
        if (typeSpencal) {
            TrafficRoute trafficRoute = scheduledSpot.getTrafficRoute();
            if (trafficRoute != null) {
                viewHolder.itemSpotViewBottom.setVisibility(View.VISIBLE);
                viewHolder.itemSpotViewLinear.setVisibility(View.VISIBLE);
                String trafficCityAndType = getTrafficCityAndType(trafficRoute);
                viewHolder.spotName.setText(trafficCityAndType);
            } else {
                viewHolder.itemSpotViewBottom.setVisibility(View.GONE);
                viewHolder.itemSpotViewLinear.setVisibility(View.GONE);
            }
        } else {
            viewHolder.itemSpotViewBottom.setVisibility(View.VISIBLE);
            viewHolder.itemSpotViewLinear.setVisibility(View.VISIBLE);
            String spotTitle = SpotUtils.getSpotTitle(spot);
            viewHolder.spotName.setText(spotTitle);
        }
        // The ticket button shows only for a spot with a positive ticket count and is hidden in
        // every other case, so a recycled row never keeps an earlier row's button.
        if (spot != null) {
            int ticketCount = spot.getTicketCount();
            if (ticketCount > 0) {
                viewHolder.spotTicket.setVisibility(View.VISIBLE);
                viewHolder.spotTicket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent2ScenicSpotDiscountActivity(spot);
                    }
                });
            } else {
                viewHolder.spotTicket.setVisibility(View.GONE);
            }
        } else {
            viewHolder.spotTicket.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind so they capture this row's spot; each handler
        // does nothing for a null spot.
        viewHolder.spotGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2WebViewPoiDetailsActivity(spot);
            }
        });

        viewHolder.spotName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2PoiDetailsActivity(spot);
            }
        });
        return convertView;
    }

    /**
     * Opens the POI detail screen with the whole spot under the "poiObj" extra.
     */
    private void intent2PoiDetailsActivity(Spot spot) {
        if (spot != null) {
            Intent intentPOIDetails = new Intent();
            intentPOIDetails.putExtra("poiObj", spot);
            intentPOIDetails.setClass(mContext, POIDetailActivity.class);
            mContext.startActivity(intentPOIDetails);
        }
    }

    /**
     * Opens the discount screen by POI id, tagged with the ticket entry type.
     */
    private void intent2ScenicSpotDiscountActivity(Spot spot) {
        if (spot != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, ScenicSpotDiscountActivity.class);
            intent.putExtra("key_poiId", spot.getPoiId());
            intent.putExtra("key_inType", ScenicSpotDiscountActivity.KEY_IN_TYPE_TICKET);
            mContext.startActivity(intent);
        }
    }

    /**
     * Builds a bare Spot that holds only the constructor's position and sends it as "selfSpot",
     * with the tapped spot as "otherSpot", both serializable extras in one bundle.
     */
    private void intent2WebViewPoiDetailsActivity(Spot spot) {
        if (spot != null) {
            Spot selfSpot = new Spot();
            selfSpot.setPosition(mPosition);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selfSpot", selfSpot);
            bundle.putSerializable("otherSpot", spot);
            intent.putExtras(bundle);
            intent.setClass(mContext, WebViewPoiDetailActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * 得到交通类型和城市
     */
    private String getTrafficCityAndType(TrafficRoute trafficRoute) {
        // Joins the first trip's departure city to the last trip's arrival city with a dash, then
        // adds a space and the first trip's traffic text; trips A→B then B→C give "A-C " plus that
        // text. A missing city name is skipped along with its dash, and a null or empty trip list
        // returns "".
        List<TrafficTrip> trips = trafficRoute.getTrips();
        String typeAndCity = "";
        if (trips != null && trips.size() > 0) {
            City depCity = trips.get(0).getDepCity();
            City arrCity = trips.get(trips.size() - 1).getArrCity();
            if (depCity != null && !TextUtils.isEmpty(depCity.getCityName())) {
                typeAndCity += depCity.getCityName();
            }
            if (arrCity != null && !TextUtils.isEmpty(arrCity.getCityName())) {
                if (!TextUtils.isEmpty(typeAndCity)) {
                    typeAndCity += "-";
                }
                typeAndCity += arrCity.getCityName();
            }
            if (!TextUtils.isEmpty(typeAndCity)) {
                typeAndCity += " ";
            }
            typeAndCity += BigTrafficShowUtils.getTrafficString(trips.get(0));
        }
        return typeAndCity;
    }

    /**
     * Caches the row's child views; itemSpotView and itemSpotLinear are always shown or hidden
     * together in getView.
     */
    class SpotViewHolder {
        public TextView spotName;

        public View spotTicket;

        public View spotGo;

        public View itemSpotViewBottom;

        public View itemSpotViewLinear;

        public SpotViewHolder(View view) {
            spotName = (TextView) view.findViewById(R.id.itemSpotName);
            spotTicket = view.findViewById(R.id.itemSpotTicket);
            spotGo = view.findViewById(R.id.itemSpotGo);
            itemSpotViewBottom = view.findViewById(R.id.itemSpotView);
            itemSpotViewLinear = view.findViewById(R.id.itemSpotLinear);
        }
    }

}
