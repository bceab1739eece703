/*
 * A radar panel combining a frame animation, a clickable search layout and a round head icon.
 * start shows the animation view, hides the search layout from a posted runnable and starts the
 * AnimationDrawable; stop hides both views and stops it. Clicks on the search layout reach the
 * OnLoadListener, and showLoadButton toggles that layout's visibility from a posted runnable. The
 * head icon comes from a drawable resource or from a URL loaded with Universal Image Loader.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MapRadarView extends RelativeLayout implements View.OnClickListener{
	
	private OnLoadListener mListener;
	private boolean isPlaying;
	private ImageView mImageViewPlayer;
	private View mSearchLayout;
	private AnimationDrawable mAnimationDrawable;
	private SelectableRoundedImageView mHeadIcon;
	
	public MapRadarView(Context context) {
		super(context);
		init(context);
	}
	
	public MapRadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MapRadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
	}

    private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_radar_, this);
		mImageViewPlayer = (ImageView) view.findViewById(R.id.radarViewImagePlayer);
		// The animation is the ImageView's background from the layout; a null background leaves
		// this field null, and start and stop then do nothing.
		mAnimationDrawable = (AnimationDrawable) mImageViewPlayer.getBackground();
		
		mSearchLayout = view.findViewById(R.id.radarViewSearchLayout);
		mSearchLayout.setOnClickListener(this);
		
		mHeadIcon = (SelectableRoundedImageView) view.findViewById(R.id.radarViewHeadIcon);
	}
	
	
	public void start(){
		if(mAnimationDrawable != null){
			mImageViewPlayer.setVisibility(View.VISIBLE);
			// The hide is posted rather than done at once, so it runs on a later pass of the UI
			// thread's message queue.
			mSearchLayout.post(new Runnable() {
				@Override
				public void run() {
					mSearchLayout.setVisibility(View.GONE);
				}
			});
			mAnimationDrawable.start();
			isPlaying = true;
		}
	}
	
	public void stop(){
		if(mAnimationDrawable != null){
			mImageViewPlayer.setVisibility(View.GONE);
			// Unlike start, stop hides the search layout immediately.
			mSearchLayout.setVisibility(View.GONE);
			mAnimationDrawable.stop();
			isPlaying = false;
		}
	}
	
	/**
	 * 使用本地的一个图片资源作为显示图片
	 * @param resId
	 */
	public void setHeadIcon(int resId){
		mHeadIcon.setImageResource(resId);
	}
	
	public void setHeadIcon(String url){
		// An empty URI, a failed load and a load in progress all show the same placeholder
		// drawable.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.btn_land_pic)
		.showImageOnFail(R.drawable.btn_land_pic)
		.showImageOnLoading(R.drawable.btn_land_pic)
		.build();
		// The URL goes through FileUtils.getFullUrl before loading.
		ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(url), mHeadIcon , options);
	}
	
	
	
	public interface OnLoadListener{
		public void onLoadClick();
	}



	@Override
	public void onClick(View v) {
		// Only the search layout has this view as its click listener; with no listener set the
		// click is ignored.
		if(v.getId() == R.id.radarViewSearchLayout){
			if(mListener != null)
				mListener.onLoadClick();
		}
	}
	
	/**
	 * 展示或隐藏加载按钮.
	 */
    public void showLoadButton(final boolean show) {
		// View.post runs the change on the UI thread after work already queued there, so this may
		// be called from any thread.
		post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    mSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    mSearchLayout.setVisibility(View.GONE);
                }
            }
        });
	}
	
	public void setOnLoadListener(OnLoadListener l) {
		this.mListener = l;
	}

}
