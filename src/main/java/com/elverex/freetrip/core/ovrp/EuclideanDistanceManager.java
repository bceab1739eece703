package com.elverex.freetrip.core.ovrp;

import com.elverex.freetrip.core.util.DistanceUtil;
import com.up.freetrip.domain.metadata.Position;

/**
 * Euclidean distance from DistanceUtil, narrowed from double to float for the distance tables.
 */
public class EuclideanDistanceManager extends DistanceManager {
	
	/**
	 * Constructor
	 */
	public EuclideanDistanceManager() {
	}
	
	/**
	 * Get distance between two points (Euclidean distance)
	 * 
	 * @param pt1: 1st point
	 * @param pt2: 2nd point
	 * @return
	 * 		The distance between the given two points
	 */
	@Override
	public float getDistance(Position pt1, Position pt2) {
		double dist = DistanceUtil.getDistance(pt1, pt2);
		return (float) dist;
	}
}
