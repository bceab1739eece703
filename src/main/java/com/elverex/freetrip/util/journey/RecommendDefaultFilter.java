/*
 * Requests the proposal journey path by GET with no parameters; getParams returns null, not an
 * empty map.
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.http.HttpConnection;

import java.util.Map;

public class RecommendDefaultFilter extends JourneyFilter {

	@Override
	public String getUrl() {

		return "/journey/journeys/proposal/thin/v14";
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
