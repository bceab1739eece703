/*
 * Hosts a WebView that loads a booking or promotional URL from the intent, behind a loading dialog
 * chosen by the booking type. onCreate runs getIntents, then initViews, then showDialogLoading;
 * subclasses override getIntents to set mUrl from their own extras. initViews configures the
 * WebView, starts the load and schedules closeIndicator four seconds later to hide the progress
 * bar and dialog. The page clients move the progress bar and show the dialog again on the first
 * page start. showDialogLoading reassigns STAT_NAME by type, and getStatPageName reports it.
 */
package com.elverex.freetrip.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.view.dialog.NTAnimationDialog;
import com.elverex.freetrip.view.dialog.NTWaitingDialog;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.metadata.Provider;

/**
 * Class description: 客户端预定的地方
 * 
 * 只要是预定从不同的Activity从不同的界面来的（包括热卖专栏）,就调用该Acitivty,进行预定跳转
 */
public class BookingTicketActivity extends NTActivity implements CustomerTitleView.OnClickCustomizeHeaderListener
{

	/**
	 * Intent extra keys read by getIntents: the URL, the booking type string and the item whose
	 * image the waiting dialog shows.
	 */
	public static final String KEY_URL = "key_url";

	public static final String KEY_NECESSARY = "key_necessary";

	public static final String KEY_TICKET = "key_ticket";

	public static final String KEY_TRANSFER = "key_transfer";

	public static final String KEY_DAY_TOUR = "key_dayTour";
	
	public static final String KEY_PROVIDER = "key_provider";

	public static final String KEY_BOOKING_TYPE = "bookingType";

	protected CustomerTitleView mTitleView;

	protected WebView mViewBase;

	protected ProgressBar mBar;

	protected String mUrl;

	protected Necessary mNecessary;

	protected Ticket mTicket;

	protected DayTour mDayTour;

	protected PickupService mPickupService;
	
	protected Provider mProvider;
	
	/**
	 * Holds the bookingType extra. showDialogLoading matches it with equals against the
	 * BOOKING_TYPE constants, so a caller must pass the exact constant text.
	 */
	protected String type;

	/**
	 * In this class these strings are only compared as whole values against type; they pick the
	 * dialog and the statistics name.
	 */
	public static final String BOOKING_TYPE_WEBSIT = "正在跳转到  website";// 官网的统计

	public static final String BOOKING_TYPE_FX = "正在跳转到  返现";

	public static final String BOOKING_TYPE_WIFI = "正在跳转到  wifi";

	public static final String BOOKING_TYPE_PHONECARD = "正在跳转到  phoneCard";

	public static final String BOOKING_TYPE_VISA = "正在跳转到  visa";

	public static final String BOOKING_TYPE_INSURANCE = "正在跳转到  insurance";

	public static final String BOOKING_TYPE_TRANSFER = "正在跳转到  transfer";

	public static final String BOOKING_TYPE_TICKET = "正在跳转到  ticket";

	public static final String BOOKING_TYPE_TONGCHENG = "正在跳转到  同城";

	public static final String BOOKING_TYPE_HOTEL = "正在跳转到  Booking";

	public static final String BOOKING_TYPE_QUANR = "正在跳转到  去哪儿";
	
	public static final String BOOKING_TYPE_LINE = "自由行预定";

	/**
	 * Set to true on the first onPageStarted and never reset, so redirects and later navigations
	 * do not reopen the dialog.
	 */
	protected boolean mIsShowedDialog = false;

	/**
	 * Created in showDialogLoading, which runs after initViews has already called loadUrl, so the
	 * callbacks below check it for null.
	 */
	protected Dialog mWaitingDialog;

	/**
	 * Instance field that showDialogLoading overwrites per booking type; a type with no match
	 * keeps this default.
	 */
	protected String STAT_NAME = "预定 -  web界面 ";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_webview_base);
		// ADJUST_RESIZE shrinks the page when the keyboard opens for web form input; STATE_HIDDEN
		// keeps the keyboard closed on entry.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// getIntents must come first: initViews loads mUrl, and showDialogLoading reads type and
		// the item extras.
		getIntents();
		initViews();
		showDialogLoading();
	}

	public void getIntents()
	{
		Intent intent = getIntent();
		this.mUrl = intent.getStringExtra(KEY_URL);
		this.mNecessary = (Necessary) intent.getSerializableExtra(KEY_NECESSARY);
		this.mTicket = (Ticket) intent.getSerializableExtra(KEY_TICKET);
		this.mDayTour = (DayTour) intent.getSerializableExtra(KEY_DAY_TOUR);
		this.type = intent.getStringExtra(KEY_BOOKING_TYPE);
		this.mPickupService = (PickupService) intent.getSerializableExtra(KEY_TRANSFER);
		this.mProvider = (Provider) intent.getSerializableExtra(KEY_PROVIDER);
	}

	/**
	 * Method description: 设置LOADING
	 */
	private void showDialogLoading()
	{
		// A null or empty type gets the generic animation dialog, which the user can cancel by
		// touch.
		if (TextUtils.isEmpty(this.type))
		{
			mWaitingDialog = new NTAnimationDialog(this);
			((NTAnimationDialog) mWaitingDialog).setCanceledOnTouch(true);
			mWaitingDialog.show();
		}
		else
		{
			// Image branches build an NTWaitingDialog and make only the showImageOnly or
			// showWithProvider call on it here; the FX, website and fallback branches replace it
			// with an animation dialog that is shown directly.
			mWaitingDialog = new NTWaitingDialog(mContext);
			if (type.equals(BOOKING_TYPE_QUANR))
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(R.drawable.booking_type_qunar);
				STAT_NAME = "预订-机票跳转";
			}
			else if (type.equals(BOOKING_TYPE_HOTEL))
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(R.drawable.booking_type_booking);
				STAT_NAME = "预订-酒店跳转";
			}
			else if (type.equals(BOOKING_TYPE_TONGCHENG))
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(R.drawable.booking_type_tongcheng);
				STAT_NAME = "特价-预订-自由行套餐";
			}
			else if (type.equals(BOOKING_TYPE_WIFI))
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(this.mNecessary);
				STAT_NAME = "预订-wifi跳转";
			}
			else if (type.equals(BOOKING_TYPE_INSURANCE))
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(this.mNecessary);
				STAT_NAME = "预订-保险跳转";
			}
			else if (type.equals(BOOKING_TYPE_VISA))
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(this.mNecessary);
				STAT_NAME = "预订-签证跳转";
			}
			else if (type.equals(BOOKING_TYPE_PHONECARD))
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(this.mNecessary);
				STAT_NAME = "预订-电话卡跳转";
			}
			else if (type.equals(BOOKING_TYPE_TICKET))
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(this.mTicket);
				STAT_NAME = "预订-门票跳转";
			}
			else if (type.equals(BOOKING_TYPE_TRANSFER) && this.mDayTour == null)
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(this.mPickupService);
				STAT_NAME = "预订-接送机跳转";
			}
			else if (type.equals(BOOKING_TYPE_TRANSFER))
			{
				((NTWaitingDialog) mWaitingDialog).showImageOnly(this.mDayTour);
				STAT_NAME = "预订-日游";
			}
			else if (type.equals(BOOKING_TYPE_LINE))
			{
				((NTWaitingDialog) mWaitingDialog).showWithProvider(this.mProvider);
				STAT_NAME = "预定-自由行产品";
			} 
			else if (type.equals(BOOKING_TYPE_FX))
			{
				mWaitingDialog = new NTAnimationDialog(this);
				((NTAnimationDialog) mWaitingDialog).setCanceledOnTouch(true);
				mWaitingDialog.show();
				STAT_NAME = "返现页面";
			}
			else if (type.equals(BOOKING_TYPE_WEBSIT))
			{
				mWaitingDialog = new NTAnimationDialog(this);
				((NTAnimationDialog) mWaitingDialog).setCanceledOnTouch(true);
				mWaitingDialog.show();
				STAT_NAME = "官网跳转";
			}
			else
			{
				mWaitingDialog = new NTAnimationDialog(this);
				((NTAnimationDialog) mWaitingDialog).setCanceledOnTouch(true);
				mWaitingDialog.show();
			}

		}
	}

	private void initViews()
	{
		mTitleView = (CustomerTitleView) findViewById(R.id.actHotelBookingheadItem);
		mTitleView.setMiddleText("玩美自由行");
		mTitleView.setOnCustomizeHeaderListener(this);
		mBar = (ProgressBar) findViewById(R.id.actHotelBookingPb);
		mViewBase = (WebView) findViewById(R.id.actHotelBookingWebView);
		webViewSettings();
		// 4 秒后关闭进度条和等待框
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				closeIndicator();
			}
		}, 4000);
		// The load starts before showDialogLoading runs.
		mViewBase.loadUrl(mUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void webViewSettings()
	{
		WebSettings settings = mViewBase.getSettings();
		// JavaScript and DOM storage are on for the booking pages. File and content access are
		// off, so pages cannot read local files or content providers.
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		// With wide viewport on, the page's own viewport meta tag sets the layout width.
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowContentAccess(false);
		// Focus is requested so that text fields in the page can take keyboard input.
		mViewBase.requestFocus(View.FOCUS_DOWN);
		mViewBase.requestFocusFromTouch();
		mViewBase.setWebChromeClient(new MWebChromeClient());
		mViewBase.setWebViewClient(new MWebViewClient());
	}

	@Override
	public String getStatPageName()
	{
		return STAT_NAME;
	}

	/**
	 * The hardware back key walks the WebView history first and closes the screen only when no
	 * earlier page exists. For example, after following two links, two presses go back and the
	 * third finishes. The back key is always reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isHandle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mViewBase.canGoBack())
			{
				mViewBase.goBack();
			}
			else
			{
				finish();
			}
			isHandle = true;
		}
		else
		{
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}

	class MWebViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			LogUtils.Debug(TAG, "onPageStarted  = " + url);
			if (mBar != null)
			{
				mBar.setVisibility(View.VISIBLE);
			}
			// The flag is set before show, so only the first page start shows the dialog.
			if (mWaitingDialog != null && !mIsShowedDialog)
			{
				mIsShowedDialog = true;
				mWaitingDialog.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			LogUtils.Debug(TAG, "onPageFinish  = " + url);
		}
	}

	class MWebChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
			if (mBar != null)
			{
				// newProgress runs from 0 to 100 and is set directly, matching the ProgressBar's
				// default maximum of 100.
				mBar.setProgress(newProgress);
			}

		}

	}

	@Override
	public void onClickHeadLeft()
	{
		// The header back button goes to onBackPressed and does not pass through onKeyDown above.
		this.onBackPressed();
	}

	/**
	 * The base page has no right-button action; subclasses such as the banner page override this.
	 */
	@Override
	public void onClickRight()
	{
	}

	/**
	 * Called by the four-second timer; the null checks cover a dialog not yet created.
	 */
	private void closeIndicator()
	{
		if (mBar != null)
		{
			mBar.setVisibility(View.GONE);
		}
		if (mWaitingDialog != null)
		{
			mWaitingDialog.dismiss();
		}
	}
}
