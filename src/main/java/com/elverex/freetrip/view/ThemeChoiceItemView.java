/*
 * Vertical block showing a city name heading above a grid, inflated from a layout; callers set the
 * heading text with setIndicator and fill the grid through setAdapter.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class ThemeChoiceItemView extends LinearLayout {

	private GridViewWithScroll mGridView;
	private TextView mCityName;

	public ThemeChoiceItemView(Context context) {
		super(context);
		init(context);
	}

	public ThemeChoiceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ThemeChoiceItemView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Fills the parent by default; a parent that adds this view with its own layout params
		// replaces these.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_view_theme_choice, this, true);
		mCityName = (TextView) view.findViewById(R.id.themeChoiceAdapterCityName);
		mGridView =  (GridViewWithScroll) view.findViewById(R.id.fragmentChoiceThemeChildGv);
		// Keeps the grid from taking focus itself, leaving focus to other views in the hierarchy.
		mGridView.setFocusable(false);
	}

	public void setIndicator(CharSequence charSequence){
		mCityName.setText(charSequence);
	}

	public void setAdapter(BaseAdapter adapter) {
		mGridView.setAdapter(adapter);
	}

}
