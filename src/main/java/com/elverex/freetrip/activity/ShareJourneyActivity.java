/*
 * Shares a journey to WeChat chat or Moments through ShareSDK. The journey arrives as JSON in the
 * static mJourneyJsonStr, which initViews moves into the instance and clears; it is saved and
 * restored across recreation under SHARE_JOURNEY. Choosing a target, by button or through the
 * autoShareType extra, shows the progress bar and PUTs the journey to the server. onFinish builds
 * the share from the returned URL for the platform recorded in btnType, then closes the activity,
 * while ShareSDK result callbacks post to a Handler that shows the matching toast.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elverex.freetrip.R;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.CityUtils;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.theme.ThemeUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 
 * @Description: 行程分享
 * 
 */
public class ShareJourneyActivity extends NTActivity implements
        View.OnClickListener, PlatformActionListener, OnTaskFinishListener {
    /**
     * Root view, tapped to dismiss and faded in on each resume.
     */
    private View shareJourney_View;
    private static final String SHAREPOI = "分享行程";
    public static final String AUTO_SHARE_TYPE = "autoShareType";
    /**
     * Passed to HttpDataTask and compared with the flag in onFinish, so only this request's result
     * leads to a share.
     */
    public static final int SHARE_URL_RESULT = 1000;

    private String mShareTitle;
    private String mShareText;
    private String mShareFriendText;
    private Animation mAnimIn;
    private ProgressBar mProgressBar;
    /**
     * Hand-off slot the caller fills before starting this activity; initViews takes the value and
     * sets it to null, so a later launch does not pick up this journey.
     */
    public static String mJourneyJsonStr;
    private Journey mJourney;
    /**
     * Instance copy of the JSON, kept so onSaveInstanceState can store it.
     */
    private String mJourneyStr;

    /**
     * Values for the AUTO_SHARE_TYPE extra; any other positive value hides the buttons but starts
     * no share.
     */
    public static final int AUTO_SHARE_TYPE_FRIEND = 8241;
    public static final int AUTO_SHARE_TYPE_COMMENT = 8242;
    private int autoShareType = -1;
    /**
     * Set by the handClick methods; onFinish compares it with Wechat.NAME and WechatMoments.NAME
     * to pick the platform.
     */
    private String btnType;
    public static final String SHARE_JOURNEY = "share_journey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poi);
        ShareSDK.initSDK(this);
        if (savedInstanceState != null) {
            // On recreation the saved JSON goes back into the static slot, so initViews reads it
            // the same way as on a fresh launch.
            mJourneyJsonStr = savedInstanceState.getString(SHARE_JOURNEY);
        }
        initViews(getIntent());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SHARE_JOURNEY, mJourneyStr);
    }

    private void initViews(Intent intent) {
        mJourneyStr = mJourneyJsonStr;
        mJourneyJsonStr = null;
        mJourney = (Journey) JsonUtils.json2bean(mJourneyStr, Journey.class);
        mShareTitle = getResources().getString(R.string.share_title);
        mShareText = getResources().getString(R.string.share_text);
        mShareFriendText = getResources().getString(R.string.share_friend_text);
        shareJourney_View = findViewById(R.id.activity_ShareJourney_View);
        View cancelView = findViewById(R.id.shareJourney_cancel);
        ImageView shareBtnWX = (ImageView) findViewById(R.id.shareJourney_Btn_WX);
        ImageView shareBtnFrd = (ImageView) findViewById(R.id.shareJourney_Btn_Friend);
        mProgressBar = (ProgressBar) findViewById(R.id.activity_share_Journey_pb);
        shareJourney_View.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        shareBtnWX.setOnClickListener(this);
        shareBtnFrd.setOnClickListener(this);
        autoShareType = intent
                .getIntExtra(AUTO_SHARE_TYPE, -1);
        // The default of -1 keeps the buttons visible; a positive value hides them and starts the
        // share at once.
        if (autoShareType > 0) {
            findViewById(R.id.layoutShare).setVisibility(View.GONE);

            if (autoShareType == AUTO_SHARE_TYPE_COMMENT) {
                handClickShareComment();
            } else if (autoShareType == AUTO_SHARE_TYPE_FRIEND) {
                handClickShareFriend();
            }
        } else {
            findViewById(R.id.layoutShare).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAnimIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_slowly);
        shareJourney_View.startAnimation(mAnimIn);
    }

    @Override
    public String getStatPageName() {
        return SHAREPOI;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_ShareJourney_View:
            case R.id.shareJourney_cancel:
                // Dismissal only finishes the activity while the progress bar is hidden, that is,
                // while no URL request is running.
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    finish();
                }
                overridePendingTransition(R.anim.bottom_out, 0);
                break;
            // The WX button shares to a WeChat chat and the Friend button to Moments.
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

    private void handClickShareComment() {
        mProgressBar.setVisibility(View.VISIBLE);
        getShareJourneyUrl();
        // The platform name is recorded here so onFinish knows where the returned URL should go.
        btnType = WechatMoments.NAME;
    }

    private void handClickShareFriend() {
        mProgressBar.setVisibility(View.VISIBLE);
        getShareJourneyUrl();
        btnType = Wechat.NAME;
    }

    /**
     * 微信分享
     */
    private void shareJourneyToWechat(String title, String content,
            String url, String imageUrl, String shareName) {
        ToastUtils.toastDetails(mContext,
                getResources().getString(R.string.sharing));
        Platform.ShareParams wesp = new Platform.ShareParams();
        wesp.setTitle(title);
        wesp.setText(content);
        // Shared as a web page, so the link set from url below is what the recipient opens.
        wesp.setShareType(Platform.SHARE_WEBPAGE);
        String state = Environment.getExternalStorageState();
        String filePath = null;
        // If external storage is mounted, the file sharecover/shareImage.png in the external cache
        // dir is the image whatever imageUrl holds; otherwise a null imageUrl falls back to the
        // launcher icon and any other value is sent as a URL.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            filePath = getExternalCacheDir().getPath() + File.separator
                    + "sharecover" + File.separator
                    + "shareImage.png";
        }

        if (filePath != null && filePath.length() > 0) {
            wesp.setImagePath(filePath);
            LogUtils.Debug("Tag", filePath);
        }
        else if (imageUrl == null && TextUtils.isEmpty(imageUrl)) {
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_launcher);
            wesp.setImageData(icon);
        }
        else {
            wesp.setImageUrl(imageUrl);
        }

        wesp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(shareName);
        // This activity is the listener, so the outcome comes back through onCancel, onComplete or
        // onError.
        platform.setPlatformActionListener(this);
        platform.share(wesp);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Results go through handler with codes 1 for complete, 2 for cancel and 3 for error, the
        // Throwable riding in obj.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onComplete(Platform arg0, int arg1,
            HashMap<String, Object> arg2) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = arg2;
        handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor, the Handler binds to the looper of the thread that
     * constructs the activity, so the toasts run there whatever thread ShareSDK calls back on.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtils.toastDetails(mContext, getResources()
                            .getString(R.string.share_completed));
                    break;
                case 2:
                    ToastUtils.toastDetails(mContext, getResources()
                            .getString(R.string.share_canceled));
                    break;
                case 3: {
                    String className = msg.obj.getClass().getSimpleName();
                    // Matched by simple class name: a missing WeChat client or an unsupported
                    // share target gets the client-unavailable message, any other error the
                    // generic failure.
                    if ("WechatClientNotExistException".equals(className)
                            || "WechatTimelineNotSupportedException"
                                    .equals(className)
                            || "WechatFavoriteNotSupportedException"
                                    .equals(className)) {
                        ToastUtils.toastDetails(mContext, getResources()
                                .getString(R.string.wechat_client_inavailable));
                    }
                    else {
                        ToastUtils.toastDetails(mContext, getResources()
                                .getString(R.string.share_failed));
                    }
                    break;
                }
            }
        }
    };

    private void getShareJourneyUrl() {
        // With no parsed journey nothing is sent and the progress bar stays visible.
        if (mJourney != null) {
            String strUUID = mJourney.getUuId();
            if (TextUtils.isEmpty(strUUID)) {
                // A UUID is assigned only when missing and stays on mJourney, so a repeated
                // request sends the same one.
                mJourney.setUuId(UUID.randomUUID().toString());

            }
            // Rewrites the journey's lists before serialising, so the JSON sent holds the helpers'
            // output.
            getJourneySummary();
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.PUT,
                    "/journey/journey/share/v14", mContext,
                    SHARE_URL_RESULT);
            task.setOnTaskFinishListener(this);
            task.addParam("jsonJourney", JsonUtils.bean2json(mJourney));
            task.execute();
        }
    }

    @Override
    public void onFinish(Object what, int code, Object message, Object flag) {
        // On success message holds the share URL and flag the code given to HttpDataTask.
        if ("success".equals(what.toString())) {
            String strUrl = (String) message;
            LogUtils.Debug("Tag", strUrl);
            if (!TextUtils.isEmpty(strUrl)
                    && ShareJourneyActivity.SHARE_URL_RESULT == (Integer)flag) {
                String strShareUrl = strUrl;
                String imageUrl = mJourney.getCoverUrl();

                // An empty cover becomes null, which shareJourneyToWechat treats as no image URL;
                // otherwise FileUtils turns it into a full URL.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = null;
                }
                else {
                    imageUrl = FileUtils.getFullUrl(imageUrl);
                }
                if (mJourney.getJourneyName() != null) {
                    mShareTitle = mJourney.getJourneyName();
                }

                // A chat gets the journey name, or share_title when it has none, with share_text;
                // Moments gets share_friend_text as both title and text.
                if (btnType.equals(Wechat.NAME)) {

                    shareJourneyToWechat(mShareTitle, mShareText, strShareUrl,
                            imageUrl, Wechat.NAME);
                }
                else if (btnType.equals(WechatMoments.NAME)) {
                    shareJourneyToWechat(mShareFriendText, mShareFriendText,
                            strShareUrl, imageUrl, WechatMoments.NAME);
                }
            }
            mProgressBar.setVisibility(View.GONE);
            // The activity closes after any successful response, including an empty URL or another
            // flag, for which no share starts.
            finish();
        }
        else {
            // On failure the activity stays open with its buttons, so the user can try again.
            mProgressBar.setVisibility(View.GONE);
            LogUtils.Debug("Tag", "code=" + code);
            ToastUtils.toastDetails(mContext,
                    getResources().getString(R.string.share_url_failed));
        }
    }

    private void getJourneySummary() {
        // Replaces the routes, themes and cities of mJourney with the lists returned by
        // RouteUtils, ThemeUtils and CityUtils, changing the journey in place.
        List<Route> routes = RouteUtils.getRouteSpotpoiId(mJourney
                .getRoutes());
        mJourney.setRoutes(routes);
        List<Theme> themes = ThemeUtils.getThemeIdList(mJourney
                .getThemes());
        mJourney.setThemes(themes);
        List<City> cities = CityUtils.getCitiesListId(mJourney
                .getCities());
        mJourney.setCities(cities);
    }

}
