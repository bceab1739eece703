/*
 * Routes push-service events for the app. A lazily created singleton picks a push controller from
 * the PUSH_SDK_NAME metadata and asks it to register. Once the service reports a device id and app
 * id, the logged-in account is bound to that device in two places: through the controller and on
 * the app server through RegisterDeviceInfoLoader. Incoming pass-through messages are filtered by
 * target type, reported, counted on the launcher badge and shown as notifications whose tap intent
 * comes from PushEventHandler. setAccountId sends whatever device and app ids are stored at that
 * moment, so a register result must arrive before an account is bound with real ids.
 */
package com.elverex.freetrip.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.push.controller.BaiduMessageController;
import com.elverex.freetrip.push.controller.MiMessageController;
import com.elverex.freetrip.push.controller.PushMessageController;
import com.elverex.freetrip.push.handler.PushEventHandler;
import com.elverex.freetrip.util.MetaDataUtils;
import com.elverex.freetrip.util.badger.BadgerUtils;
import com.elverex.freetrip.util.message.ReportMessageStateUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.push.Message;
import com.up.freetrip.domain.push.PushMessage;

public class PushMessageManager
{
    public final static String BAIDU_SDK = "baidu";
    public final static String MI_SDK = "mi";
    /**
     * Created on the first getInstance call; every later call returns that same object.
     */
    private static PushMessageManager mInstance = null;
    private Context mContext;
    private PushMessageController mController;
    private RegisterDeviceInfoLoader mRegisterDeviceLoader;
    /**
     * Set by onReceiveRegisterResult and cleared by onReceiveUnregisterResult, so it stays null
     * until the first complete register result arrives.
     */
    private String mDeviceId;
    private String mAppId;

    public static PushMessageManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new PushMessageManager();
        }

        return mInstance;
    }

    private PushMessageManager()
    {
        // Only "baidu" or "mi", in any letter case, selects a controller. Any other value leaves
        // mController null, and then startPush, setAcceptTime, setAccountId and unsetAccountId all
        // do nothing.
        String sdk = MetaDataUtils.getString("PUSH_SDK_NAME");
        if (sdk.equalsIgnoreCase(BAIDU_SDK))
        {
            mController = new BaiduMessageController();
        }
        else if(sdk.equalsIgnoreCase(MI_SDK))
        {
            mController = new MiMessageController();
        }

        // The application context is kept rather than a screen's context, since this singleton
        // lasts as long as the process.
        mContext = FreeTripApp.getInstance().getApplicationContext();
        mRegisterDeviceLoader = new RegisterDeviceInfoLoader();
    }

    public void startPush()
    {
        if (mController != null)
        {
            mController.registerPush(mContext);
        }
    }

    public void setAcceptTime(int startHour, int startMin, int endHour, int endMin)
    {
        if (mController != null)
        {
            mController.setAcceptTime(mContext, startHour, startMin, endHour, endMin);
        }
    }

    public void setAccountId(long accountId)
    {
        // Account ids of zero or below are ignored, so neither the controller nor the server is
        // called for them.
        if (mController != null && accountId > 0)
        {
            mController.setAccount(mContext, String.valueOf(accountId));
            // The server request carries the current mDeviceId and mAppId, which are still null if
            // no register result has arrived.
            mRegisterDeviceLoader.registerLoader(mContext, accountId, mDeviceId, mAppId);
        }
    }

    public void unsetAccountId(long accountId)
    {
        if (mController != null && accountId > 0)
        {
            mController.unsetAccount(mContext, String.valueOf(accountId));
            mRegisterDeviceLoader.unRegisterLoader(mContext, accountId);
        }
    }

    public void onReceiveRegisterResult(String deviceId, String appId)
    {
        // A result with a null or empty id is dropped without touching the stored pair, so an
        // earlier complete pair stays in use.
        if (deviceId == null || deviceId.isEmpty()
                || appId == null || appId.isEmpty())
        {
            return;
        }

        mDeviceId = deviceId;
        mAppId = appId;

        // The register result can come after the user has logged in, so the stored user is bound
        // here once both ids are known.
        if (SPUtilsLoginStatus.getUserLoginStatus() == SPUtilsLoginStatus.USER_LOGIN)
        {
            setAccountId(SPUtilsLoginStatus.getUserId());
        }
    }

    public void onReceiveUnregisterResult()
    {
        // The ids are cleared first; deregistration needs only the account id.
        mDeviceId = null;
        mAppId = null;

        if (SPUtilsLoginStatus.getUserLoginStatus() == SPUtilsLoginStatus.USER_LOGIN)
        {
            unsetAccountId(SPUtilsLoginStatus.getUserId());
        }
    }

    public void onReceivePassThroughMessage(PushMessage message)
    {
        // A type-1003 message is bound to the user on the server whatever its target type, and it
        // still goes on through the switch below.
        if (message != null && message.getType() == 1003)
        {
            new ReportMessageStateUtils().bindBroadcast2User(message.getPushId());
        }

        if (message == null)
        {
            return;
        }

        // Each accepted message is reported with changeState, updates the badge and posts a
        // notification. For example, an account-targeted message for account 42 is shown only
        // while account 42 is logged in. Messages for other accounts, and messages with any other
        // target type, are dropped silently.
        switch(message.getPushTargetType())
        {
            case Message.TARGET_TYPE_ALL:
                new ReportMessageStateUtils().changeState(true ,message.getPushId());
                BadgerUtils.getInstance().sendBadgerCount(mContext);
                postLocalNotification(message);
                break;
            case Message.TARGET_TYPE_ACCOUNT:
                // only shown when addressed to the logged-in account
                if (SPUtilsLoginStatus.isLogin()) {
                    long accountId = SPUtilsLoginStatus.getUserId();

                    if (message.getAccountId() == accountId) {
                        new ReportMessageStateUtils().changeState(true, message.getPushId());
                        BadgerUtils.getInstance().sendBadgerCount(mContext);
                        postLocalNotification(message);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onNotificationMessageArrived(PushMessage message)
    {

    }

    public void onNotificationMessageClicked(PushMessage message)
    {

    }

    private void postLocalNotification(PushMessage message)
    {
        // create returns null for types it has no handler for, and then no notification is posted,
        // even though the caller has already reported the message and updated the badge.
        PushEventHandler eventHandler = PushEventHandler.create(mContext, message);

        if (eventHandler != null)
        {
            Intent intent = eventHandler.getIntent();
            // The random code in 0..999999 serves as both the PendingIntent request code and the
            // notification id. Each message therefore gets its own notification, and
            // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one, unless two
            // messages draw the same value.
            int requestCode = (int)(1000000 * Math.random());
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Resources resources = mContext.getResources();
            Bitmap avaterBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            // Auto-cancel removes the notification once it is tapped.
            builder.setAutoCancel(true);
            builder.setContentTitle(message.getTitle());
            builder.setContentText(message.getDescription());

            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setLargeIcon(avaterBitmap);
            // DEFAULT_ALL turns on the default sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();

            NotificationManager manager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(requestCode, notification);
        }
    }
}
