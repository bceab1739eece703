/*
 * Builds the tap intent for type-1005 messages. It opens JourneyAllActivity in a new task, marks
 * the entry as TYPE_PUSH_MESSAGE under "in_type" and passes the message under "push_message".
 */
package com.elverex.freetrip.push.handler;

import android.content.Context;
import android.content.Intent;

import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.up.freetrip.domain.push.PushMessage;

public class JourneyEventHandler extends PushEventHandler
{
    public JourneyEventHandler(Context context, PushMessage message)
    {
        super(context, message);
    }

    @Override
    public Intent getIntent()
    {
        Intent intent = new Intent(mContext, JourneyAllActivity.class);
        intent.putExtra("in_type", JourneyAllActivity.TYPE_PUSH_MESSAGE);
        intent.putExtra("push_message", mMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
