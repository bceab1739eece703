/*
 * Renders one scheduled stop of a journey day as a swipeable list row and reports the user's taps
 * to a listener. The constructor inflates the row layout into this view, looks up its subviews
 * once into a POIViewHolder and stores that holder as the layout's tag. Each call to init reads
 * the holder back and sets visibility, text and styling from the stop, its category and its
 * neighbouring stops. Swiping the left panel reveals a right-hand button panel, and taps on those
 * buttons go to OnChildViewClickListener. changTextColor highlights or restores the traffic line
 * using the edit position and state from setEditIndex and setChangColorPosition, so those two
 * setters must be called before init.
 */
package com.elverex.freetrip.view.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.ChildTrafficGridAdapter;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.view.horizontalView.HorizontalListView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.BusinessHours;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check on the custom touch handling in onTouch, which is attached to the left
 * panel.
 */
@SuppressLint("ClickableViewAccessibility")
public class ChildView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    public static int BTN_DELETE = 1000;
    public static int BTN_REPALCE = 1001;
    private TextView mTxtTrafficDetail;
    private ImageView micCloseItmm;
    private LinearLayout mLayout;
    private LinearLayout mLayoutLeft;
    private LinearLayout mLayoutRight;

    private LayoutInflater mInflater;
    private Animation mScaleAnimation;
    /**
     * Set on every init call. When true, the traffic row parts are hidden and onClick ignores taps
     * on the traffic area.
     */
    private boolean isLastChild ;
    /**
     * Read only in setThemeNames. When it is 1 and mThemes is empty, the stop's own themes are
     * shown unfiltered.
     */
    private int mInType;
    /**
     * Is true while the left panel is at rest. It is set false by openItem and true by closeItem,
     * and onTouch also sets it after a swipe. Traffic taps reach the listener only while it is
     * true.
     */
    private boolean mIsClosed = true;
    /**
     * Holds the x position from ACTION_DOWN, relative to the touched view. onTouch compares it
     * with the x position on ACTION_UP or ACTION_CANCEL.
     */
    private float mLastScrollX;
    private List<Theme> mThemes;
    /**
     * Recomputed at the start of every init. setSpotStyleByCategory, controlEditButtonIsHide and
     * the caution and duration checks all read it, so they must run after it is set.
     */
    private int categoryType;

	/**
	 * Built once per ChildView in the constructor and kept as the tag of mLayout. init gets it
	 * back from that tag instead of looking up views again.
	 */
	private class POIViewHolder {
        HorizontalListView trafficGridView;
        TextView txtJourneyChildNumber;
        TextView txtJourneySchSpotRank;
        TextView txtJourneySchSpotPoiName;
        TextView txtJourneySchSpotBeginTime;
        TextView txtJourneySchSpotBeginTimeHotel;
        TextView txtJourneySchSpotPoiTraffic;
        TextView tempCityRang;
        View btnAddSpot;
        View btnDelSpot;
        View btnRepalceSpot;
        ImageView mMapIcon;
        View ivJourneySchspotMapIndicator;
        View trafficLayout;
        View trafficLayoutAir;
        View mViewSuffixLine;
        ImageView imageType;
        View childSublineBottom;
        ImageView icCloseItmm;
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        LinearLayout layoutCloseItem;
        LinearLayout llJourneyThemeNames;
        ImageView imgWishHead;
        TextView txtCaution;
        ImageView imgCaution;
        TextView mTextReplaceButtonName;
        View trafficAirLayoutClick;
    }

    private OnChildViewClickListener mOnChildClickListener;

    /**
     * Group index passed back to every listener call. changTextColor compares it with mGroupChang
     * so that only rows in the edited group react.
     */
    private int mGroupId;
    private ScheduledSpot mScheduledSpot;
    private Context mContext;
    /**
     * A value of -1 means no edit position has been given. changTextColor stops early while
     * mGroupChang is negative.
     */
    private int mGroupChang = -1;
    private int mChildChang = -1;
    /**
     * Selects the highlight phase. false starts the in-progress highlight (orange colour plus
     * scale animation), and true restores the grey colour and stops the animation.
     */
    private boolean mChangState = false;
    /**
     * Operation code passed to changTextColor. 2000 to 2003 select delete, add, replace and air
     * replace. The default 0 matches no case, so the default state shows no highlight.
     */
    private int mChildRecord = 0;

    public ChildView(Context context) {
        this(context, null);
    }

    /**
     * Because attachToRoot is true, inflate returns the root. mLayout is therefore this ChildView
     * itself, and the layout's views become its children.
     */
    public ChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.item_journey_schedulespot, this, true);
        // Must run after mLayout is assigned, because getViewHolder looks up every subview through
        // mLayout.
        POIViewHolder viewHolder = getViewHolder();
        mLayoutLeft = viewHolder.leftLayout;
        mLayoutRight = viewHolder.rightLayout;
        micCloseItmm = viewHolder.icCloseItmm;
        mTxtTrafficDetail = viewHolder.txtJourneySchSpotPoiTraffic;
        mCautionView = viewHolder.txtCaution;
        // The tag is the only place init can find the holder, so it must be set before the first
        // init call.
        mLayout.setTag(viewHolder);
    }
    
    /**
     * The arguments come in the order child, then group. The values take effect on the next
     * changTextColor call, which init makes at its end.
     */
    public void setEditIndex(int child ,int group){
        this.mGroupChang = group;
        this.mChildChang = child;
    }
    
    /**
     * Only stores the values. The highlight is applied when init next calls
     * changTextColor(mChildRecord, mChangState).
     */
    public void setChangColorPosition(int record ,boolean state){
        mChildRecord = record ;
        mChangState = state ;
    }

    /**
     * Caps the number of theme labels the second setThemeNames overload inflates. With two, at
     * most two names appear.
     */
    private final static int MAX_THEME_COUNT = 2;
    /**
     * Rebuilt on each ACTION_DOWN in onTouch and handed to the open listener by openItem.
     */
    private Rect outRect;
    private TextView mCautionView;
    /**
     * The fields are stored before the null check, so later clicks and highlights use this stop
     * even when the method returns early. nextScheduledSpot decides whether the flight-style
     * traffic layout is used, and preScheduledSpot decides whether an arrival label is shown.
     */
    public void init(final ScheduledSpot scheduledSpot,
            final int groupId, int lastIndex, List<Theme> themes,
            int childPosition, int hotelAndAirportCount, boolean isLastChild,
            ScheduledSpot nextScheduledSpot,ScheduledSpot preScheduledSpot,int inType,int poiNum) {
        this.isLastChild = isLastChild;
        mGroupId = groupId;
        mScheduledSpot = scheduledSpot;
        mThemes = themes;
        mInType = inType;
        
        // Returns before any view is touched, so a reused row keeps whatever the previous binding
        // showed.
        if (mScheduledSpot == null || mScheduledSpot.getSpot() == null) {
            return;
        }

        POIViewHolder poiViewHolder = (POIViewHolder) mLayout.getTag();
        
        // The last stop of a day has no onward leg. Its map icon, traffic text, indicator and
        // connector lines are hidden.
        if (isLastChild) {
            poiViewHolder.mMapIcon.setVisibility(View.GONE);
            poiViewHolder.txtJourneySchSpotPoiTraffic
                    .setVisibility(View.GONE);
            poiViewHolder.ivJourneySchspotMapIndicator.setVisibility(View.GONE);
            poiViewHolder.childSublineBottom.setVisibility(View.GONE);
            poiViewHolder.mViewSuffixLine.setVisibility(View.GONE);
        } else {
            poiViewHolder.mMapIcon.setVisibility(View.VISIBLE);
            poiViewHolder.txtJourneySchSpotPoiTraffic
                    .setVisibility(View.VISIBLE);
            poiViewHolder.ivJourneySchspotMapIndicator
            .setVisibility(View.VISIBLE);
            poiViewHolder.childSublineBottom.setVisibility(View.VISIBLE);
            poiViewHolder.mViewSuffixLine.setVisibility(View.VISIBLE);
        }
        

        Spot spot = mScheduledSpot.getSpot();
        // categoryType is reset here and set from the category when one exists; a spot without
        // one has type 0 for every check below.
        categoryType = 0;
        if (spot != null) {
        	Category category = spot.getCategory();
        	if (category != null) {
        		categoryType = category.getType();
			}
		}
         
        // A poiNum of 0 or less uses INVISIBLE rather than GONE, so the number slot keeps its
        // width and the rows stay aligned.
        if(poiNum > 0) {
        	poiViewHolder.txtJourneyChildNumber.setVisibility(View.VISIBLE);
        	poiViewHolder.txtJourneyChildNumber
			.setText(String
					.valueOf(poiNum));
        }else {
        	poiViewHolder.txtJourneyChildNumber.setVisibility(View.INVISIBLE);
        }
       
        // POI名称
        ViewUtils.str2XmlView(SpotUtils.getSpotTitle(spot),
				poiViewHolder.txtJourneySchSpotPoiName);


        // Transport stops (airport, stations, wharf, subway) hide their theme names. Other stops
        // go through setThemeNames, which may hide imgWishHead again if the stop has no matching
        // themes.
        poiViewHolder.imgWishHead.setVisibility(View.GONE);
        if (!isSpencalTraffic(scheduledSpot)) {
            poiViewHolder.imgWishHead.setVisibility(View.VISIBLE);
            poiViewHolder.llJourneyThemeNames.setVisibility(View.VISIBLE);
            setThemeNames(spot,
                    poiViewHolder.llJourneyThemeNames, poiViewHolder);
        } else {
        	poiViewHolder.imgWishHead.setVisibility(View.GONE);
        	poiViewHolder.llJourneyThemeNames.setVisibility(View.GONE);
        }
        
        // 排名
        setRank(poiViewHolder, spot);
        
        // 显示主题名称
        poiViewHolder.imgWishHead.setVisibility(View.GONE);
        if (!isSpencalTraffic(scheduledSpot)) {
        	poiViewHolder.imgWishHead.setVisibility(View.VISIBLE);
            poiViewHolder.llJourneyThemeNames.setVisibility(View.VISIBLE);
            setThemeNames(spot,
                    poiViewHolder.llJourneyThemeNames, poiViewHolder);
        } else {
        	poiViewHolder.imgWishHead.setVisibility(View.GONE);
        	poiViewHolder.llJourneyThemeNames.setVisibility(View.GONE);
        }
        
        // 排名
        setRank(poiViewHolder, spot);
    
        // isOpenable is false for transport categories and for stops without a category. Those
        // rows keep the close-item area's space but hide it.
        if (isOpenable() ){
        	poiViewHolder.layoutCloseItem.setVisibility(View.VISIBLE);
        }else {
        	poiViewHolder.layoutCloseItem.setVisibility(View.INVISIBLE);
        }
        
        // 控制Edit 操作按钮是否显示
        controlEditButtonIsHide(poiViewHolder);

        // 根据类别设置不同的样式
        setSpotStyleByCategory(poiViewHolder, spot);

        // Read once here and used both by controlAirLineInfos in the transport branch and by the
        // traffic text row further down.
        TrafficRoute traffic = mScheduledSpot.getTraffic();
        // Hotels, and categories that RouteUtils.isCategoryTypeSpencal accepts, never show the
        // opening-hours caution. A stop without business hours hides it too.
        if (categoryType == Category.TYPE_HOTEL || RouteUtils.isCategoryTypeSpencal(categoryType)) {
        	poiViewHolder.imgCaution.setVisibility(View.GONE);
            poiViewHolder.txtCaution.setVisibility(View.GONE);
        }else {
        	BusinessHours businessHours = spot.getBusinessHours();
        	if(businessHours != null ){
        		setBusinessHoursInfo(scheduledSpot, poiViewHolder, businessHours);
        	}else {
        		poiViewHolder.imgCaution.setVisibility(View.GONE);
                poiViewHolder.txtCaution.setVisibility(View.GONE);
        	}
		}
        
        // Hotels hide the duration slot; the non-special branch below keeps it hidden for them.
        if (categoryType!=Category.TYPE_HOTEL ) {
        	poiViewHolder.txtJourneySchSpotBeginTimeHotel.setVisibility(View.VISIBLE); 
		}else {
			poiViewHolder.txtJourneySchSpotBeginTimeHotel.setVisibility(View.INVISIBLE);    
		}
            // 通用景点, 起始时间样式
            if (!isSpencalTraffic(scheduledSpot)) {
                // 游玩时间
                poiViewHolder.txtJourneySchSpotBeginTime.setTextColor(getResources()
                        .getColor(R.color.trans_black_60));
                // For ordinary stops, the start-time slot shows a period-of-day word from
                // getTimeByMillis instead of a clock time. The second slot shows the suggested
                // visit length.
                poiViewHolder.txtJourneySchSpotBeginTimeHotel.setTextColor(getResources()
                        .getColor(R.color.trans_black_60));
                poiViewHolder.txtJourneySchSpotBeginTime
                        .setText(getTimeByMillis(mScheduledSpot
                                .getStartTime()));
                // 交通方式

                if (!isLastChild) {
                	// Ordinary stops always use the plain traffic layout. Both branches of this
                	// check set it the same way.
                	poiViewHolder.trafficLayoutAir.setVisibility(View.GONE);
                	poiViewHolder.trafficLayout.setVisibility(View.VISIBLE);
                	
                	Spot sp = scheduledSpot.getSpot();
                	if (sp != null) {
                		// The stop's proposal time is split into whole hours and remaining minutes
                		// by TimesUtils.
                		int hour = TimesUtils.getHour(sp.getProposalTime());
                		int minute = TimesUtils.getMinute(sp.getProposalTime());
                		
                		// Visibility is set again here because a previous binding of this row may
                		// have hidden the slot. Hotels keep it invisible.
                		poiViewHolder.txtJourneySchSpotBeginTimeHotel.setVisibility(categoryType != Category.TYPE_HOTEL ? View.VISIBLE : View.INVISIBLE);
                		
						if (hour >= 1) {
							// Example: hour 2, minute 30 gives "2小时30分钟".
							poiViewHolder.txtJourneySchSpotBeginTimeHotel.setText(hour +"小时" + (minute > 0 ? minute +"分钟" : ""));
						}else if (minute > 0) {
							// With under an hour, only minutes are shown, for example minute 45
							// gives "45分钟". A duration of zero hides the slot.
							poiViewHolder.txtJourneySchSpotBeginTimeHotel.setText(minute +"分钟");
						}else {
							poiViewHolder.txtJourneySchSpotBeginTimeHotel.setVisibility(View.INVISIBLE);
						}
							
					}else {
						poiViewHolder.txtJourneySchSpotBeginTimeHotel.setVisibility(View.INVISIBLE);
					}
				} else {
					poiViewHolder.trafficLayoutAir.setVisibility(View.GONE);
					poiViewHolder.trafficLayout.setVisibility(View.VISIBLE);
				}
                

            } else {
                // 专项交通, 起始时间样式
                poiViewHolder.txtJourneySchSpotBeginTime
                        .setTextColor(getResources().getColor(
                                R.color.trans_black_60));
                // Transport stops use the same text colour, but the labels below may replace it
                // with the highlight colour.
                poiViewHolder.txtJourneySchSpotBeginTimeHotel
                        .setTextColor(getResources().getColor(
                                R.color.trans_black_60));
                // 到达时间
                if (isSpencalTraffic(preScheduledSpot)) {
                    // A transport stop that follows another transport stop is shown as an arrival:
                    // the label "到达" and the start time, both in the highlight colour.
                    poiViewHolder.txtJourneySchSpotBeginTime
                            .setTextColor(Color.parseColor("#f8942c"));
                    poiViewHolder.txtJourneySchSpotBeginTime.setText("到达");
                    poiViewHolder.txtJourneySchSpotBeginTimeHotel
                    .setTextColor(Color.parseColor("#f8942c"));
                    
                    long startTime = scheduledSpot.getStartTime();
                    
                    poiViewHolder.txtJourneySchSpotBeginTimeHotel.setText(TimesUtils.getTime(startTime));                    
                } else {                 
                    // Otherwise both time slots are cleared, so a reused row shows no leftover
                    // time.
                    poiViewHolder.txtJourneySchSpotBeginTime.setTextColor(getResources().getColor(R.color.trans_black_60));
                    poiViewHolder.txtJourneySchSpotBeginTime.setText("");
                    
                    poiViewHolder.txtJourneySchSpotBeginTimeHotel.setTextColor(getResources().getColor(R.color.trans_black_60));
                    poiViewHolder.txtJourneySchSpotBeginTimeHotel.setText("");
                }

                // Runs after the arrival label is set, so a transport stop between two transport
                // stops ends up showing the departure label and time instead.
                controlAirLineInfos(scheduledSpot, nextScheduledSpot,
                        poiViewHolder, traffic);
            }

        // Only a route with type 0 gets the distance, mode, time and fee line. When the stop has
        // no city, cityId stays -1 and is passed on to RateUtils.
        if (traffic != null && traffic.getType() == 0) {
            long cityId = -1;
            if (spot != null) {
				City city = spot.getCity();
				if (city != null) {
				    cityId = city.getCityId();
				}
			}
            setTrafficInfo(poiViewHolder, traffic, cityId);
        }  else {
        	// The row is made invisible and disabled rather than removed, so the layout's space is
        	// kept.
        	poiViewHolder.txtJourneySchSpotPoiTraffic.setVisibility(View.INVISIBLE);
            poiViewHolder.txtJourneySchSpotPoiTraffic.setEnabled(false);
        }
        

        // 绑定监听
        poiViewHolder.leftLayout.setOnTouchListener(this);
        // Listeners are set again on every bind. All of them point to this view, and onClick tells
        // them apart by view id.
        poiViewHolder.leftLayout.setOnClickListener(this);
        poiViewHolder.btnAddSpot.setOnClickListener(this);
        poiViewHolder.btnDelSpot.setOnClickListener(this);
        poiViewHolder.btnRepalceSpot.setOnClickListener(this);
        poiViewHolder.trafficLayout.setOnClickListener(this);
        poiViewHolder.trafficLayoutAir.setOnClickListener(this);
        poiViewHolder.imgCaution.setOnClickListener(this);
        // Runs after the traffic text is set or hidden. Its reset to grey and any loading text it
        // sets must come last, or the traffic code above would overwrite them.
        changTextColor(mChildRecord, mChangState);
        poiViewHolder.txtJourneySchSpotPoiName.setOnClickListener(this);  
        poiViewHolder.trafficAirLayoutClick.setOnClickListener(this);  

    }

	/**
	 * Warns when the stop's end time is later than its closing time. For example, with closeTime
	 * 1000 and endTime 1200 the caution text is filled in and its icon is shown. A closing time of
	 * 0 or less never warns.
	 */
	private void setBusinessHoursInfo(final ScheduledSpot scheduledSpot,
			POIViewHolder poiViewHolder, BusinessHours businessHours) {
		long openTime =businessHours.getOpenTime();
		long closeTime = businessHours.getCloseTime();
		LogUtils.Debug("openTime= "+openTime +"closeTime="+closeTime);
		String oTime = TimesUtils.getStringTime(openTime);
		String cTime = TimesUtils.getStringTime(closeTime);
		// 判断 开放时间
		long arriveTime = scheduledSpot.getEndTime();
		if (arriveTime > closeTime && closeTime > 0) {
			poiViewHolder.txtCaution.setText("开放时间:"+ oTime
					+ "-" + cTime);
			poiViewHolder.imgCaution.setVisibility(View.VISIBLE);
		} else {
			poiViewHolder.imgCaution.setVisibility(View.GONE);
			poiViewHolder.txtCaution.setVisibility(View.GONE);
		}
	}

    /**
     * Fee and duration are cut to int before formatting. A mode outside the four handled cases
     * leaves the icon from the previous binding.
     */
    private void setTrafficInfo(POIViewHolder poiViewHolder,
            TrafficRoute traffic, long cityId) {
    	int fee = (int) traffic.getFee();
        int time = (int) traffic.getDuration();
        int mode = traffic.getTransportation();
        float distance = traffic.getDistance();
        String trafficString = getTrafficString(distance, mode, fee, time, cityId);
        poiViewHolder.txtJourneySchSpotPoiTraffic.setText(trafficString);
        switch (mode) {
        case 1000:
            poiViewHolder.mMapIcon.setImageResource(R.drawable.ic_maptaxi);
            break;
        case 1001:
            poiViewHolder.mMapIcon.setImageResource(R.drawable.ic_mappeople);
            break;
        case 1002:
            poiViewHolder.mMapIcon.setImageResource(R.drawable.ic_mapbus);
            break;
        case 1012:
            poiViewHolder.mMapIcon.setImageResource(R.drawable.ic_mapship);
            break;
        }
    }

    /**
     * Uses the flight-style layout only when this stop and the next stop are both transport
     * categories. If the next stop or its category is missing, the plain traffic layout is used.
     */
    private void controlAirLineInfos(ScheduledSpot scheduledSpot,
            ScheduledSpot nextScheduledSpot, POIViewHolder poiViewHolder,
            TrafficRoute traffic) {
        //最后一个景点不显示乘车乘车信息
        if (nextScheduledSpot != null && nextScheduledSpot.getSpot() != null && nextScheduledSpot.getSpot().getCategory() != null) {
        	// 如果是飞机交通工具，才显示飞机图标
        	if (!isSpencalTraffic(scheduledSpot)
        			|| !isSpencalTraffic(nextScheduledSpot)) {
        		poiViewHolder.trafficLayoutAir.setVisibility(View.GONE);
        		poiViewHolder.trafficLayout.setVisibility(View.VISIBLE);
        	} else {
        		poiViewHolder.trafficLayoutAir.setVisibility(View.VISIBLE);
        		poiViewHolder.trafficLayout.setVisibility(View.GONE);

        		// A null route is treated like one with no trips, so the trip strip is hidden
        		// without reading traffic.
        		List<TrafficTrip> nodes = traffic != null ? traffic.getTrips() : null;
        		if (nodes != null &&  nodes.size()>0) {
        			poiViewHolder.trafficGridView.setVisibility(View.VISIBLE);
        			poiViewHolder.trafficGridView
        			.setAdapter(new ChildTrafficGridAdapter(nodes ,mContext));
        		} else {
        			poiViewHolder.trafficGridView.setVisibility(View.INVISIBLE);
        		}
        		// 出发时间，飞机景点不显示游玩时间
        		poiViewHolder.txtJourneySchSpotBeginTimeHotel.setVisibility(View.VISIBLE);
        		poiViewHolder.txtJourneySchSpotBeginTime.setVisibility(View.VISIBLE);
        		poiViewHolder.txtJourneySchSpotBeginTime.setTextColor(Color
        				.parseColor("#f8942c"));
        		poiViewHolder.txtJourneySchSpotBeginTime.setText("出发");
        		poiViewHolder.txtJourneySchSpotBeginTimeHotel.setTextColor(Color
        				.parseColor("#f8942c"));
        		
        		// depTime stays 0 when the route, its trips or their nodes are missing or empty,
        		// because any exception from the chained lookup is caught. The label then shows
        		// TimesUtils.getTime(0).
        		long depTime = 0;
        		// 取首段行程首个节点的出发时间
        		try {
        			depTime = traffic.getTrips().get(0).getNodes()
        					.get(0).getDepTime();
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        		poiViewHolder.txtJourneySchSpotBeginTimeHotel.setText(TimesUtils
        				.getTime(depTime));
        	}
        	
		}else {
			poiViewHolder.trafficLayoutAir.setVisibility(View.GONE);
    		poiViewHolder.trafficLayout.setVisibility(View.VISIBLE);
		}
    }

    /**
     * Sets the category icon, the right panel colour, the replace button's label and the rank
     * prefix and value. Hotels use the star count instead of the rank. The airport case leaves the
     * replace label unchanged. A category with no case, such as a subway station or type 0,
     * changes nothing but the rank views.
     */
    private void setSpotStyleByCategory(POIViewHolder poiViewHolder, Spot spot) {
         String preMsg = "";
         float rankValue = 0f;

         Resources resources = this.getResources();
        switch (categoryType) {
        case Category.TYPE_SCENE:
            poiViewHolder.imageType
                    .setBackgroundResource(R.drawable.ic_mapscenicspot);
            mLayoutRight.setBackgroundColor(resources
                    .getColor(R.color.red_e87272));
            poiViewHolder.mTextReplaceButtonName.setText("换景点");
            preMsg = resources.getString(R.string.rank_scene);
            rankValue = spot.getRank();
            break;
        case Category.TYPE_HOTEL:
            poiViewHolder.imageType
                    .setBackgroundResource(R.drawable.ic_maphotel);
            mLayoutRight.setBackgroundColor(resources
                    .getColor(R.color.red_e87272));
            poiViewHolder.mTextReplaceButtonName.setText("换酒店");
            preMsg = resources.getString(R.string.spot_hotel_star);
            rankValue = spot.getStar();
            break;
        case Category.TYPE_AIRPORT:
            poiViewHolder.imageType
                    .setBackgroundResource(R.drawable.ic_mapairsport);
            mLayoutRight
                    .setBackgroundColor(resources.getColor(R.color.red_e87272));
            preMsg = "";
            rankValue = spot.getRank();
            break;
        case Category.TYPE_RESTAURANT:
            poiViewHolder.imageType
                    .setBackgroundResource(R.drawable.ic_mapeat);
            mLayoutRight
                    .setBackgroundColor(resources.getColor(R.color.red_e87272));
            poiViewHolder.mTextReplaceButtonName.setText("换餐厅");
            preMsg = resources.getString(R.string.rank_restaurant);
            rankValue = spot.getRank();
            break;
        case Category.TYPE_BUS_STATION:
            poiViewHolder.imageType
                    .setBackgroundResource(R.drawable.ic_mapstation);
            mLayoutRight
                    .setBackgroundColor(resources.getColor(R.color.red_e87272));
            poiViewHolder.mTextReplaceButtonName.setText("换汽车");
            preMsg = "";
            rankValue = spot.getRank();
            break;
        case Category.TYPE_TRAIN_STATION:
            poiViewHolder.imageType
                    .setBackgroundResource(R.drawable.ic_maptrain);
            mLayoutRight
                    .setBackgroundColor(resources.getColor(R.color.red_e87272));
            poiViewHolder.mTextReplaceButtonName.setText("换火车");
            preMsg = "";
            rankValue = spot.getRank();
            break;
        case Category.TYPE_SHOPPING:
            poiViewHolder.imageType
                    .setBackgroundResource(R.drawable.ic_mapshopping);
            mLayoutRight
                    .setBackgroundColor(resources.getColor(R.color.red_e87272));
            poiViewHolder.mTextReplaceButtonName.setText("换购物");
            preMsg = resources.getString(R.string.spot_shopping_point);
            rankValue = spot.getRank();
            break;
        case Category.TYPE_ENTERTAINMENT:
            poiViewHolder.imageType
                    .setBackgroundResource(R.drawable.ic_mapentertainment);
            mLayoutRight
                    .setBackgroundColor(resources.getColor(R.color.red_e87272));
            poiViewHolder.mTextReplaceButtonName.setText("换娱乐");
            preMsg = resources.getString(R.string.spot_amusement_point);
            rankValue = spot.getRank();
            break;
        case Category.TYPE_WHARF:
			poiViewHolder.imageType
			.setBackgroundResource(R.drawable.ic_mapbig_ship);
			mLayoutRight
			.setBackgroundColor(resources.getColor(R.color.red_e87272));
			poiViewHolder.mTextReplaceButtonName.setText("换轮船");
			preMsg = "";
			rankValue = spot.getRank();
        	break;
        }
        // Overrides what setRank decided. The rank is shown only when the value is positive and
        // the prefix is not empty, so airport, bus, train and wharf stops never show it.
        if (rankValue > 0 && !TextUtils.isEmpty(preMsg)) {
            poiViewHolder.tempCityRang.setVisibility(View.VISIBLE);
            poiViewHolder.txtJourneySchSpotRank
                    .setVisibility(View.VISIBLE);
            String strDelDote = StringUtils.delDot(rankValue);
            poiViewHolder.txtJourneySchSpotRank.setText(""
                    + strDelDote);
            poiViewHolder.tempCityRang.setText(preMsg);
        } else {
            poiViewHolder.tempCityRang.setVisibility(View.GONE);
            poiViewHolder.txtJourneySchSpotRank.setVisibility(View.GONE);
        }
    }
    
    /**
     * Hotels can only be replaced, so their add and delete buttons are removed. Every other
     * category shows all three buttons.
     */
    private void controlEditButtonIsHide(POIViewHolder poiViewHolder ){
    	if (categoryType== Category.TYPE_HOTEL) {
			poiViewHolder.btnDelSpot
                    .setVisibility(View.GONE);
			poiViewHolder.btnAddSpot
            .setVisibility(View.GONE);
			poiViewHolder.btnRepalceSpot
            .setVisibility(View.VISIBLE);
			
		} else {
			poiViewHolder.btnDelSpot
            .setVisibility(View.VISIBLE);
			poiViewHolder.btnRepalceSpot
            .setVisibility(View.VISIBLE);
			poiViewHolder.btnAddSpot
            .setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Shows the raw rank whenever it is positive. setSpotStyleByCategory runs later in init and
     * sets the same two views' visibility and text again.
     */
    private void setRank(POIViewHolder poiViewHolder, Spot spot){
    	if (spot.getRank() > 0) {
            poiViewHolder.tempCityRang
                    .setVisibility(View.VISIBLE);
            poiViewHolder.txtJourneySchSpotRank
                    .setVisibility(View.VISIBLE);
            poiViewHolder.txtJourneySchSpotRank.setText("" + spot.getRank());
        } else {
            poiViewHolder.tempCityRang.setVisibility(View.GONE);
            poiViewHolder.txtJourneySchSpotRank.setVisibility(View.GONE);
        }
    }

    /**
     * Requires mLayout to be inflated. Some view ids differ from the holder field names, for
     * example txtJourneySchSpotRank is found by txtJourneySchSpotPoint.
     */
    private POIViewHolder getViewHolder() {
        POIViewHolder viewHolder = new POIViewHolder();
        viewHolder.txtJourneySchSpotPoiName = (TextView) mLayout
                .findViewById(R.id.txtJourneySchSpotPoiName);
        viewHolder.txtJourneySchSpotRank = (TextView) mLayout
                .findViewById(R.id.txtJourneySchSpotPoint);
        viewHolder.txtJourneySchSpotBeginTime = (TextView) mLayout
                .findViewById(R.id.txtJourneySchSpotBeginTime);
        viewHolder.txtJourneySchSpotBeginTimeHotel = (TextView) mLayout
        		.findViewById(R.id.txtJourneySchSpotBeginTimeHotel);
        viewHolder.txtJourneySchSpotPoiTraffic = (TextView) mLayout
                .findViewById(R.id.txtJourneySchSpotPoiTraffic);
        viewHolder.tempCityRang = (TextView) mLayout
                .findViewById(R.id.tempCityRang);
        

        viewHolder.btnAddSpot = mLayout
        		.findViewById(R.id.btnAddSpot);
        viewHolder.btnRepalceSpot = mLayout
        		.findViewById(R.id.btnRepalceSpot);
        viewHolder.btnDelSpot = mLayout
                .findViewById(R.id.btnDelSpot);

        viewHolder.mMapIcon = (ImageView) mLayout.findViewById(R.id.ivJourneySchspotMapIcon);
        viewHolder.trafficLayout = mLayout.findViewById(R.id.trafficLayout);
        
        viewHolder.trafficLayoutAir = mLayout.findViewById(R.id.trafficLayoutAir);
        
        viewHolder.imageType = (ImageView) mLayout
                .findViewById(R.id.iv_day_pic);
        viewHolder.icCloseItmm = (ImageView) mLayout
                .findViewById(R.id.icCloseItmm);
        viewHolder.leftLayout = (LinearLayout) mLayout
                .findViewById(R.id.item_left);
        viewHolder.rightLayout = (LinearLayout) mLayout
                .findViewById(R.id.item_right);
        viewHolder.layoutCloseItem = (LinearLayout) mLayout
                .findViewById(R.id.layoutCloseItem);
        viewHolder.llJourneyThemeNames = (LinearLayout) mLayout
                .findViewById(R.id.llJourneyThemeNames);
        viewHolder.txtJourneyChildNumber = (TextView) mLayout
        		.findViewById(R.id.txtJourneyChildNumber);
        viewHolder.imgWishHead = (ImageView) mLayout.findViewById(R.id.imgWishHead);
        viewHolder.txtCaution = (TextView) mLayout
        		.findViewById(R.id.txtJourneyCaution);
        viewHolder.imgCaution = (ImageView) mLayout
        		.findViewById(R.id.imgJourneyCaution);
        viewHolder.mTextReplaceButtonName = (TextView) mLayout
                .findViewById(R.id.textChildViewReplaceName);
        
        viewHolder.ivJourneySchspotMapIndicator = mLayout
                .findViewById(R.id.ivJourneySchspotMapIndicator);
        viewHolder.mViewSuffixLine = mLayout.findViewById(R.id.suffixLine);
        viewHolder.childSublineBottom =  mLayout.findViewById(R.id.childSublineBottom);
        viewHolder.trafficGridView = (HorizontalListView) mLayout.findViewById(R.id.childViewTrafficGridView);
        viewHolder.trafficAirLayoutClick = mLayout.findViewById(R.id.trafficAirClick);
        return viewHolder;
    }


    @Override
    public void onClick(View v) {
        // The edit buttons and the stop name report the stop's sequence number and group index.
        // They then close the button panel at once with duration 0.
        switch (v.getId()) {
        case R.id.btnAddSpot:
            if (mOnChildClickListener != null) {
                mOnChildClickListener.onAddClick(
                        mScheduledSpot.getSequenceNumber(), mGroupId);
            }
            closeItem(0);
            break;
        case R.id.btnRepalceSpot:
            if (mOnChildClickListener != null) {
                mOnChildClickListener.onReplaceClick(
                        mScheduledSpot.getSequenceNumber(), mGroupId);
            }
            closeItem(0);
            break;
        case R.id.btnDelSpot:
            if (mOnChildClickListener != null) {
                mOnChildClickListener
                        .onDelClick(mScheduledSpot.getSequenceNumber(), mGroupId);
            }
            closeItem(0);
            break;
        case R.id.item_left:
        case R.id.txtJourneySchSpotPoiName:
            if (mOnChildClickListener != null) {
                mOnChildClickListener
                        .onSpotClick(mScheduledSpot.getSequenceNumber(), mGroupId);
            }
            closeItem(0);
            break;
        case R.id.imgJourneyCaution:
        	// The toggle follows the caution text's current visibility, which init may have changed.
        	if (mCautionView.getVisibility() == View.VISIBLE) {
        		mCautionView.setVisibility(View.GONE);
			}else {
				mCautionView.setVisibility(View.VISIBLE);
			}

			break;
        case R.id.trafficLayout:
        case R.id.trafficLayoutAir:
        case R.id.trafficAirClick:
            // Traffic taps are dropped on the last stop and while the button panel is open.
            if (mOnChildClickListener != null && isLastChild == false && mIsClosed) {
                mOnChildClickListener.onTrafficClick(mScheduledSpot.getSequenceNumber(),
                        mGroupId);
            }
            break;
        }
    }
    
    /**
     * Requires a category. With no stop or no category it returns false, and isSpencalTraffic also
     * returns false in that case, so such a row is neither swipeable nor treated as transport.
     */
    private boolean isOpenable() {
    	boolean result = false;
    	Spot spot = mScheduledSpot.getSpot();
		if (spot != null) {
			Category category = spot.getCategory();
			if (category != null) {
				int type = category.getType();
				if (type != Category.TYPE_AIRPORT  // 机场
						&& type != Category.TYPE_BUS_STATION // 汽车站
						&& type != Category.TYPE_TRAIN_STATION // 火车站
						&& type != Category.TYPE_WHARF // 码头
						&& type != Category.TYPE_SUBWAY_STATION) {
					result = true;
				}
			}
		}
		return result;
    }

    // 显示删除按钮
    private void openItem( Rect rec , ChildView childView ) {
    	// Slides the left panel left by the right panel's current width over 200 ms, which reveals
    	// the buttons. Non-openable rows never move.
    	if (isOpenable()) {
    		ObjectAnimator.ofFloat(mLayoutLeft, "translationX", -mLayoutRight.getWidth()).setDuration(200).start();
    		mIsClosed = false;
    		if (onRightButtonsOpenOrClosedListener != null) {
				onRightButtonsOpenOrClosedListener.onOpen(rec, childView);
			}
    	}

    }

    // 隐藏删除按钮
    public void closeItem(int duration) {
    	// A duration of 0 snaps the left panel back at once. onClick uses this after a button tap,
    	// and closeItem() uses 200 ms.
    	if (isOpenable()) {
    		ObjectAnimator.ofFloat(mLayoutLeft, "translationX", 0).setDuration(duration).start();
    		mIsClosed = true;
    		if (onRightButtonsOpenOrClosedListener != null) {
    			onRightButtonsOpenOrClosedListener.onClosed();
    		}
    	}
    }
    
    // 隐藏删除按钮 ， 默认
    public void closeItem() {
    	this.closeItem(200);
    }
    
    /**
     * Only modes 1000, 1001 and 1002 get a label. Any other mode returns null, and
     * getTrafficString then leaves the mode out.
     */
    private String getModeString(int mode) {
        int resId = -1;
        switch (mode) {
        case 1000:
            resId = R.string.traffic_driving;
            break;
        case 1001:
            resId = R.string.traffic_walk;
            break;
        case 1002:
            resId = R.string.traffic_bus;
            break;
        default:
            break;
        }
        return resId == -1 ? null : getResources().getString(resId);
    }

    /**
     * Never returns null. For example, fee 35.8 becomes 35 followed by the rate name from
     * RateUtils and a space, and a fee of 0 or less gives an empty string.
     */
    private String getFeeString(float fee, long cityId) {
    	int cost = (int) fee;
        return cost <= 0 ? "" : cost
                + RateUtils.getRateNameByCityId(cityId) + " ";
    }

    /**
     * A time of 0 returns null and is left out of the line. Otherwise the text begins with a space
     * so it separates from the mode label.
     */
    private String getTimeString(long time) {
        return time == 0 ? null : " " + TimesUtils.getStringOfTime(time);
    }

    /**
     * Builds the line as distance and a comma, then mode, time and fee. Mode 1001, which maps to
     * the walk label, never gets a fee. Because getFeeString returns "" rather than null, a zero
     * fee still appends the four spaces.
     */
    private String getTrafficString(float dist, int mode, float fee, long time,
    		long cityId) {
        String strTraffic = "";

        String strDistance = StringUtils.getDistanceString(dist);
        if (strDistance != null) {
            strTraffic += strDistance + ", ";
        }

        String strMode = getModeString(mode);
        if (strMode != null) {
            strTraffic += strMode;
        }

        String strTime = getTimeString(time);
        if (strTime != null) {
            strTraffic += strTime;
        }

        String strFee = getFeeString(fee, cityId);
        if (strFee != null && mode!=1001) {
            strTraffic += "    " + strFee;
        }

        return strTraffic;
    }

    public void setOnChildClickListener(OnChildViewClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    /**
     * The position argument is the stop's sequence number, not its index in the adapter.
     */
    public interface OnChildViewClickListener {
        void onSpotClick(int position, int group);

        void onTrafficClick(int position, int group);

        void onAddClick(int position, int group);

        void onDelClick(int position, int group);

        void onReplaceClick(int position, int group);
    }
    
    /**
     * Keeps only the mThemes entries whose ids match the stop's themes, in the stop's theme order.
     * When mThemes is null, or is empty while mInType is 1, all of the stop's themes are shown.
     * When mThemes is empty and mInType is not 1, the match list is empty and nothing is shown.
     */
    private void setThemeNames(final Spot spot,final  LinearLayout ll,POIViewHolder holder) {
  
        LogUtils.Debug("setThemeNames  time  start = "
                + System.currentTimeMillis());
    	List<Theme> themes = spot.getThemes();
    	holder.imgWishHead.setVisibility(View.VISIBLE);
    	if (themes != null && themes.size() > 0) {
    		if (mThemes != null && (mThemes.size() > 0 || mInType != 1)) {
    			List<Theme> temps = new ArrayList<Theme>();
    			for (int i = 0; i < themes.size(); i++) {
    				for (Theme t : mThemes) {
    					Theme theme = themes.get(i);
    					if (theme.getThemeId() == t.getThemeId()) {
    						temps.add(t);
    					}
    				}
    			}
    			setThemeNames(ll, temps,holder);
    			// The names were already copied into the inflated TextViews, so clearing the
    			// temporary list does not change what is shown.
    			temps.clear();
    		}else {
    			setThemeNames(ll, themes,holder);
    		}
    	} else {
    	    holder.imgWishHead.setVisibility(View.GONE);
    		ll.removeAllViews();
    	}
    }
    
    /**
     * Replaces earlier labels. For example, themes [A, B, C] give two labels, "A |" and "B", with
     * no separator after the last one.
     */
    private void setThemeNames(LinearLayout ll, List<Theme> datas,POIViewHolder holder) {
        ll.removeAllViews();
        if (datas == null || datas.size() < 1) {
        	holder.imgWishHead.setVisibility(View.GONE);
            return;
        }
        holder.imgWishHead.setVisibility(View.VISIBLE);
        int count = Math.min(datas.size(), MAX_THEME_COUNT);
        for (int i = 0; i < count; i++) {
            View viewNames = mInflater.inflate(
                    R.layout.item_city_choice_theme_names_small_no_bg, ll, false);

            TextView tvName = (TextView) viewNames
                    .findViewById(R.id.item_theme_name_tv_small_no_bg);

            String name = datas.get(i).getThemeName();
            if (i != count - 1) {
                name += " |";
            }

            tvName.setText(name);

            ll.addView(viewNames);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Rows that cannot open pass the event to this view's own onTouchEvent and skip the swipe
    	// handling.
    	boolean onTouchEvent;
		if (!isOpenable()) {
			onTouchEvent = super.onTouchEvent(event);
			return onTouchEvent;
		}
		switch (event.getAction()) {
		// Returning false on the press lets the left panel's own click handling continue, so a
		// plain tap still reaches onClick.
		case MotionEvent.ACTION_DOWN: {
			mLastScrollX = event.getX();
			outRect = new Rect();
			outRect.left = (int) event.getRawX();
			outRect.right = (int) event.getRawY();
			onTouchEvent = false;
			break;

		}
		case MotionEvent.ACTION_MOVE: {
			onTouchEvent = false;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		// A horizontal move of more than 20 px counts as a swipe. For example, a press at x 300
		// released at x 250 gives -50 and opens the panel, while a release at x 330 closes it if
		// open. Returning true consumes the release, so no click fires.
		case MotionEvent.ACTION_UP: {
			float currentX = event.getX();
			float dXPosition = currentX - mLastScrollX;
			if (Math.abs(dXPosition) > 20) { // 移动超过20像素才处理
				if (dXPosition < 0) {
					// 左滑展开
					if (mIsClosed) {
						openItem(outRect ,this);
						// openItem already sets this flag on openable rows, and this branch is
						// reached only on those rows.
						mIsClosed = false;
					}
				} else {
					if (!mIsClosed) {
						closeItem();
						mIsClosed = true;
					}
				}
				onTouchEvent = true;
			} else {
				onTouchEvent = false;
			}
			break;
		}
		default:
			onTouchEvent = false;
		}
        return onTouchEvent;
    }
    
    //景点UI变换
    public void changTextColor(int record , boolean state){

        // Any highlight from a previous bind is cleared to grey first; -1 stops there without
        // checking group or index.
        mTxtTrafficDetail.setTextColor(Color.parseColor("#a4a4a4"));
        // Clearing the animation here means a row reused from an edited one does not keep pulsing.
        mTxtTrafficDetail.clearAnimation();
        if (record == -1) {
            return;
        }
        if (mGroupChang<0) {
            return;
        }
        if (null==mTxtTrafficDetail) {
            return;
        }
        // Only rows in the group under edit react. Each handler below compares mChildChang with
        // this row's sequence number.
        if (mGroupChang != mGroupId) {
            return;
        }
        // Loaded on each call, so each handler starts or cancels a fresh instance.
        mScaleAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.scale_traffic_detail);
        // Any other record value, including the default 0, leaves the row grey.
        switch (record) {
        case 2000:
            changTrafficInfoDel();
            break;
        case 2001:
            changTrafficInfoAdd();
            break;
        case 2002:
            changTrafficInfoReplace();
            break;
        case 2003:
            changeAirTrafficInfoReplace();
            break;
        }
    }

    /**
     * The four dispatch methods pick the completed handler when mChangState is true and the
     * in-progress handler otherwise.
     */
    private void changTrafficInfoDel(){
        if (mChangState) {
            changeTrafficInfoDeleted();
        }else {
            changeTrafficInfoDeleting();
        }
    }
    
    private void changTrafficInfoAdd(){
        if (mChangState) {
            changeTrafficAdded();
        }else {
            changeTrafficAdding();
        }
    }
    private void changTrafficInfoReplace(){
        if (mChangState) {
            changeTrafficReplaced();
        }else {
            changeTrafficReplaceing();
        }
    }
    private void changeAirTrafficInfoReplace(){
    	 if (mChangState) {
    		 changeAirTrafficReplaced();
         }else {
        	 changeAirTrafficReplaceing();
         }
    }
    
    //删除
    private void changeTrafficInfoDeleted(){
        // A delete affects the stop before the removed one, whose leg now leads elsewhere. For
        // example, mChildChang 5 changes only the row with sequence 4.
        if (mChildChang-1 == mScheduledSpot.getSequenceNumber()) {
            mTxtTrafficDetail.setTextColor(getResources()
                    .getColor(R.color.black_a4a4a4));
            if (null != mScaleAnimation) {
                mScaleAnimation.cancel();
                mTxtTrafficDetail.clearAnimation();
            }
        }
    }
    private void changeTrafficInfoDeleting(){
        if (mChildChang-1 == mScheduledSpot.getSequenceNumber()) {
            mTxtTrafficDetail.setTextColor(getResources()
                    .getColor(R.color.orange));
            mTxtTrafficDetail.startAnimation(mScaleAnimation);
        }
        
    }
    //添加
    private void changeTrafficAdded(){
        // An insert at index 5 affects rows 5 and 6.
        if (mChildChang == mScheduledSpot.getSequenceNumber() ||  mChildChang+1 == mScheduledSpot.getSequenceNumber()) {
            mTxtTrafficDetail.setTextColor(getResources()
                    .getColor(R.color.black_a4a4a4));
            if (null != mScaleAnimation) {
                mScaleAnimation.cancel();
                mTxtTrafficDetail.clearAnimation();
            }
        }
    }
    private void changeTrafficAdding(){
        if (mChildChang == mScheduledSpot.getSequenceNumber() || mChildChang+1 == mScheduledSpot.getSequenceNumber()) {
        	// Shows the loading text only when the row has no route yet and is not the last stop.
        	// Otherwise the existing traffic text keeps its content.
        	if (mScheduledSpot.getTraffic() == null && !isLastChild) {
				mTxtTrafficDetail.setText(getResources().
						getString(R.string.journey_traffic_loading));
				mTxtTrafficDetail.setVisibility(View.VISIBLE);
			}
            mTxtTrafficDetail.setTextColor(getResources()
                    .getColor(R.color.orange));
            mTxtTrafficDetail.startAnimation(mScaleAnimation);
        }
    }
    
    //替换
    private void changeTrafficReplaced(){
        // A replace at index 5 affects rows 5 and 4, which are the legs into and out of the
        // replaced stop.
        if (mChildChang == mScheduledSpot.getSequenceNumber() || mChildChang-1 == mScheduledSpot.getSequenceNumber()) {
            mTxtTrafficDetail.setTextColor(getResources()
                    .getColor(R.color.black_a4a4a4));
            if (null != mScaleAnimation) {
                mScaleAnimation.cancel();
                mTxtTrafficDetail.clearAnimation();
            }
        }
    }
    private void changeTrafficReplaceing(){
        if (mChildChang == mScheduledSpot.getSequenceNumber()  || mChildChang-1 == mScheduledSpot.getSequenceNumber()) {
            mTxtTrafficDetail.setTextColor(getResources()
                    .getColor(R.color.orange));
            mTxtTrafficDetail.startAnimation(mScaleAnimation);
        }
    }
    private void changeAirTrafficReplaceing(){
    	// Unlike the plain replace, this one leaves the row at mChildChang alone and affects only
    	// its neighbours on both sides.
    	if (mChildChang+1 == mScheduledSpot.getSequenceNumber() || mChildChang-1 == mScheduledSpot.getSequenceNumber()) {
    		mTxtTrafficDetail.setTextColor(getResources()
    				.getColor(R.color.orange));
    		mTxtTrafficDetail.startAnimation(mScaleAnimation);
    	}
    }
    private void changeAirTrafficReplaced(){
    	if (mChildChang+1 == mScheduledSpot.getSequenceNumber() || mChildChang-1 == mScheduledSpot.getSequenceNumber()) {
    		mTxtTrafficDetail.setTextColor(getResources()
    				.getColor(R.color.black_a4a4a4));
    		if (null != mScaleAnimation) {
    			mScaleAnimation.cancel();
    			mTxtTrafficDetail.clearAnimation();
    		}
    	}
    }

    
    /**
     * Hour buckets: 2–9 早晨, 10–12 上午, 13–14 中午, 15–17 下午, everything else (18–23, 0–1) 晚上.
     * Example: hour 14 gives 中午.
     */
    private String getTimeByMillis(long millis) {
        // Hours outside every range below keep this default, so 18 to 23, 0 and 1 all give 晚上.
        String timeOfDay = "晚上";
        int AM_02 = 2;
        int AM_09 = 9;
        int PM_12 = 12;
        int PM_02 = 14;
        int PM_06 = 18;
        int hour = TimesUtils.getHours(millis);
        if (hour >= AM_02 && hour <= AM_09) {
            timeOfDay = "早晨";
        }else if (hour > AM_09 && hour <= PM_12) {
            timeOfDay = "上午";
        }else if (hour > PM_12 && hour <= PM_02) {
            timeOfDay = "中午";
        }else if (hour > PM_02 && hour < PM_06) {
            timeOfDay = "下午";
        }
        return timeOfDay;
    }
    
    /**
     * Returns true only for the five transport categories. A null stop, spot or category gives
     * false.
     */
    private static boolean isSpencalTraffic(ScheduledSpot scheduledSpot) {
		boolean isSpencalTraffic =false;
        if (scheduledSpot != null) {
        	Spot spot =  scheduledSpot.getSpot();
        	if (spot != null) {
        		Category category = spot.getCategory();
        		if (category != null ) {
        		    int type = category.getType();
        			if (type== Category.TYPE_AIRPORT// 机场
        					|| type == Category.TYPE_BUS_STATION // 汽车站
        					|| type== Category.TYPE_TRAIN_STATION // 火车站
        					|| type== Category.TYPE_WHARF // 码头
                            || type== Category.TYPE_SUBWAY_STATION) {
						isSpencalTraffic = true;
					}
				}
			}
		}
        
		return isSpencalTraffic;
	}
    /**
     * onOpen receives the rectangle captured on the press and the row that opened. onClosed takes
     * no arguments.
     */
    public interface OnRightButtonsOpenOrClosedListener {
		void onOpen(Rect rec, ChildView view);
		void onClosed();
	}
    
    /**
     * Optional. openItem and closeItem check it for null before calling it.
     */
    private OnRightButtonsOpenOrClosedListener onRightButtonsOpenOrClosedListener ;

    public void setOnRightButtonsOpenOrClosedListener(
			OnRightButtonsOpenOrClosedListener onRightButtonsOpenOrClosedListener) {
		this.onRightButtonsOpenOrClosedListener = onRightButtonsOpenOrClosedListener;
	}
  
    
}
