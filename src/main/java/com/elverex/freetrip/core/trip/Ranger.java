/*
 * Decides whether a position lies on the start side of a boundary set by two points.
 */
package com.elverex.freetrip.core.trip;

import com.elverex.freetrip.core.exception.FreeTripException;
import com.up.freetrip.domain.metadata.Position;

public interface Ranger {
	boolean init(Position startPos, Position endPos);

	boolean isOnStartSide(Position position) throws FreeTripException;

}
