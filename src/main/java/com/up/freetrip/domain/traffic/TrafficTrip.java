/*
 * Models one leg of a route: its departure and arrival stations, cities and codes, times and
 * timezones, transport mode, price, ticket sale window and provider details, plus the finer
 * TrafficTripNode entries in nodes. Optional numbers are boxed, and the getters substitute -1 for
 * null, except exist (-2) and acrossDays (0). tripId and seq are primitives and read 0 until set.
 * The nodes list and nodeCount are separate fields: setNodes leaves nodeCount untouched, so a
 * caller that changes one must update the other.
 */
package com.up.freetrip.domain.traffic;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class TrafficTrip extends FreeTrip {

	/**
	 * The trip kinds are Strings and must be compared with equals. The int pairs below reuse the
	 * values 0 and 1: INTERNATIONAL equals NO_LIMIT and NO_INTERNATIONAL equals DIRECT, so a bare
	 * int cannot show which pair it was taken from.
	 */
	public static final String TRIP_ONE_WAY = "oneWay";
	public static final String TRIP_ROUND_WAY = "roundWay";
	public static final int INTERNATIONAL = 0;
	public static final int NO_INTERNATIONAL = 1;
	public static final int DIRECT = 1;
	public static final int NO_LIMIT = 0;

	private long tripId;
	/**
	 * Primitive int, so an unset sequence reads 0 rather than -1.
	 */
	private int seq;//序号
	// 机票
	private Long depStationId;// 起始机场
	private Long arrStationId;// 到达机场
	// Station
	private Long arrTimezone;// 站点到达时区
	private Long depTimezone;// 站点时区
	// 城市
	private City arrCity;
	private City depCity;

	private String depCode;// 城市出发code
	private String arrCode;// 城市到达code

	private String tips;// 备注

	private Long depTime;// 出发时间
	private Long arrTime;// 到达时间
	private String arrStation; 
	private String depStation;
	private String code;
	private Integer transportation;// 交通工具
	private Long duration;// 持续时间
	private Float price;// 门票价格
	/**
	 * As with price, -1 means unset, so check for it before using the value in arithmetic.
	 */
	private Float lovePrice;// 爱旅行专享立减
	private Float tripDist;// 2点之间距离
	/**
	 * The sale window uses -1 for "not open". Because getOpenTime and getCloseTime also return -1
	 * when the field is null, an unset window and an explicit -1 look identical to callers.
	 */
	private Long openTime;// 售票开始时间, 没有开始售票时置为-1.
	private Long closeTime;// 售票结束时间, 没有开放时置为-1.

	private String provider;// 交通提供商

	private Long stopTime;// 预计停留时间，
	private String grade;// 级别
	
	private String productUrl;
	private String operatorCode;
	private String operator;
	private String provederWebsite;
	
	/**
	 * Held by reference. getNodes returns this same list, possibly null, and its size is not tied
	 * to nodeCount.
	 */
	private List<TrafficTripNode> nodes;
	private int nodeCount;
	
	private Traffic traffic;
	
	/**
	 * Starts at -2, the same value getExist returns for null, so callers never see an unset state
	 * here.
	 */
	private Integer exist = -2;
	
	private Integer acrossDays;
	
	
	public long getTripId() {
		return tripId;
	}

	public void setTripId(long tripId) {
		this.tripId = tripId;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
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

	public String getCode() {
		return code;
	}

	public int getTransportation() {
		return transportation == null ? -1 : transportation;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTransportation(int transportation) {
		this.transportation = transportation;
	}

	public long getDuration() {
		return duration == null ? -1 : duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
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

	/**
	 * Both times fall back to -1, so check neither is -1 before subtracting. For example, arrTime
	 * 5000 with an unset depTime would give 5001.
	 */
	public long getArrTime() {
		return arrTime == null ? -1 : arrTime;
	}

	public long getDepTime() {
		return depTime == null ? -1 : depTime;
	}

	public void setArrTime(long arrTime) {
		this.arrTime = arrTime;
	}

	public void setDepTime(long depTime) {
		this.depTime = depTime;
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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTips() {
		return tips;
	}


	public void setTips(String tips) {
		this.tips = tips;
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

	public float getTripDist() {
		return tripDist == null ? -1 : tripDist;
	}

	public void setTripDist(float tripDist) {
		this.tripDist = tripDist;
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

	public int getNodeCount() {
		return nodeCount;
	}

	public void setNodeCount(int nodeCount) {
		this.nodeCount = nodeCount;
	}

	public List<TrafficTripNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<TrafficTripNode> nodes) {
		this.nodes = nodes;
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

	public void setDepTimezone(long depTimezone) {
		this.depTimezone = depTimezone;
	}

	public long getStopTime() {
		return stopTime == null ? -1 : stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	public String getProvederWebsite() {
		return provederWebsite;
	}

	public void setProvederWebsite(String provederWebsite) {
		this.provederWebsite = provederWebsite;
	}

	public Traffic getTraffic() {
		return traffic;
	}

	/**
	 * Stores the given Traffic as is; nothing here links it back to this trip.
	 */
	public void setTraffic(Traffic traffic) {
		this.traffic = traffic;
	}

	public int getExist() {
		return exist == null ? -2 : exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	/**
	 * Falls back to 0, not -1, as acrossDays does on TrafficRoute and TrafficTripNode.
	 */
	public int getAcrossDays() {
		return acrossDays == null ? 0 : acrossDays;
	}

	public void setAcrossDays(int acrossDays) {
		this.acrossDays = acrossDays;
	}
	
	
}
