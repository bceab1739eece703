/*
 * Settings screen for the signed-in user: it shows the combined size of three DiskCache
 * namespaces, clears those caches together with the ImageLoader caches, links to the app market
 * and logs out through a confirmation dialog. The logout button is shown only while
 * SPUtilsLoginStatus reports a logged-in user, rechecked on every resume and right after logging
 * out. An about section is filled into an included layout.
 */
package com.elverex.freetrip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.push.PushMessageManager;
import com.elverex.freetrip.util.IntentUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.cache.DiskCache;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

public class PersonalCenterActivity extends NTActivity implements View.OnClickListener, NTDialog.AlertDialogListener, CustomerTitleView.OnClickCustomizeHeaderListener{
    private static final String STAE_NAME = "个人中心";
    private NTDialog mNTAlertDialog;
    private View mExitLogin;
    protected TextView mPersonCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        findViews();
        setDiskCacheSize();
    }

    private void findViews() {
        CustomerTitleView titleView = (CustomerTitleView)findViewById(R.id.activitySettingHead);
        titleView.setMiddleTextColor(R.color.black_5e5e5e);
        titleView.setMiddleText(getString(R.string.string_login_setting));
        titleView.setOnCustomizeHeaderListener(this);
        findViewById(R.id.personSupportUs).setOnClickListener(this);
        findViewById(R.id.personClearCache).setOnClickListener(this);
        mPersonCacheSize = (TextView)findViewById(R.id.personCacheSize);
        mExitLogin = findViewById(R.id.personExitLogin);
        mExitLogin.setOnClickListener(this);

        View aboutUsInclude = findViewById(R.id.aboutUsInclude);
        // AboutUsActivity serves here only as a helper whose onCreate fills the included view; it
        // is never started, so it has no activity lifecycle of its own.
        AboutUsActivity aboutUsActivity = new AboutUsActivity();
        aboutUsActivity.onCreate(mContext, aboutUsInclude);
    }

    /**
     * 设置缓存
     */
    private void setDiskCacheSize() {
        // The displayed total covers only the http, theme and city namespaces, not the ImageLoader
        // caches that clearing also empties.
        double diskCacheSizeHttp = DiskCache.getInstance().getDiskCacheSize(mContext,"http");
        double diskCacheSizeTheme = DiskCache.getInstance().getDiskCacheSize(mContext,"theme");
        double diskCacheSizeCity = DiskCache.getInstance().getDiskCacheSize(mContext,"city");

        double tempDiskCache = diskCacheSizeHttp+diskCacheSizeCity+diskCacheSizeTheme;
        // Rounds the sum half-up to two decimals for display, so 0.125 + 0 + 0 becomes 0.13 and
        // shows as "0.13M"; the "M" suffix is appended whatever unit getDiskCacheSize returns.
        BigDecimal b   =   new BigDecimal(tempDiskCache);
        double diskDouble  =   b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        mPersonCacheSize.setText(diskDouble + "M");
    }

    @Override
    public String getStatPageName() {
        return STAE_NAME;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume so a login or logout made on another screen updates the button.
        showOrExitLoginBtn();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personSupportUs:
                IntentUtils.intent2Market(mContext);
                break;
            case R.id.personClearCache:
                // Clears image caches first, then the three DiskCache namespaces, then recomputes
                // so the size label shows the emptied caches.
                ImageLoader.getInstance().clearDiscCache();
                ImageLoader.getInstance().clearMemoryCache();

                DiskCache.getInstance().clearCache(mContext,"http");
                DiskCache.getInstance().clearCache(mContext, "theme");
                DiskCache.getInstance().clearCache(mContext, "city");
                setDiskCacheSize();
                ToastUtils.toastDetails(this, "完成");
                break;
            case R.id.personExitLogin:
                showExitLoginDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示退出登录的dialog
     */
    private void showExitLoginDialog() {
        mNTAlertDialog = new NTDialog(mContext, getResources().getString(R.string.dialog_exit_login_no), getResources().getString(R.string.dialog_exit_login_ok));
        mNTAlertDialog.setAlertDialogListener(this);
        mNTAlertDialog.show(getResources().getString(R.string.dialog_exit_login));
    }

    @Override
    public void onOK() {
        mNTAlertDialog.dismiss();
    }

    @Override
    public void onCancel() {
        mNTAlertDialog.dismiss();
        // Reads the user id and unregisters it from push before loginOut changes the login state,
        // so the push account removed is the one of the user being logged out.
        PushMessageManager.getInstance().unsetAccountId(SPUtilsLoginStatus.getUserId());
        SPUtilsLoginStatus.loginOut();
        Toast.makeText(mContext, getResources().getString(R.string.string_login_exit_success), Toast.LENGTH_SHORT).show();
        // Hides the button at once, without waiting for the next resume.
        showOrExitLoginBtn();
    }

    /**
     * 根据登录状态显示或者隐藏退出登录的按钮
     */
    private void showOrExitLoginBtn() {
        int userLoginStatus = SPUtilsLoginStatus.getUserLoginStatus();
        if (userLoginStatus == SPUtilsLoginStatus.USER_LOGIN) {
            mExitLogin.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mExitLogin.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClickHeadLeft() {
        onBackPressed();
    }

    @Override
    public void onClickRight() {

    }
}
