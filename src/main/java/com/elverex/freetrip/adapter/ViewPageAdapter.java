package com.elverex.freetrip.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of fragments, one page each.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> mDatas;

	public ViewPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setDatas(List<Fragment> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}
}
