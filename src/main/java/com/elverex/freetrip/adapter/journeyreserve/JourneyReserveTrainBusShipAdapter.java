/*
 * Adapter for a list view that shows TrafficRouteSummary rows, each with an optional price and
 * currency symbol, a date, and a "departure-arrival" city label. setTrafficListData swaps in the
 * list and asks the view to redraw; getCount then sizes the list and getView fills each row.
 * getView inflates item_resever_journey only when there is no recycled row, caching the child
 * views in a ViewHolderChild stored as the row's tag. The flight code, reserve button and goods
 * block are hidden at inflation and nothing in getView shows them again.
 */
package com.elverex.freetrip.adapter.journeyreserve;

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

import java.util.List;

public class JourneyReserveTrainBusShipAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Null until setTrafficListData is called; getCount reports 0 in that case, so the list view
     * asks for no rows.
     */
    private List<TrafficRouteSummary> trafficRouteSummaryList;
    public JourneyReserveTrainBusShipAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater=LayoutInflater.from(context);
    }

    /**
     * The given list reference is kept as is; notifyDataSetChanged makes the list view call
     * getCount and getView again.
     */
    public void setTrafficListData(List<TrafficRouteSummary> trafficRouteSummary){
        this.trafficRouteSummaryList=trafficRouteSummary;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return trafficRouteSummaryList==null?0: trafficRouteSummaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return trafficRouteSummaryList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild = null;
        // Child views are looked up only on first inflation; recycled rows reuse them through the
        // tag, so every per-row state must be set below on each call.
        if (convertView == null) {
            holderChild = new ViewHolderChild();
            convertView = mInflater.inflate(R.layout.item_resever_journey, null);
            holderChild.symbol = (TextView) convertView.findViewById(R.id.symbol);
            holderChild.price = (TextView) convertView.findViewById(R.id.price);//价格
            holderChild.priceUnits = (TextView) convertView.findViewById(R.id.priceUnits);
            holderChild.startTimeAndEndTime = (TextView) convertView.findViewById(R.id.startTimeAndEndTime);//时间
            holderChild.flightCode = (TextView) convertView.findViewById(R.id.flightCode);//车次
            holderChild.flightCode.setVisibility(View.GONE);
            holderChild.depCityAndEndCity = (TextView) convertView.findViewById(R.id.depCityAndEndCity);//地点
            holderChild.reserveBtn= (ImageView) convertView.findViewById(R.id.reserveBtn);//预定按钮
            holderChild.reserveBtn.setVisibility(View.GONE);
            holderChild.reseverBottomDivider= convertView.findViewById(R.id.reseverBottomDivider);
            holderChild.goodsLinear= (LinearLayout) convertView.findViewById(R.id.goodsLinear);
            holderChild.goodsLinear.setVisibility(View.GONE);
            holderChild.priceLinear= (LinearLayout) convertView.findViewById(R.id.priceLinear);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        TrafficRouteSummary trafficRouteSummary= trafficRouteSummaryList.get(position);
        // The divider shows under every row except the last; with 3 items positions 0 and 1 show
        // it and 2 hides it, and a single item never shows it.
        if(this.getCount()>1&&this.getCount()-1!=position){
            holderChild.reseverBottomDivider.setVisibility(View.VISIBLE);
        }else{
            holderChild.reseverBottomDivider.setVisibility(View.GONE);
        }

        Float price=trafficRouteSummary.getPrice();
        // Only a positive price shows the price block; the value is rounded to a whole number
        // before formatting, e.g. 1234.6 becomes 1235.
        if(price>0){
            holderChild.priceLinear.setVisibility(View.VISIBLE);
        if(trafficRouteSummary.getDepCity()!=null){
            // The currency symbol comes from the departure city's rate; with no departure city it
            // is hidden.
            this.setSymbol(holderChild.symbol, trafficRouteSummary.getDepCity().getCityId());
        }else{
            holderChild.symbol.setVisibility(View.GONE);
        }
        holderChild.price.setText(StringUtils.getStringCommaSeparator(Math.round(price)));
        holderChild.priceUnits.setText("/人");
        }else{//隐藏起来
            holderChild.priceLinear.setVisibility(View.GONE);
        }
        long time=trafficRouteSummary.getTime();
        holderChild.startTimeAndEndTime.setText(TimesUtils.getTimeFormat(time,"yyyy-MM-dd"));
        City depCity=trafficRouteSummary.getDepCity();
        City arrCity=trafficRouteSummary.getArrCity();
        // Builds "Dep-Arr", adding the hyphen only when both names exist; e.g. no departure and
        // arrival "B" gives just "B", and neither gives an empty label.
        String cityText="";
        if(depCity!=null) {
            cityText+=depCity.getCityName();
        }
        if(arrCity!=null) {
            if(cityText.length()!=0){
                cityText+="-";
            }
            cityText+= arrCity.getCityName();
        }
        holderChild.depCityAndEndCity.setText(cityText);
        return convertView;
    }
    /**
     * Stored as the row view's tag so recycled rows skip findViewById.
     */
    class ViewHolderChild {
        public TextView imageIcon_GoodsDescribe;//商品描述
        public ImageView imageIcon;
        public TextView price;//产品价格
        public TextView flightCode;
        public TextView priceUnits;//价格单位(例如：/人)
        public TextView startTimeAndEndTime;//时间
        public TextView depCityAndEndCity;//出发城市-到达城市
        public TextView symbol;// 标志符号(例如：￥符号)
        public LinearLayout goodsLinear;//商品描述
        public LinearLayout priceLinear;//价格
        public ImageView reserveBtn;//预定按钮
        public View reseverBottomDivider;//分割线
    }
    /**
     * Shows the Rate symbol for the city when RateUtils finds one, else hides the view; VISIBLE is
     * set explicitly because a recycled row may have hidden it.
     */
    private void setSymbol(TextView symbol,long cityId) {
        Rate rate = RateUtils.getRate(cityId);
        if (rate != null) {
            symbol.setVisibility(View.VISIBLE);
            symbol.setText(rate.getSymbol());
        } else {
            symbol.setVisibility(View.GONE);
        }
    }
}
