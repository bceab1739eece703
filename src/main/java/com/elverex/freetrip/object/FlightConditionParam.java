/*
 * Carries flight search conditions: a direct-or-not flag that starts at 0, and the chosen airlines
 * as a JSON string.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

public class FlightConditionParam  extends FreeTrip {
	private static final long serialVersionUID = 6696579602651902103L;
	int directOrNot = 0;
	String jsonStrAirLines ;
	
	public FlightConditionParam() {

		
	}
	
	public int getDirectOrNot() {
		return directOrNot;
	}
	public void setDirectOrNot(int directOrNot) {
		this.directOrNot = directOrNot;
	}
	public String getJsonStrAirLines() {
		return jsonStrAirLines;
	}
	public void setJsonStrAirLines(String jsonStrAirLines) {
		this.jsonStrAirLines = jsonStrAirLines;
	}
}
