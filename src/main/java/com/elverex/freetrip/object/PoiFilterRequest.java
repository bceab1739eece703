/*
 * Holds the state of a POI filter as indexes into three fixed option tables (distance, price and
 * point), plus a sort type, a refresh flag and a set of star levels. Callers read a table through
 * its getter and store the chosen position with the matching index setter, so the chosen value is
 * table[index].
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

import java.util.Set;

public class PoiFilterRequest extends FreeTrip{
    /**
     * final fixes only the reference. getFilterDistance returns this same array, so a caller who
     * writes into it changes the table for this object.
     */
    private final int[] mFilterDistance = new int[]{500, 1000, 3000, 5000, -1};
    private final int[] mFilterPrice = new int[]{0, 300, 500, 700, -1};
    private final int[] mFilterPoint = new int[]{5, 4, 3, 2, 1};
    /**
     * Starts at -1, which is outside the array, so reading mFilterDistance[mDistanceIndex] before
     * a set throws ArrayIndexOutOfBoundsException. The same holds for mMaxPriceIndex.
     */
    private int mDistanceIndex = -1;
    private int mMinPriceIndex = 0;
    private int mMaxPriceIndex = -1;
    /**
     * By default this index picks mFilterPoint[4] = 1, and mMinPriceIndex 0 above picks
     * mFilterPrice[0] = 0.
     */
    private int mPointIndex = 4;
    private int mCurrentSortType = 0;
    private boolean isRefresh = false;

    /**
     * Null until setStarLevel is called; the set is stored as given.
     */
    private Set<Integer> mStarLevel;

    public int getCurrentSortType() {
        return mCurrentSortType;
    }

    public void setCurrentSortType(int mCurrentSortType) {
        this.mCurrentSortType = mCurrentSortType;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public int[] getFilterDistance() {
        return mFilterDistance;
    }

    public int[] getFilterPrice() {
        return mFilterPrice;
    }

    public int[] getFilterPoint() {
        return mFilterPoint;
    }

    public Set<Integer> getStarLevel() {
        return mStarLevel;
    }

    public void setStarLevel(Set<Integer> mStarLevel) {
        this.mStarLevel = mStarLevel;
    }

    public int getDistanceIndex() {
        return mDistanceIndex;
    }

    public void setDistanceIndex(int mDistanceIndex) {
        this.mDistanceIndex = mDistanceIndex;
    }

    public int getMinPriceIndex() {
        return mMinPriceIndex;
    }

    public void setMinPriceIndex(int mMinPriceIndex) {
        this.mMinPriceIndex = mMinPriceIndex;
    }

    public int getMaxPriceIndex() {
        return mMaxPriceIndex;
    }

    public void setMaxPriceIndex(int mMaxPriceIndex) {
        this.mMaxPriceIndex = mMaxPriceIndex;
    }

    public int getPointIndex() {
        return mPointIndex;
    }

    public void setPointIndex(int mPointIndex) {
        this.mPointIndex = mPointIndex;
    }
}
