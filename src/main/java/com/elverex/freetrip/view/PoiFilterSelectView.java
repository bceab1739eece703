/*
 * A five-way selector: tapping one of five indicator views picks an index from 0 to 4, shows the
 * image resource at that index in the shared indicator view and reports both index and resource to
 * a listener. setImageIds has to run before any selection, since setSelect reads the list size and
 * set() only acts once the list exists.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elverex.freetrip.R;

import java.util.ArrayList;
import java.util.List;

public class PoiFilterSelectView extends LinearLayout implements View.OnClickListener {
	private View mImage;
	private int mCurrentIndex = 0;
	private OnPoiFilterChangeListener mListener;
	/**
	 * Background resources indexed by selection position; copied so later changes to the caller's
	 * list do not reach this view.
	 */
	private List<Integer> mResIds;

	public PoiFilterSelectView(Context context) {
		this(context, null);
	}

	public PoiFilterSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PoiFilterSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_poi_filter, this, true);
		mImage = view.findViewById(R.id.poiFilterViewIndicator);

		view.findViewById(R.id.poiFilterViewIndicatorFive).setOnClickListener(this);
		view.findViewById(R.id.poiFilterViewIndicatorFour).setOnClickListener(this);
		view.findViewById(R.id.poiFilterViewIndicatorOne).setOnClickListener(this);
		view.findViewById(R.id.poiFilterViewIndicatorThree).setOnClickListener(this);
		view.findViewById(R.id.poiFilterViewIndicatorTwo).setOnClickListener(this);

	}

	public void setImageIds(List<Integer> ids) {
		this.mResIds = new ArrayList<Integer>(ids.size());
		mResIds.addAll(ids);
		// Shows the first image without moving mCurrentIndex or calling the listener.
		mImage.setBackgroundResource(mResIds.get(0));
	}

	public void setSelect(int position) {
		// Out-of-range positions are ignored, e.g. 5 with a five-item list keeps the current
		// selection and fires no callback.
		if (position >= 0 && position < mResIds.size()) {
			mCurrentIndex = position;
			set();
		}
	}

	public void setOnPoiFilterChangeListener(OnPoiFilterChangeListener l) {
		this.mListener = l;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.poiFilterViewIndicatorOne:
				mCurrentIndex = 0;
				break;
			case R.id.poiFilterViewIndicatorTwo:
				mCurrentIndex = 1;
				break;
			case R.id.poiFilterViewIndicatorThree:
				mCurrentIndex = 2;
				break;
			case R.id.poiFilterViewIndicatorFour:
				mCurrentIndex = 3;
				break;
			case R.id.poiFilterViewIndicatorFive:
				mCurrentIndex = 4;
				break;
			// An unknown id keeps the current index, yet set() below still repaints that image and
			// notifies the listener again.
			default:
				break;
		}
		set();
	}

	private void set() {
		if (mResIds != null) {
			int resid = mResIds.get(mCurrentIndex);
			mImage.setBackgroundResource(resid);
			if (mListener != null) {
				mListener.onChange(mCurrentIndex, resid);
			}
		}
	}

	public static interface OnPoiFilterChangeListener {
		public void onChange(int index, int resId);
	}
}
