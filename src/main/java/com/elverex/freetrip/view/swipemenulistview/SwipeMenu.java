package com.elverex.freetrip.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row of a SwipeMenuListView shows when it is swiped to the left, from left to
 * right. A SwipeMenuCreator fills one for each row.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
