/*
 * Shows a progress-style message dialog whose text starts as a string resource and can be replaced
 * before or while it is shown. The TextView exists only after the first super.show() runs
 * onCreate, so every show path sets the text again after showing.
 */
package com.elverex.freetrip.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class NTWaitingDialog extends Dialog {

	private TextView mTextView;
	private String mMessage;
	private Context mContext;
	
	public NTWaitingDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		mMessage = mContext.getResources().getString(R.string.journey_db_loading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		mTextView = (TextView) findViewById(R.id.dialogText);
	}
	
	/**
	 * If the dialog is already showing, only the first setText updates the visible text.
	 */
	public void show(String text) {
		mMessage = text;
		if (mTextView != null) {
			mTextView.setText(mMessage);
		}
		
		if (!isShowing()) {
			super.show();
			mTextView.setText(mMessage);
		}
	}
	
    /**
     * The styled text is not saved to mMessage, so a later show() after dismissal displays
     * mMessage instead; the flag is passed to setCancelable.
     */
    public void showWithStyle(SpannableString style,boolean isCanceledOnTouchOutside) {
        setCancelable(isCanceledOnTouchOutside);
        if (mTextView != null) {
            mTextView.setText(style);
        }
        
        if (!isShowing()) {
            super.show();
            mTextView.setText(style);
        }    
    }
    
    public void showWithStyle(SpannableString style) {
        showWithStyle(style,true);
    }
    
	public void setMessage(String msg){
		this.mMessage = msg;
		if (mTextView != null) {
			mTextView.setText(msg);
		}
	}
	
	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
			mTextView.setText(mMessage);
		}
	}

    public void setCanceledOnTouch(boolean bTouch) {
        this.setCanceledOnTouchOutside(bTouch);
    }
}
