package com.elverex.freetrip.core.ovrp;

import com.elverex.freetrip.core.ovrp.distanceManager.DistanceManager;
import com.elverex.freetrip.core.util.ArrayUtil;

public class TwoOptimize {

	private DistanceManager mDistanceMgr;
	
	/**
	 * Constructor
	 * 
	 * @param distMgr: The distance manager
	 */
	public TwoOptimize(DistanceManager distMgr) {
		this.mDistanceMgr = distMgr;
	}
	
	/**
	 * Use 2-optimization method to improve an initial travel route
	 * 
	 * @param arrWayPointIds: An input array (Containing the indices of each point in a travel route)
	 * @return
	 * 		The length of travel route
	 */
	public float optimize(int[] arrWayPointIds) {
		// Reverses segments while any reversal shortens the route, changing the array in place.
		// Fewer than two points leave it as is.
		int nWayPointCount = arrWayPointIds.length;
		int[] arrNewIds = new int[nWayPointCount];
		
		float fMinDist = this.mDistanceMgr.calculateLength(arrWayPointIds);
		for (int i = 0; i < nWayPointCount - 1; ++i) {
			for (int j = i + 1; j < nWayPointCount; ++j) {
				this.twoOptExchange(arrWayPointIds, arrNewIds, i, j);
				float fNewDist = this.mDistanceMgr.calculateLength(arrNewIds);
				if (fNewDist < fMinDist) {
					ArrayUtil.copyArray(arrNewIds, arrWayPointIds);
					fMinDist = fNewDist;
					// After an improvement the scan restarts; ++j then resumes at i=0, j=1.
					i = j = 0;
				}
			}
		}
		
		return fMinDist;
	}
	
	/**
	 * Reverses positions nId1..nId2 inclusive: {a,b,c,d,e} with 1 and 3 gives {a,d,c,b,e}.
	 */
	private void twoOptExchange(int[] arrWayPointIds, int[] arrNewIds, int nId1, int nId2) {
		int nWayPointCount = arrWayPointIds.length;
		
		int i;
		for (i = 0; i < nId1; ++i) {
			arrNewIds[i] = arrWayPointIds[i];
		}
		
		int nSum = nId1 + nId2;
		for (i = nId1; i <= nId2; ++i) {
			arrNewIds[i] = arrWayPointIds[nSum - i];
		}
		
		for (i = nId2 + 1; i < nWayPointCount; ++i) {
			arrNewIds[i] = arrWayPointIds[i];
		}
	}
}
