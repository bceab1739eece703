/*
 * Chooses the splash drawable for the install channel named in the app's meta-data, falling back
 * to the default image.
 */
package com.elverex.freetrip.util;

import android.text.TextUtils;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.R;

public class VersionDistributionUtils {
	//根据渠道选择启动页资源图片
	public static final int CHANNEL_DEFAULT_RES = R.drawable.img_loading;// 默认启动页面
	public static final int xiaomi = R.drawable.img_loading_mi;
	public static final int qihu360 = R.drawable.img_loading_qihu;

	public static int getChannelResource() {
		int channelRes = CHANNEL_DEFAULT_RES;
		int[] resources = Consts.FIRST_DISTRIBUTION_CHANNEL;
		if (resources == null || resources.length == 0) {
			return CHANNEL_DEFAULT_RES;
		}
		String channel = MetaDataUtils.getString("BaiduMobAd_CHANNEL");
		if (TextUtils.isEmpty(channel)) {
			return CHANNEL_DEFAULT_RES;
		}
		// A channel image is used only if it also appears in Consts.FIRST_DISTRIBUTION_CHANNEL:
		// channel "xiaomi" maps to img_loading_mi, but if that id is absent from the array, the
		// default is returned.
		channelRes = getByChannel(channel);
		for (int res : resources) {
			if (channelRes == res) {
				return channelRes;
			}
		}
		return CHANNEL_DEFAULT_RES;
	}

	private static int getByChannel(String channel) {
		int res = CHANNEL_DEFAULT_RES;
		if (channel.equals("xiaomi")) {
			res = xiaomi;
		} else if (channel.equals("qihu360")) {
			res = qihu360;
		} else {
			res = CHANNEL_DEFAULT_RES;
		}
		return res;
	}
}
