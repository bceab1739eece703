package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat friends platform (WeChat is not available here); see Platform.
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";
}
