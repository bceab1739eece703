/*
 * A general header bar with a back area on the left, a middle that shows a single title line, an
 * image or a two-line title, a right text, and a pair of right icons. Most setters only switch
 * pieces on, so something shown by an earlier call stays shown unless a method hides it. Back,
 * right-text and icon clicks go to OnHeadItemClickListener, and right clicks pass the clicked view
 * so the caller can tell them apart by id; the middle area reports to a separate
 * onHeadMiddleClickListener. In code, only the setters that show the back area, right text or
 * icons register those views for clicks, while the middle area is registered at construction.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.DensityUtils;

public class HeadItem extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout mLayout;
	private TextView mTxtRight;
	private TextView mTxtModdle;
	private TextView headModdleButtom;
	private TextView headModdleTop;
	private LinearLayout mLayoutMiddle;
	private LinearLayout mBackHeadImage;
	private LinearLayout mLayoutHeadRightImage;
	private ImageView headRightIvMap_left;
	private ImageView headRightIvAR_right;
	private ImageView backheadImage;
	private ImageView mMiddleImage;
	/**
	 * Kept for the DensityUtils.dip2px calls in setRightIconRightParm.
	 */
	private Context mContext;
	private View bottomDivider;

	private RelativeLayout headBackground;

	/**
	 * Protected, so subclasses can read or replace the callbacks.
	 */
	protected OnHeadItemClickListener mItemClickListener;
	protected onHeadMiddleClickListener mMiddleListener;

	public HeadItem(Context context) {
		this(context, null);
	}

	public HeadItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * 初始化UI
	 */
	public void init(Context context) {
		// Inflating with this as root and attachToRoot true returns this view itself, so mLayout
		// and this are the same object.
		mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_head, this,
				true);
		this.mTxtRight = (TextView) mLayout.findViewById(R.id.headRight);
		this.mTxtModdle = (TextView) mLayout.findViewById(R.id.headModdle);
		this.headModdleTop = (TextView) mLayout.findViewById(R.id.headModdleTop);
		this.headModdleButtom = (TextView) mLayout.findViewById(R.id.headModdleButtom);
		this.mBackHeadImage = (LinearLayout) mLayout.findViewById(R.id.backheadLeft);
		this.mLayoutMiddle = (LinearLayout) mLayout.findViewById(R.id.layoutMiddle);

		this.headRightIvMap_left = (ImageView) mLayout.findViewById(R.id.headRightIvMap);
		this.headRightIvAR_right = (ImageView) mLayout.findViewById(R.id.headRightIvAR);
		this.mLayoutHeadRightImage = (LinearLayout) mLayout
				.findViewById(R.id.layoutHeadRightImage);
		this.backheadImage = (ImageView) mLayout.findViewById(R.id.backheadImage);
		this.bottomDivider = mLayout.findViewById(R.id.headItemBottomDivider);
		this.mMiddleImage = (ImageView) mLayout.findViewById(R.id.headMiddleImage);
		// The middle area is the only view registered for clicks here; the others wait for their
		// setters.
		mLayout.findViewById(R.id.headLayoutMiddle).setOnClickListener(this); 

		this.headBackground = (RelativeLayout) mLayout.findViewById(R.id.headBackground);

	}

	/**
	 * @param txtMiddle
	 *            中间文字
	 */
	public void setMiddleAndBack(String txtMiddle) {
		// -1 for both resId and textSize keeps the current back image and text size.
		setMiddleAndBack(txtMiddle, -1, -1);
	}

	/**
	 * @param txtMiddle
	 *            中间文字
	 * @param resId
	 *            左边返回按钮图片
	 */
	public void setMiddleAndBack(String txtMiddle, int resId) {
		setMiddleAndBack(txtMiddle, resId, -1);
	}

	public void setLeftBacktImg(int resId) {
		// Non-positive ids are ignored completely, so the back area is neither shown nor made
		// clickable.
		if (resId > 0) {
			backheadImage.setImageResource(resId);
			mBackHeadImage.setVisibility(View.VISIBLE);
			mBackHeadImage.setOnClickListener(this);
		}
	}

	public void setBackLeftMargin(int value) {
		// Applies the value as the back image's left padding in pixels and sets the other sides to
		// 0.
		backheadImage.setPadding(value, 0, 0, 0);
	}

	public void setBackgroundColor(int color) {
		// Overrides View.setBackgroundColor, so the colour goes to the inner headBackground view
		// and not to this view.
		headBackground.setBackgroundColor(color);
	}

	public void setBackLeftParm(int width, int height) {
		// Writes pixel values into the image's current LayoutParams, with no dp conversion, unlike
		// setRightIconRightParm.
		ViewGroup.LayoutParams params = backheadImage.getLayoutParams();
		params.width = width;
		params.height = height;
		this.backheadImage.setLayoutParams(params);
	}

	public void setBottomDividerVisible(int visibility) {
		bottomDivider.setVisibility(visibility);
	}

	/**
	 * 默认一般风格 ， 居中文字 ，左边返回按钮
	 * 
	 * @param txtMiddle
	 *            文字
	 * @param resId
	 *            左边返回按钮图片
	 * @param textSize
	 *            文字大小
	 */
	public void setMiddleAndBack(String txtMiddle, int resId, int textSize) {
		// The back area is shown and made clickable even when resId is -1 and the layout's default
		// image stays.
		if (-1 != resId) {
			backheadImage.setImageResource(resId);
		}

		mBackHeadImage.setVisibility(View.VISIBLE);
		mBackHeadImage.setOnClickListener(this);
		// For a null or empty title the middle text, including its visibility, stays as it was.
		if ((txtMiddle != null) && (txtMiddle != "")) {
			if (textSize != -1) {
				// TextView reads this size in scaled pixels (sp).
				mTxtModdle.setTextSize(textSize);
			}
			mTxtModdle.setVisibility(View.VISIBLE);
			mTxtModdle.setText(txtMiddle);
		}
	}

	public void setMiddleTextColor(int color) {
		mTxtModdle.setTextColor(color);
	}

	public void setMiddleImage(int resId) {
		// Once shown here, the middle image is not hidden again by anything in this class.
		if (resId > 0) {
			mMiddleImage.setVisibility(View.VISIBLE);
			mMiddleImage.setImageResource(resId);
		}
	}

	/**
	 * 中间文字和右边文字
	 * 
	 * @param txtMiddle
	 *            标题
	 * @param txtRight
	 *            右边文字
	 */
	public void setMiddleAndRightText(String txtMiddle, String txtRight) {
		// The middle title is set only when right text is given; for example ("Trip", null)
		// changes nothing at all.
		if ((txtRight != null) && (txtRight != "")) {
			this.mTxtRight.setOnClickListener(this);
			this.mTxtRight.setVisibility(View.VISIBLE);
			this.mTxtRight.setText(txtRight);
			if ((txtMiddle != null) && (txtMiddle != "")) {
				mTxtModdle.setVisibility(View.VISIBLE);
				mTxtModdle.setText(txtMiddle);
			}
		}
	}

	public void setMiddleAndRighTexttLeft(String txtMiddle, String txtRight) {
		// -1 keeps the current back image.
		setMiddleAndRighTexttLeft(txtMiddle, txtRight, -1);
	}

	/**
	 * 中间 ，左边，右边文字 风格
	 * 
	 * @param txtMiddle
	 *            中间文字
	 * @param txtRight
	 *            右边文字
	 * @param resId
	 *            左边返回按钮图片
	 */
	public void setMiddleAndRighTexttLeft(String txtMiddle, String txtRight, int resId) {
		// Like setMiddleAndRightText, except the back area is shown and made clickable first,
		// whatever the texts are.
		if (resId != -1) {
			backheadImage.setImageResource(resId);
		}
		mBackHeadImage.setVisibility(View.VISIBLE);
		mBackHeadImage.setOnClickListener(this);
		if ((txtRight != null) && (txtRight != "")) {
			this.mTxtRight.setOnClickListener(this);
			this.mTxtRight.setVisibility(View.VISIBLE);
			this.mTxtRight.setText(txtRight);
			if ((txtMiddle != null) && (txtMiddle != "")) {
				mTxtModdle.setVisibility(View.VISIBLE);
				mTxtModdle.setText(txtMiddle);
			}
		}
	}

	public void setRightTextColor(int color) {
		mTxtRight.setTextColor(color);
	}

	/**
	 * 设置文字大小
	 * 
	 * @param size
	 */
	public void setMiddleTextSize(int size) {
		mTxtModdle.setTextSize(size);
	}

	/**
	 * 中间文字文字的显示
	 * 
	 * @param txtModdle
	 */
	public void setMiddleText(String txtModdle) {
		// Shows and sets the title only for non-null, non-empty text; otherwise the previous title
		// stays.
		if ((txtModdle != null) && (txtModdle != "")) {
			mTxtModdle.setVisibility(View.VISIBLE);
			mTxtModdle.setText(txtModdle);
		}
	}

	/**
	 * 显示返回按钮和中间上下两行文字
	 * 
	 * @param txtMiddleTop
	 *            上方文字
	 * @param middleButtom
	 *            下方文字
	 */
	public void setMiddleTextAndBack(String txtMiddleTop, String middleButtom) {
		// Also shows the back area and switches the middle to two-line mode through the shared
		// helper.
		setMiddleTextTopAndBottom(txtMiddleTop, middleButtom);
	}

	/**
	 * 显示返回按钮、中间上下两行文字和右边文字
	 * 
	 * @param txtMiddleTop
	 *            上方文字
	 * @param middleButtom
	 *            下方文字
	 * @param rightText
	 *            右边文字
	 */
	public void setMiddleTextAndBackAndRightText(String txtMiddleTop, String middleButtom,
			String rightText) {
		// Unlike the other right-text setters, this shows the right text with no empty check, so
		// an empty string still shows an empty clickable view.
		setMiddleTextTopAndBottom(txtMiddleTop, middleButtom);
		this.mTxtRight.setOnClickListener(this);
		this.mTxtRight.setVisibility(View.VISIBLE);
		this.mTxtRight.setText(rightText);

	}

	/**
	 * 设置Middle文字，两行相同时只显示上方一行
	 * 
	 * @param txtMiddleTop
	 * @param middleButtom
	 */
	private void setMiddleTextTopAndBottom(String txtMiddleTop, String middleButtom) {
		// Two-line mode hides the single-line title and shows the two-line container; the
		// single-line setters do not hide that container again.
		mBackHeadImage.setVisibility(View.VISIBLE);
		mBackHeadImage.setOnClickListener(this);
		mTxtModdle.setVisibility(View.GONE);
		mLayoutMiddle.setVisibility(View.VISIBLE);
		// txtMiddleTop must not be null, since equals is called on it. Equal lines collapse to one
		// by hiding the bottom line. The else branch makes the bottom line visible again.
		if (txtMiddleTop.equals(middleButtom)) {
			headModdleButtom.setVisibility(View.GONE);
			headModdleTop.setText(txtMiddleTop);
		} else { 
			headModdleTop.setText(txtMiddleTop);
			headModdleButtom.setText(middleButtom);
			headModdleButtom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右边图标
	 * 
	 * @param isShow
	 */
	public void setRightIcon(boolean isShow) {
		// Default pair: btn_ar_normal goes to the right icon and btn_map_normal to the left one.
		setRightIcon(isShow, R.drawable.btn_ar_normal, R.drawable.btn_map_normal);
	}

	public void setRightIconLeft(int resId) {
		// Non-positive ids are ignored.
		if (resId > 0) {
			setIcon(resId, this.headRightIvMap_left);
		}
	}

	public void setRightIconRight(int resId) {
		if (resId > 0) {
			setIcon(resId, this.headRightIvAR_right);
		}
	}

	public void setRightIconRightParm(int width, int height) {
		ViewGroup.LayoutParams params = headRightIvAR_right.getLayoutParams();
		// Width and height pass through DensityUtils.dip2px with the stored context before they
		// are applied.
		params.width = DensityUtils.dip2px(mContext, width);
		params.height = DensityUtils.dip2px(mContext, height);
		this.headRightIvAR_right.setLayoutParams(params);
	}

	private void setIcon(int resId, ImageView img) {
		// Shows the icon container, sets the image, and enables and registers the icon; the icon's
		// own visibility is not touched, so an icon hidden by setRightIcon or
		// isRightIconVisible(false) stays hidden.
		mLayoutHeadRightImage.setVisibility(View.VISIBLE);
		img.setImageResource(resId);
		img.setOnClickListener(this);
		img.setEnabled(true);
	}

	/**
	 * 右边的 icon可以显示
	 * 
	 * @param b
	 */
	public void isRightIconVisible(boolean b) {
		// true shows only the container; it does not bring back the icons that a false call hid.
		if (b) {
			mLayoutHeadRightImage.setVisibility(View.VISIBLE);
		} else {
			mLayoutHeadRightImage.setVisibility(View.GONE);
			headRightIvAR_right.setVisibility(View.GONE);
			headRightIvMap_left.setVisibility(View.GONE);
		}
	}

	/**
	 * @param isShow
	 *            是否显示
	 * @param resIdRightAR
	 *            右边AR
	 * @param resIdLeftMap
	 *            左边Map
	 */
	public void setRightIcon(boolean isShow, int resIdRightAR, int resIdLeftMap) {
		// -1 for either id hides that icon; any other id sets its image and registers the click
		// but does not make a hidden icon visible again.
		if (isShow) {
			mLayoutHeadRightImage.setVisibility(View.VISIBLE);
			if (resIdLeftMap != -1) {
				headRightIvMap_left.setImageResource(resIdLeftMap);
				headRightIvMap_left.setOnClickListener(this);
			} else {
				headRightIvMap_left.setVisibility(View.GONE);
			}
			if (resIdRightAR != -1) {
				headRightIvAR_right.setImageResource(resIdRightAR);
				headRightIvAR_right.setOnClickListener(this);
			} else {
				headRightIvAR_right.setVisibility(View.GONE);
			}
		} else {
			mLayoutHeadRightImage.setVisibility(View.GONE);
		}

		// Both icons follow isShow for enabled state, even when -1 hid one of them.
		headRightIvAR_right.setEnabled(isShow);
		headRightIvMap_left.setEnabled(isShow);
	}

	public void setOnMiddleClickListener(onHeadMiddleClickListener l) {
		mMiddleListener = l;
	}

	@Override
	public void onClick(View v) {
		// All three right-side ids go to onClickRight with the clicked view, so the listener tells
		// them apart by v.getId(). Back and right clicks call mItemClickListener directly, so
		// setOnHeadItemClickListener must come before those pieces can be clicked.
		switch (v.getId()) {
		case R.id.backheadLeft:
			mItemClickListener.onClickLeft();
			break;
 
		case R.id.headLayoutMiddle:
			if (null != mMiddleListener) {
				mMiddleListener.onClickMiddle();
			}
			break;
		case R.id.headRight:
			mItemClickListener.onClickRight(v);
			break;
		case R.id.headRightIvMap:
			mItemClickListener.onClickRight(v);
			break;
		case R.id.headRightIvAR:
			mItemClickListener.onClickRight(v);
			break;
		default:
			break;
		}
	}

	/**
	 * 回调监听接口
	 */
	public interface OnHeadItemClickListener {
		/**
		 * 点击左边按钮
		 */
		public void onClickLeft();

		/**
		 * 点击右边按钮
		 * 
		 * @param v
		 */
		public void onClickRight(View v);
	}

	/**
	 * 设置监听器，当绑定按钮被点击时，会调用这个方法
	 * 
	 * @param l
	 */
	public void setOnHeadItemClickListener(OnHeadItemClickListener l) {
		mItemClickListener = l;
	}

	public interface onHeadMiddleClickListener {
		/**
		 * 点击中间按钮
		 */
		public void onClickMiddle();
	}
}
