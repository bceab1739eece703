package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the day choice screen: icon, title and, on the right, the chosen value.
 */
public class ItemViewDayChoice extends LinearLayout {

	private ImageView mIcon;
	private TextView mTitle;
	private TextView mContent;

	public ItemViewDayChoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mIcon = new ImageView(context);
		mTitle = new TextView(context);
		mContent = new TextView(context);
		mContent.setGravity(Gravity.RIGHT);
		addView(mIcon);
		addView(mTitle);
		addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	public void setImageIcon(int resId) {
		mIcon.setImageResource(resId);
	}
}
