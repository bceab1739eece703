package com.baidu.android.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Baidu's push service (not available here): the app starts it, and it holds no
 * connection; PushManager reports to the receiver itself.
 */
public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
