/*
 * Pairs a DayTour with dayPois, a nested list of Long values with one inner list per outer entry.
 * It extends FreeTrip and has only accessors, which store and return the references as given.
 */
package com.elverex.freetrip.object.ticket;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.item.DayTour;

import java.util.List;

public class DayTourWrapper extends FreeTrip {
        private DayTour dayTour;
        private List<List<Long>> dayPois;

        public DayTour getDayTour() {
            return dayTour;
        }
        public void setDayTour(DayTour dayTour) {
            this.dayTour = dayTour;
        }
        public List<List<Long>> getDayPois() {
            return dayPois;
        }
        public void setDayPois(List<List<Long>> dayPois) {
            this.dayPois = dayPois;
        }
    }
