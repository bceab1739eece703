/*
 * Reads parts out of a JSON array string: either the array's length, or a named inner array of one
 * of its objects. The inner array can then be turned into numeric ids, Spot beans or Traffic
 * beans. getJsonArray does the lookup, and the three list readers build on it. JSON errors are
 * printed and swallowed, so callers get -1 or null instead of an exception.
 */
package com.elverex.freetrip.util;

import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonOptimizeUtils {

	/**
	 * Returns -1 when msg does not parse as a JSON array.
	 */
	public static int getJsonArraySize(String msg) {
		int length = -1;
		try {
			JSONArray jsonArray = new JSONArray(msg);
			length = jsonArray.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * Returns the array stored under key in the object at position index. Any JSONException
	 * (unparseable msg, index out of range, or no array under key) gives null.
	 */
	public static JSONArray getJsonArray(String msg, int index, String key) {

		JSONArray jsonArray = null;
		try {
			JSONArray jsonArrayTemp = new JSONArray(msg);
			JSONObject jsonObject = (JSONObject) jsonArrayTemp.get(index);
			jsonArray = jsonObject.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Keeps only the digit characters of each element's string form, so "id-42" becomes 42 and an
	 * element with no digits is skipped. A null result means the lookup failed; an empty list
	 * means nothing matched.
	 */
	public static List<Long> getIds(String msg, int index, String key) {

		List<Long> ids = null;
		JSONArray jsonArray = getJsonArray(msg, index, key);
		if (jsonArray == null) {
			return ids;
		}
		ids = new ArrayList<Long>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				if (jsonArray.get(i) != null) {
					String id = Pattern.compile("[^0-9]").matcher(jsonArray.getString(i)).replaceAll("");
					if (id.length() > 0) {
						ids.add(Long.parseLong(id));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ids;
	}

	/**
	 * Elements that are not JSON objects raise a JSONException that is printed, and they are
	 * skipped. Each object is serialized again and mapped to a Spot through JsonUtils, and null
	 * results are dropped.
	 */
	public static List<Spot> getSpots(String msg, int index, String key) {
		List<Spot> spots = null;
		JSONArray jsonArray = getJsonArray(msg, index, key);
		if (jsonArray == null) {
			return spots;
		}
		spots = new ArrayList<Spot>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObjecSpot = jsonArray.getJSONObject(i);
				if (jsonObjecSpot != null) {
					Spot spot = JsonUtils.json2bean(jsonObjecSpot.toString(), Spot.class);
					if (spot != null) {
						spots.add(spot);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return spots;
	}

	/**
	 * Follows the same steps as getSpots, but maps each object to a Traffic.
	 */
	public static List<Traffic> getTraffics(String msg, int index, String key) {
		List<Traffic> traffics = null;
		JSONArray jsonArray = getJsonArray(msg, index, key);
		if (jsonArray == null) {
			return traffics;
		}
		traffics = new ArrayList<Traffic>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObjectTraffic = jsonArray.getJSONObject(i);
				if (jsonObjectTraffic != null) {
					Traffic traffic = JsonUtils.json2bean(jsonObjectTraffic.toString(), Traffic.class);
					if (traffic != null) {
						traffics.add(traffic);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return traffics;
	}

}
