/*
 * Base for greedy route builders that share a DistanceManager and two neighbour matrices sized by
 * its waypoint count. The constructor fills mMatNeighbourOri at once, so the manager must already
 * be initialised.
 */
package com.elverex.freetrip.core.ovrp.greedy;

import com.elverex.freetrip.core.math.Matrixi;
import com.elverex.freetrip.core.ovrp.distanceManager.DistanceManager;

abstract public class GreedyRouteGenerator {

	protected DistanceManager mDistanceMgr;
	protected Matrixi mMatNeighbour;
	protected Matrixi mMatNeighbourOri;

	public GreedyRouteGenerator(DistanceManager distMgr) {
		mDistanceMgr = distMgr;
		createNeighbourMatrix();
	}

	private void createNeighbourMatrix() {
		int nWayPointCount = mDistanceMgr.getWayPointCount();
		mMatNeighbour = new Matrixi(nWayPointCount);
		mMatNeighbourOri = new Matrixi(nWayPointCount);
		for (int i = 0; i < nWayPointCount; ++i) {
			for (int j = 0; j < nWayPointCount; ++j) {
				// A pair counts as neighbours only when the stored distance is non-negative.
				if (mDistanceMgr.getDistance(i, j) >= 0.0f) {
					mMatNeighbourOri.set(i, j, 1);
				}
			}
		}
	}

	/**
	 * Zeroes column nId in mMatNeighbour so that no waypoint keeps nId as a neighbour.
	 */
	protected void updateNeighbourMatrix(int nId) {
		int nCount = mMatNeighbour.getRowCount();
		for (int i = 0; i < nCount; ++i) {
			if (mMatNeighbour.get(i, nId) > 0) {
				mMatNeighbour.set(i, nId, 0);
			}
		}
	}

	public abstract boolean generateRoute(int[] arrSeq, int nFirstId);
}
