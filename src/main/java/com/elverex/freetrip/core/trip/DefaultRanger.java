/*
 * Tests which side of a line a position lies on, working in the latitude and longitude plane after
 * conversion with MapUtil.convertToWGS84. The line passes through the end point and is
 * perpendicular to the segment from the start to the end. init must succeed before any query,
 * otherwise isOnStartSide throws.
 */
package com.elverex.freetrip.core.trip;

import com.elverex.freetrip.core.exception.FreeTripException;
import com.elverex.freetrip.core.util.MapUtil;
import com.up.freetrip.domain.metadata.Position;

public class DefaultRanger implements Ranger {
	
	private double[] mLine;
	private boolean mIsInitialized;
	
	public DefaultRanger() {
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
		
		double endLatitude = endPos.getLatitude();
		
		// Normal vector n = start - end in (lat, lon); the constant makes n·end + c = 0, so the
		// line passes through the end.
		mLine[0] = startPos.getLatitude() - endLatitude;
		mLine[1] = startPos.getLongitude()- endPos.getLongitude();
		mLine[2] = - endLatitude * mLine[0] - endPos.getLongitude() * mLine[1];
		
		mIsInitialized = true;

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
		
		// Positive means n·(p - end) > 0, which is the start's side; points on the line, or any
		// point when start equals end, give false.
		return mLine[0] * position.getLatitude() + mLine[1] * position.getLongitude()
				+ mLine[2] > 0;
	}
	
	public static void main(String[] args) {
		Position startPos = new Position();
		Position endPos = new Position();
		Position position = new Position();
		startPos.setLatitude(13.75709373);
		startPos.setLongitude(100.5076101);
		endPos.setLatitude(13.75399605);
		endPos.setLongitude(100.5027165);
		// Places the point 1e-7 of the way from the end toward the start, so it sits a very small
		// margin on the start side.
		position.setLatitude(startPos.getLatitude() * 0.0000001 +
				endPos.getLatitude() * 0.9999999);
		position.setLongitude(startPos.getLongitude() * 0.0000001 +
				endPos.getLongitude() * 0.9999999);
		Ranger ranger = new DefaultRanger();
		if (!ranger.init(startPos, endPos)) {
			System.out.println("initialize failed!");
		} else {
			try {
			if (ranger.isOnStartSide(position)) {
				System.out.println("True!");
			} else {
				System.out.println("False!");
			}
			} catch (FreeTripException e) {
				e.printStackTrace();
			}
		}
	}
}
