/*
 * A full-screen dialog with three buttons that reports the user's choice to an
 * OnClickHighPraiseListener: two buttons count as agreeing to review and one as refusing. Every
 * constructor uses the Dialog_Fullscreen style whatever theme or cancel arguments it gets. The
 * layout is inflated only in onCreate, so the buttons exist once the dialog is shown.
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
 * 好评窗口
 *
 */
public class HighPraiseDialog extends Dialog implements
		android.view.View.OnClickListener {

	private OnClickHighPraiseListener mListener;
	private Context mContext;

	public HighPraiseDialog(Context context, int themeResId) {
		super(context, R.style.Dialog_Fullscreen);
		init(context);
	}

	protected HighPraiseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.Dialog_Fullscreen);
		init(context);
	}

	public HighPraiseDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_high_praise_dialog, null);
		setContentView(view);

		view.findViewById(R.id.highPraiseGoodIntent).setOnClickListener(this);
		view.findViewById(R.id.highPraiseTeasing).setOnClickListener(this);
		view.findViewById(R.id.highPraiseRefusedTo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons report onClickGood; the dialog is not dismissed here, so closing it is left
		// to the listener.
		case R.id.highPraiseGoodIntent:
		case R.id.highPraiseTeasing:
			if (mListener != null) {
				mListener.onClickGood();
			}
			break;
		case R.id.highPraiseRefusedTo:
			if (mListener != null) {
				mListener.onClickRefusedTo();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mListener != null) {
			mListener.onClickRefusedTo();
		}
	}

	/**
	 * The listener may stay null; each callback checks for it before calling.
	 */
	public void setOnClickHighPraiseListener(
			OnClickHighPraiseListener listener) {
		mListener = listener;
	}

	public interface OnClickHighPraiseListener {

		/**
		 * 去评价
		 */
		void onClickGood();

		/**
		 * 拒绝
		 */
		void onClickRefusedTo();
	}
}
