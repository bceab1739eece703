/*
 * A GET request with no parameters: getParams returns null rather than an empty map.
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.http.HttpConnection;

import java.util.Map;

public class RecommendDayOrderFilter extends JourneyFilter {

	@Override
	public String getUrl() {

		return "";
	}

	@Override
	public HttpConnection.HttpMethod getMethod() {

		return HttpConnection.HttpMethod.GET;
	}

	@Override
	public Map<String, String> getParams() {

		return null;
	}
}
