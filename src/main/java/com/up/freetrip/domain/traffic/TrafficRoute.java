/*
 * Describes one route between an origin and a destination spot: its duration, fee, distance, day
 * span and departure/arrival times, plus the TrafficTrip legs that make it up. Boxed fields stand
 * for optional values, and the getters replace null with a fallback so callers get primitives. The
 * trips list is stored and returned by reference, so changes a caller makes to it are seen through
 * this object.
 */
package com.up.freetrip.domain.traffic;

import com.up.freetrip.domain.FreeTrip;

import java.util.List;

public class TrafficRoute extends FreeTrip {

	private long trafficId;
	private String code;
	/**
	 * Starts at 0, and getType also falls back to 0, so an unset type and an explicit 0 read the
	 * same.
	 */
	@Deprecated
	private Integer type = 0;

	@Deprecated
	private String directionRoute; 
	private Long duration;
	private Float fee;
	/**
	 * Starts at -2, matching the fallback in getExist. Since setExist takes an int, the getter
	 * returns -2 until a value is set and never meets null afterwards.
	 */
	private Integer exist = -2;
	@Deprecated
	private Integer transportation;

	private Long departureTime;
	private Long arriveTime;

	private Long originSpotId;
	private Long destSpotId;

	private Float distance;

	private Integer acrossDays;
	
	private List<TrafficTrip> trips;
	

	public long getArriveTime() {
		return arriveTime == null ? -1 : arriveTime;
	}

	public String getCode() {
		return code;
	}

	public long getDepartureTime() {
		return departureTime == null ? -1 : departureTime;
	}

	public long getDestSpotId() {
		return destSpotId == null ? -1 : destSpotId;
	}

	@Deprecated
	public String getDirectionRoute() {
		return directionRoute;
	}

	public float getDistance() {
		return distance == null ? -1 : distance;
	}

	public long getDuration() {
		return duration == null ? -1 : duration;
	}

	/**
	 * Falls back to 0 rather than the -1 used by the other numeric getters, so an unset day span
	 * reads the same as an explicit 0.
	 */
	public int getAcrossDays() {
		return acrossDays == null ? 0 : acrossDays;
	}

	public void setAcrossDays(int acrossDays) {
		this.acrossDays = acrossDays;
	}

	public int getExist() {
		return exist == null ? -2 : exist;
	}

	public float getFee() {
		return fee == null ? -1 : fee;
	}

	public long getOriginSpotId() {
		return originSpotId == null ? -1 : originSpotId;
	}

	public long getTrafficId() {
		return trafficId;
	}

	@Deprecated
	public int getTransportation() {
		return transportation == null ? -1 : transportation;
	}

	@Deprecated
	public int getType() {
		return type == null ? 0 : type;
	}

	public void setArriveTime(long arriveTime) {
		this.arriveTime = arriveTime;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDepartureTime(long departureTime) {
		this.departureTime = departureTime;
	}

	public void setDestSpotId(long destSpotId) {
		this.destSpotId = destSpotId;
	}

	@Deprecated
	public void setDirectionRoute(String directionRoute) {
		this.directionRoute = directionRoute;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public void setOriginSpotId(long originSpotId) {
		this.originSpotId = originSpotId;
	}

	public void setTrafficId(long trafficId) {
		this.trafficId = trafficId;
	}

	@Deprecated
	public void setTransportation(int transportation) {
		this.transportation = transportation;
	}

	@Deprecated
	public void setType(int type) {
		this.type = type;
	}

	public List<TrafficTrip> getTrips() {
		return trips;
	}

	public void setTrips(List<TrafficTrip> trips) {
		this.trips = trips;
	}
}
