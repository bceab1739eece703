package com.elverex.freetrip.core.ovrp.greedy;

import com.elverex.freetrip.core.math.Matrixi;
import com.elverex.freetrip.core.ovrp.OVRP;
import com.elverex.freetrip.core.ovrp.RoutePoint;
import com.elverex.freetrip.core.ovrp.TwoOptimize;
import com.elverex.freetrip.core.ovrp.distanceManager.DistanceManager;
import com.elverex.freetrip.core.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a nearest-neighbour route from every way point in turn, improves each with 2-opt and
 * keeps the shortest.
 */
public class GreedyOVRP extends OVRP {

	private Matrixi mMatNeighbour;
	private Matrixi mMatNeighbourOri;
	
	/**
	 * Constructor
	 * 
	 * @param distMgr: The manager of distance of things
	 */
	public GreedyOVRP(DistanceManager distMgr) {
		super(distMgr);
	}
	
	/**
	 * Import a route which needs to be optimized
	 * 
	 * @param ptStart: Start point
	 * @param ptEnd: End point
	 * @param arrWayPoints: The list of way points
	 * @return
	 * 		true if succeeds, or, false
	 */
	@Override
	public boolean init(RoutePoint ptStart, RoutePoint ptEnd,
			List<RoutePoint> arrWayPoints) {
		boolean bRet = super.init(ptStart, ptEnd, arrWayPoints);
		// Reads the distance manager's matrix, so it follows super.init and needs it to succeed.
		if (bRet) {
			createNeighbourMatrix();
		}
		return bRet;
	}
	
	private void createNeighbourMatrix() {
		int nWayPointCount = this.mDistanceMgr.getWayPointCount();
		
		this.mMatNeighbour = new Matrixi(nWayPointCount);
		this.mMatNeighbourOri = new Matrixi(nWayPointCount);
		for (int i = 0; i < nWayPointCount; ++i) {
			for (int j = 0; j < nWayPointCount; ++j) {
				// Only pairs with a non-negative distance become candidate neighbours.
				if (this.mDistanceMgr.getDistance(i, j) >= 0) {
					this.mMatNeighbourOri.set(i, j, 1);
				}
			}
		}
	}
	
	/**
	 * Solve the OVRP problem
	 * 
	 * @return
	 * 		true if succeeds, or, false
	 */
	@Override
	public boolean solve() {
		List<RoutePoint> arrInitWayPoints = this.mInitRoute.arrWayPoints;
		int nWayPointCount = arrInitWayPoints.size();
		TwoOptimize twoOpt = new TwoOptimize(this.mDistanceMgr);
		
		// Generate an initial route (NN method) and use opt. method to improve it
		int[] arrWayPointIds = new int[nWayPointCount];
		this.mArrOptWayPointIds = new int[nWayPointCount];
		// With no way points the loop never runs, leaving the length at Float.MAX_VALUE and the
		// route empty.
		float fMinLength = Float.MAX_VALUE;
		for (int i = 0; i < nWayPointCount; ++i) {
			generateRoute(arrWayPointIds, i);
			float fLength = twoOpt.optimize(arrWayPointIds);
			
			if (fLength < fMinLength) {
				fMinLength = fLength;
				// Copied because arrWayPointIds is overwritten by the next start.
				ArrayUtil.copyArray(arrWayPointIds, this.mArrOptWayPointIds);
			}
		}
		
		// Set optimized route
		this.mOptRoute.fLength = fMinLength;
		this.mOptRoute.ptStart = this.mInitRoute.ptStart;
		this.mOptRoute.ptEnd = this.mInitRoute.ptEnd;
		this.mOptRoute.arrWayPoints = new ArrayList<RoutePoint>(nWayPointCount);
		List<RoutePoint> arrOptWayPoints = this.mOptRoute.arrWayPoints;
		for (int i = 0; i < nWayPointCount; ++i) {
			RoutePoint pos = arrInitWayPoints.get(this.mArrOptWayPointIds[i]);
			arrOptWayPoints.add(pos);
		}
		
		return true;
	}

	private void generateRoute(int[] arrWayPointIds, int nStartId) {
		// Reset neighbour matrix
		this.mMatNeighbour.copyOf(this.mMatNeighbourOri);
		
		int nWayPointCount = this.mInitRoute.arrWayPoints.size();
		int nPos = 0;
		int nId = nStartId;
		arrWayPointIds[nPos++] = nId;
		updateNeighbourMatrix(nId);
		for (int i = 1; i < nWayPointCount; ++i) {
			nId = findNearestPoint(nId);
			arrWayPointIds[nPos++] = nId;
			updateNeighbourMatrix(nId);
		}
	}
	
	/**
	 * Returns the closest unvisited candidate, with ties going to the lowest index, or -1 when
	 * none is left.
	 */
	private int findNearestPoint(int nStartId) {
		float fMinDist = Float.MAX_VALUE;
		int nMinId = -1;
		int nCount = this.mDistanceMgr.getWayPointCount();
		for (int i = 0; i < nCount; ++i) {
			if (this.mMatNeighbour.get(nStartId, i) > 0) {
				float fDist = this.mDistanceMgr.getDistance(nStartId, i);
				if (fDist < fMinDist) {
					nMinId = i;
					fMinDist = fDist;
				}
			}
		}
		return nMinId;
	}
	
	/**
	 * Clears column nId so no point can choose nId again.
	 */
	private void updateNeighbourMatrix(int nId) {
		int nCount = this.mMatNeighbour.getRowCount();
		for (int i = 0; i < nCount; ++i) {
			if (this.mMatNeighbour.get(i, nId) > 0) {
				this.mMatNeighbour.set(i, nId, 0);
			}
		}
	}
}
