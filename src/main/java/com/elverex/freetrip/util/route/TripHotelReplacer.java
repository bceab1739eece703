/*
 * Puts a new hotel spot in place of the edited hotel and of the hotel positions linked to it, then
 * fetches new legs around each replaced position. replacerHotel resets the state,
 * findReplaceHotels gathers the positions with the edited one first, and findChangedRoutes
 * collects their distinct groups. Every position gets the new spot before hotelPrereplace fires.
 * getTraffics then sends one request per position, tagged with that position's index in
 * mIndexPaths, and every outcome raises mTrafficGetCount. finishReplace ends the run once the
 * count equals the number of positions.
 */
package com.elverex.freetrip.util.route;

import android.content.Context;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.route.ReplaceHotelFinder.CurEarlierAirportHotelFinder;
import com.elverex.freetrip.util.route.ReplaceHotelFinder.CurLaterHotelFinder;
import com.elverex.freetrip.util.route.ReplaceHotelFinder.IndexPath;
import com.elverex.freetrip.util.route.ReplaceHotelFinder.NextFirstHotelFinder;
import com.elverex.freetrip.util.route.ReplaceHotelFinder.PreLastHotelFinder;
import com.elverex.freetrip.util.route.ReplaceHotelFinder.ReplaceHotelFinder;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TripHotelReplacer implements OnTaskFinishListener {

	private TripManager mTripManager;
	private TripHotelReplaceListener mTripReplaceListener;

	private Context mContext;

	/**
	 * Counts positions whose traffic is settled, whether by a response, by a request that could
	 * not be sent, or by having no leg; finishReplace compares it with mIndexPaths.size().
	 */
	private int mTrafficGetCount = 0;
	/**
	 * True once any position fails; the hotels stay replaced either way, and this only picks the
	 * callback.
	 */
	private boolean mIsFailed = false;

	private List<Integer> mChangedGroups = null;

	/**
	 * Index 0 is the edited hotel, and each position's list index is the request code its traffic
	 * request carries.
	 */
	private List<IndexPath> mIndexPaths = new ArrayList<IndexPath>();

	private void release() {
		mTripManager = null;
		mTripReplaceListener = null;
		mContext = null;

		mIndexPaths.clear();

		mChangedGroups = null;

		mTrafficGetCount = 0;
		mIsFailed = false;
	}

	public interface TripHotelReplaceListener {
		public void hotelPrereplace(int child, int group, List<Integer> changeGroups);

		public void hotelReplaceSuccess(int child, int group, List<Integer> changeGroups, boolean isOvertime);

		public void hotelReplaceFailed(int child, int group, List<Integer> changeGroups, boolean isOvertime);
	}

	/**
	 * TripManager's edit index must point at the hotel when this is called; it stays set until
	 * finishReplace reads it and clears it.
	 */
	public void replacerHotel(TripManager tripManager, TripHotelReplaceListener l, Context context, Spot newSpot) {
		mTripManager = tripManager;
		mTripReplaceListener = l;
		mContext = context;

		mIndexPaths.clear();
		mChangedGroups = null;
		mTrafficGetCount = 0;
		mIsFailed = false;

		int child = mTripManager.getEditedChildId();
		int group = mTripManager.getEditedGroupId();

		findReplaceHotels();
		findChangedRoutes();

		// All spots are replaced before any request is sent, so each request already carries the
		// new hotel.
		for (int i = 0; i < mIndexPaths.size(); i++) {
			replaceHotel(newSpot, i);
		}

		if (mTripReplaceListener != null) {
			mTripReplaceListener.hotelPrereplace(child, group, mChangedGroups);
		}

		// 再向服务器请求交通
		for (int i = 0; i < mIndexPaths.size(); i++) {
			getTraffics(i);
		}
	}

	/**
	 * Collects the positions of the edited hotel and of the hotels that are
	 * replaced together with it, using a chain of finders chosen by where the
	 * edited hotel sits in its route.
	 */
	private void findReplaceHotels() {
		int child = mTripManager.getEditedChildId();
		int group = mTripManager.getEditedGroupId();
		Route route = mTripManager.getEditedRoute();

		int spotCount = route.getScheduledSpots().size();

		ReplaceHotelFinder findHotel = null;
		// This check comes before the child 0 and last-child checks, so it wins over them; an
		// inner position where it does not hold gets no finder, and only the edited hotel is
		// replaced.
		if (RouteUtils.isHotelAfterAirport(route, child)) {
			ReplaceHotelFinder nextFinder = new NextFirstHotelFinder();
			findHotel = new CurLaterHotelFinder();
			findHotel.setNextFinder(nextFinder);
		} else if (child == 0) {
			ReplaceHotelFinder nextFinder = new CurEarlierAirportHotelFinder();
			findHotel = new PreLastHotelFinder();
			findHotel.setNextFinder(nextFinder);
		} else if (child == spotCount - 1) {
			ReplaceHotelFinder nextFinder = new NextFirstHotelFinder();
			findHotel = new CurEarlierAirportHotelFinder();
			findHotel.setNextFinder(nextFinder);
		}

		// 保存该更新的地方
		IndexPath indexPath = new IndexPath(group, child);
		mIndexPaths.add(indexPath);
		// 递归更新
		if (findHotel != null) {
			// The chain receives the shared list and the edited position and adds any further
			// positions it finds.
			findHotel.findReplaceHotel(mTripManager, mIndexPaths, indexPath);
		}
	}

	private void findChangedRoutes() {
		// The HashSet removes duplicate groups, so a route with several replaced hotels is
		// recomputed once; the list follows the set's order, not route order.
		Set<Integer> set = new HashSet<Integer>();
		for (IndexPath indexPath : mIndexPaths) {
			set.add(indexPath.group);
		}

		mChangedGroups = new ArrayList<Integer>(set);
	}

	private void replaceHotel(Spot newSpot, int index) {
		IndexPath indexPath = mIndexPaths.get(index);
		Route route = mTripManager.getRoute(indexPath.group);
		List<ScheduledSpot> sspots = route.getScheduledSpots();
		ScheduledSpot curSspot = sspots.get(indexPath.child);

		// Only the spot is swapped; the ScheduledSpot keeps its times and traffic until new legs
		// arrive.
		curSspot.setSpot(newSpot);

		RouteUtils.updateSpotSequence(route);
	}

	private void getTraffics(int index) {
		IndexPath indexPath = mIndexPaths.get(index);
		Route route = mTripManager.getRoute(indexPath.group);
		List<ScheduledSpot> sspots = route.getScheduledSpots();

		ScheduledSpot curSspot = sspots.get(indexPath.child);

		int spotCount = sspots.size();

		// A route with fewer than two spots has no leg to fetch, so the position counts as settled
		// at once.
		if (spotCount < 2) {
			mTrafficGetCount++;

			finishReplace();
		} else {
			boolean sent;
			// A first position needs the leg to the next spot, a last one the leg from the
			// previous spot, and an inner one both legs.
			if (indexPath.child == 0) {
				ScheduledSpot nextSspot = sspots.get(indexPath.child + 1);
				sent = sendRequest(curSspot.getSpot(), nextSspot.getSpot(), index);
			} else if (indexPath.child == spotCount - 1) {
				ScheduledSpot preSspot = sspots.get(indexPath.child - 1);
				sent = sendRequest(preSspot.getSpot(), curSspot.getSpot(), index);
			} else {
				ScheduledSpot preSpot = sspots.get(indexPath.child - 1);
				ScheduledSpot nextSpot = sspots.get(indexPath.child + 1);

				sent = sendRequest(preSpot.getSpot(), nextSpot.getSpot(), curSspot.getSpot(), index);
			}

			// An unsent request gets no callback, so it is counted here; otherwise finishReplace
			// could never be reached.
			if (!sent) {
				mTrafficGetCount++;

				spotReplaceFailed(indexPath);
			}
		}
	}

	private boolean sendRequest(Spot preSpot, Spot nextSpot, Spot currentSpot, int index) {
		if (preSpot != null && nextSpot != null && currentSpot != null) {
			// The spots go in route order (previous, current, next), even though the parameters
			// list next before current, and spotReplaceSuccess reads the reply as consecutive
			// legs.
			Spot[] arraySpot = new Spot[] { preSpot, currentSpot, nextSpot };

			if (arraySpot.length > 0) {
				String arrayJson = JsonUtils.bean2json(arraySpot);
				if (arrayJson.length() > 0) {
					HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, 
							"/traffic/traffics/here/route/spots/cached", mContext, index);
					task.setOnTaskFinishListener(this);
					task.addParam("jsonSpots", arrayJson);
					task.execute();
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Two-spot form for a first or last position; it returns false without sending when a spot is
	 * null or the JSON is empty.
	 */
	private boolean sendRequest(Spot preSpot, Spot nextSpot, int index) {
		if (preSpot != null && nextSpot != null) {
			Spot[] arraySpot = new Spot[] { preSpot, nextSpot };

			if (arraySpot.length > 0) {
				String arrayJson = JsonUtils.bean2json(arraySpot);
				if (arrayJson.length() > 0) {
					HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/traffic/traffics/here/route/spots/cached", mContext, index);
					task.setOnTaskFinishListener(this);
					task.addParam("jsonSpots", arrayJson);
					task.execute();
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
		// flag is the position's index in mIndexPaths; negative values are ignored and not
		// counted.
		int index = Integer.valueOf((Integer) flag);

		if (index >= 0) {
			// The position is counted before parsing, so a bad body still moves the run toward its
			// end.
			mTrafficGetCount++;

			IndexPath indexPath = mIndexPaths.get(index);
			String msg = (String) message;
			if (msg != null && msg.length() != 0) {
				Traffic[] traffics = JsonUtils.json2bean(msg, Traffic[].class);

				if (traffics != null && traffics.length > 0) {
					spotReplaceSuccess(traffics, indexPath);
				} else {
					spotReplaceFailed(indexPath);
				}
			} else {
				spotReplaceFailed(indexPath);
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
		int index = Integer.valueOf((Integer) flag);

		if (index >= 0) {
			mTrafficGetCount++;

			IndexPath indexPath = mIndexPaths.get(index);
			spotReplaceFailed(indexPath);
		}
	}

	public void spotReplaceSuccess(Traffic[] traffics, IndexPath indexPath) {
		List<ScheduledSpot> sspots = mTripManager.getRoute(indexPath.group).getScheduledSpots();
		// The legs come in route order, from the spot before the hotel when there is one.
		for (int i = 0; i < traffics.length; i++) {
			// For a hotel at child 3 with two legs, spots 2 and 3 get them; at child 0 the single
			// leg goes to spot 0, and at a last child 5 it goes to spot 4.
			sspots.get(Math.max(indexPath.child - 1, 0) + i).setTraffic(JsonUtils.json2bean(JsonUtils.bean2json(traffics[i]), TrafficRoute.class));
		}

		finishReplace();
	}

	/**
	 * 无论替换成功与否都不做反向操作。
	 */
	public void spotReplaceFailed(IndexPath indexPath) {
		mIsFailed = true;

		mTripManager.getRoute(indexPath.group);

		finishReplace();
	}

	private void finishReplace() {
		// Runs once, when the last position settles; earlier calls do nothing.
		if (mTrafficGetCount == mIndexPaths.size()) {
			// 更新changedGroups，并可以更新。
			if (mChangedGroups != null) {
				// Every changed route gets its cost and time recomputed, not just the edited one.
				for (int i = 0; i < mChangedGroups.size(); i++) {
					int changedGroup = mChangedGroups.get(i);
					Route changedRoute = mTripManager.getRoute(changedGroup);
					RouteUtils.updateTotalCost(changedRoute);
					RouteUtils.updateRouteTime(changedRoute);
				}
			}

			int child = mTripManager.getEditedChildId();
			int group = mTripManager.getEditedGroupId();
			Route route = mTripManager.getEditedRoute();

			// The overtime flag comes from the edited route only and is passed with either
			// outcome.
			boolean isOvertime = RouteUtils.isRouteOvertime(route);

			// 回调的替换
			if (!mIsFailed) {
				if (mTripReplaceListener != null) {
					mTripReplaceListener.hotelReplaceSuccess(child, group, mChangedGroups, isOvertime);
				}
			} else {
				if (mTripReplaceListener != null) {
					mTripReplaceListener.hotelReplaceFailed(child, group, mChangedGroups, isOvertime);
				}
			}

			// The edit index is cleared only here because the lines above read child, group and
			// route from it.
			mTripManager.setEditedIndex(-1, -1);
			release();
		}
	}
}
