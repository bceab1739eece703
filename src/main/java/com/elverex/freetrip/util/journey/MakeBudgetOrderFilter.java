/*
 * Turns day count, budget, theme id and an int flag into string values of a GET parameter map. The
 * map is built once in the constructor, and the flag is sent under "motion", not under its own
 * name.
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.http.HttpConnection;

import java.util.HashMap;
import java.util.Map;

public class MakeBudgetOrderFilter extends JourneyFilter {

	private Map<String, String> mParams = new HashMap<String, String>();

	public MakeBudgetOrderFilter(int dayCount, int budget, int themeId, int isLess) {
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
