package com.elverex.freetrip.object;

/**
 * Summary of one air ticket order.
 */
public class AirTicketSummary {
	private int type;

	/**
	 * 机票订单id 唯一标记id
	 */
	private long poiId;

	/**
	 * 出发地
	 */
	private String departureCity;
	/**
	 * 目的地
	 */
	private String returnCity;
	/**
	 * 出发时间
	 */
	private long departureTime;
	/**
	 * 价格
	 */
	private float fee;
	/**
	 * PNR number
	 */
	private String trafficCode; 
	
	
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the poiId
	 */
	public long getPoiId() {
		return poiId;
	}

	/**
	 * @param poiId
	 *            the poiId to set
	 */
	public void setPoiId(long poiId) {
		this.poiId = poiId;
	}

	/**
	 * @return the departureCity
	 */
	public String getDepartureCity() {
		return departureCity;
	}

	/**
	 * @param departureCity
	 *            the departureCity to set
	 */
	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}

	/**
	 * @return the returnCity
	 */
	public String getReturnCity() {
		return returnCity;
	}

	/**
	 * @param returnCity
	 *            the returnCity to set
	 */
	public void setReturnCity(String returnCity) {
		this.returnCity = returnCity;
	}

	/**
	 * @return the departureTime
	 */
	public long getDepartureTime() {
		return departureTime;
	}

	/**
	 * @param departureTime
	 *            the departureTime to set
	 */
	public void setDepartureTime(long departureTime) {
		this.departureTime = departureTime;
	}

	/**
	 * @return the fee
	 */
	public float getFee() {
		return fee;
	}

	/**
	 * @param fee
	 *            the fee to set
	 */
	public void setFee(float fee) {
		this.fee = fee;
	}
	
	

	public String getTrafficCode() {
		return trafficCode;
	}

	public void setTrafficCode(String trafficCode) {
		this.trafficCode = trafficCode;
	}

	/**
	 * Equality looks only at poiId, the unique order id; two summaries with different cities,
	 * times or fees still count as equal when their poiId match.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AirTicketSummary)) {
			return false;
		}
		AirTicketSummary airTS = (AirTicketSummary) o;
		return airTS.getPoiId() == this.getPoiId();
	}

	@Override
	public int hashCode() {
		return (int) (poiId ^ (poiId >>> 32));
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("AirTicketSummary [")
			.append("poiId=").append(poiId)	
			.append(", departureCity=").append(departureCity)
			.append(", returnCity=").append(returnCity)
			.append(", departureTime=").append(departureTime)
				.append(", fee=").append(fee)
				.append(", trafficCode=").append(trafficCode)
				.append(", type=").append(type)
				.append("]");
		return sb.toString();
	}
}
