/*
 * Builds a custom-styled alert with a message and zero, one or two buttons, chosen once by which
 * constructor is used and stored in mType. The layout is inflated in onCreate, which Dialog runs
 * during the first super.show(), so the view fields stay null until then and setMessage before
 * showing only stores the text. Each show path calls showBtn after super.show() to reset button
 * visibility for mType and apply the labels. onClick forwards button presses to the registered
 * AlertDialogListener.
 */
package com.elverex.freetrip.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class NTDialog extends Dialog implements View.OnClickListener{

	private TextView mTextView;
	private TextView mBtnLeft, mBtnRight,mBtnMiddle;
	private View mLayoutLineModdle;
	private View mBtnLayout;
	private View mLine;
	private View mView;
	private String mAlert;
	private String mStrLeft;
	private String mStrRight;
	private String mStrMiddle;
	private Context mContext;
	private AlertDialogListener mAlertDialogListener;
	
    /**
     * Button layout chosen by the constructor; showBtn switches on it every time the dialog is
     * shown.
     */
    private static final int TYPE_NO_BUTTON = 0;
    private static final int TYPE_MIDDLE_BUTTON = 1;
    private static final int TYPE_SIDE_BUTTON = 2;
    private int mType = TYPE_NO_BUTTON;
    
	public NTDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		this.mType = TYPE_NO_BUTTON;
	}

    public NTDialog(Context context,String strMiddle) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        mStrMiddle = strMiddle;
        this.mType = TYPE_MIDDLE_BUTTON;
    }
    
	/**
	 * Side-button dialog; a null or empty label keeps whatever text the layout gives that button.
	 */
	public NTDialog(Context context,String strLeft,String strRight) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
        mStrLeft = strLeft;
        mStrRight = strRight;
        this.mType = TYPE_SIDE_BUTTON;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on the first super.show(), so every view field below is null before this point.
		mView = LayoutInflater.from(mContext).inflate(R.layout.alert_msg, null);
		setContentView(mView);

		mTextView = (TextView) mView.findViewById(R.id.tv_alert);
		mBtnLeft = (TextView) mView.findViewById(R.id.button_left);
		mBtnRight = (TextView) mView.findViewById(R.id.button_Right);
		mBtnMiddle = (TextView) mView.findViewById(R.id.button_moddle);
		mLine = (View)findViewById(R.id.line);     
		mLayoutLineModdle = (View)findViewById(R.id.layoutLineModdle);
		mBtnLayout = (View)findViewById(R.id.btn_layout);

		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnMiddle.setOnClickListener(this);
		
	}

	/**
	 * Before the first show mTextView is null, so the text is only kept in mAlert and applied
	 * later by show.
	 */
	public void setMessage(String text) {
		this.mAlert = text;
		if (mTextView != null) {
			mTextView.setText(text);
		}
	}

	@Override
	public void show() {
		// Views exist only after super.show() has run onCreate, so showBtn and setText must come
		// after it. Calling show while already showing does nothing and leaves the current text.
		if (!isShowing()) {
		    super.show();
            showBtn();
            mTextView.setText(mAlert);
		}
	}

	/**
	 * Stores the text first so showBtn, which writes mAlert, uses it; if the dialog is already
	 * showing, the new text is stored but not displayed.
	 */
	public void show(String text) {
		mAlert = text;
		if (!isShowing()) {
		    super.show();
            showBtn();
		    mTextView.setText(mAlert);
		}
	}

	/**
	 * Starts from the two-button state each time and then hides parts per mType; for example
	 * TYPE_MIDDLE_BUTTON ends with only the middle button visible and no divider between side
	 * buttons.
	 */
	public void showBtn() {
	    mTextView.setText(mAlert);
	    
	    //default is two Btn 
	      mLine.setVisibility(View.VISIBLE);
	      mBtnLayout.setVisibility(View.VISIBLE);
	      mBtnMiddle.setVisibility(View.GONE);
	      mBtnLeft.setVisibility(View.VISIBLE);
	      mBtnRight.setVisibility(View.VISIBLE);
	      mLayoutLineModdle.setVisibility(View.VISIBLE);
	    
        switch (mType) {
            // Hiding the whole button layout and line leaves only the message; the side buttons
            // stay VISIBLE inside the hidden layout.
            case TYPE_NO_BUTTON:
                mLine.setVisibility(View.GONE);
                mBtnLayout.setVisibility(View.GONE);
                mLayoutLineModdle.setVisibility(View.GONE);
                break;
            case TYPE_MIDDLE_BUTTON:
                if (mStrMiddle != null && 0 < mStrMiddle.length()) {
                    mBtnMiddle.setText(mStrMiddle);
                }
                mBtnMiddle.setVisibility(View.VISIBLE);
                mLayoutLineModdle.setVisibility(View.GONE);
                mBtnLeft.setVisibility(View.GONE);
                mBtnRight.setVisibility(View.GONE);
                break;
            case TYPE_SIDE_BUTTON:
                if (mStrLeft != null && 0 < mStrLeft.length()) {
                    mBtnLeft.setText(mStrLeft);
                }
                if (mStrRight != null && 0 < mStrRight.length()) {
                    mBtnRight.setText(mStrRight);
                }
                break;
            default : 
                break;
        }
	}
	
    @Override
    public void onClick(View v) {
        // Left and middle buttons dismiss first and then call onOK, so the listener sees the
        // dialog already closed.
        if (v.getId() == R.id.button_left) {
            if(isShowing()) {
                super.dismiss();
                if (mAlertDialogListener != null) {
                    mAlertDialogListener.onOK();
                }
            }
        }
        if(v.getId() == R.id.button_moddle ){
            if(isShowing()) {
                super.dismiss();
                if (mAlertDialogListener != null) {
                    mAlertDialogListener.onOK();
                }
            } 
        }
        // The right button calls onCancel but does not dismiss; the dialog stays open unless the
        // listener closes it.
        if (v.getId() == R.id.button_Right) {
            if(isShowing()) {
                if (mAlertDialogListener != null) {
                    mAlertDialogListener.onCancel();
                }
            }
        }
    }
	
	public interface AlertDialogListener {
		public void onOK();
		public void onCancel();
	}
	
	/**
	 * May be set at any time before a click; with a null listener, left and middle clicks only
	 * dismiss.
	 */
	public void setAlertDialogListener(AlertDialogListener listener) {
		mAlertDialogListener = listener;
	}
}
