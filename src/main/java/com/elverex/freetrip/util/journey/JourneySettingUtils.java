/*
 * Inserts long-distance traffic legs into the journey given to setJourney. The expected order is
 * setJourney, then getAndBuildTrafficRoute to get TrafficRoute results through its listener, then
 * getAndMergeSpots to get station spots, and finally mergeTrafficRouteAndSpot. That last call
 * pairs each route with its departure and arrival spots, adds them to mJourney, and renumbers and
 * retimes its routes. The two builders are created once per instance and shared by all calls.
 */
package com.elverex.freetrip.util.journey;

import android.content.Context;

import com.elverex.freetrip.object.TrafficRouteStation;
import com.elverex.freetrip.util.TrafficUtils;
import com.elverex.freetrip.util.journey.edit.TripPoiBuilder;
import com.elverex.freetrip.util.journey.edit.TripTrafficBuilder;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.journey.preferences.FlightPreference;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

public class JourneySettingUtils {
	
	private Journey mJourney;
	private TripTrafficBuilder mTripTrafficBuilder;
	private TripPoiBuilder mTripPoiBuilder;

	public JourneySettingUtils(Context context) {
		this(context, null);
	}
	
	public JourneySettingUtils(Context context,FlightPreference flightPreference){
		mTripTrafficBuilder = new TripTrafficBuilder(context, flightPreference);
		mTripPoiBuilder = new TripPoiBuilder(context);
	}
	
	public void setJourney(Journey journey){
		mJourney = journey;
		// The journey first goes through RouteUtils.removeJourneyBigTraffic, so the later merge
		// works on the journey as that call leaves it.
		RouteUtils.removeJourneyBigTraffic(mJourney);
	}
	
	public Journey getJourney(){
		return mJourney;
	}
	
	public void getAndBuildTrafficRoute(TripTrafficBuilder.OnTrafficBuildListener listener){
		
		List<TrafficRouteStation> fright = new ArrayList<TrafficRouteStation>();
		mTripTrafficBuilder.build(mJourney,fright,listener);
	}
	
	public void getAndMergeSpots(TrafficRoute[] TrafficRoutes,TripPoiBuilder.OnPoiBuilderListener listener){
		mTripPoiBuilder.mergeTrafficStation(TrafficRoutes, listener);// 添加大交通节点
	}
	
	public void mergeTrafficRouteAndSpot(TrafficRoute[] trafficRoutes, Spot[] mergeSpots) {
		if(mergeSpots == null || trafficRoutes == null ){
			return;
		}
		List<TrafficRouteStation> journeyTrafficRouteStation = new ArrayList<TrafficRouteStation>();
		for (TrafficRoute tr : trafficRoutes) {
			if (tr == null) {
				continue;
			}
			List<TrafficTrip> trips =  tr.getTrips();
			if(trips == null || trips.size()<=0){
				continue;
			}
			TrafficRouteStation trafficRouteStation = new TrafficRouteStation();
			// A route's stations are the first trip's departure station and the last trip's
			// arrival station. For trips 11→12 and 12→13, only spots with poi id 11 and 13 are
			// used, and 12 is skipped.
			long departPid = trips.get(0).getDepStationId();
			long arrivePid = trips.get(trips.size() - 1).getArrStationId();

			for (Spot s : mergeSpots) {
				// Matched spots must have a non-null city. Because of the else-if, a route whose
				// first and last station ids are equal only gets a departure side and is dropped
				// below.
				if (s.getPoiId() == departPid) {
					// 对应的出发状态的城市id
					trafficRouteStation.setDepCityId(s.getCity().getCityId());

					ScheduledSpot scheduledSpot = new ScheduledSpot();
					scheduledSpot.setStartTime(trips.get(0).getDepTime());
					scheduledSpot.setEndTime(trips.get(trips.size() - 1).getArrTime());
					scheduledSpot.setSpot(s);
					scheduledSpot.setTrafficRoute(tr);
					// 每条大交通中的出发点
					trafficRouteStation.setDepScheduledSpot(scheduledSpot);

				} else if (s.getPoiId() == arrivePid) {
					trafficRouteStation.setArrCityId(s.getCity().getCityId());// 对应的到达状态的城市Id
					ScheduledSpot scheduledSpotArrive = new ScheduledSpot();
					scheduledSpotArrive.setStartTime(trips.get(trips.size() - 1).getArrTime());
					scheduledSpotArrive.setSpot(s);
					// 到达交通和其中途信息
					trafficRouteStation.setArrScheduledSpot(scheduledSpotArrive);
				}
			}

			// Routes lacking a matching departure or arrival spot are left out of the journey.
			if (trafficRouteStation.getDepScheduledSpot() != null && trafficRouteStation.getArrScheduledSpot() != null) {
				journeyTrafficRouteStation.add(trafficRouteStation);
			}
		}
		// 把大交通运输节点放到journey中
		TrafficUtils.addTrafficRouteToJourney(journeyTrafficRouteStation, mJourney);

		// Runs after the stations are added, so the new entries receive sequence numbers and
		// times.
		RouteUtils.updateSeqenceNumber(mJourney);
		RouteUtils.updateRouteTime(mJourney.getRoutes());
	}
}
