/*
 * A plain bean that carries one route summary entry: a type code, the main route, a traffic flag
 * with its position, and two further Route references, routeESS and routeMap. It has no logic
 * beyond accessors and a toString.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.journey.Route;

public class JourneyRouteSummary extends FreeTrip {

	private int type;
	private Route route;
	private boolean haveTraffic;
	/**
	 * Only meaningful together with haveTraffic; nothing here keeps the two consistent.
	 */
	private int trafficPosition;
	private Route routeESS;

	private Route routeMap;


	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Route getRouteMap() {
		return routeMap;
	}

	public void setRouteMap(Route routeMap) {
		this.routeMap = routeMap;
	}

	public int getTrafficPosition() {
		return trafficPosition;
	}

	public void setTrafficPosition(int trafficPosition) {
		this.trafficPosition = trafficPosition;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	/**
	 * Uses the get prefix for a boolean, so tools expecting isHaveTraffic will not find it.
	 */
	public boolean getHaveTraffic() {
		return haveTraffic;
	}

	public void setHaveTraffic(boolean haveTraffic) {
		this.haveTraffic = haveTraffic;
	}

	public Route getRouteESS() {
		return routeESS;
	}

	public void setRouteESS(Route routeESS) {
		this.routeESS = routeESS;
	}

	/**
	 * Lists every field except type, so two entries with different types can print the same.
	 */
	@Override
	public String toString() {
		return "JourneyRouteSummary{" +
				"route=" + route +
				", haveTraffic=" + haveTraffic +
				", trafficPosition=" + trafficPosition +
				", routeESS=" + routeESS +
				", routeMap=" + routeMap +
				'}';
	}
}
