package com.elverex.freetrip.view.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same full-height list as ListViewNoScroll, under the name the detail screens use.
 */
public class ListViewWithScroll extends ListViewNoScroll {

	public ListViewWithScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
