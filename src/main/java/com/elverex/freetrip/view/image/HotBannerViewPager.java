/*
 * A banner carousel that shows one page per non-null Activity with a non-empty link and loads each
 * page's banner image through ImageLoader. Tapping a page opens BannerShareWebViewActivity with
 * that Activity. setViewPagerData filters the input, rebuilds the dot indicator, installs a fresh
 * adapter and starts a Handler loop that advances one page every 3000 ms while there is more than
 * one banner. Attaching to the window restarts that loop and detaching cancels it. The mActivitys
 * list, the mDots array and the mIndex counter are shared by the adapter, the page listener and
 * the Handler.
 */
package com.elverex.freetrip.view.image;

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
import com.elverex.freetrip.activity.BannerShareWebViewActivity;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.activity.Activity;

import java.util.ArrayList;
import java.util.List;

public class HotBannerViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private Context mContext;
    /**
     * Counts auto-scroll ticks, and the page shown is mIndex modulo the banner count;
     * setViewPagerData resets it to 0.
     */
    private int mIndex=0;
    private LayoutInflater mInflater;
    private View mView;
    // 滚动图片
    private ViewPager mViewPager;
    private BannerViewPagerAdapter bannerViewPagerAdapter;
    private List<Activity> mActivitys;
    /**
     * Holds one dot per banner, with indexes matching mActivitys; the array is only built when
     * there are at least two banners.
     */
    private ImageView[] mDots; // 存放小圆点图片数组
    private ViewGroup mCircleViewGroup;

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
        // With attachToRoot true the returned view is this layout, so findViewById searches the
        // children just inflated into it.
        mView = mInflater.inflate(R.layout.hot_banner_view_pager, this, true);
        mViewPager = (ViewPager) mView.findViewById(R.id.bannerViewPager);
        mCircleViewGroup = (ViewGroup) mView.findViewById(R.id.bannerViewPagerIndicator);
    }

    /**
     * For example, input [a, null, b with an empty link, c] keeps a and c, which gives two pages,
     * two dots and auto-scroll.
     */
    public void setViewPagerData(final Activity[] acrivitys) {
        mIndex=0;
        mActivitys = new ArrayList<>();
        for (Activity ay : acrivitys) {
            if (ay != null && !TextUtils.isEmpty(ay.getLink())) {
                mActivitys.add(ay);
            }
        }
        updateDot();
        bannerViewPagerAdapter = new BannerViewPagerAdapter();
        mViewPager.setAdapter(bannerViewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        startAutoScroll();
    }

    // Drops any pending tick; with zero or one banner there are no dots and no auto-scroll.
    private void startAutoScroll() {
        // Clearing first means repeated calls from setViewPagerData and onAttachedToWindow leave
        // one pending tick, not several parallel loops.
        mHandler.removeMessages(0);
        if (mActivitys != null && mActivitys.size() > 1) {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }
    
    private void updateDot() {
        if( mActivitys==null||mActivitys.size()<=1)
        {
            mCircleViewGroup.removeAllViews();
        }else{
            mCircleViewGroup.removeAllViews();
            // 设置小圆点imageview的参数
            mDots = new ImageView[mActivitys.size()];
            for (int p = 0; p < mDots.length; p++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(mContext, 6F),
                        DensityUtils.dip2px(mContext, 6f));// 创建一个宽高均为6dp 的布局
                // These margins are raw pixels, unlike the dp-converted dot size above.
                lp.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(lp);
                mDots[p] = imageView;

                // The first dot gets ic_point_normal, the drawable setImageBackground uses for the
                // selected page, because the pager starts on page 0.
                if (p == 0) {
                    mDots[p]
                            .setBackgroundResource(R.drawable.ic_point_normal);
                } else {
                    mDots[p]
                            .setBackgroundResource(R.drawable.ic_point_press);

                }
                mCircleViewGroup.addView(imageView);
            }
        }
    }

    class BannerViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // This is zero until setViewPagerData has filled the list.
            return mActivitys == null ? 0 : mActivitys.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mInflater.inflate(R.layout.item_banner_vp, container,
                    false);
            ImageView info_img = (ImageView) view
                    .findViewById(R.id.viewPagerBannerImage);
            // The Activity is captured per position so each page's click opens its own banner.
            final Activity activity = mActivitys.get(position);
            String coverUrl = activity.getBanner();
            coverUrl = FileUtils.getFullUrl(coverUrl);
            ImageLoader.getInstance().displayImage(coverUrl, info_img,
                    FreeTripApp.getInstance().getBannerImageDisplayer());
            // 包含图片的view
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                     intentShareBanner(activity);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This undoes the addView in instantiateItem when the pager discards a page.
            container.removeView((View) object);
        }
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {
        int len = mActivitys.size();
        // The modulo keeps the index within the bounds of mDots.
        position %= len;
        // 设置选中的小圆点
        setImageBackground(position);
    }

    // 根据选中的position来设置小点sel
    private void setImageBackground(int selectItems) {
        // Every dot is reset so that only the selected one shows ic_point_normal.
        for (int i = 0; i < mDots.length; i++) {
            if (i == selectItems) {
                mDots[i].setBackgroundResource(R.drawable.ic_point_normal);
            } else {
                mDots[i].setBackgroundResource(R.drawable.ic_point_press);
            }
        }
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // With 3 banners, successive ticks show pages 1, 2, 0, 1 and so on; the position
            // change reaches onPageSelected, which moves the dot.
            mIndex++;
            mViewPager.setCurrentItem(mIndex % mActivitys.size());
            // Each tick schedules the next one, so the loop only ends when message 0 is removed.
            mHandler.sendEmptyMessageDelayed(0, 3000);
            // Once the counter passes 20000 it restarts at 0, so the next tick shows page 1
            // whatever page is current.
            if(mIndex>20000)mIndex=0;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the pending tick stops the loop while the view is off-screen;
        // onAttachedToWindow restarts it.
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }
    
    protected void intentShareBanner(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(mContext, BannerShareWebViewActivity.class);
        // The tapped Activity is passed as an extra under the key keyActivity.
        intent.putExtra("keyActivity", activity);
        mContext.startActivity(intent);
    }
}
