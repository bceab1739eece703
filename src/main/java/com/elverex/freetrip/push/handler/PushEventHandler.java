/*
 * Maps a push message's type to the screen that should open for it. create picks a subclass by
 * type, and each subclass builds an Intent that carries the message. PushMessageManager wraps that
 * Intent in a notification tap, or startActivity launches it directly.
 */
package com.elverex.freetrip.push.handler;

import android.content.Context;
import android.content.Intent;

import com.elverex.freetrip.util.ToastUtils;
import com.up.freetrip.domain.push.PushMessage;

public abstract class PushEventHandler
{
    protected Context mContext;
    protected PushMessage mMessage;

    public PushEventHandler(Context context, PushMessage message)
    {
        mContext = context;
        mMessage = message;
    }

    public static PushEventHandler create(Context context, PushMessage pushMessage)
    {
        // The type is read without a null check, so pushMessage must not be null.
        int eventType = pushMessage.getType();
        PushEventHandler eventHandler = null;

        switch (eventType)
        {
            case 1001:
                eventHandler = new ActivityEventHandler(context, pushMessage);
                break;
            case 1005:
                eventHandler = new JourneyEventHandler(context, pushMessage);
                break;
            case 1006:
                eventHandler = new ItemEventHandler(context, pushMessage);
                break;
            case 1008:
                eventHandler = new ThemeEventHander(context, pushMessage);
                break;
            // Any other type, including 1003, which the manager sends here too, gives only a debug
            // toast and a null handler, so callers must check for null.
            default:
                ToastUtils.toastDebug(context, "unknow type");
                break;
        }

        return eventHandler;
    }

    public abstract Intent getIntent();

    public void startActivity()
    {
        // This works from a non-screen context because each of the four getIntent implementations
        // sets FLAG_ACTIVITY_NEW_TASK.
        Intent intent = getIntent();
        mContext.startActivity(intent);
    }
}
