/*
 * Finds a robust centre of a set of positions. getCenter averages them, measures spread around
 * that mean and drops every point whose squared distance exceeds a multiple of the spread. It then
 * averages the points that remain. The main method builds Gaussian points and then adds uniform
 * noise. It prints the size, bounds, centre and spread of the set before and after the noise is
 * removed.
 */
package com.elverex.freetrip.core.trip;

import com.elverex.freetrip.core.util.DistanceUtil;
import com.elverex.freetrip.core.util.MapUtil;
import com.up.freetrip.domain.metadata.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 该类用于计算某一区域内一组位置的中心位置。
 * 
 */
public class CenterPositionComputer {
	
	/**
	 * 获得离群噪声点集下的中心位置。
	 * 
	 * @param positions
	 *            参与计算均值的位置集合
	 * @return 计算得到的中心位置
	 */
	public Position getCenter(List<Position> positions) {
		// Stays null when the list is null or empty, or when no point survives filtering; for
		// example, identical points give deviation 0, and no squared distance is below a threshold
		// of 0.
		Position center = null;
		if (null != positions && positions.size() > 0) {
			Position init = getMean(positions);
			double deviation = getDeviation(positions, init);
			List<Position> filterPositions = removeNoise(positions, init, deviation);
			if (null != filterPositions && filterPositions.size() > 0) {
				center = getMean(filterPositions);
			}
		}
		return center;
	}

	/**
	 * 获得参与计算得到一组位置的均值。
	 * 
	 * @param positions
	 *            参与计算的位置集合
	 * @return 计算得到的均值
	 */
	private Position getMean(List<Position> positions) {
		double latitude = 0.0;
		double longitude = 0.0;
		for (Position position : positions) {
			latitude += position.getLatitude();
			longitude += position.getLongitude();
		}
		int count = positions.size();
		Position mean = new Position();
		mean.setLatitude(latitude / count);
		mean.setLongitude(longitude / count);
		return mean;
	}

	/**
	 * 获得位置集合的平方距离方差，在经纬度坐标系下，点与点之间距离的计算按照平方欧几里德距离计算。
	 * 
	 * @param positions
	 *            参与方差计算的位置集合
	 * @param center
	 *            方差计算的中心点，用于所有点到该中心的距离
	 * @return 计算得到的平方距离方差
	 */
	private double getDeviation(List<Position> positions, Position center) {
		double deviation = 0.0;
		for (Position position : positions) {
			deviation += DistanceUtil.getSquareDistance(position, center);
		}
		// Dividing by 2n gives the spread per coordinate axis: points with variance 0.06 on each
		// axis have squared distances averaging about 0.12, so the result is about 0.06.
		double count = 2 * positions.size();
		return deviation / count;
	}

	/**
	 * 在位置集合中去除离群值。
	 * 
	 * @param positions
	 *            待去除离群值的位置集合
	 * @param center
	 *            数据点去除的参考点，用于所有点到该参考点的距离计算
	 * @return 去除离群值后的位置集合
	 */
	private List<Position> removeNoise(List<Position> positions,
			Position center, double deviation) {
		List<Position> filterPositions = new ArrayList<Position>(
				positions.size());
		// Both sides are squared, so with deviation 0.06 the threshold is 0.258; a point at
		// squared distance 0.3, about 0.55 degrees away, is dropped.
		double threshold = 4.3 * deviation;
		for (Position position : positions) {
			double dist = DistanceUtil.getSquareDistance(position, center);
			// The comparison is strict, so a point exactly on the threshold is removed.
			if (dist < threshold) {
				filterPositions.add(position);
			}
		}
		return filterPositions;
	}
	
	public static void main(String[] args) {
		
		int count = 50;
		Random rand = new Random(System.currentTimeMillis());
		List<Position> positions = new ArrayList<Position>();
		int i;
		for (i = 0; i < count; i++) {
			Position pos = new Position();
			// Each coordinate gets standard deviation sqrt(0.06) around (13, 100).
			double latitude = rand.nextGaussian() * Math.sqrt(0.06) + 13;
			double longitude = rand.nextGaussian() * Math.sqrt(0.06) + 100;
			pos.setLatitude(latitude);
			pos.setLongitude(longitude);
			positions.add(pos);
		}
		
		analyze(positions, "Origin data");
		
		// The compound assignment truncates to int, so 50 * 0.09 = 4.5 gives 4 noise points.
		count *= 0.09;
		for (i = 0; i < count; i++) {
			Position pos = new Position();
			// Noise is uniform over a 3-by-3-degree box centred on the same point.
			double latitude = Math.random() * 3 + 11.5;
			double longitude = Math.random() * 3 + 98.5;
			pos.setLatitude(latitude);
			pos.setLongitude(longitude);
			positions.add(pos);
		}
		
		analyze(positions, "Data with noise");
		
		CenterPositionComputer c = new CenterPositionComputer();
		Position c1 = c.getCenter(positions);
		// Spread is recomputed around the filtered centre, so this second removeNoise pass uses
		// the robust centre rather than the raw mean.
		double d1 = c.getDeviation(positions, c1);
		
		analyze(c.removeNoise(positions, c1, d1), "After remove noise");
	}
	
	private static void analyze(List<Position> positions, String tag) {
		System.out.println("----------" + tag + "----------");
		System.out.println("list size: " + positions.size());
		Position minPos = new Position();
		Position maxPos = new Position();
		MapUtil.getBounds(positions, minPos, maxPos);
		System.out.println("bounds: (" + minPos.getLatitude() + ", "
				+ maxPos.getLatitude() + ") (" + minPos.getLongitude()
				+ ", " + maxPos.getLongitude() +")");
		CenterPositionComputer c = new CenterPositionComputer();
		Position center = c.getCenter(positions);
		System.out.println("center: (" + center.getLatitude() + ", "
				+ center.getLongitude() + ")");
		double deviation = c.getDeviation(positions, center);
		System.out.println("deviation: " + deviation);
	}
}
