/*
 * Defines a GET request to the single-city common journey path with a day count and a city id.
 * Both are turned into strings in the constructor, e.g. 3 and 42 become "3" and "42".
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.http.HttpConnection;

import java.util.HashMap;
import java.util.Map;

public class RecommendByCityFilter extends JourneyFilter {

	private Map<String, String> mParams = new HashMap<String, String>();

	public RecommendByCityFilter(int dayCount, long cityId) {
		mParams.put("dayCount", String.valueOf(dayCount));
		mParams.put("cityId", String.valueOf(cityId));

	}

	@Override
	public String getUrl() {

		return "/journey/journeys/thin/city/single/day/count/common";
	}

	@Override
	public HttpConnection.HttpMethod getMethod() {

		return HttpConnection.HttpMethod.GET;
	}

	@Override
	public Map<String, String> getParams() {

		return mParams;
	}
}
