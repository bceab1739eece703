/*
 * Precomputes every distance an open route can use, so that route lengths can be summed by index
 * lookups alone. Either init overload must run before any lookup. One overload measures the
 * route's points with the subclass's getDistance. The other copies a matrix whose row 0 is the
 * start, whose last row is the end and whose rows between are the waypoints. Waypoint ids are
 * 0-based positions in the inner matrix.
 */
package com.elverex.freetrip.core.ovrp.distanceManager;

import com.elverex.freetrip.core.math.Matrixf;
import com.elverex.freetrip.core.ovrp.OVRPRoute;
import com.elverex.freetrip.core.ovrp.RoutePoint;

import java.util.List;

public abstract class DistanceManager {
	
	/**
	 * Waypoint-to-waypoint distances, indexed [from][to]; its diagonal is never written by either
	 * builder.
	 */
	private Matrixf mMatDistance;
	/**
	 * Distance from the start to waypoint i, and from waypoint i to the end, indexed by waypoint
	 * id.
	 */
	private float[] mArrStartDistance, mArrEndDistance;
	private float mDistanceOfEnds;
	
	public DistanceManager() {
		mDistanceOfEnds = 0.0f;
	}
	
	public void init(OVRPRoute route) {
		createDistanceMatrix(route);
		createStartDistanceArray(route);
		createEndDistanceArray(route);
		mDistanceOfEnds = getDistance(route.ptStart, route.ptEnd);
	}
	
	public void init(Matrixf distances) {
		createDistanceMatrix(distances);
		createStartDistanceArray(distances);
		createEndDistanceArray(distances);
		mDistanceOfEnds = distances.get(0, distances.getRowCount() - 1);
	}
	
	/**
	 * Sums start to first, each consecutive pair, then last to end; for ids {2, 0} this is
	 * start[2] + mat(2,0) + end[0].
	 */
	public float calculateLength(int[] arrWayPointIds) {
		int nWayPointsCount = arrWayPointIds.length;
		float fLength = 0.0f;
		if (nWayPointsCount > 0) {
			fLength += mArrStartDistance[arrWayPointIds[0]];
			for (int i = 1; i < nWayPointsCount; ++i) {
				fLength += mMatDistance.get(arrWayPointIds[i - 1], arrWayPointIds[i]);
			}
			fLength += mArrEndDistance[arrWayPointIds[nWayPointsCount - 1]];
		} else {
			// With no waypoints the route goes straight from the start to the end.
			fLength += mDistanceOfEnds;
		}
		return fLength;
	}
	
	private void createDistanceMatrix(OVRPRoute route) {
		List<RoutePoint> arrWayPoints = route.arrWayPoints;
		int nWayPointCount = arrWayPoints.size();
		mMatDistance = new Matrixf(nWayPointCount);
		float dist;
		int i, j;
		for (i = 0; i < nWayPointCount; ++i) {
			for (j = i + 1; j < nWayPointCount; ++j) {
				dist = getDistance(arrWayPoints.get(i), arrWayPoints.get(j));
				mMatDistance.set(i, j, dist);
			}
		}
		// Mirrors the upper triangle into the lower, so a symmetric getDistance is called only
		// n(n-1)/2 times.
		for (i = 1; i < nWayPointCount; ++i) {
			for (j = 0; j < i; ++j) {
				mMatDistance.set(i, j, mMatDistance.get(j, i));
			}
		}
	}
	
	private void createDistanceMatrix(Matrixf distances) {
		int nCount = distances.getRowCount();
		// For an n-row input the first and last rows are the ends, so it holds n-2 waypoints;
		// waypoint i is row i+1.
		int nWayPointCount = nCount - 2;
		mMatDistance = new Matrixf(nWayPointCount);
		int i, j;
		for (i = 0; i < nWayPointCount; ++i) {
			for (j = i + 1; j < nWayPointCount; ++j) {
				mMatDistance.set(i, j, distances.get(i + 1, j + 1));
			}
		}
		// Copies the lower triangle from the input instead of mirroring, so an asymmetric input
		// keeps its direction.
		for (i = 1; i < nWayPointCount; ++i) {
			for (j = 0; j < i; ++j) {
				mMatDistance.set(i, j, distances.get(i + 1, j + 1));
			}
		}
	}
	
	private void createStartDistanceArray(OVRPRoute route) {
		List<RoutePoint> arrWayPoints = route.arrWayPoints;
		int nWayPointCount = arrWayPoints.size();
		mArrStartDistance = new float[nWayPointCount];
		RoutePoint ptStart = route.ptStart;
		for (int i = 0; i < nWayPointCount; ++i) {
			mArrStartDistance[i] = getDistance(ptStart, arrWayPoints.get(i));
		}
	}
	
	private void createStartDistanceArray(Matrixf distances) {
		int nCount = distances.getRowCount();
		int nWayPointCount = nCount - 2;
		mArrStartDistance = new float[nWayPointCount];
		for (int i = 0; i < nWayPointCount; ++i) {
			mArrStartDistance[i] = distances.get(0, i + 1);
		}
	}
	
	private void createEndDistanceArray(OVRPRoute route) {
		List<RoutePoint> arrWayPoints = route.arrWayPoints;
		int nWayPointCount = arrWayPoints.size();
		mArrEndDistance = new float[nWayPointCount];
		RoutePoint ptEnd = route.ptEnd;
		for (int i = 0; i < nWayPointCount; ++i) {
			mArrEndDistance[i] = getDistance(arrWayPoints.get(i), ptEnd);
		}
	}
	
	private void createEndDistanceArray(Matrixf distances) {
		int nCount = distances.getRowCount();
		int nWayPointCount = nCount - 2;
		mArrEndDistance = new float[nWayPointCount];
		for (int i = 0; i < nWayPointCount; ++i) {
			mArrEndDistance[i] = distances.get(i + 1, nCount - 1);
		}
	}
	
	/**
	 * Distance measure the subclass supplies; only the route-based init calls it.
	 */
	public abstract float getDistance(RoutePoint pt1, RoutePoint pt2);
	
	public float getStartDistance(int firstId) {
		return mArrStartDistance[firstId];
	}
	
	public float getDistance(int preId, int curId) {
		return mMatDistance.get(preId, curId);
	}
	
	public float getEndDistance(int lastId) {
		return mArrEndDistance[lastId];
	}
	
	public float getDistanceOfEnds() {
		return mDistanceOfEnds;
	}
	
	/**
	 * Columns of the inner matrix, which is the waypoint count from whichever init ran last.
	 */
	public int getWayPointCount() {
		return mMatDistance.getColumnCount();
	}
}
