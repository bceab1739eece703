/*
 * Wraps a Country together with a copy of its id and a city count, with factories that convert one
 * country or a whole list.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryWrapper extends FreeTrip{
    private Country country;
    private long countryId;

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;

    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    private int cityCount;

    public int getCityCount() {
        return cityCount;
    }

    public void setCityCount(int cityCount) {
        this.cityCount = cityCount;
    }

    /**
     * Null input gives null; cityCount stays at 0 until set.
     */
    public static CountryWrapper convert2Wrapper(Country c){
        CountryWrapper cw = null;
        if(c!= null){
            cw = new CountryWrapper();
            cw.setCountry(c);
            cw.setCountryId(c.getCountryId());
        }
        return cw;
    }

    /**
     * A null list gives null; null countries become null entries, so the result has the same size
     * as the input.
     */
    public static List<CountryWrapper> convert2Wrapper(List<Country> countrys){
        List<CountryWrapper> cwrappers = null;
        if(countrys != null){
            cwrappers = new ArrayList<>();
            for(Country c:countrys){
                cwrappers.add(convert2Wrapper(c));
            }
        }
        return cwrappers;
    }
}
