/*
 * Shows a swipeable row of images from an ImageData list, each with an optional caption, and a row
 * of dots marking the current page. init inflates the layout into this view and finds the pager
 * and the dot container. load builds the dots first, then installs an InnerPagerAdapter over the
 * same list. Each page change repaints the dots, and tapping a loaded image opens a
 * SaveImageDialog for its bitmap.
 */
package com.elverex.freetrip.view.pager;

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
import com.elverex.freetrip.view.dialog.SaveImageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载 ImageData 列表的图片轮播，点击图片可保存
 */

public class CustomerHeadImage extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Taken from getContext() in init; the adapter uses it for the save dialog.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    private LinearLayout mIndicatorGroup;
    /**
     * One dot per image, in list order, so a pager position indexes straight into it. It is
     * rebuilt only when a list has two or more images.
     */
    private List<ImageView> mIndicatorViews;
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

    /**
     * Every constructor ends here. Inflating with attachToRoot true makes the layout a child of
     * this view, so the lookups on the returned view find the pager and the dot row.
     */
    private void init() {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.layout_customer_head_image, this, true);
        mViewPager = (ViewPager) view.findViewById(R.id.customerHeadImagePager);
        mIndicatorGroup = (LinearLayout) view.findViewById(R.id.customerHeadImagePagerIndicator);
    }
    
    
    public void load(List<ImageData> datas) {
        load(datas, null);
    }

    // adapter 参数未被使用，始终使用默认的 InnerPagerAdapter
    public void load(List<ImageData> datas, PagerAdapter adapter) {
        // A null or empty list returns at once, leaving the previous adapter and dots on screen.
        if (datas == null || datas.size() == 0) {
            return;
        }
        
        // Dots are built before the adapter is set, so they already exist when the pager starts
        // reporting pages.
        initPagerIndicator(datas);
        
        mViewPager.setAdapter(new InnerPagerAdapter(datas));
    }


    
    private void initPagerIndicator(List<ImageData> datas) {
        // With fewer than two images no dots are shown, and the listener is detached so
        // onPageSelected cannot repaint dots from an earlier list.
        if (datas == null || datas.size() < 2) {
            mIndicatorGroup.removeAllViews();
            mViewPager.setOnPageChangeListener(null);
            return;
        }

        mViewPager.setOnPageChangeListener(this);

        mIndicatorViews = new ArrayList<ImageView>(datas.size());

        for (int i = 0; i < datas.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            // Each dot is 5 dp square. The 10 px margins are raw pixels, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 5), DensityUtils.dip2px(
                            getContext(), 5));
            lp.setMargins(10, 10, 10, 10);
            imageView.setLayoutParams(lp);
            mIndicatorViews.add(imageView);
        }
        setIndicator(0);
    }
    
    /**
     * Clears the row and re-adds every dot, red for index and gray for the rest. For example,
     * three images with index 1 give gray, red, gray.
     */
    private void setIndicator(int index) {
        mIndicatorGroup.removeAllViews();
        for (int i = 0; i < mIndicatorViews.size(); i++) {
            ImageView imageView = mIndicatorViews.get(i);
            if (index == i) {
                imageView.setBackgroundResource(R.drawable.shape_circle_red);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_circle_gray);
            }
            mIndicatorGroup.addView(imageView);
        }
    }
    

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is within 0..count-1 of the same list that sized mIndicatorViews, so it
        // maps directly to a dot.
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    
    
    
    /**
     * This is a non-static inner class, so it shares the outer view's mInflater and mContext.
     */
    class InnerPagerAdapter extends PagerAdapter {

        private List<ImageData> mDatas;

        public InnerPagerAdapter(List<ImageData> datas) {
            mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page is inflated unattached (false) because it is added to the container by hand
            // below.
            final View pagerView = mInflater.inflate(R.layout.item_customer_head_image, container, false);
            
            TextView pagerDesc = (TextView) pagerView.findViewById(R.id.itemCustomerHeadImageDesc);
            final ImageView pagerImage = (ImageView) pagerView.findViewById(R.id.itemCustomerHeadImage);
            
            ImageData imageData = mDatas.get(position);

            final String imageUri = imageData.getImageUri();
            String imageDescription = imageData.getImageDescription();

            pagerImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The bitmap is read from the ImageView when the user taps. If no bitmap is
                    // available, for example before loading finishes, no dialog opens.
                    Bitmap bitmap = JouerneyDetailCountryRaidersActivity.getBitmap(pagerImage);
                    if (bitmap != null) {
                        SaveImageDialog dialog = new SaveImageDialog(mContext, bitmap);
                        dialog.show();
                    }
                }
            });
            
            // FileUtils.getFullUrl turns the stored URI into a full URL, which ImageLoader loads
            // into the view asynchronously.
            ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(imageUri), pagerImage);
            
            // A null or empty description hides the caption. Every page is freshly inflated, so a
            // hidden caption never carries over to another item.
            if (TextUtils.isEmpty(imageDescription)) {
                pagerDesc.setVisibility(View.GONE);
            } else {
                pagerDesc.setText(imageDescription);
            }

            // The page is inserted at child index 0; the ViewPager places pages by its own
            // positions, not by child order.
            container.addView(pagerView, 0);
            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem.
            container.removeView((View) object);
        }
    }
}
