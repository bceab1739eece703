/*
 * A floating header with a back button and a two-line middle title whose top line can fade through
 * an alpha value. The back area and its image both register clicks and both report
 * onClickFloatTopLeft to an optional listener. setMiddleAndBack passes the same text for both
 * lines, which leaves only the top line showing.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class HeadItemFloatingTop extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout mLayout;

	private TextView headFloatTopModdleTop;
	private TextView headFloatTopModdleButtom;
	private RelativeLayout backheadFloatTopLeft;
	private ImageView backheadFloatTopImage;

	protected OnHeadItemFloatTopClickListener mItemClickListener;

	public HeadItemFloatingTop(Context context) {
		this(context, null);
	}

	public HeadItemFloatingTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化UI
	 */
	public void init(Context context) {
		this.mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.item_head_floating_top, this, true);

		this.backheadFloatTopLeft = (RelativeLayout) mLayout
				.findViewById(R.id.backheadFloatTopLeft);
		backheadFloatTopLeft.setOnClickListener(this);
		this.backheadFloatTopImage = (ImageView) mLayout
				.findViewById(R.id.backheadFloatTopImage);
		// The image is registered as well as its container, so a click on either reaches onClick,
		// and both ids lead to the same callback there.
		backheadFloatTopImage.setOnClickListener(this);

		this.headFloatTopModdleTop = (TextView) mLayout
				.findViewById(R.id.headFloatTopModdleTop);
		this.headFloatTopModdleButtom = (TextView) mLayout
				.findViewById(R.id.headFloatTopModdleButtom);
	}

	public void setMiddleTextAndBack(String txtMiddleTop, String middleButtom) {
		// txtMiddleTop must not be null. Equal lines hide the bottom line, and the else branch
		// shows it again.
		if (txtMiddleTop.equals(middleButtom)) {
			headFloatTopModdleButtom.setVisibility(View.GONE);
			headFloatTopModdleTop.setText(txtMiddleTop);
		} else {
			headFloatTopModdleTop.setText(txtMiddleTop);
			headFloatTopModdleButtom.setText(middleButtom);
			headFloatTopModdleButtom.setVisibility(View.VISIBLE);
		}
	}

	public void setTextModelColor(int resId, int resImageId) {
		// resId must be a colour resource id, resolved through getResources().getColor; resImageId
		// replaces the back image.
		headFloatTopModdleTop.setTextColor(getResources().getColor(resId));
		backheadFloatTopImage.setImageResource(resImageId);
	}

	public void setMiddleAndBack(String txtMiddle) {
		// Using the same text for both lines takes the equals branch in setMiddleTextAndBack, so
		// one line shows.
		setMiddleTextAndBack(txtMiddle, txtMiddle);
	}

	/**
	 * 设置文字的透明度
	 * 
	 * @param alpha
	 *            255~0
	 */
	public void setMiddleTextAlpha(int alpha) {
		// Alpha is clamped to 0..255 and only that channel changes; the colour is always white.
		// For example, 300 gives opaque white and -5 gives fully transparent white. This replaces
		// any colour set by setTextModelColor.
		if (alpha >= 0 && alpha <= 255) {
			headFloatTopModdleTop.setTextColor(Color.argb(alpha, 255, 255, 255));
		} else if (alpha < 0) {
			headFloatTopModdleTop.setTextColor(Color.argb(0, 255, 255, 255));
		} else if (alpha > 255) {
			headFloatTopModdleTop.setTextColor(Color.argb(255, 255, 255, 255));
		}
	}

	/**
	 * 设置监听器，当绑定按钮被点击时，会调用这个方法
	 * 
	 * @param l
	 */
	public void setOnHeadItemClickListener(OnHeadItemFloatTopClickListener l) {
		mItemClickListener = l;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks do nothing.
		if (mItemClickListener != null) {
			switch (v.getId()) {
			case R.id.backheadFloatTopLeft:
			case R.id.backheadFloatTopImage:
				mItemClickListener.onClickFloatTopLeft();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 回调监听接口
	 */
	public interface OnHeadItemFloatTopClickListener {
		/**
		 * 点击悬浮的Top按钮 左上角的按钮
		 */
		public void onClickFloatTopLeft();
	}
}
