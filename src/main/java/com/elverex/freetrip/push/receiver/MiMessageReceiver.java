/*
 * Receives Xiaomi push SDK callbacks and turns each delivered message into a PushMessage through
 * getMessage. That message goes to the PushMessageManager method that matches the event:
 * pass-through, notification clicked or notification arrived. A successful registration forwards
 * the registration id to the manager. Command results keep the latest registration id, alias,
 * account, topic and accept-time window in instance fields, and only the accept-time window is
 * logged from them.
 */
package com.elverex.freetrip.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.push.PushMessageManager;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.push.MessageContent;
import com.up.freetrip.domain.push.PushMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MiMessageReceiver extends PushMessageReceiver {

	private final static String TAG = MiMessageReceiver.class.getName();
	
	/**
	 * Holds the registration id from the last successful register, whichever of
	 * onReceiveRegisterResult or onCommandResult reported it.
	 */
	private String mRegId;
	private long mResultCode = -1;
	private String mReason;
	private String mCommand;
	private String mMessage;
	private String mTopic;
	private String mAlias;
	private String mAccount;
	private String mStartTime;
	private String mEndTime;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

		LogUtils.Debug(TAG, "onReceivePassThroughMessage. " + message.toString());
		// The topic takes precedence, so the alias is recorded only when the message has no topic;
		// the same rule is used in the two notification callbacks below.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		// getMessage never returns null, so the manager always receives a message, even when the
		// extras are missing or malformed.
		PushMessage msg = getMessage(message);
		PushMessageManager.getInstance().onReceivePassThroughMessage(msg);
	}

	@Override
	public void onNotificationMessageClicked(Context context,
			MiPushMessage message) {

		LogUtils.Debug(TAG, "onNotificationMessageClicked. " + message.toString());
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		PushMessage msg = getMessage(message);
		PushMessageManager.getInstance().onNotificationMessageClicked(msg);
	}

	@Override
	public void onNotificationMessageArrived(Context context,
			MiPushMessage message) {
		
		LogUtils.Debug(TAG, "onNotificationMessageArrived. " + message.toString());
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		PushMessage msg = getMessage(message);
		PushMessageManager.getInstance().onNotificationMessageArrived(msg);
	}

	@Override
	public void onReceiveRegisterResult(Context context,
			MiPushCommandMessage message) {

		LogUtils.Debug(TAG, "onReceiveRegisterResult. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// This is the first command argument, or null when the list is null or empty; for a
		// successful register it carries the registration id.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				LogUtils.Debug(TAG, "register success, regId = " + mRegId);
				// The registration id fills both arguments, whereas the Baidu receiver passes the
				// channel id and the user id here.
				PushMessageManager.getInstance().onReceiveRegisterResult(mRegId, mRegId);
			} else {
				LogUtils.Warn(TAG, "register fail");
			}
		} else {
			// Any command other than register only logs the SDK's reason text.
			LogUtils.Warn(TAG, message.getReason());
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {

		LogUtils.Debug(TAG, "onCommandResult. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		// The second argument is used only by accept-time, as the end of the window.
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			} else {
				LogUtils.Warn(TAG, "set alias fail");
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				// On success mAlias takes the first argument, the same as for set-alias.
				mAlias = cmdArg1;
			}
		} else if ("set-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
			} else {
				LogUtils.Warn(TAG, "set account fail");
			}
		} else if ("unset-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			} else {
				LogUtils.Warn(TAG, "set topic fail");
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
				// Start and end come from the first two arguments, and either one is null when the
				// argument list is shorter.
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
				String log = "set accept time success: " + mStartTime + "-" + mEndTime;
				LogUtils.Debug(TAG, log);
			} else {
				LogUtils.Warn(TAG, "set accept time fail");
			}
		} else {
			// Commands that match none of the names above only log the reason.
			LogUtils.Warn(TAG, message.getReason());
		}
	}

	private PushMessage getMessage(MiPushMessage message) {

		Map<String, String> extra = message.getExtra();
		// Stays -1 unless PUSH_ACCOUNT_ID parses, and is copied into the Account below either way.
		long accountId = -1;
		PushMessage msg = new PushMessage();
		if (extra != null) {
			// When extras exist, the PUSH_* keys are parsed in order; a missing or non-numeric value
			// stops parsing there and the message is built with the fields set so far.
			try {
				String pushid = extra.get("PUSH_ID");
				// Long.parseLong and Integer.parseInt throw NumberFormatException on null too. For
				// example, PUSH_ID "12" with no PUSH_TYPE sets pushId to 12 and leaves type,
				// target type and account id unset.
				msg.setPushId(Long.parseLong(pushid));
				String type = extra.get("PUSH_TYPE");
				msg.setType(Integer.parseInt(type));
				String targetType = extra.get("PUSH_TARGET_TYPE");
				msg.setPushTargetType(Integer.parseInt(targetType));
				String strAccountId = extra.get("PUSH_ACCOUNT_ID");
				accountId = Long.parseLong(strAccountId);
				msg.setAccountId(accountId);
			} catch (NumberFormatException e) {
				LogUtils.Warn(TAG, "invalid push extras: " + e.getMessage());
			}
		}
		msg.setAlias(message.getAlias());
		msg.setTag(message.getTopic());
		msg.setTitle(message.getTitle());
		msg.setDescription(message.getDescription());
		// The content string is parsed as JSON into MessageContent, and whatever json2bean returns
		// is stored as is.
		msg.setContent(JsonUtils.json2bean(message.getContent(), MessageContent.class));
		// An Account is always attached, with id -1 when the account id could not be parsed.
		Account account = new Account();
		account.setAccountId(accountId);
		msg.setAccount(account);
		
		return msg;
	}

}
