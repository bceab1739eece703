package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * Stand-in for AMap's location fix (there is no location device here): a Location with the
 * place names that AMap adds.
 */
public class AMapLocation extends Location {

	private String address;
	private String city;
	private String country;
	private final AMapLocException exception;

	public AMapLocation(String provider) {
		this(provider, 0);
	}

	/** A fix that failed: errorCode is not 0 and there are no coordinates. */
	AMapLocation(String provider, int errorCode) {
		super(provider);
		exception = new AMapLocException(errorCode);
	}

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }

	public AMapLocException getAMapException() {
		return exception;
	}
}
