/*
 * Registers and deregisters the phone with the account service. Each call builds an Account,
 * writes it as JSON under "jsonAccount", and sends it by PUT through an HttpDataTask that reports
 * back to this object. The flag passed to each task tells the callback which request finished, and
 * failures are only logged.
 */
package com.elverex.freetrip.util.loader;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.up.freetrip.domain.account.Account;

public class RegisterDeviceInfoLoader implements OnTaskFinishListener {
	private final static Integer FLAG_REGISTER = 0x1002;
	private final static Integer FLAG_UN_REGISTER = 0x1003;

	private static RegisterDeviceInfoLoader mInstance = null;

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static RegisterDeviceInfoLoader getInstance() {
		if (mInstance == null) {
			mInstance = new RegisterDeviceInfoLoader();
		}

		return mInstance;
	}

	/**
	 * 手机设备登录
	 */
	public void registerLoader(Context context, long uid) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id comes from TelephonyManager, which needs the phone-state permission and
		// can return null on devices without telephony.
		String deviceId = tm.getDeviceId();

		Account account = new Account();
		account.setAccountId(uid);
		account.setLastLoginDeviceType(2000);
		account.setLastLoginDeviceCode(deviceId);

		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.PUT,
				"/account/reg/dev", context, FLAG_REGISTER);
		task.setOnTaskFinishListener(this);

		task.addParam("jsonAccount", JsonUtils.bean2json(account));

		task.execute();
	}

	/**
	 * 手机设备注销
	 */
	public void unRegisterLoader(Context context, long uid) {
		// Deregistration sends only the account id, so no device code is read and no telephony
		// access is needed.
		Account account = new Account();
		account.setAccountId(uid);

		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.PUT,
				"/account/dereg/dev", context, FLAG_UN_REGISTER);
		task.setOnTaskFinishListener(this);

		task.addParam("jsonAccount", JsonUtils.bean2json(account));

		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int state, int code, Object message,
			Object flag) {
		// The result must be a String; a non-empty body is then matched against the request flag.
		String result = (String) message;
		if (!TextUtils.isEmpty(result)) {
			if (FLAG_REGISTER == (Integer) flag) {

			} else if (FLAG_UN_REGISTER == (Integer) flag) {

			}
		}
	}

	@Override
	public void onHttpRequestFailed(int state, int code, Object message,
			Object flag) {
		LogUtils.Debug("Tag", "register Failed");
	}
}
