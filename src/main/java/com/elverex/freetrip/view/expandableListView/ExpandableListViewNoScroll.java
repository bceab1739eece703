/*
 * An expandable list that measures itself to the full height of its content instead of scrolling.
 * It also hides the group indicator and consumes group taps.
 */
package com.elverex.freetrip.view.expandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * #功能描述
 * 使一listview展示全部内容
 */
public class ExpandableListViewNoScroll extends ExpandableListView implements
		ExpandableListView.OnGroupClickListener {

	public ExpandableListViewNoScroll(Context context) {
		this(context, null);
	}

	public ExpandableListViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGroupIndicator(null);
		setOnGroupClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The measure spec keeps its mode in the top two bits, so the size is shifted right by two
		// to fit. AT_MOST with this size lets the list report its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the tap, so the default expand/collapse behaviour does not run.
		return true;
	}

	
}
