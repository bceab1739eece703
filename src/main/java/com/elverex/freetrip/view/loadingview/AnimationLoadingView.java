/*
 * A loading overlay whose image background plays a frame animation. show() makes it visible and
 * starts the animation. dismiss() stops and hides it. The isShowing flag makes repeated show or
 * dismiss calls do nothing. Tapping the background hides the overlay only after
 * setCancleTouchOutside(true).
 */
package com.elverex.freetrip.view.loadingview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elverex.freetrip.R;

public class AnimationLoadingView extends RelativeLayout implements
		View.OnClickListener {

	private AnimationDrawable mAnimationDrawable;
	/**
	 * False by default, so background taps are ignored until it is enabled.
	 */
	private boolean mTouchOutsideCancle;

	private boolean isShowing;

	public AnimationLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimationLoadingView(Context context) {
		this(context, null);
	}

	public AnimationLoadingView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_loading_view, this);

		ImageView image = (ImageView) view
				.findViewById(R.id.viewdialogImage);
		// The layout must give this image an AnimationDrawable background, or the cast fails
		// during construction.
		mAnimationDrawable = (AnimationDrawable) image.getBackground();

		// Background taps reach onClick below, which may dismiss the overlay.
		view.findViewById(R.id.viewdialogBg).setOnClickListener(this);

	}

	public void show() {
		if (!isShowing) {
			setVisibility(View.VISIBLE);
			mAnimationDrawable.start();
			isShowing = true;
		}
	}
	
	public boolean isShowing(){
		return isShowing;
	}

	public void setCancleTouchOutside(boolean touchOutsideCancle) {
		mTouchOutsideCancle = touchOutsideCancle;
	}

	public void dismiss() {
		stop();
	}

	private void stop() {
		if (isShowing) {
			mAnimationDrawable.stop();
			setVisibility(View.GONE);
			isShowing = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.viewdialogBg) {
			if (mTouchOutsideCancle) {
				stop();
			}
		}
	}

}
