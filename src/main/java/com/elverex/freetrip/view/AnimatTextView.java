/*
 * A text block that starts clipped to four lines and, when its text needs more, shows an arrow
 * button that expands or collapses it. setText stores the text, then a posted runnable reads the
 * laid-out line count into lineCount and decides whether the button is shown. A click on the
 * button or on the layout runs playAnimat, whose update listener drives setMaxLines.
 * onAnimationStart flips mIsChecked and swaps the arrow icon, so the next click goes the other
 * way.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 文本的全文输出工具
 *
 */
public class AnimatTextView extends RelativeLayout implements View.OnClickListener ,Animator.AnimatorListener{


	/**
	 * True while the text is expanded; flipped in onAnimationStart and read by onClick to pick the
	 * direction.
	 */
	private boolean mIsChecked;//操作按钮是否打开状态
	/**
	 * A zero duration makes each ValueAnimator jump straight to its end value, so expanding or
	 * collapsing takes effect at once.
	 */
	private static final long ANIMAT_DURATION = 0;
	private TextView mTv;

	private static final int DEFAULT_MAX_LINES = 4;

	private static final int TYPE_ADD = 0;
	private static final int TYPE_DECREASE = 1;

	private ImageView mImageView;
	
	public AnimatTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_animat_textview, this);
		mTv = (TextView) view.findViewById(R.id.tvAnimatTextView);
		mImageView = (ImageView) view.findViewById(R.id.btAnimatTextView);
		view.findViewById(R.id.layout_animat_textview).setOnClickListener(this);
		mImageView.setOnClickListener(this);
	}
	
	public AnimatTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimatTextView(Context context) {
		this(context, null);
	}
	
	/* 行数 */
	private int lineCount = 0;

	public void setText(String txt){
		setText(txt ,DEFAULT_MAX_LINES);
	}

	/**
	 * A maxLines below four is raised to four, e.g. 2 becomes 4; the line count is read in a
	 * posted runnable so the TextView has been laid out first.
	 */
	public void setText(String txt, int maxLines){
		mTv.setText(txt);

		//行数
		if(maxLines < DEFAULT_MAX_LINES)
			maxLines = DEFAULT_MAX_LINES;

		mTv.setMaxLines(maxLines);
		mTv.post(new Runnable() {
			@Override
			public void run() {
				lineCount = mTv.getLineCount();
				if(lineCount > DEFAULT_MAX_LINES){
					mImageView.setVisibility(View.VISIBLE);
				}else{
					mImageView.setVisibility(View.GONE);
				}
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		if(!mIsChecked){
			playAnimat(DEFAULT_MAX_LINES, lineCount , TYPE_ADD);
		}else{
			// Collapsing ends at 5 and the DECREASE branch subtracts one, so the final state is
			// four lines, the default.
			playAnimat(lineCount, 5, TYPE_DECREASE);
		}
	}
	
	
	synchronized void playAnimat(int start ,int end ,final int type) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(ANIMAT_DURATION);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer temp = (Integer) animation.getAnimatedValue();
				
				if(type == TYPE_ADD)
					mTv.setMaxLines(temp + 1);
				else if(type == TYPE_DECREASE)
					mTv.setMaxLines(temp - 1);
			}
		});
		animator.addListener(this);
		animator.start();
	}

	
	@Override
	public void onAnimationEnd(Animator animation) {
		
	}


	@Override
	public void onAnimationCancel(Animator animation) {
		
	}


	@Override
	public void onAnimationRepeat(Animator animation) {}


	/**
	 * The expanded flag and icon change as soon as an animation starts, not when it ends.
	 */
	@Override
	public void onAnimationStart(Animator animation) {
		if(!mIsChecked){
			mIsChecked = true;
			mImageView.setImageResource(R.drawable.btn_poi_top);
		}else{
			mIsChecked = false;
			mImageView.setImageResource(R.drawable.btn_poi_down);
		}
	}

}
