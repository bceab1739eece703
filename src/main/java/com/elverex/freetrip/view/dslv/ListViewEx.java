package com.elverex.freetrip.view.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that tells its first visible row and its row height, so a caller can turn a y offset
 * into a row.
 */
public class ListViewEx extends ListView {

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Height of the first shown row, taken as the height of every row; 0 while none is shown.
	 */
	public int getChildHeight() {
		return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
	}

	public int getmFirstVisibleItem() {
		return getFirstVisiblePosition();
	}
}
