/*
 * Route subclass that also acts as a Comparator, sorting routes by descending sequence number.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.journey.Route;

import java.util.Comparator;

/**
 * @类名说明： 建立具有日志次序排序的route
 */
public class RouteSort extends Route implements Comparator<RouteSort>{
	private static final long	serialVersionUID	= 7637996817153687340L;

	/**
	 * Higher numbers sort first: comparing 5 with 3 returns -1, so 5 comes before 3.
	 */
	@Override
	public int compare(RouteSort l, RouteSort r) {
		int number = l.getSequenceNumber();
		int numberO = r.getSequenceNumber();
	     if(number > numberO){
	    	 return -1;
	     }else if(number < numberO){
	    	 return 1;
	     }else{
	    	 return 0;
	     }
	}
	
}
