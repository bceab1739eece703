/*
 * Builds the tap intent for type-1001 messages. It opens PushBookingTicketActivity with the
 * message under "key_push_nessage" in a new task, which is needed because the intent is started
 * from a notification or the application context.
 */
package com.elverex.freetrip.push.handler;

import android.content.Context;
import android.content.Intent;

import com.elverex.freetrip.activity.item.PushBookingTicketActivity;
import com.up.freetrip.domain.push.PushMessage;

public class ActivityEventHandler extends PushEventHandler
{
    public ActivityEventHandler(Context context, PushMessage message)
    {
        super(context, message);
    }

    @Override
    public Intent getIntent()
    {
        Intent intent = new Intent(mContext, PushBookingTicketActivity.class);
        intent.putExtra("key_push_nessage", mMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
