/*
 * Header carousel built from a list of image URL strings. init drops null URLs, inflates the
 * layout on the first call through the overridable inflaterView, and creates one dot per image. It
 * then installs a HeadImagePageAdapter with the given type and shows page 0. Subclasses can swap
 * the layout, but it must still contain vp_headimage and vg_headimage. Each page change repaints
 * the dots.
 */
package com.elverex.freetrip.view.pager;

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

public class HeadImage  extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * Holds the non-null URLs from the last init; its length sets the dot count and the modulo in
     * onPageSelected.
     */
    private String[] mImageUrls = null;


    private Context mContext;
    /**
     * Public so subclasses can inflate their own layout in inflaterView.
     */
    public LayoutInflater mInflater;
    /**
     * Stays null until the first init calls inflaterView.
     */
    public View mView;
    private ImageView[] mDots = null;

    
    public HeadImage(Context context) {

        this(context, null);
    }
    
    /**
     * Nothing is inflated here; the layout is deferred until init.
     */
    public HeadImage(Context context, AttributeSet attrs) {
    	
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    /**
     * A null list is ignored. Otherwise it is copied into an array, and null entries are filtered
     * in the next overload.
     */
    public void init(Context context, List<String> imgList)
    {
        if (imgList != null)
        {
            String[] imgsArray = new String[imgList.size()];
            for (int i = 0; i < imgList.size(); i++)
            {
                imgsArray[i] = imgList.get(i);
            }
            init(context, imgsArray);
        }
    }
    
    public void init(Context context, String[] imgs)
    {
    	// -1 is passed through to HeadImagePageAdapter as the default type.
    	init(context, imgs, -1);
    }
    
    public void init(Context context, String[] imgs, int type)
    {
        // 过滤掉为 null 的图片地址
        int len = 0;
        // Two passes, one to count and one to copy. For example, {a, null, b} gives len 2 and
        // images {a, b}.
        for (String img : imgs)
            if (img != null)
                ++len;

        String[] images = new String[len];
        len = 0;
        for (String img : imgs)
            if (img != null)
                images[len++] = img;

        mContext = context;
        mImageUrls = images;
        // The layout is inflated only once; later init calls reuse the same views.
        if (mView == null)
            inflaterView();

        ViewPager viewPager = (ViewPager) mView.findViewById(R.id.vp_headimage);
        final ViewGroup group = (ViewGroup) mView.findViewById(R.id.vg_headimage);
        // Removes the dots from any earlier init before adding new ones.
        group.removeAllViews();
        mDots = null;
        mDots = new ImageView[mImageUrls.length];
        for (int i = 0; i < mDots.length;i++){
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(mContext, 6), DensityUtils
                            .dip2px(mContext, 6));
            lp.setMargins(10, 10, 10, 10);
            imageView.setLayoutParams(lp);
            mDots[i] = imageView;
            // The first dot gets ic_point_normal, the same drawable setImageBackground gives the
            // selected page; every other dot gets ic_point_press.
            if (i == 0) {
                mDots[i].setBackgroundResource(R.drawable.ic_point_normal);
            }else{
                mDots[i].setBackgroundResource(R.drawable.ic_point_press);
            }
            group.addView(imageView);
        }
        
        viewPager.setAdapter(new HeadImagePageAdapter(mContext, mImageUrls, type));
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }
    
    /**
     * Hook for subclasses. The layout must attach to this view and contain the pager and dot-group
     * ids used in init.
     */
    public void inflaterView(){
        mView = mInflater.inflate(R.layout.item_view_headimage, this, true);
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// The modulo folds the position into the dot range. For example, with 3 images, position 4
		// selects dot 1.
		setImageBackground(arg0 % mImageUrls.length);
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
	public void onClick(View v) {
	}
}
