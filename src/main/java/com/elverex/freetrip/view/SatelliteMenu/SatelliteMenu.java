/*
 * Places a main button and item views in the bottom-left corner of a FrameLayout. Each tap on the
 * button rotates it and animates every item out along a quarter circle of RADIUS_DP dp, or back
 * under the button. addItems adds the item views, raises the main button again and recomputes one
 * angle per item. toggle reads those angles by index, so mDegrees and mItems must stay the same
 * length and order.
 */
package com.elverex.freetrip.view.SatelliteMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卫星菜单：左下角的主按钮，点击后子菜单沿四分之一圆弧展开，再次点击收回。
 * <p>
 * Items spread evenly from pointing right (0 degrees) to pointing up (90 degrees), at a fixed
 * distance from the main button.
 */
public class SatelliteMenu extends FrameLayout {

	private static final int RADIUS_DP = 110;
	/**
	 * Animation length in milliseconds, shared by the button rotation and the item moves.
	 */
	private static final int DURATION = 300;

	private ImageView mMainButton;
	private List<SatelliteMenuItem> mItems = new ArrayList<SatelliteMenuItem>();
	/**
	 * Empty until addItems runs; afterwards it holds one angle in degrees per item, in mItems
	 * order.
	 */
	private float[] mDegrees = new float[0];
	private boolean mExpanded;
	private int mRadius;

	private IDegreeProvider mDegreeProvider = new IDegreeProvider() {
		@Override
		public float[] getDegrees(int count, float fromDegrees) {
			float[] degrees = new float[count];
			for (int i = 0; i < count; i++) {
				// With three items the angles are 0, 45 and 90. A single item goes to 45, which
				// also avoids dividing by count - 1 = 0.
				degrees[i] = count == 1 ? fromDegrees + 45 : fromDegrees + 90f * i / (count - 1);
			}
			return degrees;
		}
	};

	public SatelliteMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Radius in pixels; at density 2, 110 dp becomes 220 px.
		mRadius = (int) (RADIUS_DP * density);
		// Room for the items at full spread.
		setMinimumWidth(mRadius + (int) (60 * density));
		setMinimumHeight(mRadius + (int) (60 * density));
		mMainButton = new ImageView(context);
		mMainButton.setImageResource(android.R.drawable.ic_menu_add);
		mMainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		addView(mMainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
	}

	public void addItems(List<SatelliteMenuItem> items) {
		for (SatelliteMenuItem item : items) {
			View view = item.createView(getContext());
			view.setVisibility(INVISIBLE);
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.LEFT));
			mItems.add(item);
		}
		// Views added later draw on top, so the main button is raised again to cover the collapsed
		// items.
		mMainButton.bringToFront();
		// Recomputed over all items, so a second addItems call spreads the combined set across the
		// arc.
		mDegrees = mDegreeProvider.getDegrees(mItems.size(), 0);
	}

	/**
	 * The item with this id, or null.
	 */
	public SatelliteMenuItem getItem(int id) {
		for (SatelliteMenuItem item : mItems) {
			// If ids repeat, the first match in adding order is returned.
			if (item.mId == id) {
				return item;
			}
		}
		return null;
	}

	private void toggle() {
		mExpanded = !mExpanded;
		// The button turns 45 degrees while the menu is open and back to 0 when closed.
		mMainButton.animate().rotation(mExpanded ? 45 : 0).setDuration(DURATION);
		for (int i = 0; i < mItems.size(); i++) {
			// Not null here, because addItems created each item's view before adding it to mItems.
			final View view = mItems.get(i).getCloneView();
			double angle = Math.toRadians(mDegrees[i]);
			float x = mExpanded ? (float) (mRadius * Math.cos(angle)) : 0;
			// y is negated because screen y grows downward; at 90 degrees an item moves mRadius
			// straight up, and at 0 straight right.
			float y = mExpanded ? (float) (-mRadius * Math.sin(angle)) : 0;
			// Items are shown in both directions so the closing move is visible before the end
			// action hides them.
			view.setVisibility(VISIBLE);
			// The end action reads mExpanded when the animation finishes, not the value it had
			// when toggle ran.
			view.animate().translationX(x).translationY(y).setDuration(DURATION).withEndAction(new Runnable() {
				@Override
				public void run() {
					// Drawn in, the items hide behind the main button.
					if (!mExpanded) {
						view.setVisibility(INVISIBLE);
					}
				}
			});
		}
	}
}
