/*
 * Holds one opening span as two settable times.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 营业时间，当天零点起的毫秒数
 */
public class BusinessHours extends FreeTrip {

	/**
	 * For example, opening at 09:30 is 9.5 × 3,600,000 = 34,200,000.
	 */
	private long openTime;
	private long closeTime;

	public long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public long getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(long closeTime) {
		this.closeTime = closeTime;
	}
}
