/*
 * A dialog in the CustomDialog style that shows a login prompt with one button and passes its tap
 * to an OnLiginClickListener. Each constructor ignores its theme and cancel arguments and keeps
 * only the context, which onCreate uses to inflate the layout.
 */
package com.elverex.freetrip.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elverex.freetrip.R;

/**
 * 登录提示窗口
 *
 */
public class LoginDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context mContext;
	private OnLiginClickListener mListener;

	public LoginDialog(Context context) {
		super(context, R.style.CustomDialog);
		init(context);
	}

	protected LoginDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.CustomDialog);
		init(context);
	}

	public LoginDialog(Context context, int themeResId) {
		super(context, R.style.CustomDialog);
		init(context);
	}

	void init(Context context) {
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_login_dialog, null);
		setContentView(view);

		// The lookup goes through the dialog, so it must come after setContentView.
		findViewById(R.id.loginDialogBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginDialogBtn:
			// The listener is called without a null check, so setOnLoginClickListener must be
			// called before the button can be tapped.
			mListener.onLoginClick();
			break;
		}
	}

	public interface OnLiginClickListener {
		void onLoginClick();
	};

	public void setOnLoginClickListener(OnLiginClickListener listener) {
		mListener = listener;
	}
}
