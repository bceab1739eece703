/*
 * Mutable per-stop record holding position plus open, close, arrival, stay and departure times.
 */
package com.elverex.freetrip.core.ovrp;

import com.up.freetrip.domain.metadata.Position;

public class RoutePoint {
	public Position positon;
	public long     openTime = 0;
	public long     closeTime = 0;
	public long     arriveTime = 0;
	public long     visitTime  = 0;
	public long     departureTime = 0;
}
