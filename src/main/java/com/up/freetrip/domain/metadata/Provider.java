/*
 * Holds a supplier's name and logo reference as two read-only strings.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 供应商
 */
public class Provider extends FreeTrip {

	private String providerName;
	private String logo;

	public String getProviderName() {
		return providerName;
	}

	public String getLogo() {
		return logo;
	}
}
