/*
 * Fills one transport-segment detail row made of Android views. The constructor looks up every
 * child view once. setTrafficDetails then fills the departure and arrival line, duration, type
 * icon, first and last service, interval, distance, price, remark and website link, and shows or
 * hides each part depending on whether its value is present. Values come from a TrafficTripNode
 * when one is given, otherwise from a TrafficTrip. Station rows are looked up in the spot map
 * stored by setSpotsList, so that call must come before setTrafficDetails. The object also handles
 * clicks on its expand controls and website row, reporting expand toggles with the row position to
 * an OnChangeStateListener.
 */
package com.elverex.freetrip.util.trafficdetails;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.BookingTicketActivity;
import com.elverex.freetrip.activity.pois.POIDetailActivity;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.HashMap;

/**
 * All view fields point into the single view given to the constructor, so each row view needs its
 * own instance.
 */
public class OtherTrafficDetailsViewUtils implements View.OnClickListener
{
    /**
     * Used only to start activities from the click handlers.
     */
    private Context mContext;

    private ImageView trafficTypeImage;

    // 详情的内容
    private TextView trafficDetailsTypeText, trafficDetailsTime, trafficDetailsEndTime, trafficDetailsAboutDistance,
            trafficDetailsDepInterval, trafficDetailsPrice, trafficStartTime, trafficDetailsEndPoint,
            trafficStartPoint;

    private LinearLayout trafficDetailsLastBusLinear, trafficDetailsFirstBusLinear,
            trafficDetailsDepIntervalLinear, trafficDetailsAboutDistanceLinear, trafficDetailsPriceLinear,
            trafficDetailsOfficialWeb;

    private TextView trafficDetailsFirstBus, trafficDetailsLastBus, trafficDetailsRemark;

    private LinearLayout trafficDetailsRemarkLinear;

    private LinearLayout detailsList;// 详情的列表内容 
    private ImageView btn_image_more;

    /**
     * List position given by setDetailsListState and passed back unchanged in onChangeState
     * callbacks.
     */
    private int position;
    /**
     * Optional; when null, a toggle changes only this row's views and nobody is told.
     */
    private OnChangeStateListener listener;
    /**
     * Expanded flag read by onClick to decide which way to toggle; only setDetailsListState writes
     * it.
     */
    private boolean state;
    /**
     * Website passed to setTrafficDetails, kept so the website click can send it as the key_url
     * extra.
     */
    private String provederWebsite;

    private LinearLayout stationStartLinear, stationEndLinear;

    private ImageView stationStartIcon, stationEndIcon;

    private TextView stationStartName, stationEndName;

    /**
     * 用于判断上下竖线的条目是否是第一个或者最后一个
     */
    private boolean mFlagBottomLine, mFlagTopLine;

    private View stationStartTopLine, stationStartBottomLine, stationEndTopLine, stationEndBottomLine;
    /**
     * Node whose arrival station id is compared with this segment's departure station id in
     * setStartStation.
     */
    private TrafficTripNode trafficTripNodeFirst;

    /**
     * 传进来的spotList 集合
     */
    private HashMap<Long, Spot> mSpotList;

    /**
     * Every lookup runs at once, so the passed view must already contain all the ids used in
     * initViews.
     */
    public OtherTrafficDetailsViewUtils(Context context, View view)
    {
        this.mContext = context;
        initViews(view);
    }

    /**
     * Public, so calling it again rebinds every field to the views of another layout.
     */
    public void initViews(View view)
    {
        trafficStartPoint = (TextView) view.findViewById(R.id.ontherTrafficDetailsStartPoint);
        trafficStartTime = (TextView) view.findViewById(R.id.ontherTrafficDetailsStartTime);

        trafficTypeImage = (ImageView) view.findViewById(R.id.ontherTrafficDetailsTypeImage);

        trafficDetailsTime = (TextView) view.findViewById(R.id.ontherTrafficDetailsTime);
        trafficDetailsTypeText = (TextView) view.findViewById(R.id.ontherTrafficDetailsTypeText);
        trafficDetailsEndPoint = (TextView) view.findViewById(R.id.ontherTrafficDetailsEndPoint);
        trafficDetailsEndTime = (TextView) view.findViewById(R.id.ontherTrafficDetailsEndTime);

        trafficDetailsFirstBus = (TextView) view.findViewById(R.id.ontherTrafficDetailsFirstBus);
        trafficDetailsFirstBusLinear = (LinearLayout) view
                .findViewById(R.id.ontherTrafficDetailsFirstBusLinear);

        trafficDetailsLastBus = (TextView) view.findViewById(R.id.ontherTrafficDetailsLastBus);
        trafficDetailsLastBusLinear = (LinearLayout) view
                .findViewById(R.id.ontherTrafficDetailsLastBusLinear);

        trafficDetailsDepInterval = (TextView) view.findViewById(R.id.ontherTrafficDetailsDepInterval);
        trafficDetailsDepIntervalLinear = (LinearLayout) view
                .findViewById(R.id.ontherTrafficDetailsDepIntervalLinear);

        trafficDetailsAboutDistance = (TextView) view.findViewById(R.id.ontherTrafficDetailsAboutDistance);
        trafficDetailsAboutDistanceLinear = (LinearLayout) view
                .findViewById(R.id.ontherTrafficDetailsAboutDistanceLinear);

        trafficDetailsPrice = (TextView) view.findViewById(R.id.ontherTrafficDetailsPrice);
        trafficDetailsPriceLinear = (LinearLayout) view.findViewById(R.id.ontherTrafficDetailsPriceLinear);

        trafficDetailsRemark = (TextView) view.findViewById(R.id.ontherTrafficDetailsRemark);
        trafficDetailsRemarkLinear = (LinearLayout) view.findViewById(R.id.ontherTrafficDetailsRemarkLinear);

        trafficDetailsOfficialWeb = (LinearLayout) view.findViewById(R.id.ontherTrafficDetailsOfficialWeb);

        detailsList = (LinearLayout) view.findViewById(R.id.detailsList);

        btn_image_more = (ImageView) view.findViewById(R.id.btn_image_more);
        // Three separate controls share this object as listener, and onClick treats their ids the
        // same way.
        btn_image_more.setOnClickListener(this);

        View btnImageMoreLinear = view.findViewById(R.id.btnImageMoreLinear);
        btnImageMoreLinear.setOnClickListener(this);
        
        View detailsMoreLinear = view.findViewById(R.id.trafficDetailsClickMore);
        detailsMoreLinear.setOnClickListener(this);

        stationStartIcon = (ImageView) view.findViewById(R.id.ontherTrafficStationStartIcon);
        stationStartName = (TextView) view.findViewById(R.id.ontherTrafficStationStartName);
        stationStartLinear = (LinearLayout) view.findViewById(R.id.ontherTrafficStationLinearStart);

        stationEndIcon = (ImageView) view.findViewById(R.id.ontherTrafficStationEndIcon);
        stationEndName = (TextView) view.findViewById(R.id.ontherTrafficStationEndName);
        stationEndLinear = (LinearLayout) view.findViewById(R.id.ontherTrafficStationLinearEnd);

        stationStartTopLine = view.findViewById(R.id.ontherTrafficStationStartTopLine);
        stationStartBottomLine = view.findViewById(R.id.ontherTrafficStationStartBottomLine);

        stationEndTopLine = view.findViewById(R.id.otherTrafficStationEndTopLine);
        stationEndBottomLine = view.findViewById(R.id.ontherTrafficStationEndBottomLine);

    }

    /**
     * Keeps a reference to the map, not a copy, so later changes to the caller's map show up in
     * the next bind. Keys are station ids from the trip data. The two flags only take effect
     * inside setStartStation and setEndStation.
     */
    public void setSpotsList(HashMap<Long, Spot> listSpots, boolean flagBottomLine, boolean flagTopLine)
    {
        this.mFlagBottomLine = flagBottomLine;
        this.mFlagTopLine = flagTopLine;
        this.mSpotList = listSpots;
    }

    /**
     * trafficType picks the type icon in setTrafficType. A non-empty provederWebsite shows the
     * website row. trafficTripNodeFirst is stored before the station rows are set, because
     * setStartStation reads it.
     */
    public void setTrafficDetails(TrafficTripNode trafficTripNode, TrafficTrip trafficTrip, int trafficType,
            String provederWebsite, TrafficTripNode trafficTripNodeFirst)
    {

        String depStation = "";
        long deltaTime = 0;
        String arrStation = "";

        long depTime = 0;
        long arrTime = 0;
        String code = "";
        long openTime = 0;
        long closeTime = 0;
        long stopTime = 0;
        float tripDist = 0;
        String tips = "";
        
        // Must be assigned before setStartStation runs below, otherwise the comparison would use
        // the node from the previous bind.
        this.trafficTripNodeFirst = trafficTripNodeFirst;
        this.provederWebsite = provederWebsite;

        // The trip node takes precedence, and the whole-trip object is read only when the node is
        // null. Callers must pass a non-null node unless trafficTrip is set.
        if (trafficTripNode == null && trafficTrip != null)
        {
            depStation = trafficTrip.getDepStation();
            // Multiplying by 1000L makes the product a long, so a timezone value of 3600 becomes
            // 3,600,000 with no int overflow before it reaches TimeUtil.getDeltaTime.
            deltaTime = TimeUtil.getDeltaTime(trafficTrip.getDepTime(), trafficTrip.getDepTimezone()
                    * 1000L, trafficTrip.getArrTime(), trafficTrip.getArrTimezone() * 1000L);
            arrStation = trafficTrip.getArrStation();

            depTime = trafficTrip.getDepTime();
            arrTime = trafficTrip.getArrTime();
            code = trafficTrip.getCode();
            openTime = trafficTrip.getOpenTime();
            closeTime = trafficTrip.getCloseTime();
            stopTime = trafficTrip.getStopTime();
            tripDist = trafficTrip.getTripDist();
            tips = trafficTrip.getTips();
            
            // Station rows are filled in the same branch as the times, so they always use the same
            // source object.
            setStartStation(stationStartIcon, stationStartName,trafficTrip.getDepStationId());
            setEndStation(stationEndIcon, stationEndName, trafficTrip.getArrStationId());
        }
        else
        {
            depStation = trafficTripNode.getDepStation();
            deltaTime = TimeUtil.getDeltaTime(trafficTripNode.getDepTime(), trafficTripNode.getDepTimezone()
                    * 1000L, trafficTripNode.getArrTime(), trafficTripNode.getArrTimezone() * 1000L);
            arrStation = trafficTripNode.getArrStation();

            depTime = trafficTripNode.getDepTime();
            arrTime = trafficTripNode.getArrTime();
            code = trafficTripNode.getCode();
            openTime = trafficTripNode.getOpenTime();
            closeTime = trafficTripNode.getCloseTime();
            stopTime = trafficTripNode.getStopTime();
            tripDist = trafficTripNode.getTripDist();
            tips = trafficTripNode.getTips();
            
            setStartStation(stationStartIcon, stationStartName, trafficTripNode.getDepStationId());
            setEndStation(stationEndIcon, stationEndName, trafficTripNode.getArrStationId());
        }

        // The main line uses INVISIBLE rather than GONE, so a missing station or time keeps its
        // space and the other columns stay aligned.
        if (!TextUtils.isEmpty(depStation))
        {
            trafficStartPoint.setVisibility(View.VISIBLE);
            trafficStartPoint.setText(depStation);
        }
        else
        {
            trafficStartPoint.setVisibility(View.INVISIBLE);
        }

        // A time of zero or below counts as missing, which is also the default when the source has
        // no value.
        if (depTime > 0)
        {
            trafficStartTime.setVisibility(View.VISIBLE);
            trafficStartTime.setText(TimesUtils.getStringTime(depTime));
        }
        else
        {
            trafficStartTime.setVisibility(View.INVISIBLE);
        }

        // If the computed difference is zero or negative, for example when arrival is not after
        // departure, the duration is hidden.
        if (deltaTime > 0)
        {
            trafficDetailsTime.setVisibility(View.VISIBLE);
            trafficDetailsTime.setText(TimesUtils.getStringOfTime(deltaTime));
        }
        else
        {
            trafficDetailsTime.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(arrStation))
        {
            trafficDetailsEndPoint.setVisibility(View.VISIBLE);
            trafficDetailsEndPoint.setText(arrStation);
        }
        else
        {
            trafficDetailsEndPoint.setVisibility(View.INVISIBLE);
        }

        if (arrTime > 0)
        {
            trafficDetailsEndTime.setVisibility(View.VISIBLE);
            trafficDetailsEndTime.setText(TimesUtils.getStringTime(arrTime));
        }
        else
        {
            trafficDetailsEndTime.setVisibility(View.INVISIBLE);
        }
        // 设置班次交通方式CODE 跟交通方式图标
        setTrafficType(trafficType, code);

        // The detail rows below use GONE, which collapses the whole row with its label when the
        // value is missing.
        if (openTime > 0)
        {
            trafficDetailsFirstBusLinear.setVisibility(View.VISIBLE);
            // Two formattings of the same millisecond value are joined into one string.
            trafficDetailsFirstBus
                    .setText(StringUtils.getTimeByMillis(openTime) + TimesUtils.getStringTime(openTime));
        }
        else
        {
            trafficDetailsFirstBusLinear.setVisibility(View.GONE);

        }

        if (closeTime > 0)
        {
            trafficDetailsLastBusLinear.setVisibility(View.VISIBLE);
            trafficDetailsLastBus.setText(StringUtils.getTimeByMillis(closeTime)
                    + TimesUtils.getStringTime(closeTime));
        }
        else
        {
            trafficDetailsLastBusLinear.setVisibility(View.GONE);

        }

        if (stopTime > 0)
        {
            trafficDetailsDepIntervalLinear.setVisibility(View.VISIBLE);
            // Builds the text 每 + formatted interval + 一班, reusing the same duration formatter as
            // the trip time.
            trafficDetailsDepInterval.setText("每" + TimesUtils.getStringOfTime(stopTime) + "一班");
        }
        else
        {
            trafficDetailsDepIntervalLinear.setVisibility(View.GONE);
        }

        if (tripDist > 0)
        {
            trafficDetailsAboutDistanceLinear.setVisibility(View.VISIBLE);
            trafficDetailsAboutDistance.setText(StringUtils.getDistanceString(tripDist));
        }
        else
        {
            trafficDetailsAboutDistanceLinear.setVisibility(View.GONE);
        }

        // Price is read only from a node, so the TrafficTrip-only path always hides the price row.
        if (trafficTripNode != null)
        {
            setTrifficPrice(trafficTripNode);
        }
        else
        {
            // 没有班次节点时隐藏价格
            trafficDetailsPriceLinear.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tips))
        {
            trafficDetailsRemarkLinear.setVisibility(View.VISIBLE);
            // Prefixing "" turns the value into a new String before it is set.
            trafficDetailsRemark.setText("" + tips);
        }
        else
        {
            trafficDetailsRemarkLinear.setVisibility(View.GONE);
        }

        // The click listener is attached only when the row is shown; clicks then reach the website
        // case in onClick.
        if (!TextUtils.isEmpty(provederWebsite))
        {
            trafficDetailsOfficialWeb.setVisibility(View.VISIBLE);
            trafficDetailsOfficialWeb.setOnClickListener(this);

        }
        else
        {
            trafficDetailsOfficialWeb.setVisibility(View.GONE);
        }
    }

    /**
     * A null map returns at once and leaves the start row exactly as the previous bind left it. A
     * station id missing from the map hides the row. A matching arrival id on trafficTripNodeFirst
     * hides the row too and returns before the icon, name and click listener are set.
     */
    private void setStartStation(ImageView stationIcon, TextView stationName, long stationId)
    {
        if (mSpotList == null)
        {
            return;
        }
        else
        {
            // 上一段交通的到达站与当前出发站相同时, 不显示当前出发站
            final Spot spot = mSpotList.get(stationId);  
            if (spot == null)
            {
                stationStartLinear.setVisibility(View.GONE);
            }
            else
            {
                if (trafficTripNodeFirst != null)
                {
                    if (trafficTripNodeFirst.getArrStationId() == stationId)
                    {
                        stationStartLinear.setVisibility(View.GONE);    
                        return;
                    }
                }
                else
                {
                    stationStartTopLine.setVisibility(View.INVISIBLE);
                }
                // The top line's final visibility depends only on mFlagTopLine, because this check
                // runs after the INVISIBLE set in the else branch above.
                stationStartLinear.setVisibility(View.VISIBLE);
                // 判断上下竖线的状态
                if (mFlagTopLine)
                    stationStartTopLine.setVisibility(View.VISIBLE);
                else
                    stationStartTopLine.setVisibility(View.INVISIBLE);
                setStationIconName(stationIcon, stationName, spot);

                // The anonymous listener captures the looked-up spot and passes the object itself
                // to POIDetailActivity under the poiObj extra.
                stationStartLinear.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (spot != null)
                        {
                            Intent intentPOIDetalis = new Intent();
                            intentPOIDetalis.putExtra("poiObj", spot);
                            intentPOIDetalis.setClass(mContext, POIDetailActivity.class);
                            mContext.startActivity(intentPOIDetalis);
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike the start row, there is no check against the previous node here; only presence in the
     * spot map decides the row. A missing spot hides the row and its top line.
     */
    private void setEndStation(ImageView stationIcon, TextView stationName, long stationId)
    {
        if (mSpotList == null)
        {
            return;
        }
        else
        {
            final Spot spot = mSpotList.get(stationId);
            if (spot == null)
            {
                stationEndTopLine.setVisibility(View.INVISIBLE);
                stationEndLinear.setVisibility(View.GONE);
            }
            else
            {
                stationEndTopLine.setVisibility(View.VISIBLE);
                stationEndLinear.setVisibility(View.VISIBLE);

                // 判断上下竖线的状态
                if (mFlagBottomLine)
                    stationEndBottomLine.setVisibility(View.INVISIBLE);
                else
                    stationEndBottomLine.setVisibility(View.VISIBLE);
                setStationIconName(stationIcon, stationName, spot);
                stationEndLinear.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (spot != null)
                        {
                            Intent intentPOIDetalis = new Intent();
                            intentPOIDetalis.putExtra("poiObj", spot);
                            intentPOIDetalis.setClass(mContext, POIDetailActivity.class);
                            mContext.startActivity(intentPOIDetalis);
                        }
                    }
                });
            }
        }
    }

    /**
     * A missing or empty title hides the name but keeps its space. The icon comes from the spot
     * category type, and any type not listed falls back to the plane icon.
     */
    private void setStationIconName(ImageView stationIcon, TextView stationName, Spot spot)
    {
        String title = spot.getTitle();
        if (!TextUtils.isEmpty(title))
        {
            stationName.setVisibility(View.VISIBLE);
            stationName.setText(title);
        }
        else
        {
            stationName.setVisibility(View.INVISIBLE);
        }

        Category category = spot.getCategory();

        int typeCate;
        // The category is dereferenced directly, so each spot put in the map needs a category.
        typeCate = category.getType();
        switch (typeCate)
        {
        case Category.TYPE_AIRPORT:
            stationIcon.setImageResource(R.drawable.ic_image_text_bigplane);
            break;

        case Category.TYPE_BUS_STATION:
            stationIcon.setImageResource(R.drawable.ic_image_text_bus);
            break;

        case Category.TYPE_TRAIN_STATION:
            stationIcon.setImageResource(R.drawable.ic_image_text_train);
            break;

        // Category type 2010 is matched by number rather than a Category constant and gets the
        // ship icon.
        case 2010:
            stationIcon.setImageResource(R.drawable.ic_image_text_ship);
            break;

        default:
            stationIcon.setImageResource(R.drawable.ic_image_text_bigplane);
            break;
        }
    }

    /**
     * A trafficType of zero or below returns without touching the icon or code text, so they keep
     * the visibility from the previous bind. Values 1010 to 1013 map to the plane, train, ship and
     * car icons. Any other positive value hides both the icon and the code.
     */
    private void setTrafficType(int trafficType, String code)
    {
        if (trafficType > 0)
        {
            trafficTypeImage.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(code))
            {
                trafficDetailsTypeText.setVisibility(View.VISIBLE);
                trafficDetailsTypeText.setText(code);
            }
            else
            {
                trafficDetailsTypeText.setVisibility(View.INVISIBLE);
            }

            switch (trafficType)
            {
            case 1010:
                trafficTypeImage.setImageResource(R.drawable.ic_image_text_plane_grey);
                break;

            case 1011:
                trafficTypeImage.setImageResource(R.drawable.ic_image_text_train_grey);
                break;

            case 1012:
                trafficTypeImage.setImageResource(R.drawable.ic_image_text_ship_grey);
                break;

            case 1013:
                trafficTypeImage.setImageResource(R.drawable.ic_image_text_car_grey);
                break;

            default:
                trafficTypeImage.setVisibility(View.INVISIBLE);
                // This hides the code text even if it was just made visible above, because the
                // switch runs after the code check.
                trafficDetailsTypeText.setVisibility(View.INVISIBLE);
                break;

            }
        }

    }

    /**
     * The departure city wins, then the arrival city, otherwise 0. For example, a node with no
     * departure city and an arrival city with id 12 returns 12.
     */
    private long getTrafficCityId(TrafficTripNode otherTrafficModel)
    {
        long cityId = 0;

        City depCity = otherTrafficModel.getDepCity();
        if (depCity != null)
        {
            cityId = depCity.getCityId();
        }
        else
        {
            City arrCity = otherTrafficModel.getArrCity();
            if (arrCity != null)
            {
                cityId = arrCity.getCityId();
            }
        }
        return cityId;
    }

    private void setTrifficPrice(TrafficTripNode otherTrafficModel)
    {

        float price = otherTrafficModel.getPrice();
        float lovePrice = otherTrafficModel.getLovePrice();
        String rateSymbol = "";

        long cityId = getTrafficCityId(otherTrafficModel);

        // The currency symbol is chosen by the city from getTrafficCityId, so a node with neither
        // city asks RateUtils about city id 0.
        rateSymbol = RateUtils.getRateSymbolByCityId(cityId);

        String priceStr = "";
        // Each price counts only when it is above zero. With price 120 and lovePrice 0, the text
        // is 全价, the symbol, then 120.0. With only lovePrice 80, the text starts with a space
        // before 其他价格. With both at zero, the string stays empty and the row is hidden.
        if (price > 0)
        {
            priceStr += "全价 " + rateSymbol + " " + price;
        }
        if (lovePrice > 0)
        {

            priceStr += " 其他价格 " + rateSymbol + " " + lovePrice;
        }

        if (!TextUtils.isEmpty(priceStr))
        {
            trafficDetailsPriceLinear.setVisibility(View.VISIBLE);
            trafficDetailsPrice.setText(priceStr);
        }
        else
        {
            trafficDetailsPriceLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the expanded state directly, for example when a row is bound for a position, without
     * calling the listener. It also stores the position and the flag that later clicks toggle
     * from.
     */
    public void setDetailsListState(boolean state, int postion)
    {
        this.position = postion;
        this.state = state;
        if (state)
        {
            btn_image_more.setBackgroundResource(R.drawable.btn_catalog_top);
            detailsList.setVisibility(View.VISIBLE);
        }
        else
        {
            btn_image_more.setBackgroundResource(R.drawable.btn_catalog_down);
            detailsList.setVisibility(View.GONE);
        }
    }

    /**
     * The expand-control ids share one branch, which flips the list from the stored state flag and
     * reports the opposite value with the stored position. The state field itself is left
     * unchanged here.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.trafficDetailsClickMore:
        case R.id.btnImageMoreLinear:
        case R.id.btn_image_more:
            if (!state)
            {
                detailsList.setVisibility(View.VISIBLE);
                btn_image_more.setBackgroundResource(R.drawable.btn_catalog_top);
                if (listener != null)
                {
                    listener.onChangeState(true, position);
                }
            }
            else
            {
                detailsList.setVisibility(View.GONE);
                btn_image_more.setBackgroundResource(R.drawable.btn_catalog_down);
                if (listener != null)
                {
                    listener.onChangeState(false, position);
                }
            }
            break;

        // Opens BookingTicketActivity with the stored website under key_url and a fixed notice
        // text under bookingType.
        case R.id.ontherTrafficDetailsOfficialWeb:
            Intent intent = new Intent();
            intent.setClass(mContext, BookingTicketActivity.class);
            intent.putExtra("key_url", provederWebsite);
            intent.putExtra("bookingType", "正在跳转到  去哪儿");
            mContext.startActivity(intent);

            break;

        default:
            break;
        }

    }

    /**
     * Replaces any earlier listener, and null turns the callbacks off.
     */
    public void setOnChangeStateListener(OnChangeStateListener listener)
    {
        this.listener = listener;
    }

    /**
     * Callback for expand toggles; it receives the new expanded value and the position from
     * setDetailsListState.
     */
    public static interface OnChangeStateListener
    {
        public void onChangeState(boolean state, int position);
    }

}
