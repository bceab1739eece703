/*
 * Fills one child row of a day's journey list. If the scheduled spot has a traffic route, the row
 * shows a long-distance traffic card; if not, it shows a short-transfer strip and optional lunch
 * and dinner carousels. The constructor binds views and creates one horizontal adapter per meal.
 * setTrafficData then stores the row's spots, positions and listeners, and clicks and loader
 * callbacks read that state, so it must run first. Meal slots come from RecommendRestaurantUtils
 * for the (day, child) pair, and an empty slot starts a RestaurantLoader request. That request's
 * callbacks fill or hide the slot only if the row still holds the same positions.
 */
package com.elverex.freetrip.util.journeydetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.RecommendRestaurantAdapter;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.object.SpotWrapper;
import com.elverex.freetrip.util.BigTrafficShowUtils;
import com.elverex.freetrip.util.RecommendRestaurantUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.listener.RecommendRestaurantClickListener;
import com.elverex.freetrip.util.listener.SpotOnClickListener;
import com.elverex.freetrip.util.loader.RecommendHotelLoader;
import com.elverex.freetrip.util.loader.RestaurantLoader;
import com.elverex.freetrip.util.route.TripManager;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

/**
 * One instance is both the click listener for its own card views and the callback target for the
 * restaurant requests it starts.
 */
public class ImageTextTrafficUtils implements View.OnClickListener,
        RestaurantLoader.OnFinishRestaurantListener {
    private TripManager mTripManager;
    private OnTrafficClickListener mListener;
    private ScheduledSpot mScheduledSpot;
    protected RecommendRestaurantClickListener mRRListener;
    private ScheduledSpot mNextScheduledSpot;
    private Spot mSpot;
    private SpotOnClickListener mSpotClickListener;
    private Spot mSpotNext;
    // big traffic view
    private View mView;
    private RelativeLayout mBigTrafficDetails;
    private ImageView mBigTrafficIcon;
    private TextView mTrafficPassCity;
    private TextView mTrafficCode;
    private TextView mTrafficElapsedTime;
    private TextView mImageTextAirAddOneDay;
    private TextView mBigTrafficPrice;
    // smallTraffic
    private LinearLayout mSmallTrafficDetails;
    
    //lunch dinner food recommendation
    private View mImageTextLunchDinnerLinear;

    // dinner recommendation
    private View mRecommendFoodLinearDinner;
    private TextView mRecommendFoodTitleDinner;
    private TextView mRecommendFoodCityDinner;
    private View mRecommendFoodCityLinearDinner;
    private View mRecommendFoodBGImageDinner;
    private LinearLayoutManager mLinearLayoutManagerDinner;
    private RecommendRestaurantAdapter mRestaurantAdapterDinner;
    // lunch recommendation
    private View mRecommendFoodLinearLunch;
    private TextView mRecommendFoodTitleLunch;
    private TextView mRecommendFoodCityLunch;
    private View mRecommendFoodCityLinearLunch;
    private View mRecommendFoodBGImageLunch;
    private LinearLayoutManager mLinearLayoutManagerLunch;
    private RecommendRestaurantAdapter mRestaurantAdapterLunch;
    
    // data
    private int groupPosition = 0;
    private int childPosition = 0;
    /**
     * A non-null value means the big traffic card is shown instead of the small strip, and no meal
     * recommendations appear.
     */
    private TrafficRoute mTrafficRoute;// package data
    /**
     * Day start time, passed unchanged to the traffic click listener.
     */
    private long mDepData;
    private Line mLine;
    private boolean isLastChild;
    private Context mContext;
    
    /**
     * Binds all views and builds both meal adapters at once, so the view must contain every id
     * used in initViews and findViewsDinner.
     */
    public ImageTextTrafficUtils(View view,Context context) {
        this.mView=view;
        this.mContext=context;
        initViews();
        
    }

    public void initViews() {
        //big traffic
        mBigTrafficDetails = (RelativeLayout) mView
                .findViewById(R.id.imageTextBigTrafficDetails);
        // The card and its inner linear both go to the same onClick branch, so a tap anywhere on
        // the card reports the traffic click.
        mBigTrafficDetails.setOnClickListener(this);

        mBigTrafficIcon = (ImageView) mView
                .findViewById(R.id.imageTextBigTrafficIcon);

        mTrafficPassCity = (TextView) mView
                .findViewById(R.id.imageTextTrafficPassCity);
        mTrafficCode = (TextView) mView.findViewById(R.id.imageTextTrafficCode);
        mTrafficElapsedTime = (TextView) mView
                .findViewById(R.id.imageTextTrafficElapsedTime);

        mBigTrafficPrice = (TextView) mView
                .findViewById(R.id.imageTextPriceBigTraffic);
        View bigTrafficDetailsLinear=mView.findViewById(R.id.imageTextBigTrafficDetailsLinear);
        bigTrafficDetailsLinear.setOnClickListener(this);
       
        mImageTextAirAddOneDay=(TextView) mView
				.findViewById(R.id.imageTextAirAddOneDay);
        // small traffic
        mSmallTrafficDetails=(LinearLayout) mView
                .findViewById(R.id.imageTextSmallTrafficLinearBottom);
        //food
        findViewsDinner();
    }

    private void findViewsDinner() {
        mImageTextLunchDinnerLinear=mView.findViewById(R.id.imageTextRecommendFoodLinear);
        
        // lunch
        mRecommendFoodLinearLunch = mView.findViewById(R.id.recommendFoodLinearLunch);
        mRecommendFoodTitleLunch = (TextView) mView.findViewById(R.id.recommendFoodTitleLunch);
        mRecommendFoodCityLunch = (TextView) mView.findViewById(R.id.recommendFoodCityLunch);
        mRecommendFoodCityLinearLunch = mView.findViewById(R.id.recommendFoodCityLinearLunch);
        mRecommendFoodCityLinearLunch.setOnClickListener(this);
        mView.findViewById(R.id.recommendFoodLineLunch);
        mRecommendFoodBGImageLunch = mView.findViewById(R.id.recommendFoodBGImageLunch);
        RecyclerView recommendFoodGridViewLunch = (RecyclerView) mView.findViewById(R.id.recommendFoodLunch);
        // Each meal has its own horizontal layout manager and adapter, kept as fields so later
        // data loads can reset the scroll to the first card.
        mLinearLayoutManagerLunch = new LinearLayoutManager(mContext);
        mLinearLayoutManagerLunch.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendFoodGridViewLunch.setLayoutManager(mLinearLayoutManagerLunch);
        recommendFoodGridViewLunch.setHasFixedSize(true);
        mRestaurantAdapterLunch = new RecommendRestaurantAdapter(mContext);
        recommendFoodGridViewLunch.setAdapter(mRestaurantAdapterLunch);
        mRecommendFoodLinearDinner = mView.findViewById(R.id.recommendFoodLinearDinner);
        mRecommendFoodTitleDinner = (TextView) mView.findViewById(R.id.recommendFoodTitleDinner);
        mRecommendFoodCityDinner = (TextView) mView.findViewById(R.id.recommendFoodCityDinner);
        mRecommendFoodCityLinearDinner = mView.findViewById(R.id.recommendFoodCityLinearDinner);
        mRecommendFoodCityLinearDinner.setOnClickListener(this);
        mView.findViewById(R.id.recommendFoodLineDinner);
        mRecommendFoodBGImageDinner = mView.findViewById(R.id.recommendFoodBGImageDinner);
        RecyclerView recommendFoodGridViewDinner = (RecyclerView) mView.findViewById(R.id.imageTextRecommendFoodDinner);
        mLinearLayoutManagerDinner = new LinearLayoutManager(mContext);
        mLinearLayoutManagerDinner.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendFoodGridViewDinner.setLayoutManager(mLinearLayoutManagerDinner);
        recommendFoodGridViewDinner.setHasFixedSize(true);
        mRestaurantAdapterDinner = new RecommendRestaurantAdapter(mContext);
        recommendFoodGridViewDinner.setAdapter(mRestaurantAdapterDinner);
        
    }
    /**
     * 初始化交通的绘制
     * 
     * @param tripManager
     * @param scheduledSpot
     *            当前ScheduledSpot
     * @param nextScheduledSpot
     *            下个ScheduledSpot
     * @param line
     *            当天的卡片控制
     * @param position
     *            第几天
     * @param childPosition
     * @param depDate
     *            当天Day节点的时间
     * @param listener
     *            接口回调
     * @param RRListener
     * @param isLastChild
     * @param SpotClickListener
     */
    public void setTrafficData(TripManager tripManager,ScheduledSpot scheduledSpot,
            ScheduledSpot nextScheduledSpot, Line line, int position,
            int childPosition, long depDate,OnTrafficClickListener listener,RecommendRestaurantClickListener RRListener,boolean isLastChild,SpotOnClickListener SpotClickListener) {

        this.mScheduledSpot=scheduledSpot;
        this.mNextScheduledSpot=nextScheduledSpot;
        this.mTripManager=tripManager;
        this.mLine = line;
        this.groupPosition = position;
        this.mDepData = depDate;
        this.childPosition=childPosition;
        this.mListener=listener;
        this.mRRListener=RRListener;
        this.isLastChild=isLastChild;
        this.mSpotClickListener=SpotClickListener;
        // mSpot and mTrafficRoute are replaced only when scheduledSpot is non-null, and mSpotNext
        // only when nextScheduledSpot is non-null. Otherwise they keep the values from the
        // previous call. Layout selection runs before the traffic details are filled.
        if (mScheduledSpot != null) {
            mSpot = mScheduledSpot.getSpot(); 
            mTrafficRoute=mScheduledSpot.getTrafficRoute();
        }
        if (mNextScheduledSpot != null) {
            mSpotNext = mNextScheduledSpot.getSpot();
        }

        // set big small traffic show layout
        setShowLayout();
        //set big traffic data
        setTrafficDetails();
    }

    /**
     * 控制绘制大小交通状态
     */

    private void setShowLayout() {
        // If a traffic route exists, the big card shows and the small strip is gone. Otherwise the
        // small strip shows, except on the last child, where it is INVISIBLE: it keeps its space
        // but is not drawn.
        if (mTrafficRoute != null) {
            mBigTrafficDetails.setVisibility(View.VISIBLE);
            mSmallTrafficDetails.setVisibility(View.GONE);
        } else {
            mBigTrafficDetails.setVisibility(View.GONE);
            if(isLastChild){
                mSmallTrafficDetails.setVisibility(View.INVISIBLE);
            }else {
                mSmallTrafficDetails.setVisibility(View.VISIBLE);
                
            }
        }
        
        //check lunch or dinner
        List<SpotWrapper> spotWrappers=RecommendRestaurantUtils.getInstance().getSpotWrapper(groupPosition, childPosition);
        
        // Meal recommendations appear only for a row that has no traffic route and is not the last
        // child, and only when a wrapper list exists for this pair. Both meal blocks start hidden
        // and each wrapper reveals one of them: lunchOrDinner 1 fills the lunch block and 2 the
        // dinner block. Any other value leaves only the empty outer container.
        if (spotWrappers != null && mTrafficRoute==null && !isLastChild) {
            mImageTextLunchDinnerLinear.setVisibility(View.VISIBLE);
            mRecommendFoodLinearDinner.setVisibility(View.GONE);
            mRecommendFoodLinearLunch.setVisibility(View.GONE);
            for(SpotWrapper sw:spotWrappers){
            	
            	 // Runs once per wrapper, and it sets both city labels together, so repeating it
            	 // gives the same result.
            	 setRecommendFoodCity();
            	 if(sw.getLunchOrDinner()==1){
            		    mRecommendFoodLinearLunch.setVisibility(View.VISIBLE);
            		    mRecommendFoodTitleLunch.setText(mContext.getString(R.string.choiceness_nooing));
            		    mRestaurantAdapterLunch.setRecommendRestaurantClickListener(mRRListener);
            		    List<Spot> spots=sw.getSpots();
            		    // A wrapper with spots is shown directly. An empty one clears the adapter,
            		    // shows the placeholder image and requests restaurants, and the result
            		    // arrives through onHttpRestaurantSuccess or onHttpRestaurantFailed.
            		    if(spots!=null && spots.size()>0){
            		    	setLunchSpotData(sw, sw.getCustomerCode());
            		    }else{
            		    	setLunchSpotData(null, 0);
            		    	// The placeholder is shown after setLunchSpotData because that call
            		    	// hides it.
            		    	mRecommendFoodBGImageLunch.setVisibility(View.VISIBLE);
            		        sendRequestRecommendRestaurant(sw);
            		    }
            		    
    	        }else if(sw.getLunchOrDinner()==2){
    	        	 mRecommendFoodLinearDinner.setVisibility(View.VISIBLE);
    	        	 mRecommendFoodTitleDinner.setText(mContext.getString(R.string.choiceness_dinner));
    	        	 mRestaurantAdapterDinner.setRecommendRestaurantClickListener(mRRListener);
    	        	 List<Spot> spots=sw.getSpots();
    	        	 if(spots!=null && spots.size()>0){
    	        		 setDinnerSpotData(sw, sw.getCustomerCode());
    	        	 }else{
    	        		 setDinnerSpotData(null, 0);
    	        		 mRecommendFoodBGImageDinner.setVisibility(View.VISIBLE);
    		             sendRequestRecommendRestaurant(sw);
    	        	 }
    	        }
            } 
        } else {
           // no data
          mImageTextLunchDinnerLinear.setVisibility(View.GONE);
        }
    }
    
    // lunch adapter
    private void setLunchSpotData(SpotWrapper spotWrapper,int code){
    	// Hides the placeholder and hands the wrapper, the current and next spots and the
    	// positions to the adapter. It then scrolls back to the first card, so a reused row does
    	// not keep an old scroll offset.
    	mRecommendFoodBGImageLunch.setVisibility(View.GONE);
        mRestaurantAdapterLunch.setRestaurantData(spotWrapper, mSpot, mSpotNext, groupPosition, childPosition, code);
        mLinearLayoutManagerLunch.scrollToPositionWithOffset(0, 0);
    }
    
    //dinner adapter
    private void setDinnerSpotData(SpotWrapper spotWrapper,int code){
    	// Same steps as the lunch version, applied to the dinner placeholder, adapter and layout
    	// manager.
    	mRecommendFoodBGImageDinner.setVisibility(View.GONE);
        mRestaurantAdapterDinner.setRestaurantData(spotWrapper, mSpot, mSpotNext,groupPosition,childPosition, code);
        mLinearLayoutManagerDinner.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Both city labels are hidden first and revealed together only when the current spot has a
     * city with a non-empty name. The same name then shows in both the lunch and dinner blocks.
     */
    private void setRecommendFoodCity() {
        mRecommendFoodCityLinearLunch.setVisibility(View.GONE);
        mRecommendFoodCityLinearDinner.setVisibility(View.GONE);
    	if (mScheduledSpot != null) {
            Spot spot = mScheduledSpot.getSpot();
            if (spot != null) {
                City city = spot.getCity();
                if (city != null) {
                    String cityName = city.getCityName();
                    if (!TextUtils.isEmpty(cityName)) {
                    	// lunch
                    	mRecommendFoodCityLinearLunch.setVisibility(View.VISIBLE);
                    	mRecommendFoodCityLinearDinner.setVisibility(View.VISIBLE);
                    	mRecommendFoodCityLunch.setText(cityName);
                    	mRecommendFoodCityDinner.setText(cityName);
                    }
                }
            }
        }
    }

    /**
     * 设置绘制大交通的相关信息
     */
    private void setTrafficDetails() {
        if (mTrafficRoute != null) {
            // Element 0 is the passed-city line and element 1, if present, the code line. With a
            // single element, the code label keeps its old text.
            List<String> cityAndCode = BigTrafficShowUtils.getCityAndCodeStr(mTrafficRoute);
            if (cityAndCode != null && cityAndCode.size() > 0) {
                mTrafficPassCity.setText(cityAndCode.get(0));
                if (cityAndCode.size() > 1) {
                    mTrafficCode.setText(cityAndCode.get(1));
                }
            }

            final long DepartureTime = mTrafficRoute.getDepartureTime();
            final long ArriveTime = mTrafficRoute.getArriveTime();
            String time = null;
            // The departure and arrival times are each shown only when they are positive, and
            // their labels are hidden otherwise. The arrival text is written into the view held as
            // mBigTrafficPrice.
            if (DepartureTime > 0) {
                time = TimesUtils.getTime(DepartureTime);
                mTrafficElapsedTime.setVisibility(View.VISIBLE);
                mTrafficElapsedTime.setText(time + "出发");
            } else {
                mTrafficElapsedTime.setVisibility(View.GONE);
            }
            if (ArriveTime > 0) {
                time = TimesUtils.getTime(ArriveTime);
                mBigTrafficPrice.setVisibility(View.VISIBLE);
                mBigTrafficPrice.setText(time + "到达");
            } else {
                mBigTrafficPrice.setVisibility(View.GONE);
            }
            int changeDays = 0;
            long totalDuration = mTrafficRoute.getDuration();
            List<TrafficTrip> trafficTrips = mTrafficRoute.getTrips();
            TrafficTrip frist = trafficTrips.get(0);
            TrafficTrip last = trafficTrips.get(trafficTrips.size()-1);
            // The day shift comes from the first trip's departure time, its departure time zone,
            // the last trip's arrival time zone and the route's total duration. Both zone values
            // are scaled by 1000 in long arithmetic, so 28800 becomes 28800000.
            changeDays = TimeUtil
                    .getAcrossDaysInEndTimeZone(
                            frist.getDepTime(),
                            frist.getDepTimezone()*1000L,
                            last.getArrTimezone()*1000L,
                            totalDuration);
            // A positive shift shows as a plus sign, the count and 天, so 1 gives "+1天". A zero or
            // negative shift hides the label.
            if (changeDays > 0) {
                mImageTextAirAddOneDay.setVisibility(View.VISIBLE);
                mImageTextAirAddOneDay.setText("+" + changeDays + "天");
            } else {
                mImageTextAirAddOneDay.setVisibility(View.GONE);
            }
            // The icon is replaced only when a positive resource id comes back. For a null or
            // empty trip list the previous icon stays.
            int iconResId = bigTrafficIsFirst(mTrafficRoute.getTrips());
            if (iconResId > 0) {
                mBigTrafficIcon.setImageResource(iconResId);
            }
        }
    }

    /**
     * 判断第一个为什么交通 显示大图标为什么图标
     * 
     * @param trafficTrips
     * @return
     */

    private int bigTrafficIsFirst(List<TrafficTrip> trafficTrips) {
        // Picks the icon from the first trip's transportation code. Three codes have their own
        // icons and every other code falls back to the plane icon. A null or empty list returns
        // -1.
        int iconResId = -1;
        if (trafficTrips != null && trafficTrips.size() > 0) {
            TrafficTrip trafficTrip = trafficTrips.get(0);
            int trafficType = trafficTrip.getTransportation();

            switch (trafficType) {
            case 1011:// train
                iconResId = R.drawable.ic_image_text_train_red;
                break;
            case 1012:// ship
                iconResId = R.drawable.ic_image_text_ship_red;
                break;
            case 1013:// bus
                iconResId = R.drawable.ic_image_text_bus_red;
                break;
            default:
                iconResId = R.drawable.ic_image_text_plane_red;
                break;
            }
        }

        return iconResId;
    }
    @Override
    public void onClick(View v) {
        // The traffic views forward the row's stored state to the traffic listener. Both city
        // labels report the current spot's POI id, with -1 as the middle argument.
        switch(v.getId()){
        case R.id.imageTextBigTrafficDetails:
        case R.id.imageTextBigTrafficDetailsLinear:
            if (mListener != null) {
                mListener.onTrafficClick(mTripManager,mScheduledSpot,mNextScheduledSpot, mDepData,groupPosition,childPosition, mLine);
            }
            break;
        case R.id.recommendFoodCityLinearLunch:
        case R.id.recommendFoodCityLinearDinner:
            if(mSpotClickListener!=null){
                mSpotClickListener.onClickSpotCity(groupPosition, -1, mSpot.getPoiId());
            }
            break;
        }
    }

    /**
     * Receives the row's trip manager, current and next scheduled spots, day start time, day and
     * child positions, and line, all as stored by setTrafficData.
     */
    public interface OnTrafficClickListener {
        void onTrafficClick(TripManager tripManager,ScheduledSpot depCityScheduleSpot,
                ScheduledSpot arrCityScheduleSpot, long depDate, int itemPosition,int subItemPosition,
                Line line);
    }
    
    
    /**
     * Requests restaurants only when the current spot has a city, passing the city-center position
     * looked up by its city id. The loader reports back to this instance with the positions it was
     * given.
     */
    private void sendRequestRecommendRestaurant(SpotWrapper spotWrapper) {
        City city = mSpot.getCity();
        if (city != null) {
            RestaurantLoader restaurantLoader = new RestaurantLoader(mContext);
            restaurantLoader.loadRequest(this, mSpotNext,spotWrapper,groupPosition,childPosition,mScheduledSpot,
                    RecommendHotelLoader.getInstance().getCityCenterPosition(
                            city.getCityId()));
        }
    }
    @Override
    public void onHttpRestaurantSuccess(SpotWrapper spotWrapper,int code,
            int isItemPosition,int subItemPosition) {
        // Positions are compared so a result arriving after the view was rebound to another row is
        // dropped. lunchOrDinner 1 or 2 picks the block, as in setShowLayout.
        if(isItemPosition==groupPosition && subItemPosition==childPosition){
        	if(spotWrapper.getLunchOrDinner()==1){
        		setLunchSpotData(spotWrapper, code);
        	}else if(spotWrapper.getLunchOrDinner()==2){
        		setDinnerSpotData(spotWrapper, code);
        	}
        }
    }
    @Override
    public void onHttpRestaurantFailed(int lunchOrDinner,int isItemPosition,int subItemPosition) {
        // On failure the whole block for that meal is hidden, together with its placeholder, for a
        // row that still matches the positions.
        if(isItemPosition==groupPosition && subItemPosition==childPosition){
        	if(lunchOrDinner==1){
        		 mRecommendFoodLinearLunch.setVisibility(View.GONE);
        	}else if(lunchOrDinner==2){
        		 mRecommendFoodLinearDinner.setVisibility(View.GONE);
        	}
        }
        
    }

  
}
