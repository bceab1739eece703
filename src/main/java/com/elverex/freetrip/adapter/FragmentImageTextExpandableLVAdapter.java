/*
 * Feeds an ExpandableListView with a journey's days. Each Route is a group, and its ScheduledSpots
 * are the children, with one optional trailing child per day for a hotel recommendation.
 * setJourneyData must run before the list draws: it reads routes, line, source and departure time
 * from the TripManager's journey, expands every day and refreshes. getChildType maps each spot's
 * Category to one of five row layouts. getChildView then inflates or reuses that layout, finds the
 * neighbouring spots, and hands them with the stored click listeners to the matching ImageText
 * helper that fills the row.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.journeydetail.ImageTextHotelUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextRecommendHotelUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextScenicSpotUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextSurveyUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextTrafficUtils;
import com.elverex.freetrip.util.listener.RecommendHotelClickListener;
import com.elverex.freetrip.util.listener.RecommendRestaurantClickListener;
import com.elverex.freetrip.util.listener.SpotOnClickListener;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.route.TripManager;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 行程详情List适配器
 */
@SuppressLint("InflateParams")
public class FragmentImageTextExpandableLVAdapter extends
		BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept so setJourneyData can expand every group as soon as new data arrives.
	 */
	private ExpandableListView mExpandableListView;
	private Journey mJourney;
	private ImageTextTrafficUtils.OnTrafficClickListener mListener;	//交通物件点击事件
	/**
	 * 娱乐(景点)物件点击事件
	 */
	private RecommendRestaurantClickListener mRRListener;
	private ImageTextHotelUtils.OnHotelSpotClickListener mReplaceListener;
	/**
	 * 酒店点击事件
	 */
	private RecommendHotelClickListener mHotelClickListener;
	private SpotOnClickListener mSpotCityListener;//景点所属城市的点击事件
	/**
	 * 大交通工具
	 */
	public static final int TYPE_BIG_TRAFFIC = 0;
	/**
	 * 酒店 POI
	 */
	public static final int TYPE_HOTEL_POI = 1;
	/**
	 * 娱乐、景点 POI
	 */
	public static final int TYPE_PLAY_POI = 2;
	/**
	 * 酒店或者自由时间
	 */
	public static final int TYPE_RECOMMEND_HOTEL = 3;
	/**
	 * TYPE_NONE 空
	 */
	public static final int TYPE_NONE = 4;
	
	/**
	 * Must stay one greater than the largest TYPE_ constant, because the list recycles child views
	 * by type index, which has to lie in the range 0 to getChildTypeCount() minus 1.
	 */
	private static final int TYPE_COUNT = 5;
	private List<Theme> mThemes;
	private List<Route> mRoutes;
	private TripManager mTripManager;
	/**
	 * Journey source, passed unchanged to the scenic-spot row helper.
	 */
	private int mRealType;
	/**
	 * Departure time in milliseconds as read from the journey; a value of 0 or less makes group
	 * headers receive no date.
	 */
	private long mDepDateTime;
	/**
	 * The journey's Line, shared with the traffic and hotel row helpers.
	 */
	private Line mLine;

	/**
	 * No rows are shown until setJourneyData supplies a TripManager.
	 */
	public FragmentImageTextExpandableLVAdapter(Context context,
			ExpandableListView listView) {
		mContext = context;
		mExpandableListView = listView;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 设置数据
	 */
	public void setJourneyData(TripManager tripManager, List<Theme> themes,
			ImageTextTrafficUtils.OnTrafficClickListener listener,
			ImageTextHotelUtils.OnHotelSpotClickListener replaceListener,
			RecommendRestaurantClickListener recommendRestaurantListener,
			RecommendHotelClickListener hotelClickListener,
			SpotOnClickListener spotCityListener/* 景点所属城市的点击事件 */) {
		this.mListener = listener;
		this.mRRListener = recommendRestaurantListener;
		this.mHotelClickListener = hotelClickListener;
		this.mSpotCityListener = spotCityListener;
		this.mThemes = themes;
		this.mTripManager = tripManager;
		this.mReplaceListener = replaceListener;
		// Source and departure time are primitives copied here, so a later change to them on the
		// journey reaches the list only through another call.
		mJourney = tripManager.getJourney();
		mRealType = mJourney.getSource();
		mDepDateTime = mJourney.getDepartureDateTime();
		mRoutes = mJourney.getRoutes();
		mLine = mJourney.getLine();
		// Groups are expanded before notifyDataSetChanged so the refreshed list already shows
		// every day open.
		expandGroupList();
		notifyDataSetChanged();
	}

	/**
	 * 将二级列表默认全部展开显示
	 */
	private void expandGroupList() {
		for (int i = 0; i < mRoutes.size(); i++) {
			mExpandableListView.expandGroup(i);
		}
	}

	@Override
	public int getGroupCount() {
		// Before setJourneyData the route list is null, which gives an empty list.
		return (mRoutes == null) ? 0 : mRoutes.size();
	}

	/**
	 * A day has one child per scheduled spot, plus possibly one extra trailing child at index
	 * size(), which getChildType shows as TYPE_RECOMMEND_HOTEL. No extra child when the last POI
	 * is a hotel. When it is traffic, the extra child is added only if this is not the last day
	 * and the across check fails. Otherwise it is added unless the next day's start-air check
	 * holds, as in RecommendHotelLoader. A null
	 * route or an empty spot list gives 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		Route r = mRoutes.get(groupPosition);
		if (r != null) {
			List<ScheduledSpot> scheduledSpots = r.getScheduledSpots();
			if (scheduledSpots != null && scheduledSpots.size() > 0) {
				boolean lastPOIIsHotelType = RouteUtils
						.lastPOIIsHotelType(r);
				// A day that already ends at a hotel needs no recommendation, so only its spots
				// are counted.
				if (lastPOIIsHotelType) {
					return scheduledSpots.size();
				}

				boolean lastPOIIsTrafficType = RouteUtils
						.judgeLastPOIIsTrafficType(r);
				// 最后一个 物件是交通/直达交通
				if (lastPOIIsTrafficType) {
					// 判断是否需要显示子项目
					if ((groupPosition + 1) < mRoutes.size()) {
						boolean judgeSSpotIsEndTrafficAndAcross= RouteUtils.judgeSSpotIsEndTrafficAndAcross(
								r);
						if (!judgeSSpotIsEndTrafficAndAcross) {
							return scheduledSpots.size() + 1;
						}
					}
				} else {
					if ((groupPosition + 1) < mRoutes.size()) {
						Route nextRoute = mRoutes.get(groupPosition + 1);
						// 如果下一天的行程对象是以机场为起点的
						boolean judgeSSpotIsStartAirTime= RouteUtils.judgeSSpotIsStartAirTime(
								nextRoute);
						if (judgeSSpotIsStartAirTime) {
							return scheduledSpots.size();
						}
					}
					// 否则
					return scheduledSpots.size() + 1;
				}
				// Reached only on the traffic branch, when this is the last day or the across
				// check held, so no trailing child is added.
				return scheduledSpots.size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (mRoutes == null) ? null : mRoutes.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Valid only for childPosition below the spot count; the trailing recommendation child has
		// no spot in this list.
		List<ScheduledSpot> scheduledSpots = mRoutes.get(groupPosition)
				.getScheduledSpots();
		return scheduledSpots.get(childPosition);
	}

	/**
	 * Group position from the most recent getGroupId call, read back through getGroupIndex.
	 */
	private long groupPosition;

	@Override
	public long getGroupId(int groupPosition) {
		this.groupPosition = groupPosition;
		return groupPosition;
	}

	/**
	 * Returns whichever group the list last asked an id for.
	 */
	public long getGroupIndex() {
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

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ImageTextSurveyUtils isUtil = null;
		// The header keeps its ImageTextSurveyUtils in the view tag, so recycled headers skip
		// inflation and view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_text_survey, null);
			isUtil = new ImageTextSurveyUtils(convertView, mContext);
			convertView.setTag(isUtil);
		} else {
			isUtil = (ImageTextSurveyUtils) convertView.getTag();
		}

		Route r = mRoutes.get(groupPosition);
		List<City> cityNameShow = null;
		//如果每一天的line中的城市没有，就需要查找路线中的城市
		if(r.getCity() == null){
			// Without a city on the route, the begin, middle and end cities are looked up through
			// RouteUtils against the whole journey and combined for the header.
			City beginCity = RouteUtils.arrivedCity(r, RouteUtils.BEGIN_CITY, mJourney);
			City endCity = RouteUtils.arrivedCity(r, RouteUtils.END_CITY, mJourney);
			City middleCity = RouteUtils.arrivedCity(r, RouteUtils.MIDDLE_CITY, mJourney);

			cityNameShow = RouteUtils.getGroupCityName(beginCity, middleCity, endCity);
		}else{
			cityNameShow = RouteUtils.getGroupCityNameToRoute(groupPosition,mJourney);
		}
		long dateTime = 0 ;
		if( mDepDateTime > 0) {
			// Day N is the departure time plus N whole days in milliseconds; for group 2 that is
			// mDepDateTime + 172,800,000. The L suffix keeps the product in long arithmetic.
			dateTime = mDepDateTime + groupPosition * (24 * 60 * 60 * 1000L);
		}

		isUtil.setSurveyDetailsData(r, groupPosition, dateTime, cityNameShow);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ImageTextTrafficUtils sUtil = null;
		ImageTextScenicSpotUtils psUtil = null;
		ImageTextRecommendHotelUtils rhUtil = null;
		ImageTextHotelUtils hUtil = null;
		
		// The type is worked out first because it decides which layout to inflate and which helper
		// a recycled view's tag holds; the list only offers a convertView of the same type.
		int childType = getChildType(groupPosition, childPosition);
		if (convertView == null) {
			switch (childType) {
			case TYPE_BIG_TRAFFIC:
				convertView = mInflater.inflate(R.layout.image_text_big_traffic,
						null);
				sUtil = new ImageTextTrafficUtils(convertView, mContext);
				convertView.setTag(sUtil);
				break;
			case TYPE_HOTEL_POI:
				convertView = mInflater.inflate(R.layout.image_text_hotels, null);
				hUtil = new ImageTextHotelUtils(convertView, mContext);
				convertView.setTag(hUtil);
				break;
			case TYPE_PLAY_POI:
				convertView = mInflater.inflate(R.layout.image_text_play_poi,
						null);
				psUtil = new ImageTextScenicSpotUtils(convertView, mContext);
				convertView.setTag(psUtil);
				break;
			case TYPE_RECOMMEND_HOTEL:
				convertView = mInflater.inflate(R.layout.image_text_recommend_hotel, null);
				rhUtil = new ImageTextRecommendHotelUtils(convertView, mContext);
				convertView.setTag(rhUtil);
				break;
			case TYPE_NONE:
				// Placeholder rows have no helper, so nothing is bound to them.
				convertView = mInflater.inflate(R.layout.image_text_none, null);
				break;
			default:
				break;
			}
		} else {
			switch (childType) {
			case TYPE_BIG_TRAFFIC:
				sUtil = (ImageTextTrafficUtils) convertView.getTag();
				break;
			case TYPE_HOTEL_POI:
				hUtil = (ImageTextHotelUtils) convertView.getTag();
				break;
			case TYPE_PLAY_POI:
				psUtil = (ImageTextScenicSpotUtils) convertView.getTag();
				break;
			case TYPE_RECOMMEND_HOTEL:
				rhUtil = (ImageTextRecommendHotelUtils) convertView.getTag();
				break;
			case TYPE_NONE:
				// Unlike the other types, placeholder rows are inflated again even when a view is
				// offered for reuse.
				convertView = mInflater.inflate(R.layout.image_text_none, null);
				break;
			default:
				break;
			}
		}

		
		Route r = mRoutes.get(groupPosition);
		List<ScheduledSpot> list = r.getScheduledSpots();
		ScheduledSpot currentScheduledSpot = null;
		ScheduledSpot nextScheduledSpot = null;
		ScheduledSpot preScheduledSpot = null;
		// The trailing recommendation child has childPosition equal to the list size, so it gets
		// no current spot.
		if (childPosition < list.size()) {
			currentScheduledSpot = list.get(childPosition);
		}
		
        // The last spot of the day has no next spot.
        if (childPosition < list.size() - 1) {
            nextScheduledSpot = list.get(childPosition + 1);
		}

        if (childPosition != 0) {
            preScheduledSpot = list.get(childPosition - 1);
		}
        // 当天第一个子项：前一天最后一个物件是酒店时作为前一个物件
        if(childPosition == 0 && groupPosition > 0) {
        	Route preR = mRoutes.get(groupPosition - 1);
    		List<ScheduledSpot> preRouteList = preR.getScheduledSpots();
    		int preRouteListSize = (preRouteList == null) ? 0 : preRouteList.size();
    		if(preRouteListSize > 0 ){
    			ScheduledSpot preRouteLastScheduleSpot = preRouteList.get(preRouteListSize - 1);
    			if(preRouteLastScheduleSpot != null ){
    				Spot lastPOI = preRouteLastScheduleSpot.getSpot();
    				if(lastPOI != null ){
    					Category category = lastPOI.getCategory();
    					if(category != null 
    							&& category.getType() == Category.TYPE_HOTEL){
    						preScheduledSpot = preRouteLastScheduleSpot;
    					}
    				}
    			}
    		}
        }
		// Each helper gets a different part of the data: traffic rows get the next spot, hotel
		// rows the previous one, play POI rows both, and the recommendation row the whole route.
		switch (childType) {
		case TYPE_BIG_TRAFFIC:
			sUtil.setTrafficData(mTripManager, currentScheduledSpot, nextScheduledSpot, mLine,
					groupPosition, childPosition, mDepDateTime, mListener, mRRListener, isLastChild,
					mSpotCityListener);
			break;
		case TYPE_HOTEL_POI:
			hUtil.setHotelDetails(preScheduledSpot, currentScheduledSpot, isLastChild, mLine , groupPosition,
					childPosition, mDepDateTime, mReplaceListener);
			break;
		case TYPE_PLAY_POI:
            psUtil.setScenicSpotData(preScheduledSpot, currentScheduledSpot, nextScheduledSpot, mThemes, mRealType,
                    isLastChild, mRRListener, groupPosition, childPosition, mSpotCityListener);
			break;
		case TYPE_RECOMMEND_HOTEL:
			rhUtil.setHotelData(r, mHotelClickListener, groupPosition, mSpotCityListener);
		default:
			break;
		}

		return convertView;
	}

	@Override
	public int getChildTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Anything that cannot be classified, from a null spot to an unknown category, falls back
		// to TYPE_NONE.
		int childType = TYPE_NONE;
		Route r = mRoutes.get(groupPosition);
		List<ScheduledSpot> list = null;
		Spot spot = null;
		int type = 0;
		if (r != null) {
			list = r.getScheduledSpots();
			if (list != null && list.size() > 0) {
				// This index is the trailing child that getChildrenCount may add after the last
				// spot.
				if (childPosition == list.size()) {
					return TYPE_RECOMMEND_HOTEL;
				} else {
					ScheduledSpot scheduledSpot = list.get(childPosition);
					if (scheduledSpot != null) {
						spot = scheduledSpot.getSpot();
						if (spot != null) {
							Category category = spot.getCategory();
							if (category != null) {
								type = category.getType();
								switch (type) {

								// Airports, bus and train stations and wharves all share the
								// long-distance traffic layout.
								case Category.TYPE_AIRPORT:
								case Category.TYPE_BUS_STATION:
								case Category.TYPE_TRAIN_STATION:
								case Category.TYPE_WHARF:
									childType = TYPE_BIG_TRAFFIC;
									break;
								case Category.TYPE_HOTEL:
									childType = TYPE_HOTEL_POI;
									break;
								// Sights, restaurants, shopping and entertainment share the play
								// POI layout.
								case Category.TYPE_SCENE:
								case Category.TYPE_RESTAURANT:
								case Category.TYPE_SHOPPING:
								case Category.TYPE_ENTERTAINMENT:
									childType = TYPE_PLAY_POI;
									break;
								default:
									childType = TYPE_NONE;
									break;
								}
							}
						}
					}
				}
			}
		}
		return childType;
	}
}
