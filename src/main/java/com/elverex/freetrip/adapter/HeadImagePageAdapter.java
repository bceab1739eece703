/*
 * Pages an array of image URLs in a ViewPager, one ImageView per page, created in instantiateItem
 * and removed again in destroyItem. With two or more URLs the page count is made huge so the user
 * can keep swiping, and each position maps back to a URL by remainder; a null array gives no
 * pages.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.util.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages of head images. A POI category type shows that category's picture while an image loads;
 * -1 uses the default display options.
 */
public class HeadImagePageAdapter extends PagerAdapter {

	private Context mContext;
	private String[] mImageUrls;
	private DisplayImageOptions mOptions;

	public HeadImagePageAdapter(Context context, String[] imageUrls, int type) {
		mContext = context;
		mImageUrls = imageUrls;
		if (type != -1) {
			mOptions = FreeTripApp.getInstance().getPoiLoadingDisplayer(type);
		}
	}

	@Override
	public int getCount() {
		// 多于一张时循环翻页，位置对图片数取模
		return mImageUrls == null ? 0 : mImageUrls.length <= 1 ? mImageUrls.length : Integer.MAX_VALUE;
	}

	/**
	 * instantiateItem returns the ImageView itself as the page key, so the key and the view are
	 * compared directly.
	 */
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With 3 URLs, position 7 shows URL 7 % 3 = 1; a one-URL pager only has position 0.
		String url = mImageUrls[position % mImageUrls.length];
		// null options fall back to the loader's default options
		ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(url), imageView, mOptions);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
