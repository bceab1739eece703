/*
 * Shows a spot's image URLs as ViewPager pages, one inflated page per URL. FileUtils turns each
 * stored path into a full URL, and ImageLoader loads it into the page. setPageAdapter swaps the
 * URLs, the spot and the preceding scheduled spot together, and getItemPosition makes the pager
 * rebuild every page after that call. A tap on any page reports the current spot and preceding
 * scheduled spot to the listener, not the page index.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 图文攻略ViewPager适配器
 * 
 */
public class ImageTextPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<String> mImageUrls;
    private Spot spot;
    private ScheduledSpot mPreScheduleSpot;
    private OnClickViewPagerListener mListener;

    public ImageTextPagerAdapter(Context context, OnClickViewPagerListener listener) {
        mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * preScheduleSpot is only passed through to the click listener. It has no effect on which
     * images are shown.
     */
    public void setPageAdapter(List<String> imageURLS, Spot spot, ScheduledSpot preScheduleSpot) {
        this.spot = spot;
        mImageUrls = imageURLS;
        mPreScheduleSpot = preScheduleSpot;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added to the container explicitly. The
        // returned view is the page key that isViewFromObject compares by identity.
        View view = mInflater.inflate(R.layout.image_text_viewpager_image, container, false);

        SelectableRoundedImageView imageTextVP = (SelectableRoundedImageView) view
                .findViewById(R.id.imageTextVP);
        imageTextVP.setOnClickListener(this);

        String url = mImageUrls.get(position);
        url = FileUtils.getFullUrl(url);
        ImageLoader.getInstance().displayImage(url, imageTextVP);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned, since that view is the object the
        // pager holds for the page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 返回POSITION_NONE，使notifyDataSetChanged()时重新创建页面
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no spot has been set, so the listener never receives a null spot.
        if (spot != null) {
            if (mListener != null) {
                mListener.onClickViewPager(spot, mPreScheduleSpot);
            }
        }
    }

    public interface OnClickViewPagerListener {
        public void onClickViewPager(Spot spot, ScheduledSpot preScheduleSpot);
    }
}
