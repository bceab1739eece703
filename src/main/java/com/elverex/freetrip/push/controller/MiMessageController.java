/*
 * Maps each PushMessageController operation onto one static MiPushClient call and keeps no state
 * of its own. Registration sends the two constants below, and every call apart from register and
 * unregister passes null for the SDK's category parameter. The calls return at once, so none of
 * them reports success here.
 */
package com.elverex.freetrip.push.controller;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi push implementation. Results of each call arrive later in MiMessageReceiver.
 */
public class MiMessageController implements PushMessageController
{
    private static final String APP_ID = "YOUR_MI_PUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    @Override
    public void registerPush(Context context)
    {
        MiPushClient.registerPush(context, APP_ID, APP_KEY);
    }

    @Override
    public void unregisterPush(Context context)
    {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public void pausePush(Context context)
    {
        // Pausing stops delivery without unregistering, and resumePush undoes it.
        MiPushClient.pausePush(context, null);
    }

    @Override
    public void resumePush(Context context)
    {
        MiPushClient.resumePush(context, null);
    }

    @Override
    public void setAlias(Context context, String alias)
    {
        MiPushClient.setAlias(context, alias, null);
    }

    @Override
    public void unsetAlias(Context context, String alias)
    {
        MiPushClient.unsetAlias(context, alias, null);
    }

    @Override
    public void setAccount(Context context, String account)
    {
        // Maps the generic account onto the SDK's user account, which is kept apart from aliases.
        MiPushClient.setUserAccount(context, account, null);
    }

    @Override
    public void unsetAccount(Context context, String account)
    {
        MiPushClient.unsetUserAccount(context, account, null);
    }

    @Override
    public void setTag(Context context, String tag)
    {
        // Xiaomi calls tags topics.
        MiPushClient.subscribe(context, tag, null);
    }

    @Override
    public void unsetTag(Context context, String tag)
    {
        // Mirror of setTag: removes the topic subscription with the same name.
        MiPushClient.unsubscribe(context, tag, null);
    }

    @Override
    public void setAcceptTime(Context context, int startHour, int startMin,
                              int endHour, int endMin)
    {
        // Hours and minutes pass through unchecked as a daily window, so 8, 0, 22, 0 means 08:00
        // to 22:00.
        MiPushClient.setAcceptTime(context, startHour, startMin, endHour, endMin, null);
    }
}
