/*
 * Maps rows of the domestic departure city table to City objects and to name arrays; only cityId
 * and cityName carry over.
 */
package com.elverex.freetrip.util;

import com.elverex.freetrip.db.model.DBDomesticCity;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

/**
 * 本地（国内出发）城市表与 City 的转换
 */
public class LocalCityUtils {

	public static City getCity(DBDomesticCity dbCity) {
		if (dbCity == null) {
			return null;
		}
		City city = new City();
		city.setCityId(dbCity.cityId);
		city.setCityName(dbCity.cityName);
		return city;
	}

	/**
	 * 城市名数组，顺序与列表一致
	 */
	public static String[] localCities2Array(List<DBDomesticCity> dbCities) {
		// A null list throws here, while an empty list gives an empty array.
		String[] names = new String[dbCities.size()];
		for (int i = 0; i < dbCities.size(); i++) {
			names[i] = dbCities.get(i).cityName;
		}
		return names;
	}
}
