/*
 * Holds an address as three strings: country, state and city. Country and city can be set, while
 * state has only a getter here.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 地址
 */
public class Address extends FreeTrip {

	private String country;
	private String state;
	private String city;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState() {
		return state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
