package com.elverex.freetrip.view.expandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can open and close with their children fading in and out. Its
 * adapter must extend AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	private AnimatedExpandableListAdapter mAdapter;

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = (AnimatedExpandableListAdapter) adapter;
	}

	public boolean expandGroupWithAnimation(int groupPos) {
		// 该组的子项在接下来的绑定中淡入
		mAdapter.mAnimatingGroup = groupPos;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mAdapter.mAnimatingGroup = -1;
			}
		}, ANIMATION_DURATION);
		return expandGroup(groupPos);
	}

	public boolean collapseGroupWithAnimation(final int groupPos) {
		// 可见的子项先淡出，动画结束后再收起该组
		boolean animating = false;
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			long packed = getExpandableListPosition(first + i);
			if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
					&& getPackedPositionGroup(packed) == groupPos) {
				getChildAt(i).startAnimation(createAnimation(1f, 0f, true));
				animating = true;
			}
		}
		if (!animating) {
			return collapseGroup(groupPos);
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				collapseGroup(groupPos);
			}
		}, ANIMATION_DURATION);
		return true;
	}

	private static Animation createAnimation(float from, float to, boolean fillAfter) {
		Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(ANIMATION_DURATION);
		animation.setFillAfter(fillAfter);
		return animation;
	}

	/**
	 * Adapter that supplies its children through getRealChildView and getRealChildrenCount.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private int mAnimatingGroup = -1;

		public abstract View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild,
					convertView, parent);
			// 复用的视图可能还保留着淡出后的状态
			view.clearAnimation();
			if (groupPosition == mAnimatingGroup) {
				view.startAnimation(createAnimation(0f, 1f, false));
			}
			return view;
		}
	}
}
