/*
 * Pairs a City with a checked flag, with static helpers that wrap a city list and find a holder by
 * city id.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class CityHolder extends FreeTrip {
    private City mCity;
    private boolean isChecked;

    public City getCity() {
        return mCity;
    }

    public void setCity(City city) {
        mCity = city;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * @return position, -1 if it can not be found
     */
    public static int findPositionById(List<CityHolder> holders, long cityId) {
        if (holders != null && holders.size() > 0) {
            for (int i = 0; i < holders.size(); i++) {
                CityHolder holder = holders.get(i);
                if (holder.getCity().getCityId() == cityId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null, not an empty list, for null or empty input; every new holder starts unchecked.
     */
    public static List<CityHolder> convert2Holder(List<City> cityList) {
        List<CityHolder> holders = null;
        if (cityList != null && cityList.size() > 0) {
            holders = new ArrayList<>();
            for (City c : cityList) {
                CityHolder holder = new CityHolder();
                holder.setCity(c);
                holders.add(holder);
            }
        }

        return holders;
    }
}
