/*
 * Holds one open route in public fields; startTime and fLength start at zero, and OVRP sets
 * startTime only through its timed init.
 */
package com.elverex.freetrip.core.ovrp;

import java.util.List;

/**
 * 一条开放路线：起点、途经点、终点。startTime 为出发时刻（毫秒），fLength 为路线长度
 */
public class OVRPRoute {
	public RoutePoint       ptStart;
	public RoutePoint       ptEnd;
	public List<RoutePoint> arrWayPoints;
	public long             startTime = 0;
	public float            fLength = 0;
}
