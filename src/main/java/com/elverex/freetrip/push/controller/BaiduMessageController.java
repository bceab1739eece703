/*
 * Adapts the Baidu push SDK to PushMessageController. Registration starts the service only in the
 * app's main process, then sets a default quiet window from 23:30 to 7:00 and turns off
 * location-based push. A single tag is sent as a one-item list. Pausing and unregistering both
 * stop the service, and resuming restarts it.
 */
package com.elverex.freetrip.push.controller;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

public class BaiduMessageController implements PushMessageController
{
    private static final String APP_KEY = "YOUR_BAIDU_PUSH_API_KEY";
    @Override
    public void registerPush(Context context)
    {
        // Registration can be requested from any process of the app, but only the main process
        // starts the service.
        if (shouldInit(context))
        {
            PushManager.startWork(context, 0, APP_KEY);
            PushManager.setNoDisturbMode(context, 23, 30, 7, 0);
            PushManager.disableLbs(context);
        }
    }

    // true only when running in the app's main process
    private boolean shouldInit(Context context)
    {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The main process is the one named exactly after the package, while the app's other
        // processes have other names.
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes)
        {
            // The current process must match on both pid and name. If it is not in the running
            // list at all, the method returns false and nothing starts.
            if (info.pid == myPid && mainProcessName.equals(info.processName))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void unregisterPush(Context context)
    {
        PushManager.stopWork(context);
    }

    @Override
    public void pausePush(Context context)
    {
        // Pausing is the same stopWork call as unregistering; resumePush undoes it.
        PushManager.stopWork(context);
    }

    @Override
    public void resumePush(Context context)
    {
        PushManager.resumeWork(context);
    }

    @Override
    public void setAlias(Context context, String alias)
    {

    }

    @Override
    public void unsetAlias(Context context, String alias)
    {

    }

    @Override
    public void setAccount(Context context, String account)
    {

    }

    @Override
    public void unsetAccount(Context context, String account)
    {

    }

    @Override
    public void setTag(Context context, String tag)
    {
        List<String> tags = new ArrayList<>(1);
        tags.add(tag);
        PushManager.setTags(context, tags);
    }

    @Override
    public void unsetTag(Context context, String tag)
    {
        List<String> tags = new ArrayList<>(1);
        tags.add(tag);
        PushManager.delTags(context, tags);
    }

    @Override
    public void setAcceptTime(Context context, int startHour, int startMin,
                              int endHour, int endMin)
    {
        // Callers give the window when messages are accepted, but Baidu takes the window when they
        // are silenced, so start and end swap. For example, accepting 8:00 to 22:00 gives a quiet
        // time from 22:00 to 8:00.
        PushManager.setNoDisturbMode(context,
                endHour, endMin, startHour, startMin);
    }
}
