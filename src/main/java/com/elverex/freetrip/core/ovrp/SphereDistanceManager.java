package com.elverex.freetrip.core.ovrp;

import com.elverex.freetrip.core.util.SphericalDistanceUtil;
import com.up.freetrip.domain.metadata.Position;

/**
 * Coarse spherical distance from SphericalDistanceUtil, narrowed from double to float for the
 * distance tables.
 */
public class SphereDistanceManager extends DistanceManager {

	/**
	 * Constructor
	 */
	public SphereDistanceManager() {
	}
	
	/**
	 * Get distance between two points (Coarse distance)
	 * 
	 * @param pt1: 1st point
	 * @param pt2: 2nd point
	 * @return
	 * 		The distance between the given two points
	 */
	@Override
	public float getDistance(Position pt1, Position pt2) {
		double dist = SphericalDistanceUtil.getCoarseDistance(pt1, pt2);
		return (float) dist;
	}
}
