/*
 * Shows traffic route summaries in a list, using two row layouts. Summary rows (type 0) show a
 * transport icon and label, a currency symbol taken from the departure city's rate, and a total
 * price. Every other row shows a price per person, a date and the departure and arrival city
 * names. setTrafficListData replaces the adapter's own list and triggers a redraw. getView asks
 * getItemViewType which layout a position needs, then fills either a ViewHolderTitle or a
 * ViewHolerChild kept in the row view's tag.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.TrafficRouteSummary;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Rate;

import java.util.ArrayList;
import java.util.List;

public class JourneyReserveTrainBusShipAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The view type count must equal the number of distinct values getItemViewType can return (0
     * and 1), because the list keeps a separate pool of recycled views for each type.
     */
    private final int TYPE_COUNT = 2;
    private final int SUM_TYPE = 0;
    private final int OTHERS_TYPE = 1;

    /**
     * The adapter owns this list. Callers change it only through setTrafficListData, which copies
     * the elements of the list they pass in.
     */
    private List<TrafficRouteSummary> trafficRouteSummaryList ;


    public JourneyReserveTrainBusShipAdapter(Context context) {

        trafficRouteSummaryList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears the list and then adds every element passed in, so an empty list empties the view.
     * The redraw is requested only after the contents are replaced.
     */
    public void setTrafficListData(List<TrafficRouteSummary> trafficRouteSummary) {

        trafficRouteSummaryList.clear();
        trafficRouteSummaryList.addAll(trafficRouteSummary);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trafficRouteSummaryList.size();
    }

    ;

    @Override
    public Object getItem(int position) {
        return trafficRouteSummaryList.get(position);
    }

    ;

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across calls to setTrafficListData.
        return position;
    }

    ;

    /**
     * Collapses the summary type into two view types. A summary type of 0 gives SUM_TYPE, and any
     * other value, for example 2 or 5, gives OTHERS_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = trafficRouteSummaryList.get(position).getType();

        if (itemType == SUM_TYPE) {
            return SUM_TYPE;
        } else {
            return OTHERS_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderTitle holderTitle = null;
        ViewHolerChild holerChild = null;
        if (convertView == null) {
            // The layout and holder are chosen by view type, so the tag always holds the holder
            // class that matches the inflated layout.
            int itemViewType = getItemViewType(position);
            if (itemViewType == SUM_TYPE) {
                holderTitle = new ViewHolderTitle();
                convertView = mInflater.inflate(R.layout.item_traffic_title_view, null);
                holderTitle.trafficIcon = (ImageView) convertView.findViewById(R.id.trafficIcon);
                holderTitle.trafficTypeName = (TextView) convertView.findViewById(R.id.trafficTypeName);
                holderTitle.trafficSymbol = (TextView) convertView.findViewById(R.id.trafficSymbol);
                holderTitle.trafficPrice = (TextView) convertView.findViewById(R.id.trafficPrice);
                convertView.setTag(holderTitle);

            } else {
                // 如果是余下项：
                holerChild = new ViewHolerChild();
                convertView = mInflater.inflate(R.layout.item_resever_journey, null);
                holerChild.symbol = (TextView) convertView.findViewById(R.id.symbol);
                holerChild.price = (TextView) convertView.findViewById(R.id.price);
                holerChild.priceUnits = (TextView) convertView.findViewById(R.id.priceUnits);
                holerChild.startTimeAndEndTime = (TextView) convertView.findViewById(R.id.startTimeAndEndTime);
                holerChild.flightCode = (TextView) convertView.findViewById(R.id.flightCode);
                // These visibilities are set only at inflation and never changed while binding, so
                // a recycled row keeps the flight code hidden and the reserve button and icon
                // invisible but still taking up space.
                holerChild.flightCode.setVisibility(View.GONE);
                holerChild.depCityAndEndCity = (TextView) convertView.findViewById(R.id.depCityAndEndCity);
                holerChild.reserveBtn = (ImageView) convertView.findViewById(R.id.reserveBtn);
                holerChild.reserveBtn.setVisibility(View.INVISIBLE);

                holerChild.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
                holerChild.imageIcon.setVisibility(View.INVISIBLE);
                holerChild.priceLinear = (LinearLayout) convertView.findViewById(R.id.priceLinear);


                convertView.setTag(holerChild);
            }

        } else {
            // The list hands back only a convertView of the same view type as the position, so the
            // tag can be cast to the holder for that type.
            if (getItemViewType(position) == SUM_TYPE) {
                holderTitle = (ViewHolderTitle) convertView.getTag();
            } else {
                holerChild = (ViewHolerChild) convertView.getTag();
            }
        }


        TrafficRouteSummary trafficRouteSummary = trafficRouteSummaryList.get(position);

        // 是标题
        if (getItemViewType(position) == SUM_TYPE) {
            // The currency symbol depends on the departure city's rate. Without a city the symbol
            // is hidden.
            if (trafficRouteSummary.getDepCity() != null) {
                setSymbol(holderTitle.trafficSymbol, trafficRouteSummary.getDepCity().getCityId());
            } else {
                holderTitle.trafficSymbol.setVisibility(View.GONE);
            }


            // Only a positive total is shown. A total of zero or less hides the price view and
            // frees its space.
            Float totalPrice = trafficRouteSummary.getTotalPrice();
            if (totalPrice > 0) {
                holderTitle.trafficPrice.setVisibility(View.VISIBLE);
                holderTitle.trafficPrice.setText(String.valueOf(StringUtils.delDot(totalPrice)));
            } else {
                holderTitle.trafficPrice.setVisibility(View.GONE);
            }
            // The transportation code picks the icon and label in setImageAndTextTitle.
            int trafficType = trafficRouteSummary.getTransportation();
            setImageAndTextTitle(holderTitle.trafficIcon, holderTitle.trafficTypeName, trafficType);
        } else {  //如果是余下项:

            Float price = trafficRouteSummary.getPrice();

            // A positive price shows the price group with the symbol, the amount and a per-person
            // unit. Otherwise the whole group is made invisible, so the row keeps its height.
            if (price > 0) {
                holerChild.priceLinear.setVisibility(View.VISIBLE);
                if (trafficRouteSummary.getDepCity() != null) {
                    setSymbol(holerChild.symbol, trafficRouteSummary.getDepCity().getCityId());
                } else {
                    holerChild.symbol.setVisibility(View.GONE);
                }
                holerChild.price.setText(String.valueOf(StringUtils.delDot(price)));
                holerChild.priceUnits.setText("/人");
            } else {
                holerChild.priceLinear.setVisibility(View.INVISIBLE);
            }

            long time = trafficRouteSummary.getTime();
            // Only the date of the route time is shown, in yyyy-MM-dd form.
            holerChild.startTimeAndEndTime.setText(TimesUtils.getTimeFormat(time, "yyyy-MM-dd"));

            City depCity = trafficRouteSummary.getDepCity();
            City arrCity = trafficRouteSummary.getArrCity();

            // The names are joined with a dash only when both are present. Departure A and arrival
            // B give "A-B", arrival B alone gives "B", and neither city gives an empty string.
            String cityName = "";
            if (depCity != null) {
                cityName += depCity.getCityName();
            }
            if (arrCity != null) {
                if (cityName.length() != 0) {
                    cityName += "-";
                }
                cityName += arrCity.getCityName();
            }
            holerChild.depCityAndEndCity.setText(cityName);
        }
        return convertView;
    }

    /**
     * Looks up the rate for the city id. If a rate is found, its symbol is shown; if none is
     * found, the symbol view is hidden.
     */
    private void setSymbol(TextView symbol, long cityID) {
        Rate rate = RateUtils.getRate(cityID);
        if (rate != null) {
            symbol.setVisibility(View.VISIBLE);
            symbol.setText(rate.getSymbol());
        } else {
            symbol.setVisibility(View.GONE);
        }
    }


    /**
     * Codes 1011, 1012 and 1013 set the train, ship and bus icon and label. Any other code sets
     * nothing, so a recycled view keeps whatever the icon and label already held.
     */
    private void setImageAndTextTitle(ImageView trafficIcon, TextView trafficTypeName, int trafficType) {

        switch (trafficType) {
            case 1013:
                trafficIcon.setImageResource(R.drawable.ic_cost_bus);
                trafficTypeName.setText("巴士");
                break;
            case 1012:
                trafficIcon.setImageResource(R.drawable.ic_cost_ship);
                trafficTypeName.setText("轮船");
                break;
            case 1011:
                trafficIcon.setImageResource(R.drawable.ic_cost_train);
                trafficTypeName.setText("火车");
                break;
        }
    }

    /**
     * Holds the views of an ordinary route row, looked up once at inflation.
     */
    class ViewHolerChild {
        public TextView symbol;
        public TextView price;
        public TextView priceUnits;
        public TextView startTimeAndEndTime;
        public TextView flightCode;
        public TextView depCityAndEndCity;
        public ImageView reserveBtn;
        public ImageView imageIcon;
        public LinearLayout priceLinear;
    }


    /**
     * Holds the views of a summary row, looked up once at inflation.
     */
    class ViewHolderTitle {
        public ImageView trafficIcon;
        public TextView trafficTypeName;
        public TextView trafficSymbol;
        public TextView trafficPrice;
    }
}
