/*
 * Holds one exchange rate: an id, a name, a currency symbol and its value, all settable.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 汇率
 */
public class Rate extends FreeTrip {

	private long rateId;
	private String rateName;
	private String symbol; // 货币符号
	/**
	 * A float keeps about seven significant digits, so a value like 6.8345678 is stored only
	 * approximately.
	 */
	private float val; // 汇率值

	public long getRateId() {
		return rateId;
	}

	public void setRateId(long rateId) {
		this.rateId = rateId;
	}

	public String getRateName() {
		return rateName;
	}

	public void setRateName(String rateName) {
		this.rateName = rateName;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public float getVal() {
		return val;
	}

	public void setVal(float val) {
		this.val = val;
	}
}
