/*
 * Holds a minimum and a maximum budget as boxed floats. When a bound was never set, its getter
 * returns -1 rather than 0, so a real 0 can be told apart from unset.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

public class Budget extends FreeTrip {
    private Float minBudget;
    private Float maxBudget;

    public float getMinBudget() {
        return minBudget == null ? -1 : minBudget;
    }

    /**
     * No check ties the two bounds together, so a minimum larger than the maximum is accepted.
     */
    public void setMinBudget(float minBudget) {
        this.minBudget = minBudget;
    }

    public float getMaxBudget() {
        return maxBudget == null ? -1 : maxBudget;
    }

    public void setMaxBudget(float maxBudget) {
        this.maxBudget = maxBudget;
    }
}
