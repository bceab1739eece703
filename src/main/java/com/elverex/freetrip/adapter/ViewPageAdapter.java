package com.elverex.freetrip.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of fragments, one page each. A new list replaces the pages shown.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> mDatas;
	private long mGeneration;

	public ViewPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setDatas(List<Fragment> datas) {
		if (datas != mDatas) {
			mGeneration++;
		}
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mDatas.get(position);
	}

	/** The pages of each list get their own ids, so the pager shows the new fragments. */
	@Override
	public long getItemId(int position) {
		return (mGeneration << 16) + position;
	}

	@Override
	public int getItemPosition(Object object) {
		int index = mDatas == null ? -1 : mDatas.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}
}
