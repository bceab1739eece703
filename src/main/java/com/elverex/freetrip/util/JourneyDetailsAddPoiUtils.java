/*
 * Collects the spots picked for adding to a journey in one static list. That list is shared by the
 * whole process, whichever instance is used; getInstance only provides access to it.
 */
package com.elverex.freetrip.util;

import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailsAddPoiUtils {
	public static JourneyDetailsAddPoiUtils mInstance;
	public static List<Spot> mSelectSpots = new ArrayList<Spot>();

	public static JourneyDetailsAddPoiUtils getInstance() {
		if (mInstance == null) {
			mInstance = new JourneyDetailsAddPoiUtils();
		}
		return mInstance;
	}
	
	/**
	 * Null spots are ignored and duplicates are kept. getSelectSpots returns this same live list,
	 * not a copy.
	 */
	public void addSpot2List(Spot spot) {
		if (spot != null) {
			if (mSelectSpots == null) {
				mSelectSpots = new ArrayList<Spot>();
			}
			mSelectSpots.add(spot);
		}
	}


	public List<Spot> getSelectSpots() {
		return mSelectSpots;
	}
	
	public void clearSpotList() {
		mSelectSpots.clear();
	}
	
	
	
}
