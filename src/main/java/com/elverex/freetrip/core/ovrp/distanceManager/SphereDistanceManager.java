/*
 * Measures route-point distance with SphericalDistanceUtil's coarse distance on their positon
 * fields, narrowed to float.
 */
package com.elverex.freetrip.core.ovrp.distanceManager;

import com.elverex.freetrip.core.ovrp.RoutePoint;
import com.elverex.freetrip.core.util.SphericalDistanceUtil;

public class SphereDistanceManager extends DistanceManager {
	
	@Override
	public float getDistance(RoutePoint pt1, RoutePoint pt2) {
		double dist = SphericalDistanceUtil.getCoarseDistance(pt1.positon, pt2.positon);
		return (float) dist;
	}
	
}
