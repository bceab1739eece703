package com.elverex.freetrip.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The fragment pager of the journey screens; the same adapter as ViewPageAdapter.
 */
public class JourneyAllPagerAdaper extends ViewPageAdapter {

	public JourneyAllPagerAdaper(FragmentManager fm) {
		super(fm);
	}
}
