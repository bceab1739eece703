package com.elverex.freetrip.core.ovrp;

import com.elverex.freetrip.core.math.Matrixf;
import com.up.freetrip.domain.metadata.Position;

import java.util.List;

/**
 * Holds pairwise distances for a route whose way points are indexed 0 to n-1, with start and end
 * kept apart from them. Subclasses supply the metric.
 */
public abstract class DistanceManager {

	/**
	 * The distance of all of the way points (symmetrical matrix)
	 */
	public Matrixf matDistance;
	
	/**
	 * The distance between the start point to every way point
	 */
	public float[] arrStartDistance;
	
	/**
	 * The distance between every way point to the end point
	 */
	public float[] arrEndDistance;
	
	/**
	 * The distance between start and end point
	 */
	public float fDistanceOfEnds = 0;
	
	/**
	 * Constructor
	 */
	public DistanceManager() {
	}
	
	/**
	 * Initialize the distance manager
	 * 
	 * @param route: An possible route
	 */
	public void init(OVRPRoute route) {
		// All three tables are sized by the way-point count, so ids passed to calculateLength must
		// lie in 0..n-1.
		createDistanceMatrix(route);
		createStartDistanceArray(route);
		createEndDistanceArray(route);
		fDistanceOfEnds = getDistance(route.ptStart, route.ptEnd);
	}
	
	/**
	 * Initialize the distance manager (Import the distance directly)
	 * 
	 * @param distances: The distances of different possible routes
	 */
	public void init(Matrixf distances) {
		// Expects start at row and column 0, end at the last, and way points between. A 5x5 matrix
		// gives 3 way points, way point k being row k+1.
		createDistanceMatrix(distances);
		createStartDistanceArray(distances);
		createEndDistanceArray(distances);
		fDistanceOfEnds = distances.get(0, distances.getRowCount() - 1);
	}
	
	/**
	 * Calculate a sub-optimal length
	 * 
	 * @param arrWayPointIds: An array containing way point indices which represent the sub-optimal route
	 * @return
	 * 		the length value of the input array
	 */
	public float calculateLength(int[] arrWayPointIds) {
		// Sums start to first, each consecutive leg, then last to end; ids {2,0} give start[2] +
		// mat(2,0) + end[0]. An empty route costs the direct start-to-end distance.
		int nWayPointsCount = arrWayPointIds.length;
		float fLength = 0;
		if (nWayPointsCount > 0) {
			fLength += this.arrStartDistance[arrWayPointIds[0]];
			for (int i = 1; i < nWayPointsCount; ++i) {
				fLength += this.matDistance.get(arrWayPointIds[i - 1], arrWayPointIds[i]);
			}
			fLength += this.arrEndDistance[arrWayPointIds[nWayPointsCount - 1]]; 
		} else {
			fLength += this.fDistanceOfEnds;
		}
		
		return fLength;
	}
	
	private void createDistanceMatrix(OVRPRoute route) {
		 List<Position> arrWayPoints = route.arrWayPoints;
		 int nWayPointCount = arrWayPoints.size();
		 this.matDistance = new Matrixf(nWayPointCount);
		 
		 int i;
		 for (i = 0; i < nWayPointCount; ++i) {
			 for (int j = i + 1; j < nWayPointCount; ++j) {
				 float dist = this.getDistance(arrWayPoints.get(i), arrWayPoints.get(j));
				 this.matDistance.set(i, j, dist);
			 }
		 }
		 
		 // Only the upper triangle is computed and the lower is mirrored from it, which assumes
		 // getDistance is symmetric. The diagonal is never set.
		 for (i = 1; i < nWayPointCount; ++i) {
			 for (int j = 0; j < i; ++j) {
				 this.matDistance.set(i, j, this.matDistance.get(j, i));
			 }
		 }
	}
	
	private void createDistanceMatrix(Matrixf distances) {
		int nCount = distances.getRowCount();
		int nWayPointCount = nCount - 2;
		this.matDistance = new Matrixf(nWayPointCount);
		
		int i;
		for (i = 0; i < nWayPointCount; ++i) {
			for (int j = i + 1; j < nWayPointCount; ++j) {
				 this.matDistance.set(i, j, distances.get(i + 1, j + 1));
			}
		}
		// The lower triangle is read from the source rather than mirrored, so asymmetric input
		// stays asymmetric.
		for (i = 1; i < nWayPointCount; ++i) {
			for (int j = 0; j < i; ++j) {
				 this.matDistance.set(i, j, distances.get(i + 1, j + 1));
			}
		}
	}

	private void createStartDistanceArray(OVRPRoute route) {
		List<Position> arrWayPoints = route.arrWayPoints;
		int nWayPointCount = arrWayPoints.size();
		this.arrStartDistance = new float[nWayPointCount];
		Position ptStart = route.ptStart;
		
		for (int i = 0; i < nWayPointCount; ++i) {
			this.arrStartDistance[i] = getDistance(ptStart, arrWayPoints.get(i));
		}
	}
	
	private void createStartDistanceArray(Matrixf distances) {
		int nCount = distances.getRowCount();
		int nWayPointCount = nCount - 2;
		this.arrStartDistance = new float[nWayPointCount];
		
		for (int i = 0; i < nWayPointCount; ++i) {
			this.arrStartDistance[i] = distances.get(0, i + 1);
		}
	}
	
	private void createEndDistanceArray(OVRPRoute route) {
		 List<Position> arrWayPoints = route.arrWayPoints;
		 int nWayPointCount = arrWayPoints.size();
		 this.arrEndDistance = new float[nWayPointCount];
		 Position ptEnd = route.ptEnd;
		 
		 for (int i = 0; i < nWayPointCount; ++i) {
			 this.arrEndDistance[i] = getDistance(arrWayPoints.get(i), ptEnd);
		 }
	}
	
	private void createEndDistanceArray(Matrixf distances) {
		int nCount = distances.getRowCount();
		int nWayPointCount = nCount - 2;
		this.arrEndDistance = new float[nWayPointCount];
		
		for (int i = 0; i < nWayPointCount; ++i) {
			this.arrEndDistance[i] = distances.get(i + 1, nCount - 1);
		}
	}
	
	/**
	 * Get distance between two points
	 * 
	 * @param pt1: 1st point
	 * @param pt2: 2nd point
	 * @return
	 * 		The distance between the given two points
	 */
	public abstract float getDistance(Position pt1, Position pt2);
}
