/*
 * Route editor opened from other screens, whose every exit opens JourneyAllActivity with TYPE_MAKE
 * instead of returning to the caller. The finish icon, the back key and saving without edits all
 * rebuild mJourney from the JSON held in mOriginJourneyStr. Saving with edits uses the parent's
 * save flow, and its hotel-build completion lands in onHotelBuildFinish.
 */
package com.elverex.freetrip.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;

/**
 * 用于其他地方跳入做路线的编辑页面，按了返回键或者完成时，跳转到JourneyAllActivity
 * 
 */
public class JourneyEditExActivityForLineHelp extends JourneyEditExActivity {

    /**
     * The journey as it came: the editor takes the hotels and big traffic out of its own copy, so
     * leaving without saving hands this one back.
     */
    private String mOriginJourneyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before the parent's onCreate runs, so it holds the value present on entry.
        mOriginJourneyStr = journeyStr;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // 点击了完成
        if (v.getId() == R.id.edit_finish_image) {
            returnUnchanged();
        } else if (v.getId() == R.id.act_edit_save_journey) {
            // Saving without edits behaves like the finish icon.
            if (mIsJourneyEdit) {
                // 行程有改动
                onClickSaveBtn();
            } else {
                returnUnchanged();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onHotelBuildFinish() {
        mAnimLoading.dismiss();
        // Reached at the end of the parent's save flow; instead of the parent's handling, it goes
        // on to JourneyAllActivity with the edited journey.
        returnBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnUnchanged();
            // Returning true consumes the back key, so the default back handling never runs.
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    private void returnUnchanged() {
        mJourney = JsonUtils.json2bean(mOriginJourneyStr, Journey.class);
        returnBack();
    }

    /**
     * 返回操作
     */
    private void returnBack() {
        // Sequence numbers and route times are recomputed before the handoff, whether or not the
        // journey was edited; this activity itself is not finished.
        RouteUtils.updateSeqenceNumber(mJourney);
        RouteUtils.updateRouteTime(mJourney.getRoutes());
        Intent intent = new Intent();
        intent.setClass(mContext, JourneyAllActivity.class);
        Bundle bundle = new Bundle();
        JourneyAllActivity.mJourney = mJourney;
        intent.putExtra("in_type", JourneyAllActivity.TYPE_MAKE);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
