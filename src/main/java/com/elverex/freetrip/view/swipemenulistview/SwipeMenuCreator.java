package com.elverex.freetrip.view.swipemenulistview;

/**
 * Callback that fills a swipe menu with its items.
 */
public interface SwipeMenuCreator {
	
	/**
	 * 设置侧滑菜单项目
	 * @param menu
	 */
	public void create(SwipeMenu menu);

}
