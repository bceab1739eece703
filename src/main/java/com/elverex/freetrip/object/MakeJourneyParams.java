/*
 * Holds the inputs for building a journey: a country id, a list of cities with a separate list of
 * day counts, a departure time value, departure and arrival cities, wanted themes and hotel star
 * ratings, several int switches and a line id. It does no work of its own. Callers fill it through
 * the setters and read it back through the getters, and each field keeps Java's default (0 or
 * null) until its setter runs.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.List;

public class MakeJourneyParams extends FreeTrip{
    private long countryId;
    /**
     * The list is stored as given, not copied, so later changes by the caller show through
     * getCitys. cityCounts is a separate list, and nothing here keeps its length in step with this
     * one.
     */
    private List<City> citys;
    //对应city的天数
    private List<Integer> cityCounts;

    /**
     * A long with no unit fixed here; it stays 0 until setDepData is called.
     */
    private long depData;
    private City depCity;
    private City arrCity;

    private List<Theme> themes;
    private List<Float> hotelStars;



    /**
     * Kept as an int rather than a boolean, like direct and the two priority fields below, so the
     * meaning of each value is left to the code that sets and reads it.
     */
    private int international;

    private int direct;//直飞
    private int hotelPriority;//酒店优先
    private int trafficPriority;//交通优先

    private long lineId;//指定线路id

    public int getInternational() {
        return international;
    }

    /**
     * Unlike the other setters, which return void, this one returns this, so it alone can start a
     * chain such as new MakeJourneyParams().setInternational(1).
     */
    public MakeJourneyParams setInternational(int international) {
        this.international = international;
        return this;
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    public List<Integer> getCityCounts() {
        return cityCounts;
    }

    public void setCityCounts(List<Integer> cityCounts) {
        this.cityCounts = cityCounts;
    }

    public long getDepData() {
        return depData;
    }

    public void setDepData(long depData) {
        this.depData = depData;
    }

    public City getDepCity() {
        return depCity;
    }

    public void setDepCity(City depCity) {
        this.depCity = depCity;
    }

    public City getArrCity() {
        return arrCity;
    }

    public void setArrCity(City arrCity) {
        this.arrCity = arrCity;
    }

    public List<Theme> getThemes() {
        return themes;
    }

    public void setThemes(List<Theme> themes) {
        this.themes = themes;
    }

    public List<Float> getHotelStars() {
        return hotelStars;
    }

    public void setHotelStars(List<Float> hotelStars) {
        this.hotelStars = hotelStars;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getHotelPriority() {
        return hotelPriority;
    }

    public void setHotelPriority(int hotelPriority) {
        this.hotelPriority = hotelPriority;
    }

    public int getTrafficPriority() {
        return trafficPriority;
    }

    public void setTrafficPriority(int trafficPriority) {
        this.trafficPriority = trafficPriority;
    }
}
