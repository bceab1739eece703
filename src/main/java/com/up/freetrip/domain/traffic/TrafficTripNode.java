/*
 * Models one scheduled segment in a TrafficTrip's node list. It repeats the trip's station, city,
 * time, price and provider fields and adds a node id, a status, an interval time, a vehicle model
 * string and weekday data (a Week object and a separate weekDays int). Optional numbers are boxed,
 * and the getters replace null with -1, except exist (-2), acrossDays (0) and status, which falls
 * back to STATUS_DISABLED. nodeId and seq are primitives and read 0 until set.
 */
package com.up.freetrip.domain.traffic;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.res.Week;

public class TrafficTripNode extends FreeTrip {

	/**
	 * getStatus treats an unset status as STATUS_DISABLED (0), so a newly built node counts as
	 * disabled until setStatus(STATUS_AVAILABLE) is called.
	 */
	public static final int STATUS_DISABLED = 0;
	public static final int STATUS_AVAILABLE = 1;
	
	private long nodeId;
	/**
	 * Primitive, so nodes that never had seq set all read 0 and tie if sorted by it.
	 */
	private int seq;

	// 机票
	private Long depStationId;// 起始机场
	/**
	 * Station ids fall back to -1 when unset, so a 0 here can only come from an explicit setter
	 * call.
	 */
	private Long arrStationId;// 到达机场
	// Station
	private Long arrTimezone;// 站点到达时区
	private Long depTimezone;// 站点时区
	// 城市
	private City arrCity;
	private City depCity;
	/**
	 * week and weekDays are independent: setting one does not change the other, and getWeekDays
	 * returns -1 while weekDays is unset even if week is present.
	 */
	private Week week;

	
	private String depCode;// 城市出发code
	private String arrCode;// 城市到达code

	private String tips;// 备注

	private Long arrTime;// 到达时间
	private Long depTime;// 出发时间
	
	private String arrStation; 
	private String depStation;
	
	
	private String code;
	private Integer transportation;// 交通工具
	private Long duration;// 持续时间
	/**
	 * price and lovePrice both read -1 when unset. Check before arithmetic: for example, 120 minus
	 * an unset lovePrice gives 121.
	 */
	private Float price;// 门票价格
	private Float lovePrice;// 爱旅行专享立减
	/**
	 * As on TrafficTrip, -1 is both the documented "not selling" value and the null fallback, so
	 * the two cases read the same.
	 */
	private Long openTime;// 售票开始时间, 没有开始售票时置为-1.
	private Long closeTime;// 售票结束时间, 没有开放时置为-1.

	private String provider;// 交通提供商

	private Long stopTime;// 预计停留时间，
	private String grade;// 级别
	
    private Float tripDist;// 2点之间距离
    private String model;
    
	private Integer weekDays;
	
	private String productUrl;
	private String operatorCode;
	private String operator;
	private String provederWebsite;
	
	/**
	 * getIntervalTime returns -1 when unset. Adding it to a depTime of 600 would give 599, so
	 * check for -1 first.
	 */
	private Long intervalTime;// 发车间隔时间
	private Integer acrossDays;
	
	private Integer status;
	
	/**
	 * Starts at -2, matching getExist's fallback, and setExist takes an int, so getExist returns
	 * -2 until a value is set.
	 */
	private Integer exist = -2;
	
	
	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getArrCode() {
		return arrCode;
	}

	public String getDepCode() {
		return depCode;
	}

	public void setArrCode(String arrCode) {
		this.arrCode = arrCode;
	}

	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}

	public float getPrice() {
		return price == null ? -1 : price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getLovePrice() {
		return lovePrice == null ? -1 : lovePrice;
	}

	public void setLovePrice(float lovePrice) {
		this.lovePrice = lovePrice;
	}

	public long getOpenTime() {
		return openTime == null ? -1 : openTime;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public long getCloseTime() {
		return closeTime == null ? -1 : closeTime;
	}

	public void setCloseTime(long closeTime) {
		this.closeTime = closeTime;
	}

	public long getDepStationId() {
		return depStationId == null ? -1 : depStationId;
	}

	public void setDepStationId(long depStationId) {
		this.depStationId = depStationId;
	}

	public long getArrStationId() {
		return arrStationId == null ? -1 : arrStationId;
	}

	public void setArrStationId(long arrStationId) {
		this.arrStationId = arrStationId;
	}

	public String getDepStation() {
		return depStation;
	}

	public void setDepStation(String depStation) {
		this.depStation = depStation;
	}

	public String getArrStation() {
		return arrStation;
	}

	public void setArrStation(String arrStation) {
		this.arrStation = arrStation;
	}
	
	public long getArrTime() {
		return arrTime == null ? -1 : arrTime;
	}

	public void setArrTime(long arrTime) {
		this.arrTime = arrTime;
	}

	public long getDepTime() {
		return depTime == null ? -1 : depTime;
	}

	public void setDepTime(long depTime) {
		this.depTime = depTime;
	}
	
	public long getDuration() {
		return duration == null ? -1 : duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public String getTips() {
		return tips;
	}


	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getProvederWebsite() {
		return provederWebsite;
	}

	public void setProvederWebsite(String provederWebsite) {
		this.provederWebsite = provederWebsite;
	}

	public City getArrCity() {
		return arrCity;
	}

	public City getDepCity() {
		return depCity;
	}
	

	public void setArrCity(City arrCity) {
		this.arrCity = arrCity;
	}


	public void setDepCity(City depCity) {
		this.depCity = depCity;
	}

	public long getArrTimezone() {
		return arrTimezone == null ? -1 : arrTimezone;
	}

	public long getDepTimezone() {
		return depTimezone == null ? -1 : depTimezone;
	}

	public void setArrTimezone(long arrTimezone) {
		this.arrTimezone = arrTimezone;
	}

	public int getTransportation() {
		return transportation == null ? -1 : transportation;
	}

	public void setTransportation(int transportation) {
		this.transportation = transportation;
	}

	public void setDepTimezone(long depTimezone) {
		this.depTimezone = depTimezone;
	}
	
	public float getTripDist() {
		return tripDist == null ? -1 : tripDist;
	}

	public void setTripDist(float tripDist) {
		this.tripDist = tripDist;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public long getStopTime() {
		return stopTime == null ? -1 : stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	public long getIntervalTime() {
		return intervalTime == null ? -1 : intervalTime;
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	/**
	 * Falls back to 0, not -1, so an unset day span and an explicit 0 read alike.
	 */
	public int getAcrossDays() {
		return acrossDays == null ? 0 : acrossDays;
	}

	public void setAcrossDays(int acrossDays) {
		this.acrossDays = acrossDays;
	}

	public int getStatus() {
		return status == null ? STATUS_DISABLED : status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getExist() {
		return exist == null ? -2 : exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	public int getWeekDays() {
		return weekDays == null ? -1 : weekDays;
	}

	public void setWeekDays(int weekDays) {
		this.weekDays = weekDays;
	}

	public Week getWeek() {
		return week;
	}

	public void setWeek(Week week) {
		this.week = week;
	}

}
