/*
 * Signs a user in through WeChat with ShareSDK and hands the resulting account back to the screen
 * that opened it. The WeChat button runs getUserMessage. Its platform callbacks are posted to
 * handler with code 1 for success, 2 for cancel and 3 for error, so the follow-up work runs on the
 * handler's thread. Success converts the returned map into an Account and runs loginSuccess.
 * KEY_IN_TYPE from the intent picks which caller's result code and extras are set before the
 * activity finishes.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.share.ShareJourneyActivity;
import com.elverex.freetrip.fragment.main.UserJourneyFragment;
import com.elverex.freetrip.push.PushMessageManager;
import com.elverex.freetrip.util.LoginUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.UserInfoUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.account.Account;

import java.util.HashMap;

public class LoginActivity extends NTActivity implements View.OnClickListener, PlatformActionListener {

	private static final String SATA_NAME = "微信登录页面";
	public static final String KEY_LOGIN_STATUS = "login_Status";
	public static final String KEY_IN_TYPE = "in_Type";
	public static final int TYPE_SHARE = 1;
	public static final int TYPE_TravelCustom = 2;
	public static final int TYPE_ME = 3;
	public static final Integer ACCONT_USER = 263;
	public static final int LOGIN_SUCCESS = 3;
	public static final int LOGIN_FAILED = 4;
	/** 用户账户信息 **/
	public static final String KEY_ACCOUNT = "keyAccount";

	/**
	 * Stays TYPE_ME when the intent carries no KEY_IN_TYPE.
	 */
	private int keyInType = TYPE_ME;

	private AnimationLoadingView mAnimLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The SDK is initialized before any button can reach ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		findViews();
	}

	private void findViews() {
		Intent intent = getIntent();
		if (intent != null) {
			keyInType = intent.getIntExtra(KEY_IN_TYPE, TYPE_ME);
		}
		findViewById(R.id.backHeadActivity).setOnClickListener(this);
		findViewById(R.id.loginWeChatBtn).setOnClickListener(this);
		findViewById(R.id.loginQQBtn).setOnClickListener(this);
		findViewById(R.id.loginSinaBtn).setOnClickListener(this);
		mAnimLoading = (AnimationLoadingView) findViewById(R.id.loginAnimLoading);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backHeadActivity:
			finish();
			break;
		case R.id.loginWeChatBtn:
			// The loading view stays up until the handler reports cancel, error, an unusable
			// result or the end of loginSuccess.
			mAnimLoading.show();
			getUserMessage(Wechat.NAME);
			break;
		default:
			break;
		}

	}

	/** 获取用户信息 */
	private void getUserMessage(String platType) {
		Platform platform = ShareSDK.getPlatform(platType);
		if (platform != null) {
			// A stored valid authorization is removed first, so the tap starts a fresh
			// authorization instead of reusing the old one.
			if (platform.isValid()) {
				platform.removeAccount();
			}
			platform.setPlatformActionListener(this);
			platform.SSOSetting(false);
			// Requests the user's profile; the outcome arrives later through onComplete, onCancel
			// or onError, not as a return value.
			platform.showUser(null);
		}
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = res;
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = throwable;
		handler.sendMessage(msg);
	}

	/**
	 * Created as a field, the handler is bound to the looper of the thread building the activity,
	 * so the three callbacks above become work on that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 成功
				putUserMessageToServer((HashMap<String, Object>) msg.obj);
				break;
			case 2:
				// 取消
				Toast.makeText(mContext, R.string.cancel_authorization, Toast.LENGTH_SHORT).show();
				mAnimLoading.dismiss();
				break;
			case 3:
				// 错误
				mAnimLoading.dismiss();
				Throwable throwable = (Throwable) msg.obj;
				String expName = throwable.getClass().getSimpleName();
				// Matches by simple class name: these three exception types show the not-installed
				// message, and any other throwable shows the generic failure.
				if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)
						|| "WechatFavoriteNotSupportedException".equals(expName)) {
					Toast.makeText(mContext, R.string.uninstall_weixin, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.authorization_failed, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	private void putUserMessageToServer(HashMap<String, Object> res) {
		Account account = SPUtilsLoginStatus.resMapToAccount(res);
		// A map that cannot be turned into an account ends the attempt with a failure toast.
		if (account == null) {
			mAnimLoading.dismiss();
			ToastUtils.toastDetails(mContext, getString(R.string.login_failed));
		} else {
			loginSuccess(account);
		}
	}

	@Override
	public String getStatPageName() {
		return SATA_NAME;
	}

	/** 登录成功 **/
	private void loginSuccess(Account account) {
		PushMessageManager.getInstance().setAccountId(account.getAccountId());
		// finish is called inside userLoginSkip but does not stop this method, so the account is
		// still stored, the token set up and journeys updated afterwards.
		userLoginSkip(account);
		SPUtilsLoginStatus.setUserInfo(account);
		// 帐号编号存到启动页读取的位置
		LoginUtils.getInstance().setAccount(account);
		UserInfoUtils.initUserInfoToken(mContext);
		DBUserJourneyUtils.getInstance().updateAccountIds();
		mAnimLoading.dismiss();
	}

	private void userLoginSkip(Account account) {
		Intent intent = new Intent();
		// Each known entry type sets that caller's RESULT_CODE with LOGIN_SUCCESS, and only
		// TYPE_ME also attaches the account; any other type sets no result and leaves the activity
		// open.
		if (keyInType == TYPE_SHARE) {
			intent.setClass(mContext, ShareJourneyActivity.class);
			intent.putExtra(KEY_LOGIN_STATUS, LOGIN_SUCCESS);
			setResult(ShareJourneyActivity.RESULT_CODE, intent);
			finish();
		} else if (keyInType == TYPE_ME) {
			intent.setClass(mContext, MainActivity.class);
			intent.putExtra(KEY_LOGIN_STATUS, LOGIN_SUCCESS);
			intent.putExtra(KEY_ACCOUNT, account);
			setResult(UserJourneyFragment.RESULT_CODE, intent);
			finish();
		} else if (keyInType == TYPE_TravelCustom) {
			intent.setClass(mContext, TravelCustomServiceActivity.class);
			intent.putExtra(KEY_LOGIN_STATUS, LOGIN_SUCCESS);
			setResult(TravelCustomServiceActivity.RESULT_CODE, intent);
			finish();
		}
	}

}
