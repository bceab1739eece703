/*
 * Builds one process-wide Statistics record describing the device, install channel and app
 * version, and keeps the user's access token alongside it. init() fills the record once under a
 * class lock, and getStatistics() calls init() lazily. initUserInfoToken and getUserInfoToken copy
 * the token and user id from stored login state into this class. setUserTokenNull clears them on
 * logout, with account id -1 standing for no user.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.delivery.Channel;
import com.up.freetrip.domain.delivery.Version;
import com.up.freetrip.domain.statistics.Device;
import com.up.freetrip.domain.statistics.Statistics;

public class UserInfoUtils {

	private static volatile UserInfoUtils mInstance;
	private static String mAccessToken = null;
	private static volatile Statistics statistics;
	

	private UserInfoUtils() {
	}

	public static UserInfoUtils init(Context context) {
		// Double-checked locking: statistics is assigned before mInstance, so a caller that sees a
		// non-null mInstance also sees the record, and the inner check stops a second build.
		if (mInstance == null) {
			synchronized (UserInfoUtils.class) {
				if (mInstance != null) {
					return mInstance;
				}
				Statistics statistics = new Statistics();
				/**
				 * Device
				 */
				Device device = new Device();
				device.setOsVersionCode(Build.VERSION.SDK_INT);
				device.setOs(Device.OS_ANDROID);
				device.setOsVersion(Build.VERSION.RELEASE);
				device.setModelNumber(Device.MODEL_NUMBER_ANDROID);
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String IMEI = tm.getDeviceId();
				device.setCode(IMEI);
				device.setBrand(Build.MODEL);
				device.setVendor(Build.MANUFACTURER);
				/**
				 * Channel
				 */
				Channel channel = new Channel();
				ApplicationInfo appInfo = null;
				try {
					appInfo = context.getPackageManager()
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					if (appInfo != null) {
						// The channel name comes from the manifest meta-data; an empty or missing
						// value leaves the Channel unnamed.
						String channelName = appInfo.metaData
								.getString("BaiduMobAd_CHANNEL");
						if (!TextUtils.isEmpty(channelName)) {
							channel.setName(channelName);
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				/**
				 * Version
				 */
				Version version = VersionUtils.getInstance()
						.getAppVersionName(context);
				version.setAppId(1000L);

				// -1 marks an anonymous session until initUserInfoToken supplies a logged-in user
				// id.
				statistics.setAccountId(-1);
				statistics.setChannel(channel);
				statistics.setDevice(device);
				statistics.setVersion(version);
				statistics.setType(Statistics.TYPE_ANDROID);
				UserInfoUtils.statistics = statistics;
				mInstance = new UserInfoUtils();
			}
		}
		return mInstance;
	}
	
	public static Statistics getStatistics(Context ctx){
		if (statistics == null) {
			UserInfoUtils.init(ctx);
		}
		return statistics;
	}

	public static void initUserInfoToken(Context ctx) {
		// The stored token is copied only when no token is held yet and the login state says
		// logged in, so a token set earlier is not replaced.
		if (TextUtils.isEmpty(UserInfoUtils.mAccessToken)
				&& SPUtilsLoginStatus.getUserLoginStatus() == SPUtilsLoginStatus.USER_LOGIN.intValue()
				&& !TextUtils.isEmpty(SPUtilsLoginStatus.getUserAccessToken())) {
			mAccessToken = SPUtilsLoginStatus.getUserAccessToken();
		}
		// The account id is updated separately from the token, but only when statistics has been
		// built and a user id other than -1 is stored.
		if (statistics != null && SPUtilsLoginStatus.getUserId() != -1) {
			statistics.setAccountId(SPUtilsLoginStatus.getUserId());
		}
	}

	/**
	 * 没有就从登录状态中读取
	 */
	public static String getUserInfoToken(Context ctx) {
		if (TextUtils.isEmpty(mAccessToken)
				&& SPUtilsLoginStatus.getUserLoginStatus() == SPUtilsLoginStatus.USER_LOGIN.intValue()
				&& !TextUtils.isEmpty(SPUtilsLoginStatus.getUserAccessToken())) {
			initUserInfoToken(ctx);
		}
		return mAccessToken;
	}

	/**
	 * 清空User信息，如：登出！退出！
	 */
	public static void setUserTokenNull() {
		mAccessToken = null;
		if (statistics != null) {
			statistics.setAccountId(-1);
		}
	}

}
