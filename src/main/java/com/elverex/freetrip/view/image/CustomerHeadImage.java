/*
 * An image carousel with a caption on each picture and a row of dots marking the current page.
 * load builds the dots first and then installs a new pager adapter over the given list. Each page
 * inflates its own view, starts loading the image from its full URL, and hides its caption when
 * the description is empty. Tapping a page's image takes its bitmap and, when one is returned,
 * opens a dialog for saving it. With fewer than two images no dots are shown and page changes are
 * not listened to.
 */
package com.elverex.freetrip.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.journey.JouerneyDetailCountryRaidersActivity;
import com.elverex.freetrip.object.ImageData;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.view.dialog.SaveImageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomerHeadImage extends RelativeLayout implements
		ViewPager.OnPageChangeListener {

	private LayoutInflater mInflater;
	private ViewPager mViewPager;
	private InnerPagerAdapter mDefaultAdapter;
	private LinearLayout mIndicatorGroup;
	private List<ImageView> mIndicatorViews;
	private Context mContext;

	public CustomerHeadImage(Context context) {
		super(context);
		init();
	}

	public CustomerHeadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomerHeadImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mContext = getContext();
		mInflater = LayoutInflater.from(mContext);

		View view = mInflater.inflate(R.layout.layout_customer_head_image,
				this, true);
		mViewPager = (ViewPager) view
				.findViewById(R.id.customerHeadImagePager);
		mIndicatorGroup = (LinearLayout) view
				.findViewById(R.id.customerHeadImagePagerIndicator);
	}

	public void load(List<ImageData> datas) {
		LogUtils.println("head item image load ...");
		// Delegates with a null second argument.
		load(datas, null);
	}

	public void load(List<ImageData> datas, PagerAdapter adapter) {
		// A null or empty list returns early, leaving the previous pages and dots in place.
		if (datas == null || datas.size() == 0) {
			return;
		}
		// 重置PagerIndicator
		initPagerIndicator(datas);
		mDefaultAdapter = new InnerPagerAdapter(datas);
		mViewPager.setAdapter(mDefaultAdapter);

	}

	private void initPagerIndicator(List<ImageData> datas) {
		// The listener is cleared in this case so page changes no longer redraw dots built by an
		// earlier load.
		if (datas == null || datas.size() < 2) {
			mIndicatorGroup.removeAllViews();
			mViewPager.setOnPageChangeListener(null);
			return;
		}
		// 设置Pager滚动监听，
		mViewPager.setOnPageChangeListener(this);
		// 使用指示器
		mIndicatorViews = new ArrayList<ImageView>(datas.size());
		// new 一个页面的指示器
		for (int i = 0; i < datas.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					DensityUtils.dip2px(getContext(), 5), DensityUtils.dip2px(
							getContext(), 5));
			// Dot size is converted from dp, but these margins are raw pixels.
			lp.setMargins(10, 10, 10, 10);
			imageView.setLayoutParams(lp);
			mIndicatorViews.add(imageView);
		}

		// 显示第一个页面
		setIndicator(0);
	}

	/**
	 * Removes and re-adds every dot on each call, giving the dot at index the red shape and the
	 * rest gray. The pager position matches a dot index because the adapter has one page per
	 * image.
	 */
	private void setIndicator(int index) {
		mIndicatorGroup.removeAllViews();
		ImageView imageView;
		for (int i = 0; i < mIndicatorViews.size(); i++) {
			imageView = mIndicatorViews.get(i);
			if (index == i) {
				imageView.setBackgroundResource(R.drawable.shape_circle_red);
			} else {
				imageView.setBackgroundResource(R.drawable.shape_circle_gray);
			}
			mIndicatorGroup.addView(imageView);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	class InnerPagerAdapter extends PagerAdapter {
		private List<ImageData> mDatas;

		public InnerPagerAdapter(List<ImageData> datas) {
			this.mDatas = datas;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated unattached and added by hand below. The returned view itself is
			// the page key that isViewFromObject compares.
			View pagerView = CustomerHeadImage.this.mInflater.inflate(
					R.layout.item_customer_head_image, container, false);
			TextView pagerDesc = (TextView) pagerView
					.findViewById(R.id.itemCustomerHeadImageDesc);
			// must be final!!!
			final ImageView pagerImage = (ImageView) pagerView
					.findViewById(R.id.itemCustomerHeadImage);

			ImageData imageData = mDatas.get(position);
			String imageUri = imageData.getImageUri();
			String imageDescription = imageData.getImageDescription();

			// The bitmap is taken at tap time; when none is returned, the tap does nothing.
			pagerImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bitmap bitmap = JouerneyDetailCountryRaidersActivity.getBitmap(pagerImage);
					if(bitmap != null){
						SaveImageDialog dialog = new SaveImageDialog(mContext, bitmap);
						dialog.show();
					}
				}
			});
			ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(imageUri), pagerImage);
			if (TextUtils.isEmpty(imageDescription)) {
				pagerDesc.setVisibility(View.GONE);
			} else {
				pagerDesc.setText(imageDescription);
			}
			LogUtils.println("customerHeadImage .. instantiateItem ...");
			// Index 0 inserts the page at the front of the container's children.
			container.addView(pagerView, 0);
			return pagerView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the view returned by instantiateItem, so removing it undoes that
			// page's addView.
			container.removeView((View) object);
		}

	}
	
}
