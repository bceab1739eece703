/*
 * Auto-rotating banner of Activity objects. setViewPagerData keeps the entries that have a
 * non-empty link, rebuilds the dots, installs the adapter, and starts a Handler tick. Every 3 s
 * the tick advances mIndex and moves the pager to mIndex modulo the banner count. The timer stops
 * on detach and restarts on reattach, and it never runs with fewer than two banners. Tapping a
 * page opens BannerShareWebViewActivity with that Activity under "keyActivity".
 */
package com.elverex.freetrip.view.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BannerShareWebViewActivity;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.activity.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的 Banner View
 *
 */
public class HotBannerViewPager  extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    private ViewGroup mCircleViewGroup;
    /**
     * The filtered list shared by the adapter, the dots, and the Handler.
     */
    private List<Activity> mActivitys;
    /**
     * Stays null until updateDot runs with two or more banners.
     */
    private ImageView[] mDots;

    public HotBannerViewPager(Context context) {
        this(context, null);
    }

    public HotBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.hot_banner_view_pager, this, true);
        mViewPager = (ViewPager) view.findViewById(R.id.bannerViewPager);
        mCircleViewGroup = (ViewGroup) view.findViewById(R.id.bannerViewPagerIndicator);
    }

    /**
     * Counts ticks since the last setViewPagerData; the shown page is mIndex % mActivitys.size().
     */
    private int mIndex = 0;

    public void setViewPagerData(Activity[] acrivitys) {
        // Resets the counter so rotation starts again from the first banner.
        mIndex = 0;

        mActivitys = new ArrayList<Activity>();
        // Null entries and entries with an empty link are dropped. For example, three activities,
        // one with an empty link, give two pages and two dots.
        for (Activity ay : acrivitys)
            if (ay != null && !TextUtils.isEmpty(ay.getLink()))
                mActivitys.add(ay);

        updateDot();

        mViewPager.setAdapter(new BannerViewPagerAdapter());
        mViewPager.addOnPageChangeListener(this);
        // startAutoScroll removes any pending tick first, so calling it again does not stack
        // timers.
        startAutoScroll();
    }

    // Drops any pending tick; with zero or one banner the timer is never started.
    private void startAutoScroll() {
        mHandler.removeMessages(0);
        if (mActivitys != null && mActivitys.size() > 1)
            mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void updateDot() {

        // With zero or one banner the dot row is emptied and mDots is left as it was.
        if (mActivitys == null || mActivitys.size() <= 1)
        {
            mCircleViewGroup.removeAllViews();
            return;
        }

        mCircleViewGroup.removeAllViews();
        mDots = null;
        mDots = new ImageView[mActivitys.size()];
        for (int i = 0; i < mDots.length;i++){
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(mContext, 6), DensityUtils
                            .dip2px(mContext, 6));
            lp.setMargins(10, 10, 10, 10);
            imageView.setLayoutParams(lp);
            mDots[i] = imageView;
            // The first dot starts with ic_point_normal, the look setImageBackground gives the
            // selected page.
            if (i == 0) {
                mDots[i].setBackgroundResource(R.drawable.ic_point_normal);
            }else{
                mDots[i].setBackgroundResource(R.drawable.ic_point_press);
            }
            mCircleViewGroup.addView(imageView);
        }
    }
    
    private void setImageBackground(int selectItems){
        for(int i=0; i<mDots.length; i++){
            if(i == selectItems){
                mDots[i].setBackgroundResource(R.drawable.ic_point_normal);
            }else{
                mDots[i].setBackgroundResource(R.drawable.ic_point_press);
            }
        }
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The modulo folds the position into the dot range.
        setImageBackground(arg0 % mActivitys.size());
    }

    // 每 3 秒切换到下一页，回到第一页时不做动画
    Handler mHandler = new  Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With 3 banners, mIndex goes 1, 2, 3, giving items 1, 2, 0. The wrap back to item 0
            // jumps without animation instead of scrolling back across every page.
            mIndex++;
            int item = mIndex % mActivitys.size();

            if (item == 0)
                mViewPager.setCurrentItem(item, false);
            else
                mViewPager.setCurrentItem(item, true);
            
            // The tick reschedules itself; only removeMessages(0) in startAutoScroll or
            // onDetachedFromWindow stops it.
            mHandler.sendEmptyMessageDelayed(0, 3000);
            
            // Keeps the counter bounded. After the reset, the next item is computed from 1.
            if(mIndex > 20000)
            	mIndex = 0;
        };
    };
    
    
    

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rotation after the view returns to a window; this does nothing with fewer than
        // two banners.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-rescheduling tick while the view is off screen.
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    
    protected void intentShareBanner(Activity activity){
        Intent intent = new Intent();
        intent.setClass(mContext, BannerShareWebViewActivity.class);
        intent.putExtra("keyActivity", activity);
        mContext.startActivity(intent);
    }
    
    
    class BannerViewPagerAdapter extends PagerAdapter {

        public BannerViewPagerAdapter() {
        }

        @Override
        public int getCount() {
            return mActivitys == null ? 0 : mActivitys.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            
            // The page is inflated unattached and added to the container by hand below.
            View view = mInflater.inflate(R.layout.item_banner_vp, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.viewPagerBannerImage);

            final Activity activity = mActivitys.get(position);
            String imageUrl = activity.getBanner();
            imageUrl = FileUtils.getFullUrl(imageUrl);
			// The banner path is turned into a full URL and loaded with the app-wide banner
			// display options.
			ImageLoader.getInstance().displayImage(imageUrl, imageView, FreeTripApp.getInstance().getBannerImageDisplayer());	
			
            // The listener covers the whole page view, not just the image.
            view.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    intentShareBanner(activity);
                }
            });
            
            container.addView(view);
            
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
