/*
 * Holds one journey while it is edited. setJourney saves the long-distance traffic stations and
 * the per-day hotels, strips the hotels, and turns the routes into the RouteWrapper list.
 * PoiEditor and RouteEditor edit that list in place. Deleting or moving a day also moves the saved
 * hotels and the per-day warning flags so they stay keyed by day index. The builders later rebuild
 * traffic, merge stations and add the hotels back. setJourney must run before any edit or build,
 * because the list and the hotel map stay null until then.
 */
package com.elverex.freetrip.util.journey.edit;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.elverex.freetrip.object.RouteWrapper;
import com.elverex.freetrip.object.TrafficRouteStation;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A centre controller to control this moudle
 * 
 * 
 */
public class JourneyEditController {
	private final Context mContext;
	private Journey mJourney;
	/**
	 * Forwarded unchanged to routesListToRouteWrapperList when the wrapper list is built.
	 */
	private final int mNewGroupIndex;
	private final List<Integer> mNewChildListIndex;

	private Map<Integer, ScheduledSpot> mJourneyHotelsMap;
	private List<TrafficRouteStation> mJourneyTrafficRouteStation;
	private List<RouteWrapper> mSequenceSpotList;

	/**
	 * One over-time flag per day, keyed by route index. The keys are kept in step with the wrapper
	 * list by the warningState methods.
	 */
	private SparseBooleanArray mGroupWarning = new SparseBooleanArray();
	private PoiEditor mPoiEditor = new PoiEditor();
	private RouteEditor mRouteEditor;

	private TripTrafficBuilder mTripTrafficBuilder;
	private TripPoiBuilder mTripPoiBuilder;
	private TripHoltelBuilder mTripHotelBuilder;

	public JourneyEditController(Context context, int newGroupIndex, List<Integer> newChildLists) {

		mRouteEditor = new RouteEditor(context);
		mTripTrafficBuilder = new TripTrafficBuilder(context);
		mTripPoiBuilder = new TripPoiBuilder(context);
		mTripHotelBuilder = new TripHoltelBuilder(context);
		mContext = context;
		mNewGroupIndex = newGroupIndex;
		mNewChildListIndex = newChildLists;

	}

	/**
	 * 导入数据之前，把大交通和hotel剥离
	 */
	public void setJourney(Journey journey) {
		this.mJourney = journey;
		// The stations and hotels are read before removeJourneyHotel changes the journey, so the
		// saved copies reflect the journey as it was passed in.
		mJourneyTrafficRouteStation = RouteUtils.saveOriginalJourneyTrafficRouteStation(journey);
		mJourneyHotelsMap = RouteUtils.saveOriginalJourneyHotels(journey);
		RouteUtils.removeJourneyHotel(journey);
		mSequenceSpotList = RouteUtils.routesListToRouteWrapperList(RouteUtils.removeRouteTrafficStation(journey.getRoutes()),
				mNewGroupIndex, mNewChildListIndex);
		// Runs last, so the flags come from the routes the journey holds after the hotels were
		// removed.
		initGroupWarning();

	}

	private void initGroupWarning() {
		if (mJourney != null) {
			List<Route> routes = mJourney.getRoutes();

			// With no routes, no flags are written.
			if (routes == null || routes.size() <= 0) {
				return;
			}
			for (int i = 0; i < routes.size(); i++) {
				Route route = routes.get(i);
				mGroupWarning.put(i, RouteUtils.isOverTime(route));

			}

		}
	}

	/**
	 * 导入数据之后，不需要大交通换乘,洗去之前的大交通换乘
	 * */
	public void setJourneySettingAfter(Journey journey) {
		RouteUtils.removeJourneyBigTraffic(journey);
		if (mJourneyTrafficRouteStation == null) {
			mJourneyTrafficRouteStation = new ArrayList<TrafficRouteStation>();
		}
		// The list is emptied in place. A list returned earlier by getJourneyTrafficRouteStation
		// becomes empty too, and getAndBuildTrafficRoute then gets no stations.
		mJourneyTrafficRouteStation.clear();
		mJourney = journey;
	}

	public Spot getHotelFromJourney(int group) {
		// Returns null for a day with no saved hotel.
		ScheduledSpot scheduledSpot = mJourneyHotelsMap.get(group);
		return scheduledSpot != null ? scheduledSpot.getSpot() : null;
	}

	/**
	 * 是否显示提醒view
	 */
	public boolean isWarning() {
		// Every stored flag is read by position with valueAt(), so keys need not be contiguous.
		for (int i = 0; i < mGroupWarning.size(); i++) {
			if (mGroupWarning.valueAt(i)) {
				return true;
			}
		}
		return false;
	}

	public void warningStateUpdate(int index, boolean value) {
		mGroupWarning.put(index, value);
	}

	public void warningStateAdd(int index) {
		// Only sets the flag at index; it does not shift existing keys.
		mGroupWarning.put(index, false);
	}

	public void warningStateDel(int index) {
		mGroupWarning = removeDay(mGroupWarning, index);
	}

	public void warningStateSwipe(int from, int to) {
		moveDay(mGroupWarning, from, to);
	}

	/**
	 * The per-day flags without the day at index: higher keys are shifted down by one, as the
	 * routes after the deleted one are.
	 */
	public static SparseBooleanArray removeDay(SparseBooleanArray flags, int index) {
		// Example: keys {0:true, 1:false, 2:true} with index 1 give {0:true, 1:true}.
		SparseBooleanArray shifted = new SparseBooleanArray();
		for (int i = 0; i < flags.size(); i++) {
			int key = flags.keyAt(i);
			if (key != index) {
				shifted.put(key > index ? key - 1 : key, flags.valueAt(i));
			}
		}
		return shifted;
	}

	/**
	 * Mirrors RouteEditor.swapeRoute, which removes the day at "from" and inserts it at "to": the
	 * flag moves with its day and the keys in between shift by one toward "from". A missing key
	 * reads as false.
	 */
	public static void moveDay(SparseBooleanArray flags, int from, int to) {
		// Example: flags {0:a, 1:b, 2:c}, moving from 0 to 2, gives {0:b, 1:c, 2:a}.
		boolean b = flags.get(from);
		int step = from < to ? 1 : -1;
		for (int i = from; i != to; i += step) {
			flags.put(i, flags.get(i + step));
		}
		flags.put(to, b);
	}

	public Journey getJourney() {
		return mJourney;
	}

	public Journey getJourneyCopy() {
		// Round-trips mJourney through JSON so the result is a separate object graph from the
		// journey under edit.
		return JsonUtils.json2bean(JsonUtils.bean2json(mJourney), Journey.class);
	}

	public List<TrafficRouteStation> getJourneyTrafficRouteStation() {
		return mJourneyTrafficRouteStation;
	}

	public List<RouteWrapper> getSequenceSpotList() {
		return mSequenceSpotList;
	}

	/** 改变poi位置 */
	public void swapePoi(int from, int to, int group, PoiEditor.OnPoiEditListener l) {
		mPoiEditor.swapePoi(group, from, to, l, mContext, mSequenceSpotList);
	}

	/** 删除某个poi */
	public void deletePoi(int group, int child, PoiEditor.OnPoiEditListener l) {
		mPoiEditor.deletePoi(mSequenceSpotList, group, child, l);
	}

	public void addPoi(List<Spot> selectSpots, int group, PoiEditor.OnPoiEditListener l) {
		mPoiEditor.addPoi(selectSpots, mContext, group, l, mSequenceSpotList);
	}

	/** 删除某个route */
	public void deleteRoute(int group, RouteEditor.OnRouteEditListener l) {
		// Must run before removeRoute, because moveHotel takes mSequenceSpotList.size() as the day
		// count and that count must still include the day being removed.
		moveHotel(group, -1);
		mRouteEditor.removeRoute(mSequenceSpotList, group, l);
	}

	/** 改变route位置 */
	public void swapeRoute(int from, int to, RouteEditor.OnRouteEditListener l) {
		// Runs before the list is reordered, for the same day-count reason as in deleteRoute.
		moveHotel(from, to);
		mRouteEditor.swapeRoute(from, to, mSequenceSpotList, l);
	}

	/** The saved hotels are keyed by day index, so each moves with its day; to -1 drops the day's hotel. */
	private void moveHotel(int from, int to) {
		// Example with 3 days and hotels {0:A, 2:C}. moveHotel(0,2) builds [A,null,C], then
		// [null,C], then [null,C,A], and the map becomes {1:C, 2:A}. moveHotel(1,-1) gives [A,C]
		// and the map {0:A, 1:C}. Keys at or beyond the day count are left in the map untouched.
		List<ScheduledSpot> hotels = new ArrayList<ScheduledSpot>();
		for (int i = 0; i < mSequenceSpotList.size(); i++) {
			hotels.add(mJourneyHotelsMap.remove(i));
		}
		ScheduledSpot hotel = hotels.remove(from);
		if (to >= 0) {
			hotels.add(to, hotel);
		}
		for (int i = 0; i < hotels.size(); i++) {
			if (hotels.get(i) != null) {
				mJourneyHotelsMap.put(i, hotels.get(i));
			}
		}
	}

	/** 增加route */
	public void addRoute(City CurrentCity, RouteEditor.OnRouteEditListener l) {
		mRouteEditor.addRoute(CurrentCity, l, mSequenceSpotList);
	}

	/** 大交通任务执行 */
	public void getAndBuildTrafficRoute(TripTrafficBuilder.OnTrafficBuildListener l) {
		mTripTrafficBuilder.build(mJourney, mJourneyTrafficRouteStation, l);
	}

	/** 合并poi */
	public void getAndMergeSpots(TrafficRoute[] trafficRoutes, TripPoiBuilder.OnPoiBuilderListener l) {
		mTripPoiBuilder.mergeTrafficStation(trafficRoutes, l);
	}

	/** 构建hotel */
	public void getAndBuildHotels(TripHoltelBuilder.OnHotelBuildListener l) {
		// Uses the hotel map as reshaped by earlier deletes and moves.
		mTripHotelBuilder.addHotelsToRoute(mJourney, mJourneyHotelsMap, l);
	}

	public Map<Integer, ScheduledSpot> getJourneyHotelsMap() {
		return mJourneyHotelsMap;

	}

}
