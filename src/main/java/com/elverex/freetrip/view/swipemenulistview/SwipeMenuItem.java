package com.elverex.freetrip.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of a swipe menu: its background, width in pixels, title, title colour and title
 * size in sp.
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable mBackground;
	private int mWidth;
	private String mTitle;
	private int mTitleColor;
	private int mTitleSize;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	/**
	 * Builds the button of one row. Each row gets its own copy of the background.
	 */
	TextView createView() {
		TextView view = new TextView(mContext);
		if (mBackground != null) {
			view.setBackgroundDrawable(mBackground.getConstantState() != null
					? mBackground.getConstantState().newDrawable() : mBackground);
		}
		view.setGravity(Gravity.CENTER);
		view.setText(mTitle);
		view.setTextColor(mTitleColor);
		if (mTitleSize > 0) {
			view.setTextSize(mTitleSize);
		}
		view.setLayoutParams(new LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}
}
