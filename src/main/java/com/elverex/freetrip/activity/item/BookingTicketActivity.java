/*
 * Hosts a WebView that loads a booking or partner page from a URL in the Intent. It also shows a
 * title bar, a progress bar and a waiting dialog. The dialog's look and the statistics page name
 * depend on the bookingType extra. onCreate runs getIntents, initViews, loadUrlBase and then
 * showDialogLoading, and subclasses override getIntents and loadUrlBase to supply the URL another
 * way. closeIndicator hides the bar and dismisses the dialog after a fixed delay. The page clients
 * show the bar again and show the dialog once on the first page start.
 */
package com.elverex.freetrip.activity.item;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.view.dialog.NTAnimationDialog;
import com.elverex.freetrip.view.dialog.NTWaitingDialog;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.metadata.Provider;

public class BookingTicketActivity extends NTActivity implements
		CustomerTitleView.OnClickCustomizeHeaderListener {

	public static final String KEY_URL = "key_url";
	public static final String KEY_NECESSARY = "key_necessary";
	public static final String KEY_TICKET = "key_ticket";
	public static final String KEY_DAY_TOUR = "key_dayTour";
	public static final String KEY_BOOKING_TYPE = "bookingType";
	public static final String KEY_TRANSFER = "key_transfer";
	public static final String KEY_PROVIDER = "key_provider";

	/**
	 * Each type value is matched against the bookingType extra with equals, so callers must send
	 * exactly the same string, including the double space after the prefix.
	 */
	public static final String BOOKING_TYPE_TONGCHENG = "正在跳转到  同城";
	public static final String BOOKING_TYPE_QUANR = "正在跳转到  去哪儿";
	public static final String BOOKING_TYPE_HOTEL = "正在跳转到  Booking";
	public static final String BOOKING_TYPE_WIFI = "正在跳转到  wifi";
	public static final String BOOKING_TYPE_INSURANCE = "正在跳转到  insurance";
	public static final String BOOKING_TYPE_VISA = "正在跳转到  visa";
	public static final String BOOKING_TYPE_PHONECARD = "正在跳转到  phoneCard";
	public static final String BOOKING_TYPE_TICKET = "正在跳转到  ticket";
	public static final String BOOKING_TYPE_TRANSFER = "正在跳转到  transfer";
	public static final String BOOKING_TYPE_LINE = "自由行预定";

	public static final String BOOKING_TYPE_WEBSIT = "正在跳转到  website";
	public static final String BOOKING_TYPE_FX = "正在跳转到  返现";

	/** 当前的url地址 */
	protected String mUrl;

	/** necessary 必要产品 */
	protected Necessary mNecessary;

	protected CustomerTitleView mTitleView;
	protected ProgressBar mBar;
	protected WebView mViewBase;
	protected Dialog mWaitingDialog;

	/**
	 * Starts as the generic web page name and is overwritten by showDialogLoading for each
	 * recognised type; getStatPageName returns whatever is set last.
	 */
	protected String STAT_NAME = "预定 -  web界面 ";

	protected String type;

	/** 门票预定 */
	protected Ticket mTicket;
	/** 日游预定 */
	protected DayTour mDayTour;
	/** 接送机预定 */
	protected PickupService mPickupService;
	/** 供应商 */
	protected Provider mProvider;

	/**
	 * Set on the first onPageStarted so that later navigations inside the page never reopen the
	 * dialog.
	 */
	protected boolean mIsShowedDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_webview_base);
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so web form
		// fields stay visible above it.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 1.获取数据
		getIntents();
		// initViews must run before loadUrlBase because loading needs mViewBase. mWaitingDialog is
		// still null until showDialogLoading runs after the load request.
		initViews();
		loadUrlBase();
		showDialogLoading();
	}

	/**
	 * Any extra that was not sent comes back null. Subclasses replace this method entirely, so
	 * none of these fields are set for them.
	 */
	public void getIntents() {
		Intent intent = getIntent();
		mUrl = intent.getStringExtra(KEY_URL);
		mNecessary = (Necessary) intent.getSerializableExtra(KEY_NECESSARY);
		mTicket = (Ticket) intent.getSerializableExtra(KEY_TICKET);
		mDayTour = (DayTour) intent.getSerializableExtra(KEY_DAY_TOUR);
		type = intent.getStringExtra(KEY_BOOKING_TYPE);
		mPickupService = (PickupService) intent
				.getSerializableExtra(KEY_TRANSFER);
		mProvider = (Provider) intent.getSerializableExtra(KEY_PROVIDER);
	}

	private void showDialogLoading() {
		// A null or empty type skips all matching and uses the cancellable animation dialog,
		// keeping the default STAT_NAME.
		if (!TextUtils.isEmpty(type)) {
			// For the image branches the dialog is only built and configured here. The FX, website
			// and fallback branches replace it with an animation dialog and show it at once.
			mWaitingDialog = new NTWaitingDialog(mContext);
			if (type.equals(BOOKING_TYPE_QUANR)) {
				((NTWaitingDialog) mWaitingDialog)
						.showImageOnly(R.drawable.booking_type_qunar);
				STAT_NAME = "预订-机票跳转";
			} else if (type.equals(BOOKING_TYPE_HOTEL)) {
				((NTWaitingDialog) mWaitingDialog)
						.showImageOnly(R.drawable.booking_type_booking);
				STAT_NAME = "预订-酒店跳转";
			} else if (type.equals(BOOKING_TYPE_TONGCHENG)) {
				((NTWaitingDialog) mWaitingDialog)
						.showImageOnly(R.drawable.booking_type_tongcheng);

				STAT_NAME = "特价-预订-自由行套餐";
			} else if (type.equals(BOOKING_TYPE_WIFI)) {
				((NTWaitingDialog) mWaitingDialog).showImageOnly(mNecessary);
				STAT_NAME = "预订-wifi跳转";
			} else if (type.equals(BOOKING_TYPE_INSURANCE)) {
				((NTWaitingDialog) mWaitingDialog).showImageOnly(mNecessary);
				STAT_NAME = "预订-保险跳转";
			} else if (type.equals(BOOKING_TYPE_VISA)) {
				((NTWaitingDialog) mWaitingDialog).showImageOnly(mNecessary);
				STAT_NAME = "预订-签证跳转";
			} else if (type.equals(BOOKING_TYPE_PHONECARD)) {
				((NTWaitingDialog) mWaitingDialog).showImageOnly(mNecessary);
				STAT_NAME = "预订-电话卡跳转";
			} else if (type.equals(BOOKING_TYPE_TICKET)) {
				((NTWaitingDialog) mWaitingDialog).showImageOnly(mTicket);
				STAT_NAME = "预订-门票跳转";
			} else if (type.equals(BOOKING_TYPE_TRANSFER) && mDayTour == null) {
				// Day tours come with this type too (ScenicSpotDiscountActivity), told apart by key_dayTour.
				((NTWaitingDialog) mWaitingDialog).showImageOnly(mPickupService);
				STAT_NAME = "预订-接送机跳转";
			} else if (type.equals(BOOKING_TYPE_TRANSFER)) {
				((NTWaitingDialog) mWaitingDialog).showImageOnly(mDayTour);
				STAT_NAME = "预订-日游";
			} else if (type.equals(BOOKING_TYPE_LINE)) {
				((NTWaitingDialog) mWaitingDialog).showWithProvider(mProvider);
				STAT_NAME = "预定-自由行产品";
			} else if (type.equals(BOOKING_TYPE_FX)) {
				mWaitingDialog = new NTAnimationDialog(this);
				((NTAnimationDialog) mWaitingDialog).setCanceledOnTouch(true);
				mWaitingDialog.show();
				STAT_NAME = "返现页面";
			} else if (type.equals(BOOKING_TYPE_WEBSIT)) {
				mWaitingDialog = new NTAnimationDialog(this);
				((NTAnimationDialog) mWaitingDialog).setCanceledOnTouch(true);
				mWaitingDialog.show();
				STAT_NAME = "官网跳转";
			} else {
				// An unrecognised non-empty type gets the animation dialog and keeps the default
				// STAT_NAME.
				mWaitingDialog = new NTAnimationDialog(this);
				((NTAnimationDialog) mWaitingDialog).setCanceledOnTouch(true);
				mWaitingDialog.show();
			}
		} else {
			mWaitingDialog = new NTAnimationDialog(this);
			((NTAnimationDialog) mWaitingDialog).setCanceledOnTouch(true);
			mWaitingDialog.show();
		}
	}

	private void initViews() {
		mTitleView = (CustomerTitleView) findViewById(R.id.actHotelBookingheadItem);
		// This is the default title; a subclass may replace it after super.onCreate, as the banner
		// screen does with the activity name.
		mTitleView.setMiddleText("玩美自由行");
		mTitleView.setOnCustomizeHeaderListener(this);
		mBar = (ProgressBar) findViewById(R.id.actHotelBookingPb);
		mViewBase = (WebView) findViewById(R.id.actHotelBookingWebView);
		webViewSettings();
	}

	/** WebView 加载 */
	protected void loadUrlBase() {
		// 4秒后关闭加载指示
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 4000 ms after loading starts, whether or not the page has finished.
				// onPageFinished does not close the indicator itself.
				closeIndicator();
			}
		}, 4000);
		mViewBase.loadUrl(mUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void webViewSettings() {
		// JavaScript and DOM storage are enabled for the web booking pages, while file and content
		// access from the page are all turned off.
		WebSettings setting = mViewBase.getSettings();
		setting.setSupportZoom(true);
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(false);
		setting.setUseWideViewPort(true);
		setting.setDomStorageEnabled(true);
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
		setting.setAllowContentAccess(false);

		// Requesting focus lets text fields in the page receive keyboard input.
		mViewBase.requestFocus(View.FOCUS_DOWN);
		mViewBase.requestFocusFromTouch();
		mViewBase.setWebChromeClient(new MWebChromeClient());
		mViewBase.setWebViewClient(new MWebViewClient());
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		// The back key steps back through the WebView's history and only finishes the screen when
		// there is none; either way the key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (mViewBase.canGoBack()) {
				mViewBase.goBack();
			} else {
				finish();
			}
			isHandle = true;
		} else {
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}

	/**
	 * view 上方的监听
	 */

	@Override
	public void onClickHeadLeft() {
		// Goes to onBackPressed, not through the web-history check in onKeyDown.
		onBackPressed();
	}

	@Override
	public void onClickRight() {

	}

	/**
	 * Both null checks let this run before views or the dialog exist, and calling it again only
	 * repeats the hide and dismiss.
	 */
	protected void closeIndicator() {
		if (mBar != null) {
			mBar.setVisibility(View.GONE);
		}
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
		}
	}

	class MWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 增加电话调用的情况
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("ctrip:")) {
				return true;
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (mBar != null) {
				// A new page start shows the bar again even after closeIndicator hid it.
				mBar.setVisibility(View.VISIBLE);
			}
			if (mWaitingDialog != null) {
				if (!mIsShowedDialog) {
					mIsShowedDialog = true;
					mWaitingDialog.show();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}

	class MWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Mirrors the page's progress value onto the bar. The bar is only hidden again by
			// closeIndicator.
			if (mBar != null)
				mBar.setProgress(newProgress);
		}
	}
}
