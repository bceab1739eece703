/*
 * Displays a waiting dialog in two forms: a text message over a background panel, or an image-only
 * view. The image-only view shows either a drawable resource or a provider's logo and name. The
 * text methods keep the message in mMessage and write it to the text view whenever that view
 * exists, since it is created only in onCreate on the first show. The image and provider methods
 * call super.show first and then switch panels, hiding the text background. The provider row is
 * filled through initProvider, which loads the logo with the shared ImageLoader.
 */
package com.elverex.freetrip.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.metadata.Provider;

public class NTWaitingDialog extends Dialog {
	private Context mContext;
	private String mMessage;
	private TextView mTextView;
	private View mBg;
	private ImageView mImage;
	private TextView mDescribe;
	private LinearLayout waitingDialogLinear;
	private ImageView waitingDialogIcon;

	public NTWaitingDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		// Default text, used if show() is called before any message is set.
		mMessage = mContext.getResources().getString(R.string.journey_db_loading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog, null);
		setContentView(view);

		mTextView = (TextView) view.findViewById(R.id.dialogText);
		mBg = view.findViewById(R.id.layoutWaitingDialog);
		mImage = (ImageView) view.findViewById(R.id.waitingDialogImage);
		waitingDialogIcon = (ImageView) view.findViewById(R.id.waitingDialogIcon);
		mDescribe = (TextView) view.findViewById(R.id.waitingDialogDescribe);
		waitingDialogLinear = (LinearLayout) view.findViewById(R.id.waitingDialogLinear);
	}

	public void show(String message) {
		mMessage = message;
		// An already open dialog is updated through this branch. On the first show the text view
		// is still null here, and the assignment after super.show covers that case.
		if (mTextView != null) {
			mTextView.setText(mMessage);
		}
		if (!isShowing()) {
			super.show();
			mTextView.setText(mMessage);
		}
	}

	public void showWithStyle(SpannableString span, boolean touOutSideCancle) {
		// setCancelable governs cancelling by the back key as well as by outside touches; the
		// single-argument overload passes true.
		setCancelable(touOutSideCancle);
		if (mTextView != null) {
			mTextView.setText(span);
		}
		if (!isShowing()) {
			super.show();
			mTextView.setText(span);
		}
	}

	public void showWithStyle(SpannableString span) {
		showWithStyle(span, true);
	}

	public void setMessage(String message) {
		mMessage = message;
		if (mTextView != null) {
			mTextView.setText(message);
		}
	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
			mTextView.setText(mMessage);
		}
	}

	public void setCanceledOnTouch(boolean cancel) {
		this.setCanceledOnTouchOutside(cancel);
	}

	public void showImageOnly(int resId) {
		// Unlike show, this calls super.show even when the dialog is already showing. It then
		// hides the text panel and the provider row, so only the image remains.
		super.show();
		mBg.setVisibility(View.GONE);
		waitingDialogLinear.setVisibility(View.GONE);
		mImage.setVisibility(View.VISIBLE);
		mImage.setImageResource(resId);
	}

	// 必备品，显示代理信息
	public void showImageOnly(Necessary necessary) {
		super.show();
		mBg.setVisibility(View.GONE);
		mImage.setVisibility(View.GONE);
		waitingDialogLinear.setVisibility(View.VISIBLE);
		// The icon and description start INVISIBLE rather than GONE, so the row keeps its size
		// when initProvider has nothing to fill in.
		waitingDialogIcon.setVisibility(View.INVISIBLE);
		mDescribe.setVisibility(View.INVISIBLE);
		// With a null item the provider row stays visible but empty.
		if (necessary != null) {
			initProvider(necessary.getProvider());
		}
	}

	// 门票，显示代理信息
	public void showImageOnly(Ticket ticket) {
		super.show();
		mBg.setVisibility(View.GONE);
		mImage.setVisibility(View.GONE);
		waitingDialogLinear.setVisibility(View.VISIBLE);
		waitingDialogIcon.setVisibility(View.INVISIBLE);
		mDescribe.setVisibility(View.INVISIBLE);
		if (ticket != null) {
			initProvider(ticket.getProvider());
		}
	}

	// 包车，显示代理信息
	public void showImageOnly(DayTour dayTour) {
		super.show();
		mBg.setVisibility(View.GONE);
		mImage.setVisibility(View.GONE);
		waitingDialogLinear.setVisibility(View.VISIBLE);
		waitingDialogIcon.setVisibility(View.INVISIBLE);
		mDescribe.setVisibility(View.INVISIBLE);
		if (dayTour != null) {
			initProvider(dayTour.getProvider());
		}
	}

	// 接送机，显示代理信息
	public void showImageOnly(PickupService transfer) {
		super.show();
		mBg.setVisibility(View.GONE);
		mImage.setVisibility(View.GONE);
		waitingDialogLinear.setVisibility(View.VISIBLE);
		waitingDialogIcon.setVisibility(View.INVISIBLE);
		mDescribe.setVisibility(View.INVISIBLE);
		if (transfer != null) {
			initProvider(transfer.getProvider());
		}
	}

	public void showWithProvider(Provider provider) {
		super.show();
		mBg.setVisibility(View.GONE);
		mImage.setVisibility(View.GONE);
		waitingDialogLinear.setVisibility(View.VISIBLE);
		waitingDialogIcon.setVisibility(View.INVISIBLE);
		mDescribe.setVisibility(View.INVISIBLE);
		initProvider(provider);
	}

	/**
	 * Reveals the logo whenever a provider is given, but reveals the name only when it is
	 * non-empty; a null provider leaves both hidden.
	 */
	private void initProvider(Provider provider) {
		if (provider != null) {
			waitingDialogIcon.setVisibility(View.VISIBLE);
			// The logo value is passed through FileUtils.getFullUrl before loading and is
			// displayed with the app-wide display options.
			ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(provider.getLogo()), waitingDialogIcon, FreeTripApp.getInstance().getBeforeGoodsDisplayer());
			String providerName = provider.getProviderName();
			if (!TextUtils.isEmpty(providerName)) {
				mDescribe.setVisibility(View.VISIBLE);
				mDescribe.setText(StringUtils.getStringInsertN(providerName));
			}
		}
	}
}
