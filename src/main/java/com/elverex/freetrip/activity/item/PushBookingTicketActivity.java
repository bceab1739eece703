/*
 * Shows a web page whose URL comes from a push message. getIntents starts a request for the
 * message content, and loadUrlBase does nothing. The success callback loads the returned link and
 * closes the indicator 2000 ms later, while failure closes it at once. The base getIntents is not
 * run, so the screen gets the default animation dialog.
 */
package com.elverex.freetrip.activity.item;

import android.os.Bundle;
import android.os.Handler;

import com.elverex.freetrip.util.push.MessageContentLoader;
import com.up.freetrip.domain.push.MessageContent;
import com.up.freetrip.domain.push.PushMessage;

/**
 * 推送消息的web界面,链接由推送消息内容请求得到
 */
public class PushBookingTicketActivity extends BookingTicketActivity implements
		MessageContentLoader.OnFinishRequestMessageContent {

	public static final String KEY_PUSH_MESSAGE = "key_push_nessage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void getIntents() {
		PushMessage pushMessage = (PushMessage) getIntent()
				.getSerializableExtra(KEY_PUSH_MESSAGE);
		// The success callback uses mViewBase, which initViews sets later in the same onCreate
		// call.
		new MessageContentLoader(this).sendRequestMessageContent(mContext,
				pushMessage);
	}

	/**
	 * Left empty because mUrl is never set here; loading waits for onSuccessMessageContent.
	 */
	@Override
	protected void loadUrlBase() {
	}

	@Override
	public void onSuccessMessageContent(MessageContent mc) {
		String url = mc.getLink();
		mViewBase.loadUrl(url);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				closeIndicator();
			}
		}, 2000);

	}

	@Override
	public void onFailedMessageContent() {
		closeIndicator();
	}

}
