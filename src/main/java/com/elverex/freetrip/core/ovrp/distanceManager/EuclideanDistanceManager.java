/*
 * Measures straight-line distance between the positon fields of two route points through
 * DistanceUtil, narrowed to float.
 */
package com.elverex.freetrip.core.ovrp.distanceManager;

import com.elverex.freetrip.core.ovrp.RoutePoint;
import com.elverex.freetrip.core.util.DistanceUtil;

public class EuclideanDistanceManager extends DistanceManager {
	
	public EuclideanDistanceManager() {
		super();
	}
	
	@Override
	public float getDistance(RoutePoint pt1, RoutePoint pt2) {
		double dist = DistanceUtil.getDistance(pt1.positon, pt2.positon);
		return (float) dist;
	}

}
