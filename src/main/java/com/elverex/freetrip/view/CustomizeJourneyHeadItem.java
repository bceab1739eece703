/*
 * A journey header that inflates a layout with a left back area, a middle area holding an image
 * plus text, a separate middle icon, a background and a bottom divider. The middle area and the
 * middle icon take turns: setMiddleIconImage shows the icon and hides the area, while every
 * setMiddleLayoutImageText overload shows the area and hides the icon, so the last call decides.
 * Many setters read -1 as "use the default", "leave unchanged" or "hide". Only the left back area
 * reports clicks, through an optional listener.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class CustomizeJourneyHeadItem extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Set in the constructor before initViews, which needs it.
	 */
	private LayoutInflater mInflater;
	private RelativeLayout mLayout;
	private LinearLayout middleLayout;
	private View bottomDivider;
	private RelativeLayout headBackground;
	private RelativeLayout backLeftLayout;
	private ImageView backLeftImage;
	private ImageView middleImage;
	private TextView middleText;

	private ImageView journeyMiddleIcon;

	private OnJourneyHeadItemClickListener mItemClickListener;

	public CustomizeJourneyHeadItem(Context context) {
		this(context, null);
	}

	public CustomizeJourneyHeadItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mInflater = LayoutInflater.from(context);
		initViews();
	}

	/**
	 * 初始化UI
	 */
	public void initViews() {
		// With attachToRoot true the returned view is this view, so the cast to RelativeLayout
		// holds and the lookups run over the inflated children.
		this.mLayout = (RelativeLayout) mInflater.inflate(
				R.layout.item_journey_head, this, true);

		this.backLeftLayout = (RelativeLayout) mLayout
				.findViewById(R.id.journeyBackheadLeft);
		// Only the left area gets a click listener, so onClick handles just that id.
		backLeftLayout.setOnClickListener(this);
		this.backLeftImage = (ImageView) mLayout
				.findViewById(R.id.journeyBackheadImage);

		this.middleLayout = (LinearLayout) mLayout
				.findViewById(R.id.journeyMiddle);
		this.middleImage = (ImageView) mLayout
				.findViewById(R.id.journeyMiddleImage);
		this.middleText = (TextView) mLayout.findViewById(R.id.journeyMiddleText);

		this.headBackground = (RelativeLayout) mLayout
				.findViewById(R.id.headBackground);

		this.journeyMiddleIcon = (ImageView) mLayout
				.findViewById(R.id.journeyMiddleIcon);

		this.bottomDivider = mLayout
				.findViewById(R.id.journeyHeadItemBottomDivider);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.journeyBackheadLeft:
			if (mItemClickListener != null) {
				mItemClickListener.onClickHeadLeft();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置Background
	 * 
	 * @param color
	 */
	public void setHeadBackground(int color) {
		// -1 leaves the layout's background unchanged; an opaque white ARGB int is also -1
		// (0xFFFFFFFF), so passing it changes nothing too.
		if (color != -1) {
			headBackground.setBackgroundColor(color);
		}
	}

	/**
	 * 隐藏Middle的Icon
	 */
	public void setGONEMiddleIcon() {
		this.journeyMiddleIcon.setVisibility(View.GONE);
	}

	/**
	 * 显示Middle的icon
	 * 
	 * @param resId
	 */
	public void setMiddleIconImage(int resId) {
		// Icon mode hides the image-and-text area; -1 falls back to the ic_what_to_play drawable.
		this.journeyMiddleIcon.setVisibility(View.VISIBLE);
		this.middleLayout.setVisibility(View.GONE);
		if (resId != -1) {
			journeyMiddleIcon.setImageResource(resId);
		} else {
			journeyMiddleIcon.setImageResource(R.drawable.ic_what_to_play);
		}
	}

	/**
	 * 设置左边backImage图标，-1 时隐藏左边按钮
	 * 
	 * @param resId
	 */
	public void setBackLeftImage(int resId) {
		// -1 hides the back area with INVISIBLE, so it still takes up its space and the middle
		// does not shift; any other id only swaps the image and does not make a hidden area
		// visible again.
		if (resId != -1) {
			backLeftImage.setImageResource(resId);
		} else {
			backLeftLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * 设置Middle图标和文字
	 * 
	 * @param resId
	 * @param strMiddleText
	 */
	public void setMiddleLayoutImageText(int resId, String strMiddleText) {
		// Each shorter overload passes -1 for what it leaves out, meaning the default
		// ic_ontheway_logo image and an unchanged text background.
		setMiddleLayoutImageText(resId, strMiddleText, -1);
	}

	/**
	 * 设置Middle文字
	 * 
	 * @param strMiddleText
	 *            文字
	 */
	public void setMiddleLayoutImageText(String strMiddleText) {
		setMiddleLayoutImageText(-1, strMiddleText, -1);
	}

	/**
	 * 设置Middle文字和文字的背景
	 * 
	 * @param strMiddleText
	 *            文字
	 * @param middleTextBg
	 *            文字的背景
	 */
	public void setMiddleLayoutImageText(String strMiddleText, int middleTextBg) {
		setMiddleLayoutImageText(-1, strMiddleText, middleTextBg);
	}

	/**
	 * 设置Middle图标、文字和文字的背景
	 * 
	 * @param resId
	 *            图标
	 * @param strMiddleText
	 *            文字
	 * @param middleTextBg
	 *            文字的背景
	 */
	public void setMiddleLayoutImageText(int resId, String strMiddleText,
			int middleTextBg) {
		// These two lines undo setMiddleIconImage, switching back to image-and-text mode.
		middleLayout.setVisibility(View.VISIBLE);
		journeyMiddleIcon.setVisibility(View.GONE);
		if (resId != -1) {
			middleImage.setImageResource(resId);
		} else {
			middleImage.setImageResource(R.drawable.ic_ontheway_logo);
		}
		// Null and empty text both clear the middle text.
		if ((strMiddleText != null) && !TextUtils.isEmpty(strMiddleText)) {
			middleText.setText(String.valueOf(strMiddleText));
		} else {
			middleText.setText("");
		}
		// -1 keeps whatever text background an earlier call set.
		if (middleTextBg != -1) {
			middleText.setBackgroundResource(middleTextBg);
		}
	}

	/**
	 * BottomDivider是否可见
	 * 
	 * @param visible
	 */
	public void setBottomDividerVisible(int visible) {
		// Expects View.VISIBLE, View.INVISIBLE or View.GONE.
		this.bottomDivider.setVisibility(visible);
	}

	/**
	 * 设置回调监听
	 */
	public void setOnJourneyHeadItemClickListener(
			OnJourneyHeadItemClickListener l) {
		this.mItemClickListener = l;
	}

	/**
	 * 回调监听接口
	 * 
	 * 
	 */
	public interface OnJourneyHeadItemClickListener {
		/**
		 * 点击回退按钮
		 */
		public void onClickHeadLeft();
	}
}
