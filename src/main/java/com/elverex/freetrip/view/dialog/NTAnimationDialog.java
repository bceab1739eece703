/*
 * A full-screen dialog that plays the frame animation set as the background of its image, and by
 * default stays open when touched outside.
 */
package com.elverex.freetrip.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.elverex.freetrip.R;

public class NTAnimationDialog extends Dialog {

	public NTAnimationDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_animation);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The animation starts on window focus changes, when the view is attached; this runs on
		// every change, both gaining and losing focus, and the image background must be an
		// AnimationDrawable for the cast to succeed.
		super.onWindowFocusChanged(hasFocus);
		ImageView image = (ImageView) findViewById(R.id.dialogImage);
		AnimationDrawable background = (AnimationDrawable) image
				.getBackground();
		background.start();
	}

	/**
	 * 设置窗口点击页面时是否消失
	 * 
	 * @param cancel
	 */
	public void setCanceledOnTouch(boolean cancel) {
		this.setCanceledOnTouchOutside(cancel);
	}
}
