/*
 * Carries one flight's data: airport codes and names, terminals, times and time zones, stop time,
 * provider, distance, carrier, cities, aircraft, cabin, status and fee parts. Numeric fields are
 * boxed so an unset value stays null. The getters turn null into -1 for times and zones and into
 * 0.0f for distance and fees. The setters take primitives, so a field once set cannot be put back
 * to null through them.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

public class Flight extends FreeTrip {
	//航班信息
	private String fno; //航班编号
	private String depCode;//起点三字码
	private String arrCode;//终点三字码
	
	private String depAirport;//起点机场
	private String arrAirport;//终点机场

	private String flightHTerminal; //航站楼
	private String flightTerminal;
	
	/**
	 * Null until set; getDepTime then returns -1, as do the other time, time zone and stop-time
	 * getters, so -1 is what callers see for a missing time.
	 */
	private Long depTime; //起点航班日期
	private Long arrTime; //终点航班日期
	private Long depTimezone;//起点时区
	private Long arrTimezone;//终点时区
	private Long stopTime;//停留时间

	private String provider;//航班提供商
	private String providerUrl;//航班提供商url
	
	/**
	 * An unset distance, like each fee field below, reads back as 0.0f rather than -1.
	 */
	private Float flightDist; //飞机飞行距离
	private String airlines; //航空公司
	private City depCity;
	private City arrCity;

	private String airplaneType; //飞机型号
	private String cabin; //机舱
	
	/**
	 * Being a primitive int, status starts at 0, which equals STATUS_DISABLED, so a new Flight
	 * reads as disabled until setStatus is called with STATUS_AVAILABLE.
	 */
	private int status; //状态
	public static final int STATUS_DISABLED = 0;
	public static final int STATUS_AVAILABLE = 1;

	/**
	 * Plain int flag that is 0 on a new object.
	 */
	private int updated; //是否已经更新
	
	/**
	 * Because each fee getter maps null to 0.0f, summing them counts missing parts as zero: taxes
	 * 50 and fuel 30 with the rest unset total 80.
	 */
	private Float insurance; //保险费
	private Float taxes; //税
	private Float fuelCharge; //燃油费
	private Float airportConstructionFee; //建设费


	public String getFno() {
		return fno;
	}
	public void setFno(String fno) {
		this.fno = fno;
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
	public String getDepAirport() {
		return depAirport;
	}
	public void setDepAirport(String depAirport) {
		this.depAirport = depAirport;
	}
	public String getArrAirport() {
		return arrAirport;
	}
	public void setArrAirport(String arrAirport) {
		this.arrAirport = arrAirport;
	}
	public String getFlightHTerminal() {
		return flightHTerminal;
	}
	public void setFlightHTerminal(String flightHTerminal) {
		this.flightHTerminal = flightHTerminal;
	}
	public String getFlightTerminal() {
		return flightTerminal;
	}
	public void setFlightTerminal(String flightTerminal) {
		this.flightTerminal = flightTerminal;
	}
	/**
	 * The null check must come first, since unboxing a null Long to return it as long would throw
	 * a NullPointerException.
	 */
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
	public long getStopTime() {
		if(stopTime == null){
			return -1;
		}
		return stopTime;
	}
	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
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
	public float getFlightDist() {
		if(flightDist == null){
			return 0.0f;
		}
		return flightDist;
	}
	/**
	 * Takes a primitive, so a distance once set can only be overwritten, never reset to null and
	 * its 0.0f reading.
	 */
	public void setFlightDist(float flightDist) {
		this.flightDist = flightDist;
	}
	public String getAirplaneType() {
		return airplaneType;
	}
	public void setAirplaneType(String airplaneType) {
		this.airplaneType = airplaneType;
	}
	public String getCabin() {
		return cabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUpdated() {
		return updated;
	}
	public void setUpdated(int updated) {
		this.updated = updated;
	}
	public String getAirlines() {
		return airlines;
	}
	public void setAirlines(String airlines) {
		this.airlines = airlines;
	}

	public City getDepCity() {
		return depCity;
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
	public float getInsurance() {
		if(insurance == null){
			return 0.0f;
		}
		return insurance;
	}
	public void setInsurance(float insurance) {
		this.insurance = insurance;
	}
	public float getTaxes() {
		if(taxes == null){
			return 0.0f;
		}
		return taxes;
	}
	public void setTaxes(float taxes) {
		this.taxes = taxes;
	}
	public float getFuelCharge() {
		if(fuelCharge == null){
			return 0.0f;
		}
		return fuelCharge;
	}
	public void setFuelCharge(float fuelCharge) {
		this.fuelCharge = fuelCharge;
	}
	public float getAirportConstructionFee() {
		if(airportConstructionFee == null){
			return 0.0f;
		}
		return airportConstructionFee;
	}
	public void setAirportConstructionFee(float airportConstructionFee) {
		this.airportConstructionFee = airportConstructionFee;
	}
}
