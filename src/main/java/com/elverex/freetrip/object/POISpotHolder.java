package com.elverex.freetrip.object;

import com.up.freetrip.domain.journey.ScheduledSpot;

/**
 * Ties a scheduled spot to its position in the POI list and to the spot held as lastPoiSpot.
 */
public class POISpotHolder {
	
	//poi 在poilist中的index
	private int index;  
	private ScheduledSpot poiSpot;
	private ScheduledSpot lastPoiSpot;
	
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * @return the poiSpot
	 */
	public ScheduledSpot getPoiSpot() {
		return poiSpot;
	}
	/**
	 * @param poiSpot the poiSpot to set
	 */
	public void setPoiSpot(ScheduledSpot poiSpot) {
		this.poiSpot = poiSpot;
	}
	public ScheduledSpot getLastPoiSpot() {
		return lastPoiSpot;
	}
	public void setLastPoiSpot(ScheduledSpot lastPoiSpot) {
		this.lastPoiSpot = lastPoiSpot;
	}
	
	

}
