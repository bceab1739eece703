/*
 * Base screen for sharing content to WeChat chat or Moments through ShareSDK. onCreate initialises
 * the SDK, inflates the share sheet and calls initViews, which caches the subclass's title and
 * texts, wires the clicks, and then checks login. A logged-in user goes straight to autoShareType;
 * otherwise LoginActivity is started and onActivityResult either resumes or closes the screen.
 * Tapping a target sets btnType, shows the progress bar and calls the subclass's getShareUrl,
 * which ends by calling handShare with a link and image URL. ShareSDK callbacks are posted to
 * handler, which turns them into toasts.
 */
package com.elverex.freetrip.activity.share;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.LoginActivity;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;

import java.io.File;
import java.util.HashMap;

public abstract class ShareBaseAct extends NTActivity implements
        PlatformActionListener, android.view.View.OnClickListener,
        OnTaskFinishListener {

    /**
     * Message codes sent to handler by the ShareSDK listener callbacks.
     */
    public static final int FLAG_MSG_COMPLETE = 1;
    public static final int FLAG_MSG_CANCLE = 2;
    public static final int FLAG_MSG_ERROR = 3;
    /**
     * Share kinds passed to handShare; in shareJourneyToWechat only FLAG_SHARE_JOURNEY changes
     * behaviour, by using a cached cover file.
     */
    public static final int FLAG_SHARE_JOURNEY = 1001;
    public static final int FLAG_SHARE_POI = 1002;
    public static final int FLAG_SHARE_BANNER = 1003;
    /**
     * REQUEST_CODE tags the login launch; the login screen must answer with RESULT_CODE for its
     * result to be honoured.
     */
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_CODE = 2;

    protected Animation mAnimIn;
    /**
     * ShareSDK platform name of the chosen target; it stays null until a button is tapped or
     * autoShareType triggers one, and handShare needs it set.
     */
    protected String btnType;
    protected String mShareText;
    protected String mShareFriendText;
    protected String mShareTitle;
    protected View mShareJourneyView;
    protected View mLayoutShare;
    protected ProgressBar mProgressBar;

    public abstract void getShareUrl();

    public abstract String getShareTitle();

    public abstract String getShareTextInfo();

    public abstract String getShareFriendTextInfo();

    /**
     * -1 means show the sheet and wait for a tap; a positive value from the autoShareType extra
     * starts that share immediately.
     */
    protected int autoShareType = -1;
    public static final int AUTO_SHARE_TYPE_FRIEND = 0x2031;
    public static final int AUTO_SHARE_TYPE_COMMENT = 0x2032;

    protected String getShareViewTitle() {
    	return "分享至...";
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be initialised before shareJourneyToWechat asks it for a platform.
        ShareSDK.initSDK(this);      
        setContentView(R.layout.activity_share_poi);
        // Subclasses that read intent data set their fields before calling super.onCreate, because
        // initViews calls their text getters right away.
        initViews(getIntent());
    }

    public void initViews(Intent intent) {
        // These texts are read once here; subclasses later overwrite only mShareTitle, in their
        // success callbacks.
        mShareTitle = getShareTitle();
        mShareText = getShareTextInfo();
        mShareFriendText = getShareFriendTextInfo();
        mLayoutShare = findViewById(R.id.layoutShare);

        mShareJourneyView = findViewById(R.id.activity_ShareJourney_View);
        View shareJourney_cancel = findViewById(R.id.shareJourney_cancel);
        ImageView shareJourney_Btn_WX = (ImageView) findViewById(R.id.shareJourney_Btn_WX);
        ImageView shareJourney_Btn_Friend = (ImageView) findViewById(R.id.shareJourney_Btn_Friend);
        mProgressBar = (ProgressBar) findViewById(R.id.activity_share_Journey_pb);
        TextView tvViewTitle = (TextView)findViewById(R.id.shareBaseTitle);
        tvViewTitle.setText(getShareViewTitle());

        mShareJourneyView.setOnClickListener(this);
        shareJourney_cancel.setOnClickListener(this);
        shareJourney_Btn_WX.setOnClickListener(this);
        shareJourney_Btn_Friend.setOnClickListener(this);

        // Same extra name as ShareJourneyActivity.AUTO_SHARE_TYPE.
        autoShareType = intent.getIntExtra("autoShareType", -1);

        // The sheet stays hidden until the login check decides whether to show it.
        mLayoutShare.setVisibility(View.GONE);
        judgeUserIsLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume, so the sheet fades in again after returning from the login
        // screen.
        mAnimIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_slowly);
        mShareJourneyView.startAnimation(mAnimIn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_ShareJourney_View:
            case R.id.shareJourney_cancel:
                // Tapping outside or cancel closes the screen only while no share request is
                // pending; the exit transition is applied either way.
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    finish();
                }
                overridePendingTransition(R.anim.bottom_out, 0);
                break;
            case R.id.shareJourney_Btn_WX:
                handClickShareFriend();
                break;
            case R.id.shareJourney_Btn_Friend:
                handClickShareComment();
                break;
            default:
                break;
        }
    }

    /**
     * The shareJourney_Btn_Friend button leads here and shares to Moments.
     */
    private void handClickShareComment() {
        mProgressBar.setVisibility(View.VISIBLE);
        btnType = WechatMoments.NAME;
        getShareUrl();
    }

    /**
     * The shareJourney_Btn_WX button leads here and shares to a WeChat chat.
     */
    private void handClickShareFriend() {
        mProgressBar.setVisibility(View.VISIBLE);
        btnType = Wechat.NAME;
        getShareUrl();
    }


    private void judgeUserIsLogin() {
        int loginState = SPUtilsLoginStatus.getUserLoginStatus();
        if (loginState == SPUtilsLoginStatus.USER_LOGIN) {
            autoShareType();
        } else {// 用户未登陆
            Intent intentLogin = new Intent();
            intentLogin.setClass(this, LoginActivity.class);
			// Tells the login screen it was opened from sharing.
			intentLogin.putExtra("in_Type", LoginActivity.TYPE_SHARE);
            startActivityForResult(intentLogin, REQUEST_CODE);
        }
    }

    protected void autoShareType() {
        // A positive value matching neither constant leaves the sheet hidden and starts no share.
        if (autoShareType > 0) {
            mLayoutShare.setVisibility(View.GONE);
            if (autoShareType == AUTO_SHARE_TYPE_COMMENT) {
                handClickShareComment();
            } else if (autoShareType == AUTO_SHARE_TYPE_FRIEND) {
                handClickShareFriend();
            }
        } else {
            mLayoutShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a chat, the cached title and text are used; for Moments, the friend text fills both
     * title and text. A btnType matching neither name shares nothing.
     */
    void handShare(String url, String picUrl, int shareType) {
        if (btnType.equals(Wechat.NAME)) {
            shareJourneyToWechat(mShareTitle, mShareText, url, picUrl,
                    Wechat.NAME, shareType);

        } else if (btnType.equals(WechatMoments.NAME)) {
            shareJourneyToWechat(mShareFriendText, mShareFriendText, url,
                    picUrl, WechatMoments.NAME, shareType);

        }
    }

    protected void shareJourneyToWechat(String title, String text, String url,
                                        String picUrl, String type, int shareType) {
        ToastUtils.toastDetails(mContext, getResources().getString(R.string.sharing));
        Platform.ShareParams wesp = new Platform.ShareParams();
        wesp.setTitle(title);
        wesp.setText(text);
        wesp.setShareType(Platform.SHARE_WEBPAGE);
        String path = null;

        // With external storage mounted and a journey share, the image path is
        // sharecover/shareJourney.png under the app's external cache dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String cacheDirPath = getExternalCacheDir().getPath();
            if (shareType == ShareBaseAct.FLAG_SHARE_JOURNEY) {
                path = cacheDirPath + File.separator + "sharecover" + File.separator +
                        "shareJourney.png";
            }
        }

        // Image precedence: the journey cover file, else the remote picUrl, else the launcher icon
        // decoded as a bitmap.
        if (path != null && path.length() > 0
                && shareType == ShareBaseAct.FLAG_SHARE_JOURNEY) {
            wesp.setImagePath(path);
        } else if (!TextUtils.isEmpty(picUrl)) {
            wesp.setImageUrl(picUrl);
        } else {
            wesp.setImageData(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher));
        }
        wesp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(type);
        // This activity receives the outcome through onComplete, onCancel or onError.
        platform.setPlatformActionListener(this);
        platform.share(wesp);

    }

    @Override
    public void onCancel(Platform platform, int action) {
        handler.sendEmptyMessage(FLAG_MSG_CANCLE);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> data) {
        handler.sendEmptyMessage(FLAG_MSG_COMPLETE);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = Message.obtain();
        msg.what = FLAG_MSG_ERROR;
        msg.obj = throwable;
        handler.sendMessage(msg);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_MSG_COMPLETE:
                    ToastUtils.toastDetails(mContext,
                            getResources().getString(R.string.share_completed));

                    break;
                case FLAG_MSG_CANCLE:
                    ToastUtils.toastDetails(mContext,
                            getResources().getString(R.string.share_canceled));
                    break;
                case FLAG_MSG_ERROR:
                    // Errors are classified by the simple class name of the Throwable that onError
                    // put in msg.obj; the three WeChat client names get the client-unavailable
                    // toast, anything else the generic failure toast.
                    String expName = msg.obj.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(expName)
                            || "WechatTimelineNotSupportedException".equals(expName)
                            || "WechatFavoriteNotSupportedException".equals(expName)) {
                        ToastUtils.toastDetails(mContext,
                                getResources().getString(R.string.wechat_client_inavailable));
                    } else {
                        ToastUtils.toastDetails(mContext,
                                getResources().getString(R.string.share_failed));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login result with both codes, data and LOGIN_SUCCESS continues to sharing;
        // anything else, including backing out of login, closes this screen.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data != null) {
			if(data.getIntExtra("login_Status", LoginActivity.LOGIN_FAILED) == LoginActivity.LOGIN_SUCCESS){
                autoShareType();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
