/*
 * Holds one leg of travel between two spots: ids and numbers of both ends, distance, fee, mode,
 * duration, existence code, times, route text and a common or special type. Mode, existence code
 * and type get defaults in their initializers, and their getters fall back to the same defaults on
 * null. They therefore read as driving, TRAFFIC_EXIST and TRAFFIC_TYPE_COMMON unless set. Other
 * boxed fields read as -1 or 0 when unset.
 */
package com.up.freetrip.domain.traffic;

import com.up.freetrip.domain.FreeTrip;

public class Traffic extends FreeTrip {

	private long trafficId; // 交通信息ID
	private Long originSpotId; // 起点景点内码
	private Long destSpotId; // 终点景点内码
	private String originNo;// 起点景点编号
	private String destNo;// 终点景点编号
	private Float distance; // 两个景点的距离
	/**
	 * getFee returns -1 both for a stored -1 and for an unset fee, so both cases read as no data.
	 */
	private Float fee; // 两个景点的交通费用 (-1表示该费用无数据)
	private Integer transportation = TRAFFIC_MODE_DRIVING;
	/**
	 * Unset duration and distance read as 0, not -1 as the ids, fee and times do.
	 */
	private Long duration; // 交通时间
	private Integer exist = TRAFFIC_EXIST;
	private String code;
	private String directionRoute;
	
	private Long departureTime; //出发时间 -1表示无数据
	private Long arriveTime;   //到达时间 -1表示无数据
	
	private Integer type=TRAFFIC_TYPE_COMMON;//区分普通交通和国际交通，房车除外

	/**
	 * Codes held in exist: 0 for TRAFFIC_EXIST, -1 for TRAFFIC_NOT_EXIST and -2 for TRAFFIC_MOCK;
	 * a new object holds 0.
	 */
	public static final int TRAFFIC_EXIST = 0;
	public static final int TRAFFIC_NOT_EXIST = -1;
	public static final int TRAFFIC_MOCK = -2;
	
	public static final int TRAFFIC_MODE_DRIVING = 1000;//自驾
	public static final int TRAFFIC_MODE_WALKING = 1001;//步行
	public static final int TRAFFIC_MODE_TRANSIT = 1002;//公共交通
	public static final int TRAFFIC_MODE_AIR=1003;//航班 （国际交通）
	public static final int TRAFFIC_MODE_RAILWAY=1004;//火车 （国际交通）
	public static final int TRAFFIC_MODE_SHIP=1005;//轮船 （国际交通）
	
	public static final int TRAFFIC_TYPE_COMMON=0; //普通交通
	public static final int TRAFFIC_TYPE_SPECIAL=1; //国际交通，除了房车
	
	/**
	 * Applied as a factor to a walk-mode time, a walk time of 800 gives 800 × 0.125 = 100.
	 */
	public static final float TIME_DRIVING_TO_WALK=0.125f;//两个景点直线距离计算的交通时间与walk mode获取的交通时间比值
	
	public static final float THRESHOLD_WALKING=1500;//步行和公共交通的距离阈值
	/**
	 * Twenty times the walking threshold: 1500 × 20 = 30000, so a distance above 1500 and up to
	 * 30000 lies between the two thresholds.
	 */
	public static final float THRESHOLD_BUS=THRESHOLD_WALKING*20;//乘坐汽车和步行的距离阈值
	

	public long getTrafficId() {
		return trafficId;
	}

	public void setTrafficId(long trafficId) {
		this.trafficId = trafficId;
	}

	public long getOriginSpotId() {
		if (originSpotId == null) {
			return -1;
		}
		return originSpotId;
	}

	public void setOriginSpotId(long originSpotId) {
		this.originSpotId = originSpotId;
	}

	public long getDestSpotId() {
		if (destSpotId == null) {
			return -1;
		}
		return destSpotId;
	}

	public void setDestSpotId(long destSpotId) {
		this.destSpotId = destSpotId;
	}

	public String getOriginNo() {
		return originNo;
	}

	public void setOriginNo(String originNo) {
		this.originNo = originNo;
	}

	public String getDestNo() {
		return destNo;
	}

	public void setDestNo(String destNo) {
		this.destNo = destNo;
	}

	public float getDistance() {
		if (distance == null) {
			return 0;
		}
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getFee() {
		if (fee == null) {
			return -1;
		}
		return fee;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public int getTransportation() {
		if (transportation == null) {
			return TRAFFIC_MODE_DRIVING;
		}
		return transportation;
	}

	public void setTransportation(int transportation) {
		this.transportation = transportation;
	}

	public long getDuration() {
		if (duration == null) {
			return 0;
		}
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getExist() {
		if (exist == null) {
			return TRAFFIC_EXIST;
		}
		return exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getDepartureTime() {
		if (departureTime == null) {
			return -1;
		}
		return departureTime;
	}

	public void setDepartureTime(long departureTime) {

		this.departureTime = departureTime;
	}

	public long getArriveTime() {
		if (arriveTime == null) {
			return -1;
		}
		return arriveTime;
	}

	public void setArriveTime(long arriveTime) {
		this.arriveTime = arriveTime;
	}

	public int getType() {
		if(type==null){
			return TRAFFIC_TYPE_COMMON;
		}
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDirectionRoute() {
		return directionRoute;
	}

	public void setDirectionRoute(String directionRoute) {
		this.directionRoute = directionRoute;
	}

}
