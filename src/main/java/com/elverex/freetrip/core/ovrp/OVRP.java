/*
 * Base for open route solvers with a fixed start and end: init stores the start, end and waypoints
 * in mInitRoute, creates an empty mOptRoute and hands the route to the DistanceManager. The longer
 * init also records the start time on both routes and builds a TimeManager from the distance
 * manager and a speed. Calls go init, then the subclass's solve, then getOptWayPointIndex, which
 * returns mArrOptWayPointIds as held, null until something assigns it.
 */
package com.elverex.freetrip.core.ovrp;

import com.elverex.freetrip.core.ovrp.distanceManager.DistanceManager;

import java.util.List;

/**
 * 开放式车辆路径问题（起终点固定，求途经点的最短访问顺序）的求解器基类
 */
public abstract class OVRP {

	protected DistanceManager mDistanceMgr;
	protected TimeManager     mTimeMgr;
	protected OVRPRoute       mInitRoute;
	protected OVRPRoute       mOptRoute;
	protected int[]           mArrOptWayPointIds;

	public OVRP(DistanceManager distMgr) {
		mDistanceMgr = distMgr;
	}

	/**
	 * 导入待优化的路线并建立距离表，任一参数为 null 时返回 false
	 */
	public boolean init(RoutePoint ptStart, RoutePoint ptEnd, List<RoutePoint> arrWayPoints) {
		if (ptStart == null || ptEnd == null || arrWayPoints == null) {
			return false;
		}
		mInitRoute = new OVRPRoute();
		mInitRoute.ptStart = ptStart;
		mInitRoute.ptEnd = ptEnd;
		mInitRoute.arrWayPoints = arrWayPoints;
		mOptRoute = new OVRPRoute();
		mDistanceMgr.init(mInitRoute);
		return true;
	}

	/**
	 * 同上，另按速度（距离单位/毫秒）建立时间表，startTime 为出发时刻
	 */
	public boolean init(RoutePoint ptStart, RoutePoint ptEnd, List<RoutePoint> arrWayPoints,
			float fSpeed, long startTime) {
		if (!init(ptStart, ptEnd, arrWayPoints)) {
			return false;
		}
		mInitRoute.startTime = startTime;
		mOptRoute.startTime = startTime;
		mTimeMgr = new TimeManager();
		mTimeMgr.init(mDistanceMgr, fSpeed);
		return true;
	}

	public abstract boolean solve();

	/**
	 * 优化后的访问顺序：第 i 个访问的途经点在原列表中的下标
	 */
	public int[] getOptWayPointIndex() {
		return mArrOptWayPointIds;
	}
}
