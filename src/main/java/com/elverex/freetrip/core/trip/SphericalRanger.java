/*
 * Does the same side test as DefaultRanger, but on the unit sphere. init turns both points into 3D
 * unit vectors P1 and P2. It stores the normal of the great-circle plane that contains the end and
 * is perpendicular to the arc from start to end. A position counts as on the start side when its
 * unit vector has a positive dot product with that normal. The main method times this ranger
 * against DefaultRanger on a million nearby points and counts how often their answers differ.
 */
package com.elverex.freetrip.core.trip;

import com.elverex.freetrip.core.exception.FreeTripException;
import com.elverex.freetrip.core.util.MapUtil;
import com.up.freetrip.domain.metadata.Position;

public class SphericalRanger implements Ranger {
	private double[] mLine;
	private boolean mIsInitialized;

	public SphericalRanger() {
		mLine = new double[3];
		mIsInitialized = false;
	}

	public boolean init(Position startPos, Position endPos) {
		if (!MapUtil.isAvailablePosition(startPos)
				|| !MapUtil.isAvailablePosition(endPos)) {
			return false;
		}
		
		startPos = MapUtil.convertToWGS84(startPos);
		endPos = MapUtil.convertToWGS84(endPos);
		
		// degrees to radians
		double p1Latituderad = startPos.getLatitude() * 0.017453292519943295;
		double p1Longituderad = startPos.getLongitude() * 0.017453292519943295;
		double p2Latituderad = endPos.getLatitude() * 0.017453292519943295;
		double p2Longituderad = endPos.getLongitude() * 0.017453292519943295;

		double cosp1La = Math.cos(p1Latituderad);
		double cosp1Lo = Math.cos(p1Longituderad);
		double cosp2La = Math.cos(p2Latituderad);
		double cosp2Lo = Math.cos(p2Longituderad);

		double sinp1La = Math.sin(p1Latituderad);
		double sinp1Lo = Math.sin(p1Longituderad);
		double sinp2La = Math.sin(p2Latituderad);
		double sinp2Lo = Math.sin(p2Longituderad);

		// This is the dot product P1·P2 of the two unit vectors, the cosine of the central angle
		// between them.
		double cosp1p2 = cosp1La * cosp2La * Math.cos(p1Longituderad - p2Longituderad) + sinp1La * sinp2La;
		// The normal is (P1·P2)P2 - P1, which is P1's part perpendicular to P2 with its sign
		// reversed; its dot with P2 is 0, so the plane contains the end point.
		mLine[0] = cosp1p2 * cosp2Lo * cosp2La - cosp1Lo * cosp1La;
		mLine[1] = cosp1p2 * sinp2Lo * cosp2La - sinp1Lo * cosp1La;
		mLine[2] = cosp1p2 * sinp2La - sinp1La;

		// The value is the normal's dot with P1; a negative value flips the normal so that the
		// start scores non-negative. When start equals end the normal is zero and every query
		// returns false.
		double startValue = mLine[0] * cosp1La * cosp1Lo + mLine[1] * cosp1La * sinp1Lo + mLine[2] * sinp1La;
		if (startValue < 0) {
			mLine[0] = - mLine[0];
			mLine[1] = - mLine[1];
			mLine[2] = - mLine[2];
		}
		
		this.mIsInitialized = true;

		return true;
	}

	public boolean isOnStartSide(Position position) throws FreeTripException {
		if (!MapUtil.isAvailablePosition(position)) {
			throw new FreeTripException("Given position is not available.");
		}
		
		if (!mIsInitialized) {
			throw new FreeTripException("Ranger isn't initialized.");
		}
		
		position = MapUtil.convertToWGS84(position);
		
		double latituderad = position.getLatitude() * 0.017453292519943295;
		double longituderad = position.getLongitude() * 0.017453292519943295;
		
		// Evaluates normal·(cosLat cosLon, cosLat sinLon, sinLat), with cosLat factored out of the
		// first two terms.
		double result = mLine[0] * Math.cos(longituderad) +
				mLine[1] * Math.sin(longituderad);
		result = Math.cos(latituderad) * result +
				mLine[2] * Math.sin(latituderad);
		return result > 0;
	}
	
	public static void main(String[] args) {
		Position startPos = new Position();
		startPos.setLatitude(13.75709373);
		startPos.setLongitude(100.5076101);
		Position endPos = new Position();
		endPos.setLatitude(13.75399605);
		endPos.setLongitude(100.5027165);
		int n = 1000000;
		Position[] position = new Position[n];
		for (int i = 0; i < n; ++i) {
			position[i] = new Position();
			double x = Math.random() * 2 * Math.PI;
			double r = Math.random() * 0.01;
			// Test points are scattered uniformly in angle within 0.01 degrees of the end, close
			// to the boundary.
			position[i].setLatitude(endPos.getLatitude() + Math.cos(x) * r);
			position[i].setLongitude(endPos.getLongitude() + Math.sin(x) * r);
		}
		SphericalRanger ranger0 = new SphericalRanger();
		ranger0.init(startPos, endPos);
		DefaultRanger ranger1 = new DefaultRanger();
		ranger1.init(startPos, endPos);
		try {
		long startMili = System.currentTimeMillis();
		for (int i = 0; i < n; ++i) {
			ranger0.isOnStartSide(position[i]);
		}
		long midMili = System.currentTimeMillis();
		for (int i = 0; i < n; ++i) {
			ranger1.isOnStartSide(position[i]);
		}
		long endMili = System.currentTimeMillis();
		System.out.println("球面计算耗时为："+(midMili-startMili)+"毫秒");
		System.out.println("平面计算耗时为："+(endMili-midMili)+"毫秒");
		
		boolean flag0;
		boolean flag1;
		int t = 0;
		int f = 0;
		// Counts agreements t and disagreements f between the two rangers, then prints f as a
		// percentage of n.
		for (int i = 0; i < n; ++i) {
			flag0 = ranger0.isOnStartSide(position[i]);
			flag1 = ranger1.isOnStartSide(position[i]);
			if (flag0 == flag1) {
				++t;
			} else {
				++f;
			}
		}
		System.out.printf(t + " " + f + "\n");
		System.out.printf("%f", f * 100.0f / n);
		} catch (FreeTripException e) {
			e.printStackTrace();
		}
	}
}
