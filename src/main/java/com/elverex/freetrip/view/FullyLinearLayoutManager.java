package com.elverex.freetrip.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a ScrollView: with wrap_content the list is
 * measured from all of its items, so it shows its whole content instead of scrolling itself.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
		setAutoMeasureEnabled(true);
	}
}
