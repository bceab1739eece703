/*
 * Builds the tap intent for type-1008 messages. It opens LineHelperMorePlaceActivityByThemeIds in
 * a new task with the whole message under the "_keyMsgContent" extra.
 */
package com.elverex.freetrip.push.handler;

import android.content.Context;
import android.content.Intent;

import com.elverex.freetrip.activity.LineHelperMorePlaceActivityByThemeIds;
import com.up.freetrip.domain.push.PushMessage;

public class ThemeEventHander extends PushEventHandler
{
    public ThemeEventHander(Context context, PushMessage message)
    {
        super(context, message);
    }

    @Override
    public Intent getIntent()
    {
        Intent intent = new Intent(mContext, LineHelperMorePlaceActivityByThemeIds.class);
        intent.putExtra("_keyMsgContent", mMessage);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
