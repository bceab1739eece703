/*
 * Puts a chosen flight's departure and arrival airports into a TripManager route, in place of the
 * spot at the edited position and the spot after it, and then settles the legs to the spots around
 * them. replaceAirport records the listener, the edited child and group, and the flight.
 * addAirports then makes the swap and times the two airports from the flight's first and last
 * trips. When the airports make up the whole route, the run ends at once. Otherwise, sendRequest
 * marks each side that has a neighbour as fetched and failed, and notifyReplaced ends the run once
 * both the start and end flags are set. Every ending clears TripManager's edit index and calls
 * release.
 */
package com.elverex.freetrip.util.route;

import android.content.Context;

import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

public class TripAirReplacer implements OnTaskFinishListener {
	/**
	 * Request codes for the leg into the departure airport (start) and the leg out of the arrival
	 * airport (end); the HTTP callbacks compare them with flag.
	 */
	private final static int GET_START_TRAFFIC_MSG = 100;
	private final static int GET_END_TRAFFIC_MSG = 101;

	private TripManager mTripManager;
	private OnAirReplaceListener mListener;

	private int mTrafficClickChild;
	private int mTrafficClickGroup;

	private Context mContext;

	private TrafficRoute mFlightTrip;

	/**
	 * A side's flag is true once that side is settled, either because it has no neighbour or
	 * because its result is in; notifyReplaced finishes only when both are true, and mIsFailed,
	 * set by any failed side, picks the callback.
	 */
	private boolean mIsStartTrafficGet = false;
	private boolean mIsEndTrafficGet = false;
	private boolean mIsFailed = false;

	public interface OnAirReplaceListener {
		public void onAirPrereplace(int child, int group);

		public void onAirReplaceSuccess(int child, int group);

		public void onAirReplaceFailed(int child, int group);
	}

	/**
	 * Drops every reference and resets the indices and flags, so the listener gets no further
	 * callbacks from this run.
	 */
	private void release() {
		mTripManager = null;
		mListener = null;
		mContext = null;
		mFlightTrip = null;

		mTrafficClickChild = 0;
		mTrafficClickGroup = 0;

		mIsStartTrafficGet = false;
		mIsEndTrafficGet = false;
		mIsFailed = false;
	}

	/**
	 * TripManager's edit index must point at the first of the two spots to replace when this is
	 * called; it is read here and cleared when the run ends.
	 */
	public void replaceAirport(Context context, OnAirReplaceListener listener, TripManager tripManager, TrafficRoute flightTrip, Spot depSpot,
			Spot arrSpot) {
		mTripManager = tripManager;
		mListener = listener;

		mTrafficClickChild = mTripManager.getEditedChildId();
		mTrafficClickGroup = mTripManager.getEditedGroupId();

		mContext = context;

		mFlightTrip = flightTrip;

		// Resetting the flags keeps state left from an earlier run from ending this one early.
		mIsStartTrafficGet = false;
		mIsEndTrafficGet = false;
		mIsFailed = false;
		addAirports(depSpot, arrSpot);
	}

	/**
	 * 添加机场，更新机票
	 */
	void addAirports(Spot depSpot, Spot arrSpot) {
		// Any exception, including an out-of-range index when child + 1 is past the end of the
		// route, is caught below and reported as a failure.
		try {
			ScheduledSpot depAirport = createScheduledSpot(depSpot);
			ScheduledSpot arrAirport = createScheduledSpot(arrSpot);

			fillAirports(depAirport, arrAirport, mFlightTrip);

			Route route = mTripManager.getRoute(mTrafficClickGroup);
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();

			// The flight takes two consecutive slots, child for the departure airport and child +
			// 1 for the arrival airport; the spots there are overwritten, not shifted.
			scheduledSpots.set(mTrafficClickChild, depAirport);
			scheduledSpots.set(mTrafficClickChild + 1, arrAirport);

			RouteUtils.updateSpotSequence(route);

			int sSpotSize = scheduledSpots.size();
			// The set calls above need at least two spots, so here the route holds only the two
			// airports, and with no neighbouring leg only the cost is recomputed.
			if (sSpotSize < 3) {
				RouteUtils.updateTotalCost(route);
				if (mListener != null) {
					mListener.onAirReplaceSuccess(mTrafficClickChild, mTrafficClickGroup);
				}

				mTripManager.setEditedIndex(-1, -1);
				release();
			} else {
				// Exactly one branch applies, because the set calls already forced child into 0 to
				// size - 2; with 5 spots, child 0 has only a following spot, child 3 only a
				// preceding one, and child 1 or 2 has both.
				if (mTrafficClickChild == 0) {
					// Marking the start side settled first means the end result alone lets
					// notifyReplaced finish.
					mIsStartTrafficGet = true;
					mIsEndTrafficGet = false;
					sendRequest(arrAirport.getSpot(), scheduledSpots.get(mTrafficClickChild + 2).getSpot(), GET_END_TRAFFIC_MSG);
				} else if (mTrafficClickChild == sSpotSize - 2) {

					mIsStartTrafficGet = false;
					mIsEndTrafficGet = true;
					ScheduledSpot scheduledSpot = scheduledSpots.get(mTrafficClickChild - 1);
					Spot preSpot = scheduledSpot.getSpot();
					sendRequest(preSpot, depAirport.getSpot(), GET_START_TRAFFIC_MSG);
				} else if (mTrafficClickChild > 0 && mTrafficClickChild < sSpotSize - 2) {
					mIsStartTrafficGet = false;
					mIsEndTrafficGet = false;

					ScheduledSpot preSSpot = scheduledSpots.get(mTrafficClickChild - 1);
					Spot preSpot = preSSpot.getSpot();
					ScheduledSpot nextSSpot = scheduledSpots.get(mTrafficClickChild + 2);
					Spot nextSpot = nextSSpot.getSpot();

					// Both flags start false, so notifyReplaced waits for the second of these two
					// results.
					sendRequest(preSpot, depAirport.getSpot(), GET_START_TRAFFIC_MSG);
					sendRequest(arrAirport.getSpot(), nextSpot, GET_END_TRAFFIC_MSG);
				}

				if (mListener != null) {
					mListener.onAirPrereplace(mTrafficClickChild, mTrafficClickGroup);
				}
			}
		} catch (Exception e) {
			LogUtils.Error(e.getLocalizedMessage());
			if (mListener != null) {
				mListener.onAirReplaceFailed(mTrafficClickChild, mTrafficClickGroup);
			}

			mTripManager.setEditedIndex(-1, -1);
			release();
		}
	}

	private ScheduledSpot createScheduledSpot(Spot spot) {
		ScheduledSpot sspot = new ScheduledSpot();
		// Each airport is a fresh ScheduledSpot with id -1 wrapping the given spot; fillAirports
		// adds its times and traffic.
		sspot.setScheduledSpotId((long) -1);
		sspot.setSpot(spot);
		return sspot;
	}

	/**
	 * A departure time of 1000 with a proposal time of 120 gives the departure airport 880 to
	 * 1000, and the arrival airport runs from the last trip's arrival to that arrival plus its own
	 * proposal time; with no trips, both airports keep their unset times.
	 */
	private void fillAirports(ScheduledSpot depAirport, ScheduledSpot arrAirport, TrafficRoute flightRoute) {
		List<TrafficTrip> trips = flightRoute.getTrips();
		int flightSize = trips.size();

		if (flightSize > 0) {
			TrafficTrip depF = trips.get(0);

			depAirport.setStartTime(depF.getDepTime() - SpotUtils.getProposalTime(depAirport.getSpot()));
			depAirport.setEndTime(depF.getDepTime());
			// Only the departure airport carries the flight, as the traffic leaving it.
			depAirport.setTrafficRoute(flightRoute);

			TrafficTrip arrF = trips.get(flightSize - 1);

			arrAirport.setStartTime(arrF.getArrTime());
			arrAirport.setEndTime(arrF.getArrTime() + SpotUtils.getProposalTime(arrAirport.getSpot()));
		}
	}

	/**
	 * No request is sent: the side given by requestCode is marked as
	 * fetched and failed, and the replacement is finished once both sides
	 * are marked.
	 * 
	 * @param preSpot
	 * @param nextSpot
	 * @param requestCode
	 *            GET_START_TRAFFIC_MSG or GET_END_TRAFFIC_MSG
	 */
	private boolean sendRequest(Spot preSpot, Spot nextSpot, int requestCode) {
		// requestCode is boxed and unboxed again, so this is a plain int comparison; a code that
		// matches neither constant changes nothing.
		if (GET_START_TRAFFIC_MSG == Integer.valueOf(requestCode)) {
			mIsStartTrafficGet = true;
			replaceStartFailed();
		} else if (GET_END_TRAFFIC_MSG == Integer.valueOf(requestCode)) {
			mIsEndTrafficGet = true;
			replaceEndFailed();
		}
		return false;
	}

	@Override
	public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
		// flag carries the request code, and the side is marked settled before parsing, so even an
		// empty body counts; only a non-empty Traffic array counts as success.
		if (GET_START_TRAFFIC_MSG == Integer.valueOf((Integer) flag)) {
			mIsStartTrafficGet = true;

			String msg = (String) message;
			if (msg != null && msg.length() > 0) {
				Traffic[] traffics = JsonUtils.json2bean(msg, Traffic[].class);

				if (traffics != null && traffics.length > 0) {
					replaceStartSuccess(traffics[0]);
				} else {
					replaceStartFailed();
				}
			} else {
				replaceStartFailed();
			}
		} else if (GET_END_TRAFFIC_MSG == Integer.valueOf((Integer) flag)) {
			mIsEndTrafficGet = true;
			String msg = (String) message;
			if (msg != null && msg.length() > 0) {
				Traffic[] traffics = JsonUtils.json2bean(msg, Traffic[].class);

				if (traffics != null && traffics.length > 0) {
					replaceEndSuccess(traffics[0]);
				} else {
					replaceEndFailed();
				}
			} else {
				replaceEndFailed();
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
		// A transport failure settles the matching side as failed.
		if (GET_START_TRAFFIC_MSG == Integer.valueOf((Integer) flag)) {
			mIsStartTrafficGet = true;
			replaceStartFailed();
		} else if (GET_END_TRAFFIC_MSG == Integer.valueOf((Integer) flag)) {
			mIsEndTrafficGet = true;
			replaceEndFailed();
		}
	}

	private void replaceStartSuccess(Traffic traffic) {
		Route route = mTripManager.getRoute(mTrafficClickGroup);
		notifyReplaced(route);
	}

	private void replaceEndSuccess(Traffic traffic) {
		Route route = mTripManager.getRoute(mTrafficClickGroup);
		notifyReplaced(route);
	}

	private void replaceStartFailed() {
		// The failure mark is set before notifyReplaced, so the final callback reports failure
		// even if the other side succeeded.
		mIsFailed = true;
		Route route = mTripManager.getRoute(mTrafficClickGroup);
		notifyReplaced(route);
	}

	private void replaceEndFailed() {
		mIsFailed = true;
		Route route = mTripManager.getRoute(mTrafficClickGroup);
		notifyReplaced(route);
	}

	private void notifyReplaced(Route route) {
		// Only the second side to settle gets past this check; route time and cost are recomputed
		// for either outcome, and success is reported only if no side failed.
		if (mIsStartTrafficGet && mIsEndTrafficGet) {
			RouteUtils.updateRouteTime(route);
			RouteUtils.updateTotalCost(route);

			if (!mIsFailed) {
				if (mListener != null) {
					mListener.onAirReplaceSuccess(mTrafficClickChild, mTrafficClickGroup);
				}
			} else {
				if (mListener != null) {
					mListener.onAirReplaceFailed(mTrafficClickChild, mTrafficClickGroup);
				}
			}
			mTripManager.setEditedIndex(-1, -1);
			release();
		}
	}
}
