/*
 * A variant of the dot-indicated image carousel from the parent class that only supplies a
 * different layout for its content view. Paging and dot handling are inherited.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.image.HeadImage;

public class POIDetailsViewPagerHead extends HeadImage {

	public POIDetailsViewPagerHead(Context context) {
		super(context);
	}

	public POIDetailsViewPagerHead(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void inflaterView() {
		mView = mInflater.inflate(R.layout.item_poi_details_headimage, this,
				true);
	}
	

}
