/*
 * Wraps a Journey with the operation to apply to it, a cancel flag, and a serial number that sets
 * its order when sorted.
 */
package com.elverex.freetrip.object;

import android.support.annotation.Nullable;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.journey.Journey;

public class JourneyWrapper extends FreeTrip implements Comparable<JourneyWrapper>{

	private static final long serialVersionUID = 1L;
	/**
	 * The operation codes are chained: ADD is 1, UPDATE_DELTA is 2 and DELETE is 3.
	 */
	public static final int OPERAT_TYPE_ADD = 1;
	public static final int OPERAT_TYPE_UPDATE_DELTA = OPERAT_TYPE_ADD + 1;
	public static final int OPERAT_TYPE_DELETE = OPERAT_TYPE_UPDATE_DELTA + 1;
	private int operatType;
	private boolean mCanceled = false;
	private int SerialNumber;
	private Journey journey;
	public JourneyWrapper(int operType,Journey journey){
	    this.operatType = operType;
	    this.journey = journey;
	}
	public int getOperatType() {
		return operatType;
	}
	public void setOperatType(int operatType) {
		this.operatType = operatType;
	}
	public boolean ismCanceled() {
		return mCanceled;
	}
	public void setmCanceled(boolean mCanceled) {
		this.mCanceled = mCanceled;
	}
	public int getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(int serialNumber) {
		SerialNumber = serialNumber;
	}
	public Journey getJourney() {
		return journey;
	}
	public void setJourney(Journey journey) {
		this.journey = journey;
	}

	@Override
	public int compareTo(@Nullable JourneyWrapper another) {

		// Sorts in ascending serial order: serials 5 and 2 give 5 - 2 = 3, so the wrapper with
		// serial 2 sorts first; the serial is 0 until set.
		return this.SerialNumber - another.SerialNumber;
	}
}
