/*
 * Holds a city, a Route and a span of days for it. The span is stored as startDay and endDay but
 * exposed as fromDay and toDay. getDayCount derives the span's length, while dayCountNumber is a
 * separate stored value that nothing here keeps in step with it.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.City;

public class RouteHolder extends FreeTrip{
    private City city;
    private int startDay;
    private int endDay;
    private int dayCountNumber;

    private Route route;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public int getDayCount() {
        // Takes the absolute difference, so order doesn't matter: from 3 to 5 and from 5 to 3 both
        // give 2, and equal ends give 0.
        return Math.abs(startDay - endDay);
    }

    public int getDayCountNumber() {
        return dayCountNumber;
    }

    public void setDayCountNumber(int dayCountNumber) {
        this.dayCountNumber = dayCountNumber;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public int getFromDay() {
        return startDay;
    }

    public void setFromDay(int fromDay) {
        this.startDay = fromDay;
    }

    public int getToDay() {
        return endDay;
    }

    public void setToDay(int toDay) {
        this.endDay = toDay;
    }
}
