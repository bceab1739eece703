/*
 * The push operations PushMessageManager calls without knowing which SDK is behind them: starting,
 * pausing and stopping the service, binding and unbinding aliases, accounts and tags, and limiting
 * the hours when messages are accepted.
 */
package com.elverex.freetrip.push.controller;

import android.content.Context;

public interface PushMessageController
{
    public void registerPush(Context context);

    public void unregisterPush(Context context);

    public void pausePush(Context context);

    public void resumePush(Context context);

    public void setAlias(Context context, String alias);

    public void unsetAlias(Context context, String alias);

    public void setAccount(Context context, String account);

    public void unsetAccount(Context context, String account);

    public void setTag(Context context, String tag);

    public void unsetTag(Context context, String tag);

    public void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin);
}
