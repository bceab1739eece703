/*
 * Groups recommended restaurant spots with a customer code and an int that marks lunch or dinner.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 午餐或晚餐的推荐餐厅
 */
public class SpotWrapper extends FreeTrip {

    private int customerCode;
    /**
     * The int values for lunch and dinner are not defined here, so the writer and the reader must
     * agree on them.
     */
    private int lunchOrDinner;
    private List<Spot> spots;

    public int getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(int customerCode) {
        this.customerCode = customerCode;
    }

    public int getLunchOrDinner() {
        return lunchOrDinner;
    }

    public void setLunchOrDinner(int lunchOrDinner) {
        this.lunchOrDinner = lunchOrDinner;
    }

    public List<Spot> getSpots() {
        return spots;
    }

    public void setSpots(List<Spot> spots) {
        this.spots = spots;
    }
}
