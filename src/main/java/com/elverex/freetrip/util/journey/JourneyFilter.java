package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.http.HttpConnection;

import java.util.Map;

/**
 * Describes one list request: the URL, the method, and extra parameters added after start and
 * count.
 */
public abstract class JourneyFilter {
	
	/**
	 * @return get the url
	 */
	public abstract String getUrl();
	
	/**
	 * @return the request method
	 */
	public abstract HttpConnection.HttpMethod getMethod();
	
	/**
	 * @return the params key values
	 */
	public abstract Map<String, String> getParams();
}
