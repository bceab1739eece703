/*
 * A vertical section with a title and a checkbox indicator above a content container whose
 * visibility the checkbox controls. Views given to setContent or to the addView overrides go into
 * that container rather than this layout. toggle flips the checkbox, and onCheckedChanged then
 * flips the content between VISIBLE and GONE.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class CountryRaidersExpandLayout extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {
	
	private CheckBox mCheckBoxIndicator;
	
	private TextView mTextTitle;
	
	private LinearLayout mContent;

	public CountryRaidersExpandLayout(Context context) {
		super(context);
		init();
	}
	
	public CountryRaidersExpandLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CountryRaidersExpandLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Shared by all three constructors, so every instance has the same children and checkbox
	 * listener.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// The inflated layout is attached to this view, so view is this layout itself.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_country_raiders, this , true);
		mTextTitle = (TextView) view.findViewById(R.id.layoutCountryRaidersTitle);
		mCheckBoxIndicator = (CheckBox) view.findViewById(R.id.layoutCountryRaidersIndicator);
		mContent = (LinearLayout) view.findViewById(R.id.layoutCountryRaidersContent);
		mCheckBoxIndicator.setOnCheckedChangeListener(this);
	}
	
	public void setText(CharSequence sequence){
		mTextTitle.setText(sequence);
	}
	
	public void setText(int resId){
		mTextTitle.setText(resId);
	}
	
	public void setContent(View view){
		setContent(view, 0);
	}
	
	
	/**
	 * The index applies inside the content container, not this layout; 0 puts the view before all
	 * existing content.
	 */
	public void setContent(View view , int index){
		mContent.addView(view, index);
	}
	
	/**
	 * 
	 * 默认拷贝在子view最上方，父类的方法会导致setContent结果不同
	 *  <b>use setContent() instead of</b>
	 * @param view
	 */
	@Deprecated
	@Override
	public void addView(View view) {
		// With no index the view goes to position 0, so the most recently added view sits first.
		setContent(view);
	}
	
	@Override
	public void addView(View child, int index) {
		// The index argument is ignored; the child always goes to position 0 of the content
		// container.
		setContent(child, 0);
	}
	
	

	
	/**
	 * toggle the indicator.
	 */
	public void toggle(){
		// Changing the checkbox fires onCheckedChanged, which flips the content's visibility.
		boolean checked = mCheckBoxIndicator.isChecked();
		mCheckBoxIndicator.setChecked(!checked);
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flip ignores isChecked, so each checked-state change toggles the content exactly
		// once.
		if(mContent.getVisibility() == View.GONE){
			mContent.setVisibility(View.VISIBLE);
		}else{
			mContent.setVisibility(View.GONE);
		}
	}
	
	

}
