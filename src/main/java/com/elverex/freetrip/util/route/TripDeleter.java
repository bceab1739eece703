/*
 * Removes the edited spot from the edited route and, when that spot had neighbours on both sides,
 * asks the traffic service for the leg that now joins them. deleteSpot removes a first or last
 * spot directly. For an inner spot it sends the two neighbours, removes the spot and fires
 * spotPredelete. The HTTP callbacks then lead to deleteSpotSuccess, which stores the new leg, or
 * to deleteSpotFailed. Both endings read child and group back from TripManager, recompute the
 * total cost, clear the edit index and release the references.
 */
package com.elverex.freetrip.util.route;

import android.content.Context;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.List;

public class TripDeleter implements OnTaskFinishListener {
	/**
	 * Request code sent with the traffic request and compared with flag in onHttpRequestSuccess.
	 */
	private final static int P_DELETE_SPOT = 1000;

	private TripManager mTripManager;
	private TripDeleterListener mTripDeleterListener;

	private Context mContext;

	private void release() {
		mTripManager = null;
		mTripDeleterListener = null;
		mContext = null;
	}

	public interface TripDeleterListener {
		public void spotPredelete(int child, int group);

		public void spotDeleteSuccess(int child, int group);

		public void spotDirectDelete(int child, int group);

		public void spotDeleteFailed(int child, int group);
	}

	public void deleteSpot(TripManager tripManager, TripDeleterListener l, Context context) {
		mTripManager = tripManager;
		mTripDeleterListener = l;
		mContext = context;

		int child = mTripManager.getEditedChildId();
		int group = mTripManager.getEditedGroupId();
		Route route = mTripManager.getEditedRoute();

		List<ScheduledSpot> spots = route.getScheduledSpots();
		// A last spot also has only one neighbour, so no leg needs to be rebuilt; in a one-spot
		// route, child 0 is both first and last.
		if (child == 0 || child == spots.size() - 1) {
			// 当Child为0的时候，不需要交通重新请求。
			spots.remove(child);
			RouteUtils.updateSpotSequence(route);

			RouteUtils.updateTotalCost(route);
			if (mTripDeleterListener != null) {
				mTripDeleterListener.spotDirectDelete(child, group);
			}

			mTripManager.setEditedIndex(-1, -1);
			release();
		} else {
			// The neighbours are read before the removal, while child - 1 and child + 1 still
			// point at them.
			ScheduledSpot preSpot = spots.get(child - 1);
			ScheduledSpot nextSpot = spots.get(child + 1);

			boolean sent = sendRequest(preSpot.getSpot(), nextSpot.getSpot());

			// The spot is removed whether or not the request went out, and a later failure does
			// not put it back.
			spots.remove(child);
			RouteUtils.updateSpotSequence(route);

			if (mTripDeleterListener != null) {
				mTripDeleterListener.spotPredelete(child, group);
			}
			// With no request sent, the delete is ended as failed right away.
			if (!sent) {
				deleteSpotFailed();
			}
		}
	}

	/**
	 * 发送交通请求
	 * 
	 * @param preSpot
	 * @param nextSpot
	 */
	private boolean sendRequest(Spot preSpot, Spot nextSpot) {
		// Returns false without sending when a neighbour is null or the JSON is empty; the body
		// holds the two spots in route order under jsonSpots.
		if (preSpot != null && nextSpot != null) {
			Spot[] arraySpot = new Spot[] { preSpot, nextSpot };

			if (arraySpot.length > 0) {
				String arrayJson = JsonUtils.bean2json(arraySpot);
				if (arrayJson.length() > 0) {
					HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, 
							"/traffic/traffics/here/route/spots/cached", mContext, P_DELETE_SPOT);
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
		// Responses with any other flag are ignored.
		if (P_DELETE_SPOT == Integer.valueOf((Integer) flag)) {
			String msg = (String) message;
			if (msg != null && msg.length() != 0) {
				Traffic[] traffics = JsonUtils.json2bean(msg, Traffic[].class);

				if (traffics != null && traffics.length > 0) {
					deleteSpotSuccess(traffics[0]);
				} else {
					deleteSpotFailed();
				}
			} else {
				deleteSpotFailed();
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
		// Every transport failure ends the delete, whatever flag it carries.
		deleteSpotFailed();
	}

	/**
	 * Child and group are read back from TripManager, so the edit index must stay set until the
	 * response arrives. The returned traffic is the previous spot's new leg.
	 */
	private void deleteSpotSuccess(Traffic traffic) {
		int child = mTripManager.getEditedChildId();
		int group = mTripManager.getEditedGroupId();
		Route route = mTripManager.getEditedRoute();
		// After the removal, child - 1 is the spot just before the gap; a JSON round trip turns
		// the Traffic into a TrafficRoute.
		route.getScheduledSpots().get(child - 1).setTraffic(JsonUtils.json2bean(JsonUtils.bean2json(traffic), TrafficRoute.class));

		RouteUtils.updateTotalCost(route);
		if (mTripDeleterListener != null) {
			mTripDeleterListener.spotDeleteSuccess(child, group);
		}
		mTripManager.setEditedIndex(-1, -1);
		release();
	}

	private void deleteSpotFailed() {
		int child = mTripManager.getEditedChildId();
		int group = mTripManager.getEditedGroupId();
		Route route = mTripManager.getEditedRoute();

		// The cost is still recomputed because the route has already lost the spot.
		RouteUtils.updateTotalCost(route);
		if (mTripDeleterListener != null) {
			mTripDeleterListener.spotDeleteFailed(child, group);
		}
		mTripManager.setEditedIndex(-1, -1);
		release();
	}
}
