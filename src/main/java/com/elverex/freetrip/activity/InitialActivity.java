/*
 * Shows the launch screen and decides where the app goes next. onCreate reports a launch
 * statistic, stores the current version code in the system preferences file, reads the saved
 * account id, and then fades in a channel-specific image. After the fade ends, a further 700 ms
 * passes. A positive account id then opens MainActivity and finishes this screen; any other id
 * hides the image and shows an InitialFragment in the content container. Closing the app from here
 * needs two back presses within 1500 ms.
 */
package com.elverex.freetrip.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.fragment.InitialFragment;
import com.elverex.freetrip.util.ActivityUtils;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.util.VersionDistributionUtils;
import com.up.freetrip.domain.statistics.Statistics;

public class InitialActivity extends NTActivity {
    private static final String STAT_NAME="启动页面";
    /**
     * Time in milliseconds of the previous back press. Starting at 0 means the first press is
     * always far more than 1500 ms later, so it always shows the toast.
     */
    private long lastClickTime = 0;
    private ImageView mLoadingImage;
    private RelativeLayout mInitialBackLayout;

    /**
     * Stays -1 if the package lookup fails, and -1 is then what gets written as last_version.
     */
    private int mVersionCode = -1;
    /**
     * Read from preferences, and -1 when nothing is stored; onInitialAnimEnd treats only values
     * above zero as a logged-in account.
     */
    private long mAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inital);
        // 启动页面统计
        StatisticUtils.getInstance().sendReport(Statistics.FN_LAUNCH,this);
        // initialData must run first so that mAccountId is set before the animation can end.
        // findViews must run before startAnimation, which uses mLoadingImage.
        initialData();
        findViews();
        startAnimation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this existing screen opens MainActivity without finishing this
        // activity.
        Intent intentMain = new Intent(this, MainActivity.class);
        startActivity(intentMain);
    }

    private void findViews()
    {
        mLoadingImage = (ImageView)findViewById(R.id.initialLoadingImage);
        mInitialBackLayout = (RelativeLayout)findViewById(R.id.initialBackLayout);
        mLoadingImage.setImageResource(VersionDistributionUtils.getChannelResource());
    }

    private void initialData()
    {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            mVersionCode = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        final String SYSTEM_SP = "com.elverex.freetrip.system";
        final String SP = "com.elverex.freetrip";
        final String SP_ACCOUNT = "elverex_uid";

        SharedPreferences systemSP = getSharedPreferences(SYSTEM_SP, Context.MODE_PRIVATE);
        SharedPreferences sp = getSharedPreferences(SP, Context.MODE_PRIVATE);

        // 记录最新的版本号
        SharedPreferences.Editor editor = systemSP.edit();
        editor.putInt("last_version", mVersionCode);
        // commit writes synchronously, so the version is stored before the account id is read.
        editor.commit();

        mAccountId =  sp.getLong(SP_ACCOUNT, -1);
    }


    private void startAnimation()
    {
        Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_slowly);
        animFadeIn.setAnimationListener(new FadeInListener());
        mLoadingImage.setVisibility(View.VISIBLE);
        mLoadingImage.startAnimation(animFadeIn);
    }

    private class FadeInListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The Handler is bound to the looper of the thread that runs the animation callback,
            // so the delayed Runnable runs on that same thread.
            Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onInitialAnimEnd();
                }
            }, 700);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private void onInitialAnimEnd()
    {
        // For example, a stored id of 0 or the default -1 takes the else branch and shows the
        // fragment.
        if(mAccountId > 0)
        {
            mInitialBackLayout.setVisibility(View.INVISIBLE);
            mLoadingImage.setVisibility(View.VISIBLE);
            Intent intent = new Intent(InitialActivity.this, MainActivity.class);
            startActivity(intent);
        	// Finishing here keeps the launch screen out of the back stack under MainActivity.
        	finish();
        }
        else
        {
            mLoadingImage.setVisibility(View.INVISIBLE);
            mInitialBackLayout.setVisibility(View.VISIBLE);
            InitialFragment initFragment = new InitialFragment();
            showFragment(R.id.content, initFragment, "initFragment", false);
        }
    }

    @Override
    public void onBack() {
        long time = System.currentTimeMillis();
        // Presses at 10000 ms and 11000 ms differ by 1000, which is at most 1500, so all
        // activities close. Presses at 10000 ms and 12000 ms differ by 2000, so the toast shows
        // again.
        if ((time - lastClickTime) > 1500) {
            Toast.makeText(this, getResources().getString(R.string.double_click_exit), Toast.LENGTH_SHORT)
                    .show();

        } else {
            ActivityUtils.getInstance().CloseAll();
        }
        // This is updated in both branches, so every press restarts the 1500 ms window.
        lastClickTime = time;
    }

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
}
