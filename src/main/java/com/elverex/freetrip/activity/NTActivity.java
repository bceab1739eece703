/*
 * Base for the app's screens: it keeps each instance registered with ActivityUtils from creation
 * to destruction, reports page start and end to Baidu statistics and StatisticUtils under the
 * subclass's getStatPageName, and swaps fragments into containers. Back presses go first to the
 * fragment set through setFrontFragment, then to onBack, which may reopen MainActivity instead of
 * closing.
 */
package com.elverex.freetrip.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.elverex.freetrip.R;
import com.elverex.freetrip.fragment.NTFragment;
import com.elverex.freetrip.util.ActivityUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.view.headeritem.HeadItem;

public abstract class NTActivity extends AppCompatActivity implements HeadItem.OnHeadItemClickListener {

    protected Context mContext;
    /**
     * Starts as this base class's name; onCreate replaces it with the runtime subclass name so log
     * lines show the concrete screen.
     */
    protected String TAG = NTActivity.class.getName();
    protected NTFragment mFragment = null;
    protected HeadItem mHeadItem = null;
    protected ProgressBar mProgressBar = null;
    protected View mLayoutNoNetTips = null;

    protected boolean isFromNotification = false;

    protected enum ANIM_TYPE
    {
        PUSH,
        ZOOM,
        NULL
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = this.getClass().getName();

        // Undone in onDestroy, so ActivityUtils lists this activity only while it exists.
        ActivityUtils.getInstance().Add(this);

        //设置session过期时间
        StatService.setSessionTimeOut(30);

        //Debug开关
        StatService.setDebugOn(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Brackets each visible period with the page end in onPause; both trackers need the same
        // name from getStatPageName for start and end to match.
        StatService.onPageStart(this, getStatPageName());

        StatisticUtils.getInstance().onPageStart(getStatPageName());
    }

    @Override
    public void onPause() {
        super.onPause();

        StatService.onPageEnd(this, getStatPageName());

        StatisticUtils.getInstance().onPageEnd(getStatPageName());
    }

    public abstract String getStatPageName();

    protected void showFragment(int layoutId, Fragment fragment, String name) {
        showFragment(layoutId,fragment,name,false);
    }


    protected void showFragment(int layoutId, Fragment fragment, String name, boolean isBack) {
        showFragment(layoutId,fragment,name,isBack,ANIM_TYPE.NULL);
    }

    /**
     * Replaces whatever fragment is in layoutId; any exception during the transaction is logged
     * with TAG and swallowed, so a failed swap leaves the old fragment showing and the caller is
     * not told.
     */
    protected void showFragment(int layoutId, Fragment fragment, String name, boolean isBack, ANIM_TYPE anim_type) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (anim_type)
            {
                case PUSH:
                    // The four resources are enter, exit, pop-enter and pop-exit, so the reverse
                    // animation plays when the back stack pops.
                    ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in,
                            R.anim.push_right_out);
                    break;
                case ZOOM:
                    ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.shrink_in,
                            R.anim.shrink_out);
                    break;
                default:
                    break;
            }
            if (isBack) {
                ft.addToBackStack(name);
            }
            ft.replace(layoutId, fragment);
            // Committing this way does not throw after the activity state has been saved, at the
            // cost that this transaction may be lost if the activity is recreated.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.Error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Back reaches the front fragment only while it is resumed, so a paused or stale fragment
     * never gets it; with no front fragment the activity handles back itself through onBack.
     */
    @Override
    public void onBackPressed() {

        //捕获back键，交由Fragment处理
        if(mFragment != null && mFragment.isResumed()) {
            mFragment.onBackPressed();
        } else {
            onBack();
        }
    }

    public void onBack() {
        // When opened from a notification, back starts MainActivity rather than popping, so the
        // user lands on the main screen; MainActivity skips this so it never relaunches itself,
        // and this branch does not finish the current activity.
        if(isFromNotification && !(this instanceof MainActivity)) {
            Intent intent = new Intent();
            intent.setClass(mContext,MainActivity.class);
            mContext.startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityUtils.getInstance().Remove(this);
    }

    public void setFrontFragment(NTFragment fragment)
    {
        mFragment = fragment;
    }

    /**
     * 右边点击事件
     */
    @Override
    public void onClickRight(View view) {

    }

    /**
     * 左边点击事件
     */
    @Override
    public void onClickLeft() {
        onBackPressed();
    }

    /**
     * Each call applies a fresh default Configuration to the Resources, so system font scaling and
     * similar user settings are replaced with defaults before any lookup.
     */
    @Override
    public Resources getResources(){
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 answered with 1001 means the child asked to close: this activity sets 1001
        // as its own result and closes through onBack, so the signal passes up through every
        // activity started with request code 1000.
        if(requestCode == 1000 && resultCode ==1001){
            setResult(1001);
            onBack();
        }
    }
}
