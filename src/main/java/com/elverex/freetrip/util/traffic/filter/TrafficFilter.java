/*
 * Base of a chain of route filters: subclasses narrow the list and then call handleNextFilter.
 * That method forwards the list to the filter set by setNextFilter, or returns it when none is
 * linked. Null or empty input is forwarded untouched.
 */
package com.elverex.freetrip.util.traffic.filter;

import com.elverex.freetrip.util.traffic.TrafficConfig;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.List;

/**
 * 交通路线过滤器
 * 
 */
public abstract class TrafficFilter {

	protected TrafficConfig mConfig;
	protected TrafficFilter mNextFilter;

	public TrafficFilter(TrafficConfig config) {
		super();
		mConfig = config;
	}

	public abstract List<TrafficRoute> filter(List<TrafficRoute> datas);

	protected List<TrafficRoute> handleNextFilter(List<TrafficRoute> datas) {
		if(mNextFilter != null){
			return mNextFilter.filter(datas);
		}else{
			return datas;
		}
	}
	
	protected boolean invalid(List<TrafficRoute> datas) {
		if (datas == null || datas.size() == 0) {
			return true;
		}
		return false;
	}

	public void setNextFilter(TrafficFilter nextFilter) {
		this.mNextFilter = nextFilter;
	}
}
