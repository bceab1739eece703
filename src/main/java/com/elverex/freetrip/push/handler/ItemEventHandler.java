/*
 * Builds the tap intent for type-1006 messages. It opens PushItemActivity with the message under
 * "pushMessage", and FLAG_ACTIVITY_NEW_TASK lets it start outside any screen.
 */
package com.elverex.freetrip.push.handler;

import android.content.Context;
import android.content.Intent;

import com.elverex.freetrip.activity.push.PushItemActivity;
import com.up.freetrip.domain.push.PushMessage;

public class ItemEventHandler extends PushEventHandler
{
    public ItemEventHandler(Context context, PushMessage message)
    {
        super(context, message);
    }

    @Override
    public Intent getIntent()
    {
        Intent intent = new Intent(mContext, PushItemActivity.class);
        intent.putExtra("pushMessage", mMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
