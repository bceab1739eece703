/*
 * Shows flight route options as rows of a single-choice list and reports the chosen one. setData
 * copies the routes and resets the selection through setSelectedPosition, which rebuilds a
 * SparseBooleanArray holding one false flag per row. getView builds each TrafficRoute's row from
 * its segments: summed price, departure from the first segment, arrival from the last, day offset,
 * a direct or connecting icon, the city pair and the joined flight codes. Checkbox taps rewrite
 * the flag array so that at most one flag is true, and getCheckedTrafficRoute reads the array back
 * to find the chosen route.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.BigTrafficShowUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通方式-航班列表数据适配器
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class FlightTripAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    // Created in the constructor and never reassigned, so it is never null.
    private List<TrafficRoute> mTrafficRoutes;

    public FlightTripAdapter(Context ctx) {
        mInflater = LayoutInflater.from(ctx);
        mTrafficRoutes = new ArrayList<TrafficRoute>();
    }

    public void setData(List<TrafficRoute> trs) {
        // The routes are copied, so later changes to the caller's list do not affect the rows.
        mTrafficRoutes.clear();
        if (trs != null) {
            mTrafficRoutes.addAll(trs);
        }
        // Earlier flags refer to the old rows, so the selection is cleared with -1.
        setSelectedPosition(-1);
        notifyDataSetChanged();
    }


    public void setSelectedPosition(int pos){
        if (mTrafficRoutes != null) {
            // Keys 0 to size-1 all start false; a negative pos, such as the -1 from setData,
            // leaves no row selected.
            mIsSelected= new SparseBooleanArray(mTrafficRoutes.size());
            for (int i = 0; i< mTrafficRoutes.size();i++){
                mIsSelected.put(i,false);
            }
            if (pos >= 0) {
                mIsSelected.put(pos, true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTrafficRoutes == null ? 0 : mTrafficRoutes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTrafficRoutes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Null until setData or setSelectedPosition first runs. Its keys match row positions, so index
    // i and key i are the same row.
    private SparseBooleanArray mIsSelected;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TrafficViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_air_info_list,null);
            viewHolder = new TrafficViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TrafficViewHolder) convertView.getTag();
        }

        TrafficRoute tr = mTrafficRoutes.get(position);
        List<TrafficTrip> trips = tr.getTrips();
        // A route with no segments skips all field updates below.
        if (trips != null && trips.size() > 0) {

            long duration;
            float price = 0f;
            // 求航班路线总价
            // The row price is the sum of all segment prices.
            for (TrafficTrip trip : trips) {
                price += trip.getPrice();
            }
            // The currency symbol is hidden together with the price when the summed price is not
            // positive.
            if (price > 0f) {
                viewHolder.trafficPriceSymbol.setVisibility(View.VISIBLE);
                viewHolder.trafficPrice.setVisibility(View.VISIBLE);
                String strPrice = String.valueOf(price);
                // The float text is cut at the decimal point, which truncates rather than rounds.
                // For example, 1280.0 plus 450.5 gives 1730.5, which becomes "1730" before comma
                // grouping.
                if (strPrice.contains(".")) {
                    strPrice = strPrice.substring(0, strPrice.indexOf("."));
                }

                viewHolder.trafficPrice
                        .setText(StringUtils.getStringCommaSeparator(strPrice));
            } else {
                viewHolder.trafficPriceSymbol.setVisibility(View.GONE);
                viewHolder.trafficPrice.setVisibility(View.GONE);
            }

            // 航段数
            int segmentCont = trips.size();
            // 第一个航段
            TrafficTrip first = trips.get(0);
            // 最后一个航段
            TrafficTrip last = trips.get(segmentCont - 1);

            // 起飞机场
            String depAirport = first.getDepStation();
            // INVISIBLE rather than GONE keeps the view's space in the row layout.
            if (!TextUtils.isEmpty(depAirport)) {
                viewHolder.trafficStartStation.setVisibility(View.VISIBLE);
                viewHolder.trafficStartStation.setText(depAirport);
            } else {
                viewHolder.trafficStartStation.setVisibility(View.INVISIBLE);
            }

            // 到达机场
            String arrAirport = last.getArrStation();
            if (!TextUtils.isEmpty(arrAirport)) {
                viewHolder.trafficEndStation.setVisibility(View.VISIBLE);
                viewHolder.trafficEndStation.setText(arrAirport);
            } else {
                viewHolder.trafficEndStation.setVisibility(View.INVISIBLE);
            }

            // 起飞时间
            long startTime = first.getDepTime();
            // The departure time is shown only when it is positive, while the arrival time check
            // below also accepts 0.
            if (startTime > 0) {
                viewHolder.trafficStartTime.setVisibility(View.VISIBLE);
                viewHolder.trafficStartTime.setText(TimesUtils.getTime(startTime));
            } else {
                viewHolder.trafficStartTime.setVisibility(View.INVISIBLE);
            }

            // 到达时间
            long endTime = last.getArrTime();
            if (endTime >= 0) {
                viewHolder.trafficEndTime.setVisibility(View.VISIBLE);
                viewHolder.trafficEndTime.setText(TimesUtils.getTime(endTime));
            } else {
                viewHolder.trafficEndTime.setVisibility(View.INVISIBLE);
            }

            // +N天 ="到达时间"-"起飞时间"的天折算
            duration = tr.getDuration();
            // Both timezone values are multiplied by 1000L, so the product is computed in long
            // arithmetic. They are passed with the first departure time and the route's total
            // duration to get the day offset.
            int days = TimeUtil.getAcrossDaysInEndTimeZone(first.getDepTime(), first.getDepTimezone() * 1000L, last.getArrTimezone() * 1000L, duration);

            // The "+N天" label appears only for a positive offset with a positive duration; for
            // example, days 1 shows "+1天", and anything else hides the label.
            if (days >= 0 && duration > 0) {
                if (days > 0) {
                    viewHolder.trafficAddOneDay.setVisibility(View.VISIBLE);
                    viewHolder.trafficAddOneDay.setText("+" + days + "天");
                } else {
                    viewHolder.trafficAddOneDay.setVisibility(View.GONE);
                }
            } else {
                viewHolder.trafficAddOneDay.setVisibility(View.GONE);
            }

            // 航段图标
            if (segmentCont > 1) {
                // More than one segment means the route connects, so it gets the turn icon instead
                // of the direct one.
                viewHolder.trafficImageIcon.setImageResource(R.drawable.ic_big_turn);
            } else {
                viewHolder.trafficImageIcon.setImageResource(R.drawable.ic_big_direct);
            }
            // 城市信息展示
            String cityStr = "";
            // 起飞城市
            City upCity = first.getDepCity();
            // 到达城市
            City downCity = last.getArrCity();
            // The result is "departure-arrival" when both names exist; the dash is added only when
            // both are present, so a single known name stands alone.
            if (upCity != null && !TextUtils.isEmpty(upCity.getCityName())) {
                cityStr += upCity.getCityName();
            }
            if (downCity != null && !TextUtils.isEmpty(downCity.getCityName())) {
                if (!TextUtils.isEmpty(cityStr)) {
                    cityStr += "-";
                }
                cityStr += downCity.getCityName();
            }

            if (!TextUtils.isEmpty(cityStr)) {
                viewHolder.trafficCity.setVisibility(View.VISIBLE);
                viewHolder.trafficCity.setText(cityStr);
            } else {
                viewHolder.trafficCity.setVisibility(View.GONE);
            }

            // 航班行号
            String air = "";
            // Each non-empty segment code is appended followed by "+", and the last "+" is cut off
            // below. For example, codes A and B give "A+B+", which becomes "A+B".
            for (TrafficTrip trip : trips) {
                // 航空公司 +航班行号
                String airNumber = BigTrafficShowUtils.getTrafficString(trip);
                if (!TextUtils.isEmpty(airNumber)) {
                    air += airNumber;
                    air += "+";
                }
            }

            if (!TextUtils.isEmpty(air)) {
                air = air.substring(0, air.length() - 1);
                viewHolder.trafficNameCode.setVisibility(View.VISIBLE);
                viewHolder.trafficNameCode.setText(air);
            } else {
                viewHolder.trafficNameCode.setVisibility(View.INVISIBLE);
            }
        }
        // Until setData or setSelectedPosition has built the flags, the checkbox is made
        // unclickable instead.
        if (mIsSelected != null && mIsSelected.size() > 0) { // 单选
            final int positionSelect = position;
            viewHolder.trafficChecked.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tapped row's flag is toggled and every other flag is cleared, so taps
                    // keep at most one row selected. For example, tapping the checked row 1 clears
                    // all rows, while tapping row 2 moves the check there.
                    boolean selected = !mIsSelected.get(positionSelect);
                    for (int i = 0;i < mIsSelected.size();i++) {
                        mIsSelected.put(i, false); // 其他选中状态改变
                    }
                    mIsSelected.put(positionSelect, selected);
                    notifyDataSetChanged(); // 刷新选中状态
                }
            });
            // Recycled views carry the previous row's checkbox state, so the state is reset from
            // the flag on every bind.
            viewHolder.trafficChecked.setChecked(mIsSelected.get(position));
        } else {
            viewHolder.trafficChecked.setClickable(false); // 状态为不可点击
        }

        return convertView;
    }

    // Returns the route at the first true flag, or null when nothing is selected or the flags were
    // never built.
    public TrafficRoute getCheckedTrafficRoute() {
        if (mIsSelected != null) {
            for (int i = 0;i<mIsSelected.size();i++) {
                boolean selected = mIsSelected.get(i);
                if (selected){
                    return mTrafficRoutes.get(i);
                }
            }
        }
        return null;
    }

    public class TrafficViewHolder {
        // 航空公司 +航班行号
        public TextView trafficNameCode;
        // 起飞时间
        public TextView trafficStartTime;
        // 起飞机场
        public TextView trafficStartStation;
        // 到达时间
        public TextView trafficEndTime;
        // 到达机场
        public TextView trafficEndStation;
        // +N天 ="到达时间"-"起飞时间"的天折算
        public TextView trafficAddOneDay;
        public TextView trafficPrice;
        /**
         * Hidden along with trafficPrice when the summed price is not positive.
         */
        public TextView trafficPriceSymbol;
        // 城市名称
        public TextView trafficCity;
        // 航段图标
        public ImageView trafficImageIcon;

        /**
         * Its tap handler is wired in getView to toggle this row's single-choice flag.
         */
        public CheckBox trafficChecked;

        public TrafficViewHolder(View view) {
            trafficNameCode = (TextView) view.findViewById(R.id.trafficNameCode);
            trafficStartTime = (TextView) view.findViewById(R.id.trafficStartTime);
            trafficStartStation = (TextView) view.findViewById(R.id.trafficStartStation);
            trafficEndTime = (TextView) view.findViewById(R.id.trafficEndTime);
            trafficEndStation = (TextView) view.findViewById(R.id.trafficEndStation);
            trafficCity = (TextView) view.findViewById(R.id.trafficCity);
            trafficAddOneDay = (TextView) view.findViewById(R.id.trafficAddOneDay);
            trafficPrice = (TextView) view.findViewById(R.id.trafficPrice);
            trafficPriceSymbol = (TextView) view.findViewById(R.id.trafficPriceSymbol);
            trafficImageIcon = (ImageView) view.findViewById(R.id.trafficImageIcon);
            trafficChecked = (CheckBox) view.findViewById(R.id.trafficChecked);
        }
    }
}
