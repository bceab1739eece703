/*
 * Builds a POST request to the journey path from departure time, departure and return cities, and
 * per-entry day counts, city ids and theme ids. The constructor fills the parameter map once, and
 * getParams returns that same map.
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class JourneyEditReplaceFilter extends JourneyFilter {

	private Map<String, String> mParams = new HashMap<String, String>();

	public JourneyEditReplaceFilter(long startTime, long startCityId, long returnCityId,
			Integer[] dayCounts, Long[] cityIds, long[] themeIds) {
		mParams.put("depDateTime", String.valueOf(startTime));
		mParams.put("depCityId", String.valueOf(startCityId));
		mParams.put("returnCityId", String.valueOf(returnCityId));
		// Array arguments go as JSON text made by JsonUtils, one key per array, not as repeated
		// keys.
		mParams.put("jsonDayCounts", JsonUtils.bean2json(dayCounts));
		mParams.put("jsonCityIds", JsonUtils.bean2json(cityIds));
		mParams.put("jsonThemeIds", JsonUtils.bean2json(themeIds));

	}

	@Override
	public String getUrl() {

		return "/journey/journeys/minor/dayCounts/cities/themes/depDateTime/depCity/returnCity/v14";
	}

	@Override
	public HttpConnection.HttpMethod getMethod() {

		return HttpConnection.HttpMethod.POST;
	}

	@Override
	public Map<String, String> getParams() {

		return mParams;
	}
}
