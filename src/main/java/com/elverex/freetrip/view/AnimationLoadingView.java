/*
 * Full-screen loading overlay that plays a frame animation taken from the image's background. show
 * and dismiss are guarded by isShowing, so repeated calls do nothing. A tap on the background
 * closes it only after setCancleTouchOutside(true), because the flag starts false.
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

public class AnimationLoadingView extends RelativeLayout implements View.OnClickListener {
	private AnimationDrawable mAnimationDrawable;
	private View mRootBg;
	private boolean isShowing;
	private boolean mTouchOutsideCancle;

	public AnimationLoadingView(Context context) {
		this(context, null);
	}

	public AnimationLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimationLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_loading_view, this);
		ImageView image = (ImageView) view.findViewById(R.id.viewdialogImage);
		// The layout must give this image an animation-list background, or the cast fails at
		// construction.
		mAnimationDrawable = (AnimationDrawable) image.getBackground();
		mRootBg = view.findViewById(R.id.viewdialogBg);
		mRootBg.setOnClickListener(this);
	}

	public void show() {
		if (!isShowing) {
			this.setVisibility(View.VISIBLE);
			mAnimationDrawable.start();
			isShowing = true;
		}

	}

	public void dismiss() {
		stop();
	}

	private void stop() {
		if (isShowing) {
			mAnimationDrawable.stop();
			this.setVisibility(View.GONE);
			isShowing = false;
		}
	}

	public void setCancleTouchOutside(boolean touchOutsideCancle) {
		mTouchOutsideCancle = touchOutsideCancle;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.viewdialogBg && mTouchOutsideCancle) {
			stop();
		}

	}

}
