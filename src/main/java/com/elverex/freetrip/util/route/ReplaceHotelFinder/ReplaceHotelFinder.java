package com.elverex.freetrip.util.route.ReplaceHotelFinder;

import com.elverex.freetrip.util.route.TripManager;

import java.util.List;

/**
 * Link in a chain of finders; each appends matches to arrIndexPaths and chooses whether, and from
 * which position, the next link runs.
 */
public abstract class ReplaceHotelFinder {
	
	/**
	 * 获取后一个节点
	 * @return
	 */
	public ReplaceHotelFinder getNextFinder() {
		return mNextFinder;
	}
	
	/**
	 * 设置后一个节点
	 * @param finder
	 */
	public void setNextFinder(ReplaceHotelFinder finder) {
		mNextFinder = finder;
	}
	
	/**
	 * 开始处理，找出
	 * @param tripManager	行程管理对象
	 * @param arrIndexPaths	找到的酒店索引列表
	 * @param preIndexPath	当前天需要找的酒店阶段之前的一个结点（也就是机场或者景点）
	 */
	public abstract void findReplaceHotel(TripManager tripManager, List<IndexPath> arrIndexPaths, IndexPath preIndexPath);
	
	protected ReplaceHotelFinder mNextFinder;
}
