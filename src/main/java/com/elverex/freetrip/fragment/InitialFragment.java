/*
 * Inflates the first-launch guide layout and fills its ViewPager with a fixed number of guide
 * pages. Each page is built with its position index and handed to a ViewPageAdapter that works on
 * the child fragment manager.
 */
package com.elverex.freetrip.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：首次启动的引导页，翻过四页 InitViewPagetFragment 后进入 MainActivity
 */
public class InitialFragment extends Fragment {

	private static final int PAGE_COUNT = 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_initial, container, false);
		List<Fragment> pages = new ArrayList<Fragment>();
		// PAGE_COUNT 4 creates pages with indexes 0 to 3, in swipe order.
		for (int i = 0; i < PAGE_COUNT; i++) {
			pages.add(new InitViewPagetFragment(i));
		}
		// The child fragment manager is used because the pages live inside this fragment, not
		// directly in the activity.
		ViewPageAdapter adapter = new ViewPageAdapter(getChildFragmentManager());
		adapter.setDatas(pages);
		ViewPager pager = (ViewPager) view.findViewById(R.id.initialViewPager);
		pager.setAdapter(adapter);
		return view;
	}
}
