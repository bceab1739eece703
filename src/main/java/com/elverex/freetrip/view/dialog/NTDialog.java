/*
 * Shows a styled message dialog with no buttons, one middle button or a left/right pair, depending
 * on which constructor is used. The constructor records the button mode and labels. onCreate runs
 * on the first show; it inflates the layout and wires all three buttons to this class. show then
 * applies the mode through showBtn and writes the stored message. Clicks go to an optional
 * AlertDialogListener: the left and middle buttons dismiss the dialog and report onOK, and the
 * right button reports onCancel without dismissing.
 */
package com.elverex.freetrip.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.R;

/**
 * 可控布局的Dialog
 *
 */
public class NTDialog extends Dialog implements View.OnClickListener {
	private String mAlert;
	private TextView mTextView;

	private static final int TYPE_NO_BUTTON = 0;
	private static final int TYPE_MIDDLE_BUTTON = 1;
	private static final int TYPE_SIDE_BUTTON = 2;

	/**
	 * Button mode read by showBtn; it is one of the three TYPE constants and is fixed by the
	 * constructor.
	 */
	private int mType = TYPE_NO_BUTTON;
	private TextView mBtnLeft;
	private TextView mBtnRight;
	private TextView mBtnMiddle;
	private View mLine;
	private View mLayoutLineModdle;
	private View mBtnLayout;
	private Context mContext;

	public NTDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		mType = TYPE_NO_BUTTON;
	}

	private String mStrMiddle;
	private String mStrLeft;
	private String mStrRight;

	public NTDialog(Context context, String btnMiddle) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		mStrMiddle = btnMiddle;
		mType = TYPE_MIDDLE_BUTTON;
	}

	public NTDialog(Context context, String btnLeft, String btnRight) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		mStrLeft = btnLeft;
		mStrRight = btnRight;
		mType = TYPE_SIDE_BUTTON;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist only after this inflation, so any method that touches the text or
		// buttons before the first show must null-check them, as setMessage does.
		View view = LayoutInflater.from(mContext).inflate(R.layout.alert_msg, null);
		setContentView(view);
		mTextView = (TextView) view.findViewById(R.id.tv_alert);
		mBtnLeft = (TextView) view.findViewById(R.id.button_left);
		mBtnRight = (TextView) view.findViewById(R.id.button_Right);
		mBtnMiddle = (TextView) view.findViewById(R.id.button_moddle);
		// These three lookups use the dialog's own findViewById, which searches the content view
		// set just above.
		mLine = findViewById(R.id.line);
		mLayoutLineModdle = findViewById(R.id.layoutLineModdle);
		mBtnLayout = findViewById(R.id.btn_layout);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnMiddle.setOnClickListener(this);
	}

	public void setMessage(String message) {
		mAlert = message;
		// Before the first show the text view is still null, so the message is kept in mAlert and
		// applied when show runs.
		if (mTextView != null) {
			mTextView.setText(message);
		}
	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
			// showBtn must follow super.show, because the first super.show triggers onCreate and
			// creates the views that showBtn touches.
			showBtn();
			mTextView.setText(mAlert);
		}
	}

	/**
	 * 显示带指定消息的Dialog
	 *
	 * @param message
	 */
	public void show(String message) {
		mAlert = message;
		if (!isShowing()) {
			super.show();
			showBtn();
			mTextView.setText(mAlert);
		}
	}

	/**
	 * First resets every view to a baseline (both side buttons and dividers visible, middle button
	 * hidden), then adjusts for the mode, so repeated calls give the same layout.
	 */
	public void showBtn() {
		mTextView.setText(mAlert);
		mLine.setVisibility(View.VISIBLE);
		mBtnLayout.setVisibility(View.VISIBLE);
		mBtnMiddle.setVisibility(View.GONE);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.VISIBLE);
		mLayoutLineModdle.setVisibility(View.VISIBLE);
		switch (mType) {
			case TYPE_NO_BUTTON:
				mLine.setVisibility(View.GONE);
				mBtnLayout.setVisibility(View.GONE);
				mLayoutLineModdle.setVisibility(View.GONE);
				break;
			case TYPE_MIDDLE_BUTTON:
				// A null or empty label leaves the layout's default button text in place.
				if (mStrMiddle != null && mStrMiddle.length() > 0) {
					mBtnMiddle.setText(mStrMiddle);
				}
				mBtnMiddle.setVisibility(View.VISIBLE);
				mLayoutLineModdle.setVisibility(View.GONE);
				mBtnLeft.setVisibility(View.GONE);
				mBtnRight.setVisibility(View.GONE);
				break;
			case TYPE_SIDE_BUTTON:
				if (mStrLeft != null && mStrLeft.length() > 0) {
					mBtnLeft.setText(mStrLeft);
				}
				if (mStrRight != null && mStrRight.length() > 0) {
					mBtnRight.setText(mStrRight);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_left && isShowing()) {
			super.dismiss();
			if (mAlertDialogListener != null) {
				mAlertDialogListener.onOK();
			}
		}
		if (v.getId() == R.id.button_moddle && isShowing()) {
			super.dismiss();
			if (mAlertDialogListener != null) {
				mAlertDialogListener.onOK();
			}
		}
		// This branch does not dismiss, so the dialog stays open unless the listener closes it.
		if (v.getId() == R.id.button_Right && isShowing()) {
			if (mAlertDialogListener != null) {
				mAlertDialogListener.onCancel();
			}
		}
	}

	/**
	 * 点击确定
	 * 
	 */
	public interface AlertDialogListener {
		void onOK();
		void onCancel();
	}

	private AlertDialogListener mAlertDialogListener;

	public void setAlertDialogListener(AlertDialogListener l) {
		this.mAlertDialogListener = l;
	}
}
