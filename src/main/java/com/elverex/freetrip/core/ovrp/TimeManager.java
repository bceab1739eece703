package com.elverex.freetrip.core.ovrp;

import com.elverex.freetrip.core.math.Matrixf;
import com.elverex.freetrip.core.ovrp.distanceManager.DistanceManager;

import java.util.List;

/**
 * Caches travel times as distance / fSpeed. These are added to RoutePoint's millisecond times, so
 * fSpeed must be in distance units per millisecond. A zero speed yields infinite or NaN times.
 */
public class TimeManager {
	public static final float  MIN_VISIT_TIME_RATE = 0.6f; // 最小愿意停留的时间比例
	public final static long  MAX_WAIT_TIME = 1800000L; // 最大愿意等待的时间: 半小时
	
	private Matrixf mMatTime;        // 行表示前一个路过的兴趣点, 列表示后一个路过的兴趣点
	private float[] mArrStartTime;   // 每一个兴趣点到起点的时间
	private float[] mArrEndTime;     // 每一个兴趣点到终点的时间
	private float   mTimeOfEnds = 0; // 起点到终点的时间
	
	/**
	 * Initialize the time Matrix and time array.
	 *
	 * @param  distanceMgr  
	 *            The distance manager instance
	 *            
	 * @param  fSpeed
	 *            The speed of traffic
	 *            
	 */
	public void init(DistanceManager distanceMgr, float fSpeed) {
		createTimeMatrix(distanceMgr, fSpeed);
		createStartTimeArray(distanceMgr, fSpeed);
		createEndTimeArray(distanceMgr, fSpeed);
		mTimeOfEnds = distanceMgr.getDistanceOfEnds() / fSpeed;
	}
	
	/**
	 * Only the upper triangle is computed and then mirrored, which assumes getDistance(i, j)
	 * equals getDistance(j, i). The diagonal is never written here.
	 */
	private void createTimeMatrix(DistanceManager distanceMgr, float fSpeed) {
		int nWayPointCount = distanceMgr.getWayPointCount();
		mMatTime = new Matrixf(nWayPointCount);
		
		// 上三角矩阵
		for(int i = 0; i < nWayPointCount; i++){
			for(int j = i + 1; j < nWayPointCount; j++){
				float fTime = distanceMgr.getDistance(i, j) / fSpeed;
				mMatTime.set(i, j, fTime);
			}
		}
		
		// 对称处理
		for(int i = 1; i < nWayPointCount; i++){
			for(int j = 0; j < i; j++){
				mMatTime.set(i, j, mMatTime.get(j, i));
			}
		}
	}
	
	private void createStartTimeArray(DistanceManager distanceMgr, float fSpeed) {
		int nWayPointCount = distanceMgr.getWayPointCount();
		mArrStartTime = new float[nWayPointCount];
		
		for(int i = 0; i < nWayPointCount; i++){
			mArrStartTime[i] = distanceMgr.getStartDistance(i) / fSpeed;
		}
	}
	
	private void createEndTimeArray(DistanceManager distanceMgr, float fSpeed) {
		int nWayPointCount = distanceMgr.getWayPointCount();
		mArrEndTime = new float[nWayPointCount];
		
		for(int i = 0; i < nWayPointCount; i++){
			mArrEndTime[i] = distanceMgr.getEndDistance(i) / fSpeed;
		}
	}
	
	/**
	 * Calculate the finishing time of the route.
	 *
	 * @param  arrWayPointIds 
	 *            The way point ids in visiting order
	 *            
	 * @param  orgRoute  the OVRP route
	 *            
	 * @return The time when the route ends
	 */
	public float calculateDuration(int[] arrWayPointIds, OVRPRoute orgRoute) {
		// Despite the name, the result is an absolute finish time. It starts at
		// orgRoute.startTime, includes waits for opening and every stay, and ends after the stay
		// at ptEnd.
		int nWayPointsCount = arrWayPointIds.length;
		List<RoutePoint>  arrWayPoints = orgRoute.arrWayPoints;
		float   fDuration    = orgRoute.startTime;
		
		// 更新起点的停留时间
		fDuration = updateVisitTime(fDuration, orgRoute.ptStart);
		
		if(nWayPointsCount > 0){
			// 计算整个路线用时
			// the start traffic time
			int index = arrWayPointIds[0];
			fDuration += mArrStartTime[index];
			// updateVisitTime returns the departure time. An arrival after closeTime leaves at
			// once with no stay, and any stay is cut off at closeTime.
			fDuration = updateVisitTime(fDuration, arrWayPoints.get(index));

			// the intermediate traffic time
			for(int i = 1; i < nWayPointsCount; i++){
				index = arrWayPointIds[i];
				fDuration += mMatTime.get(arrWayPointIds[i - 1], index);
				fDuration = updateVisitTime(fDuration, arrWayPoints.get(index));
			}

			// the end traffic time
			index = arrWayPointIds[nWayPointsCount - 1];
			fDuration += mArrEndTime[index];
		}
		else {// 只有起点和终点
			// With no way points, travel goes straight from start to end.
			fDuration += mTimeOfEnds;
		}
		
		// 更新终点的停留时间
		fDuration = updateVisitTime(fDuration, orgRoute.ptEnd);
		
		return fDuration;
	}
	
	/**
	 * Get the time cost from start point to the given way point.
	 *
	 * @param  firstId 
	 *            The way point id
	 *            
	 * @return The time cost
	 */
	public float getStartTrafficTime(int firstId) {
		return mArrStartTime[firstId];
	}
	
	/**
	 * Get the time cost between two ways points.
	 *
	 * @param  nPreId 
	 *            The id of the previous way point
	 *            
	 * @param  curId 
	 *            The id of the current way point
	 *            
	 * @return The time cost
	 */
	public float getTrafficTime(int nPreId, int curId) {
		return mMatTime.get(nPreId, curId);
	}
	
	/**
	 * Get the time cost from the given way point to the end point.
	 *
	 * @param  curId 
	 *            The way point id
	 *            
	 * @return The time cost
	 */
	public float getEndTrafficTime(int curId) {
		return mArrEndTime[curId];
	}
	
	/**
	 * Get the time cost from the start point to to the end point.
	 * 
	 * @return The time cost
	 */
	public float getTrafficTimeOfEnds() {
		return mTimeOfEnds;
	}
	
	/**
	 * Check whether the arrival would need a wait longer than the maximum wait time.
	 * 
	 * @param fTime the time of arriving to waypoint Pt
	 * @param pt the way point
	 * @return true if the arrival is too early
	 */
	public boolean isTooEarly(float fTime, RoutePoint pt) {
		// Example: opening at 32400000 (09:00) and arrival at 30000000 (08:20). Since 08:20 plus
		// 30 minutes is still before 09:00, the arrival is too early.
		if(fTime + MAX_WAIT_TIME < pt.openTime)
			return true;
		return false;
	}
	
	/**
	 * Check whether the minimum visit would end after the closing time.
	 * 
	 * @param fTime the time of arriving to waypoint Pt
	 * @param pt the way point
	 * @return true if the arrival is too late
	 */
	public boolean isTooLate(float fTime, RoutePoint pt) {
		// 到达时间加上最小停留时间超过关门时间, 则认为是超时
		if(fTime + MIN_VISIT_TIME_RATE * pt.visitTime > pt.closeTime)
			return true;
		// Example: a 3600000 ms stay needs 2160000 ms (36 minutes) before closing, and any later
		// arrival returns true above.
		return false;
	}
	
	/**
	 * Get the leaving time after visiting the way point.
	 * 
	 * @param fTime the time of arriving to waypoint Pt
	 * @param pt the way point
	 * @return the leaving time
	 */
	public float updateVisitTime(float fTime, RoutePoint pt) {
		// 如果时间早于开门时间, 则等待开门
		if(fTime < pt.openTime)
			fTime = pt.openTime;
		
		// 如果时间超过关门时间, 则不再停留
		if(fTime > pt.closeTime)
			return fTime;
		
		// 时间在开关门时间之间, 则增加预算时间, 但是不能超过关门时间
		return Math.min(fTime + pt.visitTime, pt.closeTime);
	}
}
