/*
 * A mutable pair that locates a stop: group is the route index in the trip and child is the
 * position within that route.
 */
package com.elverex.freetrip.util.route.ReplaceHotelFinder;

public class IndexPath {
	public int group;
	public int child;
	
	public IndexPath() {	
	}
	
	public IndexPath(int group, int child) {
		this.group = group;
		this.child = child;
	}
	
	public void setIndexPath(int group, int child) {
		this.group = group;
		this.child = child;
	}
}
