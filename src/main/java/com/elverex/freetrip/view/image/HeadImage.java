/*
 * An image carousel with dot indicators, set up through init. The caller passes image URLs; null
 * entries are dropped, and the rest feed a HeadImagePageAdapter together with a load-source flag.
 * One dot is made per remaining URL, with the first marked selected, and each page selection
 * re-marks the dot at the position modulo the URL count. Subclasses can override inflaterView to
 * supply another layout, which must contain the pager and dot-group ids looked up in init.
 */
package com.elverex.freetrip.view.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.HeadImagePageAdapter;
import com.elverex.freetrip.util.DensityUtils;

import java.util.List;

public class HeadImage extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private String[] mImageUrls;
	private ImageView mDots[];
	private ViewPager mViewPager;
	private Context mContext;
	public LayoutInflater mInflater;
	public View mView;
	private ViewGroup mGroup;

	public HeadImage(Context context) {
		super(context, null);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public HeadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void init(Context context, List<String> images) {
		// A null list does nothing; otherwise the list is copied into an array and loaded with the
		// source flag -1.
		if (images != null) {
			String[] imgsArray = new String[images.size()];
			for (int i = 0; i < images.size(); i++) {
				imgsArray[i] = images.get(i);
			}
			init(context, imgsArray, -1);
		}
	}

	public void init(Context context, String[] imageUrls) {
		init(context, imageUrls, -1);
	}

	/**
	 * Works in two passes: the first counts non-null URLs to size the array, and the second copies
	 * them in order. For example, {a, null, b} becomes {a, b} with two dots.
	 */
	public void init(Context context, String[] imageUrls, int loadImageFrom) {
		int len = 0;
		for (String imageUrl : imageUrls) {
			if (imageUrl != null) {
				len++;
			}
		}
		String[] images = new String[len];

		len = 0;
		for (String imageUrl : imageUrls) {
			if (imageUrl != null) {
				images[len] = imageUrl;
				len++;
			}
		}

		mContext = context;
		mImageUrls = images;

		// inflate view对象
		if (mView == null) {
			inflaterView();
		}

		// 与布局内的viewpager绑定
		mViewPager = (ViewPager) mView.findViewById(R.id.vp_headimage);
		mGroup = (ViewGroup) mView.findViewById(R.id.vg_headimage);

		mGroup.removeAllViews();
		mDots = null;
		mDots = new ImageView[mImageUrls.length];
		for (int i = 0; i < mDots.length; i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					DensityUtils.dip2px(mContext, 6),
					DensityUtils.dip2px(mContext, 6));
			lp.setMargins(10, 10, 10, 10);
			imageView.setLayoutParams(lp);
			mDots[i] = imageView;
			// Here ic_point_normal is the look of the selected dot and ic_point_press the look of
			// the others, the same as in setImageBackground.
			if (i == 0) {
				mDots[i].setBackgroundResource(R.drawable.ic_point_normal);
			} else {
				mDots[i].setBackgroundResource(R.drawable.ic_point_press);
			}
			mGroup.addView(imageView);
		}

		mViewPager.setAdapter(new HeadImagePageAdapter(mContext, mImageUrls,
				loadImageFrom));
		mViewPager.setOnPageChangeListener(this);
		// Returns to the first page so the pager matches the dot marked selected above.
		mViewPager.setCurrentItem(0);
	}

	public void inflaterView() {
		mView = mInflater.inflate(R.layout.item_view_headimage, this, true);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {
		// The modulo maps a position onto a dot index, for example position 7 with 3 URLs selects
		// dot 1. It relies on at least one URL being loaded.
		int selectItems = pos % mImageUrls.length;
		setImageBackground(selectItems);
	}

	private void setImageBackground(int selectItems) {
		for (int i = 0; i < mDots.length; i++) {
			if (i == selectItems) {
				mDots[i].setBackgroundResource(R.drawable.ic_point_normal);
			} else {
				mDots[i].setBackgroundResource(R.drawable.ic_point_press);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
