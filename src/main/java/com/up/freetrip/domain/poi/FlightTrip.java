/*
 * Describes a flight trip item: route codes, cities, times and time zones, distance, provider, a
 * flight count, a price and the list of Flight legs. Boxed numeric fields stay null until set. The
 * getters then return -1 for times, zones and price, or 0.0f for distance.
 */
package com.up.freetrip.domain.poi;

import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Flight;

import java.util.List;

public class FlightTrip extends Item {
	/**
	 * String values for the two trip kinds; no field in this class stores them.
	 */
	public static final String ONE_WAY = "oneWay";
	public static final String ROUND_WAY = "roundWay";
	
	/**
	 * Int values 0 and 1 under the names NO_LIMIT and DIRECT; no field in this class stores them.
	 */
	public static final int NO_LIMIT=0;
	public static final int DIRECT=1;
	
	private String fno;
	private String depCode;
	private String arrCode;
	private Long depTime; //起点航班日期
	private Long arrTime; //终点航班日期
	private Long depTimezone;//起点时区
	private Long arrTimezone;//终点时区
	
	private Float tripDist;//航班飞行距离
	
	private String provider;//航班提供商
	private String providerUrl;//航班提供商url
	/**
	 * Set on its own and not computed from flights, so it can differ from the list size unless
	 * callers set both.
	 */
	private int flightCount;
	
	private Float price;
	private City depCity;
	private City arrCity;
	/**
	 * setFlights stores the caller's list reference and getFlights returns it, so changes made to
	 * that list later are seen through this trip.
	 */
	private List<Flight> flights;

	public long getDepTime() {
		if(depTime == null){
			return -1;
		}
		return depTime;
	}
	public void setDepTime(long depTime) {
		this.depTime = depTime;
	}
	public long getArrTime() {
		if(arrTime == null){
			return -1;
		}
		return arrTime;
	}
	public void setArrTime(long arrTime) {
		this.arrTime = arrTime;
	}
	public long getDepTimezone() {
		if(depTimezone == null){
			return -1;
		}
		return depTimezone;
	}
	public void setDepTimezone(long depTimezone) {
		this.depTimezone = depTimezone;
	}
	public long getArrTimezone() {
		if(arrTimezone == null){
			return -1;
		}
		return arrTimezone;
	}
	public void setArrTimezone(long arrTimezone) {
		this.arrTimezone = arrTimezone;
	}
	
	public float getTripDist() {
		if(tripDist == null){
			return 0.0f;
		}
		return tripDist;
	}
	public void setTripDist(float tripDist) {
		this.tripDist = tripDist;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getProviderUrl() {
		return providerUrl;
	}
	public void setProviderUrl(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	public String getDepCode() {
		return depCode;
	}
	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}
	public String getArrCode() {
		return arrCode;
	}
	public void setArrCode(String arrCode) {
		this.arrCode = arrCode;
	}
	public City getDepCity() {
		return depCity;
	}
	public String getFno() {
		return fno;
	}
	public void setFno(String fno) {
		this.fno = fno;
	}
	
	public int getFlightCount() {
		return flightCount;
	}
	public void setFlightCount(int flightCount) {
		this.flightCount = flightCount;
	}
	public void setDepCity(City depCity) {
		this.depCity = depCity;
	}
	public City getArrCity() {
		return arrCity;
	}
	public void setArrCity(City arrCity) {
		this.arrCity = arrCity;
	}
	public List<Flight> getFlights() {
		return flights;
	}
	public void setFlights(List<Flight> flights) {
		this.flights = flights;
	}
	/**
	 * Unlike tripDist, an unset price reads as -1, not 0, so a price of zero stays distinct from
	 * no price.
	 */
	public float getPrice() {
		if(price == null){
			return -1;
		}
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
}
