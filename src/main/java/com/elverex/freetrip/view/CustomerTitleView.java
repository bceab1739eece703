/*
 * A title bar that inflates a fixed layout into itself, with a back area on the left, a middle
 * text and a right image that stays hidden until a drawable is given. Clicks on the left and right
 * areas go to one optional OnClickCustomizeHeaderListener, which can be set at any time after
 * construction.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;

/*
 * 自定义Title
 */
public class CustomerTitleView extends RelativeLayout implements
		android.view.View.OnClickListener {

	/**
	 * Receives the left and right click callbacks; while null, clicks do nothing.
	 */
	private OnClickCustomizeHeaderListener mItemClickListener;

	private ImageView mTitleBackImage;

	private ImageView mTitleRightImage;

	private TextView mTitleMiddleText;

	private Context mContext;

	private View mView;

	public CustomerTitleView(Context context) {
		// The constructors chain down to the three-argument one, so init runs exactly once however
		// the view is created.
		this(context, null);
	}

	public CustomerTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// With this as root and attachToRoot true, the layout's views become children of this view
		// and the returned view is this view itself, so the lookups below search the title's own
		// children.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.customer_title_view, this, true);
		mView.findViewById(R.id.customerTitleBack).setOnClickListener(this);
		mView.findViewById(R.id.customerTitleRight).setOnClickListener(this);
		this.mTitleBackImage = (ImageView) mView
				.findViewById(R.id.customerTitleBackImag);
		this.mTitleRightImage = (ImageView) mView
				.findViewById(R.id.customerTitleRightImage);
		this.mTitleMiddleText = (TextView) mView
				.findViewById(R.id.customerTitleMiddleText);
		// Hidden at start so the right slot stays empty until setRightImage supplies an icon.
		mTitleRightImage.setVisibility(View.GONE);
	}

	/**
	 * 设置titile 中间文字
	 * 
	 * @param txtv
	 */
	public void setMiddleText(String txtv) {
		// Null or empty text clears the title instead of keeping the old text.
		if (!TextUtils.isEmpty(txtv)) {
			this.mTitleMiddleText.setText(txtv);
		} else {
			this.mTitleMiddleText.setText("");
		}
	}

	/**
	 * 设置backImage
	 * 
	 * @param id
	 *            backimage id
	 */
	public void setLeftBackImage(int id) {
		// Zero or negative ids are ignored and the current back image stays.
		if (id > 0) {
			mTitleBackImage.setImageResource(id);
		}
	}

	/**
	 * 设置rightimage
	 * 
	 * @param id
	 *            rightimage id
	 */
	public void setRightImage(int id) {
		if (id > 0) {
			// Nothing in this class hides the image again once it is shown here.
			mTitleRightImage.setVisibility(View.VISIBLE);
			mTitleRightImage.setImageResource(id);
		}
	}

	@Override
	public void onClick(View v) {
		// The two click areas are registered in init, not the images, so only their ids reach
		// these cases.
		switch (v.getId()) {
		case R.id.customerTitleBack:
			if (mItemClickListener != null) {
				mItemClickListener.onClickHeadLeft();
			}
			break;
		case R.id.customerTitleRight:
			if (mItemClickListener != null) {
				mItemClickListener.onClickRight();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置回调监听事件
	 * 
	 * @param l
	 *            回调接口
	 */
	public void setOnCustomizeHeaderListener(OnClickCustomizeHeaderListener l) {
		mItemClickListener = l;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface OnClickCustomizeHeaderListener {
		/**
		 * 点击左边backImage 触发
		 */
		public void onClickHeadLeft();

		/**
		 * 点击右边rightImage 触发
		 */
		public void onClickRight();
	}

}
