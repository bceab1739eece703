/*
 * Compound view that pairs a RangeSliderView with five check boxes mirroring the slider's selected
 * index. Slider moves arrive in onSlide, go to the optional listener, then re-check the boxes. A
 * click on a box calls setSelected, which moves the slider and re-checks the boxes. Boxes from 0
 * up to the selected index are checked and the rest unchecked, so they form a filled scale rather
 * than independent toggles.
 */
package com.elverex.freetrip.view.priceDistanceView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.elverex.freetrip.R;

import java.util.ArrayList;
import java.util.List;

public class DistanceRangeSliderView extends LinearLayout implements RangeSliderView.OnSlideListener,View.OnClickListener {

	private RangeSliderView sliderView;
	private CheckBox cb1,cb2,cb3,cb4,cb5;
	private RangeSliderView.OnSlideListener mListener;
	/**
	 * Boxes in slider order: a box's position in this list is the index it stands for.
	 */
	private List<CheckBox> mViews = new ArrayList<CheckBox>(5);
	
	public DistanceRangeSliderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		View view = LayoutInflater.from(context).inflate(R.layout.layout_sliding_range_view, this, true);
		sliderView = (RangeSliderView) view.findViewById(R.id.slidingView);
		sliderView.setOnSlideListener(this);

		cb1 = (CheckBox) view.findViewById(R.id.slidingCBIndex1);
		cb2 = (CheckBox) view.findViewById(R.id.slidingCBIndex2);
		cb3 = (CheckBox) view.findViewById(R.id.slidingCBIndex3);
		cb4 = (CheckBox) view.findViewById(R.id.slidingCBIndex4);
		cb5 = (CheckBox) view.findViewById(R.id.slidingCBIndex5);
		
		cb1.setOnClickListener(this);
		cb2.setOnClickListener(this);
		cb3.setOnClickListener(this);
		cb4.setOnClickListener(this);
		cb5.setOnClickListener(this);
		
		mViews.add(cb1);
		mViews.add(cb2);
		mViews.add(cb3);
		mViews.add(cb4);
		mViews.add(cb5);
	}
	
	public DistanceRangeSliderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DistanceRangeSliderView(Context context) {
		this(context, null);
	}
	
	public void setOnSlideListener(RangeSliderView.OnSlideListener l) {
		mListener = l;
	}
	
	/**
	 * Sends the index to the slider and re-checks the boxes; for example, index 2 checks the first
	 * three boxes.
	 */
	public void setSelected(int index){
		sliderView.setInitialIndex(index);
		changeTextColor(index);
	}

	@Override
	public void onSlide(int index) {
		if (mListener != null)
			mListener.onSlide(index);
		
		changeTextColor(index);
	}
	
	private void changeTextColor(int index){
		for(int i = 0; i < mViews.size(); i++){
			// An index below 0 unchecks every box, and an index of 4 or more checks all five.
			if (i<=index)
				mViews.get(i).setChecked(true);
			else
				mViews.get(i).setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click has already toggled the box, so it is forced back to checked before setSelected
		// redraws the whole row.
		case R.id.slidingCBIndex1:
			cb1.setChecked(true);
			setSelected(0);
			break;
		case R.id.slidingCBIndex2:
			cb2.setChecked(true);
			setSelected(1);
			break;
		case R.id.slidingCBIndex3:
			cb3.setChecked(true);
			setSelected(2);
			break;
		case R.id.slidingCBIndex4:
			cb4.setChecked(true);
			setSelected(3);
			break;
		case R.id.slidingCBIndex5:
			cb5.setChecked(true);
			setSelected(4);
			break;
		default:
			break;
		}
	}

}
