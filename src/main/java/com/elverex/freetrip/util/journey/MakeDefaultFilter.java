/*
 * Fills a GET parameter map once from day count, budget, theme id and an int flag keyed "motion".
 * All four go in as decimal strings, and getParams returns that same map each time.
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.http.HttpConnection;

import java.util.HashMap;
import java.util.Map;

public class MakeDefaultFilter extends JourneyFilter {

	private Map<String, String> mParams = new HashMap<String, String>();

	public MakeDefaultFilter(int dayCount, int budget, int themeId, int isLess) {
		mParams.put("dayCount", String.valueOf(dayCount));
		mParams.put("budget", String.valueOf(budget));
		mParams.put("themeId", String.valueOf(themeId));
		mParams.put("motion", String.valueOf(isLess));

	}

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

		return mParams;
	}
}
